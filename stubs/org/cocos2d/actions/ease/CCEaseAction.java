// Stand-in for the cocos2d-android engine: an easing wrapper around an interval action.
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCNode;

/** Runs the inner action over the same time; subclasses reshape the time curve in update. */
public class CCEaseAction extends CCIntervalAction {
	protected final CCIntervalAction other;

	protected CCEaseAction(CCIntervalAction action) {
		super(action.getDuration());
		other = action;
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
