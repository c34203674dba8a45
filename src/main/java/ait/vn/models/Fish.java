/*
 * A moving fish or obstruction with a Box2D body that crosses the water from right to left and
 * reacts when it touches the bird or a fish bullet. The first constructor places it from level
 * coordinates and starts runStaticConfig() at once. The second leaves movement to run(), or, for a
 * "dan" obstruction, to a 0.01 s schedule that keeps it level with the bird for 1.5 s, blinks a
 * warning icon and then fires it across as a fast projectile. Each movement sequence ends in
 * runDone(), which calls removeBody().
 */
package ait.vn.models;

import ait.vn.cocos2d.CCMoveToCustomize;
import ait.vn.cocos2d.CCSpriteScale;
import ait.vn.effects.Boom;
import ait.vn.kingfisher.ConstantsKf;
import ait.vn.layer.GameLogicLayer;
import ait.vn.manager.TypeCollision;
import ait.vn.manager.TypePosition;
import ait.vn.utils.ImageLoadCache;
import ait.vn.utils.Utilities;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import java.util.ArrayList;
import java.util.Random;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.base.CCSpeed;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCBlink;
import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.types.CGPoint;

public class Fish extends BodyNode {
	/**
	 * Points awarded on contact, multiplied by COINT_MUL there; a value of 0 makes the contact
	 * harmful instead of rewarding.
	 */
	public int scores;
	CCSequence seq;
	CCSpeed speed;
	private int typePos;
	private int type;
	GameLogicLayer gameLayer;

	/**
	 * Set when a protected contact has already destroyed the body, so removeBody() does not
	 * destroy it a second time.
	 */
	boolean hasRemovedBody;

	CGPoint endPosBul;
	float scale = ConstantsKf.scale_ratio * 0.7f;
	float posY;
	Random rand = new Random();

	float width, height;

	// bullet need
	private float _VELOCITY_BULLET;
	int countGenBullet;
	/**
	 * The 1.5 s tracking window expressed as a count of 0.01 s ticks.
	 */
	float thresholdGenBullet;
	CCSprite bulletIcon;
	/**
	 * Score given when a fish bullet hits this fish.
	 */
	private int cointPoision;

	String kindOfObstruction;

	public Fish(int type, final int typePos,
			ArrayList<CCSpriteFrame> frames, GameLogicLayer gameLayer,
			Vector2[] verts, int scores, float x, float y,
			String kindOfObstruction, int cointPoison) {
		super(frames.get(0));
		this.setScale(scale);
		this.kindOfObstruction = kindOfObstruction;
		this.setTag(ConstantsKf.FISH_TAG);
		this.gameLayer = gameLayer;
		this.type = type;
		this.scores = scores;
		this.typePos = typePos;
		this.hasRemovedBody = false;
		posY = y;
		this.cointPoision = cointPoison;

		width = this.getContentSize().width * this.getScale();
		height = this.getContentSize().height * this.getScale();

		this.animal = new AnimalBox2d();
		this.body = animal.addBody(gameLayer.bxWorld, this, verts, scale);

		CCAnimation animation = CCAnimation.animation("walk", 0.1f,
				frames);
		CCAction action = CCRepeatForever.action(CCAnimate.action(animation,
				false));
		this.runAction(action);

		// A y of 0 snaps the fish to the bottom of the water and 480 snaps it to the top; any
		// other y is scaled. x is scaled and then pushed past the right edge of the screen.
		if (y == 0)
			this.setPosition(ConstantsKf.scale_ratio * x
					+ ConstantsKf.WIDTH_SCREEN, height / 2);
		else if (y == 480) {
			this.setPosition(ConstantsKf.scale_ratio * x
					+ ConstantsKf.WIDTH_SCREEN, ConstantsKf.WATER_HEIGHT - height / 2);
		} else
			this.setPosition(ConstantsKf.scale_ratio * x + ConstantsKf.WIDTH_SCREEN, ConstantsKf.scale_ratio * y );

		runStaticConfig();
	}

	public Fish(int type, final int typePos,
			ArrayList<CCSpriteFrame> frames, GameLogicLayer gameLayer,
			Vector2[] verts, int scores, String kindOfObstruction) {
		super(frames.get(0));
		this.setScale(scale);
		this.kindOfObstruction = kindOfObstruction;
		this.setTag(ConstantsKf.FISH_TAG);
		this.gameLayer = gameLayer;
		this.type = type;
		this.typePos = typePos;
		this.scores = scores;
		this.hasRemovedBody = false;

		width = this.getContentSize().width * this.getScale();
		height = this.getContentSize().height * this.getScale();

		if (kindOfObstruction == "dan") {
			Vector2[] verts_Medusa = { 
			new Vector2(-6.6875f, 0.40625f), 
			new Vector2(-6.21875f, -1.46875f),
			new Vector2(-5.21875f, -1.5625f),
			new Vector2(-2.25f, -0.6875f),
			new Vector2(-3.46875f, 1.25f),
			new Vector2(-5.71875f, 0.96875f) };

			// The "dan" obstruction uses this fixed polygon instead of the caller's vertices, so
			// the body must be built after this branch.
			verts = verts_Medusa;

			_VELOCITY_BULLET = 1100 * ConstantsKf.scale_ratio_x;
			countGenBullet = 0;
			float timerGenBullet = 1.5f;
			float timerTracking = 0.01f;
			thresholdGenBullet = timerGenBullet / timerTracking;

			bulletIcon = new CCSpriteScale("SOS.png");
			// The warning icon sits at the right edge of the screen, at the bird's current height.
			bulletIcon.setPosition(ConstantsKf.WIDTH_SCREEN
					- (bulletIcon.getContentSize().width * bulletIcon.getScale()) / 2,
					gameLayer.kingfisher.getPosition().y);
			gameLayer.layerItem.addChild(bulletIcon);

			schedule("trackingPosBird", timerTracking);
		}
		this.animal = new AnimalBox2d();
		this.body = animal.addBody(gameLayer.bxWorld, this, verts, scale);

		CCAnimation animation = CCAnimation.animation("walk", 0.1f,
				frames);
		CCAction action = CCRepeatForever.action(CCAnimate.action(animation,
				false));
		this.runAction(action);
	}

	public Body getBody() {
		return body;
	}

	// bam theo do cao cua chim truoc khi ban dan

	public void trackingPosBird(float dt) {
		// On each tick the icon and the fish follow the bird's height. When the count reaches the
		// threshold, tracking stops and the icon blinks 3 times over 0.2 s before removeBlink()
		// fires.
		countGenBullet++;
		bulletIcon.setPosition(bulletIcon.getPosition().x,
				gameLayer.kingfisher.getPosition().y);
		setPositionBullet(gameLayer.kingfisher.getPosition().y);
		if (countGenBullet == thresholdGenBullet) {
			unschedule("trackingPosBird");
			bulletIcon.runAction(CCSequence.actions(CCBlink.action(0.2f, 3),
					CCCallFuncN.action(this, "removeBlink")));
		}
	}

	// thuc hien sau khi unschedule.
	public void removeBlink(Object sender) {
		((CCSprite) sender).removeFromParentAndCleanup(true);
		// The projectile is launched only after the warning icon is gone.
		runActionBullet();
	}

	/**
	 * Parks the fish just past the right edge and stores a target just past the left edge, so the
	 * flight covers WIDTH_SCREEN + width.
	 */
	public void setPositionBullet(float posy) {
		float startX = ConstantsKf.WIDTH_SCREEN + width / 2;
		float endX = -width / 2;
		CGPoint startPosBul = CGPoint.ccp(startX, posy);
		this.endPosBul = CGPoint.ccp(endX, posy);
		this.setPosition(startPosBul);
	}

	public void runActionBullet() {
		// Example: WIDTH_SCREEN 800, width 60 and a velocity of 1100 (scale 1) give 860 / 1100,
		// about 0.78 s.
		float distance = ConstantsKf.WIDTH_SCREEN + width;
		float dura = distance / _VELOCITY_BULLET;
		Utilities.log("dura: " + dura);
		CCMoveTo moveTo = CCMoveTo.action(dura, endPosBul);
		CCCallFuncN call = CCCallFuncN.action(this, "runDone");

		// This sequence is not wrapped in a CCSpeed, so changeSpeed() leaves it unchanged.
		seq = CCSequence.actions(moveTo, call);
		this.runAction(seq);
	}

	private void runStaticConfig() {
		CGPoint endPos = CGPoint.ccp(-width / 2, getPosition().y);
		float distance = CGPoint.ccpDistance(endPos, getPosition());
		// The speed is a random value between 200 and 300, scaled to the screen width.
		float velocity = Utilities.randInRange(300, 200)
				* ConstantsKf.scale_ratio_x;
		float dura = distance / velocity;

		CCIntervalAction moveTo;
		// A fish that is not on the bottom gets a straight move or a CCMoveToCustomize path with
		// even odds; a fish on the bottom always moves straight.
		if (posY > 0) {
			if (rand.nextFloat() < 0.5f)
				moveTo = CCMoveTo.action(dura, CGPoint.ccp(-width / 2, getPosition().y));
			else
				moveTo = CCMoveToCustomize.action(dura, CGPoint.ccp(-width / 2, getPosition().y));
		} else {
			moveTo = CCMoveTo.action(dura, CGPoint.ccp(-width / 2, getPosition().y));
		}

		CCCallFuncN call = CCCallFuncN.action(this, "runDone");

		seq = CCSequence.actions(moveTo, call);
		// Wrapping the move in CCSpeed lets changeSpeed() slow it later.
		speed = CCSpeed.action(seq, ConstantsKf.SPEED);
		this.runAction(speed);
	}

	public void run() {
		int min = 3, max = 6;
		// A random value from 3 to 6; a value of 4 or more selects the CCMoveToCustomize path.
		int range = Utilities.randInRange(max, min);

		int min1 = 80, max1 = 160;
		int rangeX = Utilities.randInRange(max1, min1);
		// position
		float startX = ConstantsKf.WIDTH_SCREEN + width / 2 + rangeX;
		float endX = -width / 2;

		float startY = height / 2;
		float endY = ConstantsKf.WATER_HEIGHT - height / 2;
		// Example: height 40 and WATER_HEIGHT 300 give startY 20 and endY 280, and nextInt(261) +
		// 20 yields 20 to 280.
		float realY = (rand.nextInt((int) (endY - startY + 1)) + startY);

		// Bottom and top fish override the random height with the edge of the water band.
		if (this.typePos != TypePosition.defaultP) {
			if (typePos == TypePosition.botP) {
				realY = startY;
			} else if (typePos == TypePosition.topP) {
				realY = endY;
			}
		}
		CGPoint startPos = CGPoint.ccp(startX, realY);
		CGPoint endPos = CGPoint.ccp(endX, realY);

		this.setPosition(startPos);

		// action
		float distance = CGPoint.ccpDistance(startPos, endPos);
		float velocity = Utilities.randInRange(300, 200)
				* ConstantsKf.scale_ratio_x;
		float dura = distance / velocity;

		CCIntervalAction moveTo;
		if (range < 4) {
			moveTo = CCMoveTo.action(dura, endPos);
		} else
			moveTo = CCMoveToCustomize.action(dura, endPos);

		CCCallFuncN call = CCCallFuncN.action(this, "runDone");

		seq = CCSequence.actions(moveTo, call);
		speed = CCSpeed.action(seq, ConstantsKf.SPEED);
		this.runAction(speed);
	}

	public void runDone(Object sender) {
		removeBody();
	}

	@Override
	public void runWhenContact() {
		// When the bird is protected, only the physics body is destroyed and the sprite keeps
		// moving until runDone().
		if (!gameLayer.kingfisher.is_baoVe()) {
			removeBody();
			// A scoring fish gives multiplied points and an explosion, offset upwards by its
			// collision type.
			if (scores != 0) {
				scores *= ConstantsKf.COINT_MUL;
				Boom boom = new Boom(ImageLoadCache.shareImgCache()
						.getConfigCollisionE(type));
				gameLayer.layerEffects.addChild(boom);
				if (type == TypeCollision.type1) {
					boom.setPosition(getPosition().x,
							getPosition().y + 6*boom.getScale());
				} else if (type == TypeCollision.type2) {
					boom.setPosition(getPosition().x,
							getPosition().y + 31*boom.getScale());
				} else if (type == TypeCollision.type3) {
					boom.setPosition(getPosition().x,
							getPosition().y + 29*boom.getScale());
				}
				gameLayer.addScores(scores, getPosition());

				// The true flag is passed only for the kind matching Level.fishInGame[1].
				if (kindOfObstruction == Level.fishInGame[1])
					gameLayer.updateScore(getPosition(), scores, true);
				else
					gameLayer.updateScore(getPosition(), scores, false);
			}
			else if (!(gameLayer.kingfisher.isAlreadyGetItem() || gameLayer.kingfisher.isAlreadyGetPoision())
					&& gameLayer.kingfisher.isWearingShield()) {
				gameLayer.kingfisher.actionStrippingShield();
			} else if (!(gameLayer.kingfisher.isAlreadyGetItem() || gameLayer.kingfisher.isAlreadyGetPoision())) {
				Boom boom = new Boom(ImageLoadCache.shareImgCache()
						.getConfigCollisionP(type));
				boom.setAnchorPoint(0.5f, 0.25f);

				if (kindOfObstruction == "ca_hoasen") {
					gameLayer.decreaseLife();
					boom.setPosition(getPosition());
				} else if (kindOfObstruction == "cua") {
					gameLayer.actionDodo();
					gameLayer.kingfisher.setGuardingTimeAfterContact();
					boom.setPosition(getPosition());
				} else if (kindOfObstruction == "hoasen") {
					gameLayer.actionMatPhgHuong();
					gameLayer.kingfisher.setGuardingTimeAfterContact();
					boom.setPosition(getPosition());
				} else {
					gameLayer.decreaseLife();
					// The explosion for the default kind is shifted 88 points to the left.
					boom.setPosition(getPosition().x - 88,
							getPosition().y);
				}
				gameLayer.layerEffects.addChild(boom);
			}
		}
		// chim dang duoc bao ve: chi huy body
		else {
			hasRemovedBody = true;
			body.getWorld().destroyBody(body);
		}
	}

	public void removeScores(Object sender) {
		((CCNode) sender).removeFromParentAndCleanup(true);
	}

	public void heartRunDone(Object sender) {
		((CCSprite) sender).removeFromParentAndCleanup(true);
	}

	/**
	 * Detaches the sprite in every case, but destroys the body only if no protected contact
	 * already did so.
	 */
	private void removeBody() {
		removeFromParentAndCleanup(true);
		if (!hasRemovedBody)
			body.getWorld().destroyBody(body);
	}

	/**
	 * Sets playback to 70% of the base speed, for example SPEED 1 becomes 0.7. Does nothing when
	 * no CCSpeed movement was started.
	 */
	public void changeSpeed() {
		if (speed != null)
			speed.setSpeed(ConstantsKf.SPEED * 0.7f);
	}

	@Override
	public void runFishBullet() {
		removeBody();
		// The reward comes from cointPoision rather than scores.
		int score = this.cointPoision;
		// A lotus always gives 4 points, whatever cointPoision is.
		if (kindOfObstruction == "hoasen")
			score = 4;
		gameLayer.addScores(score, getPosition());
		gameLayer.updateScore(getPosition(), score, false);
	}
}
