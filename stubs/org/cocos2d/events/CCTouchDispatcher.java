// Stand-in for the cocos2d-android engine: hands the view's touches to the game's delegates.
package org.cocos2d.events;

import java.util.ArrayList;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.protocols.CCTouchDelegateProtocol;

import android.view.MotionEvent;

/**
 * A touch goes first to the targeted delegates, lower priority first: one whose ccTouchesBegan
 * returns true gets the rest of that touch, and if it swallows, no later delegate gets it. Then it
 * goes to every standard delegate (touch-enabled layers). Delegates that are nodes get touches
 * only while they are in the running scene; a node leaving it is removed from the dispatcher.
 */
public class CCTouchDispatcher {
	private static final class Handler {
		final CCTouchDelegateProtocol delegate;
		final int priority;
		final boolean swallows;

		Handler(CCTouchDelegateProtocol delegate, int priority, boolean swallows) {
			this.delegate = delegate;
			this.priority = priority;
			this.swallows = swallows;
		}
	}

	private static final CCTouchDispatcher shared = new CCTouchDispatcher();

	private final ArrayList<Handler> targeted = new ArrayList<Handler>();
	private final ArrayList<Handler> claimed = new ArrayList<Handler>();
	private final ArrayList<CCTouchDelegateProtocol> standard = new ArrayList<CCTouchDelegateProtocol>();

	public static CCTouchDispatcher sharedDispatcher() {
		return shared;
	}

	/** Adding a delegate that is already there changes nothing. */
	public void addTargetedDelegate(CCTouchDelegateProtocol delegate, int priority, boolean swallowsTouches) {
		for (Handler h : targeted)
			if (h.delegate == delegate)
				return;
		int i = targeted.size();
		while (i > 0 && targeted.get(i - 1).priority > priority)
			i--;
		targeted.add(i, new Handler(delegate, priority, swallowsTouches));
	}

	public void addDelegate(CCTouchDelegateProtocol delegate) {
		if (!standard.contains(delegate))
			standard.add(delegate);
	}

	public void removeDelegate(CCTouchDelegateProtocol delegate) {
		targeted.removeIf(h -> h.delegate == delegate);
		claimed.removeIf(h -> h.delegate == delegate);
		standard.remove(delegate);
	}

	public void removeAllDelegates() {
		targeted.clear();
		claimed.clear();
		standard.clear();
	}

	private static boolean live(CCTouchDelegateProtocol d) {
		return !(d instanceof CCNode) || ((CCNode) d).isRunning();
	}

	private static boolean send(CCTouchDelegateProtocol d, int action, MotionEvent e) {
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			return d.ccTouchesBegan(e);
		case MotionEvent.ACTION_MOVE:
			return d.ccTouchesMoved(e);
		case MotionEvent.ACTION_UP:
			return d.ccTouchesEnded(e);
		default:
			return d.ccTouchesCancelled(e);
		}
	}

	/** Pointer down/up count as began/ended; a touch's claims end with the last pointer up or a cancel. */
	public void onTouchEvent(MotionEvent e) {
		int masked = e.getActionMasked();
		int action = masked == MotionEvent.ACTION_POINTER_DOWN ? MotionEvent.ACTION_DOWN
				: masked == MotionEvent.ACTION_POINTER_UP ? MotionEvent.ACTION_UP : masked;
		if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE
				&& action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL)
			return;
		boolean swallowed = false;
		if (action == MotionEvent.ACTION_DOWN) {
			for (Handler h : new ArrayList<Handler>(targeted)) {
				if (!targeted.contains(h) || !live(h.delegate) || !h.delegate.ccTouchesBegan(e))
					continue;
				if (!claimed.contains(h))
					claimed.add(h);
				if (h.swallows) {
					swallowed = true;
					break;
				}
			}
		} else {
			for (Handler h : new ArrayList<Handler>(claimed)) {
				if (!claimed.contains(h) || !live(h.delegate))
					continue;
				send(h.delegate, action, e);
				swallowed |= h.swallows;
			}
			if (masked == MotionEvent.ACTION_UP || masked == MotionEvent.ACTION_CANCEL)
				claimed.clear();
		}
		if (swallowed)
			return;
		for (CCTouchDelegateProtocol d : new ArrayList<CCTouchDelegateProtocol>(standard))
			if (standard.contains(d) && live(d))
				send(d, action, e);
	}
}
