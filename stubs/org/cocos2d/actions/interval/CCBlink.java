// Stand-in for the cocos2d-android engine: the blink action; nothing is drawn.
package org.cocos2d.actions.interval;

/** Hides and shows the node the given number of times; it is visible at the end. */
public class CCBlink extends CCIntervalAction {
	private final int times;

	protected CCBlink(float duration, int times) {
		super(duration);
		this.times = times;
	}

	public static CCBlink action(float duration, int times) {
		return new CCBlink(duration, times);
	}

	@Override
	public void update(float t) {
		float slice = 1f / times;
		target.setVisible(t >= 1 || t % slice > slice / 2);
	}

	@Override
	public void stop() {
		if (target != null)
			target.setVisible(true);
		super.stop();
	}
}
