package ait.vn.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ait.vn.manager.DatabasePreferences;
import ait.vn.models.BossHP;
import ait.vn.models.BulletAttachBird;
import ait.vn.models.Fish;
import ait.vn.ordyBird.Play;

import android.view.MotionEvent;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.cocos2d.nodes.CCNode;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The boss levels (5, 9, 13, 16) and the last level, played through the start. The
 * player here watches the screen: it dives for fish it can reach, never with an obstacle ahead,
 * throws spears where the boss will be and dives under boss bullets coming at the bird.
 */
@RunWith(RobolectricTestRunner.class)
public class BossTest {
	/**
	 * Taps from launch through the menus to the level grid and swipes to its second page.
	 */
	private static final String TO_PAGE_2 = "wait 4; tap 649 166; wait 1; tap 147 236; wait 1; tap 713 437; wait 1; tap 713 437; wait 1; swipe 700 240 100 240; wait 1";
	private Play p;
	private GameLogicLayer g;
	private boolean bulletSeen;
	/**
	 * Starts full at 100; frame() keeps the lowest HP value seen.
	 */
	private float bar = 100;

	@After
	public void quit() {
		p.quit();
	}

	@Test
	public void level5BossFallsToSpearsBoughtWithCoins() throws IOException {
		p = Play.launch();
		PlayTest.start(p, 5);
		beatBoss(2);
		assertTrue(bulletSeen);
		assertTrue("HP bar " + bar, bar < 100);
		assertTrue(PlayTest.texts(GameLogicLayer.scene).contains("Level 5 Completed|"));
	}

	@Test
	public void bossesOfLevels9And13ComeWithTheirGuides() throws IOException {
		p = Play.launch();
		// Completing levels 8 and 12 makes levels 9 and 13 choosable.
		DatabasePreferences.getInstance().onLevelComplete(1, 8, 0, 0);
		DatabasePreferences.getInstance().onLevelComplete(1, 12, 0, 0);
		// The first button of page 2 opens level 9; the last tap closes the mission popup.
		p.run(TO_PAGE_2 + "; tap 122 140; wait 4; tap 393 310");
		meetBossWith10Coins(2);
		p.run("tap 750 30; wait 0.5; tap 215 300; wait 1; swipe 700 240 100 240; wait 1; tap 122 316; wait 4; tap 393 310");
		meetBossWith10Coins(3);
	}

	@Test
	public void lastLevelWonShowsCongratulations() throws IOException {
		p = Play.launch();
		// Completing level 15 makes the last level choosable; its button is the last on page 2.
		DatabasePreferences.getInstance().onLevelComplete(1, 15, 0, 0);
		p.run(TO_PAGE_2 + "; tap 674 316; wait 4; tap 393 310");
		beatBoss(0);
		assertTrue(PlayTest.texts(GameLogicLayer.scene).contains("Congratulations !|"));
	}

	/**
	 * From the start of play: fish caught for coins, the boss guide, one spear's cost, the fight, the
	 * boss's fall; a lost run is replayed, as a player would (at most eight runs).
	 */
	private void beatBoss(int spearCost) {
		// g is null before the first run. The loop stops as soon as the boss is dead, after at
		// most eight runs.
		for (int run = 0; run < 8 && (g == null || g.bossStatus != GameLogicLayer.BOSS_STATUS.DIE); run++) {
			if (run > 0)
				p.run("wait 3; tap 402 322; wait 4; tap 393 310");
			g = game();
			catchFish();
			if (g.isEndGame)
				continue;
			meetGuide();
			// Pending coins in scoreUpdate count as held.
			int coins = g.score + g.scoreUpdate;
			p.run("tap 393 310");
			assertEquals("a second tap closes the coins-per-spear page", spearCost > 0, Play.layers().contains("GuidingLayerNew"));
			// The swipe to the right buys and throws a spear. Levels whose spear costs nothing
			// need one tap fewer to close the guide.
			p.run((spearCost > 0 ? "tap 393 310; " : "") + "swipe 300 240 500 240");
			if (g.isEndGame)
				continue; // fewer coins than a spear
			assertEquals(coins - spearCost, g.score + g.scoreUpdate);
			fight();
			// Leaves time for the boss's fall and the end screen.
			p.run("wait 8");
		}
		assertEquals(GameLogicLayer.BOSS_STATUS.DIE, g.bossStatus);
	}

	/** A run seeded to the level's end with 10 coins: the boss, its guide, one spear. */
	private void meetBossWith10Coins(int cost) {
		g = game();
		g.score = 10;
		// One short of the level's length, so the boss arrives almost at once.
		g.distance = g.requireDistanceLevel - 1;
		meetGuide();
		p.run("tap 393 310; tap 393 310; swipe 300 240 500 240");
		assertEquals(10 - cost, g.score);
	}

	private void meetGuide() {
		// At most 600 frames, i.e. 10 s at 60 frames per second.
		for (int i = 0; i < 600 && !Play.layers().contains("GuidingLayerNew"); i++)
			frame();
		assertTrue(Play.layers(), Play.layers().contains("GuidingLayerNew"));
	}

	/** Dives for fish that meet the bird at a depth it reaches in time, until the boss comes. */
	private void catchFish() {
		while (g.boss == null && !g.isEndGame) {
			// A depth of 1000 means there is no fish worth diving for.
			float y0 = g.kingfisher.getPosition().y, depth = 1000;
			if (!g.hasPopUp && !obstacle(1000))
				for (CCNode n : g.layerFish.getChildren())
					if (((Fish) n).scores > 0 && n.getPosition().y < y0
							&& Math.abs((n.getPosition().x - 200) / 250 - diveTime(y0, n.getPosition().y)) < 0.1f)
						depth = Math.min(depth, n.getPosition().y);
			final float y = depth;
			if (depth < 1000)
				hold(() -> g.kingfisher.getPosition().y <= y);
			else
				frames(4);
		}
	}

	/** Spears where the boss will be when they arrive; a dive under bullets coming at the bird. */
	private void fight() {
		for (int i = 0; i < 2400 && !g.isEndGame && g.bossStatus != GameLogicLayer.BOSS_STATUS.DIE; i++) {
			float by = g.boss.getPosition().y;
			frames(4);
			final float y = g.kingfisher.getPosition().y;
			// Extrapolates the boss's 4-frame move 15 times, about one second ahead, then clamps
			// to 75..300. E.g. a move from 200 to 204 gives 264.
			final float target = Math.max(75, Math.min(300, g.boss.getPosition().y + (g.boss.getPosition().y - by) * 15));
			boolean ready = !g.hasPopUp && g.boss.getPosition().x <= 720;
			// A bullet due within 0.55 s, crossing within 80 px of the bird, forces a dive. The
			// dive stops 145 px lower or once nothing crosses 40..100 px below within 1.2 s.
			if (arrival(y - 80, y + 80) < 0.55f && y > 120)
				hold(() -> g.kingfisher.getPosition().y < y - 145 || arrival(g.kingfisher.getPosition().y - 100, g.kingfisher.getPosition().y - 40) < 1.2f);
			else if (ready && y > target + 15 && arrival(-1000, 2000) == 9 && !obstacle(700))
				hold(() -> g.kingfisher.getPosition().y <= target);
			if (ready && Math.abs(g.kingfisher.getPosition().y - target) < 20)
				p.step("swipe 300 240 500 240");
		}
	}

	/** Seconds until the first boss bullet whose line passes the bird's x between lo and hi arrives; 9: none. */
	private float arrival(float lo, float hi) {
		float a = 9;
		for (CCNode n : g.layerEffects.getChildren())
			if (n instanceof BulletAttachBird && n.getPosition().x > 150) {
				// The height at which the bullet's line crosses x 200. Rotation is negated because
				// cocos2d rotates clockwise.
				double at = n.getPosition().y - (n.getPosition().x - 200) * Math.tan(Math.toRadians(-n.getRotation()));
				if (at > lo && at < hi)
					a = Math.min(a, (n.getPosition().x - 270) / 300);
			}
		return a;
	}

	private boolean obstacle(float maxX) {
		for (CCNode n : g.layerFish.getChildren())
			if (((Fish) n).scores == 0 && n.getPosition().x > 60 && n.getPosition().x < maxX)
				return true;
		return false;
	}

	/** Seconds a hold takes to bring the bird from y0 down to y (it dives at 220 px/s, eased). */
	private static float diveTime(float y0, float y) {
		// A cosine-eased dive. E.g. y0 246.4 down to 146.4 gives 0.06 + 200 / 220 / π · π/2 ≈ 0.51
		// s. The max keeps acos in range for y below 46.4.
		return 0.06f + (y0 - 46.4f) / 220 / (float) Math.PI * (float) Math.acos(Math.max(-1, 1 - 2 * (y0 - y) / (y0 - 46.4f)));
	}

	private void hold(BooleanSupplier done) {
		// A hold anywhere makes the bird dive. It is released when done() holds or after 150
		// frames (2.5 s).
		p.touch(MotionEvent.ACTION_DOWN, 300, 240);
		for (int i = 0; i < 150 && !done.getAsBoolean(); i++)
			frame();
		p.touch(MotionEvent.ACTION_UP, 300, 240);
	}

	private void frames(int n) {
		for (int i = 0; i < n; i++)
			frame();
	}

	/** One frame; notes the boss bullets and the lowest HP bar seen. */
	private void frame() {
		// A fixed 1/60 s step keeps the runs repeatable.
		p.idle(1 / 60f);
		if (g.boss != null)
			for (CCNode n : g.boss.getChildren())
				if (n instanceof BossHP)
					bar = Math.min(bar, ((BossHP) n).getValue());
		for (CCNode n : g.layerEffects.getChildren())
			bulletSeen |= n instanceof BulletAttachBird;
	}

	private static GameLogicLayer game() {
		return (GameLogicLayer) GameLogicLayer.scene.getChildren().get(0);
	}
}
