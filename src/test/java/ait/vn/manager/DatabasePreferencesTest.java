/*
 * Checks DatabasePreferences directly: what initialize unlocks, how onLevelComplete keeps each
 * level's best score and hearts while adding only gains to the stage total, and that stored scores
 * are tied to the device id. setUp fixes the device id before initialize because reads depend on
 * it.
 */
package ait.vn.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ait.vn.ordyBird.KingfisherActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabasePreferencesTest {
	private final DatabasePreferences db = DatabasePreferences.getInstance();

	@Before
	public void setUp() {
		KingfisherActivity.deviceid = "355000000000001";
		db.initialize(RuntimeEnvironment.getApplication());
	}

	@Test
	public void initializeUnlocksFirstLevelOnly() {
		assertTrue(db.isLevelUnLock(1, 1));
		assertFalse(db.isLevelUnLock(1, 2));
		assertTrue(db.isStageLock(2));
	}

	@Test
	public void levelCompleteKeepsBestAndAddsImprovements() {
		// Arguments are stage, level, hearts and score; a first completion unlocks only the next
		// level.
		db.onLevelComplete(1, 1, 2, 50);
		assertTrue(db.isLevelUnLock(1, 2));
		assertFalse(db.isLevelUnLock(1, 3));
		assertEquals(250, db.getScoreForStage(1));
		db.onLevelComplete(1, 1, 1, 30);
		assertEquals(50, db.getScoreForLevel(1, 1));
		assertEquals(2, db.getHeartForLevel(1, 1));
		assertEquals(250, db.getScoreForStage(1));
		// Only the gain over the kept best is added: 80 beats 50, so the total goes from 250 to
		// 380.
		db.onLevelComplete(1, 1, 3, 80);
		assertEquals(80, db.getScoreForLevel(1, 1));
		assertEquals(3, db.getHeartForLevel(1, 1));
		assertEquals(380, db.getScoreForStage(1));
	}

	@Test
	public void scoresReadBackOnlyForSameDevice() {
		db.onLevelComplete(1, 1, 0, 50);
		db.onLevelComplete(1, 11, 0, 70);
		assertEquals(50, db.getScoreForLevel(1, 1));
		assertEquals(70, db.getScoreForLevel(1, 11));
		// The stored string does not hold the score as plain digits, and under another device id
		// the same entries read as 0.
		assertFalse(db.sharedPref.getString(db.getScoreKeyForLevel(1, 1), "").contains("50"));
		KingfisherActivity.deviceid = "355000000000002";
		assertEquals(0, db.getScoreForLevel(1, 1));
		assertEquals(0, db.getScoreForStage(1));
	}
}
