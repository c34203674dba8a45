// Stand-in for the cocos2d-android engine: an easing wrapper around an interval action.
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCNode;

/** Runs the inner action slow at both ends (sine curve). */
public class CCEaseSineInOut extends CCIntervalAction {
	private final CCIntervalAction other;

	protected CCEaseSineInOut(CCIntervalAction action) {
		super(action.getDuration());
		other = action;
	}

	public static CCEaseSineInOut action(CCIntervalAction action) {
		return new CCEaseSineInOut(action);
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		other.start(aTarget);
	}

	@Override
	public void update(float t) {
		other.update((1 - (float) Math.cos(t * Math.PI)) / 2);
	}

	@Override
	public void stop() {
		other.stop();
		super.stop();
	}
}
