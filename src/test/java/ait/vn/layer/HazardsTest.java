/*
 * Each test launches the game, starts a level with PlayTest.start, puts a hazard in the bird's way
 * with PlayTest.meet and runs simulated time through run scripts, then reads lifeLeft, the status
 * flags and the HUD straight from GameLogicLayer. The @After hook quits, so every test begins from
 * a fresh launch.
 */
package ait.vn.layer;

import static ait.vn.layer.PlayTest.meet;
import static ait.vn.layer.PlayTest.start;
import static ait.vn.layer.PlayTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ait.vn.manager.DatabasePreferences;
import ait.vn.models.Level;
import ait.vn.ordyBird.Play;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Obstacles and the missile, lives, losing a level. */
@RunWith(RobolectricTestRunner.class)
public class HazardsTest {
	private Play p;

	@After
	public void quit() {
		p.quit();
	}

	@Test
	public void obstacles() throws Exception {
		p = Play.launch();
		GameLogicLayer g = start(p, 7);
		p.run("wait 1");
		meet(g, Level.CA_HOASEN);
		p.run("wait 2.5");
		// One hit from CA_HOASEN on level 7 leaves lifeLeft at 2.
		assertEquals(2, g.lifeLeft);
		// the crab stuns: a hold does not dive
		meet(g, Level.CUA);
		p.run("wait 1.5");
		assertTrue(g.isStarked);
		p.run("hold 300 240 1");
		// A hold would normally dive; staying within 5 of the balance height shows that it was
		// ignored.
		assertTrue(g.kingfisher.getPosition().y > g.kingfisher.get_balancePosition() - 5);
		p.run("wait 1");
		assertFalse(g.isStarked);
		assertEquals(2, g.lifeLeft);
		// Within 3 seconds the missile from genBullet costs a life, taking 2 down to 1.
		g.genBullet();
		p.run("wait 3");
		assertEquals(1, g.lifeLeft);
		p.run("wait 1.5");
		// the lotus swaps hold and release: the bird dives by itself, a hold sends it up
		meet(g, Level.HOASEN);
		p.run("wait 0.6");
		assertTrue(g.isLostDirections);
		assertTrue(g.hudLayer.lostDLabel.getVisible());
		float y = g.kingfisher.getPosition().y;
		assertTrue(y < g.kingfisher.get_balancePosition() - 50);
		p.run("hold 300 240 0.3");
		assertTrue(g.kingfisher.getPosition().y > y + 20);
		p.run("wait 2.5");
		assertFalse(g.isLostDirections);
		assertFalse(g.hudLayer.lostDLabel.getVisible());
	}

	@Test
	public void lives() throws Exception {
		p = Play.launch();
		GameLogicLayer g = start(p, 1);
		p.run("wait 1");
		meet(g, Level.CA_HOASEN);
		p.run("wait 0.5");
		assertEquals(" x 2", g.hudLayer.lifeLeftLabel.getString());
		// The first hit costs a life and sets is_baoVe; the second, met while it is set, costs
		// none but clears it.
		assertTrue(g.kingfisher.is_baoVe());
		meet(g, Level.CA_HOASEN);
		p.run("wait 2");
		assertEquals(2, g.lifeLeft);
		assertFalse(g.kingfisher.is_baoVe());
		// out of oxygen under water; guarded, so no obstacle on the way costs the life instead
		g.kingfisher.set_baoVe(true);
		p.run("hold 300 240 11");
		assertEquals(1, g.lifeLeft);
		p.run("wait 2");
		meet(g, Level.CA_HOASEN);
		p.run("wait 4");
		// The third hit takes the last life, and CompleteorDieLayer comes up with Try again.
		assertEquals(0, g.lifeLeft);
		assertTrue(Play.layers().endsWith("CompleteorDieLayer"));
		assertTrue(texts(GameLogicLayer.scene).contains("Try again|"));
	}

	@Test
	public void lose() throws Exception {
		p = Play.launch();
		GameLogicLayer g = start(p, 1);
		p.run("wait 1");
		for (int i = 0; i < 11; i++) {
			meet(g, Level.CA_LINH1);
		}
		// 42 seconds run level 1 to its end with 11 coins, one short of the 12 its mission asks
		// for, so the level is lost and level 2 stays locked.
		p.run("wait 42");
		assertEquals(11, g.score);
		assertTrue(Play.layers().endsWith("CompleteorDieLayer"));
		assertTrue(texts(GameLogicLayer.scene).contains("Try again|Collect more coins to pass this level |"));
		assertFalse(DatabasePreferences.getInstance().isLevelUnLock(1, 2));
	}
}
