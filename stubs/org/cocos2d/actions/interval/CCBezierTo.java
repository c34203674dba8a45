// Stand-in for the cocos2d-android engine: the Bezier move; nothing is drawn.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CCBezierConfig;
import org.cocos2d.types.CGPoint;

/** Moves the node along the cubic curve from where it is through the control points to the end. */
public class CCBezierTo extends CCIntervalAction {
	private final CGPoint c1, c2, end;
	private CGPoint startPosition;

	protected CCBezierTo(float duration, CCBezierConfig config) {
		super(duration);
		c1 = config.controlPoint_1;
		c2 = config.controlPoint_2;
		end = config.endPosition;
	}

	public static CCBezierTo action(float duration, CCBezierConfig config) {
		return new CCBezierTo(duration, config);
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		startPosition = aTarget.getPosition();
	}

	@Override
	public void update(float t) {
		float u = 1 - t, a = u * u * u, b = 3 * t * u * u, c = 3 * t * t * u, d = t * t * t;
		target.setPosition(a * startPosition.x + b * c1.x + c * c2.x + d * end.x,
				a * startPosition.y + b * c1.y + c * c2.y + d * end.y);
	}
}
