/*
 * Static factories that each build a new sprite centred on the screen. The splash and loading
 * images are loaded through the shared texture cache by asset path. The item version looks up a
 * named frame in the shared sprite frame cache. The screen sizes in ConstantsKf must be set before
 * any of these are called.
 */
package ait.vn.layer;

import ait.vn.cocos2d.CCSpriteScale;
import ait.vn.kingfisher.ConstantsKf;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;

public class BackgroundLayer {

	public static CCSprite getBackGround()
	{
		
		CCTexture2D tex = CCTextureCache.sharedTextureCache().addImage("Splash/spash.png");
		CCSprite sprite = new CCSpriteScale(tex);
		sprite.setPosition(ConstantsKf.WIDTH_SCREEN / 2.0f, ConstantsKf.HEIGHT_SCREEN / 2.0f);
		return sprite;
	}
	
	public static CCSprite getBackGroundLoading()
	{
		
		CCTexture2D tex = CCTextureCache.sharedTextureCache().addImage("Splash/loading.jpg");
		CCSprite sprite = new CCSpriteScale(tex);
		sprite.setPosition(ConstantsKf.WIDTH_SCREEN / 2.0f, ConstantsKf.HEIGHT_SCREEN / 2.0f);
		return sprite;
	}
	
	public static CCSprite getItemCenterBg(String itemname) {
		// The named frame must already be in the shared frame cache. Only loaded sprite sheets can
		// be found by name.
		CCSprite sprite = new CCSpriteScale(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(itemname));
		sprite.setPosition(ConstantsKf.WIDTH_SCREEN / 2.0f, ConstantsKf.HEIGHT_SCREEN / 2.0f);

		return sprite;
	}
}
