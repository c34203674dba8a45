// Stand-in for the cocos2d-android engine: an easing wrapper around an interval action.
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;

/** Runs the inner action slightly past its end and back. */
public class CCEaseBackOut extends CCEaseAction {
	protected CCEaseBackOut(CCIntervalAction action) {
		super(action);
	}

	public static CCEaseBackOut action(CCIntervalAction action) {
		return new CCEaseBackOut(action);
	}

	@Override
	public void update(float t) {
		other.update((t - 1) * (t - 1) * (2.70158f * (t - 1) + 1.70158f) + 1);
	}
}
