// Stand-in for the cocos2d-android engine: the meteor preset's settings; nothing is simulated or drawn.
package org.cocos2d.particlesystem;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor4F;

public class CCParticleMeteor extends CCParticleSystem {
	protected CCParticleMeteor(int numberOfParticles) {
		super(numberOfParticles);
		// The engine's meteor preset also puts the emitter mid-screen and gives it a texture; this
		// stub sets neither.
		setDuration(-1);
		setGravity(CGPoint.ccp(-200, 200));
		setSpeed(15);
		setSpeedVar(5);
		setAngle(90);
		setAngleVar(360);
		setLife(2);
		setLifeVar(1);
		setStartSize(60);
		setStartSizeVar(10);
		setEndSize(-1);
		setEmissionRate(numberOfParticles / 2f);
		setStartColor(new ccColor4F(0.2f, 0.4f, 0.7f, 1));
		setStartColorVar(new ccColor4F(0, 0, 0.2f, 0.1f));
		setEndColor(new ccColor4F(0, 0, 0, 1));
		setEndColorVar(new ccColor4F(0, 0, 0, 0));
		setBlendAdditive(true);
	}
}
