/*
 * Shows a loading background, then one second later fills the enemy sprite-frame cache with
 * animation frames for every fish and poison fish listed in Level, and adds the boss image cache
 * when the level has a boss. A half-second poll, autoremove, watches loadingComplete and switches
 * to the game scene for the same level and stage once it is true. With no boss, load2Cache sets
 * the flag itself; with a boss it stays false until setLoadingComplete(true) is called.
 */
package ait.vn.layer;

import ait.vn.kingfisher.ConstantsKf;
import ait.vn.manager.SceneManager;
import ait.vn.models.FishConfigDetail;
import ait.vn.models.Level;
import ait.vn.utils.BossImgLoadCache;
import ait.vn.utils.FishConfig;
import ait.vn.utils.LoadEnemiesCache;
import ait.vn.utils.Utilities;

import java.util.ArrayList;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;

public class LoadingGameLayer extends CCLayer {
	
	private boolean loadingComplete = false;
	
	int level;
	int stage;

	String[] fishInGame;
	String[] poisionFish;
	
	protected LoadingGameLayer(int _level, int _stage){

		Utilities.log("loading game layer: loadingComplete " + loadingComplete);
		CCSprite bgSp = BackgroundLayer.getBackGroundLoading();
		addChild(bgSp);
		this.level = _level;
		this.stage = _stage;
		
		// The fish name lists come from Level's static arrays as they stand at construction, not
		// from the level argument.
		fishInGame = Level.fishInGame;
		poisionFish = Level.poisonFish;
		this.schedule("autoremove", 0.5f);
		
		// The frame loading starts one second after the background is added.
		this.schedule("loadCache", 1f);
	}
	
	public static CCScene scene(int _level, int _stage){
		CCScene scene = CCScene.node();
		LoadingGameLayer layer = new LoadingGameLayer(_level, _stage);
		scene.addChild(layer);
		scene.setUserData(ConstantsKf.DO_NOT_SHOW_ADS);
		return scene;
	}
	
	public void setLoadingComplete(boolean loadingComplete) {
		this.loadingComplete = loadingComplete;
	}

	public void loadCache(float dt){
		// Unscheduling first makes the cache fill run once.
		this.unschedule("loadCache");
		load2Cache();
	}
	
	private void load2Cache(){
		int i;
		for(i = 0; i < fishInGame.length; i++)
		{
			FishConfigDetail fishConfigDetail 
				= FishConfig.shareFishConfig().getConfig(fishInGame[i]);
			
			// Frames load only for names not yet cached, so already loaded fish are reused; the
			// frame count is rows times columns, e.g. 2 rows by 4 columns loads 8 frames named
			// from path plus "_".
			if (LoadEnemiesCache.shareEnemiesCache().getSpriteFrame(fishInGame[i]) == null) {
				ArrayList<CCSpriteFrame> frames 
					= Utilities.loadImg2Cache( (fishConfigDetail.path) + "_",
							(fishConfigDetail.numRows*fishConfigDetail.numColumns));
				LoadEnemiesCache.shareEnemiesCache().addSpriteFrame(fishInGame[i], frames);
			}
		}
		for(i = 0; i < poisionFish.length; i++) {
			FishConfigDetail fishConfigDetail 
				= FishConfig.shareFishConfig().getConfig(poisionFish[i]);
			
			if (LoadEnemiesCache.shareEnemiesCache().getSpriteFrame(poisionFish[i]) == null) {
				ArrayList<CCSpriteFrame> frames 
					= Utilities.loadImg2Cache( (fishConfigDetail.path) + "_",
							(fishConfigDetail.numRows*fishConfigDetail.numColumns));
				LoadEnemiesCache.shareEnemiesCache().addSpriteFrame(poisionFish[i], frames);
			}
		}

		// Levels are 1-based here: level 1 reads index 0, and level 0 would throw.
		int bossPath = Level.bossPath[level-1];
		if(bossPath >0){
			Utilities.log("loading game layer, bossPath > o, load");
			addChild(BossImgLoadCache.shareImgBossCache(bossPath));
		}
		else{
			Utilities.log("loading game layer, ko co boss");
			this.setLoadingComplete(true);
		}
	}

	/**
	 * The layer is polled every half second; unscheduling before the switch keeps a later tick
	 * from switching scenes again.
	 */
	public void autoremove(float per){
		if(loadingComplete == true){
			Utilities.log("load boss xong, auto remove");
			this.unschedule("autoremove");
			CCScene scene = GameLogicLayer.scene(level, stage);
			SceneManager.go(scene);
		}
	}
	
	@Override
	public void onExit() {
		this.removeAllChildren(true);
		super.onExit();
	}
}
