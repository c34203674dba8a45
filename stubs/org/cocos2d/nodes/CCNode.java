// Stand-in for the cocos2d-android engine: the scene-graph node with real timers and actions; nothing is drawn.
package org.cocos2d.nodes;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.actions.CCActionManager;
import org.cocos2d.actions.CCScheduler;
import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.actions.base.CCAction;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.protocols.CCTouchDelegateProtocol;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * Children are kept in z order (equal z: order of adding). Timers and actions of a node tick only
 * while it is in the running scene (from onEnter to onExit), unless paused through CCScheduler,
 * CCActionManager, pauseSchedulerAndActions or the director.
 */
public class CCNode {
	private static final class Timer {
		final String selector;
		final Method method;
		final UpdateCallback callback;
		float interval, elapsed;

		Timer(String selector, Method method, UpdateCallback callback, float interval) {
			this.selector = selector;
			this.method = method;
			this.callback = callback;
			this.interval = interval;
		}
	}

	private CCNode parent;
	private final ArrayList<CCNode> children = new ArrayList<CCNode>();
	private int zOrder, tag = -1;
	private float x, y, anchorX, anchorY, width, height, scale = 1, rotation;
	/** False for layers and scenes: the anchor point then only centres scale and rotation. */
	protected boolean isRelativeAnchorPoint = true;
	private boolean visible = true, running, updateScheduled;
	private int opacity = 255;
	private Object userData;
	private final ArrayList<Timer> timers = new ArrayList<Timer>();
	private final ArrayList<CCAction> actions = new ArrayList<CCAction>();

	public CCNode() {
	}

	public static CCNode node() {
		return new CCNode();
	}

	// ---- tree

	/** Returns this node (the parent), so calls can be chained. */
	public CCNode addChild(CCNode child) {
		return addChild(child, child.zOrder);
	}

	public CCNode addChild(CCNode child, int z) {
		if (child.parent != null)
			throw new IllegalStateException("child already added");
		int i = children.size();
		while (i > 0 && children.get(i - 1).zOrder > z)
			i--;
		child.zOrder = z;
		child.parent = this;
		children.add(i, child);
		if (running)
			child.onEnter();
		return this;
	}

	/** The live child list in z order; empty, never null. */
	public List<CCNode> getChildren() {
		// The engine gives null for a node that has never had a child.
		return children;
	}

	public CCNode getChildByTag(int tag) {
		for (CCNode c : children)
			if (c.tag == tag)
				return c;
		return null;
	}

	public CCNode getParent() {
		return parent;
	}

	/** The child leaves the running scene (onExit) if it was in it; cleanup stops its actions and timers. */
	public void removeChild(CCNode child, boolean cleanup) {
		if (child == null || !children.remove(child))
			return;
		if (child.running)
			child.onExit();
		if (cleanup)
			child.cleanup();
		child.parent = null;
	}

	public void removeChildByTag(int tag, boolean cleanup) {
		removeChild(getChildByTag(tag), cleanup);
	}

	public void removeAllChildren(boolean cleanup) {
		for (CCNode c : new ArrayList<CCNode>(children))
			removeChild(c, cleanup);
	}

	public void removeFromParentAndCleanup(boolean cleanup) {
		if (parent != null)
			parent.removeChild(this, cleanup);
	}

	/** The node and its subtree enter the running scene. */
	public void onEnter() {
		running = true;
		for (CCNode c : new ArrayList<CCNode>(children))
			if (c.parent == this && !c.running)
				c.onEnter();
	}

	/** The node and its subtree leave the running scene: no more timers, actions or touches. */
	public void onExit() {
		running = false;
		if (this instanceof CCTouchDelegateProtocol)
			CCTouchDispatcher.sharedDispatcher().removeDelegate((CCTouchDelegateProtocol) this);
		for (CCNode c : new ArrayList<CCNode>(children))
			if (c.parent == this && c.running)
				c.onExit();
	}

	/** Stops the actions and timers of the node and of its subtree. */
	public void cleanup() {
		stopAllActions();
		unscheduleAllSelectors();
		for (CCNode c : new ArrayList<CCNode>(children))
			c.cleanup();
	}

	/** True while the node is in the running scene. */
	public boolean isRunning() {
		return running;
	}

	void collect(ArrayList<CCNode> list) {
		list.add(this);
		for (CCNode c : children)
			c.collect(list);
	}

	// ---- properties

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	/** Gives back the very object that was set. */
	public Object getUserData() {
		return userData;
	}

	public void setUserData(Object data) {
		userData = data;
	}

	/** A copy: later moves do not change it. */
	public CGPoint getPosition() {
		return CGPoint.ccp(x, y);
	}

	public void setPosition(CGPoint p) {
		setPosition(p.x, p.y);
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public CGPoint getAnchorPoint() {
		return CGPoint.ccp(anchorX, anchorY);
	}

	public void setAnchorPoint(float x, float y) {
		anchorX = x;
		anchorY = y;
	}

	/** Unscaled size; a copy. */
	public CGSize getContentSize() {
		return CGSize.make(width, height);
	}

	public void setContentSize(CGSize size) {
		width = size.width;
		height = size.height;
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float s) {
		scale = s;
	}

	/** Degrees, clockwise. */
	public float getRotation() {
		return rotation;
	}

	public void setRotation(float degrees) {
		rotation = degrees;
	}

	public boolean getVisible() {
		return visible;
	}

	public void setVisible(boolean v) {
		visible = v;
	}

	/** 0..255; what the fade actions change. */
	public int getOpacity() {
		return opacity;
	}

	public void setOpacity(int o) {
		opacity = o;
	}

	// ---- coordinates (node space: origin at the node's bottom-left corner, unscaled)

	private CGPoint toParent(CGPoint p) {
		float ax = anchorX * width, ay = anchorY * height;
		float lx = (p.x - ax) * scale, ly = (p.y - ay) * scale;
		double r = Math.toRadians(rotation);
		float c = (float) Math.cos(r), s = (float) Math.sin(r);
		float ox = isRelativeAnchorPoint ? x : x + ax, oy = isRelativeAnchorPoint ? y : y + ay;
		return CGPoint.ccp(ox + lx * c + ly * s, oy - lx * s + ly * c);
	}

	private CGPoint fromParent(CGPoint p) {
		float ax = anchorX * width, ay = anchorY * height;
		float qx = p.x - (isRelativeAnchorPoint ? x : x + ax), qy = p.y - (isRelativeAnchorPoint ? y : y + ay);
		double r = Math.toRadians(rotation);
		float c = (float) Math.cos(r), s = (float) Math.sin(r);
		return CGPoint.ccp((qx * c - qy * s) / scale + ax, (qx * s + qy * c) / scale + ay);
	}

	/** A point of this node's space in the space of the root (the scene). */
	public CGPoint convertToWorldSpace(CGPoint p) {
		for (CCNode n = this; n != null; n = n.parent)
			p = n.toParent(p);
		return p;
	}

	/** A point of the root's space (the scene) in this node's space. */
	public CGPoint convertToNodeSpace(CGPoint worldPoint) {
		return fromParent(parent == null ? worldPoint : parent.convertToNodeSpace(worldPoint));
	}

	// ---- timers

	/** Calls this node's name(float) every frame. */
	public void schedule(String selector) {
		schedule(selector, 0);
	}

	/**
	 * Calls this node's name(float) every interval seconds (0: every frame) with the interval; the
	 * remainder carries over. Scheduling a scheduled name again only changes its interval.
	 */
	public void schedule(String selector, float interval) {
		for (Timer t : timers)
			if (selector.equals(t.selector)) {
				t.interval = interval;
				return;
			}
		timers.add(new Timer(selector, CCScheduler.selector(this, selector, float.class), null, interval));
	}

	public void schedule(UpdateCallback callback) {
		for (Timer t : timers)
			if (t.callback == callback)
				return;
		timers.add(new Timer(null, null, callback, 0));
	}

	/** No-op when not scheduled; safe from inside the timer. */
	public void unschedule(String selector) {
		timers.removeIf(t -> selector.equals(t.selector));
	}

	public void unschedule(UpdateCallback callback) {
		timers.removeIf(t -> t.callback == callback);
	}

	/** Calls update(float) every frame. */
	public void scheduleUpdate() {
		updateScheduled = true;
	}

	public void unscheduleUpdate() {
		updateScheduled = false;
	}

	/** Removes every timer of this node, update and callbacks included. */
	public void unscheduleAllSelectors() {
		timers.clear();
		updateScheduled = false;
	}

	public void update(float dt) {
	}

	private boolean ticking(Timer t) {
		return running && timers.contains(t) && !CCScheduler.sharedScheduler().isTargetPaused(this);
	}

	void tickTimers(float dt) {
		if (!running || CCScheduler.sharedScheduler().isTargetPaused(this))
			return;
		if (updateScheduled)
			update(dt);
		for (Timer t : new ArrayList<Timer>(timers)) {
			if (t.interval <= 0) {
				if (!ticking(t))
					continue;
				if (t.callback != null)
					t.callback.update(dt);
				else
					CCScheduler.call(t.method, this, dt);
				continue;
			}
			t.elapsed += dt;
			// Fires once per whole interval passed, passing the interval and keeping the
			// remainder; the engine fires at most once a frame, passes the elapsed time and resets
			// it to zero.
			while (t.elapsed >= t.interval && ticking(t)) {
				t.elapsed -= t.interval;
				CCScheduler.call(t.method, this, t.interval);
			}
		}
	}

	public void pauseSchedulerAndActions() {
		CCScheduler.sharedScheduler().pause(this);
		CCActionManager.sharedManager().pause(this);
	}

	public void resumeSchedulerAndActions() {
		CCScheduler.sharedScheduler().resume(this);
		CCActionManager.sharedManager().resume(this);
	}

	// ---- actions

	/** Starts this very action on the node at once; it advances while the node is in the running scene. */
	public CCAction runAction(CCAction action) {
		actions.remove(action);
		actions.add(action);
		action.start(this);
		return action;
	}

	/** No-op for an action that is not running here. */
	public void stopAction(CCAction action) {
		if (action != null && actions.remove(action))
			action.stop();
	}

	public void stopAction(int tag) {
		for (CCAction a : actions)
			if (a.getTag() == tag) {
				stopAction(a);
				return;
			}
	}

	public void stopAllActions() {
		ArrayList<CCAction> stopped = new ArrayList<CCAction>(actions);
		actions.clear();
		for (CCAction a : stopped)
			a.stop();
	}

	void tickActions(float dt) {
		if (!running || CCActionManager.sharedManager().isTargetPaused(this))
			return;
		for (CCAction a : new ArrayList<CCAction>(actions)) {
			if (!running || !actions.contains(a))
				continue;
			a.step(dt);
			if (a.isDone() && actions.remove(a))
				a.stop();
		}
	}
}
