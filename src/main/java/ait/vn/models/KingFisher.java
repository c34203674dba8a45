/*
 * Drives the player bird: a sprite with a Box2D body built from a fixed polygon, moved by CCMoveTo
 * actions toward an upper bound, a lower bound and a balance height. Each frame, update tilts it
 * from its vertical motion and scrolls the parent layer when it rises above the sky height.
 * Outside boss fights, update also switches between attack and default loops at the water line,
 * and it spawns a water effect on each crossing while not dying. The handles actionTagMove and
 * actionTagAnim record the running move and the looping animation, so later calls can stop exactly
 * those before starting new ones. Timed flags are set, then cleared by callbacks scheduled by
 * method name, so those strings must match the method names.
 */
package ait.vn.models;

import ait.vn.cocos2d.CCSpriteScale;
import ait.vn.effects.WaterEffect;
import ait.vn.kingfisher.ConstantsKf;
import ait.vn.layer.GameLogicLayer;
import ait.vn.utils.BossImgLoadCache;
import ait.vn.utils.ImageLoadCache;
import ait.vn.utils.Utilities;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.CCActionManager;
import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.ease.CCEaseBackOut;
import org.cocos2d.actions.ease.CCEaseSineIn;
import org.cocos2d.actions.ease.CCEaseSineInOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCBlink;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.actions.interval.CCScaleBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccBlendFunc;
import org.cocos2d.types.ccColor3B;

public class KingFisher extends BodyNode {

	/**
	 * Per-frame delay used only by changAnimDefaultAfterAttach.
	 */
	private static final float TIME_DELAY_SLOW = 0.12f;
	/**
	 * Last and current y positions; their difference over offsetX gives the tilt slope in update.
	 */
	private float preOffsetY, curOffsetY;
	/**
	 * Horizontal run for the tilt: a rise of 20*scale_ratio in one frame gives atan(1) = 45
	 * degrees, so the target rotation is -45.
	 */
	private static final float offsetX = 20 * ConstantsKf.scale_ratio;
	/**
	 * Seconds before timerAlreadyGetItem clears isAlreadyGetItem.
	 */
	private static final int _TIMER_ALREADY_GET_ITEM = 1;
	
	/**
	 * While true, update leaves the current animation alone instead of choosing attack or default
	 * by depth.
	 */
	public boolean canNotInterrupt = false;
	private boolean isDying = false;
	private boolean _baoVe = false;
	private boolean isRunWinning = false;
	private boolean isWearingShield = false;
	private boolean isAlreadyGetItem = false;
	private boolean isAlreadyGetPoision = false;
	/**
	 * Set by moveDown and cleared by goToBalance; resumeDefAction returns to balance only while it
	 * is set.
	 */
	private boolean isMoveDown = false;
	/**
	 * Counts generateBullet calls; nothing here resets it.
	 */
	private int numBulletGen;
    /**
     * Seconds of blinking and _baoVe protection after respawn.
     */
    private static final int GUARDING_TIME = 2;
	private CGSize sizeDefault;
	boolean _isMoving;
	boolean isAttachBoss = false;
	float _velocity;
	float heightSky;
	/**
	 * birdStateW records the side of WATER_HEIGHT the bird was last on, so the splash fires once
	 * per crossing rather than every frame.
	 */
	BIRD_STATE birdStateA;
	BIRD_STATE birdStateW;

	CCSpriteFrame spriteF;
	AnimalBox2d animal;
	ArrayList<CCSpriteFrame> frameAttach;
	ArrayList<CCSpriteFrame> frameNeedOxy;
	ArrayList<CCSpriteFrame> frameWin;
	ArrayList<CCSpriteFrame> frameAttachBoss;
	ArrayList<CCSpriteFrame> frameShield;
	ArrayList<CCSpriteFrame> frameDinhDan;
	ArrayList<CCSpriteFrame> frameStarking;
	ArrayList<CCSpriteFrame> frameBongNo;
	/**
	 * Last animation chosen; lets the change methods skip restarting a loop that is already
	 * running.
	 */
	ACTION action = ACTION.DEFAULT;
	ArrayList<CCSpriteFrame> framesDefault;
	CCAnimate animateDefault;
	/**
	 * Target y for moveUp; _lowerBound is set in the constructor from the sprite scale.
	 */
	float _upperBound = 500 * ConstantsKf.scale_ratio;
	float _lowerBound;
	float _balancePosition;
	float posX;
	float scale = 0.8f * ConstantsKf.scale_ratio;

	/**
	 * stopAction can only stop what these hold, so every method that starts a move or a looping
	 * animation stores it here.
	 */
	CCAction actionTagMove, actionTagAnim;
	public enum ACTION {
		DEFAULT, ATTACK, NEED_OXY, STARKING, ATTACK_BOSS
	};

	public enum kMoveState {
		kMoveUpFirst, kMoveDownFirst
	};

	private float _velocity_default;
	boolean hasBoss;

	enum BIRD_STATE {
		ABOVE_WATER, BELOW_WATER
	}

	/**
	 * Decides whether beginMove goes up or down; the constructor starts it at kMoveDownFirst.
	 */
	kMoveState _moveState;
	boolean _isFirstMove;
	final float TIME_TEST = 0.25f;
	/**
	 * Polygon for the physics body, passed to addBody with the sprite scale.
	 */
	Vector2[] vertsBird = { new Vector2(-1.046875f, 0.940625f),
			new Vector2(0.609375f, 0.209375f), new Vector2(0.63125f, -1.25f),
			new Vector2(-1.046875f, -1.7125f),
			new Vector2(-2.240625f, -0.871875f),
			new Vector2(-2.01875f, 0.34375f) };

	GameLogicLayer gameLayer;
private boolean dead = false;
CCSprite shieldSp;
	/**
	 * frames must be non-empty, since its first frame is the initial image. hasBoss is assigned
	 * before loadAnim because loadAnim reads it.
	 */
	public KingFisher(float velocity, ArrayList<CCSpriteFrame> frames,
			GameLogicLayer gameLayer,boolean hasBoss) {
		super(frames.get(0));
		setScale(scale);
		this.hasBoss = hasBoss;
		birdStateW = BIRD_STATE.ABOVE_WATER;
		birdStateA = BIRD_STATE.ABOVE_WATER;
		this.framesDefault = frames;
		this.gameLayer = gameLayer;
		// Speed in pixels per second; every move divides a distance by it to get its duration.
		_velocity = velocity * ConstantsKf.scale_ratio;
		_velocity_default = velocity * ConstantsKf.scale_ratio;
		_moveState = kMoveState.kMoveDownFirst;
		_isFirstMove = true;
		// do load anim
		loadAnim();

		CCAnimation animationDefault = CCAnimation
				.animation("default", framesDefault);
		// add animation to animateDefault
		animateDefault = CCAnimate.action(0.5f, animationDefault, false);
		CCAction anim = CCRepeatForever.action(animateDefault);
		actionTagAnim = anim;
		runAction(anim);

		// Reads getScale, so it must come after setScale.
		_lowerBound = 58.0f * getScale();
		setTag(ConstantsKf.BIRD_TAG);

		// Example: content height 100 and scale_ratio 1 give a balance y of 375.
		_balancePosition = 325f + getContentSize().height / 2f;
		_balancePosition *= ConstantsKf.scale_ratio;
		posX =200f ;
		posX *= ConstantsKf.scale_ratio_x;
		setPosition(posX, _balancePosition);
		preOffsetY = this._balancePosition ;
		animal = new AnimalBox2d();
		// The body is created from vertsBird at the same scale as the sprite, so the collision
		// shape matches what is drawn.
		body = animal.addBody(gameLayer.bxWorld, this, vertsBird,scale);

		
		// Makes update(float) run every frame.
		scheduleUpdate();
		// Same formula as _balancePosition, so the map starts scrolling as soon as the bird rises
		// above its balance height.
		heightSky = getContentSize().height / 2f + 325f;
		heightSky *= ConstantsKf.scale_ratio;
		sizeDefault = getContentSize();

	}

	 public int getNumBulletGen(){
	    	return numBulletGen;
	    }

	public boolean isAlreadyGetPoision() {
		return isAlreadyGetPoision;
	}

	public void setAlreadyGetPoision(boolean isAlreadyGetPoision) {
		this.isAlreadyGetPoision = isAlreadyGetPoision;
	}

	public float get_velocity_default() {
		return _velocity_default;
	}

	public float get_balancePosition() {
		return _balancePosition;
	}

	public boolean is_baoVe() {
		return _baoVe;
	}

	public void set_baoVe(boolean _baoVe) {
		this._baoVe = _baoVe;
	}

	public boolean isDying() {
		return isDying;
	}

	public void setDying(boolean isDying) {
		this.isDying = isDying;
	}

	/**
	 * Fetches every frame list once. frameDinhDan is loaded only when hasBoss is true and stays
	 * null otherwise, so runAnimDinhDan needs a boss level.
	 */
	private void loadAnim() {
		frameAttach = ImageLoadCache.shareImgCache().getConfig("birdAttachFish");
		frameNeedOxy = ImageLoadCache.shareImgCache().getConfig("birdNeedOxy");
		frameWin = ImageLoadCache.shareImgCache().getConfig("birdWin");
		frameAttachBoss = ImageLoadCache.shareImgCache().getConfig("birdAttachBoss");
		frameShield = ImageLoadCache.shareImgCache().getConfig("bongbong");		
		if (hasBoss) {
			frameDinhDan = BossImgLoadCache.shareImgBossCache().getConfig("chimDinhDan");
		}
		frameStarking = ImageLoadCache.shareImgCache().getConfig("birdStarking");
		frameBongNo = ImageLoadCache.shareImgCache().getConfig(ConstantsKf.BB_VO);
	}

	/**
	 * Duration is distance over _velocity, which keeps the speed constant: y 300 to 500 at
	 * velocity 400 takes 0.5 s. Callers stop the previous move first.
	 */
	public void moveUp() {
		float dura = Math.abs(getPosition().y - this._upperBound) / _velocity;
		CCMoveTo moveTo = CCMoveTo.action(dura, CGPoint.ccp(getPosition().x,_upperBound));
		CCEaseSineIn ease = CCEaseSineIn.action(moveTo);
		actionTagMove = ease;
		this.runAction(ease);
	}

	/**
	 * Same constant-speed rule toward _lowerBound, eased at both ends.
	 */
	public void moveDown() {
		Utilities.log("testtouch.......... moveDown");
		isMoveDown = true;
		float dura = Math.abs(getPosition().y - this._lowerBound) / _velocity;
		 Utilities.log("testtouch.......... moveDown duraaa :"+dura);
		CCMoveTo moveTo = CCMoveTo.action(dura,
				CGPoint.ccp(getPosition().x, _lowerBound));
		CCEaseSineInOut ease = CCEaseSineInOut.action(moveTo);
		actionTagMove = ease;
		this.runAction(ease);

	}

	/**
	 * Ignored during the winning run; stops the old move so two CCMoveTo actions never fight over
	 * the position.
	 */
	public void beginMove() {
		Utilities.log("beginMove");
		if (isRunWinning) {
			return;
		}
		this.stopAction(actionTagMove);
		if (_moveState == kMoveState.kMoveUpFirst) {
			this.moveUp();
		} else {
			this.moveDown();
		}
		_isMoving = true;

	}

	/**
	 * Target mirrors y about the balance height, then drops 90*scale_ratio: balance 375, y 100 and
	 * ratio 1 give 2*375-100-90 = 560.
	 */
	public void goToTop() {
		this.stopAction(actionTagMove);
		float newY = this._balancePosition * 2 - getPosition().y
				- 90 * ConstantsKf.scale_ratio;
		 float dura = Math.abs(getPosition().y - newY) / _velocity;
		CCMoveTo moveTo = CCMoveTo.action(dura,
				CGPoint.ccp(getPosition().x, newY));
		CCEaseSineInOut ease = CCEaseSineInOut.action(moveTo);

		actionTagMove = ease;
		this.runAction(ease);
	}

	/**
	 * Two legs: to the mirrored point, then back to balance over three times the constant-speed
	 * time, with a back-out overshoot. Example: balance 375, y 100 gives newY 560, leg one 460/v,
	 * leg two 185/v*3. It does not stop actionTagMove itself; goback and resumeDefAction do that
	 * first.
	 */
	public void goToBalance() {

		 Utilities.log("testtouch.......... goToBalance");
		float newY = this._balancePosition * 2 - getPosition().y
				- 90 * ConstantsKf.scale_ratio;

		float dura = Math.abs(getPosition().y - newY) / _velocity;
		 Utilities.log("testtouch.......... dura: "+dura);
		CCMoveTo moveTo = CCMoveTo.action(dura,
				CGPoint.ccp(getPosition().x, newY));
		CCEaseSineInOut ease = CCEaseSineInOut.action(moveTo);

		// create move to balance action (elastic)
		dura = Math.abs(_balancePosition - newY) / _velocity * 3;
		CCMoveTo moveToBalance = CCMoveTo.action(dura,
				CGPoint.ccp(getPosition().x, _balancePosition));
		CCEaseBackOut balanceBack = CCEaseBackOut.action(moveToBalance);
		CCEaseSineInOut elasticBalance = CCEaseSineInOut
				.action(balanceBack);

		// create sequence: move to mirrored position -> back to balance
		CCSequence actionMove = CCSequence.actions(ease, elasticBalance);
		actionTagMove = actionMove;
		this.runAction(actionMove);
		// Cleared so resumeDefAction does not restart the bounce after it has begun.
		isMoveDown = false;

	}

	public void goback() {
		Utilities.log("go back");
		if (isRunWinning) {
			return;
		}
		this.stopAction(actionTagMove);
		this.goToBalance();
		Utilities.log("goToBalance");
	}

	public boolean isAlreadyGetItem() {
		return isAlreadyGetItem;
	}

	/**
	 * A repeat call unschedules first, so the one-second window restarts from now instead of
	 * stacking timers.
	 */
	public void setAlreadyGetItem() {
		if (isAlreadyGetItem) {
			this.unschedule("timerAlreadyGetItem");
		}
		isAlreadyGetItem = true;
		this.schedule("timerAlreadyGetItem", _TIMER_ALREADY_GET_ITEM);
	}

	/**
	 * Unscheduled inside so it fires only once.
	 */
	public void timerAlreadyGetItem(float dt) {
		isAlreadyGetItem = false;
		this.unschedule("timerAlreadyGetItem");
	}

	/**
	 * Runs each frame; it eases rotation, scrolls the map, picks the animation and detects water
	 * crossings.
	 */
	public void update(float dt) {
		
		// ROTATION CALCULATE
		double startAngle_ = getRotation();
		
		curOffsetY = getPosition().y;
		// Slope over offsetX: a rise of 10 with offsetX 20 gives atan(0.5), about 26.6 degrees;
		// cocos rotation is clockwise-positive, so it is negated to -26.6.
		double angleRadians = Math.atan((double) (curOffsetY - preOffsetY)
				/ (double) offsetX);
		double angleDegrees = Math.toDegrees(angleRadians);
		double cocosAngle = -1 * angleDegrees;
		double diffAngle = cocosAngle - startAngle_;
		if (diffAngle != 0) {
			double ratio_angle = 1.5;
			// dt is capped at 0.04 so a long frame cannot overshoot; each frame closes 1.5*dt of
			// the gap, which is 6% at the cap.
			if (dt > 0.04) {
				dt = 0.04f;
			}
			setRotation((float) (ratio_angle * diffAngle* dt + startAngle_ ));
		}
		preOffsetY = curOffsetY;
		/// END ROTATION CALCULATE
		
		// MOVE MAP BASED ON KING FISHER POSITION
		if (getPosition().y > heightSky && !dead) {
			float offset = getPosition().y - heightSky;
			gameLayer.parentLayer.setPosition(0, -offset);
		} else {
			if (!isDying()) {
				gameLayer.parentLayer.setPosition(0, 0);
			}

		}
		// END MOVE MAP BASED ON KING FISHER POSITION

		// ANIMATION CHANGE
		if (!gameLayer.isBossAppeared()) {
			if (getPosition().y < ConstantsKf.WATER_HEIGHT && !canNotInterrupt) {
				changeAnimAttach();

			} else {
				if (!canNotInterrupt)
					changAnimDefault();
			}
		}


		// The state flip right after the splash stops it from repeating on the next frames below
		// the water.
		if (getPosition().y < ConstantsKf.WATER_HEIGHT
				&& birdStateW == BIRD_STATE.ABOVE_WATER && !isDying()) {

			WaterEffect _waterEffect = new WaterEffect(ImageLoadCache
					.shareImgCache().getConfig("waterEffect"));
			_waterEffect.setPosition(getPosition());
			_waterEffect.run();
			gameLayer.layerEffects.addChild(_waterEffect);
			birdStateW = BIRD_STATE.BELOW_WATER;
		} else if (getPosition().y > ConstantsKf.WATER_HEIGHT
				&& birdStateW == BIRD_STATE.BELOW_WATER && !isDying()) {

			WaterEffect _waterEffect = new WaterEffect(ImageLoadCache
					.shareImgCache().getConfig("waterEffect"));

			_waterEffect.setPosition(getPosition());
			_waterEffect.run();
			gameLayer.layerEffects.addChild(_waterEffect);
			birdStateW = BIRD_STATE.ABOVE_WATER;
		}

	}

	/**
	 * Always clears canNotInterrupt. It restarts the loop only on a real change and reuses
	 * animateDefault, whose duration changeVelocity may have altered.
	 */
	public void changAnimDefault() {
		canNotInterrupt = false;
		if (action != ACTION.DEFAULT) {
			action = ACTION.DEFAULT;
			this.stopAction(actionTagAnim);
			CCAction anim = CCRepeatForever.action(animateDefault);
			actionTagAnim = anim;
			this.runAction(anim);
			isAttachBoss = false;
		}
	}

	/**
	 * Plays framesDefault at TIME_DELAY_SLOW per frame. It neither stops the old loop nor updates
	 * action, so callers stop actionTagAnim first, as changAnimAttachBossNew does.
	 */
	public void changAnimDefaultAfterAttach() {
		CCAnimation animationDefault = CCAnimation.animation("default",
				TIME_DELAY_SLOW, framesDefault);
		// add animation to animateDefault
		CCAnimate animateDefaultL = CCAnimate.action(0.5f, animationDefault,
				false);
		CCAction anim = CCRepeatForever.action(animateDefaultL);
		actionTagAnim = anim;
		this.runAction(anim);
		isAttachBoss = false;
	}

	/**
	 * Sets canNotInterrupt, so update keeps this loop until changAnimDefault or changeAnimAttach
	 * clears it.
	 */
	public void changeAnimNeedOxyNew() {
		if (action != ACTION.NEED_OXY) {
			action = ACTION.NEED_OXY;
			stopAction(actionTagAnim);
			CCAction anim = CCRepeatForever.action(CCAnimate.action(
					CCAnimation.animation("anim", 0.1f,
							frameNeedOxy), false));
			actionTagAnim = anim;
			this.runAction(anim);
			canNotInterrupt = true;
		}
	}
	/**
	 * Unlike the others, this restarts the loop even when STARKING is already running.
	 */
	public void changeAnimStarking() {
		canNotInterrupt = true;
			stopAction(actionTagAnim);

			action = ACTION.STARKING;
			CCAction anim = CCRepeatForever.action(CCAnimate.action(
					CCAnimation.animation("starking", 0.05f,
							frameStarking), false));
			actionTagAnim = anim;
			this.runAction(anim);

	}
	/**
	 * Strips the shield first; the falling loop is not stored in actionTagAnim.
	 */
	public void changeAnimWinning() {
		actionStrippingShield();
		stopAction(actionTagAnim);
		
		CCAction anim = CCRepeatForever.action(CCAnimate.action(
				CCAnimation.animation("falling", 0.1f, frameWin),
				false));
		this.runAction(anim);
	}

	/**
	 * isDying stops update from resetting the scroll or spawning splashes, and isRunWinning blocks
	 * beginMove and goback. The bird flies to screen centre over 3 s, waits 2 s, then calls
	 * callResultGamelayer by name.
	 */
	public void runWinningAction() {
		setDying(true);
		// After a boss win the body is already gone; destroyBody() destroys it only once.
		destroyBody();
		canNotInterrupt = true;
		isRunWinning = true;
		this.stopAction(actionTagMove);
		changeAnimWinning();
		// GL_ONE, GL_ONE is additive blending, so the lights brighten what lies behind them.
		ccBlendFunc blendFunc = new ccBlendFunc(GL10.GL_ONE, GL10.GL_ONE);

		CCSprite light1 = CCSprite.sprite("menu/light_1.png");
		light1.setColor(ccColor3B.ccc3(100, 100, 100));
		light1.setBlendFunc(blendFunc);
		light1.setScale(1.5f);

		CCSprite light2 = CCSprite.sprite("menu/light_2.png");
		light2.setColor(ccColor3B.ccc3(100, 100, 100));
		light2.setBlendFunc(blendFunc);
		light2.setScale(1.5f);

		// Both lights sit behind the bird (z -1) at the same offset and spin in opposite
		// directions, one turn per 7 s.
		light1.setPosition(getContentSize().width / 2 - 33, getContentSize().height / 2 - 18);
		light1.runAction(CCRepeatForever.action(CCRotateBy.action(7.0f, 360)));

		light2.setPosition(getContentSize().width / 2 - 33, getContentSize().height / 2 - 18);
		light2.runAction(CCRepeatForever.action(CCRotateBy.action(7.0f, -360)));

		addChild(light1, -1);
		addChild(light2, -1);

		// move to the screen center at balance height, then show the result
		CCMoveTo move = CCMoveTo.action(3,
				CGPoint.ccp(ConstantsKf.WIDTH_SCREEN / 2f, _balancePosition));
		this.runAction(CCSequence.actions(move,
				CCDelayTime.action(2.0f),
				CCCallFunc.action(this, "callResultGamelayer")));

	}

	public void callResultGamelayer() {
		gameLayer.showResultLayerCallB();
	}

	/**
	 * isAttachBoss blocks retriggering until changAnimDefault or changAnimDefaultAfterAttach
	 * clears it; nothing happens while dead or dying.
	 */
	public void changAnimAttachBossNew() {

		if (!isAttachBoss && !dead) {
			isAttachBoss = true;
			if (!isDying()) {
			CCAnimate anim = CCAnimate.action(
					CCAnimation.animation("default", 0.1F, frameAttachBoss),
					false);
				this.stopAction(actionTagAnim);
				
				// generateBullet starts the default loop, kept in actionTagAnim; the attack plays
				// once over it.
				generateBullet();
				this.runAction(anim);
				action = ACTION.ATTACK_BOSS;
			}
		}
	}

	public void changeAnimAttach() {
		canNotInterrupt = false;
		if (action != ACTION.ATTACK) {
			action = ACTION.ATTACK;
			this.stopAction(actionTagAnim);			
			CCAnimation animationAttach = CCAnimation.animation("attach",
					0.1f, frameAttach);
			CCAction anim = CCRepeatForever.action(CCAnimate.action(
					animationAttach, false));
			actionTagAnim = anim;
			this.runAction(anim);

		}
	}

	/**
	 * Blinks 20 times over GUARDING_TIME while _baoVe stays true, until addGuadingTime clears it.
	 */
	public void setGuardingAfterDie() {
		dead = false;
		this.schedule("addGuadingTime", GUARDING_TIME);	
		this.runAction(CCBlink.action(GUARDING_TIME, 20));
		set_baoVe(true);
	}

	/**
	 * Sets the poison flag for one second; alreadyGetPoisionTimer clears it.
	 */
	public void setGuardingTimeAfterContact() {
		schedule("alreadyGetPoisionTimer", 1);
		setAlreadyGetPoision(true);
	}
	
	public void alreadyGetPoisionTimer(float dt) {
		this.unschedule("alreadyGetPoisionTimer");
		setAlreadyGetPoision(false);
	}

	/**
	 * Hides the bird and plays frameDinhDan on a helper sprite added to the parent at the bird's
	 * position, at 0.25 s per frame, then calls callAfterDinhDan. dead stops scrolling and boss
	 * attacks, and birdStateW restarts crossing detection from above water.
	 */
	public void runAnimDinhDan() {
		dead = true;
		setDying(true);
		birdStateW = BIRD_STATE.ABOVE_WATER;
		this.setVisible(false);
		set_baoVe(true);
		CCSprite animDinhDan = new CCSpriteScale(frameDinhDan.get(0));
		animDinhDan.setPosition(getPosition());
		this.getParent().addChild(animDinhDan);
		
    	CCAnimation animationDinhDan = CCAnimation.animation("dinhDan", 0.25F, frameDinhDan);
    	CCAnimate animateDinhDan = CCAnimate.action(animationDinhDan, false);
    	CCCallFuncN call = CCCallFuncN.action(this, "callAfterDinhDan");
    	CCSequence seq = CCSequence.actions(animateDinhDan, call);
    	animDinhDan.runAction(seq);

		gameLayer.setVisibilityBubble(false);
	}

	/**
	 * sender is the helper sprite. The bird is respawned at its start x and balance height, then
	 * given guarding time.
	 */
	public void callAfterDinhDan(Object sender) {

		CCSprite spSender = (CCSprite) sender;
		spSender.removeFromParentAndCleanup(true);
		setDying(false);
		set_baoVe(false);
		this.setVisible(true);
		this.stopAction(actionTagMove);
		setPosition(this.posX, this._balancePosition);
		setGuardingAfterDie();
		gameLayer.setVisibilityBubble(true);
	}

	public void addGuadingTime(float dt) {
		this.unschedule("addGuadingTime");
		set_baoVe(false);
	}

	/**
	 * Spawns a bullet at the bird's position on layerbird, starts the slow default loop and calls
	 * decreaseCoint, once per call.
	 */
	public void generateBullet() {
		numBulletGen ++;
		spriteF = CCSpriteFrameCache.sharedSpriteFrameCache()
				.getSpriteFrame("bullet.png");
		BulletAttachBoss bullet = new BulletAttachBoss(spriteF, gameLayer,
				500f);
		bullet.setPosition(getPosition());
		gameLayer.layerbird.addChild(bullet);
		changAnimDefaultAfterAttach();
		gameLayer.decreaseCoint();

	}

	@Override
	public void runWhenContact() {

	}

	@Override
	public void runFishBullet() {
	}

	/**
	 * Stops every action and the per-frame update; nothing in this class schedules update again.
	 */
	public void actionDie() {
		dead = true;
		this.stopAllActions();
		this.setVisible(false);
		this.unscheduleUpdate();
	}


	/**
	 * Only when no shield is worn. It fades in while doubling in scale, halves back over 0.2 s,
	 * then scaleDone starts the frame loop.
	 */
	public void actionWearingShield() {
		Utilities.log("actionWearingShield");
		if (!isWearingShield()) {
			setWearingShield(true);
			Utilities.log("setWearingShield : true");			
			shieldSp = CCSprite.sprite(frameShield.get(0));
			// Placed from sizeDefault, the content size captured at construction.
			shieldSp.setPosition(sizeDefault.width / 2 - 27,sizeDefault.height / 2 - 19);
			shieldSp.runAction(CCSequence
					.actions(CCSpawn
							.actions(CCFadeIn.action(0.2f),
									CCScaleBy.action(0.2f, 2)), CCScaleBy
							.action(0.2f, (float) 0.5), CCCallFunc.action(
							this, "scaleDone")));
			this.addChild(shieldSp, 1);
		}

	}

	public void scaleDone() {
		CCAction anim = CCRepeatForever.action(CCAnimate.action(
				CCAnimation.animation("default", 0.1F,
						frameShield), false));
		shieldSp.runAction(anim);
	}

	/**
	 * The flag is cleared at once, so a second call during the burst animation does nothing;
	 * removeShield then detaches the sprite.
	 */
	public void actionStrippingShield() {
		Utilities.log("actionStrippingShield");
		if (isWearingShield()) {
			CCAnimation animationBongNo = CCAnimation.animation("default",
					0.15f, frameBongNo);
			CCAnimate anim = CCAnimate.action(animationBongNo, false);

			CCCallFuncN call = CCCallFuncN.action(this, "removeShield");
			setWearingShield(false);
			Utilities.log("actionStrippingShield:setWearingShield false ");
			shieldSp.runAction(CCSequence.actions(anim, call));
		}
	}

	public void removeShield(Object sender) {

		CCSprite spSender = (CCSprite) sender;
		spSender.removeFromParentAndCleanup(true);

		}

	/**
	 * Nulling the field makes repeat calls no-ops, which runWinningAction relies on.
	 */
	public void destroyBody() {
		if (body != null)
			body.getWorld().destroyBody(body);
		body = null;
	}


	/**
	 * Pauses this node's actions in the shared action manager; resumeAction undoes it.
	 */
	public void pauseAction() {
		CCActionManager.sharedManager().pause(this);
	}

	public void resumeAction() {
		CCActionManager.sharedManager().resume(this);
	}



	public boolean isWearingShield() {
		return isWearingShield;
	}

	public void setWearingShield(boolean isWearingShield) {
		this.isWearingShield = isWearingShield;
	}

	/**
	 * times must be nonzero. Example: times 2 doubles _velocity and makes the default loop 0.25 s.
	 * Only moves started later use the new speed, since durations are computed at start.
	 */
	public void changeVelocity(float times) {
		_velocity = get_velocity_default() * times;
		animateDefault.setDuration(0.5f / times);
	}

	/**
	 * Returns to balance only if the last move was a dive that goToBalance has not yet taken over.
	 */
	public void resumeDefAction() {
		if (isMoveDown) {
			this.stopAction(actionTagMove);
			goToBalance();			
		}
	}

}
