package ait.vn.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import ait.vn.models.LevelConfig;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReadCsvToRateTest {
	private final Context app = RuntimeEnvironment.getApplication();

	/** Per velocity: coin bag, x2, life, shield and how many items; the picks are cumulative over the first four. */
	@Test
	public void itemRates() {
		int[][] rates = ReadCsvToRate.rateItem(app, 2);
		assertArrayEquals(new int[] { 40, 25, 15, 20, 1 }, rates[0]);
		assertArrayEquals(new int[] { 35, 25, 20, 20, 2 }, rates[3]);
		// Shares summed in order and divided by 100: 35, 60, 80, 100; the last column, the item
		// count, is left out.
		assertArrayEquals(new float[] { 0.35f, 0.6f, 0.8f, 1f }, ReadCsvToRate.convertToFloatRate(rates[3]), 1e-6f);
	}

	/** Line N of the fish and obstacle tables is level N; the picks are cumulative. */
	@Test
	public void fishAndObstacleRates() {
		assertArrayEquals(new float[] { 0.15f, 0.5f, 0.7f, 0.85f, 1f },
				ReadCsvToRate.convertToFloatProb(ReadCsvToRate.probFish(app, 10, "Config/prob_fish.csv")), 1e-6f);
		float[] obstacles = ReadCsvToRate.convertToFloatProb(ReadCsvToRate.probFish(app, 1, "Config/probObs.csv"));
		// Level 1's obstacle line has 27 entries.
		assertEquals(27, obstacles.length);
		assertEquals(0.1f, obstacles[0], 1e-6f);
		assertEquals(0.3f, obstacles[26], 1e-6f);
	}

	@Test
	public void levelConfig() {
		LevelConfig c = ReadCsvToRate.readLevelConfig(app, 13);
		assertArrayEquals(new int[] { 3, 120, 1, 1, 400, 0, 3 }, new int[] { c.velocity, c.delta_distance,
				c.isHasMedusa, c.isGenItemBoss, c.lengthLevel, c.scoreLevel, c.cointExchange });
		assertEquals(300, ReadCsvToRate.readLevelConfig(app, 1).lengthLevel);
	}
}
