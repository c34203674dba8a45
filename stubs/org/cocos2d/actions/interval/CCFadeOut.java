// Stand-in for the cocos2d-android engine: the fade-out action; nothing is drawn.
package org.cocos2d.actions.interval;

/** Fades from the node's opacity at start down to 0. */
public class CCFadeOut extends CCFadeTo {
	protected CCFadeOut(float duration) {
		// cocos2d's fade-out starts from 255, not from the node's current opacity.
		super(duration, 0);
	}

	public static CCFadeOut action(float duration) {
		return new CCFadeOut(duration);
	}
}
