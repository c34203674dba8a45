/*
 * Loads the game's shared sprite sheets and builds named frame lists over six scheduled ticks 0.2
 * seconds apart. The static loadingComplete flag turns true at the last stage, and other code
 * reads it to know the lists are ready. destroyCache stops the schedule, detaches the node, clears
 * the lists and drops the singleton, so the next shareImgCache call reloads from stage 0. The two
 * collision getters build a new list on every call instead of using the map.
 */
package ait.vn.utils;

import ait.vn.kingfisher.ConstantsKf;

import java.util.ArrayList;
import java.util.HashMap;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;

public class ImageLoadCache extends CCNode{

	private static ImageLoadCache shareImgCache = null;
	/**
	 * Static, so it is shared by all instances. Constructing a new instance resets it to false.
	 */
	public static boolean loadingComplete = false;
	/**
	 * Stage index for load. It reaches 6 after the final stage, and no tick runs after that.
	 */
	int count = 0;
	private final HashMap<String, ArrayList<CCSpriteFrame>> ImgCache;

	public static void setLoadingComplete(boolean loadingComplete) {
		ImageLoadCache.loadingComplete = loadingComplete;
	}

	public static ImageLoadCache shareImgCache() {
		if (shareImgCache == null)
		{
			shareImgCache = new ImageLoadCache();
			Utilities.log("ImageLoadCache: load moi anh");
		}
		else{
			Utilities.log("ImageLoadCache: da co, khac null");
		}
		return shareImgCache;
	}


	/**
	 * The constructor only schedules loading, so getConfig returns null for every key until the
	 * matching stage has run.
	 */
	public ImageLoadCache() {
		loadingComplete = false;
		ImgCache = new HashMap<String, ArrayList<CCSpriteFrame>>() ;
		loadCache();

	}
	



	public void destroyCache(){
		unscheduleAllSelectors();
		// Detaching with cleanup also stops the node's actions. Clearing the map afterwards
		// empties any lists still held under this instance's keys.
		this.removeFromParentAndCleanup(true);
		loadingComplete = false;
		ImgCache.clear();
		ImageLoadCache.shareImgCache = null;

	}
	private void loadCache(){
		schedule("load", 0.2f);

	}

	public void load(float dt){
		CCSpriteFrameCache frameCache = CCSpriteFrameCache.sharedSpriteFrameCache();
		// Plists for stages 0 to 2 are added before stage 2 builds its bird and water frame lists.
		// Stages 3 to 5 build further lists from frames registered in those earlier ticks.
		switch(count){
		case 0:
			frameCache.addSpriteFrames("SplashAnim/coordinates.plist");
			frameCache.addSpriteFrames("SplashAnim/gio.plist");
			frameCache.addSpriteFrames("SplashAnim/chimMainMenu.plist");
			break;
		case 1:
			frameCache.addSpriteFrames("animPlist/anDiem.plist");
			frameCache.addSpriteFrames("Animation/chimabc.plist");
			frameCache.addSpriteFrames("Animation/chimdef.plist");
			frameCache.addSpriteFrames("Animation/chimgh.plist");
			break;
		case 2:
			frameCache.addSpriteFrames("Animation/coint_water.plist");
			frameCache.addSpriteFrames("Animation/waterBag.plist");
			frameCache.addSpriteFrames("menu/pauseLayer.plist");
			frameCache.addSpriteFrames("tenlua/vatcan.plist");

			loadBirdDefault();
			loadBirdAttachFish();
			loadBirdNeedOxy();
			loadBirdWin();
			loadBirdAttachBoss();
			loadStarking();
			loadWaterEffect();
			break;
		case 3:
			ParticleData.setupGlobalData();	

			loadTreasureBongbong();
			loadTreasureMoTui();
			break;
		case 4:
			loadTreasureTui();
			loadTreasureCoint();
			break;
		case 5:
			loadTenLua();
			loadTreasureBbVo();
			// Stops the schedule in the same tick that sets the flag, so pollers never see
			// completion while ticks are still running.
			unschedule("load");
			loadingComplete = true;
			break;
		}
		count++;
	}


	private void loadTreasureBbVo() {
		String key = ConstantsKf.BB_VO;
		ImgCache.put(key, Utilities.loadImg2Cache("bbvo", 5));
	}

	private void loadTenLua() {
		String key = ConstantsKf.TEN_LUA;
		ImgCache.put(key, Utilities.loadImg2Cache("vatcan", 6));
	}


	private void loadTreasureCoint() {
		String key = "coint";
		ImgCache.put(key, Utilities.loadImg2Cache("gold_", 4));
	}



	private void loadWaterEffect() {
		String key = "waterEffect";
		ImgCache.put(key, Utilities.loadImg2Cache("waterEffect_", 5));
	}


	private void loadStarking() {
		String key = "birdStarking";
		ImgCache.put(key, Utilities.loadImg2Cache("chim_do_", 6));
	}

	private void loadBirdAttachBoss() {
		String key = "birdAttachBoss";
		ImgCache.put(key, Utilities.loadImg2Cache("chim_phong_lao_", 4));
	}

	private void loadBirdWin() {
		String key = "birdWin";
		ImgCache.put(key, Utilities.loadImg2Cache("chim_qua_level_", 6));
	}

	private void loadBirdNeedOxy() {
		String key = "birdNeedOxy";
		ImgCache.put(key, Utilities.loadImg2Cache("chim_sac_nuoc_", 6));
	}

	private void loadBirdDefault(){
		Utilities.log("load bird anim");
		String key = "birdDefault";
		ImgCache.put(key, Utilities.loadImg2Cache("chim_", 6));
	}


	private void loadBirdAttachFish(){
		String key = "birdAttachFish";
		ImgCache.put(key, Utilities.loadImg2Cache("chim_duoi_nuoc_", 2));
	}

	private void loadTreasureBongbong(){
		String key = "bongbong";
		ImgCache.put(key, Utilities.loadImg2Cache("bongbong", 4));


	}
	private void loadTreasureTui(){
		String key = "tui";
		ImgCache.put(key, Utilities.loadImg2Cache("tuitien", 6));
	}
	private void loadTreasureMoTui(){
		String key = "motui";
		ImgCache.put(key, Utilities.loadImg2Cache("motui", 5));
	}
	public ArrayList<CCSpriteFrame> getConfig(String name){
		return ImgCache.get(name);
	}

	/**
	 * Each call builds a new list. For example, type 1 gives 10 frames with the prefix "andiem2_".
	 * Any type other than 0, 1 or 2 returns null.
	 */
	public ArrayList<CCSpriteFrame> getConfigCollisionE(int type){
		ArrayList<CCSpriteFrame> frame = null ;

		switch (type) {
		case 0 :
			frame = Utilities.loadImg2Cache("andiem1_", 12);
			break;
		case 1 : 
			frame = Utilities.loadImg2Cache("andiem2_", 10);
			break;
		case 2 : 
			frame = Utilities.loadImg2Cache("andiem3_", 9);
			break;
		}
		return frame;
	}

	/**
	 * type is ignored; the result is always a new list of 14 frames with the prefix "vccadoc_".
	 */
	public ArrayList<CCSpriteFrame> getConfigCollisionP(int type) {
		return Utilities.loadImg2Cache("vccadoc_", 14);
	}

	/**
	 * Counts the keyed lists built so far. That is 0 before stage 2 and up to 13 after stage 5, if
	 * the two ConstantsKf keys are distinct.
	 */
	public int getSize(){
		return ImgCache.size();
	}
}
