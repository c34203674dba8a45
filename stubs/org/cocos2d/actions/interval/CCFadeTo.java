// Stand-in for the cocos2d-android engine: the fade-to action; nothing is drawn.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

/** Changes the node's opacity from its value at start to the given one (0..255). */
public class CCFadeTo extends CCIntervalAction {
	private final int toOpacity;
	private int fromOpacity;

	protected CCFadeTo(float duration, int opacity) {
		super(duration);
		toOpacity = opacity;
	}

	public static CCFadeTo action(float duration, int opacity) {
		return new CCFadeTo(duration, opacity);
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		fromOpacity = aTarget.getOpacity();
	}

	@Override
	public void update(float t) {
		target.setOpacity(Math.round(fromOpacity + (toOpacity - fromOpacity) * t));
	}
}
