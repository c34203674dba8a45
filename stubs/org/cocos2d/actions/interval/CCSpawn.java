// Stand-in for the cocos2d-android engine: runs actions together.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

/** All actions start together; the spawn lasts as long as the longest. */
public class CCSpawn extends CCIntervalAction {
	private final CCFiniteTimeAction[] actions;
	private final boolean[] finished;

	protected CCSpawn(CCFiniteTimeAction[] actions) {
		super(longest(actions));
		this.actions = actions;
		finished = new boolean[actions.length];
	}

	private static float longest(CCFiniteTimeAction[] actions) {
		float d = 0;
		for (CCFiniteTimeAction a : actions)
			d = Math.max(d, a.getDuration());
		return d;
	}

	public static CCSpawn actions(CCFiniteTimeAction first, CCFiniteTimeAction... rest) {
		CCFiniteTimeAction[] all = new CCFiniteTimeAction[rest.length + 1];
		all[0] = first;
		System.arraycopy(rest, 0, all, 1, rest.length);
		return new CCSpawn(all);
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		for (int i = 0; i < actions.length; i++) {
			finished[i] = false;
			actions[i].start(aTarget);
		}
	}

	@Override
	public void update(float t) {
		float now = t * getDuration();
		for (int i = 0; i < actions.length && target != null; i++) {
			if (finished[i])
				continue;
			float d = actions[i].getDuration();
			float local = d <= 0 || t >= 1 ? 1 : Math.min(1, now / d);
			actions[i].update(local);
			if (local >= 1) {
				finished[i] = true;
				actions[i].stop();
			}
		}
	}

	@Override
	public void stop() {
		for (int i = 0; i < actions.length; i++)
			if (!finished[i])
				actions[i].stop();
		super.stop();
	}
}
