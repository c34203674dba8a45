package ait.vn.utils;

import ait.vn.kingfisher.ConstantsKf;

import android.view.MotionEvent;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.protocols.CCTouchDelegateProtocol;
import org.cocos2d.types.CGPoint;

/**
 * Turns raw touches into hold, swipe and end-hold callbacks on the listener.
 */
public class Gesture extends CCNode implements CCTouchDelegateProtocol {

	TouchListener touchGestureDelegate = null;
	MotionEvent flagHold = null;
	MotionEvent flagSwipe = null;
	MotionEvent flagSecondTouch = null;
	boolean holdStarted = false;
	public static interface TouchListener {
		public void startHold();
		public void startSwipe();
		public void endHold();

	}
	
	/**
	 * Time in seconds a touch must stay down before it counts as a hold.
	 */
	public static float thresholdTimeHold = 0.02f;    // khoang thoi gian de xac dinh hold-  neu lon hon t coi nhu hold, nho hon la touch
	
	CGPoint	startHoldPoint =  CGPoint.zero();
	
	public Gesture(TouchListener delegate) {
		setTouchEnabled();
		touchGestureDelegate = delegate;

	}

	public void setTouchEnabled() {
		// Priority -1 with swallowing off lets this see touches before others without stopping
		// them.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this,-1, false);
	}

	public void setTouchDisabled() {
		CCTouchDispatcher.sharedDispatcher().removeDelegate(this);

	}
	private CGPoint locationFromTouch(MotionEvent event) {

		return CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
	}

	public void beginHold(float dt){
		// Unscheduling at once makes the hold fire only once per touch.
		unschedule("beginHold");

		touchGestureDelegate.startHold();
		holdStarted = true;
	}
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		Utilities.log("ccTouchesBegan");
		// A second began event while one touch is tracked goes to flagSecondTouch, and that makes the end
		// event report a swipe.
		if (flagHold == null){
			flagHold = event;
			startHoldPoint = locationFromTouch(event);
			schedule("beginHold", thresholdTimeHold);   // them sau khoang thoi gian la action begin hold
		} else {
			flagSecondTouch = event;
		}

		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		Utilities.log("ccTouchesMoved");
		CGPoint curr = locationFromTouch(event);

		float distance = CGPoint.ccpDistance(curr, startHoldPoint);
	
		Utilities.log("move, distance" + distance + " threshold: " + 60* ConstantsKf.scale_ratio);
		// A swipe needs movement above 60 scaled pixels before a hold has started; once holdStarted is
		// set, moving no longer cancels the hold.
		if (distance > 60* ConstantsKf.scale_ratio && holdStarted == false){   // neu khoang cach chuyen dong tren n pixel thi hoat dong swipe, neu chay trong thoi gian nho hon threshold time mac dinh la touch
			flagSwipe = event;
			flagHold = null;
			unschedule("beginHold");

		}


		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		Utilities.log("ccTouchesEnded");
		// Stops a pending hold so a quick tap never reports startHold.
		unschedule("beginHold");
		if (flagHold != null && flagSecondTouch ==null){
			// trong truong hop nay ko co hold, hold event ngay tai thoi diem begin+ end (check flag hold)
			if (holdStarted){
				unschedule("beginHold");
				touchGestureDelegate.endHold();
				

				flagHold = null;
				holdStarted = false;
			}
			flagHold = null;
		} else {

			touchGestureDelegate.startSwipe();  // thuc hien swipe action, hold start tuong tu
			flagSecondTouch = null;
		}

		return true;

	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		Utilities.log("ccTouchesCancelled");
		return ccTouchesEnded(event);
	}
	public void pause() {
		setTouchDisabled();
		pauseSchedulerAndActions();
	}

	public void resume() {
		setTouchEnabled();
		resumeSchedulerAndActions();
	}
}
