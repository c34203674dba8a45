// Stand-in for the cocos2d-android engine: an action a node runs over time.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

/**
 * CCNode.runAction calls start(node), then step(dt) every frame until isDone(), then stop().
 */
public class CCAction {
	protected CCNode target;
	private int tag = -1;

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public CCNode getTarget() {
		return target;
	}

	public void start(CCNode aTarget) {
		target = aTarget;
	}

	public void stop() {
		target = null;
	}

	public boolean isDone() {
		return true;
	}

	public void step(float dt) {
	}

	/** Applies the state at fraction t (0..1) of the action. */
	public void update(float t) {
	}

	/** A new action of the same settings; only the kinds that need it have one. */
	public CCAction copy() {
		throw new UnsupportedOperationException(getClass().getName() + ".copy");
	}
}
