/*
 * Drives a boss enemy from a per-boss JSON config. It slides in from the right edge, bobs up and
 * down in the water on a 0.025 s timer with periodic stops, and repeatedly plays an attack
 * animation that fires BulletAttachBird bullets. Every timeToRecovery seconds it retreats off
 * screen, regains a tenth of its maximum HP while hidden, and slides back through appearAgain,
 * which calls moving again. Each actionDecreaseHp takes 5 HP and updates the BossHP bar. At zero
 * the body is destroyed, a death sprite plays on the effects layer, and showWinBoss removes
 * everything and shows the result with the configured coin value.
 */
package ait.vn.models;

import ait.vn.cocos2d.CCSpriteScale;
import ait.vn.kingfisher.ConstantsKf;
import ait.vn.layer.GameLogicLayer;
import ait.vn.utils.BossImgLoadCache;
import ait.vn.utils.JsonReader;
import ait.vn.utils.Utilities;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import java.io.IOException;
import java.util.ArrayList;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.json.JSONException;
import org.json.JSONObject;

public class Boss extends BodyNode {

	private CGSize size;
	float numberMovingper0025;// Di chuyen so lan moi lan tang tren lan duoi
	enum State {
		rising, falling
	};

	private float velocityAppear;
	State stateMoving;
	GameLogicLayer gameLayer;

	BossHP bossHP; // value = 100 ban dau
	private float HpBar; // ban dau = 100, khi tro len = HpReal/HPREAL_CONST*100
	private float HPREAL_CONST;
	private float HpReal;
	private boolean isDoubleBullet;
	private boolean isMegaBoss;
	private int Coint;
	float endX, startY, endY;

	JSONObject jsonConfig;
	private final String keyBoss = "polygons";
	private final String keyBullet = "polygonBullet";
	// Colect from config file
	float timeToStop;
	private float timeToRecovery;
	// Thoi gian ngung lai
	float timeInStopping;
	
	private float timeToGenBullet;
	// So hp can de ha
	private float HP_decrease;
	// So hp can de hoi mau
	private float HP_recovery;
	private float timeInRecovering;
	
	float timeGoBotTop;
	float velocityBullet;
	
	boolean flagNotDelay = true;
	Vector2[] vertsBOSS, vertsBullet; // Polygon vertices

	public Boss(ArrayList<CCSpriteFrame> listFrames, GameLogicLayer gameLayer,
			int stage, int id) {
		// The first frame sets the sprite's initial image and content size; the full list is kept
		// as framesDefault for the looping animation.
		super(listFrames.get(0));
		// The path always uses stage 1 and takes its file name from id; id 3 reads
		// Boss_config/stage1/boss3.json.
		try {
			jsonConfig = JsonReader.readJSONFile(CCDirector
					.sharedDirector().getActivity(), "Boss_config"
					+ "/"
					+ "stage"
					+ Integer.toString(1)
					+ "/"
					+ "boss"
					+ Integer.toString(id)
					+ ".json");
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// loadPara must run before anything reads timings, HP or polygon vertices.
		this.loadPara(jsonConfig);
		size = this.getContentSize();
		// HpBar is a percentage of HPREAL_CONST, not raw HP, so a full bar is 100.
		HpBar = 100;

		stateMoving = State.rising;
		this.gameLayer = gameLayer;

		loadAnim();
		framesDefault = listFrames;

	}

	private void loadPara(JSONObject config) {
		
		velocityAppear = (float) jsonConfig.optDouble("velocityAppear",0.0);
		isDoubleBullet = jsonConfig.optBoolean("doubleBullet",false);
		isMegaBoss = jsonConfig.optBoolean("megaBoss", false);
		// HpReal is the current HP and HPREAL_CONST the maximum; both start at the configured
		// value.
		HpReal = HPREAL_CONST = (float) jsonConfig.optDouble("HP",0.0);
		Coint = (int) jsonConfig.optDouble("Coint",0.0);
		timeToStop = (float)jsonConfig.optDouble("timeToStop", 0.0);
		timeInStopping = (float) config.optDouble("timeInStopping",
				0.0);

		timeGoBotTop = (float) config.optDouble(
				"timeGoBotTop", 0.0);
		velocityBullet = (float) config.optDouble(
				"velocityBullet", 0.0);
		timeToGenBullet = (float) config.optDouble(
				"timeToGenBullet", 0.0);
		timeToRecovery = (float) config.optDouble(
				"timeToRecovery", 0.0);
		// Each hit removes a fixed 5 HP, and each recovery restores 10% of maximum HP, which is 20
		// HP for a boss with 200.
		HP_decrease = 5;
		HP_recovery = HPREAL_CONST*0.1f;
		timeInRecovering = (float) config.optDouble(
				"timeInRecovering", 0.0);
		
		// Converts seconds into 0.025 s ticks; a timeToStop of 3 gives 120 ticks between stops.
		countTimeDelay = timeToStop/0.025f;
		// Distance moved per 0.025s tick
		numberMovingper0025 =ConstantsKf.WATER_HEIGHT/((timeGoBotTop)*40);
		// HP per tick that regains HP_recovery in timeInRecovering seconds; 20 HP over 2 s is 0.25
		// per tick, or 80 ticks.
		numberHPper0025s = HP_recovery*0.025f/timeInRecovering;
	
	
		
		try {
			// Boss and bullet polygons come from the same config under separate keys.
			vertsBOSS = Utilities.getVert(jsonConfig, keyBoss);
			vertsBullet = Utilities.getVert(jsonConfig, keyBullet);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	CCAction actionAnim;
	float numberHpIncrease = 0;
	float countTimer = 0;
	/**
	 * Starts the looping default animation, puts the HP bar at the top centre, tags the node and
	 * builds its sensor body in the game layer's world.
	 */
	public void startRun() {

		CCAnimation animation = CCAnimation.animation("walk", 0.1f,
				framesDefault);
		CCAction action = CCRepeatForever.action(CCAnimate.action(animation,
				false));

		actionAnim = action;
		this.runAction(action);

		bossHP = new BossHP();
		bossHP.setValue(HpBar);
		bossHP.setPosition(this.getContentSize().width / 2, this
				.getContentSize().height);
		this.addChild(bossHP);

		this.setTag(ConstantsKf.BOSS_TAG);

		animal = new AnimalBox2d();
		body = animal.addBody(gameLayer.bxWorld, this, vertsBOSS,
				this.getScale());

		// The start x places the boss fully past the right edge, and endX stops it with its right
		// side on that edge; both sit at the lowest bobbing height.
		float startX = ConstantsKf.WIDTH_SCREEN + size.width*this.getScale()/2;
		endX = ConstantsKf.WIDTH_SCREEN - size.width*this.getScale()/2;
		startY = size.height*this.getScale()/2;
		endY = ConstantsKf.WATER_HEIGHT - size.height*this.getScale()/2;
		CGPoint ptStart = CGPoint.ccp(startX, startY);
		CGPoint ptEnd = CGPoint.ccp(endX, startY);
		this.setPosition(ptStart);
		// The duration is width divided by velocityAppear, so a width of 200 at 100 per second
		// takes 2 s.
		CCMoveTo moveAction = CCMoveTo.action(
				size.width*this.getScale()/velocityAppear, ptEnd);
		CCCallFunc callAction = CCCallFunc.action(this, "moving");
		CCSequence ccSeq = CCSequence.actions(moveAction, callAction);
		this.runAction(ccSeq);
	}

	
	/**
	 * Runs at the end of each slide-in and restarts bobbing and the retreat timer. The attack
	 * cycle is scheduled only on the first appearance, because generateBullet keeps rescheduling
	 * it after that.
	 */
	public void moving() {
		
		gameLayer.canAttachBoss = true;
		this.setHiding(false);
		this.schedule("movingTimer", 0.025f );
		this.schedule("recovery", timeToRecovery);
		
		// Khi Boss xuat hien lan dau tien se xuat huong dan
		if (isNotAppeared) {
			isNotAppeared = false;
			this.schedule("changeAnimAttach", timeToGenBullet);
			this.gameLayer.showGuidingLayer();
		}

	}
	

	/**
	 * changeAnimAttach stays scheduled, so attacks go on while the boss retreats and hides.
	 */
	public void stopTimer(){
		this.unschedule("recovery");
		this.unschedule("movingTimer");
		this.unschedule("delayMoving");
	}
	private boolean isNotAppeared = true;
	float countTimeDelay;
	float duraBullet;
	/**
	 * Runs once per appearance, since stopTimer unschedules it. The boss slides right by its own
	 * width, back to the off-screen start x, at the slide-in speed.
	 */
	public void recovery(float dt) {
		stopTimer();
		CCMoveBy moveHide = CCMoveBy.action(this.getContentSize().width*this.getScale() / velocityAppear,
				CGPoint.ccp(this.getContentSize().width*this.getScale(), 0));
		//Sau khi Boss an
		CCCallFunc callAction = CCCallFunc.action(this, "recoveryHpHiding");
		CCSequence ccSeq = CCSequence.actions(moveHide, callAction);
		this.runAction(ccSeq);

	}

	float numberHPper0025s;

	/**
	 * The HP bar moves left relative to the boss over 1 s, and appearAgain moves it back by the
	 * same amount. HP then comes back tick by tick.
	 */
	public void recoveryHpHiding() {
		this.setHiding(true);
		this.bossHP.runAction(CCMoveBy.action(1,
				CGPoint.ccp(-this.getContentSize().width * this.getParent().getScale(), 0)));
		this.schedule("timerRecoverHpHiding", 0.025f);
	}
	
	public void timerRecoverHpHiding(float dt) {

		// numberHpIncrease counts HP given even past the clamp, so hiding always lasts about
		// timeInRecovering seconds, even when HP was nearly full.
		numberHpIncrease += numberHPper0025s;
		HpReal += numberHPper0025s;
		if (HpReal >= HPREAL_CONST) {
			HpReal = HPREAL_CONST;
		}
		HpBar = HpReal / HPREAL_CONST * 100f;
		bossHP.setValue(HpBar);

		// Once HP_recovery has been given, the counter resets for the next retreat and the boss
		// returns.
		if (numberHpIncrease >= HP_recovery) {
			this.unschedule("timerRecoverHpHiding");
			numberHpIncrease = 0;
			this.appearAgain();
		}
	}

	public boolean isHiding() {
		
		return isHiding;
	}

	public void setHiding(boolean isHiding) {
		this.isHiding = isHiding;
	}

	/**
	 * Slides back to endX at the current height; moving then restarts the timers.
	 */
	public void appearAgain() {
		this.setHiding(false);
		this.bossHP.runAction(CCMoveBy.action(1,
				CGPoint.ccp(this.getContentSize().width * this.getParent().getScale(), 0)));
		CCMoveTo moveAction = CCMoveTo.action(
				size.width*this.getScale() / velocityAppear,
				CGPoint.ccp(endX, this.getPosition().y));
		CCCallFunc callAction = CCCallFunc.action(this, "moving");
		CCSequence ccSeq = CCSequence.actions(moveAction, callAction);
		this.runAction(ccSeq);
	}

	private boolean isHiding = false;
	// Flag delay khi Boss di chuyen.
	public void movingTimer(float dt) {
		// countTimer keeps counting during a stop, so stop time counts toward the next timeToStop
		// interval. A stop begins when it equals countTimeDelay, and delayMoving ends it after
		// timeInStopping seconds.
		countTimer ++;
		if (countTimer == countTimeDelay) {
			countTimer = 0;
			flagNotDelay = false;
			this.schedule("delayMoving", timeInStopping);
		}

		if (flagNotDelay) {
			if (stateMoving == State.rising) {
				this.setPosition(this.getPosition().x, this.getPosition().y
						+ numberMovingper0025);
			} else if (stateMoving == State.falling) {
				this.setPosition(this.getPosition().x, this.getPosition().y
						- numberMovingper0025);
			}

			// Turning happens after the move, so the boss can pass the upper or lower bound
			// by up to one step.
			if (this.getPosition().y >= endY) {
				stateMoving = State.falling;
			} else if (this.getPosition().y <= this.getContentSize().height
					* this.getScale() / 2) {
				stateMoving = State.rising;
			}
		}
	}

	public void delayMoving(float dt) {
		// Unscheduling first makes this a one-shot callback.
		this.unschedule("delayMoving");
		flagNotDelay = true;
	}

	ArrayList<CCSpriteFrame> frameAttach;
	ArrayList<CCSpriteFrame> frameBullet;
	ArrayList<CCSpriteFrame> frameDie;
	ArrayList<CCSpriteFrame> framesDefault;

	/**
	 * Attack, bullet and death frames come from the shared BossImgLoadCache by name.
	 */
	private void loadAnim() {
		frameAttach = BossImgLoadCache.shareImgBossCache().getConfig(
				"bossAttach");
		frameBullet = BossImgLoadCache.shareImgBossCache()
				.getConfig("bossBullet");
		frameDie = BossImgLoadCache.shareImgBossCache().getConfig("bossDead");
	}

	CCAction actionMove;
	CCSequence actionCurrent;

	/**
	 * The current loop is stopped before the new one starts, so only one looping animation runs.
	 */
	private void changeAnimDefault() {

		CCAnimation animationDefault = CCAnimation.animation("default", 0.1f,
				framesDefault);
		this.stopAction(actionAnim);
		CCAction action = CCRepeatForever.action(CCAnimate.action(
				animationDefault, false));

		actionAnim = action;
		this.runAction(action);
	}
	CCSprite sprite;
	/**
	 * The body is destroyed first, so no more hits reach the boss. The death frames play on a
	 * separate sprite on the effects layer, and removeSp hides the boss itself after 0.6 s.
	 */
	public void changAnimDead() {
		gameLayer.showCointParticle(this.getPosition());
		body.getWorld().destroyBody(body);
		this.stopTimer();
		
		bossHP.removeFromParentAndCleanup(true);
		sprite = new CCSpriteScale(frameDie.get(0));
		sprite.setPosition(this.getPosition());
		gameLayer.layerEffects.addChild(sprite);
		this.schedule("removeSp",0.6f);
		CCAnimation animationDead = CCAnimation.animation("default", 0.1f,
				frameDie);
		CCAnimate animate = CCAnimate.action(animationDead, false);
		
		// These two calls end movement and the attack cycle; the death sprite then shrinks and
		// fades over 0.9 s before showWinBoss.
		this.stopAllActions();
		this.unschedule("changeAnimAttach");
		CCCallFunc callAction = CCCallFunc.action(this, "showWinBoss");
		CCSequence sequence = CCSequence.actions(CCSequence.actions(animate, CCSpawn.actions(CCScaleTo.action(0.9f, 0), CCFadeOut.action(0.9f)), callAction));
		sprite.runAction(sequence);
	}

	public void removeSp(float dt ){
		this.unschedule("removeSp");
		this.setVisible(false);
	}
	@Override
	public void runWhenContact() {

	}

	@Override
	public void runFishBullet() {
	}
	/**
	 * Runs once per cycle: it unschedules itself and plays the attack frames once. generateBullet
	 * then fires and schedules the next cycle timeToGenBullet seconds later.
	 */
	public void changeAnimAttach(float dt) {
		this.unschedule("changeAnimAttach");
		CCAnimation animationAttach = CCAnimation.animation("default", 0.1f,
				frameAttach);
		CCAnimate animate = CCAnimate.action(animationAttach, false);
		this.stopAction(actionAnim);
		CCCallFunc callAction = CCCallFunc.action(this, "generateBullet");
		CCSequence sequence = CCSequence.actions(animate, callAction);
		this.runAction(sequence);
	}
	public Body getBody(){
		return body;
	}
	/**
	 * Called when the death sprite's sequence ends. It removes the sprite and the boss, then shows
	 * the result with the configured coins.
	 */
	public void showWinBoss(){
		sprite.removeFromParentAndCleanup(true);
		this.removeFromParentAndCleanup(true);
		gameLayer.showResultLayer(Coint);
	}

	public void generateBullet() {
		CGPoint ptBoss = this.getPosition();

		float bossWidth = this.getContentSize().width * this.getScale();

		BulletAttachBird bullet = new BulletAttachBird(frameBullet,
				gameLayer, velocityBullet, vertsBullet);
		// x is the boss centre minus a quarter of its width; a centre of 700 with width 200 gives
		// 650.
		bullet.setPosition(ptBoss.x + this.getContentSize().width
				* this.getScale() / 4f - (bossWidth / 2), ptBoss.y);
		bullet.run(false,isMegaBoss);

		gameLayer.layerEffects.addChild(bullet);
		// The second bullet starts at the same point, with run's first argument set to true.
		if (isDoubleBullet) {
			BulletAttachBird bullet2 = new BulletAttachBird(frameBullet,
					gameLayer, velocityBullet, vertsBullet);
			bullet2.setPosition(ptBoss.x + this.getContentSize().width
					* this.getScale() / 4f - (bossWidth / 2), ptBoss.y);
			bullet2.run(true, isMegaBoss);

			gameLayer.layerEffects.addChild(bullet2);
		}

		changeAnimDefault();

		this.schedule("changeAnimAttach", timeToGenBullet);
	}

	/**
	 * With a 200 HP maximum, one hit leaves 195, a bar of 97.5%. The layer is told DIE or ALIVE
	 * after every hit.
	 */
	public void actionDecreaseHp() {
		HpReal -= HP_decrease;
		HpBar = HpReal / HPREAL_CONST * 100f;
		bossHP.setValue(HpBar);
		if( HpBar <= 0)
		{
			gameLayer.informDieStatus(GameLogicLayer.BOSS_STATUS.DIE);
			this.actionDie();
		}
		else
			gameLayer.informDieStatus(GameLogicLayer.BOSS_STATUS.ALIVE);
	}

	public void actionDie() {
		changAnimDead();
	}

	public void pauseAction() {
		this.pauseSchedulerAndActions();
	}
	public void resumeAction(){
		this.resumeSchedulerAndActions();
	}
	
	/**
	 * Does the same as moving, but also schedules the attack cycle every time.
	 */
	public void startAction() {
		
		this.schedule("changeAnimAttach", timeToGenBullet);
		gameLayer.canAttachBoss = true;
		this.setHiding(false);
		this.schedule("movingTimer", 0.025f );
		this.schedule("recovery", timeToRecovery);
		
	}
}
