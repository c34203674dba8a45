// Stand-in for the cocos2d-android engine: runs its inner action faster or slower.
package org.cocos2d.actions.base;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCNode;

public class CCSpeed extends CCAction {
	private final CCIntervalAction other;
	private float speed;

	protected CCSpeed(CCIntervalAction action, float speed) {
		other = action;
		this.speed = speed;
	}

	public static CCSpeed action(CCIntervalAction action, float speed) {
		return new CCSpeed(action, speed);
	}

	/** Takes effect from the next frame, also while running. */
	public void setSpeed(float speed) {
		this.speed = speed;
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		other.start(aTarget);
	}

	@Override
	public void step(float dt) {
		other.step(dt * speed);
	}

	@Override
	public boolean isDone() {
		return other.isDone();
	}

	@Override
	public void stop() {
		other.stop();
		super.stop();
	}
}
