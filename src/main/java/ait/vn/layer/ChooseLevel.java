/*
 * Level selection screen for one stage. It shows the background, one button for each level in a
 * sliding grid, and a back button. The buttons call methods by name ("lauchLevel", "gotoBack"), so
 * these strings must match the method names. A button opens the loading scene for its level, and
 * back returns to the stage description. Leaving the screen removes all children.
 */
package ait.vn.layer;

import ait.vn.cocos2d.CCSpriteScale;
import ait.vn.cocos2d.SlidingMenuGrid;
import ait.vn.kingfisher.ConstantsKf;
import ait.vn.manager.SceneManager;
import ait.vn.models.MenuItemLevel;

import java.util.ArrayList;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class ChooseLevel extends CCLayer {
	
	/**
	 * Kept so that both the back action and the level action can pass the same stage on.
	 */
	int stage;	
	public static CCScene scene(int stage)
	{
		CCScene scene = CCScene.node();
		ChooseLevel layer = new ChooseLevel(stage);
		scene.addChild(layer); 
		return scene;
	}
	
	protected ChooseLevel(int stage)
	{
		this.stage = stage;
		CCSprite bgSp=BackgroundLayer.getBackGround();


		addChild(bgSp);
		int iMaxLevels = ConstantsKf.NUM_LV;
		
		ArrayList<CCMenuItemSprite> items = new ArrayList<CCMenuItemSprite>();

		for (int i = 1; i <= iMaxLevels; i++) {
			
			// New sprites are made for each item because a node can have only one parent.
			CCSprite normalSprite = CCSprite.sprite("menu/bt_level2.png");
			
			CCSprite selectedSprite = CCSprite.sprite("menu/bt_level1.png");
			
			MenuItemLevel item = MenuItemLevel.item(normalSprite, selectedSprite, this, "lauchLevel",i,stage);
			
			items.add(item);
		}
		
		// The two points are multiplied by the x and y scale ratios. With both ratios at 1, the
		// grid uses (122, 340) and (184, 176) as written.
		SlidingMenuGrid slidingMenu = SlidingMenuGrid.menuWithArray(items, 4, 2, CGPoint.make(122f * ConstantsKf.scale_ratio_x,340f * ConstantsKf.scale_ratio), CGPoint.make(184f * ConstantsKf.scale_ratio_x,176f * ConstantsKf.scale_ratio), this);      
	    addChild(slidingMenu);
	    
		CCMenuItemImage goBackMenu= CCMenuItemImage.item("menu/Next_bt.png", "menu/Next_back_bt_effect.png" ,this, "gotoBack");
		goBackMenu.setScale(ConstantsKf.scale_ratio);
		CCMenu back = CCMenu.menu(goBackMenu);	
		back.setPosition(87f * ConstantsKf.scale_ratio_x ,43f * ConstantsKf.scale_ratio);
		addChild(back,5);
		// The icon is drawn over the back button at the same scaled point, (87, 43) at scale 1, in
		// the same z order.
		CCSprite iconBack=new CCSpriteScale("menu/back_bt.png");
		iconBack.setPosition(87f * ConstantsKf.scale_ratio_x ,43f * ConstantsKf.scale_ratio);
		addChild(iconBack,5);
		
	}
	
	public void  gotoBack (Object sender) {
		CCScene scene = StageDescripLayer.scene(stage);
		SceneManager.go(scene);
	}
	
	
	public void lauchLevel(Object sender)
	{
		// The pressed item's tag is passed on as the level number. It must match the i given to
		// MenuItemLevel.item.
		CCNode node = (CCNode) sender;
		CCScene scene = LoadingGameLayer.scene(node.getTag() ,stage);
		SceneManager.go(scene);
	}


	@Override
	public void onExit() {
		// Children are removed with cleanup before the base exit, so their running actions stop
		// when the scene is left.
		removeAllChildren(true);
		super.onExit();
	}
	

}
