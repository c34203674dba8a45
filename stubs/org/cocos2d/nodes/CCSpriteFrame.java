// Stand-in for the cocos2d-android engine: a rectangle of a texture.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

/** The rectangle is in texture pixels from the texture's top-left corner. */
public class CCSpriteFrame {
	private final CCTexture2D texture;
	private final float x, y, width, height;

	private CCSpriteFrame(CCTexture2D texture, CGRect rect) {
		this.texture = texture;
		x = rect.origin.x;
		y = rect.origin.y;
		width = rect.size.width;
		height = rect.size.height;
	}

	/** The offset is not kept: it only moves what would be drawn. */
	public static CCSpriteFrame frame(CCTexture2D texture, CGRect rect, CGPoint offset) {
		return new CCSpriteFrame(texture, rect);
	}

	public CCTexture2D getTexture() {
		return texture;
	}

	/** A copy. */
	public CGRect getRect() {
		return CGRect.make(x, y, width, height);
	}
}
