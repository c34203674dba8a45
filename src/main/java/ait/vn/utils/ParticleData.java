/*
 * Loads particle definitions from plist assets into one static map keyed by asset path.
 * setupGlobalData must run first, because getParticleData returns null for any path not loaded.
 */
package ait.vn.utils;

import java.util.HashMap;

public class ParticleData {
	private static HashMap<String, Object> sParticles = new HashMap<String, Object>();
	
	public static HashMap<String, Object> getParticleData(String key) {
		return (HashMap<String, Object>) sParticles.get(key);
	}
	
	private static void addParticleData(String key) {
		// Each plist is parsed once here, and later lookups reuse the stored map.
		sParticles.put(key, JsonReader.readPlist(key));
	}
	
	public static void setupGlobalData() {
		addParticleData("particles/lvComplete.plist");
		addParticleData("particles/tuiMo.plist");
		addParticleData("particles/cointTreasureP.plist");
		addParticleData("particles/cointTreasureP.plist");
		addParticleData("particles/shareFb.plist");
		addParticleData("particles/iconLifeBoom.plist");
		addParticleData("particles/boomParticle111.plist");
	}
}
