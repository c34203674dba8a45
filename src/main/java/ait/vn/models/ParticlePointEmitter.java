/*
 * Particle effect built on CCParticleMeteor: create and createNode both end in the 150-particle
 * constructor, which then sets gravity, texture, size, spin, angle and colors over the parent's
 * values.
 */
package ait.vn.models;

import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.particlesystem.CCParticleMeteor;
import org.cocos2d.particlesystem.CCParticleSystem;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor4F;

public class ParticlePointEmitter extends CCParticleMeteor {
	
	public static CCParticleSystem create(){
        return createNode();
	}
	
	public static ParticlePointEmitter createNode(){
		return new ParticlePointEmitter();
	}
	
	protected ParticlePointEmitter(){
		this(150);
	}
	
	public ParticlePointEmitter(int p){
		super(p);
		setGravity( CGPoint.ccp(0, -60));
		setTexture( CCTextureCache.sharedTextureCache().addImage("particles/background_sonne.png") );
		
		setStartSize(20);
		setStartSizeVar(10);
		setEndSize(2);
		
		setSpeed(1);
		setSpeedVar(2);
		setDuration(-1);
		
		// At 40 particles a second and a life of at most 1.0 s (0.7 + 0.3), about 40 are alive at
		// once, well under the 150 the default constructor allows.
		setEmissionRate(40);
		setLife(0.7f);
		setLifeVar(0.3f);
		
		setStartSpin(-90);
		setStartSpinVar(90);	
		setEndSpin(90);
		setEndSpinVar(90);
		
		setAngle(180);
		setAngleVar(180);
		
		setStartColorVar( new ccColor4F(0,0,0,0));
		setEndColorVar( new ccColor4F(0,0,0,0));
		setEndColor( new ccColor4F(0,0.5f,0,0.5f));
		
		setBlendAdditive(true);
		setPositionType(0);
		

	}

}
