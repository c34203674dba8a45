// Stand-in for the cocos2d-android engine: an easing wrapper around an interval action.
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCNode;

/** The elastic curve is not kept: the inner action runs at an even pace. */
public class CCEaseElasticInOut extends CCIntervalAction {
	private final CCIntervalAction other;

	protected CCEaseElasticInOut(CCIntervalAction action) {
		super(action.getDuration());
		other = action;
	}

	public static CCEaseElasticInOut action(CCIntervalAction action) {
		return new CCEaseElasticInOut(action);
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		other.start(aTarget);
	}

	@Override
	public void update(float t) {
		other.update(t);
	}

	@Override
	public void stop() {
		other.stop();
		super.stop();
	}
}
