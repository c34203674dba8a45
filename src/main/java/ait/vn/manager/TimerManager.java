/*
 * Runs the 15-second countdown for a double-coin bonus. doubleCointFish places a TimeCountDown
 * display on the game layer, turns off the default coin multiplier and schedules timer every 0.025
 * s. timer counts ticks, so 40 ticks make one second; the colon hides at tick 20 and shows again
 * at tick 40. At zero it restores the multiplier, clears the layer's hasx2 flag and removes the
 * display and this node.
 */
package ait.vn.manager;

import ait.vn.kingfisher.ConstantsKf;
import ait.vn.layer.GameLogicLayer;
import ait.vn.models.TimeCountDown;
import ait.vn.utils.Utilities;

import org.cocos2d.nodes.CCNode;

public class TimerManager extends CCNode {
	TimeCountDown countdownTime;
	private GameLogicLayer gameLayer;
	float timerDoubleCointFish = 1;
	int i = 0;
	private int countTimer = 0;
	private int times;
	static final int TIME_ACCELEATE = 1;

	public TimerManager(GameLogicLayer gameLayer) {
		this.gameLayer = gameLayer;
		times = 15;

	}

	public void doubleCointFish(float coinX,float coinY) {
		TimeCountDown countdownTime = new TimeCountDown(times);
		countdownTime.setAnchorPoint(0, 0);
		countdownTime.setPosition(coinX, coinY);
		countdownTime.setScale(ConstantsKf.scale_ratio*0.5f);
		gameLayer.addChild(countdownTime, 20);
		Utilities.setDefaultMulCoint(false);
		this.schedule("timer", 0.025f);
		this.countdownTime = countdownTime;
	}

	public void removeCointFish() {

		gameLayer.removeChild(countdownTime, true);

	}

	public void timer(float dt) {
		
		countTimer ++;
		if (countTimer == 40){
			times --;
			countdownTime.setTime(times);
			countdownTime.setColonVisible(true);
			// Fifteen decrements of 40 ticks at 0.025 s each come to about 15 s before the timer
			// stops.
			if (times == 0) {
				gameLayer.showTimeup();
				Utilities.setDefaultMulCoint(true);
				gameLayer.hasx2 = false;
				countdownTime.removeFromParentAndCleanup(true);
				this.unschedule("timer");
				this.removeFromParentAndCleanup(true);
			}
			countTimer = 0;
		}
		else if (countTimer == 20){
			countdownTime.setColonVisible(false);
		}
	}
}
