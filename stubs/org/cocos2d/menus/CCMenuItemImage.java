// Stand-in for the cocos2d-android engine: a sprite menu item built from image paths; nothing is drawn.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

public class CCMenuItemImage extends CCMenuItemSprite {
	protected CCMenuItemImage(CCNode normal, CCNode selected, CCNode disabled, CCNode target, String selector) {
		super(normal, selected, disabled, target, selector);
	}

	/** Images by asset path; fires target's selector(Object sender). */
	public static CCMenuItemImage item(String normal, String selected, CCNode target, String selector) {
		return new CCMenuItemImage(CCSprite.sprite(normal), CCSprite.sprite(selected), null, target, selector);
	}
}
