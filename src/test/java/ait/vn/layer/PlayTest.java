package ait.vn.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ait.vn.kingfisher.ConstantsKf;
import ait.vn.manager.DatabasePreferences;
import ait.vn.manager.TimerManager;
import ait.vn.models.Fish;
import ait.vn.models.FishConfigDetail;
import ait.vn.models.Level;
import ait.vn.models.Treasure;
import ait.vn.ordyBird.Play;
import ait.vn.utils.FishConfig;
import ait.vn.utils.LoadEnemiesCache;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.types.CGPoint;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Playing a level, the fish-count bonus wave, the items. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
	private Play p;

	@After
	public void quit() {
		p.quit();
	}

	/** Launches, unlocks up to the level, turns the tutorial off and plays it from the menus. */
	static GameLogicLayer start(Play p, int level) {
		// Both are stored before the first tap, so the menus already show the level as playable;
		// won(level - 1) unlocks just this level, as a won level N unlocks N + 1.
		DatabasePreferences.getInstance().updateTutOption(false);
		Play.won(level - 1);
		// Level buttons sit four to a row, 184 px apart from x 122, levels 5 on in the row at y
		// 316: level 6 is tapped at 122 + 184 * 1 = 306, 316.
		p.run("wait 4; tap 649 166; wait 1; tap 147 236; wait 1; tap 713 437; wait 1; tap 713 437; wait 1; tap "
				+ (122 + 184 * ((level - 1) % 4)) + " " + (level > 4 ? 316 : 140) + "; wait 4; tap 393 310");
		// The GameLogicLayer is the scene's first child; popups like PauseLayer are added after
		// it.
		return (GameLogicLayer) GameLogicLayer.scene.getChildren().get(0);
	}

	/** The game's own fish or obstacle of that name, swimming in at the bird: the next physics steps meet them. */
	static Fish meet(GameLogicLayer g, String name) {
		// The game's own config for that name, so size, shape and score are those of a spawned
		// fish.
		FishConfigDetail c = FishConfig.shareFishConfig().getConfig(name);
		CGPoint at = g.kingfisher.getPosition();
		// Starts one screen width left of the bird at its height, so it appears off screen and
		// swims onto the bird.
		Fish fish = new Fish(c.type, c.pos, LoadEnemiesCache.spriteFrameByName(name), g, c.verts, c.scores,
				at.x - ConstantsKf.WIDTH_SCREEN, at.y, name, 0);
		// In layerFish, like the game's own fish, so the game moves it and its contacts count.
		g.layerFish.addChild(fish, 1);
		return fish;
	}

	/** The texts shown in the node and its children. */
	static String texts(CCNode node) {
		// Each text ends in '|', so a test can match a whole text, as "Level 6 Completed|".
		String s = node instanceof CCLabel ? ((CCLabel) node).getString() + "|"
				: node instanceof CCBitmapFontAtlas ? ((CCBitmapFontAtlas) node).getString() + "|" : "";
		for (CCNode child : node.getChildren()) {
			// Depth first: a node's text comes before its children's.
			s += texts(child);
		}
		return s;
	}

	@Test
	public void play() throws Exception {
		p = Play.launch();
		GameLogicLayer g = start(p, 1);
		p.run("wait 1");
		assertEquals(5, g.distance);
		assertEquals("5/300 m ", g.hudLayer.distanceLabel.getString());
		assertEquals(100, g.hudLayer.getOxigen(), 0);
		// The finger held 2 s keeps the bird under water, where oxygen drains; after release it
		// rises and oxygen refills to 100.
		p.run("hold 300 240 2");
		assertTrue(g.kingfisher.getPosition().y < ConstantsKf.WATER_HEIGHT);
		assertTrue(g.hudLayer.getOxigen() < 95);
		p.run("wait 3");
		assertTrue(g.kingfisher.getPosition().y > ConstantsKf.WATER_HEIGHT);
		assertTrue(g.hudLayer.getOxigen() >= 100);
		int score = g.score;
		meet(g, Level.CA_TIEN);
		p.run("wait 0.5");
		// CA_TIEN pays 7 at the normal multiplier; the x2 item makes it 14.
		assertEquals(score + 7, g.score);
		assertEquals(score + 7 + "/12", g.hudLayer.scoreLabel.getString());
	}

	@Test
	public void fishBonusWave() throws Exception {
		p = Play.launch();
		GameLogicLayer g = start(p, 1);
		// A second wave checks that the counter and the flag were reset by the first.
		for (int wave = 0; wave < 2; wave++) {
			p.run("wait 1");
			for (int i = 0; i < 20; i++) {
				meet(g, Level.CA_LINH1);
			}
			// Lets the twenty contacts be handled before the extra catch.
			p.idle(0.1f);
			// twenty counted catches: five extra fish groups; a catch meanwhile is not counted, counting resumes 2 s after
			int fish = g.numFish;
			meet(g, Level.CA_LINH1);
			p.run("wait 2.5");
			assertTrue(g.numFish - fish >= 5);
			assertEquals(0, g.counterGetFish);
			p.run("wait 1.9");
			assertFalse(g.canCountFish);
			// Checked on both sides of the moment counting resumes: still off 4.4 s after the
			// extra catch, on 0.2 s later.
			p.run("wait 0.2");
			assertTrue(g.canCountFish);
		}
	}

	@Test
	public void items() throws Exception {
		p = Play.launch();
		GameLogicLayer g = start(p, 1);
		p.run("wait 1");
		take(g, Treasure.TREASUTE_TYPE.KHO_BAU);
		p.run("wait 3.5");
		// The treasure pays between 10 and 50 coins, so only the range is checked.
		assertTrue(g.score >= 10 && g.score <= 50);
		assertEquals(g.score + "/12", g.hudLayer.scoreLabel.getString());
		// x2: fish pay double for 15 s of play
		take(g, Treasure.TREASUTE_TYPE.X2_DIEM_CA);
		p.run("wait 2");
		assertEquals(2, ConstantsKf.COINT_MUL);
		assertTrue(g.getChildByTag(25) instanceof TimerManager);
		int score = g.score;
		meet(g, Level.CA_TIEN);
		p.run("wait 1");
		assertEquals(score + 14, g.score);
		// the shield takes one hit; the extra life makes up for another
		take(g, Treasure.TREASUTE_TYPE.BAO_VE);
		p.run("wait 4");
		assertTrue(g.kingfisher.isWearingShield());
		meet(g, Level.CA_HOASEN);
		p.run("wait 0.5");
		assertFalse(g.kingfisher.isWearingShield());
		// The shield took the hit: lives stay at 3.
		assertEquals(3, g.lifeLeft);
		meet(g, Level.CA_HOASEN);
		p.run("wait 2.5");
		assertEquals(2, g.lifeLeft);
		take(g, Treasure.TREASUTE_TYPE.TANG_LIFE);
		p.run("wait 2");
		assertEquals(3, g.lifeLeft);
		assertEquals(" x 3", g.hudLayer.lifeLeftLabel.getString());
		// Checked on both sides of the x2's end: still 2, then back to 1.
		p.run("wait 7");
		assertEquals(2, ConstantsKf.COINT_MUL);
		p.run("wait 2");
		assertEquals(1, ConstantsKf.COINT_MUL);
		assertFalse(g.hasx2);
		// x2 again, and once more while it runs: one countdown, started over
		take(g, Treasure.TREASUTE_TYPE.X2_DIEM_CA);
		p.run("wait 2");
		take(g, Treasure.TREASUTE_TYPE.X2_DIEM_CA);
		p.run("wait 2");
		int countdowns = 0;
		// Counts the TimerManager children: a second x2 must restart the countdown, not add one.
		for (CCNode child : g.getChildren()) {
			countdowns += child instanceof TimerManager ? 1 : 0;
		}
		assertEquals(1, countdowns);
	}

	/** The game's own item, held on the bird. */
	private static void take(GameLogicLayer g, Treasure.TREASUTE_TYPE type) {
		Treasure treasure = new Treasure(g, type, false);
		g.layerItem.addChild(treasure, 2);
		// Its own actions stopped, it stays on the bird until the next physics step meets it.
		treasure.stopAllActions();
		treasure.setPosition(g.kingfisher.getPosition());
	}
}
