// Stand-in for the cocos2d-android engine: an action running over its duration.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

/** step(dt) adds dt to the elapsed time and calls update(min(1, elapsed / duration)). */
public class CCIntervalAction extends CCFiniteTimeAction {
	private float elapsed;

	protected CCIntervalAction(float duration) {
		super(duration);
	}

	public float getElapsed() {
		return elapsed;
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		elapsed = 0;
	}

	@Override
	public boolean isDone() {
		return elapsed >= getDuration();
	}

	@Override
	public void step(float dt) {
		// This stub adds dt on the first step as well; cocos2d ignores the first step's dt, so
		// elapsed time starts from zero.
		elapsed += dt;
		update(getDuration() <= 0 ? 1 : Math.min(1, elapsed / getDuration()));
	}
}
