/*
 * Draws the in-game heads-up display along one header row: an animated coin, the score, a distance
 * counter, lives, a pause button, an oxygen bar with a warning glow, and a hidden info label. The
 * constructor reads the shared GameLogicLayer for its starting text, and the game later pushes
 * changes through the setters, which rebuild each string from that same object. Short-lived effect
 * sprites and labels remove themselves through callbacks that cocos2d finds by method-name string,
 * so renaming those methods breaks the effects.
 */
package ait.vn.layer;

import ait.vn.kingfisher.ConstantsKf;
import ait.vn.manager.PauseManager;
import ait.vn.models.Oxygen;
import ait.vn.utils.ImageLoadCache;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class HudLayer extends CCNode{
	/**
	 * X offsets scale with scale_ratio_x and the header height with scale_ratio; distance, pause
	 * and oxygen use their offsets measured back from the right screen edge.
	 */
	private static final float _coinX = 35*ConstantsKf.scale_ratio_x;
	private static final float _pointX = 95*ConstantsKf.scale_ratio_x;
	private static final float _lbLostD = 190*ConstantsKf.scale_ratio_x;
	private static final float _iconX = 280*ConstantsKf.scale_ratio_x;
	private static final float _lifeX = 310*ConstantsKf.scale_ratio_x;
	private static final float _oxygenX = 290*ConstantsKf.scale_ratio_x;
	private static final float _distanceX = 200*ConstantsKf.scale_ratio_x;
	private static final float _pauseX = 50*ConstantsKf.scale_ratio_x;
	private static final float _headerY = 450*ConstantsKf.scale_ratio;
    float scale = ConstantsKf.scale_ratio*0.7f;
    public float width,height;
    GameLogicLayer gameLogic;
    CCSprite coinSprite;
    CCBitmapFontAtlas scoreLabel;
    CCBitmapFontAtlas bonusPointLabel;
    CCBitmapFontAtlas lostDLabel;
    CCBitmapFontAtlas distanceLabel;
    CCSprite lifeSprite;
    CCBitmapFontAtlas lifeLeftLabel;
    CCMenuItemImage pauseMenu;
    ArrayList <CCSpriteFrame> spriteFrames;
    CGSize winSize;
    CCTexture2D text;
    CCBitmapFontAtlas doubleCointFishLabel;
    CCSprite coinSp;
    CCSprite oxyWarning;
    Oxygen oxygen;
    
    /**
     * gameLogic must already hold hasBoss, the level targets and lifeLeft, because the labels are
     * built from them here.
     */
    public HudLayer(GameLogicLayer gameLogic){
    	
		 this.gameLogic=gameLogic;
		 spriteFrames =ImageLoadCache.shareImgCache().getConfig("coint");
		 coinSprite=CCSprite.sprite(spriteFrames.get(0));
		 coinSprite.setScale(scale);
		 coinSprite.setPosition(_coinX, _headerY);
		 addChild(coinSprite);
		 // Each coin frame shows for 0.4 s, and the loop repeats forever.
		 CCAnimation animation = CCAnimation.animation("walk", 0.4f,spriteFrames);
		 CCAction action = CCRepeatForever.action(CCAnimate.action(animation, false));
		 coinSprite.runAction(action);
		 
		 // Boss levels show only the raw score; other levels show "score/target", for example
		 // "0/50" when requireScoreLevel is 50.
		 if(!gameLogic.hasBoss)
			scoreLabel=CCBitmapFontAtlas.bitmapFontAtlas("0/"+gameLogic.requireScoreLevel, "fontScoreAndoid.fnt");
		 else
			scoreLabel=CCBitmapFontAtlas.bitmapFontAtlas("0", "fontScoreAndoid.fnt");
		 scoreLabel.setScale(scale*0.7f);
		 scoreLabel.setPosition(_pointX, _headerY);
		 // Anchor (0, 0.5) pins the left edge, so longer strings grow rightward instead of
		 // spreading around the x position.
		 scoreLabel.setAnchorPoint(0,0.5f);
		 addChild(scoreLabel);
		 
		 lostDLabel=CCBitmapFontAtlas.bitmapFontAtlas("Lost Direction", "fontScoreAndoid.fnt");
		 lostDLabel.setScale(scale*0.7f);
		 lostDLabel.setVisible(false);
		 lostDLabel.setPosition(_lbLostD, _headerY);		 
 		 addChild(lostDLabel);
 		 
		 distanceLabel=CCBitmapFontAtlas.bitmapFontAtlas("0/"+gameLogic.requireDistanceLevel+" m ", "fontScoreAndoid.fnt");
		 distanceLabel.setScale(scale*0.7f);
		 distanceLabel.setAnchorPoint(0,0.5f);
		 distanceLabel.setPosition(ConstantsKf.WIDTH_SCREEN-_distanceX, _headerY);
		 addChild(distanceLabel);
		 // The distance counter is hidden on the level numbered NUM_LV.
		 if(GameLogicLayer.level==ConstantsKf.NUM_LV)
			 distanceLabel.setVisible(false);		 
		 
		 lifeSprite=CCSprite.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame("Icon_life.png"));
		 lifeSprite.setScale(scale);
		 addChild(lifeSprite);
		 lifeSprite.setPosition(_iconX, _headerY);
		 lifeLeftLabel=CCBitmapFontAtlas.bitmapFontAtlas(" x "+gameLogic.lifeLeft, "fontScoreAndoid.fnt");
		 lifeLeftLabel.setScale(scale*0.7f);
		 addChild(lifeLeftLabel);
		 lifeLeftLabel.setAnchorPoint(0, 0.5f);
		 lifeLeftLabel.setPosition(_lifeX, _headerY);		 
		 // The string "gotoPause" is the callback name and must match the method below.
		 pauseMenu = CCMenuItemImage.item("menu/Pause_bt.png","menu/Pause_bt.png",this ,"gotoPause" );
		 CCMenu pause=CCMenu.menu(pauseMenu);
		 pause.setPosition(ConstantsKf.WIDTH_SCREEN-_pauseX, _headerY);
		 pauseMenu.setScale(scale);
		 addChild(pause);
		 
		 // The warning glow sits at the oxygen bar's position and starts fully transparent; only
		 // setBlinkOxygen makes it visible.
		 oxyWarning =new CCSprite("menu/oxyEffect.png");
		 oxyWarning.setPosition(ConstantsKf.WIDTH_SCREEN-_oxygenX, _headerY+5*ConstantsKf.scale_ratio);
		 oxyWarning.setScale(scale);
		 oxyWarning.setOpacity(0);
		 addChild(oxyWarning);;
		 //oxygen
		 oxygen=new Oxygen("menu/Oxy_bar1.png","menu/Oxy_bar2.png");
		 oxygen.setPosition(ConstantsKf.WIDTH_SCREEN-_oxygenX, _headerY+5*ConstantsKf.scale_ratio);
		 oxygen.setValue(100f);
		 oxygen.setScale(scale);
		 addChild(oxygen);
    }
    //treasure coint
    public void addCointTreasure(int score){
		 CCBitmapFontAtlas cointTreasure=CCBitmapFontAtlas.bitmapFontAtlas(Integer.toString(score), "fontScoreAndoid.fnt");
		 cointTreasure.setScale(scale*0.7f);
		 cointTreasure.setPosition(coinSprite.getPosition().x,coinSprite.getPosition().y-(30*ConstantsKf.scale_ratio));
		 addChild(cointTreasure);
		 cointTreasure.runAction(CCSequence.actions(
				 	CCSpawn.actions(CCFadeIn.action(0.2f), CCScaleTo.action(0.4f, scale)),
				  	CCScaleTo.action(0.5f, scale*0.7f),
				  	CCCallFuncN.action(this, "removeCointTreasure")			  			
		 		  ));
    }
    /**
     * Receives the animated label from CCCallFuncN and detaches it with cleanup so its actions
     * stop.
     */
    public void removeCointTreasure(Object sender){
    	((CCNode)sender).removeFromParentAndCleanup(true);
    }
    //add icon -1 heart
    public void runAnimSOS(){              	   
    	// Half the content size is added to the position to get the kingfisher's centre.
    	CGPoint posSoul= CGPoint.ccp(gameLogic.kingfisher.getPosition().x+ gameLogic.kingfisher.getContentSize().getWidth()/2
    								,gameLogic.kingfisher.getPosition().y+gameLogic.kingfisher.getContentSize().getHeight()/2);
    	CCSprite soul=CCSprite.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame("Soul_kingfisher.png"));
    	soul.setScale(scale*0.8f);
    	soul.setAnchorPoint(1,0);
    	soul.setPosition(posSoul); 
    	addChild(soul);    	
    	float dist=CGPoint.ccpDistance(posSoul, CGPoint.ccp(_lifeX,_headerY));
    	int velocity=200;
    	float dura=dist/velocity;
    	// Scaling, fading and moving run in parallel with one duration, so the soul fades out
    	// exactly as it reaches the life label.
    	CCSpawn spawn=CCSpawn.actions(CCScaleTo.action(dura, 0.6f*scale), CCFadeOut.action(dura),CCMoveTo.action(dura, CGPoint.ccp(_lifeX, _headerY)));
    	CCCallFuncN callND=CCCallFuncN.action(this, "callDecreaseLife");
    	soul.runAction(CCSequence.actions(spawn,callND));
    }
    /**
     * Only removes the finished soul sprite; the lives text changes through setLifeLabel.
     */
    public void callDecreaseLife(Object sender){
    	((CCNode)sender).removeFromParentAndCleanup(true);
    }
    public void removeDoubleFishCoint(){
    	doubleCointFishLabel.removeFromParentAndCleanup(true);
    }
    //double coint
    public void runAnimCoint(){
    	CCAnimation animationDefault=CCAnimation.animation("default", 0.1f,spriteFrames);
    	CCAnimate actionAnim=CCAnimate.action(0.5f, animationDefault,false);
    	CCSequence action=CCSequence.actions(actionAnim,CCCallFunc.action(this, "restoreDefault"));
    	coinSp.runAction(action);
    }
    
    public void restoreDefault(){
    	coinSp.setTexture(text);
    }
    
    /**
     * Uses the same format as the constructor so the text stays consistent between the start and
     * later updates.
     */
    public void setScoreLabel(int score){
    	if(!gameLogic.hasBoss)
    		scoreLabel.setString(score+"/"+gameLogic.requireScoreLevel);
    	else
    		scoreLabel.setString(score+"");
    }
    public void setDistanceLabel(int distance){
    	distanceLabel.setString(distance+"/"+gameLogic.requireDistanceLevel+" m ");
    }
    public void setLifeLabel(){
    	lifeLeftLabel.setString(" x "+gameLogic.lifeLeft);
    }
    /**
     * Ignored while a popup is open or the director is already paused, so repeated taps pause only
     * once.
     */
    public void gotoPause(Object sender){
    	if(!gameLogic.hasPopUp&&!CCDirector.sharedDirector().getIsPaused())
    		PauseManager.pause();
    }
    //oxigen
    public void setOxigen(float percent){
    	oxygen.setValue(percent);
    }
    public float getOxigen(){
    	return oxygen.getValue();
    }  
    /**
     * The glow is opaque on every tick except multiples of 16. For example, tick 32 hides it and
     * tick 33 shows it, which gives a periodic flicker.
     */
    public void setBlinkOxygen(int tick){
    	if(tick%16!=0)
    		oxyWarning.setOpacity(255);
    	else
    		oxyWarning.setOpacity(0);
    }
    public CGPoint getPosCointSp(){   	    	
    	return coinSprite.getPosition();
    }
    /**
     * Returns the point directly below the coin, one scaled sprite height down.
     */
    public CGPoint getPosX2(){
    	return CGPoint.ccp(coinSprite.getPosition().x, coinSprite.getPosition().y-coinSprite.getContentSize().height*coinSprite.getScale()); 
    }
    public CGPoint getPosScoreLabel(){
    	return scoreLabel.getPosition();
    }
    public CGPoint getPoslifeSprite(){
		return 	lifeSprite.getPosition();
	}
    /**
     * The text changes only when the label is shown; hiding keeps the last string.
     */
    public void showInfoLb(boolean visible,String info){
    	 if(visible){
    		 lostDLabel.setString(info);
    		 lostDLabel.setVisible(true);  		 
    	 }    	
    	 else{
    		 lostDLabel.setVisible(false);
    	 }
    }
}
