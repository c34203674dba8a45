/*
 * Robolectric tests of two Utilities helpers: reading the version token from a server reply, and
 * counting passed levels stored in DatabasePreferences.
 */
package ait.vn.utils;

import static org.junit.Assert.assertEquals;

import ait.vn.manager.DatabasePreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

	@Test
	public void verCodeFromServerReply() {
		assertEquals("12", Utilities.getVerCode("{\"status\":1,\"version\":12}"));
		assertEquals("3", Utilities.getVerCode("{\"status\":1, \"version\":3}"));
		// A quoted value comes back with its quotes, and a space after the comma is accepted.
		assertEquals("\"beta\"", Utilities.getVerCode("{\"status\":1,\"version\":\"beta\"}"));
	}

	@Test
	public void numLevelPassed() {
		DatabasePreferences db = DatabasePreferences.getInstance();
		// No activity is launched here, so the store is initialized on the application before use.
		db.initialize(RuntimeEnvironment.getApplication());
		assertEquals(0, Utilities.getNumLevelPassed());
		for (int level = 1; level <= 3; level++) {
			db.onLevelComplete(1, level, 1, 10);
		}
		assertEquals(3, Utilities.getNumLevelPassed());
	}
}
