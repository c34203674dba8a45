/*
 * Builds menu items from sprite frame names looked up in the shared CCSpriteFrameCache, so those
 * frames must already be loaded there; the shorter overload passes null for the disabled image.
 */
package ait.vn.cocos2d;

import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;

public class CCMenuItemImageCustomize extends CCMenuItemSprite{

	protected CCMenuItemImageCustomize(CCSprite normalSprite, CCSprite selectedSprite,
			CCSprite disabledSprite, CCNode target,  String selector) {
		super(normalSprite, selectedSprite, disabledSprite, target, selector);
	}

	public static CCMenuItemImageCustomize item(String normalI,
			String selectedI,  CCNode t,
			String s) {
		return item( normalI, selectedI, null, t, s);
	}
	
	public static CCMenuItemImageCustomize item(String normalI,
			String selectedI,  String disabledI,
			 CCNode t, String sel) {
		
		CCSpriteFrameCache cache = CCSpriteFrameCache.sharedSpriteFrameCache();
		
		CCSprite normalSprite = CCSprite.sprite(cache.getSpriteFrame(normalI));
		CCSprite selectedSprite = CCSprite.sprite(cache.getSpriteFrame(selectedI));
		// A null disabled name gives no disabled sprite, which the shorter overload relies on.
		CCSprite disabledSprite = disabledI == null ? null : CCSprite.sprite(cache.getSpriteFrame(disabledI));

		return new CCMenuItemImageCustomize(normalSprite, selectedSprite, disabledSprite, t, sel);
	}

}
