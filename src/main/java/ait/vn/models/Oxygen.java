/*
 * Oxygen bar sprite: a background image with a progress timer and an icon as children, whose fill
 * follows the value passed to setValue.
 */
package ait.vn.models;

import org.cocos2d.actions.CCProgressTimer;
import org.cocos2d.nodes.CCSprite;

public class Oxygen extends CCSprite {

	public CCProgressTimer spriteFull;
	private float value;
	
	public Oxygen(String filenameBg, String filenameProgress) {
		
		super(filenameBg);	
		spriteFull = CCProgressTimer.progress(filenameProgress);
		spriteFull.setType(2);
		addChild(spriteFull);
		spriteFull.setPosition(88, 24);

		CCSprite spOxygen = CCSprite.sprite("menu/Oxy_bar3.png");
		spOxygen.setPosition(27, 30);
		addChild(spOxygen);
		
	}

	
	public void setValue(float value){
		// Values are clamped to 0 to 100 before reaching the timer, so setValue(130) stores and
		// shows 100 and setValue(-5) stores 0.
		if(value < 0){
			this.value =0;
		}else if(value > 100){
			this.value = 100;
		}else{
			this.value = value;
		}
		spriteFull.setPercentage(this.value);
	}
	
	public float getValue(){
		return value;
	}
}
