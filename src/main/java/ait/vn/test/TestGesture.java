/*
 * Builds a test popup on a translucent color layer. It shows fish-coin icons with the stored
 * highest values for level 1 and fixed sample numbers, then plays a coin-collect effect on each
 * touch. A touch bursts particles at the top-left icon and sends a "300" label with a trailing
 * emitter along a Bézier curve to the total icon. When the curve ends, removeParticle, called by
 * name through CCCallFuncN, removes the label and adds a boom particle there. bgPopUp is the
 * parent of the icons, labels and particles, and both particle systems are built once in the
 * constructor and added on demand.
 */
package ait.vn.test;

import ait.vn.cocos2d.CCParticleSystemCustomize;
import ait.vn.cocos2d.CCQuadParticleSystemCustomize;
import ait.vn.kingfisher.ConstantsKf;
import ait.vn.layer.BackgroundLayer;
import ait.vn.manager.DatabasePreferences;
import ait.vn.models.ParticlePointEmitter;
import ait.vn.utils.JsonReader;

import android.view.MotionEvent;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.ease.CCEaseElasticInOut;
import org.cocos2d.actions.ease.CCEaseIn;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCBezierTo;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.particlesystem.CCParticleSystem;
import org.cocos2d.types.CCBezierConfig;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

public class TestGesture extends CCColorLayer {
	CCSprite sos;
	CCParticleSystemCustomize pointEmitter;
	ParticlePointEmitter pointsEmitter1;
	CCParticleSystemCustomize _pCointR;
	CCParticleSystemCustomize boomPaticle;
	CCSprite test, bgPopUp, iconLife, iconTotalScore;
	CCParticleSystem[] multiParticle;
	CCLabel cointFly;
	private float SCALE_COINT;
	CCParticleSystemCustomize testparticlle12, iconLifeBoom;
	
	public static CCScene scene() {
		CCScene scene = null;
		scene = CCScene.node();

 		// Alpha 150 of 255 lets the scene behind show through the layer's tint.
 		TestGesture layer = new TestGesture(ccColor4B.ccc4(75, 82, 74, 150));
		scene.addChild(layer);    	
    	return scene;
	}
	float scale = 1.0f;
	/**
	 * Popup layout: three rows at y 228, 190 and 150, two icon columns at x 180 and 416, and
	 * labels placed 33 points to the right of their icon.
	 */
	int posY_l1 = 228, posY_l2 = 190, posY_l3 = 150, posX_c1 = 180, posX_c2 = 416, delta_x = 33;
	private static final float _TIME = 0.15f;
	protected TestGesture(ccColor4B colour) {
		super(colour);
		setIsTouchEnabled(true);


		// Labels end up at SCALE_COINT * scale_ratio, so larger screens get half the factor: a
		// ratio of 0.8 gives 0.8, and a ratio of 2 gives 1.0.
		if (ConstantsKf.scale_ratio < 1)
			SCALE_COINT = 1;
		else
			SCALE_COINT = 0.5f;

		if (ConstantsKf.scale_ratio < 1)
			scale = 1.0f;
		else
			scale = 0.5f;
		 
		CCSpriteFrameCache frameCache = CCSpriteFrameCache.sharedSpriteFrameCache();
		// Registers the frames listed in this plist in the shared frame cache.
		frameCache.addSpriteFrames("menu/pauseLayer.plist");

		bgPopUp = BackgroundLayer.getItemCenterBg("Bg_popup.png");
		this.addChild(bgPopUp);

		iconLife = CCSprite.sprite("menu/Fish_coin.png");
		iconLife.setPosition(posX_c1, posY_l1);
		iconLife.setScale(0.5f);
		bgPopUp.addChild(iconLife);
		
		CCSprite icon4 = CCSprite.sprite("menu/Fish_coin.png");
		icon4.setPosition(posX_c2, posY_l1);
		icon4.setScale(0.5f);
		bgPopUp.addChild(icon4);
		
		CCSprite icon1 = CCSprite.sprite("menu/Fish_coin.png");
		icon1.setPosition(posX_c1, posY_l2);
		bgPopUp.addChild(icon1);

		CCSprite icon3 = CCSprite.sprite("menu/Fish_coin.png");
		icon3.setPosition(posX_c2, posY_l2);
		bgPopUp.addChild(icon3);
		
		iconTotalScore = CCSprite.sprite("menu/Fish_coin.png");
		iconTotalScore.setPosition(posX_c1, posY_l3);
		bgPopUp.addChild(iconTotalScore);
		
		CCBitmapFontAtlas ccHeartHighestLabel = CCBitmapFontAtlas.bitmapFontAtlas("Highest: " + DatabasePreferences.getInstance().getHeartForLevel(1, 1), "fontScoreAndoid.fnt");
		ccHeartHighestLabel.setPosition(icon4.getPosition().x + delta_x, icon4.getPosition().y);
		// Anchor (0, 0.5) pins the label's left edge at the offset point and centres it on the
		// icon's row, so longer numbers grow to the right.
		ccHeartHighestLabel.setAnchorPoint(0.0f, 1f/2f);
		ccHeartHighestLabel.setScale(SCALE_COINT*ConstantsKf.scale_ratio);
		bgPopUp.addChild(ccHeartHighestLabel);

		CCBitmapFontAtlas ccScoreHighestLabel = CCBitmapFontAtlas.bitmapFontAtlas("Highest: " + DatabasePreferences.getInstance().getScoreForLevel(1, 1), "fontScoreAndoid.fnt");
		ccScoreHighestLabel.setPosition(icon3.getPosition().x + delta_x, icon3.getPosition().y);
		ccScoreHighestLabel.setAnchorPoint(0.0f, 1f/2f);
		ccScoreHighestLabel.setScale(SCALE_COINT * ConstantsKf.scale_ratio);
		bgPopUp.addChild(ccScoreHighestLabel);
		
		CCBitmapFontAtlas ccHeartLabel = CCBitmapFontAtlas.bitmapFontAtlas(Integer.toString(3), "fontScoreAndoid.fnt");
		ccHeartLabel.setPosition(posX_c1 + delta_x, posY_l1);
		ccHeartLabel.setAnchorPoint(0.0f, 1f/2f);
		ccHeartLabel.setScale(SCALE_COINT * ConstantsKf.scale_ratio);    	
        // A 0.6 s pulse: fade in, grow to 1.5 times the base scale, then settle back; with a ratio
        // of 0.8 the scale goes 0.8, 1.2, 0.8.
        CCAction updateLabelActions = CCSequence.actions(CCFadeIn.action(0.2f),
        												CCScaleTo.action(0.2f,SCALE_COINT*ConstantsKf.scale_ratio *1.5f),
        												CCScaleTo.action(0.2f,SCALE_COINT*ConstantsKf.scale_ratio));
        
        ccHeartLabel.runAction(updateLabelActions);
		bgPopUp.addChild(ccHeartLabel);
		
		CCBitmapFontAtlas ccScoreLabel = CCBitmapFontAtlas.bitmapFontAtlas(Integer.toString(3), "fontScoreAndoid.fnt");
		ccScoreLabel.setPosition(posX_c1 + delta_x, posY_l2);
		ccScoreLabel.setAnchorPoint(0.0f, 1f/2f);
		ccScoreLabel.setScale(SCALE_COINT * ConstantsKf.scale_ratio);
		bgPopUp.addChild(ccScoreLabel);
		
        CCAction updateLabelActions1 = CCSequence.actions(CCFadeIn.action(0.2f),
        												CCScaleTo.action(0.2f,SCALE_COINT*ConstantsKf.scale_ratio *1.5f),
        												CCScaleTo.action(0.2f,SCALE_COINT*ConstantsKf.scale_ratio));
        ccScoreLabel.runAction(updateLabelActions1);

		CCBitmapFontAtlas ccScoreStage = CCBitmapFontAtlas.bitmapFontAtlas("Total: " + "300", "fontScoreAndoid.fnt");
		ccScoreStage.setScale(SCALE_COINT * ConstantsKf.scale_ratio);
		ccScoreStage.setPosition(posX_c1 + delta_x, posY_l3);
		ccScoreStage.setAnchorPoint(0.0f, 1f/2f);
		bgPopUp.addChild(ccScoreStage);
		
        CCBitmapFontAtlas ccScore = CCBitmapFontAtlas.bitmapFontAtlas("Bà ba cũn cỡn !", "Cavia.fnt");
        ccScore.setPosition(400, 400);
        bgPopUp.addChild(ccScore);

        // Built once here; autoRemoveOnFinish detaches it from bgPopUp by itself after each 0.6 s
        // burst.
        boomPaticle = CCQuadParticleSystemCustomize.particleSystemFromPlist(JsonReader.readPlist("particles/boomParticle111.plist"), "particles");
        boomPaticle.setAutoRemoveOnFinish(true);
        boomPaticle.setDuration(0.6f); 
        
        iconLifeBoom =  CCQuadParticleSystemCustomize.particleSystemFromPlist(JsonReader.readPlist("particles/iconLifeBoom.plist"), "particles");
        iconLifeBoom.setAutoRemoveOnFinish(true);
        iconLifeBoom.setDuration(0.2f); 
        // Placed on the top-left coin icon, where each touch starts the effect.
        iconLifeBoom.setPosition(iconLife.getPosition());

        // A new emitter replaces this one on every touch.
        pointsEmitter1 = ParticlePointEmitter.createNode();
	}

	
	public void test(){
		// Net movement is zero: up by (2,5) and back, then by (3,2) and back, each step 0.15 s,
		// giving 0.6 s of elastic shaking around the starting place of sos.
		final CCMoveBy up1 = CCMoveBy.action(_TIME, CGPoint.ccp(2, 5));
		final CCMoveBy down1 = CCMoveBy.action(_TIME, CGPoint.ccp(3, 2));
		   sos.runAction(CCEaseElasticInOut.action(CCSequence.actions(up1, up1.reverse(), down1, down1.reverse())));
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent e) {
		// Shown at double scale over the top-left icon.
		iconLifeBoom.setScale(2.0f);
		bgPopUp.addChild(iconLifeBoom);
		
		// A new label is made for each touch, so several coins can be in flight at once; each one
		// removes itself at the end of its path.
		cointFly = CCLabel.makeLabel("300", "UTMCaviar.ttf", 27);  	             
		cointFly.setPosition(iconLife.getPosition());    
		cointFly.setColor(ccColor3B.ccBLACK);
		bgPopUp.addChild(cointFly);

		pointsEmitter1 = ParticlePointEmitter.createNode();
		cointFly.addChild(pointsEmitter1);
		// Set in the label's own coordinates, at its horizontal centre and bottom edge, so the
		// trail moves along with the label.
		pointsEmitter1.setPosition(cointFly.getContentSize().width/2.0f, 0);    

		CCBezierConfig c = new CCBezierConfig();
		c.controlPoint_1 = CGPoint.ccp(395, 350);
		c.controlPoint_2 = CGPoint.ccp(510, 190);
		c.endPosition = iconTotalScore.getPosition();

		// A 2.5 s curve; CCEaseIn with rate 2 starts slow and speeds up toward the total icon.
		CCBezierTo to1 = CCBezierTo.action(2.5f, c);
		
		CCEaseIn easein = CCEaseIn.action(to1, 2f);
		
		// The selector string must match the public method removeParticle(Object) exactly;
		// CCCallFuncN passes cointFly to it as the sender.
		CCSequence seqEmitter = CCSequence.actions(easein,
											        CCCallFuncN.action(this, "removeParticle"));
		
		cointFly.runAction(seqEmitter);

		// Returning true marks the touch as handled.
		return true;
	}
	
	/**
	 * Faster variant of the flight: it moves the current cointFly straight to the total icon in
	 * 0.5 s, then ends the same way through removeParticle. cointFly must already exist, so at
	 * least one touch has to have happened.
	 */
	public void addMultipleParticle() {
		CGPoint endpoint = iconTotalScore.getPosition();
		
		CCMoveTo moveto = CCMoveTo.action(0.5f, endpoint);
		
		multiParticle = new CCParticleSystem[2];

		CGPoint pos = CGPoint.ccp(endpoint.x, endpoint.y - cointFly.getContentSize().height / 2.0f);
		
		cointFly.runAction(CCSequence.actions(moveto, CCCallFuncN.action(this, "removeParticle")));
	}
	
	/**
	 * The sender must be a particle system; the cleanup flag also stops its actions and schedules.
	 */
	public void remove(Object sender) {
		CCParticleSystem par = (CCParticleSystem) sender;
		par.removeFromParentAndCleanup(true);
	}
	
	/**
	 * Runs at the end of a flight with the coin label as sender. It removes the label, then moves
	 * the shared boom particle to the total icon and adds it to the popup.
	 */
	public void removeParticle(Object sender) {
		((CCLabel) sender).removeFromParentAndCleanup(true);
		boomPaticle.setPosition(iconTotalScore.getPosition());
    	bgPopUp.addChild(boomPaticle);
	}
	
	/**
	 * Touch moves are consumed without any action.
	 */
	@Override
	public boolean ccTouchesMoved(MotionEvent e) {

		return true;
	}

	/**
	 * Touch ends are consumed without any action.
	 */
	@Override
	public boolean ccTouchesEnded(MotionEvent e) {

		return true;
	}

	/**
	 * Pulse for a bitmap-font label passed as sender: it scales up to 1.2 times SCALE_FONT *
	 * scale_ratio over 0.4 s, then back over 0.4 s.
	 */
	public void runAllLvComp(Object obj){
		CCBitmapFontAtlas bm = (CCBitmapFontAtlas)obj;
		bm.runAction(CCSequence.actions(CCScaleTo.action(0.4f,ConstantsKf.SCALE_FONT*ConstantsKf.scale_ratio *1.2f),
										CCScaleTo.action(0.4f,ConstantsKf.SCALE_FONT*ConstantsKf.scale_ratio)));
				
	}
	
}
