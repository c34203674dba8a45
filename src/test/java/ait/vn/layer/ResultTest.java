/*
 * Drives a won level through Play and checks what follows it: the result popup's texts and stored
 * best, the server's win log, the popup's buttons and the rate dialog. Each test launches the
 * game, reaches level 6 through PlayTest.start and calls win, which forces score and distance so
 * that the next frames end the level. Later levels are reached through the popup's next button and
 * the same start tap.
 */
package ait.vn.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ait.vn.manager.DatabasePreferences;
import ait.vn.ordyBird.Play;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A won level's result popup, its buttons and the rate dialog. Levels 6 and 7
 * are run to their end with the 45 coins a player catches there (public score and distance).
 */
@RunWith(RobolectricTestRunner.class)
public class ResultTest {
	private Play p;

	@After
	public void quit() {
		p.quit();
	}

	@Test
	public void winShowsResultSavesBestUnlocksNextCountsHeartsAndIsLogged() throws Exception {
		p = Play.launch();
		GameLogicLayer g = PlayTest.start(p, 6);
		DatabasePreferences db = DatabasePreferences.getInstance();
		// Stage total and log length are read before the win, so later checks count only what the
		// win adds.
		int total = db.getScoreForStage(1), logged = Play.server.log().size();
		assertFalse(db.isLevelUnLock(1, 7));
		CompleteorDieLayer popup = win(g);
		assertTrue(PlayTest.texts(popup).contains("Level 6 Completed|"));
		assertEquals("Total: " + (total + 45), popup.ccScoreStage.getString());
		assertEquals(45, db.getScoreForLevel(1, 6));
		assertEquals(3, db.getHeartForLevel(1, 6));
		assertTrue(db.isLevelUnLock(1, 7));
		// Seven seconds after the popup opens, its total shows 300 more than the 45 coins, and the
		// stored stage score matches it.
		p.run("wait 7");
		assertEquals("Total: " + (total + 45 + 300), popup.ccScoreStage.getString());
		assertEquals(total + 345, db.getScoreForStage(1));
		List<String> log = Play.server.log();
		// The win request can reach the server after the popup shows, so the log past the earlier
		// length is polled up to 50 times 100 ms apart, five seconds in all.
		for (int i = 0; i < 50 && !log.subList(logged, log.size()).toString().contains("auth_log_win_level"); i++) {
			Thread.sleep(100);
			log = Play.server.log();
		}
		String sent = log.subList(logged, log.size()).toString();
		assertTrue(sent, sent.contains("auth_log_win_level") && sent.contains("&level=6&score=45&") && sent.contains("&life=3&"));
	}

	@Test
	public void resultPopupMailShareNextReplayHome() throws Exception {
		p = Play.launch();
		win(PlayTest.start(p, 6));
		// The popup's mail share starts an ACTION_SEND intent, and the tap at 103 166 then yields
		// a Cancel toast.
		p.run("tap 590 322");
		assertEquals(Intent.ACTION_SEND, p.started.get(p.started.size() - 1).getAction());
		assertTrue(p.run("tap 103 166").endsWith("| toast: Cancel\n"));
		// Next level, then the start tap PlayTest.start also uses, leads to level 7.
		p.run("tap 465 322; wait 4; tap 393 310");
		assertEquals(7, GameLogicLayer.level);
		win(game());
		// Replay goes through LoadingGameLayer back to level 7 with LevelRequireInfo over it.
		assertEquals("tap 340 322 | LoadingGameLayer\nwait 4 | GameLogicLayer+LevelRequireInfo\n", p.run("tap 340 322; wait 4"));
		assertEquals(7, GameLogicLayer.level);
		p.run("tap 393 310");
		win(game());
		assertEquals("tap 215 322 | ChooseLevel\n", p.run("tap 215 322"));
	}

	@Test
	public void rateDialogAfterAWinAboveLevel4() throws Exception {
		p = Play.launch();
		win(PlayTest.start(p, 6));
		// Nine seconds after a level 6 win the rate dialog is showing.
		p.run("wait 9");
		Dialog rate = ShadowDialog.getLatestDialog();
		assertTrue(rate.isShowing());
		assertEquals("Rate OdyBird", shadowOf(rate).getTitle());
		// Remind me later is the third child of the first layout in the dialog's content.
		Button later = (Button) ((LinearLayout) ((ViewGroup) rate.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2);
		assertEquals("Remind me later", later.getText());
		later.performClick();
		assertFalse(rate.isShowing());
		SharedPreferences rater = p.game.get().getSharedPreferences("apprater", 0);
		// launch_count in the apprater preferences is 1 after this win and 2 after the next, which
		// brings no new dialog.
		assertEquals(1, rater.getLong("launch_count", 0));
		p.run("tap 465 322; wait 4; tap 393 310");
		win(game());
		p.run("wait 9");
		assertSame("no dialog on the second win", rate, ShadowDialog.getLatestDialog());
		assertEquals(2, rater.getLong("launch_count", 0));
	}

	/** The level run to its end with 45 coins: the win flight, then its result popup. */
	private CompleteorDieLayer win(GameLogicLayer g) {
		// A score of 45 and a distance one short of the level's requirement let the next frames
		// finish the level without playing it.
		g.score = 45;
		g.distance = g.requireDistanceLevel - 1;
		// Idles up to 100 times 0.1 s, ten seconds in all, until the popup is the running scene's
		// last layer, then one more second before it is returned.
		for (int i = 0; i < 100 && !Play.layers().endsWith("CompleteorDieLayer"); i++)
			p.idle(0.1f);
		p.run("wait 1");
		return (CompleteorDieLayer) GameLogicLayer.scene.getChildren().get(GameLogicLayer.scene.getChildren().size() - 1);
	}

	/**
	 * The level's GameLogicLayer is the scene's first child, as PlayTest.start also takes it.
	 */
	private static GameLogicLayer game() {
		return (GameLogicLayer) GameLogicLayer.scene.getChildren().get(0);
	}
}
