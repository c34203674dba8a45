// Stand-in for the cocos2d-android engine: the move-by action; nothing is drawn.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/** Moves the node by delta from where it is at start. */
public class CCMoveBy extends CCMoveTo {
	private final CGPoint delta;

	protected CCMoveBy(float duration, CGPoint delta) {
		super(duration, delta);
		this.delta = CGPoint.ccp(delta.x, delta.y);
	}

	public static CCMoveBy action(float duration, CGPoint delta) {
		return new CCMoveBy(duration, delta);
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		endPosition = CGPoint.ccp(startPosition.x + delta.x, startPosition.y + delta.y);
	}

	/** The opposite move. */
	public CCMoveBy reverse() {
		return new CCMoveBy(getDuration(), CGPoint.ccp(-delta.x, -delta.y));
	}

	@Override
	public CCMoveBy copy() {
		return new CCMoveBy(getDuration(), delta);
	}
}
