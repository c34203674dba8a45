/*
 * A black overlay at alpha 100 of 255 that shows a hand repeatedly swiping 90 points to the right
 * from the screen centre. The hand frames come from the boss image cache under "handAnim".
 * swipeAgain runs one swipe and then calls itself through CCCallFunc, so the loop continues until
 * the sprite's actions are stopped.
 */
package ait.vn.layer;

import ait.vn.kingfisher.ConstantsKf;
import ait.vn.utils.BossImgLoadCache;

import java.util.ArrayList;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor4B;

public class GuidingLayer extends CCColorLayer {

	ArrayList<CCSpriteFrame> handFrame;
	CCSprite handSp;
	/**
	 * The per-frame delay of the animation and the duration of the move, in seconds. With n
	 * frames, each cycle lasts as long as the longer of n × time and time.
	 */
	float time=1;
	public static final int PAUSE_LAYER=0;
	
	public static CCLayer layer()
	{
		return new GuidingLayer(ccColor4B.ccc4(0, 0, 0,100));
	}
	
	protected GuidingLayer(ccColor4B colour) {
		super(colour);
		setIsTouchEnabled(true);
		// The "handAnim" entry must be loaded and not empty, because get(0) is read straight away.
		handFrame = BossImgLoadCache.shareImgBossCache().getConfig("handAnim");
		handSp=CCSprite.sprite(handFrame.get(0));
		addChild(handSp);
		swipeAgain();
	}
	
	// Animates the hand swiping to the right, then restarts from the centre
	public void swipeAgain()
	{
		// The position is reset at the start of each cycle, so the 90-point moves do not add up.
		handSp.setPosition(ConstantsKf.WIDTH_SCREEN / 2, ConstantsKf.HEIGHT_SCREEN / 2);
		CCAnimation animationAttach = CCAnimation.animation("attach",time, handFrame);
		CCAnimate anim = CCAnimate.action(animationAttach, false);
		CCSpawn spawn=CCSpawn.actions(anim,CCMoveBy.action (time, CGPoint.ccp(90, 0) ));
		CCSequence seq= CCSequence.actions(spawn,CCCallFunc.action(this, "swipeAgain"));
		
		handSp.runAction(seq);
	}
	
	
	
}
