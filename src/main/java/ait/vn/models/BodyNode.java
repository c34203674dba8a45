/*
 * Abstract sprite base that holds a Box2D body and an AnimalBox2d helper for building it;
 * subclasses decide what happens on contact and on a fish bullet.
 */
package ait.vn.models;

import com.badlogic.gdx.physics.box2d.Body;

import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.opengl.CCTexture2D;

public abstract class BodyNode extends SpriteCustomize {
	protected Body body;
	protected AnimalBox2d animal;

	public BodyNode(CCTexture2D imgInput) {
		super(imgInput);
	}
	public BodyNode(String imgInput) {
		super(imgInput);
	}

	public BodyNode(CCSpriteFrame imgInput) {
		super(imgInput);
	}
	public abstract void runWhenContact();
	public abstract void runFishBullet();
}
