package ait.vn.cocos2d;

import ait.vn.kingfisher.ConstantsKf;

import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/**
 * Move to a point with linear horizontal progress and a gentle vertical wave about the straight
 * path: a whole number of waves, so the node leaves its start and ends exactly on the point.
 */
public class CCMoveToCustomize extends CCMoveTo {

	/**
	 * Must stay a whole number: sin(2π·2·t) is 0 at t = 0, 0.5 and 1, so the wave adds nothing at
	 * either end of the move.
	 */
	private static final int WAVES = 2;
	private static final float AMPLITUDE = 20f;

	private float amplitude;

	protected CCMoveToCustomize(float duration, CGPoint position) {
		super(duration, position);
	}

	public static CCMoveToCustomize action(float duration, CGPoint position) {
		return new CCMoveToCustomize(duration, position);
	}

	/**
	 * The wave is lowered where the node has less room than that above the floor or below the
	 * water surface, so it stays in the water.
	 */
	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		// Half of the node's height after scaling, e.g. 40 px at scale 1.5 gives 30.
		float half = aTarget.getContentSize().height * aTarget.getScale() / 2;
		// The smaller gap between the node's bottom and 0 and between its top and WATER_HEIGHT.
		// E.g. half 20 at y 30 leaves 10 below, so the wave is at most 10.
		float room = Math.min(startPosition.y - half, ConstantsKf.WATER_HEIGHT - half - startPosition.y);
		// Never negative, so a node already past the floor or surface gets no wave rather than an
		// inverted one.
		amplitude = Math.max(0, Math.min(AMPLITUDE * ConstantsKf.scale_ratio, room));
	}

	@Override
	public void update(float t) {
		// The parent sets the straight-line position from scratch each frame, so the offset added
		// below never accumulates.
		super.update(t);
		// At t = 1 no offset is added, so the node lands exactly on endPosition despite float
		// rounding of sin(4π).
		if (t < 1) {
			CGPoint p = target.getPosition();
			target.setPosition(p.x, p.y + amplitude * (float) Math.sin(2 * Math.PI * WAVES * t));
		}
	}

	@Override
	public CCMoveToCustomize copy() {
		// amplitude is not copied; start() works it out again for the copy's target.
		return new CCMoveToCustomize(getDuration(), endPosition);
	}
}
