/*
 * Runs one level of the kingfisher game as a cocos2d layer: the static scene() factory builds the
 * scene, the constructor reads the level's CSV configs and the stage JSON into background and game
 * layers, and sets up a zero-gravity Box2D world. Nothing moves until playGame() schedules three
 * timers: tick syncs physics bodies to their sprites, mainTimer counts 0.1 s steps to spawn fish
 * and obstruction waves and to advance the distance, and setOxygenTimer drains or refills oxygen.
 * Distance drives speed steps, item and bullet spawns and, at the required length, either the boss
 * fight or the result screen. Points are buffered in scoreUpdate and counted onto the HUD by
 * runAnimScore. Popups go through pauseAll/resumeAll, and hasPopUp keeps touch input from moving
 * the bird.
 */
package ait.vn.layer;

import ait.vn.SpriteBG.LoopBackground;
import ait.vn.SpriteBG.RandomBackground;
import ait.vn.cocos2d.CCParticleSystemCustomize;
import ait.vn.cocos2d.CCQuadParticleSystemCustomize;
import ait.vn.kingfisher.ConstantsKf;
import ait.vn.manager.DatabasePreferences;
import ait.vn.manager.MyContactListener;
import ait.vn.manager.PauseManager;
import ait.vn.manager.PauseState;
import ait.vn.manager.TimerManager;
import ait.vn.models.BodyNode;
import ait.vn.models.Boss;
import ait.vn.models.Fish;
import ait.vn.models.FishConfigDetail;
import ait.vn.models.KingFisher;
import ait.vn.models.Level;
import ait.vn.models.LevelConfig;
import ait.vn.models.ObstructionsConfig;
import ait.vn.models.SMark;
import ait.vn.models.SpriteCustomize;
import ait.vn.models.Treasure;
import ait.vn.ordyBird.KingfisherActivity;
import ait.vn.utils.BossImgLoadCache;
import ait.vn.utils.FishConfig;
import ait.vn.utils.Gesture;
import ait.vn.utils.ImageLoadCache;
import ait.vn.utils.Internet;
import ait.vn.utils.JsonReader;
import ait.vn.utils.LoadEnemiesCache;
import ait.vn.utils.ReadCsvToRate;
import ait.vn.utils.Utilities;

import android.content.Context;
import android.os.Vibrator;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;

import org.apache.http.client.ClientProtocolException;
import org.cocos2d.actions.CCActionManager;
import org.cocos2d.actions.CCScheduler;
import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCJumpBy;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.config.ccMacros;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class GameLogicLayer extends CCLayer {
	/**
	 * Pixels per Box2D metre, used in tick to turn a sprite position into a body position: a
	 * sprite at x = 320 maps to a body at x = 10.
	 */
	protected static final float PTM_RATIO = 32f;
	public World bxWorld;
	/**
	 * Static, so every GameLogicLayer registers this one listener on its new World.
	 */
	private static MyContactListener _contactListener = new MyContactListener();
	/**
	 * Divisor for generatePoisonBoss: a treasure roll happens when coutGenPoision % 5 == 0, which
	 * is the first call and then every fifth call after it.
	 */
	private static final int _RATE_POISON_ITEM = 5;
	/**
	 * Seconds between boss-phase obstruction waves scheduled by stopScene(true).
	 */
	private static final int _TIMER_GEN_POISION_BOSS = 6;
	/**
	 * Used both as the starting fish-wave interval in seconds and as the delay before addTimer
	 * turns fish counting back on.
	 */
	private static final int _TIMER_COUNT_F = 2;
	/**
	 * Seconds between the five extra fish waves run by timerIncreaseNumFish.
	 */
	private static final float _TIMER_INCREASE_F = 0.5f;
	/**
	 * Tag of the dim overlay added by getTreasure and removed by getTreasureDone;
	 * showCointParticle also passes it as a z-order.
	 */
	private static final int _kTagCLayer = 20;
	/**
	 * Passed to every obstruction Fish; it stays 0 until generateObsTimer sets it to 3 once the
	 * boss has appeared.
	 */
	private int cointPoison = 0;

	/**
	 * Sum of tick deltas; it stops growing when stopScene(false) unschedules tick and is reported
	 * by showEnd and sendScore2Server.
	 */
	private float timePlayGame = 0;
	/**
	 * While true, the gesture callbacks in startGame leave the bird alone.
	 */
	boolean hasPopUp = false;
	private static final int _Z_HUD_LAYER = 1;
	public CCNode layerBg;
	public CCNode layerbird;
	public CCNode layerFish;
	private CCNode layerBubble;
	public CCNode layerEffects;
	public CCNode layerItem;
	public KingFisher kingfisher;
	public Boss boss;
	/**
	 * Set once in the constructor from Level.bossPath; decides whether reaching the required
	 * distance starts the boss or the result screen.
	 */
	boolean hasBoss = false;
	boolean isBossAppear = false;
	/**
	 * True for the three seconds after actionDodo; it blocks gestures and picks the starking
	 * animation in restoreAnim.
	 */
	boolean isStarked = false;
	/**
	 * Set by showResultLayer; with isBossAppeared it makes runAnimScore call compareScores once
	 * the score buffer is empty.
	 */
	boolean isWinBoss = false;

	/**
	 * Makes the catch-fish ItemLayer in updateScore appear at most once per layer.
	 */
	boolean beginUpdateScore = false;

	/**
	 * From the level config; a value above 0 lets generatePoisonBoss also roll treasures.
	 */
	int isGenItemBoss = 0;
	/**
	 * Points one spear costs: 3 by default, replaced by lvConf.cointExchange on boss levels;
	 * resumeBird ends the game when score is below it.
	 */
	private int _COINT_EXCHANGE_SPEAR = 3; // CONVERT_COINS - ATTACT_COINT
	public int lifeLeft = ConstantsKf.NUM_LIFES;
	public int score = 0;
	public int distance = 0;
	/**
	 * Distance that ends the run; if it is 0 or less, the first showDistance call goes straight to
	 * the boss or the result.
	 */
	public int requireDistanceLevel = 0;
	/**
	 * Gap in distance units between bullets, randomised by assignDeltaDistantGenBullet.
	 */
	private int deltaDistanceGenBullet = 0;
	public int requireScoreLevel = 0;
	private Random random = new Random();
	// array loopbackground
	private ArrayList<CCNode> listloopBg = new ArrayList<CCNode>();
	/**
	 * The loop, water and random background lists exist so stopScene and resumeAll can pause or
	 * resume those nodes in the shared scheduler.
	 */
	private ArrayList<LoopBackground> listWaterBg = new ArrayList<LoopBackground>();
	private ArrayList<CCNode> listRandBg = new ArrayList<CCNode>();

	/**
	 * Coin particle definition read once in loadParticles and reused by each showCointParticle
	 * call.
	 */
	public JSONObject jsonParticleMoneyBoss;

	// =array contain mark spriteframe
	private ArrayList<CCSpriteFrame> markFramesPlus = new ArrayList<CCSpriteFrame>();
	/**
	 * Each list ends with 11 frames: digits 0-9 at indexes 0-9 and the sign at index 10, filled by
	 * loadTextureMark.
	 */
	private ArrayList<CCSpriteFrame> markFramesMinus = new ArrayList<CCSpriteFrame>();

	/**
	 * Only while this is true can a swipe start the boss attack; pauseAll clears it and resumeAll
	 * restores it.
	 */
	public boolean canAttachBoss = false; // Boss is ready or not
	/**
	 * Holds canAttachBoss across a pause so resumeAll can put it back.
	 */
	private boolean canAttachBossBeforePause;

	/**
	 * Counts of mainTimer calls since the last fish wave, obstruction wave and distance step.
	 */
	private int countGenFish = 0;
	private int countGenPoision = 0;
	private int countShowDistance = 0;

	/**
	 * Intervals in seconds; each threshold below is that interval divided by mainTimer's 0.1 s
	 * period.
	 */
	private float timerGenFish = _TIMER_COUNT_F;
	private float timerGenPoision = 3f;
	private float timerShowDistance = 0.2f;
	private float mainTimer = 0.1f;

	/**
	 * Field initialisers run in declaration order, so the timers above are already set: 2 / 0.1
	 * gives about 20 calls per fish wave, 0.2 / 0.1 about 2 per distance step and 3 / 0.1 about 30
	 * per obstruction wave.
	 */
	private float thresholdGenFish = timerGenFish / mainTimer;
	private float thresholdShowDistace = timerShowDistance / mainTimer;
	private float thresholdGenPoision = timerGenPoision / mainTimer;

	/**
	 * Set by resumeBird, which runs as the boss fight starts; distinct from isBossAppear, which
	 * bossAppear sets.
	 */
	private boolean isBossAppeared = false;

	/**
	 * Incremented on each successful changeSpeed step.
	 */
	int timesChangeSpeed = 0;

	/**
	 * Distance at which the last bullet was generated.
	 */
	int countDistanceBullet = 0;
	/**
	 * Distance at which speed steps up; showDistance checks it at 1×, 2× and 3× this value.
	 */
	private int _DISTANCE_TO_CHANGE_S;
	/**
	 * Counted catches needed to set off the extra-fish burst in increaseNumFish.
	 */
	private int _NUM_FISH_REQUIRE;
	private String[] fishInGame;
	private String newFish;
	/**
	 * Both arrays are read as ascending thresholds: the first index i with a random r < rate[i]
	 * wins, and if r is above every entry nothing spawns.
	 */
	private float[] rateFishInGame;
	private float[] rateFishPoisionInGame;
	/**
	 * Species index and batch size of the running fish wave; counterGenFish is how many of that
	 * batch generateFishTimer has placed.
	 */
	int indexFishInGame;
	/**
	 * Total fish spawned by generateFishTimer; nothing here decreases it.
	 */
	int numFish;
	int numFishInGame;
	int counterGenFish;
	/**
	 * Keeps the obstruction ItemLayer from showing more than once per layer.
	 */
	private boolean isObsAppear;
	/**
	 * Which ObstructionsConfig set generateObsTimer is placing.
	 */
	private int indexObs;
	public boolean isEndGame;

	/**
	 * Item rates for each velocity.
	 */
	private int[][] rateItemVelocity;

	/**
	 * Static, shared by every instance: the constructor, showRequireInfo and showEnd add popups to
	 * whatever scene() last built.
	 */
	static CCScene scene;

	static int level;

	static int stage;

	/**
	 * Speed step from 1 to 4; also the 1-based row of rateItemVelocity.
	 */
	private int velocity;

	private LevelConfig lvConf;

	// sprite of the dead bird
	CCSprite birdDead;

	/**
	 * Kept in a field so stopScene can unschedule the same callback object that startGame
	 * scheduled.
	 */
	private UpdateCallback tickCallback = new UpdateCallback() {

		@Override
		public void update(float d) {
			tick(d);
		}
	};

	GameLogicLayer gameLogic;

	public HudLayer hudLayer;

	Gesture gesture;
	// root layer for the game nodes
	public CCLayer parentLayer;

	/**
	 * While true, startHold and endHold swap their actions; set for three seconds by
	 * actionMatPhgHuong.
	 */
	protected boolean isLostDirections;

	/**
	 * scene must be assigned before the layer is built, because the constructor's showRequireInfo
	 * adds its popup to this static field.
	 */
	public static CCScene scene(int level, int stage) {

		scene = CCScene.node();
		GameLogicLayer layer = new GameLogicLayer(level, stage);
		scene.addChild(layer);
		scene.setTag(PauseManager.PAUSABLE);
		scene.setUserData(ConstantsKf.DO_NOT_SHOW_ADS);
		return scene;
	}

	/**
	 * Above 0 means genBullet spawns bullets.
	 */
	private int hasMedusa;

	public static enum BOSS_STATUS {
		DIE, ALIVE, WAITTING
	}

	/**
	 * Set through informDieStatus; observeBulletTimer will not end the game once it is DIE.
	 */
	BOSS_STATUS bossStatus = BOSS_STATUS.WAITTING;

	/**
	 * level is 1-based and indexes the Level arrays at level - 1; the order matters because
	 * creatLayer creates layerbird, which the kingfisher is then added to.
	 */
	protected GameLogicLayer(int level, int stage) {

		// Gesture.thresholdTimeHold and ConstantsKf.SPEED are static, so they are reset here so a
		// previous level's values do not carry over.
		Gesture.thresholdTimeHold = 0.02f;
		ConstantsKf.SPEED = 1.0f;

		Utilities.setDefaultMulCoint(true);

		// A value above 0 marks a boss level.
		int boss = Level.bossPath[level - 1];

		rateItemVelocity = ReadCsvToRate.rateItem(
				CCDirector.sharedDirector().getActivity(), level);

		lvConf = ReadCsvToRate.readLevelConfig(CCDirector.sharedDirector()
				.getActivity(), level);

		if (boss > 0) {
			hasBoss = true;
			_COINT_EXCHANGE_SPEAR = lvConf.cointExchange;
		} else
			hasBoss = false;

		hasPopUp = false;

		lifeLeft = ConstantsKf.NUM_LIFES;

		velocity = lvConf.velocity;
		isGenItemBoss = lvConf.isGenItemBoss;

		GameLogicLayer.level = level;
		GameLogicLayer.stage = stage;
		requireDistanceLevel = lvConf.lengthLevel;
		requireScoreLevel = lvConf.scoreLevel;
		gameLogic = this;
		hudLayer = new HudLayer(gameLogic);

		fishInGame = Level.fishInGame;

		newFish = Level.newFish[level - 1];

		rateFishInGame = ReadCsvToRate.convertToFloatProb(ReadCsvToRate
				.probFish(CCDirector.sharedDirector().getActivity(), level,
						"Config/prob_fish.csv"));

		rateFishPoisionInGame = ReadCsvToRate.convertToFloatProb(ReadCsvToRate
				.probFish(CCDirector.sharedDirector().getActivity(), level,
						"Config/probObs.csv"));

		for (int i = 0; i < rateFishPoisionInGame.length; i++) {
		}

		hasMedusa = lvConf.isHasMedusa;

		_NUM_FISH_REQUIRE = Level.NUM_FISH_REQUIRE[level - 1];

		_DISTANCE_TO_CHANGE_S = lvConf.delta_distance;

		// No gravity and no sleeping: bodies are not simulated freely, because tick places each
		// one at its sprite's position every frame.
		Vector2 gravity = new Vector2(0.0f, 0.0f);
		boolean doSleep = false;
		bxWorld = new World(gravity, doSleep);
		bxWorld.setContactListener(_contactListener);

		// Game nodes go under parentLayer at z 0 and the HUD sits above it at z 1.
		parentLayer = CCLayer.node();
		parentLayer.setPosition(0, 0);
		addChild(parentLayer);

		addChild(hudLayer, _Z_HUD_LAYER);

		layerBg = CCLayer.node();

		parentLayer.addChild(layerBg);

		try {
			loadParticles();
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		loadTextureMark();

		try {

			creatLayer(); // =load json

		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Made after creatLayer because layerbird exists only once the stage JSON has a LayerBird
		// entry.
		kingfisher = new KingFisher(
				220.0f,
				ImageLoadCache.shareImgCache().getConfig("birdDefault"),
				this, hasBoss);
		layerbird.addChild(kingfisher);

		// Only a popup is shown here; timers start when playGame runs.
		showRequireInfo();

	}

	/**
	 * Picks the popup: non-boss levels show the distance, score and new fish; boss levels show the
	 * new fish, except the last level (NUM_LV), which shows neither.
	 */
	private void showRequireInfo() {

		hasPopUp = true;
		if (hasBoss == false) {
			scene.addChild(LevelRequireInfo.layer(this, requireDistanceLevel,
					requireScoreLevel, newFish), 50);
		} else {
			if (level == ConstantsKf.NUM_LV)
				scene.addChild(LevelRequireInfo.layer(this), 50);
			else
				scene.addChild(LevelRequireInfo.layer(this, newFish), 50);
		}
		DatabasePreferences.getInstance().updateGuidingLayerState(
				PauseState.AddPausedLayer);
	}

	/**
	 * mark.png is cut into 10 columns by 2 rows: a 200x40 texture gives 20x20 frames, with digit 3
	 * of the plus row at (60, 0) and of the minus row at (60, 20).
	 */
	private void loadTextureMark() {
		CCTextureCache cache = CCTextureCache.sharedTextureCache();

		CCTexture2D texture = cache.addImage("mark.png");

		CGSize s = texture.getContentSize();

		// Load digit marks: top row plus, bottom row minus
		float xIncrease = s.getWidth() / 10;
		float yIncrease = s.getHeight() / 2;

		CGRect rect; // rectangle
		CCSpriteFrame frame;
		for (int i = 0; i < 10; i++) {
			rect = CGRect.make(i * xIncrease, 0, xIncrease, yIncrease);
			// no offset for the sprite frame
			frame = CCSpriteFrame.frame(texture, rect, CGPoint.ccp(0, 0));
			markFramesPlus.add(frame);
			rect = CGRect.make(i * xIncrease, yIncrease, xIncrease, yIncrease);
			frame = CCSpriteFrame.frame(texture, rect, CGPoint.ccp(0, 0));
			markFramesMinus.add(frame);
		}

		// Load plus and minus signs
		texture = cache.addImage("plusminus.png");

		s = texture.getContentSize();

		// plusminus.png holds two signs side by side: the left half is appended to the plus list
		// and the right half to the minus list, both at index 10.
		xIncrease = s.getWidth() / 2;
		yIncrease = s.getHeight();

		rect = CGRect.make(0, 0, xIncrease, yIncrease);
		frame = CCSpriteFrame.frame(texture, rect, CGPoint.ccp(0, 0));
		markFramesPlus.add(frame);
		rect = CGRect.make(xIncrease, 0, xIncrease, yIncrease);
		frame = CCSpriteFrame.frame(texture, rect, CGPoint.ccp(0, 0));
		markFramesMinus.add(frame);
	}

	/**
	 * Runs every _deltaTimeOxy (0.025 s, 40 times a second) and skips the oxygen update while the
	 * bird is dying.
	 */
	public void setOxygenTimer(float dt) {
		if (kingfisher != null && kingfisher.isDying() != true)
			setOxygen();
	}

	/**
	 * setSpeed touches the kingfisher and layerFish, so both must exist; tick runs every frame,
	 * mainTimer every 0.1 s.
	 */
	private void startGame() {
		setSpeed(velocity);
		assignDeltaDistanceGenItem();
		assignDeltaDistantGenBullet();
		schedule(tickCallback);
		schedule("mainTimer", mainTimer);

		schedule("setOxygenTimer", _deltaTimeOxy);
		// TouchListener
		Gesture.TouchListener listener = new Gesture.TouchListener() {

			@Override
			public void startSwipe() {
				// && binds tighter than ||, so an attack needs canAttachBoss, no popup and no
				// starking, plus either a score above 0 or being on the last level; otherwise a
				// swipe sends the bird back.
				if ((score > 0 && canAttachBoss == true && hasPopUp == false && isStarked == false)
						|| level == ConstantsKf.NUM_LV
						&& canAttachBoss == true
						&& hasPopUp == false
						&& isStarked == false)
					kingfisher.changAnimAttachBossNew();
				else if (!hasPopUp && !isStarked)
					kingfisher.goback();
			}

			@Override
			public void startHold() {
				// Normally holding starts the dive and releasing returns; while lost, hold goes to
				// the top and release starts the dive.
				if (!hasPopUp && !isStarked)
					if (!isLostDirections) // default is false, it means if at
											// the time user is not lost
											// direction -> move as default
						kingfisher.beginMove();
					else
						kingfisher.goToTop();
			}

			@Override
			public void endHold() {
				if (!hasPopUp && !isStarked)
					if (!isLostDirections)
						kingfisher.goback();
					else
						kingfisher.beginMove();
			}
		};
		gesture = new Gesture(listener);
		parentLayer.addChild(gesture);
	}

	public boolean isBossAppeared() {
		return isBossAppeared;
	}

	/**
	 * Velocity 1 keeps the base thresholds; any higher start value applies setV once.
	 */
	private void setSpeed(int velocity) {

		if (velocity > 1)
			setV(velocity);

	}

	/**
	 * Each call divides the fish and distance thresholds by 1.2 whatever v is, so starting at
	 * velocity 3 divides once while stepping 1→2→3 divides twice; the fish threshold goes 20 →
	 * 16.7 → 13.9 → 11.6, or 16, 13 and 11 calls after truncation.
	 */
	private void setV(int v) {
		thresholdGenFish = thresholdGenFish / 1.2f;
		thresholdShowDistace = thresholdShowDistace / 1.2f;
		switch (v) {
		case 2:
			ConstantsKf.SPEED = 1.15f;
			kingfisher.changeVelocity(ConstantsKf.SPEED);
			break;
		case 3:
			ConstantsKf.SPEED = 1.3f;
			// Only the step to velocity 3 speeds up obstruction waves: 30 → 25 calls.
			thresholdGenPoision = thresholdGenPoision / 1.2f;
			kingfisher.changeVelocity(1.2f);
			break;
		case 4:
			ConstantsKf.SPEED = 1.4f;
			kingfisher.changeVelocity(1.25f);
			break;
		default:
			break;
		}
		// Every layerFish child is cast to Fish, bullets included; only those with a physics body
		// are given the new speed.
		if (layerFish.getChildren() != null) {
			int size = layerFish.getChildren().size();
			for (int i = 0; i < size; i++) {
				Fish fish = (Fish) layerFish.getChildren().get(i);
				if (fish != null && fish.getBody() != null) {
					fish.changeSpeed();
				}
			}
		}
	}

	/**
	 * Raises velocity by one up to 4 and returns whether it changed, so
	 * assignDeltaDistanceItemAgain only re-plans items after a real change.
	 */
	private boolean changeSpeed() {
		if (velocity == 1) {
			timesChangeSpeed++;
			velocity = 2;
			setV(velocity);
			return true;
		} else if (velocity == 2) {
			timesChangeSpeed++;
			velocity = 3;
			setV(velocity);
			return true;
		} else if (velocity == 3) {
			timesChangeSpeed++;
			velocity = 4;
			setV(velocity);
			return true;
		}
		return false;
	}

	/**
	 * The thresholds are truncated: 16.67 becomes 16 calls, so a fish wave every 1.6 s, and from
	 * the first speed-up the distance threshold of 1.67 becomes 1, so distance grows every 0.1 s.
	 */
	public void mainTimer(float dt) {
		countGenFish++;
		countGenPoision++;
		countShowDistance++;
		if (countGenPoision >= (int) thresholdGenPoision) {
			generatePoision();
			countGenPoision = 0;
		}
		if (countGenFish >= (int) thresholdGenFish) {
			generateFish();
			countGenFish = 0;
		}

		if (countShowDistance >= (int) thresholdShowDistace) {
			showDistance();
			countShowDistance = 0;
		}

	}

	/**
	 * During the boss the fixed table makes indexes 1 and 2 unreachable, since both share index
	 * 0's 0.4 threshold: rad = 0.3 gives KHO_BAU and rad = 0.7 gives BAO_VE, a 40/60 split.
	 */
	private void genTreasure() {
		float rad = (float) Math.random();

		int[] array = rateItemVelocity[velocity - 1];
		int size = array.length;

		float[] rate;
		if (isBossAppear == false) {
			for (int i = 0; i < size; i++) {
			}
			rate = ReadCsvToRate.convertToFloatRate(array);
		} else {
			float[] rateBoss = { 0.4f, 0.4f, 0.4f, 1.0f };
			rate = rateBoss;
		}
		boolean isAddSymbol = false;
		// When getTutOption() is true on level 1, only the first treasure gets the symbol.
		if (DatabasePreferences.getInstance().getTutOption() == true
				&& level == 1 && hasAddItemSymbol == false) {

			hasAddItemSymbol = true;

			isAddSymbol = true;
		}

		// The first threshold above rad picks the type, and the outer break stops the search once
		// any case has run.
		for (int i = 0, length = rate.length; i < length; i++) {
			if (rad < rate[i]) {
				switch (i) {
				case 0:

					Treasure treasure;
					treasure = new Treasure(gameLogic, Treasure.TREASUTE_TYPE.KHO_BAU,
							isAddSymbol);

					layerItem.addChild(treasure, 2);
					break;
				case 1:
					treasure = new Treasure(gameLogic, Treasure.TREASUTE_TYPE.X2_DIEM_CA,
							isAddSymbol);

					layerItem.addChild(treasure, 2);
					break;

				case 2:
					// The life item spawns only below the maximum; otherwise that roll gives
					// nothing.
					if (lifeLeft < ConstantsKf.NUM_LIFES) {
						treasure = new Treasure(gameLogic, Treasure.TREASUTE_TYPE.TANG_LIFE, isAddSymbol);

						layerItem.addChild(treasure, 2);

					}
					break;

				case 3:

					treasure = new Treasure(gameLogic, Treasure.TREASUTE_TYPE.BAO_VE, isAddSymbol);
					layerItem.addChild(treasure, 2);
					break;
				default:
					break;
				}
				break;
			}
		}
		// Shown once on level 1 after the first roll, even if that roll produced no treasure.
		if (DatabasePreferences.getInstance().getTutOption() == true
				&& level == 1 && hasAddItemTutLayer == false) {

			hasAddItemTutLayer = true;

			addItemTut();
		}
	}

	private void addItemTut() {
		// addItemLayer
		pauseAll();
		addChild(ItemLayer.layer(this, ConstantsKf.KIND_TUT.GET_ITEM), 2);

	}

	/**
	 * First item distance: a random fraction of one speed stage, taken from
	 * Utilities.randInRange(0.4f, 0.3f).
	 */
	private void assignDeltaDistanceGenItem() {
		deltaDistanceGenItem = (int) (_DISTANCE_TO_CHANGE_S * Utilities
				.randInRange(0.4f, 0.3f));
	}

	/**
	 * Distance counters deciding when items are generated.
	 */
	int countDistanceItem;
	/**
	 * Distance at which the item comes within the current stage; deltaDistanceGenItemSecond stays
	 * 0 (no second item) until a speed change sets it, and 0 never matches because the counter is
	 * raised before it is compared.
	 */
	private int deltaDistanceGenItem;
	private boolean hasAddItemSymbol;
	private boolean hasAddItemTutLayer;
	private int deltaDistanceGenItemSecond;

	/**
	 * Each call moves the distance by one unit and runs, in order, item spawns, bullet spawns,
	 * speed steps, the HUD label and the end check.
	 */
	private void showDistance() {

		if (requireDistanceLevel > 0) {
			distance++;
			countDistanceItem++;

			// genfish/item when finish assgin distance for 3 speed
			if (countDistanceItem == deltaDistanceGenItem
					|| countDistanceItem == deltaDistanceGenItemSecond)
				genTreasure();

			// The bullet mark moves forward by the old gap before genBullet draws a new one.
			if (distance == countDistanceBullet + deltaDistanceGenBullet) {
				countDistanceBullet += deltaDistanceGenBullet;
				genBullet();
			}
			// With _DISTANCE_TO_CHANGE_S = 100, speed steps at distances 100, 200 and 300.
			if (distance == _DISTANCE_TO_CHANGE_S
					|| distance == _DISTANCE_TO_CHANGE_S * 2
					|| distance == _DISTANCE_TO_CHANGE_S * 3) {
				boolean ischangeS = changeSpeed();
				assignDeltaDistanceItemAgain(distance, ischangeS);
			}

			hudLayer.setDistanceLabel(distance);

			// Distance grows by exactly one per call, so this equality is reached; bossAppear and
			// showResultLayerNoBoss both unschedule mainTimer, which stops further calls.
			if (distance == requireDistanceLevel) {
				if (hasBoss)
					bossAppear();
				else
					showResultLayerNoBoss();
			}
		} else {
			if (hasBoss)
				bossAppear();
			else
				showResultLayerNoBoss();

		}
	}

	/**
	 * Plans the next items over a span: a full stage while below velocity 4 and more than a stage
	 * remains, otherwise all remaining distance. With a required distance of 500 and stages of
	 * 100, reaching 300 at velocity 4 gives a span of 200.
	 */
	private void assignDeltaDistanceItemAgain(int distance, boolean isChangeS) {
		if (isChangeS) {

			countDistanceItem = 0;

			// in case we have second treasure
			int stretch;
			if (velocity < 4
					&& requireDistanceLevel - distance > _DISTANCE_TO_CHANGE_S) {
				deltaDistanceGenItem = (int) (_DISTANCE_TO_CHANGE_S * Utilities
						.randInRange(0.4f, 0.3f));
				stretch = _DISTANCE_TO_CHANGE_S;
			} else {
				deltaDistanceGenItem = (int) ((requireDistanceLevel - distance) * Utilities
						.randInRange(0.4f, 0.3f));
				stretch = requireDistanceLevel - distance;
			}

			int[] array = rateItemVelocity[velocity - 1];
			// check to gen second item
			if (array[array.length - 1] > 1) {
				deltaDistanceGenItemSecond = (int) (stretch * Utilities
						.randInRange(0.4f, 0.3f))
						+ deltaDistanceGenItem;
			} else
				deltaDistanceGenItemSecond = 0;

		}

	}

	/**
	 * Called at the required distance on levels without a boss; the score decides between the
	 * winning animation and a NOT_ENOUGH_COINS loss.
	 */
	private void showResultLayerNoBoss() {

		stopScene(false);
		if (score >= requireScoreLevel) {

			runWinningAnim();

		} else {

			showEnd(ConstantsKf.KIND_OF_DIE.NOT_ENOUGH_COINS, ConstantsKf.KIND_OF_END.LOOSE);
			removeBirdWhenEnd();
		}
	}

	public void runWinningAnim() {
		kingfisher.runWinningAction();
	}

	/**
	 * Win end screen; clears the bird after showEnd has paused everything.
	 */
	public void showResultLayerCallB() {
		showEnd(ConstantsKf.KIND_OF_DIE.DEFAULT, ConstantsKf.KIND_OF_END.WIN);
		removeBirdWhenEnd();
	}

	/**
	 * Picks an obstruction set from the cumulative thresholds and starts generateObsTimer at 0.1 s
	 * to place it one piece per call.
	 */
	private void generatePoision() {
		float r = random.nextFloat();
		for (int i = 0; i < rateFishPoisionInGame.length; i++) {
			if (r < rateFishPoisionInGame[i]) {
				schedule("generateObsTimer", 0.1f);
				indexObs = i;
				break;
			}

		}
	}

	private int counterGenObs = 0;

	/**
	 * name, posX and posY are parallel arrays of one set: a 3-piece set places pieces on three
	 * calls and unschedules on the fourth. A paused call places nothing and keeps the counter.
	 */
	public void generateObsTimer(float dt) {

		if (isBossAppear)
			cointPoison = 3;

		String[] name = ObstructionsConfig.getName(indexObs);
		float[] posX = ObstructionsConfig.getPosX(indexObs);
		float[] posY = ObstructionsConfig.getPosY(indexObs);
		// I it reaches the requirement number, then unschedule at the end
		if (counterGenObs < name.length) {
			if (!isPaused) {
				FishConfigDetail fishConfigDetail = FishConfig
						.shareFishConfig().getConfig(name[counterGenObs]);
				Fish fish = new Fish(fishConfigDetail.type,
						fishConfigDetail.pos,
						LoadEnemiesCache.spriteFrameByName(name[counterGenObs]),
						gameLogic, fishConfigDetail.verts,
						fishConfigDetail.scores, posX[counterGenObs],
						posY[counterGenObs], name[counterGenObs], cointPoison);
				layerFish.addChild(fish, 1);

				// When getTutOption() is true, the first obstruction whose levelAppear matches
				// this level opens an ItemLayer.
				if (DatabasePreferences.getInstance().getTutOption() == true
						&& isObsAppear == false
						&& level == fishConfigDetail.levelAppear) {
					isObsAppear = true;
					addTutLayerWhenMeetPoision(name[counterGenObs]);
				}

				counterGenObs++;
			}

		} else {
			counterGenObs = 0;
			unschedule("generateObsTimer");
		}
	}

	private void addTutLayerWhenMeetPoision(String string) {
		// addItemLayer
		pauseAll();
		addChild(ItemLayer.layer(string, this), 2);

	}

	// Generate FISH
	private void generateFish() {
		// One draw sets both batch size and species: r below 0.2 picks the randInRange(2, 1)
		// batch, otherwise the randInRange(5, 3) batch, and r = 0.15 pairs the small batch with
		// the first species whose threshold is above 0.15.
		float r = random.nextFloat();

		boolean range_1_2;

		if (r < 0.2f) {
			range_1_2 = true;
		} else {
			range_1_2 = false;
		}
		for (int i = 0; i < rateFishInGame.length; i++) {
			if (r < rateFishInGame[i]) {

				schedule("generateFishTimer", 0.1f);

				if (range_1_2)
					numFishInGame = Utilities.randInRange(2, 1);
				else
					numFishInGame = Utilities.randInRange(5, 3);

				indexFishInGame = i;
				break;
			}

		}
	}

	/**
	 * Adds one fish of the chosen species every 0.1 s until the batch is placed, then resets and
	 * unschedules itself; paused calls skip without counting.
	 */
	public void generateFishTimer(float dt) {

		if (counterGenFish < numFishInGame) {
			if (!isPaused) {
				FishConfigDetail fishConfigDetail = FishConfig
						.shareFishConfig().getConfig(
								fishInGame[indexFishInGame]);
				Fish fish = new Fish(fishConfigDetail.type,
						fishConfigDetail.pos, LoadEnemiesCache
								.spriteFrameByName(fishInGame[indexFishInGame]),
						gameLogic, fishConfigDetail.verts,
						fishConfigDetail.scores, fishInGame[indexFishInGame]);
				numFish++;
				layerFish.addChild(fish);
				fish.run();
				counterGenFish++;
			}

		} else {
			counterGenFish = 0;
			unschedule("generateFishTimer");
		}
	}

	/**
	 * Exceptions go to the caller; the constructor catches them and carries on.
	 */
	private void loadParticles() throws IOException, JSONException {
		jsonParticleMoneyBoss = JsonReader.readJSONFile(CCDirector
				.sharedDirector().getActivity(),
				"particles/MoneyEffectFly9Boss.json");

	}

	// Load stage layers from JSON

	public void creatLayer() throws IOException, JSONException {
		// Reads Stage/stage1.json on every level; each entry gives x, y, z, a Type and file names
		// prefixed with Background/, and unknown Types are skipped.
		JSONObject jsonObj = JsonReader.readJSONFile(CCDirector
				.sharedDirector().getActivity(), "Stage/stage1.json");
		JSONArray entries = jsonObj.getJSONArray("Layer");

		int x, y, z;
		float velocity;
		String type;
		String path = "Background/";
		int size = entries.length();
		for (int i = 0; i < size; i++) {
			JSONObject sprite = entries.getJSONObject(i);

			x = sprite.getInt("x");
			y = sprite.getInt("y");
			z = sprite.getInt("z");
			type = sprite.getString("Type");
			JSONArray bgName = sprite.getJSONArray("FileNames");

			String bgStr[] = new String[bgName.length()];
			int length = bgName.length();
			for (int j = 0; j < length; j++) {
				bgStr[j] = path + bgName.getString(j);
			}
			if (type.equals("StaticElement")) {

				SpriteCustomize staticSp = new SpriteCustomize(bgStr[0]);
				// Only static sprites have their position scaled by the screen ratios here; the
				// other types get the raw x and y.
				staticSp.setPosition(x * ConstantsKf.scale_ratio_x, y
						* ConstantsKf.scale_ratio);
				staticSp.setAnchorPoint(0, 0);
				layerBg.addChild(staticSp, z);
			} else if (type.equals("RandomElement")) {
				velocity = sprite.getInt("Velocity");
				RandomBackground _ranSprite = new RandomBackground(velocity,
						bgStr, x, y);

				layerBg.addChild(_ranSprite, z);

				listRandBg.add(_ranSprite);
			} else if (type.equals("LoopElement")) {

				velocity = sprite.getInt("Velocity");
				LoopBackground loopSp = new LoopBackground(velocity, bgStr[0],
						x, y);
				layerBg.addChild(loopSp, z);

				listloopBg.add(loopSp);
			} else if (type.equals("LoopElementWater")) {
				velocity = sprite.getInt("Velocity");
				LoopBackground loopSp = new LoopBackground(velocity, bgStr[0],
						x, y);
				layerBg.addChild(loopSp, z);
				listWaterBg.add(loopSp);
			} else if (type.equals("LayerBird")) {
				layerbird = CCNode.node();
				layerbird.setPosition(x, y);
				parentLayer.addChild(layerbird, z);
			} else if (type.equals("LayerBubble")) {
				layerBubble = CCNode.node();
				layerBubble.setPosition(x, y);
				parentLayer.addChild(layerBubble, z);
			} else if (type.equals("LayerFish")) {
				layerFish = CCNode.node();
				layerFish.setPosition(x, y);
				parentLayer.addChild(layerFish, z);
			} else if (type.equals("Effects")) {
				layerEffects = CCNode.node();
				layerEffects.setPosition(x, y);
				parentLayer.addChild(layerEffects, z);
			} else if (type.equals("ItemLayer")) {
				layerItem = CCNode.node();
				layerItem.setPosition(x, y);
				parentLayer.addChild(layerItem, z);
			}
		}
	}

	// =/Box2D/

	public synchronized void tick(float delta) {
		// Adds the frame delta to the play time, steps the world with 8 velocity and 3 position
		// iterations, then copies each sprite's position into its body.
		timePlayGame += delta;
		synchronized (bxWorld) {
			bxWorld.step(delta, 8, 3);
		}
		Set<Body> set = new HashSet<Body>();

		Set<Body> setBulletFish = new HashSet<Body>();
		Array<Body> bodies = new Array<Body>();
		bxWorld.getBodies(bodies);
		Iterator<Body> it = bodies.iterator();
		while (it.hasNext()) {
			Body b = it.next();

			Object userData = b.getUserData();
			if (userData != null) {
				// Synchronize the Sprites position and rotation with the
				// corresponding body
				CCSprite sprite = (CCSprite) userData;
				// Sprite to body: a sprite at (64, 96) puts the body at (2, 3), and the clockwise
				// degree rotation of cocos2d becomes negated radians.
				Vector2 b2Position = new Vector2(sprite.getPosition().x
						/ PTM_RATIO, sprite.getPosition().y / PTM_RATIO);
				float b2Angle = -1 * ccMacros.CC_DEGREES_TO_RADIANS(sprite
						.getRotation());
				b.setTransform(b2Position, b2Angle);
				// User data is compared by reference against the literals "dead" and
				// "deadBulletFish"; matching bodies are gathered first and handled after the sync
				// loop.
				if (sprite.getUserData() == "dead")
					set.add(b);

				if (sprite.getUserData() == "deadBulletFish")
					setBulletFish.add(b);
			}
		}
		it = set.iterator();

		while (it.hasNext()) { // destroy fish/items which off screen or gotten
			Body body = it.next();
			BodyNode bodyNode = (BodyNode) body.getUserData();

			bodyNode.runWhenContact();

		}
		it = setBulletFish.iterator(); // destroy bullet which off screen
		while (it.hasNext()) {
			Body body = it.next();
			BodyNode bodyNode = (BodyNode) body.getUserData();

			bodyNode.runFishBullet();

		}
	}

	/***********************************************/
	/******** CONTROL SCORE ******************/
	/*********************************************/
	public void updateScore(CGPoint pos, int score, boolean isCount) {
		// When getTutOption() is true, the catch-fish ItemLayer appears once: on level 1, or on
		// later levels whose required catch count differs from the previous level's.
		if (DatabasePreferences.getInstance().getTutOption() == true) {
			if ((beginUpdateScore == false && level == 1)
					|| (beginUpdateScore == false && level > 1 && _NUM_FISH_REQUIRE != Level.NUM_FISH_REQUIRE[level - 2])) {
				beginUpdateScore = true;
				addCachFishLayer();
			}
		}

		// Counting catches: reaching _NUM_FISH_REQUIRE starts a burst and resets the count, and
		// while the burst runs canCountFish is false, so catches are not counted.
		if (isCount && canCountFish) {
			counterGetFish++;
			if (counterGetFish == _NUM_FISH_REQUIRE) {
				increaseNumFish();
				counterGetFish = 0;
			}
		}

		// Points are only buffered here; runAnimScore moves them into score a step at a time.
		scoreUpdate += score;
		updateScoreTimer();

	}

	/**
	 * Turns counting off and starts or restarts the burst timer, so a new trigger during a burst
	 * begins a fresh five-wave run.
	 */
	private void increaseNumFish() {
		canCountFish = false;
		if (isIncreaseNumFish == false)
			schedule("timerIncreaseNumFish", _TIMER_INCREASE_F);
		else {
			unschedule("timerIncreaseNumFish");
			schedule("timerIncreaseNumFish", _TIMER_INCREASE_F);
		}
		isIncreaseNumFish = true;

	}

	/**
	 * Five fish waves 0.5 s apart, about 2.5 s, then addTimer turns counting back on 2 s later.
	 */
	public void timerIncreaseNumFish(float dt) {
		generateFish();
		coutTimeIncreaceNumFish++;
		if (coutTimeIncreaceNumFish == 5) {
			isIncreaseNumFish = false;
			unschedule("timerIncreaseNumFish");
			coutTimeIncreaceNumFish = 0;
			schedule("addTimer", _TIMER_COUNT_F);

		}
	}

	/**
	 * One-shot: it unschedules itself after its first call.
	 */
	public void addTimer(float dt) {
		canCountFish = true;
		unschedule("addTimer");

	}

	public void updateScore(int score) {
		scoreUpdate += score;

		updateScoreTimer();
	}

	/**
	 * Points not yet counted onto the HUD; the methods that add to it all reschedule runAnimScore.
	 */
	int scoreUpdate = 0;

	public void updateScoreTimer() {
		this.schedule("runAnimScore", 1.0f / 60.0f);
	}

	int counterGetFish = 0;
	boolean isIncreaseNumFish = false;
	boolean canCountFish = true;
	int coutTimeIncreaceNumFish = 0;

	/**
	 * Runs at 60 Hz with steps of 50 while more than 100 remain, 10 while more than 10 remain,
	 * else 1: a pending 125 takes 1 + 7 + 5 = 13 frames. A buffer at 0 or below stops the timer
	 * and is cleared without being applied.
	 */
	public void runAnimScore(float dt) {
		if (scoreUpdate > 0) {
			if (scoreUpdate > 100) {
				scoreUpdate -= 50;
				hudLayer.setScoreLabel(score + 50);
				score += 50;
			} else if (scoreUpdate > 10) {
				scoreUpdate -= 10;
				hudLayer.setScoreLabel(score + 10);
				score += 10;
			} else {
				scoreUpdate--;
				hudLayer.setScoreLabel(score + 1);
				score += 1;
			}
		} else {
			unschedule("runAnimScore");

			if (isBossAppeared && isWinBoss)
				compareScores();

			scoreUpdate = 0;
		}

	}

	public void actionGetTreasureDoubleCoints() {
	}

	public void actionGetLife() {
		lifeLeft++;
		hudLayer.setLifeLabel();
	}

	/**
	 * The HUD shows the coin effect, and the points go through the buffered score.
	 */
	public void actiongetCointBag(int coint) {
		hudLayer.addCointTreasure(coint);
		updateScore(coint);
	}

	public void actionDecreaseHpBoss() {
		boss.actionDecreaseHp();
	}

	/**
	 * Shows a floating plus mark made of the digit frames at the given position.
	 */
	public void addScores(int scores, CGPoint position) {
		SMark s = new SMark(markFramesPlus, scores);
		s.setPosition(position);
		layerEffects.addChild(s);
	}

	/**
	 * Raises the hold threshold to 0.06 s and shows the guiding layer with the spear cost.
	 */
	public void showGuidingLayer() {

		Gesture.thresholdTimeHold = 0.06f;
		pauseAll();
		hasPopUp = true;

		scene.addChild(GuidingLayerNew.layer(this, _COINT_EXCHANGE_SPEAR));
		DatabasePreferences.getInstance().updateGuidingLayerState(
				PauseState.AddPausedLayer);
	}

	/*********************************************/
	/******** CONTROL PLAYGAME ******************/
	/**********************************************/
	public void resumeBird() {

		// If the score cannot pay for even one spear when the boss fight starts, the run ends as a
		// NOT_ENOUGH_COINS loss.
		isBossAppeared = true;

		if (!isLostDirections)
			kingfisher.resumeDefAction();

		if (score < _COINT_EXCHANGE_SPEAR) {

			stopBoss();
			stopScene(false);

			showEnd(ConstantsKf.KIND_OF_DIE.NOT_ENOUGH_COINS, ConstantsKf.KIND_OF_END.LOOSE);
			removeBirdWhenEnd();
		}

	}

	public void startBossAction() {
		boss.startAction();
	}

	/**
	 * Read by the spawn timers; set only by pauseAll and resumeAll.
	 */
	private boolean isPaused;

	/**
	 * Oxygen tick period; numOxyperDelta below is 100 / (10 × 40) = 0.25 per tick, so a full tank
	 * lasts 10 s underwater.
	 */
	private static final float _deltaTimeOxy = 0.025f;

	/**
	 * Counts generatePoisonBoss calls for the treasure roll.
	 */
	int coutGenPoision = 0;

	/**
	 * Timer for oxygen.
	 */
	private void setOxygen() {

		// bird goes into the water
		if (lockOxy == false) {
			// While lockOxy is set, increaseOxygen owns the refill; otherwise it drains 0.25 per
			// tick under WATER_HEIGHT and refills 1.5 (six times that) per tick above it.
			if (kingfisher.getPosition().y < ConstantsKf.WATER_HEIGHT) {
				oxyValue -= numOxyperDelta;
			} else {
				// bird is in the air
				// Increase oxy to 100

				if (oxyValue < 100f) {
					restoreAnim(true);
					oxyValue = oxyValue + 6f * numOxyperDelta;
					isCallChangeAnimNeedOxy = false;

				}

			}
		}
		hudLayer.setOxigen(oxyValue);

		// Below 30 each tick vibrates for 50 ms and advances the blink; at 0 or below decreaseLife
		// runs, and its guard limits this to one life per empty tank.
		if (oxyValue < 30f && oxyValue > 0) {
			// vibrate the game

			changeAnimNeedOxy();
			vibrateGame();
			setBlinkOxy();
		} else if (oxyValue <= 0) {

			decreaseLife();

		}
	}

	/**
	 * hasNotDecreaseLife stays true until increaseOxygen has refilled to 100, so further empty
	 * ticks cost no more lives.
	 */
	public void decreaseLife() {
		if (hasNotDecreaseLife == false) {
			hasNotDecreaseLife = true;
			hudLayer.runAnimSOS();
			decreaseBirdLife(false);
		}
	}

	private void vibrateGame() {
		((Vibrator) CCDirector.sharedDirector().getActivity()
				.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(50);
	}

	/**
	 * Set oxygen when less than 30%
	 */
	private void setBlinkOxy() {

		// The growing count is handed to the HUD; restoreAnim resets it to 0.
		hudLayer.setBlinkOxygen(countBlink);

		countBlink++;

	}

	/**
	 * increase oxygen when bird come out of water
	 * 
	 * @param dt
	 */
	public void increaseOxygen(float dt) {
		// Scheduled with no interval, so it runs each frame after a life loss, adding 1.5 per call
		// until oxygen is at least 100; then the normal oxygen update takes over again and a new
		// empty tank can cost a life.
		lockOxy = true;
		if (oxyValue < 100f) {

			restoreAnim(false);

			isCallChangeAnimNeedOxy = false;
			oxyValue = oxyValue + 6f * numOxyperDelta;
		}
		if (oxyValue >= 100f) {
			unschedule("increaseOxygen");
			hasNotDecreaseLife = false;
			lockOxy = false;
		}
	}

	boolean hasNotDecreaseLife = false;
	int countBlink = 0;

	/**
	 * Restore normal animation for bird and not blinking
	 * 
	 * @param canSetBlick
	 *            boolean
	 */
	private void restoreAnim(boolean canSetBlick) {
		// true comes from the normal refill and picks the default or starking look; false comes
		// from increaseOxygen and picks the default or attack look by canAttachBoss.
		countBlink = 0;
		restoreOxygen();
		if (canSetBlick) {
			if (isStarked == false) {
				kingfisher.changAnimDefault();
			} else {
				kingfisher.changeAnimStarking();
			}
		} else {
			if (canAttachBoss)
				kingfisher.changAnimDefault();
			else
				kingfisher.changeAnimAttach();
		}
	}

	/**
	 * Stop the oxygen bar blinking.
	 */
	private void restoreOxygen() {

		hudLayer.setBlinkOxygen(0);

	}

	/**
	 * Oxygen from 0 to 100; the shared HUD bar and the 30 warning threshold are on this scale.
	 */
	float oxyValue = 100;
	int totalTime = 10;

	float numOxyperDelta = oxyValue / (totalTime * (1 / _deltaTimeOxy));

	/**
	 * Set by increaseOxygen to suspend the normal drain and refill in setOxygen.
	 */
	private boolean lockOxy;

	/**
	 * The Box2D world and the boss image cache are released here, so tick must not run after exit.
	 */
	@Override
	public void onExit() {
		super.onExit();
		BossImgLoadCache.removeCache();
		bxWorld.dispose();
	}

	private boolean isCallChangeAnimNeedOxy = false;

	/**
	 * Switches to the low-oxygen animation once per warning; a refill clears the flag.
	 */
	public void changeAnimNeedOxy() {

		if (!isCallChangeAnimNeedOxy) {
			isCallChangeAnimNeedOxy = true;
			kingfisher.changeAnimNeedOxyNew();
		}
	}

	/**
	 * stopScene(true) stops distance and scrolling but keeps physics, and starts the boss-phase
	 * obstruction waves before the boss is added.
	 */
	private void bossAppear() {

		isBossAppear = true;
		stopScene(true);
		boss = new Boss(
				BossImgLoadCache.shareImgBossCache().getConfig("bossDefault"),
				gameLogic, stage, level);
		boss.startRun();
		layerEffects.addChild(boss);

	}

	/**
	 * Both paths stop mainTimer and pause the loop and random backgrounds; the boss path resets
	 * speed to 1 and keeps tick, while the end path also stops boss waves, physics and the water.
	 */
	private void stopScene(boolean isBossCall) {
		unschedule("mainTimer");
		int size = listloopBg.size();
		for (int i = 0; i < size; i++) {
			CCScheduler.sharedScheduler().pause(listloopBg.get(i));
		}
		size = listRandBg.size();
		for (int i = 0; i < size; i++) {
			CCScheduler.sharedScheduler().pause(listRandBg.get(i));
		}
		if (isBossCall) {
			kingfisher.changeVelocity(1.0f);
			ConstantsKf.SPEED = 1.0f;
			schedule("generatePoisonBoss", _TIMER_GEN_POISION_BOSS);

			size = listWaterBg.size();
			for (int i = 0; i < size; i++) {
				listWaterBg.get(i).changVelocity();
			}

		}
		else {
			unschedule("generatePoisonBoss");
			unschedule(tickCallback);
			stopWater();
		}

	}

	/**
	 * With isGenItemBoss above 0, it rolls a treasure on the first call and every fifth call
	 * after.
	 */
	public void generatePoisonBoss(float dt) {
		generatePoision();
		if (coutGenPoision % _RATE_POISON_ITEM == 0 && isGenItemBoss > 0) {
			genTreasure();
			coutGenPoision = 0;
		}

		coutGenPoision++;
	}

	private void stopWater() {
		int size = listWaterBg.size();
		for (int i = 0; i < size; i++) {
			CCScheduler.sharedScheduler().pause(listWaterBg.get(i));
		}
	}

	/**
	 * Function to call when bird is conflicted with something.
	 */
	public void decreaseBirdLife(boolean isBossCall) {

		// Ends the Dodo or lost-direction state before the life is taken, so the bird is back on
		// default controls.
		kingfisher.actionStrippingShield();
		restoreDefaultTouch();
		lifeLeft -= 1;

		vibrateGame();

		hudLayer.setLifeLabel();

		if (!isLostDirections)
			kingfisher.resumeDefAction();

		// At zero lives the death animation and a paused boss follow; with lives left oxygen is
		// refilled, with a boss-hit animation or a guarding state after other deaths.
		if (lifeLeft == 0) {

			layerBubble.setVisible(false);
			restoreOxygen();
			runAnimSoulDead();

			stopBoss();

		} else if (lifeLeft > 0) {
			schedule("increaseOxygen");
			if (isBossCall)
				kingfisher.runAnimDinhDan();
			else
				kingfisher.setGuardingAfterDie();
		}

	}

	/**
	 * Sets isEndGame, pauses and blocks input first, then adds the end layer to the static scene;
	 * only a win passes the play time in seconds and posts the score.
	 */
	private void showEnd(ConstantsKf.KIND_OF_DIE kindOfDie, ConstantsKf.KIND_OF_END kindOfEnd) {
		isEndGame = true;
		pauseAll();
		hasPopUp = true;

		layerBubble.setVisible(false);
		if (kindOfEnd == ConstantsKf.KIND_OF_END.LOOSE) {
			if (kindOfDie == ConstantsKf.KIND_OF_DIE.LOST_LIFE) {
				GameLogicLayer.scene.addChild(CompleteorDieLayer.layer(
						ConstantsKf.KIND_STAGE.DIE_STAGE, ConstantsKf.KIND_OF_DIE.LOST_LIFE, score,
						lifeLeft, stage, level, 0));
			} else
				GameLogicLayer.scene.addChild(CompleteorDieLayer.layer(
						ConstantsKf.KIND_STAGE.DIE_STAGE, ConstantsKf.KIND_OF_DIE.NOT_ENOUGH_COINS,
						score, lifeLeft, stage, level, 0));
		} else {
			// complete stage
			GameLogicLayer.scene.addChild(CompleteorDieLayer.layer(
					ConstantsKf.KIND_STAGE.COMPLETE_STAGE, ConstantsKf.KIND_OF_DIE.LOST_LIFE, score,
					lifeLeft, stage, level, (int) timePlayGame));
			// Network errors are only printed, so the end screen is already shown whatever the
			// post does.
			try {
				sendScore2Server();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	public void setReviving(boolean isReviving) {
		this.isReviving = isReviving;
	}

	public boolean isReviving() {
		return isReviving;
	}

	/**
	 * Pauses only this layer's own timers; actions on the new sprites in layerbird still run. The
	 * dead bird's 1 s spin and move calls addSoulNew, and its 1 s float calls runAfterSoul, which
	 * shows the loss screen.
	 */
	private void runAnimSoulDead() {
		pauseSchedulerAndActions();
		kingfisher.actionDie();

		stopScene(false);

		double cocosAngle = 340;
		// add Soul
		CCSprite birdGiao = CCSprite.sprite(CCSpriteFrameCache
				.sharedSpriteFrameCache().getSpriteFrame("Giao.png"));

		birdGiao.setPosition(kingfisher.getPosition());

		birdGiao.setScale(kingfisher.getScale());
		layerbird.addChild(birdGiao);

		CCRotateBy rotateByGiao = CCRotateBy.action(1, (float) cocosAngle);
		CCJumpBy jumpByGiao = CCJumpBy.action(1, CGPoint.ccp(100, -5), 20, 1);
		CCSpawn spawnGiao = CCSpawn.actions(rotateByGiao, jumpByGiao);
		birdGiao.runAction(spawnGiao);

		// add Dead Bird
		birdDead = CCSprite.sprite(CCSpriteFrameCache
				.sharedSpriteFrameCache().getSpriteFrame("Kingfisher_die.png"));
		birdDead.setScale(kingfisher.getScale());
		birdDead.setRotation(45);
		birdDead.setPosition(kingfisher.getPosition());

		layerbird.addChild(birdDead);
		CCRotateBy rotateBy = CCRotateBy.action(1, (float) cocosAngle);
		CCMoveBy moveBy = CCMoveBy.action(1, CGPoint.ccp(100, 100));
		CCSpawn spawn = CCSpawn.actions(rotateBy, moveBy);
		birdDead.runAction(CCSequence.actions(spawn,
				CCCallFunc.action(this, "addSoulNew")));

	}

	/**
	 * The soul is anchored at its bottom-right corner at the dead sprite's position plus half its
	 * size, and it rises 200 × scale_ratio while fading over 1 s.
	 */
	public void addSoulNew() {
		CCMoveBy moveBy;
		// add soul;
		CCSprite birdLinhhon = CCSprite.sprite(CCSpriteFrameCache
				.sharedSpriteFrameCache().getSpriteFrame("Soul_kingfisher.png"));
		birdLinhhon.setScale(kingfisher.getScale());
		birdLinhhon.setAnchorPoint(1, 0);
		birdLinhhon.setPosition(birdDead.getPosition().x
				+ birdDead.getContentSize().getWidth() / 2, birdDead
				.getPosition().y + birdDead.getContentSize().getHeight() / 2);
		layerbird.addChild(birdLinhhon);
		moveBy = CCMoveBy.action(1, CGPoint.ccp(0, 200 * ConstantsKf.scale_ratio));
		CCFadeTo fade = CCFadeTo.action(1, 0);

		CCSpawn spawn1 = CCSpawn.actions(moveBy, fade);

		CCCallFunc actionMoveDone = CCCallFunc.action(this, "runAfterSoul");

		CCSequence actions = CCSequence.actions(spawn1, actionMoveDone);
		birdLinhhon.runAction(actions);

	}

	public void runAfterSoul() {

		showEnd(ConstantsKf.KIND_OF_DIE.LOST_LIFE, ConstantsKf.KIND_OF_END.LOOSE);
	}

	/**
	 * Before bossAppear, boss is null and nothing is paused.
	 */
	private void stopBoss() {
		if (boss != null) {
			CCScheduler.sharedScheduler().pause(boss);
			CCActionManager.sharedManager().pause(boss);
		}
	}

	private void resumeBoss() {
		if (boss != null) {
			CCScheduler.sharedScheduler().resume(boss);
			CCActionManager.sharedManager().resume(boss);
		}
	}

	/**
	 * Hides the bird and stops its actions once an end screen is up.
	 */
	private void removeBirdWhenEnd() {

		kingfisher.stopAllActions();
		kingfisher.setVisible(false);
	}

	/*********************************************/
	/******** CONTROL BOSS ******************/
	/*********************************************/

	/************************** GAMEPLAY SCENE ********************************/

	// *** CALL TIMER UPDATE HUD.SCORE
	public void showResultLayer(int Scores) {
		// Bonus after beating the boss: 1.5 × score plus the given points, truncated: score 40
		// with 100 points buffers 160 for a final 200. runAnimScore then calls compareScores when
		// the buffer is empty.
		isWinBoss = true;

		kingfisher.destroyBody();
		hasPopUp = true;
		updateScore((int) (1.5f * score) + Scores);
	}

	// Call timer update
	public void compareScores() {
		// Stops scrolling and physics before the winning animation.
		stopScene(false);
		runWinningAnim();
	}

	/**
	 * Clear the bubble layer and set its visibility.
	 * @param visibility
	 */
	public void setVisibilityBubble(boolean visibility) {
		// Removes every bubble, whatever visibility is requested.
		layerBubble.removeAllChildren(true);
		layerBubble.setVisible(visibility);

	}

	/**
	 * Coin particles flying from the given position toward the coin counter.
	 */
	public void showCointParticle(CGPoint position) {

		// Points the particles from the position toward the HUD coin: a boss at (400, 100) and a
		// coin at (100, 400) give offsets of 300 and 300, atan 45°, so an angle of 135°, up and to
		// the left.
		kingfisher.destroyBody();
		CCParticleSystemCustomize cointParticle = null;
		try {
			cointParticle = CCQuadParticleSystemCustomize
					.particleSystemFromJSON(jsonParticleMoneyBoss, "particles");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		CGPoint posCoint = hudLayer.getPosCointSp();

		CGPoint posBoss = position;

		float offsetX = posBoss.x - posCoint.x;
		float offsetY = posCoint.y - posBoss.y;

		double angleRadians = Math.atan(offsetY/offsetX);

		double angleDegrees = Math.toDegrees(angleRadians);

		float realDegrees = (float) (180 - angleDegrees);

		cointParticle.setAngle(realDegrees);

		cointParticle.setDuration(0.5f);

		cointParticle.setPosition(position);
		cointParticle.setScale(ConstantsKf.scale_ratio);

		cointParticle.setAutoRemoveOnFinish(true);

		layerEffects.addChild(cointParticle, _kTagCLayer);

	}

	/**
	 * VS Boss
	 */
	public void decreaseLifeVsBoss() {
		// Same one-life guard as decreaseLife, but with the boss-hit animation.
		if (hasNotDecreaseLife == false) {
			hasNotDecreaseLife = true;
			hudLayer.runAnimSOS();
			decreaseBirdLife(true);
		}
	}

	private boolean isReviving;

	/**
	 * isPaused stops the fish and obstruction spawn timers from adding nodes. Boss attacks are
	 * disabled while paused; resumeAll gives back what they were.
	 */
	public void pauseAll() {
		// Effects children are walked from the end; node tag 25 is the TimerManager added by
		// actionGetX2.
		isPaused = true;

		if (boss != null) {
			stopBoss();
			canAttachBossBeforePause = canAttachBoss;
			canAttachBoss = false;

		}
		int firstIndex = 0;
		CCNode node = null;
		int size;
		if ((layerEffects != null) && (layerEffects.getChildren() != null)) {
			size = layerEffects.getChildren().size();
			for (int i = size - 1; i >= firstIndex; i--) {
				node = layerEffects.getChildren().get(i);
				node.pauseSchedulerAndActions();
			}
		}

		pauseSchedulerAndActions();

		if (getChildByTag(25) != null) {

			CCNode time = getChildByTag(25);

			time.pauseSchedulerAndActions();
		}

		if ((layerBg != null) && (layerBg.getChildren() != null)) {

			size = layerBg.getChildren().size();
			for (int i = 0; i < size; i++) {
				node = layerBg.getChildren().get(i);

				node.pauseSchedulerAndActions();
			}
		}

		if ((layerbird != null) && (layerbird.getChildren() != null)) {
			size = layerbird.getChildren().size();
			for (int i = 0; i < size; i++) {
				node = layerbird.getChildren().get(i);
				node.pauseSchedulerAndActions();
			}
		}

		if ((layerItem != null) && (layerItem.getChildren() != null)) {
			size = layerItem.getChildren().size();
			for (int i = 0; i < size; i++) {
				// Only treasure-tagged children with null user data are paused, together with
				// their symbol child if there is one.
				if (layerItem.getChildren().get(i)
						.getTag() == ConstantsKf.TREASURE_TAG) {
					node = layerItem.getChildren().get(i);
					if (node.getUserData() == null) {
						node.pauseSchedulerAndActions();

						CCNode symbol = node.getChildByTag(Treasure._kSymbolTag);
						if (symbol != null) {
							symbol.pauseSchedulerAndActions();
						}
					}
				}
			}
		}

		if (layerFish != null && (layerFish.getChildren() != null)) {
			size = layerFish.getChildren().size();
			for (int i = 0; i < size; i++) {
				node = layerFish.getChildren().get(i);

				node.pauseSchedulerAndActions();
			}

		}

	}

	/**
	 * Mirrors pauseAll, but while the boss is present only the water is resumed, keeping the other
	 * backgrounds still.
	 */
	public void resumeAll() {
		isPaused = false;

		resumeSchedulerAndActions();

		if (boss != null) {
			resumeBoss();
			canAttachBoss = canAttachBossBeforePause;
		}

		int firstIndex = 0;
		CCNode node;
		int size;
		if (layerEffects != null && layerEffects.getChildren() != null) {
			size = layerEffects.getChildren().size();
			for (int i = size - 1; i >= firstIndex; i--) {
				node = layerEffects.getChildren().get(i);
				node.resumeSchedulerAndActions();
			}
		}

		if (getChildByTag(25) != null) {
			CCNode time = getChildByTag(25);
			time.resumeSchedulerAndActions();

		}

		if (layerBg.getChildren() != null && isBossAppear == false) {
			size = layerBg.getChildren().size();
			for (int i = 0; i < size; i++) {
				node = layerBg.getChildren().get(i);
				node.resumeSchedulerAndActions();
			}
		}

		// if layerbg doesn't resume, sched retains 0
		if (isBossAppear) {
			size = listWaterBg.size();
			for (int i = 0; i < size; i++) {
				CCScheduler.sharedScheduler().resume(listWaterBg.get(i));
			}
		}

		if (layerItem != null && (layerItem.getChildren() != null)) {
			size = layerItem.getChildren().size();
			for (int i = 0; i < size; i++) {
				if (layerItem.getChildren().get(i)
						.getTag() == ConstantsKf.TREASURE_TAG) {
					node = layerItem.getChildren().get(i);
					if (node.getUserData() == null) {
						node.resumeSchedulerAndActions();
						CCNode symbol = node.getChildByTag(Treasure._kSymbolTag);
						if (symbol != null) {
							symbol.resumeSchedulerAndActions();
						}
					}
				}
			}

		}

		if (layerFish.getChildren() != null) {
			size = layerFish.getChildren().size();
			for (int i = 0; i < size; i++) {
				node = layerFish.getChildren().get(i);
				node.resumeSchedulerAndActions();
			}
		}

		if ((layerbird.getChildren() != null)) {
			size = layerbird.getChildren().size();
			for (int i = 0; i < size; i++) {
				node = layerbird.getChildren().get(i);

				node.resumeSchedulerAndActions();
			}
		}

		// If the bird stopped mid-dive, it is sent back unless the controls are inverted.
		if (kingfisher.getPosition().y < kingfisher.get_balancePosition()
				&& !isLostDirections) {
			kingfisher.goback();
		}

	}

	/**
	 * The world stays paused while the catch-fish ItemLayer is shown.
	 */
	public void addCachFishLayer() {
		// pause world
		pauseAll();
		addChild(ItemLayer.layer(_NUM_FISH_REQUIRE, this), 2);

	}

	/**
	 * The overlay sits at z 1 under treasures at z 2 and is removed by tag in getTreasureDone.
	 */
	public void getTreasure() {
		hasPopUp = true;
		pauseAll();

		CCColorLayer colorLayer;
		colorLayer = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 100),
				ConstantsKf.WIDTH_SCREEN, ConstantsKf.HEIGHT_SCREEN);
		colorLayer.setTag(_kTagCLayer);
		layerItem.addChild(colorLayer, 1);

	}

	public void getTreasureDone() {
		hasPopUp = false;
		resumeAll();

		layerItem.removeChildByTag(_kTagCLayer, true);
		kingfisher.setAlreadyGetItem();

	}

	public void actionGetBaoVe() {
		kingfisher.actionWearingShield();

		getTreasureDone();
	}

	public boolean hasx2 = false;

	/**
	 * The first pickup adds the x2 icon (tag 60) and a TimerManager (tag 25); a later pickup
	 * replaces the TimerManager to restart the timing.
	 */
	public void actionGetX2() {

		CCSprite sp = CCSprite.sprite(CCSpriteFrameCache
				.sharedSpriteFrameCache().getSpriteFrame("x2.png"));

		if (hasx2 == false) {

			// new double mana fish
			hasx2 = true;

			sp.setPosition(hudLayer.getPosX2());
			sp.setAnchorPoint(0.5f, 0f);
			sp.setScale(ConstantsKf.scale_ratio * 0.7f);
			sp.setTag(60);
			hudLayer.addChild(sp);
			getTreasureDone();
			TimerManager timeMana = new TimerManager(this);
			timeMana.setTag(25);
			addChild(timeMana);
			timeMana.doubleCointFish(hudLayer.getPosScoreLabel().x, hudLayer
					.getPosX2().y);
		} else {// reset time

			getTreasureDone();

			// remove double_mana time
			TimerManager timeMana = (TimerManager) getChildByTag(25);
			timeMana.removeCointFish();
			timeMana.removeFromParentAndCleanup(true);

			// new double mana fish
			TimerManager timeMana2 = new TimerManager(this);
			timeMana2.setTag(25);
			addChild(timeMana2);
			timeMana2.doubleCointFish(hudLayer.getPosScoreLabel().x, hudLayer
					.getPosX2().y);
		}
	}

	/**
	 * Removes only the x2 icon from the HUD.
	 */
	public void showTimeup() {
		hudLayer.removeChildByTag(60, true);
	}

	/**
	 * Adds a life only below NUM_LIFES.
	 */
	public void actiongetLife() {
		if (lifeLeft < ConstantsKf.NUM_LIFES) {
			lifeLeft++;
			hudLayer.setLifeLabel();
		}
	}

	/**
	 * Clears other timed states, then starks for 3 s; the bird is sent back only when no popup is
	 * up.
	 */
	public void actionDodo() {
		restoreDefaultTouch();

		kingfisher.changeAnimStarking();
		kingfisher.setAlreadyGetItem();
		schedule("timerDodo", 3);
		isStarked = true;

		if (!hasPopUp)
			kingfisher.goback();

	}

	/**
	 * The no-argument form is for direct calls from restoreDefaultTouch, the float form for the
	 * scheduler; unscheduling by name covers both.
	 */
	public void timerDodo() {
		kingfisher.changAnimDefault();
		isStarked = false;
		unschedule("timerDodo");
	}

	public void timerDodo(float dt) {
		kingfisher.changAnimDefault();
		isStarked = false;
		unschedule("timerDodo");
	}

	/**
	 * Inverts the hold controls for 3 s and starts the dive at once.
	 */
	public void actionMatPhgHuong() {

		restoreDefaultTouch();
		schedule("timerMatPhgHuong", 3.0f);
		isLostDirections = true;
		hudLayer.showInfoLb(true, "Lost Direction");
		kingfisher.beginMove();
	}

	public void timerMatPhgHuong() {

		isLostDirections = false;
		hudLayer.showInfoLb(false, null);
		unschedule("timerMatPhgHuong");
	}

	/**
	 * Scheduled expiry; unlike the direct form, it also sends the bird back if it is below its
	 * balance position.
	 */
	public void timerMatPhgHuong(float dt) {

		isLostDirections = false;
		hudLayer.showInfoLb(false, null);
		unschedule("timerMatPhgHuong");
		if (kingfisher.getPosition().y < kingfisher.get_balancePosition())
			kingfisher.goback();

	}

	/**
	 * Ends any running Dodo or lost-direction state early, so new effects start from default
	 * controls.
	 */
	public void restoreDefaultTouch() {
		if (isLostDirections)
			timerMatPhgHuong();
		if (isStarked)
			timerDodo();
	}

	/**
	 * The bullet borrows the first species' vertices for its body, is drawn with the TEN_LUA image
	 * and is placed at the bird's height.
	 */
	public void genBullet() {

		if (hasMedusa > 0) {
			assignDeltaDistantGenBullet();

			FishConfigDetail fishConfigDetail = FishConfig
					.shareFishConfig().getConfig(
							fishInGame[0]);
			Fish bullet = new Fish(
					0,
					0,
					ImageLoadCache.shareImgCache().getConfig(ConstantsKf.TEN_LUA),
					gameLogic, fishConfigDetail.verts, 0, "dan");

			bullet.setPositionBullet(kingfisher.getPosition().y);

			layerFish.addChild(bullet);
		}
	}

	private void assignDeltaDistantGenBullet() {
		// Levels longer than 150 use the randInRange(0.5f, 0.3f) fraction of the length, shorter
		// ones the randInRange(0.6f, 0.5f) fraction.
		if (requireDistanceLevel > 150)
			deltaDistanceGenBullet = (int) (requireDistanceLevel * Utilities
					.randInRange(0.5f, 0.3f));
		else
			deltaDistanceGenBullet = (int) (requireDistanceLevel * Utilities
					.randInRange(0.6f, 0.5f));
	}

	/**
	 * Same death sequence as losing the last life, without taking a life.
	 */
	public void dieImmediately() {
		layerBubble.setVisible(false);
		restoreOxygen();
		runAnimSoulDead();

		stopBoss();
	}

	/**
	 * Levels with a distance get their first fish wave at once instead of after the first
	 * threshold; on level 1, with getTutOption() true, the how-to-play layer pauses the game.
	 */
	public void playGame() {
		startGame();
		if (requireDistanceLevel > 0) {
			generateFish();

			if (DatabasePreferences.getInstance().getTutOption() == true
					&& level == 1)
				addHow2Play();
		}
	}

	private void addHow2Play() {
		pauseAll();
		addChild(ItemLayer.layer(this, ConstantsKf.KIND_TUT.HOW_TO_PLAY), 2);

	}

	public void decreaseCoint() {
		// Runs only when requireDistanceLevel is not below the spear cost; the score is clamped at
		// 0 after paying.
		if ((requireDistanceLevel < _COINT_EXCHANGE_SPEAR) == false) {
			score -= _COINT_EXCHANGE_SPEAR;
			if (score < 0)
				score = 0;
			if (score >= 0) {
				hudLayer.setScoreLabel(score);
				// Once the score cannot pay for another spear and layerbird holds more than one
				// child, observeBulletTimer is started once, every 2 s.
				if (score < _COINT_EXCHANGE_SPEAR)
					if (layerbird.getChildren().size() > 1
							&& hasAddPopUpEnd == false) {
						hasAddPopUpEnd = true;
						schedule("observeBulletTimer", 2.0f);
					}
			}

		}
	}

	private boolean hasAddPopUpEnd = false;

	/**
	 * Waits until layerbird is down to one child, then ends the run as a loss if the bird still
	 * has lives and the boss is not dead.
	 */
	public void observeBulletTimer(float dt) {

		if (layerbird.getChildren().size() == 1) {
			unschedule("observeBulletTimer");
			if (lifeLeft > 0 && bossStatus != BOSS_STATUS.DIE) {
				hudLayer.setScoreLabel(0);
				stopBoss();
				stopScene(false);

				showEnd(ConstantsKf.KIND_OF_DIE.NOT_ENOUGH_COINS, ConstantsKf.KIND_OF_END.LOOSE);
				removeBirdWhenEnd();
			}
		}
	}

	public void informDieStatus(BOSS_STATUS status) {
		this.bossStatus = status;
	}

	/**
	 * key and para are parallel arrays of seven entries; the post runs on the thread the Internet
	 * helper returns, started only if it is not null.
	 */
	private void sendScore2Server() throws ClientProtocolException,
			IOException {

		String[] key = new String[7];
		String[] para = new String[7];

		key[0] = KingfisherActivity.KEY_DEVICEID;
		key[1] = "level";
		key[2] = "score";
		key[3] = "time";
		key[4] = "timeToken";
		key[5] = "life";
		key[6] = "num_spears";

		para[0] = KingfisherActivity.deviceid;
		para[1] = Integer.toString(level);
		para[2] = Integer.toString(score);
		para[3] = Float.toString(timePlayGame);
		// Current time in milliseconds, sent as the timeToken field.
		para[4] = Long.toString(System.currentTimeMillis());
		para[5] = Integer.toString(lifeLeft);
		para[6] = Integer.toString(kingfisher.getNumBulletGen());

		Thread mThread = Internet.doPostUpdateUserThread(CCDirector
				.sharedDirector().getActivity(),
				KingfisherActivity.URL_BASE + KingfisherActivity.URL_LOG_WIN_LV, key, para, "get");
		if (mThread != null)
			mThread.start();
	}

}
