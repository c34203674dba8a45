/*
 * Twelve CA_LINH1 meetings give the score of 12 that level 1 asks for; simulated time then carries
 * the distance to the length of 300, the completion text shows and DatabasePreferences reports
 * level 2 unlocked.
 */
package ait.vn.layer;

import static ait.vn.layer.PlayTest.meet;
import static ait.vn.layer.PlayTest.start;
import static ait.vn.layer.PlayTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ait.vn.manager.DatabasePreferences;
import ait.vn.models.Level;
import ait.vn.ordyBird.Play;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A level without a boss ends at its length: won with the required coins (one less loses: HazardsTest.lose). */
@RunWith(RobolectricTestRunner.class)
public class LevelEndTest {
	@Test
	public void winAtTheLengthWithTheRequiredCoins() throws Exception {
		Play p = Play.launch();
		GameLogicLayer g = start(p, 1);
		p.run("wait 1");
		for (int i = 0; i < 12; i++) {
			meet(g, Level.CA_LINH1);
		}
		// Four seconds more than HazardsTest.lose waits, enough for the distance to reach 300
		// exactly.
		p.run("wait 46");
		assertEquals(300, g.distance);
		assertEquals(12, g.score);
		assertTrue(texts(GameLogicLayer.scene).contains("Level 1 Completed|"));
		assertTrue(DatabasePreferences.getInstance().isLevelUnLock(1, 2));
		p.quit();
	}
}
