// Stand-in for the cocos2d-android engine: shows an animation's frames in turn on a sprite; nothing is drawn.
package org.cocos2d.actions.interval;

import java.util.ArrayList;

import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;

/** Each frame shows for an equal share of the duration; restoring the original frame is not kept. */
public class CCAnimate extends CCIntervalAction {
	private final ArrayList<CCSpriteFrame> frames;

	protected CCAnimate(float duration, CCAnimation animation) {
		super(duration);
		frames = animation.frames();
	}

	/** Lasts the frame count times the animation's delay. */
	public static CCAnimate action(CCAnimation animation, boolean restoreOriginalFrame) {
		return new CCAnimate(animation.frames().size() * animation.delay(), animation);
	}

	public static CCAnimate action(float duration, CCAnimation animation, boolean restoreOriginalFrame) {
		return new CCAnimate(duration, animation);
	}

	@Override
	public void update(float t) {
		if (!frames.isEmpty())
			((CCSprite) target).setDisplayFrame(frames.get(Math.min(frames.size() - 1, (int) (t * frames.size()))));
	}
}
