// Stand-in for the cocos2d-android engine: the call-function action; nothing is drawn.
package org.cocos2d.actions.instant;

import java.lang.reflect.Method;

import org.cocos2d.actions.CCScheduler;
import org.cocos2d.actions.base.CCFiniteTimeAction;

/** An instant action calling the target's name() once when its turn comes. */
public class CCCallFunc extends CCFiniteTimeAction {
	protected final Object targetCallback;
	protected final Method selector;

	protected CCCallFunc(Object target, String selector, Class<?>... types) {
		super(0);
		targetCallback = target;
		this.selector = CCScheduler.selector(target, selector, types);
	}

	public static CCCallFunc action(Object target, String selector) {
		return new CCCallFunc(target, selector);
	}

	@Override
	public void step(float dt) {
		update(1);
	}

	@Override
	public void update(float t) {
		execute();
	}

	protected void execute() {
		CCScheduler.call(selector, targetCallback);
	}
}
