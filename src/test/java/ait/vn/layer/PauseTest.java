/*
 * One test walks the pause flow of level 1: a distance that stops growing while PauseLayer is up
 * shows the game is paused, and growth after the resume tap shows it runs again. The popup's other
 * buttons are then tried in turn: 590 300 starts an ACTION_SEND intent, 340 300 restarts the level
 * at its mission popup, and 215 300 returns to ChooseLevel, each leaving the director unpaused.
 */
package ait.vn.layer;

import static ait.vn.layer.PlayTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ait.vn.ordyBird.Play;

import android.content.Intent;

import org.cocos2d.nodes.CCDirector;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Pause and resume from the HUD and the background; Replay, Home and Mail on the pause popup. */
@RunWith(RobolectricTestRunner.class)
public class PauseTest {
	private Play p;

	@After
	public void quit() {
		p.quit();
	}

	@Test
	public void pause() throws Exception {
		p = Play.launch();
		GameLogicLayer g = start(p, 1);
		p.run("wait 1; tap 750 30");
		int distance = g.distance;
		p.run("wait 2");
		assertEquals("GameLogicLayer+PauseLayer", Play.layers());
		assertEquals(distance, g.distance);
		p.run("tap 465 300; wait 1");
		assertEquals("GameLogicLayer", Play.layers());
		assertTrue(g.distance > distance);
		// to the background and back: the game stays paused under the popup
		distance = g.distance;
		p.run("pause; resume; wait 1");
		assertEquals("GameLogicLayer+PauseLayer", Play.layers());
		assertEquals(distance, g.distance);
		p.run("tap 590 300");
		// The Mail button's intent is the last one recorded in p.started.
		assertEquals(Intent.ACTION_SEND, p.started.get(p.started.size() - 1).getAction());
		p.run("tap 340 300; wait 4");
		assertEquals("GameLogicLayer+LevelRequireInfo", Play.layers());
		assertFalse(CCDirector.sharedDirector().getIsPaused());
		p.run("tap 393 310; wait 1; tap 750 30; tap 215 300; wait 1");
		assertEquals("ChooseLevel", Play.layers());
		assertFalse(CCDirector.sharedDirector().getIsPaused());
	}
}
