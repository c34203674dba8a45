/*
 * Shows a black half-transparent overlay with a centered popup panel, and pressing its button
 * removes the overlay and starts play on the GameLogicLayer. There are three forms: a boss notice,
 * a mission listing the required distance and coins, and a mega-boss panel with an animated
 * sprite. The first two can also show a new fish, which flies into place and then shakes the panel
 * and fades in a badge. Children go onto bgPopUp, so their positions are in the panel's local
 * coordinates, not screen coordinates. When the layer exits it resets the guiding state and clears
 * hasPopUp on the game layer.
 */
package ait.vn.layer;

import ait.vn.kingfisher.ConstantsKf;
import ait.vn.manager.DatabasePreferences;
import ait.vn.manager.PauseState;
import ait.vn.utils.BossImgLoadCache;
import ait.vn.utils.LoadEnemiesCache;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.ease.CCEaseElasticInOut;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

public class LevelRequireInfo extends CCColorLayer{
	/**
	 * Set as the tag only through addButtonOk, so only the boss-notice and mission forms carry it.
	 */
	public static  final  int REQUIREINFO_LAYER=2;
	GameLogicLayer layer;
	CCSprite bgPopUp;
	int distanceLevel;
	int requireScoreLevel;
	/**
	 * distanceLevel
	 * requireScoreLevel
	 * newFish
	 */
	public static CCLayer layer (GameLogicLayer layerG,int requireDistanceLevel,int requireScoreLevel,String newFish)
	{
		return new LevelRequireInfo(layerG,ccColor4B.ccc4(0, 0, 0, 100),requireDistanceLevel,requireScoreLevel,newFish);
	}
	/**
	 * newFish
	 */
	public static CCLayer layer (GameLogicLayer gameLogicLayer,String newFish)
	{
		return new LevelRequireInfo(gameLogicLayer,ccColor4B.ccc4(0, 0, 0, 100),newFish);
	}
	public static CCLayer layer (GameLogicLayer gameLogicLayer)
	{
		return new LevelRequireInfo(gameLogicLayer,ccColor4B.ccc4(0, 0, 0, 100));
	}
	/**
	 * newFish
	 */
	public  LevelRequireInfo(GameLogicLayer layer ,ccColor4B colour,String newFish) {
		super(colour);
		this.layer=layer;
		bgPopUp=BackgroundLayer.getItemCenterBg("Bg_popup.png");
		addChild(bgPopUp);
		CCBitmapFontAtlas ccText=CCBitmapFontAtlas.bitmapFontAtlas("Boss is coming!", "fontLine2.fnt");
		// The bitmap font is scaled by the shared font factor times the screen ratio, while the
		// TTF labels use a fixed size of 27.
		ccText.setScale(ConstantsKf.SCALE_FONT*ConstantsKf.scale_ratio);
		ccText.setAnchorPoint(0.5f, 0.5f);
		ccText.setPosition(410, 272);
		bgPopUp.addChild(ccText);
		CCLabel ccText1=CCLabel.makeLabel("Get lots of coins in exchange ", "gomarice_chocolate.ttf", 27);
		ccText1.setPosition(410, 218);
		ccText1.setColor(ccColor3B.ccBLACK);
		bgPopUp.addChild(ccText1);
		CCLabel ccText2=CCLabel.makeLabel("for spears in the battle.", "gomarice_chocolate.ttf", 27);
		ccText2.setPosition(410, 168);
		ccText2.setColor(ccColor3B.ccBLACK);
		bgPopUp.addChild(ccText2);
		addButtonOk(newFish);
	}
	/**
	 * distanceLevel
	 * requireScoreLevel
	 * newFish
	 */
	public  LevelRequireInfo(GameLogicLayer layer ,ccColor4B colour,int requireDistanceLevel,int requireScoreLevel,String newFish) {
		super(colour);
		this.layer=layer;
		bgPopUp=BackgroundLayer.getItemCenterBg("Bg_popup.png");
		addChild(bgPopUp);
		this.distanceLevel=requireDistanceLevel;
		CCBitmapFontAtlas ccText=CCBitmapFontAtlas.bitmapFontAtlas("Your mission is", "fontLine2.fnt");
		ccText.setScale(ConstantsKf.SCALE_FONT*ConstantsKf.scale_ratio);
		ccText.setAnchorPoint(0.5f, 0.5f);
		ccText.setPosition(410, 272);
		bgPopUp.addChild(ccText);
		// E.g. a distance of 500 gives "- Travel through  500 m".
		CCLabel ccText1=CCLabel.makeLabel("- Travel through  "+Integer.toString(distanceLevel)+" m", "gomarice_chocolate.ttf", 27);
		ccText1.setPosition(185, 198);
		ccText1.setColor(ccColor3B.ccBLACK);
		// Anchor (0,0) left-aligns both mission lines at x 185, so they line up whatever their
		// length.
		ccText1.setAnchorPoint(0, 0);
		bgPopUp.addChild(ccText1);
		CCLabel ccText2=CCLabel.makeLabel("- Get "+Integer.toString(requireScoreLevel)+" coins", "gomarice_chocolate.ttf", 27);
		ccText2.setPosition(185, 158);
		ccText2.setColor(ccColor3B.ccBLACK);
		ccText2.setAnchorPoint(0, 0);
		bgPopUp.addChild(ccText2);
		addButtonOk(newFish);
	}
	public LevelRequireInfo(GameLogicLayer gameLogicLayer,ccColor4B colour) {
		super(colour);
		this.layer=gameLogicLayer;
		bgPopUp=BackgroundLayer.getItemCenterBg("Bg_popup.png");
		addChild(bgPopUp);
		CCSprite text=CCSprite.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame("textMegaBoss.png"));
		CCSprite boss=CCSprite.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame("megaBoss.png"));
		ArrayList<CCSpriteFrame> framesCoint=BossImgLoadCache.shareImgBossCache().getConfig("domsang");
		CCSprite domsang=CCSprite.sprite(framesCoint.get(0));
		CCMenuItemImage backMenu=CCMenuItemImage.item("menu/Bg_bt.png","menu/Bg_bt_effect.png", this, "gotoPlay");
		CCMenu menuBack=CCMenu.menu(backMenu);
		CCSprite next=CCSprite.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame("Continue_bt.png"));
		CCAction action=CCRepeatForever.action(CCAnimate.action(CCAnimation.animation("walk", 0.1f, framesCoint), false));
		text.setAnchorPoint(0f, 0f);
		boss.setAnchorPoint(0f, 0f);
		domsang.setAnchorPoint(0f, 1f);
		text.setPosition(122, 116);
		menuBack.setPosition(409, 109);
		// The Continue_bt sprite sits on the same point as the menu button and is added after it,
		// so it draws over the button while taps still reach the menu.
		next.setPosition(409, 109);
		domsang.setPosition(479, 324);
		boss.setPosition(437, 32);
		domsang.runAction(action);
		bgPopUp.addChild(text);
		bgPopUp.addChild(menuBack);
		bgPopUp.addChild(domsang);
		bgPopUp.addChild(boss);
		bgPopUp.addChild(next);
	}
	private void addButtonOk(String newFish)
	{
		CCMenuItemImage backMenu=CCMenuItemImage.item("menu/Bg_bt.png","menu/Bg_bt_effect.png", this, "gotoPlay");
		CCMenu menuBack=CCMenu.menu(backMenu);
		menuBack.setPosition(403, 110);
		CCSprite backSprite=CCSprite.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame("Continue_bt.png"));
		backSprite.setPosition(403,110);
		// addChild returns the node it was called on, so backSprite is added to bgPopUp, not to
		// the menu.
		bgPopUp.addChild(menuBack).addChild(backSprite);
		setTag(REQUIREINFO_LAYER);
		// With a null name no fish or badge is shown.
		if (newFish!=null) {
			float widh=bgPopUp.getContentSize().width;
			float height=bgPopUp.getContentSize().height;
			CCSprite fish=CCSprite.sprite(LoadEnemiesCache.spriteFrameByName(newFish).get(0));
			bgPopUp.addChild(fish);
			// The fish starts at 6 times the screen ratio near the right edge, then over 0.25s it
			// moves to (642,132) while shrinking to the plain ratio; CCCallFuncN then passes the
			// fish to test as sender.
			fish.setScale(_SCALE_FISH*ConstantsKf.scale_ratio);
			fish.setPosition(widh-30, height/2);
			fish.runAction(CCSequence.actions(CCSpawn.actions(CCMoveTo.action(0.25f, CGPoint.ccp(642, 132)),CCScaleTo.action(0.25f, ConstantsKf.scale_ratio)),
					CCCallFuncN.action(this, "test")));
		}
	}
	private static final int _SCALE_FISH=6;
	/**
	 * Shakes the popup and fades in the new fish badge next to the fish sprite.
	 */
	public void test(Object sender){
		CCSprite fish=(CCSprite)sender;
		CCMoveBy move=CCMoveBy.action(0.15f, CGPoint.ccp(2*ConstantsKf.scale_ratio_x,5*ConstantsKf.scale_ratio));
		CCMoveBy move2=CCMoveBy.action(0.15f, CGPoint.ccp(3*ConstantsKf.scale_ratio_x,2*ConstantsKf.scale_ratio));
		// Two moves and their reverses add up to zero, so the panel shakes for 0.6s with easing
		// and ends where it began.
		bgPopUp.runAction(CCEaseElasticInOut.action(CCSequence.actions(move,move.reverse(),move2,move2.reverse())));
		CCSprite newFishSp=CCSprite.sprite("test/tem_android.png");
		newFishSp.setOpacity(0);
		newFishSp.setScale(0.1f);
		bgPopUp.addChild(newFishSp);
		// Puts the badge one badge-width to the left of the fish's final position, at the same
		// height.
		newFishSp.setPosition(fish.getPosition().x-newFishSp.getContentSize().width, fish.getPosition().y);
		// After 0.3s the badge fades in and grows from 0.1 to full size over 0.2s.
		newFishSp.runAction(CCSequence.actions(CCDelayTime.action(0.3f),CCSpawn.actions(CCFadeIn.action(0.2f),CCScaleTo.action(0.2f, 1f))));
	}
	public void gotoPlay(Object sender)
	{
		// Removing the layer runs onExit, which clears hasPopUp before playGame is called.
		removeFromParentAndCleanup(true);
		layer.playGame();
	}
	@Override
	public void onExit() {
		// Runs each time the layer leaves the scene, whatever removed it, so the game layer is
		// told the popup is gone.
		DatabasePreferences.getInstance().updateGuidingLayerState(PauseState.NotAddPauedlayer);
		layer.hasPopUp=false;
		// Removing with cleanup stops the forever-repeating "domsang" animation and the other
		// running actions on the children.
		removeAllChildren(true);
		super.onExit();
	}
}
