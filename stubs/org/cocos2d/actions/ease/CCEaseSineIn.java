// Stand-in for the cocos2d-android engine: an easing wrapper around an interval action.
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;

/** Runs the inner action slow at first (sine curve). */
public class CCEaseSineIn extends CCEaseAction {
	protected CCEaseSineIn(CCIntervalAction action) {
		super(action);
	}

	public static CCEaseSineIn action(CCIntervalAction action) {
		return new CCEaseSineIn(action);
	}

	@Override
	public void update(float t) {
		other.update(1 - (float) Math.cos(t * Math.PI / 2));
	}
}
