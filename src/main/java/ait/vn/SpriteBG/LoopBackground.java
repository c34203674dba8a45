package ait.vn.SpriteBG;

import ait.vn.kingfisher.ConstantsKf;
import ait.vn.models.SpriteCustomize;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class LoopBackground extends SpriteCustomize {

	CGPoint pos;
	float _velocity, width, widthPos;

	// sprite moi
	private CCSprite _spriteNext;

	// bien dich chuyen mang, cho thuc hien khi nao _spriteNext cham bien Left
	// man hinh
	float scaledVelocity;
	float offScreen;
	float positionReverse;

	public LoopBackground(float velocity, String fileName, float raiseX,
			float raiseY) {
		super(fileName);
		this.setAnchorPoint(0f, 0f);

		// khi mkhoi tao man choi, dat map qua ben phai, thuc hien animation
		// cuon sang trai
		width = this.getContentSize().width;

		// Trimming one pixel makes the two copies overlap slightly, so no gap shows at the seam.
		width = width - 1;
		widthPos = width * this.getScale();
		this.setPosition(ConstantsKf.WIDTH_SCREEN - widthPos, raiseY
				* ConstantsKf.scale_ratio);
		this._velocity = velocity;

		// tao mot Sprite moi, sprite nay se hien ow cuoi Sprite truoc
		_spriteNext = CCSprite.sprite(fileName);
		_spriteNext.setAnchorPoint(0f, 0f);
		// Set in unscaled parent space right after the parent's content, so it inherits the
		// parent's scale.
		_spriteNext.setPosition(width, 0f);

		this.addChild(_spriteNext);

		runMove();

		// Speed is boosted only on screens wider than the base ratio, never slowed on narrower
		// ones.
		if (ConstantsKf.scale_ratio_x > 1) {
			scaledVelocity = velocity * ConstantsKf.scale_ratio_x;
		} else {
			scaledVelocity = velocity;
		}
		// Start position minus one scaled width, e.g. screen 800 and widthPos 300 gives 200.
		offScreen = ConstantsKf.WIDTH_SCREEN - 2 * widthPos;
		positionReverse = ConstantsKf.WIDTH_SCREEN - widthPos;
	}

	@Override
	public void runMove() {
		scheduleUpdate();
	}

	@Override
	public void stop() {
		unscheduleUpdate();
	}

	@Override
	public void update(float dt) {

		pos = this.getPosition();
		this.setPosition(pos.x - scaledVelocity * dt * ConstantsKf.SPEED, pos.y);

		// Once this copy has moved a full width left of its start, the trailing copy sits where
		// this one began, so snapping back to positionReverse loops seamlessly.
		if (pos.x <= offScreen) {

			this.setPosition(positionReverse, pos.y);
		}

		pos = null;

	}

	/**
	 * Each call halves the speed again, so repeated calls keep slowing it down.
	 */
	public void changVelocity() {
		_velocity = _velocity / 2;
		if (ConstantsKf.scale_ratio_x > 1) {
			scaledVelocity = _velocity * ConstantsKf.scale_ratio_x;
		} else {
			scaledVelocity = _velocity;
		}
	}

}
