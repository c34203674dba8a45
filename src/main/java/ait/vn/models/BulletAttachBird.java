package ait.vn.models;

import ait.vn.kingfisher.ConstantsKf;
import ait.vn.layer.GameLogicLayer;
import ait.vn.utils.Utilities;

import android.util.FloatMath;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.types.CGPoint;

public class BulletAttachBird extends BodyNode {
	float velocity;
	GameLogicLayer gameLayer;
	Vector2[] vertsBULLET;
	ArrayList<CCSpriteFrame> frames;

	/***
	 * 
	 * @param frames
	 *            frames
	 * @param velocity
	 *            toc do
	 */
	public BulletAttachBird(ArrayList<CCSpriteFrame> frames,
			GameLogicLayer gameLayer, float velocity, Vector2[] vert) {
		super(frames.get(0));
		this.gameLayer = gameLayer;
		setTag(ConstantsKf.BULLET_ATTACH_BIRD_TAG);
		this.velocity = ConstantsKf.scale_ratio_x * velocity;

		this.animal = new AnimalBox2d();
		vertsBULLET = vert;

		this.body = animal.addBody(gameLayer.bxWorld, this, vertsBULLET,
				this.getScale());
		this.frames = frames;

	}

	/**
	 * Ban dan ve phia mep trai man hinh. Dan 1: ngam theo chim. Dan 2: dao
	 * nguoc do doc, hoac bay thang neu la mega boss.
	 * 
	 * @param isSecondBullet
	 * @param isMegaBoss
	 */
	public void run(boolean isSecondBullet, boolean isMegaBoss) {
		// use coordinates device for true destination.
		float offX = (this.getPosition().x - gameLayer.kingfisher.getPosition().x);
		float offY = (this.getPosition().y - gameLayer.kingfisher.getPosition().y);

		// A target behind or level with the kingfisher returns with no action, so the bullet just
		// stays where it is; this also stops the slope below from dividing by zero when offX is
		// zero.
		if (offX <= 0)
			return;

		// true destination for aim bullet
		CGPoint realDest;
		// The slope of the line from the kingfisher to this bullet; for example, offX 200 and offY
		// 50 give 0.25.
		float ration = offY / offX;
		float realX, realY;
		if (!isSecondBullet) {
			Utilities.log("boss dan 1");
			realX = 0;
			// Extends that line to x = 0 at the left edge; with x 400 and y 300, realY is 300 -
			// 400 * 0.25 = 200.
			realY = this.getPosition().y - this.getPosition().x * ration;
		} else {
			Utilities.log("boss dan 2");

			// A normal boss mirrors the slope, so the second bullet leaves at the opposite angle,
			// while a mega boss flies it level.
			if (!isMegaBoss)
				ration *= -1;
			else
				ration = 0;

			realX = 0;
			realY = this.getPosition().y - this.getPosition().x * (ration);
		}

		realDest = CGPoint.ccp(realX, realY);

		// compute the lenght of vector pointed by two point(src,des).
		float offRealX = this.getPosition().x;
		// This is the vertical drop over the whole flight to x = 0, not offY, so length is the
		// true path to realDest.
		float offRealY = this.getPosition().x * ration;

		// calculate the distance that bullets moving to, you need get x,y
		// coordinates.
		float length = FloatMath.sqrt(offRealX * offRealX + offRealY
				* offRealY);
		// The time is scaled so every bullet moves at the same on-screen speed, whatever its
		// angle.
		float dura = length / velocity;
		// ration = slope of aim bullet, chuyen tu goc toa do lien tuc sang
		// goc toa do cua cocos
		double angleRotateRadians = Math.atan(ration);
		double angleRotateDegrees = Math.toDegrees(angleRotateRadians);
		// tt xoay tu tren xuong duoi.
		double cocosRotateAngle = (-1) * angleRotateDegrees;
		this.setRotation((float) cocosRotateAngle);
		// xoay body.
		body.setTransform(body.getPosition(), (float) angleRotateRadians);

		// tao animation
		CCAnimation animation = CCAnimation.animation("walk", 0.1f, frames);
		CCAction action = CCRepeatForever.action(CCAnimate.action(animation,
				false));
		this.runAction(action);

		CCMoveTo moveTo = CCMoveTo.action(dura, realDest);
		// The sequence calls remove by name once the move ends, so renaming remove breaks the
		// cleanup.
		CCCallFunc runDone = CCCallFunc.action(this, "remove");

		CCSequence seq = CCSequence.actions(moveTo, runDone);
		this.runAction(seq);
	}

	/**
	 * The node is removed first, and then its physics body is destroyed, so a second call would
	 * destroy the body twice.
	 */
	public void remove() {
		removeFromParentAndCleanup(true);
		body.getWorld().destroyBody(body);
	}

	@Override
	public void runWhenContact() {
		// The shield absorbs one hit and is stripped; protection or an active item blocks the hit;
		// otherwise the player loses a life. The bullet is removed in every case.
		if (gameLayer.kingfisher.isWearingShield()) {
			gameLayer.kingfisher.actionStrippingShield();
			remove();
		} else if (gameLayer.kingfisher.is_baoVe() || gameLayer.kingfisher.isAlreadyGetItem()) {
			remove();
		} else {
			gameLayer.decreaseLifeVsBoss();
			remove();
		}
	}

	@Override
	public void runFishBullet() {

	}
}
