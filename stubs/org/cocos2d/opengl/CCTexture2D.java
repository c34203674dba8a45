// Stand-in for the cocos2d-android engine: only the image's pixel size; nothing is drawn.
package org.cocos2d.opengl;

import org.cocos2d.types.CGSize;

public class CCTexture2D {
	private final float width, height;

	public CCTexture2D(float width, float height) {
		this.width = width;
		this.height = height;
	}

	/** The image's size in pixels; a copy. */
	public CGSize getContentSize() {
		return CGSize.make(width, height);
	}
}
