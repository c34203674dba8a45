/*
 * Loads the sprite frames for one numbered boss and groups them into named frame lists, spreading
 * the work over scheduled ticks. The constructor registers the boss and bullet plists in the
 * shared frame cache, then schedules load every 0.2 seconds. Each tick advances count through four
 * stages, and the last stage marks loading complete, notifies the parent LoadingGameLayer and
 * stops the schedule. The static accessor keeps one shared instance. removeCache clears its lists,
 * passes the plist names to the frame cache and drops the instance.
 */
package ait.vn.utils;

import ait.vn.layer.LoadingGameLayer;

import java.util.ArrayList;
import java.util.HashMap;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;

public class BossImgLoadCache extends CCNode {

	private static BossImgLoadCache shareImgBossCache = null;
	private boolean loadingComplete = false;
	/**
	 * Becomes "boss" plus the number in the constructor. For example, num 3 gives "boss3", which
	 * yields "bossPlist/boss3.plist" and frame prefixes such as "boss3_move".
	 */
	String path = "boss";
	private String	move = "_move",
					attach = "_attach",
					bullet = "_dan",
					dinhdan = "_dinhdan",
					dead = "boss_die",
					anhBossChet1 = "bossPlist/1_2_3_7__15.plist",
					anhBossChet2 = "bossPlist/4_5_6.plist"
					;

	/**
	 * Stage counter for load; the schedule is stopped in stage 3, so the counter goes no further
	 * than 4.
	 */
	byte count = 0;
	int numBoss;
	HashMap<String, ArrayList<CCSpriteFrame>> ImgCache;

	public BossImgLoadCache(int num) {
		Utilities.log("boss img load");

		numBoss = num;

		ImgCache = new HashMap<String, ArrayList<CCSpriteFrame>>() ;

		CCSpriteFrameCache frameCache = CCSpriteFrameCache.sharedSpriteFrameCache();

		path += Integer.toString(num);
		frameCache.addSpriteFrames("bossPlist/" + path + ".plist");
		frameCache.addSpriteFrames("bossPlist/dan" + num +".plist");

		loadCache();
	}

	/**
	 * num only matters when no instance exists. A later call with a different number returns the
	 * existing boss until removeCache runs.
	 */
	public static BossImgLoadCache shareImgBossCache(int num) {
		if (shareImgBossCache == null)
		{
			shareImgBossCache = new BossImgLoadCache(num);
		}
		return shareImgBossCache;
	}
	
	/**
	 * Returns null before the numbered accessor has run or after removeCache.
	 */
	public static BossImgLoadCache shareImgBossCache() {
		return shareImgBossCache;
	}

	private void loadMegaBoss(){
		String key = "domsang";
		ImgCache.put(key, Utilities.loadImg2Cache(key, 6));
	}

	public boolean isLoadingComplete() {
		return loadingComplete;
	}

	public static void removeCache(){
		Utilities.log("vao ham removeCache");
		if (shareImgBossCache != null){
			Utilities.log("Da Remove !!!");

			shareImgBossCache.removeAllSpriteFrames();
			shareImgBossCache = null;
		}
	}

	public void removeAllSpriteFrames(){
		ImgCache.clear();
		CCSpriteFrameCache frameCache = CCSpriteFrameCache.sharedSpriteFrameCache();
		frameCache.removeSpriteFrame(anhBossChet1);
		frameCache.removeSpriteFrame(anhBossChet2);
		frameCache.removeSpriteFrame("bossPlist/" + path + ".plist");
		frameCache.removeSpriteFrame("bossPlist/dan" + numBoss + ".plist");

		// Uses the same numBoss > 2 test as stage 3, which is the stage that adds Boss.plist.
		if(numBoss > 2){
			frameCache.removeSpriteFrame("bossPlist/Boss.plist");
		}
	}
	private void loadCache(){
		schedule("load", 0.2f);

	}

	/**
	 * Runs once per 0.2 s tick, so stages 0 to 3 finish after four ticks. Frame lists built in
	 * stages 1 and 2 rely on the plists added in the constructor and in stage 0.
	 */
	public void load(float dt){
		switch(count){
		case 0:
			CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames(anhBossChet1);
			CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames(anhBossChet2);
			break;
		case 1:
			loadAnimDefault();
			loadAnimAttach();
			break;
		case 2:
			loadAnimDead();
			loadAnimBullet();
			loadChimDinhDan();
			break;
		case 3:
			if(numBoss > 2){
				CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("bossPlist/Boss.plist");
				loadMegaBoss();
			}

			loadingComplete = true;
			// The node must already be a child of a LoadingGameLayer by the fourth tick; otherwise
			// the cast or the call fails.
			LoadingGameLayer gameLayer = (LoadingGameLayer)getParent();
			gameLayer.setLoadingComplete(true);

			unschedule("load");
		}
		count++;
	}

	private void loadChimDinhDan() {
		String key = "chimDinhDan";
		ImgCache.put(key, Utilities.loadImg2Cache(path + dinhdan, 6));
	}

	private void loadAnimBullet() {
		String key = "bossBullet";
		ImgCache.put(key, Utilities.loadImg2Cache(path + bullet, 6));
	}

	private void loadAnimDead() {
		String key = "bossDead";
		// Death frames use the fixed prefix "boss_die" rather than path, so every boss gets the
		// same 15 frames.
		ImgCache.put(key, Utilities.loadImg2Cache(dead, 15));
		
	}

	private void loadAnimAttach() {
		String key = "bossAttach";
		ImgCache.put(key, Utilities.loadImg2Cache(path + attach, 6));
		
	}

	private void loadAnimDefault() {
		String key = "bossDefault";
		ImgCache.put(key, Utilities.loadImg2Cache(path + move, 6));
		
	}

	public ArrayList<CCSpriteFrame> getConfig(String name){
		return ImgCache.get(name);
	}

}
