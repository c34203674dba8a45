// Stand-in for the cocos2d-android engine: an easing wrapper around an interval action.
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;

/** Runs the inner action slow at both ends (sine curve). */
public class CCEaseSineInOut extends CCEaseAction {
	protected CCEaseSineInOut(CCIntervalAction action) {
		super(action);
	}

	public static CCEaseSineInOut action(CCIntervalAction action) {
		return new CCEaseSineInOut(action);
	}

	@Override
	public void update(float t) {
		other.update((1 - (float) Math.cos(t * Math.PI)) / 2);
	}
}
