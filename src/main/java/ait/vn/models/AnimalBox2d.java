/*
 * Builds a Box2D sensor body for a sprite. It scales the given polygon vertices and places a
 * dynamic bullet body at the sprite's position, converted from pixels to world units by
 * ConstantsKf.PTM_RATIO. The body's user data holds the sprite, so a contact can be traced back to
 * it.
 */
package ait.vn.models;

import ait.vn.kingfisher.ConstantsKf;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

public class AnimalBox2d {
	public AnimalBox2d() {
		super();
	}

	public Body addBody(World bxWorld, BodyNode sprite, Vector2[] verts,
			float scale) {

		// Create sprite body
		BodyDef spriteBodyDef = new BodyDef();
		spriteBodyDef.type = BodyDef.BodyType.DynamicBody;
		spriteBodyDef.bullet = true;

		// Scaled copies keep the caller's array unchanged; vertex (10, 4) at scale 0.5 becomes (5,
		// 2).
		Vector2[] vertsAnimal = new Vector2[verts.length];
		for (int i = 0; i < vertsAnimal.length; i++) {
			Vector2 vec = new Vector2();
			vec = verts[i];
			vertsAnimal[i] = new Vector2(vec.x * scale, vec.y * scale);
		}
		// Pixels to world units
		spriteBodyDef.position.set(
				sprite.getPosition().x / ConstantsKf.PTM_RATIO, sprite
						.getPosition().y
						/ ConstantsKf.PTM_RATIO);

		Body spriteBody = bxWorld.createBody(spriteBodyDef);
		spriteBody.setUserData(sprite);

		// Create sprite shape
		PolygonShape spriteShape = new PolygonShape();
		spriteShape.set(vertsAnimal);

		FixtureDef spriteShapeDef = new FixtureDef();
		spriteShapeDef.shape = spriteShape;
		spriteShapeDef.density = 10f;
		// A sensor fixture reports contacts but produces no collision response.
		spriteShapeDef.isSensor = true;

		spriteBody.createFixture(spriteShapeDef);
		// The shape can be disposed here because Box2D copies it into the fixture.
		spriteShape.dispose();

		return spriteBody;
	}
}
