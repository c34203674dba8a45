// Stand-in for the cocos2d-android engine: a plain View that draws nothing and hands its touches to CCTouchDispatcher.
package org.cocos2d.opengl;

import org.cocos2d.events.CCTouchDispatcher;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public class CCGLSurfaceView extends View {
	public CCGLSurfaceView(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Dispatched at once here; the engine queues touches for its GL thread.
		CCTouchDispatcher.sharedDispatcher().onTouchEvent(event);
		return true;
	}
}
