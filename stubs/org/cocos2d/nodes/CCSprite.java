// Stand-in for the cocos2d-android engine: a texture rectangle with colour and opacity; nothing is drawn.
package org.cocos2d.nodes;

import java.util.ArrayList;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccBlendFunc;
import org.cocos2d.types.ccColor3B;

/** Centred on its position by default; its content size is its texture rectangle's. */
public class CCSprite extends CCNode {
	private CCTexture2D texture;
	private CCSpriteFrame displayedFrame;
	private ccColor3B color = ccColor3B.ccWHITE;
	private ccBlendFunc blendFunc;
	private final ArrayList<CCAnimation> animations = new ArrayList<CCAnimation>();

	protected CCSprite() {
		setAnchorPoint(0.5f, 0.5f);
	}

	/** The whole image at this asset path. */
	public CCSprite(String path) {
		this(CCTextureCache.sharedTextureCache().addImage(path));
	}

	public CCSprite(CCTexture2D texture) {
		this();
		this.texture = texture;
		setContentSize(texture.getContentSize());
	}

	public CCSprite(CCSpriteFrame frame) {
		this();
		setDisplayFrame(frame);
	}

	public static CCSprite sprite(String path) {
		return new CCSprite(path);
	}

	public static CCSprite sprite(CCTexture2D texture) {
		return new CCSprite(texture);
	}

	public static CCSprite sprite(CCSpriteFrame frame) {
		return new CCSprite(frame);
	}

	/** Shows the frame: its texture and rectangle. */
	public void setDisplayFrame(CCSpriteFrame frame) {
		displayedFrame = frame;
		texture = frame.getTexture();
		setContentSize(frame.getRect().size);
	}

	public CCSpriteFrame displayedFrame() {
		return displayedFrame;
	}

	/** Keeps the texture rectangle. */
	public void setTexture(CCTexture2D texture) {
		this.texture = texture;
	}

	public CCTexture2D getTexture() {
		return texture;
	}

	/** The content size follows the rectangle. */
	public void setTextureRect(float x, float y, float w, float h, boolean rotated) {
		setContentSize(CGSize.make(w, h));
	}

	public void setColor(ccColor3B color) {
		this.color = color;
	}

	public void setBlendFunc(ccBlendFunc blendFunc) {
		this.blendFunc = blendFunc;
	}

	public void addAnimation(CCAnimation animation) {
		// Only listed here; the engine keeps animations by name for later lookup.
		animations.add(animation);
	}
}
