// Stand-in for the cocos2d-android engine: the scale-by action; nothing is drawn.
package org.cocos2d.actions.interval;

/** Multiplies the node's scale at start by the factor. */
public class CCScaleBy extends CCScaleTo {
	protected CCScaleBy(float duration, float factor) {
		super(duration, factor);
	}

	public static CCScaleBy action(float duration, float factor) {
		return new CCScaleBy(duration, factor);
	}

	@Override
	public void update(float t) {
		target.setScale(startScale + (startScale * endScale - startScale) * t);
	}
}
