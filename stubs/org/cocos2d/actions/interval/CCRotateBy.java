// Stand-in for the cocos2d-android engine: the rotate-by action; nothing is drawn.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

/** Turns the node by the given degrees (clockwise) from its rotation at start. */
public class CCRotateBy extends CCIntervalAction {
	private final float angle;
	private float startAngle;

	protected CCRotateBy(float duration, float angle) {
		super(duration);
		this.angle = angle;
	}

	public static CCRotateBy action(float duration, float angle) {
		return new CCRotateBy(duration, angle);
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		startAngle = aTarget.getRotation();
	}

	@Override
	public void update(float t) {
		target.setRotation(startAngle + angle * t);
	}
}
