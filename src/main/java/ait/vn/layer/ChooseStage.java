/*
 * Stage selection screen. It shows the background, one StageMenu for each stage and a back button
 * to the main menu. Whether a stage is unlocked is read from DatabasePreferences when the screen
 * is built, so a change in lock state shows only the next time this scene is created.
 */
package ait.vn.layer;

import ait.vn.cocos2d.CCSpriteScale;
import ait.vn.kingfisher.ConstantsKf;
import ait.vn.manager.DatabasePreferences;
import ait.vn.manager.SceneManager;
import ait.vn.models.StageMenu;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCSprite;

public class ChooseStage extends CCLayer {


	public static CCScene scene()
	{
		CCScene scene = CCScene.node();
		ChooseStage layer = new ChooseStage();
		scene.addChild(layer); 
		return scene;
	}
	
	protected ChooseStage()
	{
		CCSprite bgSp=BackgroundLayer.getBackGround();
		addChild(bgSp);
		// The loop runs from 1 to NUM_STAGE inclusive, which gives stages 1, 2 and 3 for the
		// default of 3.
		for (int i=1;i<ConstantsKf.NUM_STAGE+1;i++)
		{
		    // The StageMenu is not stored here. This layer is passed to it, together with the
		    // negated lock flag.
		    new StageMenu(i,!DatabasePreferences.getInstance().isStageLock(i), this);

		}
		
		CCMenuItemImage goBackMenu=CCMenuItemImage.item("menu/Next_bt.png","menu/Next_back_bt_effect.png",this,"gotoBack");
		goBackMenu.setScale(ConstantsKf.scale_ratio);
		CCMenu back = CCMenu.menu(goBackMenu);
		// This is the same scaled back-button point as ChooseLevel, (87, 43) at scale 1.
		back.setPosition(ConstantsKf.scale_ratio_x * 87f ,ConstantsKf.scale_ratio * 43f);
		addChild(back);
		
		CCSprite iconBack=new CCSpriteScale("menu/back_bt.png");
		iconBack.setPosition(ConstantsKf.scale_ratio_x * 87f ,ConstantsKf.scale_ratio * 43f);
		addChild(iconBack);
		
	}
	
	public void  gotoBack (Object sender) {
		CCScene scene = MainMenuLayer.scene();
		SceneManager.go(scene);
	}
	
	@Override
	public void onExit() {
		// Removes children with cleanup so their actions stop once the scene is left.
		removeAllChildren(true);
		super.onExit();
	}
	
}
