/*
 * Shows the loading background while the shared image cache loads, polling every 0.2 seconds and
 * switching to the main menu once the cache reports loading complete.
 */
package ait.vn.layer;

import ait.vn.manager.SceneManager;
import ait.vn.utils.ImageLoadCache;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCSprite;

public class SplashLayer extends CCLayer
{
	public static CCScene scene() 
    {
        CCScene scene = CCScene.node();
        SplashLayer layer = new SplashLayer();
        scene.addChild(layer);
        scene.setUserData("studio.example");
        return scene;
    }
	
	protected SplashLayer()
	{
		// bg
		CCSprite bgSp = BackgroundLayer.getBackGroundLoading();
		addChild(bgSp);  
    	// sprite load
    	addChild(ImageLoadCache.shareImgCache());
    	// poll loading progress
    	schedule("autoremove",0.2f);
	}
	
	public void autoremove(float per)
	{
		if(ImageLoadCache.loadingComplete)
		{
			// Unscheduling first stops a later tick from starting a second scene change.
			unschedule("autoremove");
			CCScene scene = MainMenuLayer.scene();
			SceneManager.go(scene);
		}
	}
	
	@Override
	public void onExit() 
	{
		removeAllChildren(true);
		super.onExit();
	}
}
