/*
 * Scrolls a sprite left each frame, and once it is fully off the left edge, resetTexture swaps in
 * a random image from the given names and places it past the right edge, sometimes hidden. The
 * constructor preloads all names into the shared texture cache and starts updates through runMove,
 * and stop halts them.
 */
package ait.vn.SpriteBG;

import ait.vn.kingfisher.ConstantsKf;
import ait.vn.models.SpriteCustomize;
import ait.vn.utils.Utilities;

import java.util.Random;

import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class RandomBackground extends SpriteCustomize {

	CGPoint pos = CGPoint.zero();
	private String[] _imgString;
	private Random rand = new Random();
	float _velocity, width, widthPos, y, rateVisible;
	float scaledVelocity;

	public RandomBackground(float velocity, String[] imgString, float raiseX,
			float raiseY) {
		// imgString needs at least one name because the first one is the starting image, so an
		// empty array fails here.
		super(imgString[0]);

		setAnchorPoint(0f, 0f);

		_imgString = imgString;

		this._velocity = velocity;

		// add vao Texturecach bo nho
		for (int i = 0; i < imgString.length; i++) {
			CCTextureCache.sharedTextureCache().addImage(imgString[i]);
		}

		width = this.getContentSize().width;

		widthPos = width * this.getScale();
		
		setPosition(raiseX * ConstantsKf.scale_ratio_x, raiseY
				* ConstantsKf.scale_ratio);
		// Keeps the unscaled raiseY, which resetTexture compares with 300 to pick how the sprite
		// re-enters.
		this.y = raiseY;
		// a single image is shown only about half of the time
		if (imgString.length == 1) {
			rateVisible = 0.5f;
		} else {
			rateVisible = 1f;
		}
		
		runMove();
		
		// Speed is scaled only when the ratio is above 1, so smaller screens keep the base
		// velocity.
		if (ConstantsKf.scale_ratio_x > 1) {
			scaledVelocity = velocity * ConstantsKf.scale_ratio_x;
		} else {
			scaledVelocity = velocity;
		}

	}

	@Override
	public void runMove() {
		this.scheduleUpdate();

	}

	@Override
	public void update(float dt) {
		pos = this.getPosition();
		this.setPosition(pos.x - scaledVelocity * dt * ConstantsKf.SPEED, pos.y);

		// With the anchor at 0,0, an x at or below -widthPos means the sprite is fully off screen;
		// for example, a widthPos of 400 resets once x reaches -400.
		if (pos.x <= (-widthPos)) {
			resetTexture();
			
		}

	}

	@Override
	public void stop() {
		this.unscheduleUpdate();
	}

	
		public void resetTexture() {
			
			//dung RANDOM 
			int i = rand.nextInt(_imgString.length);
			String file = _imgString[i];
			
			CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage(file);
				this.setTexture(texture);
				CGSize size = texture.getContentSize();
				// The rect is sized to the new image so that the content size, and thus widthPos,
				// match it.
				this.setTextureRect(0.0f, 0.0f, size.width, size.height, false);
				width = this.getContentSize().width;
				widthPos = width * this.getScale();
				// high layers re-enter at a random offset and height
				if (y > 300) {
					setPosition(ConstantsKf.WIDTH_SCREEN + widthPos/2 + Utilities.randInRange(200, 1), ConstantsKf.scale_ratio * y + Utilities.randInRange(100, 0));
				}else {
					setPosition(ConstantsKf.WIDTH_SCREEN + widthPos/2, this.getPosition().y);
				}
				
				// With one image rateVisible is 0.5, so about half of the resets hide it;
				// otherwise nextFloat is always below 1, so the sprite always shows.
				if (rand.nextFloat()  < rateVisible) {
					setVisible(true);
				}else {
					setVisible(false);
				}
			}
		
	}
