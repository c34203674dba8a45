/*
 * Handles Box2D contact starts by reading the BodyNode stored as each body's user data and marking
 * sprites by tag pair. Every rule is checked in both fixture orders. A boss bullet meeting a fish
 * marks both. Fish against bird marks the fish, bird bullet against bird or boss bullet against
 * boss marks the bullet, and treasure against bird marks the treasure. The listener only sets
 * user-data strings and changes no bodies, since Box2D does not allow world changes during a
 * callback.
 */
package ait.vn.manager;

import ait.vn.kingfisher.ConstantsKf;
import ait.vn.models.BodyNode;
import ait.vn.utils.Utilities;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;

public class MyContactListener implements ContactListener{
	public String TAG = "ContactListener";
	
	
	@Override
	public void beginContact(Contact aContact) {
		MyContact contact = new MyContact();

		contact.fixtureA = aContact.getFixtureA();
		contact.fixtureB = aContact.getFixtureB();

		Body bodyA = contact.fixtureA.getBody();
		Body bodyB = contact.fixtureB.getBody();

		// Every body in the world must carry a BodyNode as user data; a null or other object here
		// fails the cast or the tag read.
		BodyNode spriteA = (BodyNode) bodyA.getUserData();
		BodyNode spriteB = (BodyNode) bodyB.getUserData();

		//fish and boss bullet: both dead
		if(spriteA.getTag() == ConstantsKf.BULLET_ATTACH_BOSS_TAG && spriteB.getTag() == ConstantsKf.FISH_TAG) {
			Utilities.log("ohlala 1111111111");
			// Both sides get deadBulletFish rather than plain dead, so this outcome stays
			// distinguishable from a fish caught by the bird.
			spriteA.setUserData("deadBulletFish");
			spriteB.setUserData("deadBulletFish");
		}else if (spriteA.getTag() == ConstantsKf.FISH_TAG && spriteB.getTag() == ConstantsKf.BULLET_ATTACH_BOSS_TAG) {
			Utilities.log("ohlala 222222222222");
			spriteA.setUserData("deadBulletFish");
			spriteB.setUserData("deadBulletFish");
		}
		
		//fish and bird: fish dead
		if(spriteA.getTag() == ConstantsKf.FISH_TAG && spriteB.getTag() == ConstantsKf.BIRD_TAG){
			spriteA.setUserData("dead");
		}else if (spriteA.getTag() == ConstantsKf.BIRD_TAG && spriteB.getTag() == ConstantsKf.FISH_TAG){
			spriteB.setUserData("dead");
		}
		
		// bird bullet vs bird: bullet dead
		if(spriteA.getTag() == ConstantsKf.BULLET_ATTACH_BIRD_TAG && spriteB.getTag() == ConstantsKf.BIRD_TAG) {
			spriteA.setUserData("dead");
		}else if(spriteB.getTag() == ConstantsKf.BULLET_ATTACH_BIRD_TAG && spriteA.getTag() == ConstantsKf.BIRD_TAG){
			spriteB.setUserData("dead");
        }
		
		// boss vs boss bullet: bullet dead
		if(spriteA.getTag() == ConstantsKf.BULLET_ATTACH_BOSS_TAG && spriteB.getTag() == ConstantsKf.BOSS_TAG) {
			spriteA.setUserData("dead");
		}else if(spriteB.getTag() == ConstantsKf.BULLET_ATTACH_BOSS_TAG && spriteA.getTag() == ConstantsKf.BOSS_TAG){
			spriteB.setUserData("dead");
        }

		// dead when bird vs treasure
		if(spriteA.getTag() == ConstantsKf.BIRD_TAG && spriteB.getTag() == ConstantsKf.TREASURE_TAG){
			spriteB.setUserData("dead");
		}else if(spriteA.getTag() == ConstantsKf.TREASURE_TAG && spriteB.getTag() == ConstantsKf.BIRD_TAG){
			spriteA.setUserData("dead");
		}

	}

	/**
	 * Nothing is undone when contact ends; markers set in beginContact stay on the sprites.
	 */
	@Override
	public void endContact(Contact contact) {

	}


	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
	}

	/**
	 * Holds the two fixtures of the contact being handled; beginContact creates one per call.
	 */
	public class MyContact {
		public Fixture fixtureA;
		public Fixture fixtureB;
	}
	

}
