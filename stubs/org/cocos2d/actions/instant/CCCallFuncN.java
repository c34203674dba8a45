// Stand-in for the cocos2d-android engine: the call-function-with-node action; nothing is drawn.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.CCScheduler;

/** Calls the target's name(Object sender) with the node that runs the action. */
public class CCCallFuncN extends CCCallFunc {
	protected CCCallFuncN(Object target, String selector) {
		super(target, selector, Object.class);
	}

	public static CCCallFuncN action(Object target, String selector) {
		return new CCCallFuncN(target, selector);
	}

	@Override
	protected void execute() {
		CCScheduler.call(selector, targetCallback, target);
	}
}
