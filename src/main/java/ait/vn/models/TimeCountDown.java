/*
 * Countdown clock made of three bitmap-font labels for minutes, colon and zero-padded seconds;
 * setTime splits a second count and redraws the digits, and setColonVisible shows or hides the
 * colon.
 */
package ait.vn.models;

import ait.vn.kingfisher.ConstantsKf;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCBitmapFontAtlas;

public class TimeCountDown extends CCNode {

	CCBitmapFontAtlas minute;
	CCBitmapFontAtlas colon;
	CCBitmapFontAtlas second;
	
	private int secondValue;
	private int minuteValue;
	public TimeCountDown(int seconds){
		// A starting value below 0 or above 600 falls back to 60, so 125 shows 2:05 but 700 shows
		// 1:00.
		if( (seconds<0) | (seconds > 600)){
			seconds = 60;
		}
		minuteValue = seconds/60;
		secondValue = seconds % 60;
		
		minute = CCBitmapFontAtlas.bitmapFontAtlas(Integer.toString(minuteValue), "fontScoreAndoid.fnt");
		minute.setPosition(0,0);
		minute.setAnchorPoint(0,0);
		addChild(minute);
		
		colon = CCBitmapFontAtlas.bitmapFontAtlas(":", "fontScoreAndoid.fnt");
		colon.setPosition(20,0);
		colon.setAnchorPoint(0,0);
		addChild(colon);
		
		if(secondValue < 10){
			second = CCBitmapFontAtlas.bitmapFontAtlas("0"+Integer.toString(secondValue), "fontScoreAndoid.fnt");
		}else{
			second = CCBitmapFontAtlas.bitmapFontAtlas(Integer.toString(secondValue), "fontScoreAndoid.fnt");
		}
		second.setAnchorPoint(0,0);
		second.setPosition(30,0);
		addChild(second);
		
		setScale(ConstantsKf.scale_ratio*0.7f);
	}
	
	public void setTime(int seconds){
		// setTime clamps only at 0, so 700 here shows 11:40 and -3 shows 0:00.
		if(seconds < 0){
			seconds = 0;		}
		
		minuteValue = seconds/60;
		secondValue = seconds % 60;	
		
		display();
	}
	
	private void display(){
		minute.setString(Integer.toString(minuteValue));
		if(secondValue < 10){
			second.setString("0"+Integer.toString(secondValue));
		}else{
			second.setString(Integer.toString(secondValue));
		}
	}
	
	public void setColonVisible(boolean visible){
		colon.setVisible(visible);
	}
	
}
