/*
 * Floating score number: digit sprites for a point value are centered on a background frame, then
 * the whole node shrinks and fades over 0.9 s and removes itself from its parent. Frames 0 to 9
 * must be the digits and frame 10 the background.
 */
package ait.vn.models;

import ait.vn.kingfisher.ConstantsKf;

import java.util.ArrayList;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;

public class SMark extends SpriteCustomize {

	private int point;
	private ArrayList<CCSprite> nums = new ArrayList<CCSprite>();

	public SMark(ArrayList<CCSpriteFrame> frames, int p) {
		super(frames.get(10));
		this.point = p;

		setScale(ConstantsKf.scale_ratio * 0.55f);
		setOpacity(150);

		final float wUnit = frames.get(0).getRect().size.width;
		final float hUnit = frames.get(0).getRect().size.height;

		final float w = frames.get(10).getRect().size.width;

		// The sign is dropped, and a point of 0 yields no digits, leaving only the background.
		int absPoint = Math.abs(point);

		int chLast;

		// digits are collected from the least significant one
		while (absPoint != 0) {
			chLast = absPoint % 10;
			final CCSprite numSprite = CCSprite.sprite(frames.get(chLast));
			numSprite.setAnchorPoint(0, 0);
			nums.add(numSprite);
			absPoint /= 10;
		}

		int count = nums.size();

		final float wNum = wUnit * count;

		final float pX = (w / 2.0f) - (wNum / 2.0f);
		final float pY = hUnit / 2.0f;

		for (int i = 0; i < count; ++i) {

			// Adding from the end of nums puts the most significant digit leftmost: for 57, nums
			// is [7, 5], so 5 goes at pX and 7 at pX + wUnit - 5.
			addChild(nums.get(count - 1 - i));
			nums.get(count - 1 - i).setPosition((wUnit - 5) * i + pX, pY);

		}

		// remove is found by its name string, so renaming it breaks the cleanup.
		runAction(CCSequence.actions(CCSpawn.actions(
				CCScaleTo.action(0.9f, 0.0f), CCFadeOut.action(0.9f)),
				CCCallFunc.action(this, "remove")));

	}

	public void remove() {
		removeFromParentAndCleanup(true);
	}
}
