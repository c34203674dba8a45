package ait.vn.cocos2d;

import java.util.HashMap;

import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.particlesystem.CCParticleSystem;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccBlendFunc;
import org.cocos2d.types.ccColor4F;

/**
 * Particle system set up from a particle dictionary, with the texture it names loaded from a
 * given assets folder. The dictionary is shared between systems and is only read.
 */
public class CCParticleSystemCustomize extends CCParticleSystem {

	protected CCParticleSystemCustomize(int numberOfParticles) {
		super(numberOfParticles);
	}

	/**
	 * A number of the dictionary (plist integer or real, JSON int or double); a missing key reads as 0.
	 */
	protected static float number(HashMap<String, Object> dict, String key) {
		Object value = dict.get(key);
		// A string, null or any other non-number also reads as 0.
		return value instanceof Number ? ((Number) value).floatValue() : 0;
	}

	/**
	 * Components are read as prefix + "Red", "Green", "Blue", "Alpha". A missing Alpha reads 0, so
	 * the colour is fully transparent.
	 */
	private static ccColor4F color(HashMap<String, Object> dict, String prefix) {
		return new ccColor4F(number(dict, prefix + "Red"), number(dict, prefix + "Green"),
				number(dict, prefix + "Blue"), number(dict, prefix + "Alpha"));
	}

	protected void loadParticleData(HashMap<String, Object> dict, String textureDir) {
		// Truncated to int; the dictionary holds the mode as a number.
		setEmitterMode((int) number(dict, "emitterType"));
		setDuration(number(dict, "duration"));
		setAngle(number(dict, "angle"));
		setAngleVar(number(dict, "angleVariance"));
		setSpeed(number(dict, "speed"));
		setSpeedVar(number(dict, "speedVariance"));
		setGravity(CGPoint.ccp(number(dict, "gravityx"), number(dict, "gravityy")));
		setPosVar(CGPoint.ccp(number(dict, "sourcePositionVariancex"), number(dict, "sourcePositionVariancey")));
		setLife(number(dict, "particleLifespan"));
		// E.g. maxParticles 100 and particleLifespan 2 give an emission rate below of 50 per
		// second.
		setLifeVar(number(dict, "particleLifespanVariance"));
		// Enough particles per second to keep maxParticles alive at once.
		setEmissionRate(number(dict, "maxParticles") / number(dict, "particleLifespan"));
		setStartSize(number(dict, "startParticleSize"));
		setStartSizeVar(number(dict, "startParticleSizeVariance"));
		setEndSize(number(dict, "finishParticleSize"));
		setEndSizeVar(number(dict, "finishParticleSizeVariance"));
		setStartColor(color(dict, "startColor"));
		setStartColorVar(color(dict, "startColorVariance"));
		setEndColor(color(dict, "finishColor"));
		setEndColorVar(color(dict, "finishColorVariance"));
		// A destination factor of 1 (GL_ONE) makes the blending additive.
		setBlendFunc(new ccBlendFunc((int) number(dict, "blendFuncSource"), (int) number(dict, "blendFuncDestination")));
		// The texture cache returns one texture per path, so systems built from the same
		// dictionary share it. A missing textureFileName concatenates as "null".
		setTexture(CCTextureCache.sharedTextureCache().addImage(textureDir + "/" + dict.get("textureFileName")));
	}
}
