// Stand-in for the cocos2d-android engine: the move-to action; nothing is drawn.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/** Moves the node in a straight line from where it is at start to endPosition, reached exactly. */
public class CCMoveTo extends CCIntervalAction {
	protected CGPoint startPosition, endPosition;

	protected CCMoveTo(float duration, CGPoint position) {
		super(duration);
		endPosition = CGPoint.ccp(position.x, position.y);
	}

	public static CCMoveTo action(float duration, CGPoint position) {
		return new CCMoveTo(duration, position);
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		startPosition = aTarget.getPosition();
	}

	@Override
	public void update(float t) {
		target.setPosition(startPosition.x + (endPosition.x - startPosition.x) * t,
				startPosition.y + (endPosition.y - startPosition.y) * t);
	}

	@Override
	public CCMoveTo copy() {
		return new CCMoveTo(getDuration(), endPosition);
	}
}
