// Stand-in for the cocos2d-android engine: the fade-in action; nothing is drawn.
package org.cocos2d.actions.interval;

/** Fades from the node's opacity at start up to 255. */
public class CCFadeIn extends CCFadeTo {
	protected CCFadeIn(float duration) {
		// cocos2d's fade-in starts from 0, not from the node's current opacity.
		super(duration, 255);
	}

	public static CCFadeIn action(float duration) {
		return new CCFadeIn(duration);
	}
}
