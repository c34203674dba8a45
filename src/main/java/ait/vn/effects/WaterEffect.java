/*
 * A sprite that loops its frame animation forever and, once run() is called, slides left until it
 * is off screen and removes itself. The constructor starts only the loop, and the slide is a
 * separate action run on the same sprite. Removal with cleanup stops both.
 */
package ait.vn.effects;

import ait.vn.kingfisher.ConstantsKf;
import ait.vn.models.SpriteCustomize;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.types.CGPoint;

public class WaterEffect extends SpriteCustomize {
	/**
	 * This is computed once, when the class loads, from scale_ratio_x. If scale_ratio_x is changed
	 * after that, VEL keeps the old value.
	 */
	private static final float VEL = 320.0f * ConstantsKf.scale_ratio_x;

	public WaterEffect(ArrayList<CCSpriteFrame> frames) {
		 super(frames.get(0));
		 CCAnimation animation = CCAnimation.animation("walk",.1f, frames);
	     CCAction action = CCRepeatForever.action((
	                    CCAnimate.action(animation, false)));
		runAction(action);
	}
	
	/** Call once the effect is placed: it moves from there. */
	public void run() {
		// The duration is always distance / VEL, which is 100 / 320 ≈ 0.31 s at scale 1. The move
		// covers the current x plus distance. From x = 300 it moves 400 points in that time and
		// ends at x = -100.
		float distance = 100.f * ConstantsKf.scale_ratio_x;

		// Move past the left edge, then remove the sprite
		CCMoveBy moveBy = CCMoveBy.action(distance / VEL, CGPoint.ccp(-getPosition().x - distance, 0));
		
		CCCallFunc callFunc = CCCallFunc.action(this, "removeSprite");
                
        runAction(CCSequence.actions(moveBy, callFunc));
	}


	public void removeSprite() {
			removeFromParentAndCleanup(true);
		}
}
