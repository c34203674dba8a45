// Stand-in for the cocos2d-android engine: frames read from XML plist sprite sheets in the assets.
package org.cocos2d.nodes;

import java.util.HashMap;
import java.util.Map;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.utils.PlistParser;

public class CCSpriteFrameCache {
	private static final CCSpriteFrameCache shared = new CCSpriteFrameCache();

	private final HashMap<String, CCSpriteFrame> frames = new HashMap<String, CCSpriteFrame>();

	public static CCSpriteFrameCache sharedSpriteFrameCache() {
		return shared;
	}

	/**
	 * Adds every frame of the sheet: "frames" maps a name to "{{x,y},{w,h}}", and
	 * metadata.textureFileName names the image next to the plist.
	 */
	@SuppressWarnings("unchecked")
	public void addSpriteFrames(String plist) {
		HashMap<String, Object> dict = PlistParser.parse(plist);
		Map<String, Object> metadata = (Map<String, Object>) dict.get("metadata");
		String dir = plist.substring(0, plist.lastIndexOf('/') + 1);
		CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage(dir + metadata.get("textureFileName"));
		for (Map.Entry<String, Object> e : ((Map<String, Object>) dict.get("frames")).entrySet()) {
			// Each frame here must be a plain rectangle string; the engine reads a dictionary per
			// frame.
			String[] n = e.getValue().toString().replaceAll("[{}\\s]", "").split(",");
			CGRect rect = CGRect.make(Float.parseFloat(n[0]), Float.parseFloat(n[1]), Float.parseFloat(n[2]),
					Float.parseFloat(n[3]));
			frames.put(e.getKey(), CCSpriteFrame.frame(texture, rect, CGPoint.zero()));
		}
	}

	/** Null when no sheet had the name. */
	public CCSpriteFrame getSpriteFrame(String name) {
		return frames.get(name);
	}

	/** An unknown name is a no-op. */
	public void removeSpriteFrame(String name) {
		frames.remove(name);
	}
}
