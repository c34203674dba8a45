/*
 * Builds one stage tile for the stage-select screen: a button inside its own CCMenu and a name
 * plate below it, both added to the given layer rather than to this node. An unlocked stage shows
 * a name label and preview image and opens that stage's description scene when tapped. A locked
 * one shows a lock and a two-line label and takes no touches.
 */
package ait.vn.models;

import ait.vn.kingfisher.ConstantsKf;
import ait.vn.layer.StageDescripLayer;
import ait.vn.manager.SceneManager;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class StageMenu extends CCNode {

	private boolean isUnlock; // false: locked, true: unlocked
	private int numStage;
	private CCLayer layer;
	
	CCTexture2D stageName;
	CCTexture2D lockImg;
	
	public StageMenu(int numStage, boolean isUnlock, CCLayer layer) {
		this.isUnlock = isUnlock;
		this.numStage = numStage;
		this.layer = layer;
		addMenu();
	}
	
	private void addMenu(){
		stageName = CCTextureCache.sharedTextureCache().addImage("menu/Stage_bt3.png");
		lockImg = CCTextureCache.sharedTextureCache().addImage("menu/Lock_level.png");
		
		CCMenuItemImage stageMenu = CCMenuItemImage.item("menu/Stage_bt2.png", "menu/Stage_bt.png", this, "gotoStage");
		stageMenu.setScale(ConstantsKf.scale_ratio);
		stageMenu.setAnchorPoint(0, 1.0f);
		CCMenu ccMenu = CCMenu.menu(stageMenu);		
		
		final CCSprite stageNameSp = CCSprite.sprite(stageName);
		stageNameSp.setScale(ConstantsKf.scale_ratio);
		stageNameSp.setAnchorPoint(0, 0.5f);
		final CGSize size = stageNameSp.getContentSize();
		
		if(isUnlock){
			CCLabel stage1Label = CCLabel.makeLabel("Lotus eater", "gomarice_chocolate.ttf", 30);
			stage1Label.setPosition(size.width/2.0f, size.height/2.0f);
			stage1Label.setColor(ccColor3B.ccBLACK);
			stageNameSp.addChild(stage1Label);
			
			CCSprite spriteImg = CCSprite.sprite("menu/image_stage.png");
			spriteImg.setAnchorPoint(0, 1);
			spriteImg.setPosition(26, 222);
			stageMenu.addChild(spriteImg);		
					
		}else{	
			// Turning off touch on the menu is what keeps a locked tile's button from calling
			// gotoStage.
			ccMenu.setIsTouchEnabled(false);
			final CCSprite lock = CCSprite.sprite(lockImg);
			lock.setPosition(size.width/2.0f, size.height/2.0f);
			stageNameSp.addChild(lock);
			
			CCLabel commingLb = CCLabel.makeLabel("Comming", "gomarice_chocolate.ttf", 30);
			commingLb.setPosition(99, 181);
			commingLb.setColor(ccColor3B.ccBLACK);
			stageMenu.addChild(commingLb);
			
			CCLabel soonLb = CCLabel.makeLabel("soon", "gomarice_chocolate.ttf", 30);
			soonLb.setPosition(99, 141);
			soonLb.setColor(ccColor3B.ccBLACK);
			soonLb.setColor(ccColor3B.ccBLACK);
			stageMenu.addChild(soonLb);
			
			
		}
		
		// Stage n goes at x = (n-1)*261 + 32 for the button and (n-1)*251 + 23 for the plate,
		// times scale_ratio_x; stage 2 gives 293 and 274 before scaling.
		ccMenu.setPosition(( (numStage-1)*261 + 32)*ConstantsKf.scale_ratio_x, 394*ConstantsKf.scale_ratio);
		stageNameSp.setPosition(( (numStage-1)*251 + 23)*ConstantsKf.scale_ratio_x, 145*ConstantsKf.scale_ratio);
		layer.addChild(ccMenu);
		layer.addChild(stageNameSp);

	}
	public void gotoStage(Object sender){
		// The scene is built from numStage directly, and ConstantsKf.curStage is set before
		// SceneManager.go switches to it.
		final CCScene scene = StageDescripLayer.scene(numStage);
		ConstantsKf.curStage = numStage;
		SceneManager.go(scene);
		
	}
	
	@Override
	public void onExit(){
		// Frees only this node's own children; the menu and plate belong to the layer and are not
		// removed here.
		removeAllChildren(true);
		super.onExit();
	}
}
