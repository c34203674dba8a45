/*
 * A physics-backed bullet that travels rightwards off the screen and damages the boss when it
 * touches something. The constructor scales the sprite, builds a Box2D body from the fixed
 * polygon, records the current position and starts run() at once. When the move ends or on
 * contact, remove() detaches the sprite and destroys the body.
 */
package ait.vn.models;

import ait.vn.effects.Boom;
import ait.vn.kingfisher.ConstantsKf;
import ait.vn.layer.GameLogicLayer;
import ait.vn.utils.ImageLoadCache;

import com.badlogic.gdx.math.Vector2;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.types.CGPoint;

public class BulletAttachBoss extends BodyNode {
	CGPoint cur;
	float velocity;
	GameLogicLayer gameLayer;
	Vector2[] vertsBULLET = { new Vector2(-1.971875f, 0.0875f),
			new Vector2(1.53125f, 0.296875f), new Vector2(2.015625f, 0.0875f),
			new Vector2(1.540625f, -0.121875f), new Vector2(-1.9375f, -0.05625f), };

	/***
	 * 
	 * @param frame
	 *            bullet
	 * @param velocity
	 *            toc do
	 */
	public BulletAttachBoss(CCSpriteFrame frame, GameLogicLayer gameLayer,
			float velocity) {
		super(frame);
		this.gameLayer = gameLayer;
		this.setScale(ConstantsKf.scale_ratio);
		setTag(ConstantsKf.BULLET_ATTACH_BOSS_TAG);
		this.velocity = ConstantsKf.scale_ratio_x * velocity;

		this.animal = new AnimalBox2d();
		this.body = animal.addBody(gameLayer.bxWorld, this, vertsBULLET,
				this.getScale());

		// Read before any external setPosition call, so run() measures from wherever the node sits
		// during construction.
		this.cur = this.getPosition();
		this.run();
	}

	public void run() {

		// Example: WIDTH_SCREEN 800, scaled half width 20, cur.x 0 and velocity 400 give distance
		// 820 and a duration of 2.05 s.
		float distance = (ConstantsKf.WIDTH_SCREEN + (this.getContentSize().width * this
				.getScale()) / 2)
				- cur.x;
		float dura = distance / velocity;

		CCMoveBy moveBy = CCMoveBy.action(dura, CGPoint.ccp(
				ConstantsKf.WIDTH_SCREEN + (this.getContentSize().width * this.getScale()) / 2, 0));
		CCCallFunc runDone = CCCallFunc.action(this, "remove");
		CCSequence seq = CCSequence.actions(moveBy, runDone);

		this.runAction(seq);

	}

	public void remove() {
		removeFromParentAndCleanup(true);
		body.getWorld().destroyBody(body);
	}

	/**
	 * The bullet is removed first; the boss takes damage and a collision effect appears only when
	 * a boss exists and is not hiding.
	 */
	@Override
	public void runWhenContact() {
		remove();
		if (gameLayer.boss != null && !gameLayer.boss.isHiding()) {
			Boom boom = new Boom(ImageLoadCache.shareImgCache()
					.getConfigCollisionP(0));
			boom.setAnchorPoint(0.5f, 0.25f);
			// Places the explosion at the bullet's right tip.
			boom.setPosition(getPosition().x + (this.getContentSize().width * this.getScale()) / 2, getPosition().y);
			gameLayer.layerEffects.addChild(boom);
			
			gameLayer.actionDecreaseHpBoss();
		}
	}

	@Override
	public void runFishBullet() {
		remove();
	}
}
