// Stand-in for the cocos2d-android engine: the scale-to action; nothing is drawn.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

/** Scales the node from its scale at start to endScale. */
public class CCScaleTo extends CCIntervalAction {
	protected final float endScale;
	protected float startScale;

	protected CCScaleTo(float duration, float scale) {
		super(duration);
		endScale = scale;
	}

	public static CCScaleTo action(float duration, float scale) {
		return new CCScaleTo(duration, scale);
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		startScale = aTarget.getScale();
	}

	@Override
	public void update(float t) {
		target.setScale(startScale + (endScale - startScale) * t);
	}
}
