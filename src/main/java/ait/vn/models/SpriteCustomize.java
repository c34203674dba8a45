package ait.vn.models;

import ait.vn.kingfisher.ConstantsKf;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.opengl.CCTexture2D;

/**
 * Sprite base that always applies the global scale ratio in every constructor.
 */
public class SpriteCustomize extends CCSprite {

	public SpriteCustomize(String _fileName) {
		super(_fileName);
		setScale(ConstantsKf.scale_ratio);
	}
	
	public SpriteCustomize(CCSpriteFrame frame) {
		super(frame);
		setScale(ConstantsKf.scale_ratio);
	}
	
	public SpriteCustomize(CCTexture2D text) {
		super(text);
		setScale(ConstantsKf.scale_ratio);
	}
	
	/**
	 * Stops both scheduled updates and running actions, so resume must be called to restart
	 * either.
	 */
	public void pause(){
		pauseSchedulerAndActions();
	}
	
	public void resume(){
		if(this != null){
			resumeSchedulerAndActions();
		}
	}

	/**
	 * Hook for subclasses that move on their own (LoopBackground, RandomBackground).
	 */
	public void runMove() {}

	/**
	 * Hook that stops the subclass's own movement.
	 */
	public void stop() {}
}
