// Stand-in for the cocos2d-android engine: runs actions one after another.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

/**
 * Each action starts when the one before it has finished (update(1) and stop); instant actions
 * run as their turn comes. Lasts the sum of the durations given at creation.
 */
public class CCSequence extends CCIntervalAction {
	private final CCFiniteTimeAction[] actions;
	private int started, finished;

	protected CCSequence(CCFiniteTimeAction[] actions) {
		super(total(actions));
		this.actions = actions;
	}

	private static float total(CCFiniteTimeAction[] actions) {
		float d = 0;
		for (CCFiniteTimeAction a : actions)
			d += a.getDuration();
		return d;
	}

	public static CCSequence actions(CCFiniteTimeAction first, CCFiniteTimeAction... rest) {
		CCFiniteTimeAction[] all = new CCFiniteTimeAction[rest.length + 1];
		all[0] = first;
		System.arraycopy(rest, 0, all, 1, rest.length);
		return new CCSequence(all);
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		started = finished = 0;
	}

	@Override
	public void update(float t) {
		float now = t * getDuration(), begin = 0;
		for (int i = 0; i < actions.length && target != null; i++) {
			CCFiniteTimeAction a = actions[i];
			float d = a.getDuration();
			if (i >= finished) {
				if (now < begin && t < 1)
					return;
				if (i >= started) {
					started = i + 1;
					a.start(target);
				}
				if (now < begin + d && t < 1) {
					a.update((now - begin) / d);
					return;
				}
				finished = i + 1;
				a.update(1);
				a.stop();
			}
			begin += d;
		}
	}

	/** Stops the action under way. */
	@Override
	public void stop() {
		if (started > finished)
			actions[finished].stop();
		super.stop();
	}
}
