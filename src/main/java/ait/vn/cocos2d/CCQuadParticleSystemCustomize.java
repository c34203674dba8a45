package ait.vn.cocos2d;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Textured-quad particle system built from a plist or JSON particle dictionary; maxParticles
 * sizes it.
 */
public class CCQuadParticleSystemCustomize extends CCParticleSystemCustomize {

	protected CCQuadParticleSystemCustomize(int numberOfParticles) {
		super(numberOfParticles);
	}

	public static CCQuadParticleSystemCustomize particleSystemFromPlist(HashMap<String, Object> dict, String textureDir) {
		// Capacity comes from maxParticles, truncated to int. It is fixed before loadParticleData
		// runs, which only sets the emission parameters.
		CCQuadParticleSystemCustomize system = new CCQuadParticleSystemCustomize((int) number(dict, "maxParticles"));
		system.loadParticleData(dict, textureDir);
		return system;
	}

	/**
	 * The object's members are copied into a map and read like a plist dictionary.
	 */
	public static CCQuadParticleSystemCustomize particleSystemFromJSON(JSONObject json, String textureDir) throws JSONException {
		HashMap<String, Object> dict = new HashMap<String, Object>();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// org.json gives numbers as Integer, Long or Double, all of which number() reads.
			// JSONObject.NULL and strings read as 0.
			dict.put(key, json.get(key));
		}
		return particleSystemFromPlist(dict, textureDir);
	}
}
