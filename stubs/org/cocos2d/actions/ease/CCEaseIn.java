// Stand-in for the cocos2d-android engine: an easing wrapper around an interval action.
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;

/** Runs the inner action with time t^rate. */
public class CCEaseIn extends CCEaseAction {
	private final float rate;

	protected CCEaseIn(CCIntervalAction action, float rate) {
		super(action);
		this.rate = rate;
	}

	public static CCEaseIn action(CCIntervalAction action, float rate) {
		return new CCEaseIn(action, rate);
	}

	@Override
	public void update(float t) {
		other.update((float) Math.pow(t, rate));
	}
}
