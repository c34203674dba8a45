// Stand-in for the cocos2d-android engine: an action with a duration.
package org.cocos2d.actions.base;

public class CCFiniteTimeAction extends CCAction {
	private float duration;

	protected CCFiniteTimeAction(float duration) {
		this.duration = duration;
	}

	/** Seconds. */
	public float getDuration() {
		return duration;
	}

	/** May be changed while the action runs. */
	public void setDuration(float duration) {
		this.duration = duration;
	}
}
