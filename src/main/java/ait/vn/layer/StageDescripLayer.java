/*
 * Shows a two-page stage introduction on the popup panel, with next and back buttons. currIntro
 * tracks the page: next fades from page one to page two, and a second press opens ChooseLevel for
 * the stage. Back fades from page two to page one, and from page one returns to ChooseStage.
 */
package ait.vn.layer;

import ait.vn.kingfisher.ConstantsKf;
import ait.vn.manager.SceneManager;

import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;

public class StageDescripLayer extends CCLayer{
	
	enum CUR_INTRO{INTRO1,INTRO2};
	public int stage;
	/**
	 * Which intro page is showing; both handlers read it to choose between a fade and a scene
	 * change.
	 */
	CUR_INTRO currIntro;
	CCSprite spIntro2;
	CCSprite spIntro1;
	public static CCScene scene(int stage)
	{
		CCScene scene = CCScene.node();
		StageDescripLayer layer = new StageDescripLayer(stage);
		scene.addChild(layer);
		return scene;
	}
	
	public StageDescripLayer(int stage)
	{
		super();	
		this.stage = stage;
		
		// background
		CCSprite bgSp = BackgroundLayer.getBackGround();
		addChild(bgSp);
		
		CCSprite bgPopUp = BackgroundLayer.getItemCenterBg("Bg_popup.png");
		addChild(bgPopUp);
		
		// add intro
		currIntro = CUR_INTRO.INTRO1;
		
		// Page two starts fully transparent and is added before page one, so page one draws over
		// it until the 0.2 second fades swap their opacity.
		spIntro2 = CCSprite.sprite("menu/introStage2.png");
		spIntro2.setPosition(bgPopUp.getContentSize().width/2 + 30, bgPopUp.getContentSize().height/2 - 10);
		bgPopUp.addChild(spIntro2);
		spIntro2.setOpacity(0);
		
		spIntro1 = CCSprite.sprite("menu/introStage1.png");
		spIntro1.setPosition(bgPopUp.getContentSize().width/2 + 30, bgPopUp.getContentSize().height/2 - 10);
		bgPopUp.addChild(spIntro1);

		// nextmenu
		CCMenuItemImage goNextMenu = CCMenuItemImage.item("menu/Next_bt.png", "menu/Next_back_bt_effect.png",this, "gotoNext");
		goNextMenu.setScale(ConstantsKf.scale_ratio);
		CCMenu next = CCMenu.menu(goNextMenu);
		// x scales by scale_ratio_x and y by scale_ratio, so the base position 713 by 43 follows
		// the screen's width and height ratios separately.
		next.setPosition(713 * ConstantsKf.scale_ratio_x, 43 * ConstantsKf.scale_ratio);
		addChild(next);
		
		// The arrow icon is a separate sprite laid over the menu item at the same scaled position;
		// the back button below reuses the next button's images with a back icon on top.
		CCSprite iconNext = CCSprite.sprite("menu/Next_bt2.png");
		iconNext.setScale(ConstantsKf.scale_ratio);
		iconNext.setPosition(713 * ConstantsKf.scale_ratio_x, 43 * ConstantsKf.scale_ratio);
		addChild(iconNext);

		// back menu
		CCMenuItemImage goBackMenu = CCMenuItemImage.item("menu/Next_bt.png", "menu/Next_back_bt_effect.png", this, "gotoBack");
		CCMenu back = CCMenu.menu(goBackMenu);
		back.setPosition(87 * ConstantsKf.scale_ratio_x, 43 * ConstantsKf.scale_ratio);
		goBackMenu.setScale(ConstantsKf.scale_ratio);
		addChild(back);
		
		CCSprite iconBack = CCSprite.sprite("menu/back_bt.png");
		iconBack.setScale(ConstantsKf.scale_ratio);
		iconBack.setPosition(87 * ConstantsKf.scale_ratio_x, 43 * ConstantsKf.scale_ratio);
		addChild(iconBack);
		
	}
	public void gotoNext(Object sender)
	{
		if(currIntro == CUR_INTRO.INTRO1)
		{
			spIntro1.runAction(CCFadeOut.action(0.2f));
			spIntro2.runAction(CCFadeIn.action(0.2f));
			currIntro = CUR_INTRO.INTRO2;
		}else
		{
			CCScene scene = ChooseLevel.scene(stage);
			SceneManager.go(scene);
		}
	}
	public void gotoBack(Object sender)
	{
		if(currIntro == CUR_INTRO.INTRO1)
		{
			CCScene scene = ChooseStage.scene();
			SceneManager.go(scene);
		}else
		{
			currIntro = CUR_INTRO.INTRO1;
			spIntro1.runAction(CCFadeIn.action(0.2f));
			spIntro2.runAction(CCFadeOut.action(0.2f));
		}
	}
	
	
	
	private void removeFrames(){
		CCSpriteFrameCache
		.sharedSpriteFrameCache().removeSpriteFrame("Animation/BIRD/bird_anim.plist");
	}

	/**
	 * Passing true also cleans up actions and schedules on children, including a fade that may
	 * still be running.
	 */
	@Override
	public void onExit() {
		removeAllChildren(true);
		super.onExit();
	}
}
