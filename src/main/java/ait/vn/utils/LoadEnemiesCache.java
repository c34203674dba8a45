/*
 * Holds one shared map from a name to a list of sprite frames, created lazily on the first call to
 * shareEnemiesCache. The static spriteFrameByName looks a list up through that shared instance.
 */
package ait.vn.utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.cocos2d.nodes.CCSpriteFrame;

public class LoadEnemiesCache {

	private static LoadEnemiesCache shareEmemiesCache = null; 
	HashMap<String, ArrayList<CCSpriteFrame>> spriteFrames = new HashMap<String, ArrayList<CCSpriteFrame>>();
	
	public static LoadEnemiesCache shareEnemiesCache(){
		
		if(shareEmemiesCache == null)	shareEmemiesCache = new LoadEnemiesCache();
		return shareEmemiesCache;
	}

	public static ArrayList<CCSpriteFrame> spriteFrameByName(String name){
		return shareEnemiesCache().getSpriteFrame(name);
	}
	protected LoadEnemiesCache( ){
		
	}
	
	public ArrayList<CCSpriteFrame> getSpriteFrame(String name ){
		
		return spriteFrames.get(name);
	}
	
	public void addSpriteFrame(String name,ArrayList<CCSpriteFrame> frame ){
		
		// First registration wins: a later list under an existing name is ignored, so callers can
		// add without checking first.
		if(getSpriteFrame(name)==null){
			spriteFrames.put(name, frame);
		}
	}
	
}
