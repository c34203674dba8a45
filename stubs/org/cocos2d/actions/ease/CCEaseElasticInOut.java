// Stand-in for the cocos2d-android engine: an easing wrapper around an interval action.
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;

/** The elastic curve is not kept: the inner action runs at an even pace. */
public class CCEaseElasticInOut extends CCEaseAction {
	protected CCEaseElasticInOut(CCIntervalAction action) {
		super(action);
	}

	public static CCEaseElasticInOut action(CCIntervalAction action) {
		return new CCEaseElasticInOut(action);
	}
}
