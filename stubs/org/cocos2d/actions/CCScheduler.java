// Stand-in for the cocos2d-android engine: which targets have their timers paused, and selector lookup by name.
package org.cocos2d.actions;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class CCScheduler {
	private static final CCScheduler shared = new CCScheduler();

	private final Set<Object> paused = Collections.newSetFromMap(new WeakHashMap<Object, Boolean>());

	public static CCScheduler sharedScheduler() {
		return shared;
	}

	/** Stops the target's selectors, update and update callbacks until resume. */
	public void pause(Object target) {
		paused.add(target);
	}

	public void resume(Object target) {
		paused.remove(target);
	}

	public boolean isTargetPaused(Object target) {
		return paused.contains(target);
	}

	/**
	 * The method name(types) of the target's class or a superclass, public or not (made
	 * accessible); an exact parameter match, so name(float) is found beside name().
	 */
	public static Method selector(Object target, String name, Class<?>... types) {
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Method m = c.getDeclaredMethod(name, types);
				m.setAccessible(true);
				return m;
			} catch (NoSuchMethodException e) {
				// look in the superclass
			}
		}
		throw new IllegalArgumentException("No selector " + name + " on " + target.getClass().getName());
	}

	/** Invokes a selector; what it throws is rethrown as is, checked exceptions wrapped. */
	public static void call(Method m, Object target, Object... args) {
		try {
			m.invoke(target, args);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException)
				throw (RuntimeException) cause;
			if (cause instanceof Error)
				throw (Error) cause;
			throw new RuntimeException(cause);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
