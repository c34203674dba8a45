/*
 * Checks the Ranking activity from the main menu: the scores and name are posted to the server,
 * and the page is loaded and then fed through javascript: URLs. The PageWebView shadow records
 * every loadUrl, so the order of those calls can be checked. Server requests are sent on
 * background threads, so the tests poll the server log and device record. Without a stored name
 * the same tap first asks for one in the Highscore Name dialog.
 */
package ait.vn.ordyBird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ait.vn.manager.DatabasePreferences;

import android.app.AlertDialog;
import android.webkit.WebView;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The online ranking and the highscore name. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RankingTest.PageWebView.class)
public class RankingTest {
	private Play p;

	/** Keeps every URL the page is told to load, javascript: ones included. */
	@Implements(WebView.class)
	public static class PageWebView extends ShadowWebView {
		/**
		 * Static so the test can read it; it is cleared before the URLs it checks are loaded.
		 */
		static final List<String> urls = new ArrayList<String>();

		@Implementation
		@Override
		protected void loadUrl(String url) {
			urls.add(url);
			super.loadUrl(url);
		}
	}

	@After
	public void quit() {
		p.quit();
	}

	@Test
	public void rankSendsScoresAndOpensTheServersPageWithThem() throws Exception {
		p = Play.launch();
		DatabasePreferences db = DatabasePreferences.getInstance();
		db.onLevelComplete(1, 1, 3, 40);
		db.onLevelComplete(1, 2, 2, 25);
		db.updateUsrName("Kim");
		// Cleared just before the menu is reached, so index 0 is the ranking page itself.
		PageWebView.urls.clear();
		p.run("wait 4");
		int sent = Play.server.log().size();
		assertTrue(p.run("tap 675 439").contains("| started: .Ranking"));
		// The posted total is the stage score as the stored preferences compute it.
		assertTrue(waitForServer(sent, "/auth_update_user_score deviceId=" + KingfisherActivity.deviceid + "&total_score=" + db.getScoreForStage(1)));
		for (int i = 0; i < 50 && Play.server.device(KingfisherActivity.deviceid).get("level2") == null; i++) {
			Thread.sleep(100); // the best levels are posted on a thread of their own
		}
		assertEquals("40", Play.server.device(KingfisherActivity.deviceid).get("level1"));
		assertEquals("25", Play.server.device(KingfisherActivity.deviceid).get("level2"));
		assertTrue(Play.server.log().contains("server: GET /ranking deviceId=" + KingfisherActivity.deviceid));
		// The page is loaded first. Then javascript: calls pass it the level scores from level 1
		// up, with 0 for unplayed levels, then the name, then the total, in that order.
		assertEquals("https://game-server.example/ranking?deviceId=" + KingfisherActivity.deviceid, PageWebView.urls.get(0));
		assertTrue(PageWebView.urls.get(1).startsWith("javascript:setBestFishCoin([{\"level\":1,\"score\":40},{\"level\":2,\"score\":25},{\"level\":3,\"score\":0},"));
		assertEquals("javascript:setUserName({\"name\":\"Kim\"})", PageWebView.urls.get(2));
		assertEquals("javascript:setTotalFishCoin(" + db.getScoreForStage(1) + ")", PageWebView.urls.get(3));
		// Back finishes Ranking, and the game's main menu is running again.
		assertTrue(p.run("back").endsWith("| MainMenuLayer | Ranking finished\n"));
	}

	@Test
	public void highscoreNameTakesLettersAndDigitsThenIsSavedAndSent() throws Exception {
		p = Play.launch();
		p.run("wait 4");
		int sent = Play.server.log().size();
		p.run("tap 675 439");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// With no name stored, the ranking tap shows the name dialog first.
		assertEquals("Highscore Name", shadowOf(dialog).getTitle().toString());
		dialog.findViewById(R.id.btnOk).performClick();
		assertEquals("You did not enter a username", ShadowToast.getTextOfLatestToast());
		EditText name = (EditText) dialog.findViewById(R.id.userName);
		// Each piece is appended as typed; the field drops the underscore, space and exclamation
		// mark, so Bob7 is left.
		for (String typed : new String[] {"Bob", "_", " ", "!", "7"}) {
			name.append(typed);
		}
		assertEquals("Bob7", name.getText().toString());
		dialog.findViewById(R.id.btnOk).performClick();
		assertEquals("Bob7", DatabasePreferences.getInstance().getUsrName());
		assertTrue(waitForServer(sent, "/auth_update_user_info deviceId=" + KingfisherActivity.deviceid + "&username=Bob7"));
		// By now Ranking is running, and the last load of its page passes the new name in.
		WebView page = (WebView) p.ranking.get().findViewById(R.id.webView1);
		assertEquals("javascript:setUserName({\"name\":\"Bob7\"})", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void pageAsksForTheNameFromItsOwnThread() throws Exception {
		p = Play.launch();
		DatabasePreferences.getInstance().updateUsrName("Kim");
		p.run("wait 4; tap 675 439");
		WebView page = (WebView) p.ranking.get().findViewById(R.id.webView1);
		// The page's bridge object is the one registered under odybird.
		Ranking.OdybirdObj bridge = (Ranking.OdybirdObj) shadowOf(page).getJavascriptInterface("odybird");
		List<Throwable> failed = new ArrayList<Throwable>();
		// edit_user is called off the main thread, as page script would call it. An exception
		// there lands in failed, and the idle afterwards runs whatever it posted to the main
		// looper before the dialog is checked.
		Thread pageThread = new Thread(bridge::edit_user);
		pageThread.setUncaughtExceptionHandler((t, e) -> failed.add(e));
		pageThread.start();
		pageThread.join();
		p.idle(0.1f);
		assertEquals("[]", failed.toString());
		assertEquals("Highscore Name", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	/** Whether the server logs, after its first lines, a POST ending so within a few seconds (sent on a background thread). */
	private static boolean waitForServer(int from, String request) throws InterruptedException {
		// Up to 50 tries 100 ms apart, five seconds in all, looking only at the lines after from.
		for (int i = 0; i < 50; i++) {
			List<String> log = Play.server.log();
			for (String line : log.subList(from, log.size())) {
				if (line.startsWith("server: POST ") && line.endsWith(request)) {
					return true;
				}
			}
			Thread.sleep(100);
		}
		return false;
	}
}
