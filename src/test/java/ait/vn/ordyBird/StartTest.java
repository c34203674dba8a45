/*
 * Robolectric tests of the game's start and main activity: each test launches it through Play,
 * drives it with script steps such as waits, taps, back and dialog answers, and checks layers,
 * preferences, views and the request lines logged by Play.server. Play.server, its offered version
 * and the JVM property http.proxyPort are static and shared by all tests, so the two tests that
 * change them restore them in finally blocks.
 */
package ait.vn.ordyBird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ait.vn.manager.DatabasePreferences;
import ait.vn.utils.ImageLoadCache;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSpriteFrame;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The start and the activity: launch, migration, server calls, banners, back key. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * Split on ";" this is eleven steps; bannersOnMenusOnly expects the banner visible after steps
	 * at index 0 to 8 and gone from the tap at index 9 on.
	 */
	private static final String TO_LEVEL_1 = "wait 4; tap 649 166; wait 1; tap 147 236; wait 1; tap 713 437; wait 1; tap 713 437; wait 1; tap 122 140; wait 4";
	private Play p;

	@After
	public void quit() {
		// Skips a game already destroyed, as after backKeyOnMenu answers yes to exit, so quit is
		// not called twice.
		if (p != null && !p.game.get().isDestroyed()) {
			p.quit();
		}
	}

	/** Waits up to 5 s for a server log line after the first `from` lines that contains `part`. */
	private static String awaitLog(int from, String part) throws InterruptedException {
		// 50 polls of 100 ms give the 5 s limit; each poll takes a fresh copy of the log, so lines
		// added between polls are seen.
		for (int i = 0; i < 50; i++) {
			List<String> log = Play.server.log();
			// Math.min keeps subList valid when from is past the log's end, which then yields no
			// lines instead of an exception.
			for (String line : log.subList(Math.min(from, log.size()), log.size())) {
				if (line.contains(part)) {
					return line;
				}
			}
			Thread.sleep(100);
		}
		return null;
	}

	@Test
	public void launch() throws Exception {
		p = Play.launch();
		assertEquals("SplashLayer", Play.layers());
		// Loading is unfinished while the splash shows; after the 4 s wait every frame of
		// "birdDefault" must exist.
		assertFalse(ImageLoadCache.loadingComplete);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		p.run("wait 4");
		assertEquals("MainMenuLayer", Play.layers());
		for (CCSpriteFrame frame : ImageLoadCache.shareImgCache().getConfig("birdDefault")) {
			assertNotNull(frame);
		}
	}

	@Test
	public void oldScoresMigrateOnce() throws Exception {
		// Scores are stored as ints before launch; after launch they read back through
		// DatabasePreferences, a level with no entry reads 0, and the raw entry is now a String.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt("ScoreLevel_001_001", 120).putInt("ScoreLevel_001_003", 40).putInt("ScoreStage_001", 460).commit();
		p = Play.launch();
		DatabasePreferences db = DatabasePreferences.getInstance();
		assertEquals(120, db.getScoreForLevel(1, 1));
		assertEquals(40, db.getScoreForLevel(1, 3));
		assertEquals(0, db.getScoreForLevel(1, 2));
		assertEquals(460, db.getScoreForStage(1));
		assertTrue(db.sharedPref.getAll().get("ScoreLevel_001_001") instanceof String);
		p.quit();
		// A second launch must read the same values from the converted entries.
		p = Play.launch();
		assertEquals(120, DatabasePreferences.getInstance().getScoreForLevel(1, 1));
		assertEquals(460, DatabasePreferences.getInstance().getScoreForStage(1));
	}

	@Test
	public void registerAndOfferUpdate() throws Exception {
		// This test reads Play.server before its own launch, so a launch and quit comes first when
		// the test runs alone.
		if (Play.server == null) {
			Play.launch().quit();
		}
		// Version 2 makes registration end in the update offer the loop waits for; finally
		// restores 1 for later tests.
		Play.server.setOfferedVersion(2);
		try {
			p = Play.launch();
			// Up to 50 rounds of a 100 ms sleep and a 0.1 s idle, ending as soon as any alert
			// dialog exists.
			for (int i = 0; i < 50 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
				Thread.sleep(100); // registration runs on its own thread, then shows the offer
				p.idle(0.1f);
			}
		} finally {
			Play.server.setOfferedVersion(1);
		}
		assertEquals("android", Play.server.device(KingfisherActivity.deviceid).get("osname"));
		assertTrue(p.run("yes").contains("started: market://details?id=ait.vn.ordyBird"));
	}

	@Test
	public void startDoesNotWaitForASlowServer() throws Exception {
		if (Play.server == null) {
			Play.launch().quit();
		}
		CountDownLatch answer = new CountDownLatch(1);
		// Port 0 picks a free loopback port; every request blocks on the latch until the finally
		// block counts it down.
		HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		slow.createContext("/", ex -> {
			try {
				answer.await();
			} catch (InterruptedException e) {
			}
			byte[] body = "{\"status\":1,\"version\":1}".getBytes();
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		slow.start();
		// http.proxyPort is JVM-wide, so the app's requests now reach this blocked server.
		System.setProperty("http.proxyPort", String.valueOf(slow.getAddress().getPort()));
		try {
			long start = System.nanoTime();
			p = Play.launch();
			assertTrue(System.nanoTime() - start < 5_000_000_000L);
		} finally {
			// Releasing the latch first lets the blocked handler answer, so stop(1) can finish
			// within its 1 s delay; the proxy port then points at Play.server again.
			answer.countDown();
			slow.stop(1);
			System.setProperty("http.proxyPort", String.valueOf(Play.server.getPort()));
		}
	}

	@Test
	public void pushRegistrationSkippedWithoutServices() throws Exception {
		p = Play.launch();
		// No service is started for push registration, and the server keeps an empty token_id.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		assertEquals("", Play.server.device(KingfisherActivity.deviceid).get("token_id"));
	}

	@Test
	public void bannersOnMenusOnly() throws Exception {
		p = Play.launch();
		View ads = p.game.get().findViewById(R.id.adMobLayout);
		// The ad layout holds two children and is hidden while the splash shows.
		assertEquals(2, ((ViewGroup) ads).getChildCount());
		assertEquals(View.GONE, ads.getVisibility());
		String[] steps = TO_LEVEL_1.split(";");
		for (int i = 0; i < steps.length; i++) {
			String line = p.step(steps[i].trim());
			// The step's output is the failure message, naming the step where visibility went
			// wrong.
			assertEquals(line, i < 9 ? View.VISIBLE : View.GONE, ads.getVisibility());
		}
	}

	@Test
	public void backKeyOnMenu() throws Exception {
		p = Play.launch();
		// On the menu, back asks to exit and pauses the director; no resumes it; back then yes
		// ends the game.
		assertTrue(p.run("wait 4; back").contains("dialog: Are you sure to exit?"));
		assertTrue(CCDirector.sharedDirector().getIsPaused());
		p.run("no");
		assertFalse(CCDirector.sharedDirector().getIsPaused());
		assertTrue(p.run("back; yes").contains("game finished"));
	}

	@Test
	public void backKeyInGame() throws Exception {
		p = Play.launch();
		p.run(TO_LEVEL_1 + "; tap 393 310; back; no");
		assertTrue(Play.layers(), Play.layers().endsWith("PauseLayer"));
		assertTrue(CCDirector.sharedDirector().getIsPaused());
	}

	@Test
	public void playTimeAndTotalScoreSent() throws Exception {
		p = Play.launch();
		DatabasePreferences.getInstance().onLevelComplete(1, 1, 3, 68);
		int from = Play.server.log().size();
		for (int i = 0; i < 2; i++) {
			p.run("wait 1; pause; resume");
			// Each connected pause and resume sends /app_online; from then moves past it so the
			// next round needs a new one.
			assertNotNull(awaitLog(from, "/app_online"));
			from = Play.server.log().size();
		}
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The network is reported down before the next pause and resume.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		p.run("pause; resume");
		// Two broadcasts while still offline: one flagged with no connectivity, one plain.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		p.idle(0.1f);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		p.idle(0.1f);
		assertTrue(awaitLog(from, "/auth_update_user_score").contains("total_score=368"));
		// Exactly one request since from: the score update, so the offline resume and broadcasts
		// sent nothing logged.
		assertEquals(1, Play.server.log().size() - from);
	}
}
