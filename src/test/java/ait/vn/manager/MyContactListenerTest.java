/*
 * Checks which bodies MyContactListener marks for removal. Two overlapping Box2D bodies with the
 * given tags are put in a fresh world and stepped once, and the marks are read from each
 * BodyNode's user data. Every pair is tried in both creation orders, and both must give the same
 * marks.
 */
package ait.vn.manager;

import static ait.vn.kingfisher.ConstantsKf.BIRD_TAG;
import static ait.vn.kingfisher.ConstantsKf.BOSS_TAG;
import static ait.vn.kingfisher.ConstantsKf.BULLET_ATTACH_BIRD_TAG;
import static ait.vn.kingfisher.ConstantsKf.BULLET_ATTACH_BOSS_TAG;
import static ait.vn.kingfisher.ConstantsKf.FISH_TAG;
import static ait.vn.kingfisher.ConstantsKf.TREASURE_TAG;
import static org.junit.Assert.assertEquals;

import ait.vn.models.AnimalBox2d;
import ait.vn.models.BodyNode;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

import org.cocos2d.opengl.CCTexture2D;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyContactListenerTest {
	/** Two overlapping bodies with these tags, made in both orders, take one step; the flags they get. */
	private static String meet(int tagA, int tagB) {
		String flags = null;
		for (int order = 0; order < 2; order++) {
			// Zero gravity, so only the overlap brings the bodies into contact.
			World world = new World(new Vector2(0, 0), false);
			world.setContactListener(new MyContactListener());
			BodyNode a = null, b = null;
			if (order == 0) {
				a = node(world, tagA);
				b = node(world, tagB);
			} else {
				b = node(world, tagB);
				a = node(world, tagA);
			}
			// One step of 1/60 s with 8 velocity and 3 position iterations is enough for the
			// contact to be reported.
			world.step(1 / 60f, 8, 3);
			world.dispose();
			// User data that was never set prints as null.
			String f = a.getUserData() + " " + b.getUserData();
			assertEquals(flags == null ? f : flags, f);
			flags = f;
		}
		return flags;
	}

	private static BodyNode node(World world, int tag) {
		// The node's own contact callbacks do nothing, so only the listener's flags show.
		BodyNode node = new BodyNode(new CCTexture2D(10, 10)) {
			@Override
			public void runWhenContact() {
			}

			@Override
			public void runFishBullet() {
			}
		};
		node.setTag(tag);
		// Both bodies get the same 2 by 2 box at the same place, so they always overlap.
		new AnimalBox2d().addBody(world, node, new Vector2[] { new Vector2(-1, -1), new Vector2(1, -1),
				new Vector2(1, 1), new Vector2(-1, 1) }, 1);
		return node;
	}

	@Test
	public void flagsTheBodiesToRemove() {
		assertEquals("dead null", meet(FISH_TAG, BIRD_TAG));
		assertEquals("dead null", meet(TREASURE_TAG, BIRD_TAG));
		// A boss bullet meeting a fish marks both; in the other marked pairs only the first-named
		// body is marked.
		assertEquals("deadBulletFish deadBulletFish", meet(BULLET_ATTACH_BOSS_TAG, FISH_TAG));
		assertEquals("dead null", meet(BULLET_ATTACH_BOSS_TAG, BOSS_TAG));
		assertEquals("dead null", meet(BULLET_ATTACH_BIRD_TAG, BIRD_TAG));
		assertEquals("null null", meet(FISH_TAG, FISH_TAG));
		assertEquals("null null", meet(FISH_TAG, TREASURE_TAG));
		assertEquals("null null", meet(BOSS_TAG, BIRD_TAG));
		assertEquals("null null", meet(BULLET_ATTACH_BOSS_TAG, BIRD_TAG));
	}
}
