// Stand-in for the cocos2d-android engine: which nodes have their actions paused.
package org.cocos2d.actions;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import org.cocos2d.nodes.CCNode;

public class CCActionManager {
	private static final CCActionManager shared = new CCActionManager();

	private final Set<CCNode> paused = Collections.newSetFromMap(new WeakHashMap<CCNode, Boolean>());

	public static CCActionManager sharedManager() {
		return shared;
	}

	/** Stops the node's actions (not its timers) until resume. */
	public void pause(CCNode target) {
		paused.add(target);
	}

	public void resume(CCNode target) {
		paused.remove(target);
	}

	public boolean isTargetPaused(CCNode target) {
		return paused.contains(target);
	}
}
