/*
 * The scale is set after the CCSprite constructor has built the sprite, so it replaces that
 * default; a later setScale call by a caller replaces it in turn rather than multiplying it.
 */
package ait.vn.cocos2d;

import ait.vn.kingfisher.ConstantsKf;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.opengl.CCTexture2D;

/**
 * Sprite scaled by the global scale ratio in every constructor.
 */
public class CCSpriteScale extends CCSprite {

	public CCSpriteScale(String fileName) {
		super(fileName);
		setScale(ConstantsKf.scale_ratio);
	}

	public CCSpriteScale(CCTexture2D texture) {
		super(texture);
		setScale(ConstantsKf.scale_ratio);
	}

	public CCSpriteScale(CCSpriteFrame frame) {
		super(frame);
		setScale(ConstantsKf.scale_ratio);
	}
}
