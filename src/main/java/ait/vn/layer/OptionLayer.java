/*
 * Options screen with a tutorial toggle made of two menus at the same spot, on and off, with only
 * one visible at a time. The starting visibility comes from the stored tutorial option, and
 * tapping the visible switch swaps visibility and stores the new value through
 * DatabasePreferences. The back button returns to the main menu scene, and onExit removes all
 * children.
 */
package ait.vn.layer;

import ait.vn.kingfisher.ConstantsKf;
import ait.vn.manager.DatabasePreferences;
import ait.vn.manager.SceneManager;
import ait.vn.utils.Utilities;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.types.ccColor3B;

public class OptionLayer extends CCLayer {
	CCMenu cmMenuOn;
	CCMenu cmMenuOff;
	
	public static CCScene scene(){
		CCScene scene = CCScene.node();
		OptionLayer layer = new OptionLayer();
		scene.addChild(layer);
		return scene;
	}
	
	protected OptionLayer(){
		CCSprite bgSp = BackgroundLayer.getBackGround();
		addChild(bgSp);
		
		CCSprite bgPopUp = BackgroundLayer.getItemCenterBg("Bg_popup.png");
		addChild(bgPopUp);
		
		CCBitmapFontAtlas ccText = CCBitmapFontAtlas.bitmapFontAtlas("Options", "fontLine2.fnt");
		ccText.setScale(ConstantsKf.SCALE_FONT*ConstantsKf.scale_ratio);
		ccText.setAnchorPoint(0.5f, 0.5f);
		// Children of bgPopUp are placed in the popup's own coordinates without scale ratios,
		// while the back button on the layer itself is scaled.
		ccText.setPosition(410, 272);
		bgPopUp.addChild(ccText);
		
		CCLabel tutabel = CCLabel.makeLabel("Tutorial", "gomarice_chocolate.ttf", 24);
		tutabel.setPosition(212.0f, 212);
		tutabel.setColor(ccColor3B.ccBLACK);
		bgPopUp.addChild(tutabel);
				
		// "on" switch: tapping it turns the tutorial off, and vice versa
		CCSprite onSp = CCSprite.sprite("test/nut_on.png");
		// The same sprite serves as normal and selected image, so the switch shows no pressed
		// state.
		CCMenuItemSprite cmsTutOn = CCMenuItemSprite.item(onSp, onSp, this, "TutOff");
		cmMenuOn = CCMenu.menu(cmsTutOn);
		cmMenuOn.alignItemsVertically();
		// Both switches take the label's y so they line up with the "Tutorial" text.
		cmMenuOn.setPosition(576, tutabel.getPosition().y );
		bgPopUp.addChild(cmMenuOn);

		CCSprite offSp = CCSprite.sprite("test/nut_of.png");
		CCMenuItemSprite cmsTutOff= CCMenuItemSprite.item(offSp, offSp, this, "TutOn");
		cmMenuOff = CCMenu.menu(cmsTutOff );
		cmMenuOff.alignItemsVertically();
		cmMenuOff.setPosition(576, tutabel.getPosition().y);
		bgPopUp.addChild(cmMenuOff);
		
		// The stored option decides which switch shows first: true shows the on switch.
		boolean tut = DatabasePreferences.getInstance().getTutOption();
		if(tut){
			cmMenuOn.setVisible(true);
			cmMenuOff.setVisible(false);
		}
		else{
			cmMenuOn.setVisible(false);
			cmMenuOff.setVisible(true);
		}
		CCMenuItemImage goBackMenu = CCMenuItemImage.item(
				"menu/Next_bt.png", "menu/Next_back_bt_effect.png", this, "gotoBack");
		CCMenu back = CCMenu.menu(goBackMenu);
		back.setPosition(87*ConstantsKf.scale_ratio_x, 43*ConstantsKf.scale_ratio);
		goBackMenu.setScale(ConstantsKf.scale_ratio);
		addChild(back);
		CCSprite iconBack = CCSprite.sprite("menu/back_bt.png");
		iconBack.setScale(ConstantsKf.scale_ratio);
		// The back icon shares the button's position and is added after it, so it draws on top of
		// the button.
		iconBack.setPosition(87*ConstantsKf.scale_ratio_x, 43*ConstantsKf.scale_ratio);
		addChild(iconBack);
		
	}
	
	public void gotoBack(Object sender){
		CCScene scene = MainMenuLayer.scene();
		SceneManager.go(scene);
	}
	
	/**
	 * Called from the off switch; the on switch becomes visible and true is stored.
	 */
	public void TutOn(Object sender){
		cmMenuOn.setVisible(true);
		cmMenuOff.setVisible(false);
		DatabasePreferences.getInstance().updateTutOption(true);
		Utilities.log("option on");
	}
	/**
	 * Called from the on switch; the off switch becomes visible and false is stored.
	 */
	public void TutOff(Object sender){
		cmMenuOn.setVisible(false);
		cmMenuOff.setVisible(true);
		DatabasePreferences.getInstance().updateTutOption(false);
		Utilities.log("option off");
	}

	@Override
	public void onExit() {
		// All children, including the popup and both switch menus, are removed with cleanup before
		// the base exit runs.
		this.removeAllChildren(true);
		super.onExit();
	}
}
