/*
 * Builds the cocos2d popup shown when a level ends, either as a completion summary or a "Try
 * again" screen, with home, replay and feedback buttons on a shared background sprite. On
 * completion it saves the run through DatabasePreferences, fades in a title and then hands off to
 * runScale (or runAllLvComp on the last level) through a CCCallFuncN callback. If the run beat the
 * stored heart record, runScale starts a scheduled chain: delayBeforeBoom flies one coin label per
 * extra heart, removeParticle counts arrivals, then delayAfterTotalScoreBoom and runAnimScore
 * count the total up before addCointP and rateGame finish. The counters countNumBonus,
 * countRemove, score and scoreUpdate carry state between these scheduled callbacks.
 */
package ait.vn.layer;

import ait.vn.cocos2d.CCParticleSystemCustomize;
import ait.vn.cocos2d.CCQuadParticleSystemCustomize;
import ait.vn.kingfisher.ConstantsKf;
import ait.vn.manager.DatabasePreferences;
import ait.vn.manager.SceneManager;
import ait.vn.models.FeedbackAnim;
import ait.vn.models.ParticlePointEmitter;
import ait.vn.ordyBird.KingfisherActivity;
import ait.vn.utils.Internet;
import ait.vn.utils.ParticleData;
import ait.vn.utils.PostFacebook;
import ait.vn.utils.RateGame;
import ait.vn.utils.Utilities;

import android.app.Activity;
import android.widget.Toast;

import java.io.IOException;
import java.util.HashMap;

import org.cocos2d.actions.ease.CCEaseIn;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCBezierTo;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.types.CCBezierConfig;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;
import org.json.JSONException;

public class CompleteorDieLayer extends CCColorLayer { 
	public static final int COP_LAYER = 1;//tag set on this layer
	private static final float TIME_BOOM_TOTALSCORE = 0.5f;
	private static final float _DURA_P = 1.0f;
	/**
	 * Bonus bookkeeping shared by the scheduled callbacks: countNumBonus counts launched coin
	 * labels, countRemove counts arrived ones, and both stop at numTimeFly.
	 */
	int stage, level, numScoreBeforeBonus, countNumBonus, countRemove;
	int highestLife, highestCoint, scoreBonus;
	byte numTimeFly;
	boolean isRunBonus;
	CCParticleSystemCustomize _pLevelComp, _pCointR;
	int numHeart, numScores, timePlay;
	private float SCALE_COINT;
	CCLabel[] cointBonus;
	/**
	 * Layout coordinates in bgPopUp's space: three icon rows by Y, current and highest columns by
	 * X, label offset from icon, and button row.
	 */
	int posY_l1 = 228, posY_l2 = 190, posY_l3 = 150;
	int posX_c1 = 180, posX_c2 = 416, delta_x = 33, posY_btn = 98;
	int posX_btn1 = 256, posX_btn2 = 412, posX_btn3 = 568;
	/**
	 * scoreUpdate is the bonus still to add and score the total currently displayed while
	 * runAnimScore counts up.
	 */
	int scoreUpdate, score;
	float scale;
	CCSprite bgPopUp, iconLife, iconTotalCoints;
	CCBitmapFontAtlas ccScoreStage;
	PostFacebook postFb;
	/**
	 * These three arrays are sized numTimeFly in the constructor and indexed by countNumBonus or
	 * countRemove, one entry per flying bonus coin.
	 */
	ParticlePointEmitter[] _pCointEmitter;
	CCParticleSystemCustomize[] _pIconLifeBoom;
	CCParticleSystemCustomize[] _pTotalScoreBoom;
	/**
	 * Chooses between the completion and death layouts by _kindStage; _kindOfDie only changes the
	 * message on the death path.
	 */
	protected CompleteorDieLayer(ccColor4B color, ConstantsKf.KIND_STAGE _kindStage, ConstantsKf.KIND_OF_DIE _kindOfDie, int numScores, int numHeart, int stage, int level, int timePlay) {
		super(color);
		
		this.stage = stage;
		this.level = level;
		this.numHeart = numHeart;
		this.numScores = numScores;
		this.timePlay = timePlay;
				
    	// Both factors are 1 when scale_ratio is below 1 and 0.5 otherwise, so a ratio of 2 gives
    	// labels a final scale of 0.5 * 2 = 1.
    	if (ConstantsKf.scale_ratio < 1)
    		SCALE_COINT = 1;
    	else
    		SCALE_COINT = 0.5f;
    	if (ConstantsKf.scale_ratio < 1)
    		scale = 1.0f;
    	else
    		scale = 0.5f;
		
		bgPopUp = BackgroundLayer.getItemCenterBg("Bg_popup.png");
    	addChild(bgPopUp);
    	
    	CGPoint posBigText = CGPoint.ccp(395, 290);
    	
    	if ( _kindStage == ConstantsKf.KIND_STAGE.COMPLETE_STAGE)
    	{
			// Particle systems are built up front and only added to the scene later from runScale,
			// runAllLvComp or addCointP.
			_pLevelComp = CCQuadParticleSystemCustomize.particleSystemFromPlist(ParticleData.getParticleData("particles/lvComplete.plist"), "particles");
    		_pLevelComp.setAutoRemoveOnFinish(true);
			_pLevelComp.setDuration(0.2f);
    		_pLevelComp.setPosition(posBigText);
    		
    		_pCointR = CCQuadParticleSystemCustomize.particleSystemFromPlist(ParticleData.getParticleData("particles/cointTreasureP.plist"), "particles");
    		_pCointR.setAutoRemoveOnFinish(true);
			_pCointR.setDuration(_DURA_P);
    		
    		// Runs before onLevelComplete below so the comparison uses the records stored before
    		// this run's numbers are handed over.
    		compareToBonus();
    		
    		if (isRunBonus)
    		{
    			// One emitter and two burst systems per extra heart, since delayBeforeBoom and
    			// removeParticle each consume one entry per tick.
    			_pCointEmitter = new ParticlePointEmitter[numTimeFly];
    			_pIconLifeBoom = new CCParticleSystemCustomize[numTimeFly];
    			_pTotalScoreBoom = new CCParticleSystemCustomize[numTimeFly];
    			for(int i = 0; i < numTimeFly; i++)
        		{
    				Utilities.log("ppppp111");
    				_pCointEmitter[i] = ParticlePointEmitter.createNode();
    				_pCointEmitter[i].setAutoRemoveOnFinish(true);
    				
    				Utilities.log("ppppp22");
        			HashMap<String, Object> plistBinh = ParticleData.getParticleData("particles/iconLifeBoom.plist"); 
					_pIconLifeBoom[i] = CCQuadParticleSystemCustomize.particleSystemFromPlist(plistBinh, "particles");
					_pIconLifeBoom[i].setAutoRemoveOnFinish(true);
					_pIconLifeBoom[i].setDuration(0.4f);
					
					Utilities.log("ppppp33");
					plistBinh = ParticleData.getParticleData("particles/boomParticle111.plist"); 
					_pTotalScoreBoom[i] = CCQuadParticleSystemCustomize.particleSystemFromPlist(plistBinh, "particles");
					_pTotalScoreBoom[i].setAutoRemoveOnFinish(true);
					_pTotalScoreBoom[i].setDuration(TIME_BOOM_TOTALSCORE);
        		}
    		}
    		    		
    		DatabasePreferences.getInstance().onLevelComplete(stage, level, numHeart, numScores);
    		// Levels below NUM_LV get the full summary with a Next button; the last level shows a
    		// closing message and no coin details.
    		if (level < ConstantsKf.NUM_LV){       		
    			CCBitmapFontAtlas ccScore = CCBitmapFontAtlas.bitmapFontAtlas("Level " + level + " Completed", "fontLine2.fnt");
    			ccScore.setScale(ConstantsKf.SCALE_FONT * ConstantsKf.scale_ratio * scale);
	    		ccScore.setPosition(posBigText);
	    		ccScore.setOpacity(0);
	    		// The title starts transparent; runScale runs only after the 0.4 second fade,
	    		// receiving this label as its argument.
	    		ccScore.runAction(CCSequence.actions(CCFadeIn.action(0.4f), CCCallFuncN.action(this, "runScale")));
	    		bgPopUp.addChild(ccScore);
	    		
	    		add3Menu(true);
	    		
	    		addShareFb();
	    		
	    		// The "Highest" labels built here read the store after onLevelComplete has been
	    		// called.
	    		addDetailedCoint(stage, level);
    		} else {
			    //last level
			    CCBitmapFontAtlas ccScore = CCBitmapFontAtlas.bitmapFontAtlas("Congratulations !", "fontLine2.fnt");
			    ccScore.setScale(ConstantsKf.SCALE_FONT * ConstantsKf.scale_ratio * scale);
			    ccScore.setPosition(posBigText);
			    ccScore.setOpacity(0);
			    ccScore.runAction(CCSequence.actions(CCFadeIn.action(0.4f), CCCallFuncN.action(this, "runAllLvComp")));
			    bgPopUp.addChild(ccScore);
			    int offsetPosY = 50;
				int deltaRow = 30;
			    CCLabel ccText1 = CCLabel.makeLabel("You have overthrown the fierce ", "gomarice_chocolate.ttf", 24f);
	    		ccText1.setPosition(posBigText.x , posBigText.y - offsetPosY);
	    		ccText1.setColor(ccColor3B.ccBLACK);
	    		bgPopUp.addChild(ccText1);
	    		
	    		CCLabel ccText2 = CCLabel.makeLabel("boss and unlock all the levels", "gomarice_chocolate.ttf", 24f);
	    		ccText2.setPosition(posBigText.x , posBigText.y - offsetPosY - deltaRow);
	    		ccText2.setColor(ccColor3B.ccBLACK);
	    		bgPopUp.addChild(ccText2);
	    		
	    		CCLabel ccText3 = CCLabel.makeLabel("of the current stage.", "gomarice_chocolate.ttf", 24f);
	    		ccText3.setPosition(posBigText.x , posBigText.y - offsetPosY - 2*deltaRow);
	    		ccText3.setColor(ccColor3B.ccBLACK);
	    		bgPopUp.addChild(ccText3);
			    
			    add3Menu(false);
			    
			    addShareFb();
			}	
    	} else {
    		//player died
    		int offsetPosY = 80;
    		// The death title omits the extra scale factor used by the completion titles.
    		CCBitmapFontAtlas ccScore = CCBitmapFontAtlas.bitmapFontAtlas("Try again", "fontLine2.fnt");
    		ccScore.setScale(ConstantsKf.SCALE_FONT * ConstantsKf.scale_ratio );
    		ccScore.setPosition(posBigText);
    		bgPopUp.addChild(ccScore);
    		
    		if (_kindOfDie == ConstantsKf.KIND_OF_DIE.NOT_ENOUGH_COINS){
	    		CCLabel ccText1 = CCLabel.makeLabel("Collect more coins to pass this level ", "gomarice_chocolate.ttf", 24f);
	    		ccText1.setPosition(posBigText.x , posBigText.y - offsetPosY);
	    		ccText1.setColor(ccColor3B.ccBLACK);
	    		bgPopUp.addChild(ccText1);
    		} else {
	    		String text[] = {"Try harder! The crew is waiting for you!",
	    	    	 "Don't ever give up! Ithaca is right ahead!", "Overcome this challenge and prove your strength!", 
	    	    	 "Be careful, my dear Troy hero!" };
	    	    	int index = Utilities.randInRange(text.length - 1, 0);
	    		CCLabel ccText1 = CCLabel.makeLabel(text[index], "gomarice_chocolate.ttf", 24f);
	    		ccText1.setPosition(posBigText.x , posBigText.y - offsetPosY);
	    		ccText1.setColor(ccColor3B.ccBLACK);
	    		bgPopUp.addChild(ccText1);
    		}    		
    		
		    add3Menu(false);
    	}
    	
		setTag(COP_LAYER);	
	}

	/**
	 * The color 50,50,0 with alpha 100 of 255 gives a translucent dark tint behind the popup.
	 */
	public static CCLayer layer(ConstantsKf.KIND_STAGE _kindStage, ConstantsKf.KIND_OF_DIE _kindOfDie, int numScores, int numHeart, int stage, int level, int timePlay) { 
		return new CompleteorDieLayer(ccColor4B.ccc4(50, 50, 0, 100), _kindStage, _kindOfDie, numScores, numHeart, stage, level, timePlay);
	}
	
	/**
	 * Left column shows this run's values (filled in by runScale), right column the stored highest
	 * values; iconLife and iconTotalCoints are kept as fields because the bonus animation starts
	 * at one and ends at the other.
	 */
	private void addDetailedCoint(int stage, int level)
	{
		iconLife = CCSprite.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame("Icon_life.png"));
		iconLife.setPosition(posX_c1, posY_l1);
		iconLife.setScale(0.5f);
    	bgPopUp.addChild(iconLife);
    	
    	CCSprite icon4 = CCSprite.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame("Icon_life.png"));
    	icon4.setPosition(posX_c2, posY_l1);
    	icon4.setScale(0.5f);
    	bgPopUp.addChild(icon4);
    	    	
    	CCSprite icon1 = CCSprite.sprite("menu/Fish_coin.png");
    	icon1.setPosition(posX_c1, posY_l2);
    	bgPopUp.addChild(icon1);
    	
    	CCSprite icon3 = CCSprite.sprite("menu/Fish_coin.png");
    	icon3.setPosition(posX_c2, posY_l2); 
    	bgPopUp.addChild(icon3);
    	
    	iconTotalCoints = CCSprite.sprite("menu/Fish_coin.png");
    	iconTotalCoints.setPosition(posX_c1, posY_l3); 
    	bgPopUp.addChild(iconTotalCoints);    	
    	
    	CCBitmapFontAtlas ccHeartHighestLabel = CCBitmapFontAtlas.bitmapFontAtlas("Highest: " +  DatabasePreferences.getInstance().getHeartForLevel(stage, level), "fontScoreAndoid.fnt");
    	ccHeartHighestLabel.setPosition(icon4.getPosition().x + delta_x, icon4.getPosition().y);
    	ccHeartHighestLabel.setAnchorPoint(0.0f, 0.5f);
    	ccHeartHighestLabel.setScale(SCALE_COINT * ConstantsKf.scale_ratio);
	    bgPopUp.addChild(ccHeartHighestLabel);
    	
    	CCBitmapFontAtlas ccScoreHighestLabel = CCBitmapFontAtlas.bitmapFontAtlas("Highest: " +  DatabasePreferences.getInstance().getScoreForLevel(stage, level), "fontScoreAndoid.fnt");
    	ccScoreHighestLabel.setPosition(icon3.getPosition().x + delta_x, icon3.getPosition().y);
    	ccScoreHighestLabel.setAnchorPoint(0.0f, 0.5f);
    	ccScoreHighestLabel.setScale(SCALE_COINT * ConstantsKf.scale_ratio);
	    bgPopUp.addChild(ccScoreHighestLabel);
	}
	
	private void addShareFb()
	{
		CCMenuItemImage facebookMenu = CCMenuItemImage.item("test/shareBt.png", "test/shareBtHover.png", this, "gotoFacebook");
		// The top-right anchor makes the position 163,274 the button's upper right corner.
		facebookMenu.setAnchorPoint(1.0f, 1.0f);
		CCMenu menuFacebook = CCMenu.menu(facebookMenu);
    	menuFacebook.setPosition(278 - 115, 274);
    	bgPopUp.addChild(menuFacebook);
	}
	
	/**
	 * Example: stored hearts 1 and numHeart 3 give isRunBonus true, numTimeFly 2 and scoreBonus 2
	 * * HEART_COINT. If numHeart is not higher, isRunBonus stays false and no bonus arrays are
	 * built.
	 */
	private void compareToBonus()
	{
		highestLife = DatabasePreferences.getInstance().getHeartForLevel(stage, level);
		highestCoint = DatabasePreferences.getInstance().getScoreForLevel(stage, level);
		if (numHeart > DatabasePreferences.getInstance().getHeartForLevel(stage, level))
		{
			isRunBonus = true;
			// The difference is cast to byte, so numTimeFly is only meaningful while it fits that
			// range.
			numTimeFly =  (byte) (numHeart - DatabasePreferences.getInstance().getHeartForLevel(stage, level));
			Utilities.log("10/5 numTimeFly" +  numTimeFly);
			scoreBonus = numTimeFly * ConstantsKf.HEART_COINT;
		}
		// Example: 120 coins this run against a stored 100 adds 20 to the stage total; a lower or
		// equal score leaves the stage total as stored.
		int scoreAddition =  numScores - DatabasePreferences.getInstance().getScoreForLevel(stage, level);
		numScoreBeforeBonus = DatabasePreferences.getInstance().getScoreForStage(stage);
		if (scoreAddition > 0)
		{
			numScoreBeforeBonus +=  scoreAddition;
		}
		Utilities.log("heheh numScoreBeforeBonus " +  numScoreBeforeBonus);
	}
	
	/**
	 * Final-level counterpart of runScale: it only adds the completion particles and pulses the
	 * title, so no bonus chain is scheduled here even when isRunBonus is set.
	 */
	public void runAllLvComp(Object obj){
		bgPopUp.addChild(_pLevelComp);
		CCBitmapFontAtlas bm = (CCBitmapFontAtlas) obj;
		bm.runAction(CCSequence.actions(CCScaleTo.action(0.4f, ConstantsKf.SCALE_FONT * ConstantsKf.scale_ratio * 1.2f), 
				CCScaleTo.action(0.4f, ConstantsKf.SCALE_FONT * ConstantsKf.scale_ratio)));
	}
	
	/**
	 * Unscheduling first makes this a one-shot callback; the rating prompt is only considered
	 * after level 4.
	 */
	public void rateGame(float d){
		unschedule("rateGame");
		
		if (level > 4){
			RateGame.app_launched(CCDirector.sharedDirector().getActivity(), CCDirector.sharedDirector().getActivity());
		}
	}
	/**
	 * Callback from the title's fade; obj is that title. It shows this run's hearts and coins
	 * beside the left-column icons with a fade and pulse, then creates ccScoreStage, which
	 * addCointP and setCoints require to exist.
	 */
	public void runScale(Object obj){
		
		bgPopUp.addChild(_pLevelComp);
    	
    	CCBitmapFontAtlas ccHeartLabel = CCBitmapFontAtlas.bitmapFontAtlas(Integer.toString(numHeart), 
	    		"fontScoreAndoid.fnt");
    	ccHeartLabel.setPosition(posX_c1 + delta_x, posY_l1);
    	ccHeartLabel.setAnchorPoint(0.0f, 0.5f);
    	ccHeartLabel.setScale(SCALE_COINT * ConstantsKf.scale_ratio);
    	ccHeartLabel.runAction(CCSequence.actions(CCFadeIn.action(0.2f),
    			CCScaleTo.action(0.2f, SCALE_COINT * ConstantsKf.scale_ratio * 1.5f),
    			CCScaleTo.action(0.2f, SCALE_COINT * ConstantsKf.scale_ratio)));
    	bgPopUp.addChild(ccHeartLabel);
    	    	
    	CCBitmapFontAtlas ccScoreLabel = CCBitmapFontAtlas.bitmapFontAtlas(Integer.toString(numScores), 
	    		"fontScoreAndoid.fnt");
    	ccScoreLabel.setPosition(posX_c1 + delta_x, posY_l2);
    	ccScoreLabel.setAnchorPoint(0.0f, 0.5f);
    	ccScoreLabel.setScale(SCALE_COINT * ConstantsKf.scale_ratio);
	    bgPopUp.addChild(ccScoreLabel);
    	ccScoreLabel.runAction(CCSequence.actions(CCFadeIn.action(0.2f),
    			CCScaleTo.action(0.2f, SCALE_COINT * ConstantsKf.scale_ratio * 1.5f),
    			CCScaleTo.action(0.2f, SCALE_COINT * ConstantsKf.scale_ratio)));
		CCBitmapFontAtlas bm = (CCBitmapFontAtlas) obj;
		bm.runAction(CCSequence.actions(CCScaleTo.action(0.4f, ConstantsKf.SCALE_FONT * ConstantsKf.scale_ratio * 1.2f), 
				CCScaleTo.action(0.4f, ConstantsKf.SCALE_FONT * ConstantsKf.scale_ratio)));
	    
	    // With a bonus, the total first shows the pre-bonus value and delayBeforeBoom fires every
	    // 0.6 seconds; without one, the coin particle is added immediately.
	    if (isRunBonus)
	    { 
	    	Utilities.log("aaaaaaa");
	    	//delayBeforeBoom	    	
	    	schedule("delayBeforeBoom", 0.6f);

			ccScoreStage = CCBitmapFontAtlas.bitmapFontAtlas("Total: " + numScoreBeforeBonus, "fontScoreAndoid.fnt");
	    	ccScoreStage.setScale(SCALE_COINT * ConstantsKf.scale_ratio);
			ccScoreStage.setPosition(posX_c1 + delta_x, posY_l3);
			ccScoreStage.setAnchorPoint(0.0f, 0.5f);
			bgPopUp.addChild(ccScoreStage);

	    } else {
	    	Utilities.log("bbbbbbb");
	    	ccScoreStage = CCBitmapFontAtlas.bitmapFontAtlas("Total: " + numScoreBeforeBonus, "fontScoreAndoid.fnt");
	    	ccScoreStage.setScale(SCALE_COINT * ConstantsKf.scale_ratio);
			ccScoreStage.setPosition(posX_c1 + delta_x, posY_l3);
			ccScoreStage.setAnchorPoint(0.0f, 0.5f);
			bgPopUp.addChild(ccScoreStage);
			addCointP(); 
	    }
	}
	
	/**
	 * Each tick pulses iconLife, bursts a particle there, and launches a label showing HEART_COINT
	 * along a 2.5 second eased Bezier path to iconTotalCoints, ending in removeParticle.
	 */
	public void delayBeforeBoom(float dt)
	{
		CCScaleTo scale = CCScaleTo.action(0.15f, 1.0f);
		CCScaleTo scaleBack = CCScaleTo.action(0.15f, 0.5f);
		iconLife.runAction(CCSequence.actions(scale, scaleBack));
		
    	_pIconLifeBoom[countNumBonus].setPosition(iconLife.getPosition());
    	Utilities.log("22");
		bgPopUp.addChild(_pIconLifeBoom[countNumBonus]);

		Utilities.log("33");
		// scoreBonus / HEART_COINT equals numTimeFly, so the array has one slot per launch.
		cointBonus = new CCLabel[scoreBonus/ConstantsKf.HEART_COINT];
	    cointBonus[countNumBonus] = CCLabel.makeLabel(Integer.toString(ConstantsKf.HEART_COINT), "UTMCaviar.ttf", 27f);
	    cointBonus[countNumBonus].setColor(ccColor3B.ccBLACK);
	    cointBonus[countNumBonus].setPosition(iconLife.getPosition());
    	bgPopUp.addChild(cointBonus[countNumBonus]);
    	// The emitter is a child of the label, so it travels with it and is removed when
    	// removeParticle removes the label.
    	cointBonus[countNumBonus].addChild(_pCointEmitter[countNumBonus]);
    	_pCointEmitter[countNumBonus].setPosition(cointBonus[countNumBonus].getContentSize().width/2, 0);
    	
    	CCBezierConfig bezierConfig = new CCBezierConfig();
		bezierConfig.controlPoint_1 = CGPoint.ccp(395, 350);
		bezierConfig.controlPoint_2 = CGPoint.ccp(510, 190);
		bezierConfig.endPosition = iconTotalCoints.getPosition();
		
		CCBezierTo bezierTo = CCBezierTo.action(2.5f, bezierConfig);
		
		CCEaseIn easein = CCEaseIn.action(bezierTo, 2.0f);
		
		CCSequence seqEmitter = CCSequence.actions(easein, CCCallFuncN.action(this, "removeParticle"));
		cointBonus[countNumBonus].runAction(seqEmitter);
		countNumBonus++;
		// Stopping at numTimeFly keeps countNumBonus inside the arrays built in the constructor.
		if (countNumBonus == numTimeFly)
		{
			unschedule("delayBeforeBoom");
			Utilities.log("10/5 countNumBonus " + countNumBonus +" numTimeFly -1 " + (numTimeFly - 1));
		}
	}
	
	/**
	 * sender is the arriving coin label. Arrivals are counted separately from launches because
	 * they land 2.5 seconds after each launch, 0.6 seconds apart.
	 */
	public void removeParticle(Object sender)
	{
		CCNode node = (CCNode) sender;
		node.removeFromParentAndCleanup(true);
		
		CCScaleTo scale = CCScaleTo.action(0.5f, 1.5f);
		CCScaleTo scaleBack = CCScaleTo.action(0.5f, 1.0f);
		iconTotalCoints.runAction(CCSequence.actions(scale, scaleBack));
		
		_pTotalScoreBoom[countRemove].setPosition(iconTotalCoints.getPosition());
		bgPopUp.addChild(_pTotalScoreBoom[countRemove]);
		Utilities.log("10/5 countNumBonus removeParticle : " + countNumBonus);
		countRemove++;
		// After the last arrival the count-up waits TIME_BOOM_TOTALSCORE, the same as the burst
		// duration, and starts from the pre-bonus total with the whole bonus pending.
		if (countRemove == numTimeFly)
		{
			schedule("delayAfterTotalScoreBoom", TIME_BOOM_TOTALSCORE);
			scoreUpdate = scoreBonus;
			score = numScoreBeforeBonus;
		}
	}
	
	/**
	 * One-shot bridge that starts the count-up at 24 ticks per second.
	 */
	public void delayAfterTotalScoreBoom(float dt)
	{
		unschedule("delayAfterTotalScoreBoom");
		schedule("runAnimScore", 1/24.0f);
	}
	
	/**
	 * Step size shrinks as the remainder falls. Example: 1250 drops by 500 twice to 250, by 50
	 * three times to 100, by 10 nine times to 10, then by 1 ten times, 24 ticks or about one
	 * second, ending with score at numScoreBeforeBonus + scoreBonus.
	 */
	public void runAnimScore(float dt)
	{
		if (scoreUpdate > 0)
		{
			if (scoreUpdate > 10000)
			{
				scoreUpdate -= 5000;
				setCoints(score + 5000);
				score += 5000;
			} else if (scoreUpdate > 1000)
			{
				scoreUpdate -= 500;
				setCoints(score + 500);
				score += 500;
			} else if (scoreUpdate > 100)
			{
				scoreUpdate -= 50;
				setCoints(score + 50);
				score += 50;
			} else if (scoreUpdate > 10)
			{
				scoreUpdate -= 10;
				setCoints(score + 10);
				score += 10;
			} else
			{
				scoreUpdate -= 1;
				setCoints(score + 1);
				score ++;
			}
		} else 
		{
			// Once nothing remains, the coin particle and rating prompt follow, as on the
			// non-bonus path.
			addCointP();			
			unschedule("runAnimScore");
			scoreUpdate = 0;
		}
	}
	
	private void addCointP()
	{
		// Places the coin particle right of the total label, then slides it by 15 units per child
		// beyond 7, the length of the "Total: " prefix, so longer totals move it further.
		_pCointR.setPosition(ccScoreStage.getPosition().x + 90*ccScoreStage.getScale(), ccScoreStage.getPosition().y);
		_pCointR.runAction(CCMoveBy.action(_DURA_P,  CGPoint.ccp((ccScoreStage.getChildren().size() - 7) *15*ccScoreStage.getScale(), 0)));
		_pCointR.setScale(ConstantsKf.scale_ratio * 0.3f);
		_pCointR.setAnchorPoint(0.0f, 0.5f);
    	bgPopUp.addChild(_pCointR);
		
		// Rating check runs 1.5 seconds after the coin particle appears.
		schedule("rateGame", 1.5f);
	}
	
	private void setCoints(int coints)
	{
		ccScoreStage.setString("Total: " + coints);
	}
	
	public void gotoNext(Object sender) throws JSONException, IOException{
		// Next level comes from this layer's level field while the stage comes from
		// GameLogicLayer.stage.
		CCScene scene = LoadingGameLayer.scene(level+1, GameLogicLayer.stage);
		SceneManager.go(scene);
	}
	
	public void gotoReplay(Object sender) throws JSONException, IOException{
		// Removes this popup before loading so it does not stay over the replayed level.
		removeFromParentAndCleanup(true);
		CCScene scene = LoadingGameLayer.scene(GameLogicLayer.level, GameLogicLayer.stage);
		SceneManager.go(scene);
	}
	
	public void gotoHome(Object sender){
		CCScene scene = ChooseLevel.scene(ConstantsKf.curStage);
		SceneManager.go(scene);
	}
	
	public void sendFeedBack(Object sender){
		Utilities.log("send mail");
		sendMail();
	}
	
	private void sendMail()
	{
		RateGame.sendMail();
	}

	public void gotoFacebook(Object sender)
	{
		// Taps are ignored while the director is paused.
		if (!CCDirector.sharedDirector().getIsPaused()) {
			final Activity acti = CCDirector.sharedDirector().getActivity();
			
			int numLvPass = Utilities.getNumLevelPassed();
			int coint = numScores;
			int score = DatabasePreferences.getInstance().getScoreForStage(stage);
			// Plural words are chosen only for counts above 1, so a count of 0 reads as singular.
			String textFishCoin = coint > 1 ? "fishcoins" : "fishcoin";
			String textLife = numHeart > 1 ? "lives" : "life";
			String textLevel = numLvPass > 1 ? "levels" : "level";
			String textFishCoin2 = score > 1 ? "fishcoins" : "fishcoin";
		
			final String postText="I just passed level "+level+" with "+coint+" "+ textFishCoin +" and "+numHeart+" "+textLife+". "
					+ "I now have "+score+" "+textFishCoin2+" after "+numLvPass+" "+textLevel+".";
			if(Internet.isOnline(acti,KingfisherActivity.URL_PING_GOOGLE)){
				// Both outcomes are posted to the Android UI thread, since Toast and the Facebook
				// dialog must run there rather than on the cocos2d render thread.
				acti.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// postFb is created on the first online tap and reused afterwards, keeping
						// the text built for that first tap.
						if(postFb==null)postFb = new PostFacebook(acti,postText);
						postFb.connectFb();
					}
				});
				
			}else{
				acti.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(acti, "Can't not share to Facebook. You're offline.", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
	}
	
	/**
	 * Each button is a CCMenu with a plain background item plus a separate icon sprite placed over
	 * it at the same position.
	 */
	private void add3Menu(boolean hasAnotherMenu)
	{
		CCMenuItemImage backMenu1 = CCMenuItemImage.item("menu/Bg_bt.png", 
				"menu/Bg_bt_effect.png", this, "gotoHome");
    	CCMenu menuBack1 = CCMenu.menu(backMenu1);
    	menuBack1.setPosition(posX_btn1, posY_btn);
    	bgPopUp.addChild(menuBack1);
    	CCSprite backSprite1 = CCSprite.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame("Home_bt.png"));
    	backSprite1.setPosition(menuBack1.getPosition());
    	bgPopUp.addChild(backSprite1);
		
		CCMenuItemImage backMenu2 = CCMenuItemImage.item("menu/Bg_bt.png", 
				"menu/Bg_bt_effect.png", this, "gotoReplay");
    	CCMenu menuBack2 = CCMenu.menu(backMenu2);
    	menuBack2.setPosition(posX_btn2, posY_btn);
    	bgPopUp.addChild(menuBack2);
    	CCSprite backSprite2 = CCSprite.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame("Replay_bt.png"));
    	backSprite2.setPosition(menuBack2.getPosition());
    	bgPopUp.addChild(backSprite2);
    	
    	CCMenuItemImage backMenu = CCMenuItemImage.item("menu/Bg_bt.png", 
				"menu/Bg_bt_effect.png", this, "sendFeedBack");
    	CCMenu menuBack = CCMenu.menu(backMenu);
    	menuBack.setPosition(posX_btn3, posY_btn);
    	bgPopUp.addChild(menuBack);
    	
    	CCSprite mailSp = CCSprite.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame("mail.png"));
    	mailSp.setPosition(menuBack.getPosition());
    	bgPopUp.addChild(mailSp);
    	
    	FeedbackAnim fb = new FeedbackAnim();
    	fb.setPosition(30, 45);
    	mailSp.addChild(fb);
		
		// With Next present the three buttons move to 225, 350 and 600 and Next takes 475; icons
		// are re-placed because they copied the old menu positions.
		if (hasAnotherMenu)
		{
			menuBack1.setPosition(225, posY_btn);
			menuBack2.setPosition(350, posY_btn);
			menuBack.setPosition(600, posY_btn);
			backSprite1.setPosition(menuBack1.getPosition());
			backSprite2.setPosition(menuBack2.getPosition());
			mailSp.setPosition(menuBack.getPosition());
			
			CCMenuItemImage backMenu3 = CCMenuItemImage.item("menu/Bg_bt.png", 
					"menu/Bg_bt_effect.png", this, "gotoNext");
	    	CCMenu menuBack3 = CCMenu.menu(backMenu3);
	    	menuBack3.setPosition(475, posY_btn);
	    	bgPopUp.addChild(menuBack3);
			CCSprite backSprite3 = CCSprite.sprite("menu/Next_bt2.png");
	    	backSprite3.setPosition(menuBack3.getPosition());
	    	bgPopUp.addChild(backSprite3);
		}
	}
	
	/**
	 * Removes all children with cleanup, which also stops their running actions, before the base
	 * class exit.
	 */
	public @Override void onExit() {     
		removeAllChildren(true);  
		super.onExit();
	}
}
