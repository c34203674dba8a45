// Stand-in for the cocos2d-android engine: the jump action; nothing is drawn.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/** Moves the node by delta in the given number of parabolic jumps of the given height. */
public class CCJumpBy extends CCIntervalAction {
	private final CGPoint delta;
	private final float height;
	private final int jumps;
	private CGPoint startPosition;

	protected CCJumpBy(float duration, CGPoint delta, float height, int jumps) {
		super(duration);
		this.delta = CGPoint.ccp(delta.x, delta.y);
		this.height = height;
		this.jumps = jumps;
	}

	public static CCJumpBy action(float duration, CGPoint delta, float height, int jumps) {
		return new CCJumpBy(duration, delta, height, jumps);
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		startPosition = aTarget.getPosition();
	}

	@Override
	public void update(float t) {
		float frac = (t * jumps) % 1;
		target.setPosition(startPosition.x + delta.x * t, startPosition.y + delta.y * t + height * 4 * frac * (1 - frac));
	}
}
