/*
 * Switches the cocos2d director between scenes and tells the host activity whether ads should
 * show, by broadcasting an ACTION_AD_CONTROL intent whose "isShow" extra is "1" or "0". goplay
 * starts the first scene with ads off, while go replaces the running scene and takes ad visibility
 * from the new scene's user data.
 */
package ait.vn.manager;

import ait.vn.kingfisher.ConstantsKf;
import ait.vn.layer.SplashLayer;

import android.content.Intent;

import java.io.IOException;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.json.JSONException;

public class SceneManager {
	
	public static void goplay() throws JSONException, IOException {
		CCScene scene = SplashLayer.scene();
		SceneManager.setAds(false);
		CCDirector.sharedDirector().runWithScene(scene);
	}
	
	public static void go(CCScene newScene) {
		CCDirector director = CCDirector.sharedDirector();
		director.replaceScene(newScene);
		// Only user data equal to ConstantsKf.DO_NOT_SHOW_ADS hides ads; any other value shows
		// them.
		if (newScene.getUserData() == ConstantsKf.DO_NOT_SHOW_ADS) {
			SceneManager.setAds(false);
		} else {
			SceneManager.setAds(true);
		}
	}
	public static void setAds(boolean isVisible){
		Intent mIntent = new Intent(ConstantsKf.ACTION_AD_CONTROL);
		if (isVisible){
			mIntent.putExtra("isShow", "1");
		}else{
			mIntent.putExtra("isShow", "0");
		}
		CCDirector.sharedDirector().getActivity().sendBroadcast(mIntent);
	}
}
