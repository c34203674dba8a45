/*
 * A node that shows a feedback image over a background image, with the background fading out and
 * back in every 0.3 s, forever.
 */
package ait.vn.models;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;

public class FeedbackAnim extends CCNode {

	public FeedbackAnim() {
		CCSpriteFrameCache cache = CCSpriteFrameCache.sharedSpriteFrameCache();
		CCSprite feedback = CCSprite.sprite(cache
				.getSpriteFrame("feedback.png"));
		CCSprite backgroud = CCSprite.sprite(cache
				.getSpriteFrame("backgroud.png"));
		feedback.setAnchorPoint(0, 0);
		backgroud.setAnchorPoint(0, 0);
		// The background is added first so it draws beneath the feedback image.
		this.addChild(backgroud);
		this.addChild(feedback);

		float time = 0.3f;

		CCFadeOut fadeOutAction = CCFadeOut.action(time);
		CCFadeIn fadeInAction = CCFadeIn.action(time);
		CCSequence sequence = CCSequence.actions(fadeOutAction, fadeInAction);
		// One blink cycle lasts 0.6 s.
		backgroud.runAction(CCRepeatForever.action(sequence));

	}

}
