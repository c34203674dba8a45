// Stand-in for the cocos2d-android engine: a list of sprite frames and a delay.
package org.cocos2d.nodes;

import java.util.ArrayList;

public class CCAnimation {
	private final float delay;
	private final ArrayList<CCSpriteFrame> frames;

	private CCAnimation(float delay, ArrayList<CCSpriteFrame> frames) {
		this.delay = delay;
		this.frames = new ArrayList<CCSpriteFrame>(frames);
	}

	/** The name is not kept: no animation is looked up by name. */
	public static CCAnimation animation(String name, float delay, ArrayList<CCSpriteFrame> frames) {
		return new CCAnimation(delay, frames);
	}

	public static CCAnimation animation(String name, ArrayList<CCSpriteFrame> frames) {
		return new CCAnimation(0, frames);
	}

	/** Seconds per frame. */
	public float delay() {
		return delay;
	}

	public ArrayList<CCSpriteFrame> frames() {
		return frames;
	}
}
