/*
 * Builds the intro screen: the shared background, a centred popup holding the intro image, and a
 * button that returns to the main menu. scene() wraps a new layer in its own CCScene for
 * SceneManager. When the scene leaves the stage, onExit removes and cleans up every child before
 * the base exit runs.
 */
package ait.vn.layer;

import ait.vn.kingfisher.ConstantsKf;
import ait.vn.manager.SceneManager;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCSprite;

public class IntroLayer extends CCLayer {
    public static CCScene scene()
    {
            CCScene scene = CCScene.node();
            IntroLayer layer = new IntroLayer();
            scene.addChild(layer);
            return scene;
    }    
    
    /**
     * The constructor is protected, so other code gets the screen through scene().
     */
    protected IntroLayer()  {    	
    	CCSprite bgSp = BackgroundLayer.getBackGround();
	    addChild(bgSp);
    	
	    CCSprite bgPopUp = BackgroundLayer.getItemCenterBg("Bg_popup.png");
	    addChild(bgPopUp);
		
	    CCSprite imgIntro = CCSprite.sprite("menu/intro.png");
		imgIntro.setPosition(bgPopUp.getContentSize().width/2 + 25, bgPopUp.getContentSize().height/2);
		bgPopUp.addChild(imgIntro);
		
		// "gotoBack" is the callback name cocos2d calls on tap, so it must match the method below.
		CCMenuItemImage goBackMenu = CCMenuItemImage.item("menu/Next_bt.png","menu/Next_back_bt_effect.png",this ,"gotoBack" );
		CCMenu back = CCMenu.menu(goBackMenu);
		back.setPosition(ConstantsKf.scale_ratio_x*87f,ConstantsKf.scale_ratio*43f);
		goBackMenu.setScale(ConstantsKf.scale_ratio);
		addChild(back);
		
		// The back icon is placed at the menu's position and added after it, so it draws on top of
		// the button image.
		CCSprite iconBack=CCSprite.sprite("menu/back_bt.png");
		iconBack.setScale(ConstantsKf.scale_ratio);
		iconBack.setPosition(ConstantsKf.scale_ratio_x*87f,ConstantsKf.scale_ratio*43f);
		addChild(iconBack);
      
    }
    
    public void gotoBack(Object sender){
    	CCScene scene = MainMenuLayer.scene();
		SceneManager.go(scene);
    } 
	@Override
	public void onExit() {
		// Children are removed with cleanup before super.onExit, so their actions stop when the
		// screen is left.
		removeAllChildren(true);
		super.onExit();
	}
    
    
}
