// Stand-in for the cocos2d-android engine: restarts its inner action each time it ends.
package org.cocos2d.actions.base;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCNode;

/** Runs its inner action again each time it ends (the same instance, restarted); never done. */
public class CCRepeatForever extends CCAction {
	private final CCIntervalAction other;

	protected CCRepeatForever(CCIntervalAction action) {
		other = action;
	}

	public static CCRepeatForever action(CCIntervalAction action) {
		return new CCRepeatForever(action);
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		other.start(aTarget);
	}

	@Override
	public void step(float dt) {
		other.step(dt);
		if (other.isDone() && target != null) {
			float over = other.getElapsed() - other.getDuration();
			other.start(target);
			other.step(over);
		}
	}

	@Override
	public boolean isDone() {
		return false;
	}

	@Override
	public void stop() {
		other.stop();
		super.stop();
	}
}
