// Stand-in for the cocos2d-android engine: a progress bar keeping its image size and percentage; nothing is drawn.
package org.cocos2d.actions;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCTextureCache;

public class CCProgressTimer extends CCNode {
	private int type;
	private float percentage;

	private CCProgressTimer(String path) {
		setAnchorPoint(0.5f, 0.5f);
		setContentSize(CCTextureCache.sharedTextureCache().addImage(path).getContentSize());
	}

	/** A bar showing the image at this asset path. */
	public static CCProgressTimer progress(String path) {
		return new CCProgressTimer(path);
	}

	/** How the bar fills (radial or bar directions). */
	public void setType(int type) {
		this.type = type;
	}

	/** 0..100. */
	public void setPercentage(float percentage) {
		// Stored as given, unlike the engine, which clamps to 0..100.
		this.percentage = percentage;
	}
}
