// Stand-in for the cocos2d-android engine: the frame loop on the main thread's Handler; nothing is drawn.
package org.cocos2d.nodes;

import java.util.ArrayList;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCScene;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

/**
 * Each frame advances, with the time since the last frame, first the timers and then the actions
 * of every node in the running scene; nothing advances while the director is paused.
 */
public class CCDirector {
	private static final CCDirector shared = new CCDirector();

	private Handler handler;
	private final Runnable frame = new Runnable() {
		public void run() {
			mainLoop();
		}
	};
	private Activity activity;
	private float winWidth, winHeight;
	private CCScene runningScene;
	private boolean paused;
	private double animationInterval = 1 / 60.0;
	private long lastTime;

	public static CCDirector sharedDirector() {
		return shared;
	}

	/** Keeps the view's activity; the window size is its display's, landscape. */
	public void attachInView(CCGLSurfaceView view) {
		activity = (Activity) view.getContext();
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		winWidth = Math.max(dm.widthPixels, dm.heightPixels);
		winHeight = Math.min(dm.widthPixels, dm.heightPixels);
	}

	public Activity getActivity() {
		return activity;
	}

	public CGSize winSize() {
		return CGSize.make(winWidth, winHeight);
	}

	/** View coordinates (y down from the top) to scene coordinates (y up from the bottom). */
	public CGPoint convertToGL(CGPoint p) {
		return CGPoint.ccp(p.x, winHeight - p.y);
	}

	/** The window is landscape already. */
	public void setDeviceOrientation(int orientation) {
	}

	/**
	 * Ignored here; the engine then shows a frame-rate counter.
	 */
	public void setDisplayFPS(boolean show) {
	}

	/** Seconds between frames. */
	public void setAnimationInterval(double interval) {
		animationInterval = interval;
	}

	public CCScene getRunningScene() {
		return runningScene;
	}

	/** Starts the frame loop with this scene (a scene still running from before is ended). */
	public void runWithScene(CCScene scene) {
		replaceScene(scene);
		// Frames run on the main thread here, not on the engine's GL renderer thread.
		if (handler == null || handler.getLooper() != Looper.getMainLooper())
			handler = new Handler(Looper.getMainLooper());
		handler.removeCallbacks(frame);
		lastTime = SystemClock.uptimeMillis();
		handler.postDelayed(frame, frameMillis());
	}

	/** The old scene leaves at once (onExit and cleanup of its whole tree), then the new one enters. */
	public void replaceScene(CCScene scene) {
		// Swapped at once here; the engine swaps scenes at the start of the next frame.
		CCScene old = runningScene;
		if (old != null) {
			old.onExit();
			old.cleanup();
		}
		runningScene = scene;
		scene.onEnter();
	}

	/** Stops game time (timers and actions); touches still arrive. */
	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	public boolean getIsPaused() {
		return paused;
	}

	/** No node takes keys: the key counts as handled. */
	public boolean onKeyDown(KeyEvent event) {
		return true;
	}

	/** Ends the running scene and the loop; the director can then run a scene again. */
	public void end() {
		if (handler != null)
			handler.removeCallbacks(frame);
		if (runningScene != null) {
			runningScene.onExit();
			runningScene.cleanup();
			runningScene = null;
		}
		paused = false;
		CCTouchDispatcher.sharedDispatcher().removeAllDelegates();
	}

	private long frameMillis() {
		return Math.max(1, Math.round(animationInterval * 1000));
	}

	private void mainLoop() {
		handler.postDelayed(frame, frameMillis());
		long now = SystemClock.uptimeMillis();
		float dt = (now - lastTime) / 1000f;
		lastTime = now;
		if (paused || runningScene == null)
			return;
		ArrayList<CCNode> nodes = new ArrayList<CCNode>();
		((CCNode) runningScene).collect(nodes);
		for (CCNode n : nodes)
			n.tickTimers(dt);
		for (CCNode n : nodes)
			n.tickActions(dt);
	}
}
