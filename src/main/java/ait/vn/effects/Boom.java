/*
 * Plays the given frames once as an explosion and then removes the sprite from its parent with
 * cleanup. The constructor starts this at once, so the sprite is gone about half a second after it
 * is created.
 */
package ait.vn.effects;

import ait.vn.kingfisher.ConstantsKf;
import ait.vn.models.SpriteCustomize;

import java.util.ArrayList;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSpriteFrame;

public class Boom extends SpriteCustomize {
	
	public Boom(ArrayList<CCSpriteFrame> frames) {
		 // The first frame is the sprite's initial image, so the list must not be empty, or get(0)
		 // throws.
		 super(frames.get(0));
		 setScale(ConstantsKf.scale_ratio);
		 CCAnimation animationDefault = CCAnimation.animation("default",.1f, frames);
		 CCAnimate actionAnim = CCAnimate.action(.5f, animationDefault, false);
		
		 CCSequence action = CCSequence.actions(actionAnim,
                 CCCallFunc.action(this, "restoreDefault"));
	    runAction(action);
	}
	
	public void restoreDefault() {
		removeFromParentAndCleanup(true);
	}
}
