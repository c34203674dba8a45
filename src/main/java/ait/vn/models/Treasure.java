/*
 * A collectible bag sprite with a Box2D body drifts from off the right edge to past the left edge
 * while looping its bag frames. If the run ends with no contact, removeWhenRunDone removes the
 * node and its body. On contact, runWhenContact may collect it: the bag grows at screen centre,
 * animDone plays the opening frames, and callGameLayer dispatches on type to a reward helper. Each
 * helper adds a reward sprite to the parent, floats it upward, then flies it to a HUD point or to
 * the kingfisher before notifying gameLayer and removing both sprite and bag. Every callback is
 * reached by its name as a string, so renaming one breaks its chain.
 */
package ait.vn.models;

import ait.vn.cocos2d.CCMoveToCustomize;
import ait.vn.cocos2d.CCParticleSystemCustomize;
import ait.vn.cocos2d.CCQuadParticleSystemCustomize;
import ait.vn.kingfisher.ConstantsKf;
import ait.vn.layer.GameLogicLayer;
import ait.vn.utils.ImageLoadCache;
import ait.vn.utils.ParticleData;
import ait.vn.utils.Utilities;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.types.CGPoint;

public class Treasure extends BodyNode {
	/**
	 * Multiplier on top of scale_ratio for the enlarged bag shown at the centre, used in
	 * runWhenContact and reapplied in animDone.
	 */
	private static final int SCALE = 2;
	public static final int TAG_TREASURE = 5;
	/**
	 * Rise of each reward sprite before it flies off, multiplied by scale_ratio.
	 */
	private static final int _HEIGHT_FLY = 40;
	/**
	 * Z order used when reward sprites are added to the bag's parent rather than to the bag.
	 */
	private static final int _Z_TREASURE = 20;
	public static final int  _kSymbolTag = 1;
	CGPoint posTreasure;

	/**
	 * The move sequence carries this tag so runWhenContact can stop the drift alone, leaving the
	 * looping animation (tagged _kTagAnim) running.
	 */
	private int _kTagMove = 10;
	private int _kTagAnim = 11;
	boolean isContact = false;

	/**
	 * Polygon outline handed to addBody together with the current scale.
	 */
	Vector2[] verts_TREASURE = { new Vector2(-1.46875f, 1.18125f),
			new Vector2(0.296875f, 1.159375f), new Vector2(1.315625f, -1.625f),
			new Vector2(-0.51875f, -2.375f), new Vector2(-1.778125f, -0.740625f) };
	GameLogicLayer gameLayer;

	public enum TREASUTE_TYPE {
		BAO_VE, TANG_LIFE, X2_DIEM_CA, KHO_BAU
	}
	private TREASUTE_TYPE type;

	/** body box2d đã bị xóa khỏi thế giới chưa */
	boolean hasRemovedBody;
	/** hành động di chuyển của túi */
	CCSequence seq;

	/** particle diễn tả hiệu ứng túi mở và hiệu ứng xu */
	CCParticleSystemCustomize p_OpenBag, p_Coint;

	/**
	 * Assigned only for BAO_VE and KHO_BAU, and read only by getBauVe and getKhoBau, which
	 * callGameLayer reaches only for those two types.
	 */
	ArrayList<CCSpriteFrame> framesTreasure;

	protected float width, height;

	/**
	 * @param gameLayer
	 *            : layer chơi game
	 * @param type
	 *            : kiểu túi báu
	 * @param isAddSymbol
	 *            : có hiển thị tín hiệu ngón tay không
	 */
	public Treasure(GameLogicLayer gameLayer, TREASUTE_TYPE type,
			boolean isAddSymbol) {
		super(ImageLoadCache.shareImgCache()
				.getConfig("tui").get(0));
		setTag(ConstantsKf.TREASURE_TAG);
		this.gameLayer = gameLayer;
		this.type = type;

		hasRemovedBody = false;
		// Both particle systems are built once here but attached later: p_OpenBag in animDone and
		// p_Coint in removeP. Auto-remove detaches each one when its short duration ends.
		p_OpenBag = CCQuadParticleSystemCustomize
				.particleSystemFromPlist(
						ParticleData.getParticleData("particles/tuiMo.plist"),
						"particles");
		p_OpenBag.setAutoRemoveOnFinish(true);
		p_OpenBag.setDuration(.4f);
		p_OpenBag.setPosition(37f, 70f);

		p_Coint = CCQuadParticleSystemCustomize.particleSystemFromPlist(
				ParticleData.getParticleData("particles/cointTreasureP.plist"),
				"particles");
		p_Coint.setAutoRemoveOnFinish(true);
		p_Coint.setDuration(0.2f);
		p_Coint.setScale(ConstantsKf.scale_ratio);

		Utilities.log("type " + this.type);

		// The hint sprite loops between two points, 0.7 s each way, and is tagged so
		// runWhenContact can strip it.
		if (isAddSymbol) {
			CCSprite symbol = CCSprite
					.sprite("tutPopUp/animation_touch1.png");
			symbol.setAnchorPoint(0, 0);
			symbol.setRotation(-140);
			symbol.setTag(_kSymbolTag);
			symbol.setScale(0.5f);
			symbol.setPosition(158, 197);

			CCMoveTo moveTo = CCMoveTo.action(0.7f, CGPoint.ccp(140, 160));
			CCMoveTo moveTo2 = CCMoveTo.action(0.7f, CGPoint.ccp(158, 197));

			symbol.runAction(CCRepeatForever.action(CCSequence.actions(moveTo,
					moveTo2)));
			this.addChild(symbol);
		}
		if (this.type == TREASUTE_TYPE.BAO_VE) {

			Utilities.log("bong bong");
			framesTreasure = ImageLoadCache.shareImgCache().getConfig(
					"bongbong");
		} else if (this.type == TREASUTE_TYPE.KHO_BAU) {

			framesTreasure = ImageLoadCache.shareImgCache().getConfig(
					"coint");
		} else if (this.type == TREASUTE_TYPE.TANG_LIFE) {

		} else if (this.type == TREASUTE_TYPE.X2_DIEM_CA) {

		}
		// The body lives in gameLayer.bxWorld, and removeBody destroys it through body.getWorld().
		animal = new AnimalBox2d();
		body = animal.addBody(gameLayer.bxWorld, this, verts_TREASURE,
				getScale());
		// kích thước
		width = getContentSize().width * getScale();
		height = getContentSize().height * getScale();

		// vị trí theo trục y
		float posY = Utilities.randInRange(ConstantsKf.WATER_HEIGHT - height
				/ 2, height / 2);
		// Starts off the right edge of the screen, so the bag slides into view.
		float posX = width * getScale() + ConstantsKf.WIDTH_SCREEN;

		setPosition(CGPoint.ccp(posX, posY));
		// chạy animation túi
		ArrayList<CCSpriteFrame> framesDefault = ImageLoadCache.shareImgCache()
				.getConfig("tui");

		// Tagged loop that runs alongside the move sequence started by runDefault.
		CCAction action = CCRepeatForever.action(
				CCAnimate.action(
						CCAnimation.animation("walk", 0.1f, framesDefault),
						false));
		action.setTag(_kTagAnim);
		runAction(action);

		runDefault();
	}

	@Override
	public void runFishBullet() {
	}

	public void runDefault() {
		// The speed is rolled between 200 and 400 and scaled by scale_ratio_x; the compound
		// assignment truncates it back to int. For example, x = 900, width = 60 and velocity 300
		// give a distance of 960 and a duration of 3.2 s, since y does not change.
		int velocity = Utilities.randInRange(400, 200);
		velocity *= ConstantsKf.scale_ratio_x;

		CGPoint dest = CGPoint.make(-width,
				this.getPosition().y);
		float distance = CGPoint.ccpDistance(dest, getPosition());
		float dura = distance / velocity;

		CCMoveToCustomize moveTo = CCMoveToCustomize.action(dura, dest);
		// Fires only if the move completes, meaning no collecting contact stopped it.
		CCCallFuncN remove = CCCallFuncN.action(this, "removeWhenRunDone");
		seq = CCSequence.actions(moveTo, remove);
		seq.setTag(_kTagMove);
		runAction(seq);
	}

	/**
	 * @purpose dọn dẹp đối tượng khi di chuyển xong
	 * @param sender
	 *            đối tượng chạy xong
	 */
	public void removeWhenRunDone(Object sender) {
		// The hasRemovedBody flag in removeBody keeps the body from being destroyed twice when
		// contact already destroyed it.
		removeFromParentAndCleanup(true);

		// loại bỏ body ra khỏi thế giới
		removeBody();
	}

	/**
	 * Both branches destroy the body, so one contact is all a bag ever handles. The TANG_LIFE,
	 * X2_DIEM_CA and KHO_BAU callbacks later answer gameLayer.getTreasure with getTreasureDone.
	 */
	@Override
	public void runWhenContact() {
		// nếu chưa hết game, kingfisher không có bảo vệ và chưa nhận vật phẩm
		if (!gameLayer.isEndGame
				&& !gameLayer.kingfisher.is_baoVe()
				&& !gameLayer.kingfisher.isAlreadyGetItem()) {
			removeChildByTag(_kSymbolTag, true);
			removeBody();
			setUserData(1);
			gameLayer.getTreasure();

			// Without this the drift would still run and could fire removeWhenRunDone in the
			// middle of collection.
			stopAction(_kTagMove);

			// Moves to screen centre and grows to scale_ratio * SCALE over the same 0.6 s, then
			// hands off to animDone.
			runAction(CCSequence.actions(

			CCSpawn.actions(
					CCMoveTo.action(0.6f,
							CGPoint.ccp(ConstantsKf.WIDTH_SCREEN / 2f,
									ConstantsKf.HEIGHT_SCREEN / 2f)),
					CCScaleTo.action(0.6f, ConstantsKf.scale_ratio * SCALE)),
					  CCCallFunc.action(this, "animDone")
			));

		} else {
			// Not collectable: the bag keeps drifting without a body and is cleaned up by
			// removeWhenRunDone.
			removeBody();
		}
	}

	/** remove body da ra khoi the gioi */
	private void removeBody() {
		// Guards destroyBody so it runs once per bag, whichever path calls it first.
		if (!hasRemovedBody) {
			hasRemovedBody = true;
			body.getWorld().destroyBody(body);
		}
	}

	/**
	 * If the game has ended, nothing follows and the bag stays at the centre. stopAllActions halts
	 * the looping bag frames so the 0.4 s opening animation, which matches p_OpenBag's duration,
	 * is not overwritten.
	 */
	public void animDone() {
		if (!gameLayer.isEndGame) {
			stopAllActions();
			setScale(ConstantsKf.scale_ratio * SCALE);
			addChild(p_OpenBag);

			ArrayList<CCSpriteFrame> frameMoTui = ImageLoadCache
					.shareImgCache().getConfig("motui");

			CCAnimation animation = CCAnimation.animation("walk", 0.1f,
					frameMoTui);
			CCAnimate animate = CCAnimate.action(0.4f, animation, false);
			Utilities.log("cc");
			runAction(CCSequence.actions(
					animate,
					CCCallFunc.action(this, "callGameLayer")
					));

		}
	}

	public void callGameLayer() {
		if (!gameLayer.isEndGame) {
			// Reward sprites start offset from the bag's position; at scale 2 the offset is (-26,
			// +50).
			posTreasure = CGPoint
					.ccp(getPosition().x - 13 * getScale(), getPosition().y + 25 * getScale());

			Utilities.log("type, khi va cham " + type);
			if (type == TREASUTE_TYPE.BAO_VE) {
				getBauVe();
			} else if (type == TREASUTE_TYPE.KHO_BAU) {
				getKhoBau();
			} else if (type == TREASUTE_TYPE.TANG_LIFE) {
				getTangLife();
			} else if (type == TREASUTE_TYPE.X2_DIEM_CA) {
				getX2();
			}
		}

	}

	/**
	 * @purpose Animation khi ăn được túi tăng máu
	 */
	private void getTangLife() {
		// Fades in over 0.2 s while rising over 0.25 s, then passes itself as sender to
		// coreTreasureLife. It sits in the parent, so it outlives the hidden bag.
		CCSprite sp = CCSprite.sprite(CCSpriteFrameCache
				.sharedSpriteFrameCache().getSpriteFrame("Life.png"));
		sp.setScale(ConstantsKf.scale_ratio);
		sp.setOpacity(0);
		sp.setPosition(posTreasure);

		sp.runAction(CCSequence.actions(
				CCSpawn.actions(CCFadeTo.action(0.2f, 255),
						CCMoveBy.action(0.25f, CGPoint.ccp(0, _HEIGHT_FLY
								* ConstantsKf.scale_ratio))),

				CCCallFuncN.action(this, "coreTreasureLife")));
		this.getParent().addChild(sp, _Z_TREASURE);
	}

	public void coreTreasureLife(Object sender) {
		CCSprite coreTreasure = (CCSprite) sender;

		// The bag is hidden at once but removed only when the "remove" callback runs at the end of
		// this 0.3 s flight.
		coreTreasure
				.runAction(CCSequence.actions(
						CCSpawn.actions(
								CCMoveTo.action(0.3f,
										gameLayer.hudLayer.getPoslifeSprite()),
								CCScaleTo.action(0.3f,
										ConstantsKf.scale_ratio * 0.7f)),
						CCCallFuncN.action(this, "remove")));
		setVisible(false);

		gameLayer.getTreasureDone();
		gameLayer.actiongetLife();
	}

	/**
	 * Same float-up sequence as getTangLife with the x2 frame, continuing in coreTreasureX2.
	 */
	private void getX2() {
		CCSprite sp = CCSprite.sprite(CCSpriteFrameCache
				.sharedSpriteFrameCache().getSpriteFrame("x2.png"));
		sp.setScale(ConstantsKf.scale_ratio);
		sp.setOpacity(0);
		sp.setPosition(posTreasure);

		sp.runAction(CCSequence.actions(

		CCSpawn.actions(
				CCFadeTo.action(0.2f, 255),
				CCMoveBy.action(0.25f, CGPoint.ccp(0, _HEIGHT_FLY
						* ConstantsKf.scale_ratio)))

		, CCCallFuncN.action(this, "coreTreasureX2")

		));
		this.getParent().addChild(sp, _Z_TREASURE);
	}

	public void coreTreasureX2(Object sender) {
		CCSprite coreTreasure = (CCSprite) sender;

		// Flies to the HUD coin position, then "remove" deletes both sprite and bag.
		coreTreasure
				.runAction(CCSequence.actions(
						CCSpawn.actions(
								CCMoveTo.action(0.3f,
										gameLayer.hudLayer.getPosCointSp()),
								CCScaleTo.action(0.3f,
										ConstantsKf.scale_ratio * 0.7f)),
						CCCallFuncN.action(this, "remove")));
		Utilities.log("loi roi 111 ");
		setVisible(false);
		Utilities.log("loi roi 222");
		gameLayer.getTreasureDone();
		gameLayer.actionGetX2();
	}

	private void getBauVe() {

		// After rising, the sprite plays every framesTreasure frame at 0.2 s each before
		// coreTreasureBaoVe runs.
		CCSprite coreTreasure = CCSprite.sprite(framesTreasure.get(0));
		coreTreasure.setScale(ConstantsKf.scale_ratio * 0.5f);
		coreTreasure.setPosition(posTreasure);
		coreTreasure.setOpacity(0);

		CCAnimation animation = CCAnimation
				.animation("walk", 0.2f, framesTreasure);
		CCAnimate animate = CCAnimate.action(animation, false);

		coreTreasure.runAction(CCSequence.actions(
				CCSpawn.actions(CCFadeTo.action(0.1f, 255),
						CCMoveBy.action(0.25f, CGPoint.ccp(0, _HEIGHT_FLY
								* ConstantsKf.scale_ratio))), animate,
						CCCallFuncN.action(this, "coreTreasureBaoVe")));
		this.getParent().addChild(coreTreasure, _Z_TREASURE);

	}

	/** callback khi di chuyển bong bóng đến kingfisher */
	public void coreTreasureBaoVe(Object sender) {

		CCSprite coreTreasure = (CCSprite) sender;

		// The target is the kingfisher's position when this callback runs; the flight does not
		// follow later movement.
		coreTreasure.runAction(CCSequence.actions(
				CCSpawn.actions(
						CCMoveTo.action(0.3f, gameLayer.kingfisher.getPosition()),
						CCScaleTo.action(0.3f, ConstantsKf.scale_ratio * 0.7f)),
				CCCallFuncN.action(this, "removeBubble")));

		setVisible(false);

	}

	/**
	 * actionGetBaoVe is triggered only once the bubble reaches the kingfisher, then the bubble and
	 * the hidden bag are removed.
	 */
	public void removeBubble(Object sender) {
		CCSprite coreTreasure = (CCSprite) sender;
		coreTreasure.removeFromParentAndCleanup(true);
		gameLayer.actionGetBaoVe();

		removeFromParentAndCleanup(true);
	}

	/**
	 * @purpose Đưa xu khi nhận được kho báu
	 */
	private void getKhoBau() {
		if (!gameLayer.isEndGame) {
			// Same shape as getBauVe, at full scale_ratio instead of half, ending in coreTreasure.
			CCSprite coreTreasure = CCSprite.sprite(framesTreasure.get(0));
			coreTreasure.setScale(ConstantsKf.scale_ratio);
			coreTreasure.setPosition(posTreasure);

			CCAnimation animation = CCAnimation.animation(
					"walk", 0.2f, framesTreasure);
			CCAnimate animate = CCAnimate.action(animation, false);
			coreTreasure.setOpacity(0);

			coreTreasure.runAction(CCSequence.actions(

					CCSpawn.actions(
							CCFadeTo.action(0.1f, 255),
							CCMoveBy.action(0.25f, CGPoint.ccp(0, _HEIGHT_FLY
									* ConstantsKf.scale_ratio))), animate

					, CCCallFuncN.action(this, "coreTreasure")

			));
			this.getParent().addChild(coreTreasure, _Z_TREASURE);
		}
	}

	public void coreTreasure(Object sender) {

		CCSprite coreTreasure = (CCSprite) sender;

		coreTreasure.runAction(CCSequence.actions(
				CCSpawn.actions(
						CCMoveTo.action(0.3f, gameLayer.hudLayer.getPosCointSp()),
						CCScaleTo.action(0.3f, ConstantsKf.scale_ratio * 0.7f)),
				CCCallFuncN.action(this, "removeP")));

		setVisible(false);

		gameLayer.getTreasureDone();
		int minCoint = 10;
		int maxCoint = 50;

		// A fresh coin amount between 10 and 50 is rolled for each collected bag.
		int Coints = Utilities.randInRange(maxCoint, minCoint);
		gameLayer.actiongetCointBag(Coints);

	}

	/**
	 * Shared end step for the TANG_LIFE and X2_DIEM_CA flights: it removes the flying sprite, then
	 * the bag itself.
	 */
	public void remove(Object sender) {
		Utilities.log("loi roi 1");
		CCSprite coreTreasure = (CCSprite) sender;
		Utilities.log("loi roi 2");
		coreTreasure.removeFromParentAndCleanup(true);
		Utilities.log("loi roi 3");
		removeFromParentAndCleanup(true);
		Utilities.log("loi roi 4");
	}

	public void removeP(Object sender) {
		// The coin particles are attached to hudLayer at the coin counter, so they play after the
		// bag is gone, and auto-remove cleans them up.
		p_Coint.setPosition(gameLayer.hudLayer.getPosCointSp());

		gameLayer.hudLayer.addChild(p_Coint, 1);

		CCSprite coreTreasure = (CCSprite) sender;
		coreTreasure.removeFromParentAndCleanup(true);
		removeFromParentAndCleanup(true);
	}
}
