// Stand-in for the cocos2d-android engine: keeps its settings and running time; no particle is simulated or drawn.
package org.cocos2d.particlesystem;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccBlendFunc;
import org.cocos2d.types.ccColor4F;

/**
 * Emits for its duration (-1: until removed), counted while it is in the running scene. With
 * autoRemoveOnFinish it removes itself from its parent once the duration and the longest particle
 * life are over.
 */
public class CCParticleSystem extends CCNode {
	private final int totalParticles;
	private float duration, life, lifeVar, angle, angleVar, speed, speedVar, emissionRate;
	private float startSize, startSizeVar, endSize, endSizeVar, startSpin, startSpinVar, endSpin, endSpinVar;
	private CGPoint gravity = CGPoint.zero(), posVar = CGPoint.zero();
	private ccColor4F startColor, startColorVar, endColor, endColorVar;
	private CCTexture2D texture;
	private ccBlendFunc blendFunc;
	private boolean blendAdditive, autoRemoveOnFinish;
	private int positionType, emitterMode;
	private float elapsed;

	protected CCParticleSystem(int numberOfParticles) {
		totalParticles = numberOfParticles;
		scheduleUpdate();
	}

	@Override
	public void update(float dt) {
		elapsed += dt;
		// The engine removes an auto-removing system once it has no live particles. This stub
		// estimates that moment from time alone: the duration plus life plus lifeVar, so 5 seconds
		// after a 2-second duration under these meteor lives. With a duration of -1 it is never
		// removed.
		if (autoRemoveOnFinish && duration >= 0 && elapsed >= duration + life + lifeVar)
			removeFromParentAndCleanup(true);
	}

	public void setDuration(float duration) {
		this.duration = duration;
	}

	public void setAutoRemoveOnFinish(boolean autoRemove) {
		autoRemoveOnFinish = autoRemove;
	}

	public void setLife(float life) {
		this.life = life;
	}

	public void setLifeVar(float lifeVar) {
		this.lifeVar = lifeVar;
	}

	public void setAngle(float angle) {
		this.angle = angle;
	}

	public void setAngleVar(float angleVar) {
		this.angleVar = angleVar;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public void setSpeedVar(float speedVar) {
		this.speedVar = speedVar;
	}

	public void setEmissionRate(float rate) {
		emissionRate = rate;
	}

	public void setStartSize(float size) {
		startSize = size;
	}

	public void setStartSizeVar(float var) {
		startSizeVar = var;
	}

	public void setEndSize(float size) {
		endSize = size;
	}

	public void setEndSizeVar(float var) {
		endSizeVar = var;
	}

	public void setStartSpin(float spin) {
		startSpin = spin;
	}

	public void setStartSpinVar(float var) {
		startSpinVar = var;
	}

	public void setEndSpin(float spin) {
		endSpin = spin;
	}

	public void setEndSpinVar(float var) {
		endSpinVar = var;
	}

	public void setGravity(CGPoint gravity) {
		this.gravity = gravity;
	}

	public void setPosVar(CGPoint posVar) {
		this.posVar = posVar;
	}

	public void setStartColor(ccColor4F color) {
		startColor = color;
	}

	public void setStartColorVar(ccColor4F color) {
		startColorVar = color;
	}

	public void setEndColor(ccColor4F color) {
		endColor = color;
	}

	public void setEndColorVar(ccColor4F color) {
		endColorVar = color;
	}

	public void setTexture(CCTexture2D texture) {
		this.texture = texture;
	}

	public void setBlendFunc(ccBlendFunc blendFunc) {
		this.blendFunc = blendFunc;
	}

	public void setBlendAdditive(boolean additive) {
		blendAdditive = additive;
	}

	/** 0: free, the only type the game uses. */
	public void setPositionType(int type) {
		positionType = type;
	}

	/** 0: gravity, 1: radius. */
	public void setEmitterMode(int mode) {
		emitterMode = mode;
	}
}
