package ait.vn.ordyBird;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.WebView;

import ait.vn.manager.DatabasePreferences;
import gameserver.GameServer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: does the host's part and no more. It starts KingfisherActivity under Robolectric with the
 * permissions the manifest asks for, points game-server.example at the server stand-in, takes the first
 * -Dwon levels as won, then runs the commands of -Dplay, separated by ';': wait S, tap X Y, hold X Y S,
 * swipe X1 Y1 X2 Y2, back, pause, resume, yes, no. After each it prints the command, the running
 * scene's layers and what the app showed or started since the line before. Tests drive the game through the same helper.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
	/**
	 * Static: one server for every test in the JVM, started by the first launch.
	 */
	public static GameServer server;
	public ActivityController<KingfisherActivity> game;
	/** Ranking, while the game has started it and it has not finished. */
	public ActivityController<Ranking> ranking;
	public final List<Intent> started = new ArrayList<Intent>();
	private int toasts;
	private boolean away;
	private Dialog dialog;

	@Test
	public void play() throws Exception {
		Play play = launch();
		won(Integer.getInteger("won", 0));
		play.run(System.getProperty("play", ""));
		play.quit();
	}

	/** Starts the server stand-in once, then the activity, as a launcher would. */
	public static Play launch() throws IOException {
		if (server == null) {
			server = GameServer.start(1);
			// Plain http requests go through this proxy whatever host they name, so the game's
			// calls reach the server.
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		}
		// Granted before the activity is built, so its startup checks see them.
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
				"android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE",
				"android.permission.ACCESS_WIFI_STATE", "android.permission.READ_PHONE_STATE",
				"android.permission.VIBRATE", Manifest.permission.C2D_MESSAGE);
		Play play = new Play();
		play.game = Robolectric.buildActivity(KingfisherActivity.class).setup();
		play.report("launch");
		return play;
	}

	/** Levels 1 to N of stage 1 stand as won with 3 lives, as on a device where they were played. */
	public static void won(int levels) {
		for (int level = 1; level <= levels; level++) {
			// Score 10 with 3 hearts for each level; completing level N unlocks N + 1.
			DatabasePreferences.getInstance().onLevelComplete(1, level, 3, 10);
		}
	}

	/** Runs the ';'-separated commands and returns the printed lines. */
	public String run(String commands) {
		StringBuilder out = new StringBuilder();
		for (String command : commands.split(";")) {
			command = command.trim();
			// Empty commands, as from a trailing ';', print nothing.
			if (command.length() > 0) {
				out.append(step(command)).append('\n');
			}
		}
		return out.toString();
	}

	public String step(String command) {
		String[] a = command.split("\\s+");
		float[] n = new float[a.length];
		for (int i = 1; i < a.length; i++) {
			// Numbers start at a[1]; n[0] stays 0 and a non-number throws NumberFormatException.
			n[i] = Float.parseFloat(a[i]);
		}
		if (a[0].equals("wait")) {
			idle(n[1]);
		} else if (a[0].equals("tap")) {
			touch(MotionEvent.ACTION_DOWN, n[1], n[2]);
			// The idle between down and up lets a frame see the finger down.
			idle(0.05f);
			touch(MotionEvent.ACTION_UP, n[1], n[2]);
			idle(0.05f);
		} else if (a[0].equals("hold")) {
			touch(MotionEvent.ACTION_DOWN, n[1], n[2]);
			idle(n[3]);
			touch(MotionEvent.ACTION_UP, n[1], n[2]);
			idle(0.05f);
		} else if (a[0].equals("swipe")) {
			touch(MotionEvent.ACTION_DOWN, n[1], n[2]);
			for (int i = 1; i <= 4; i++) {
				// Four evenly spaced moves, e.g. from x 0 to 100: 25, 50, 75, 100, with no frame
				// between them.
				touch(MotionEvent.ACTION_MOVE, n[1] + (n[3] - n[1]) * i / 4, n[2] + (n[4] - n[2]) * i / 4);
			}
			touch(MotionEvent.ACTION_UP, n[3], n[4]);
			idle(0.05f);
		} else if (a[0].equals("back")) {
			// Back goes to Ranking while it is open, else to the game.
			Activity top = ranking != null ? ranking.get() : game.get();
			top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			idle(0.05f);
		} else if (a[0].equals("pause")) {
			leave();
		} else if (a[0].equals("resume")) {
			back();
			idle(0.05f);
		} else if (a[0].equals("yes") || a[0].equals("no")) {
			AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
			// Acts on the latest alert dialog; with none shown it throws NullPointerException.
			shown.getButton(a[0].equals("yes") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
			idle(0.05f);
		} else {
			throw new IllegalArgumentException("unknown command: " + command);
		}
		return report(command);
	}

	/** Advances the main looper's clock, so the game's frames run. */
	public void idle(float seconds) {
		// Truncated to whole milliseconds: 0.0005 s idles 0 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** A touch on the game view, in screen pixels with y down. */
	public void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		game.get()._glSurfaceView.dispatchTouchEvent(event);
		event.recycle();
	}

	/** The simple class names of the running scene's children. */
	public static String layers() {
		CCScene scene = CCDirector.sharedDirector().getRunningScene();
		StringBuilder s = new StringBuilder();
		if (scene != null) {
			for (CCNode node : scene.getChildren()) {
				s.append(s.length() > 0 ? "+" : "").append(node.getClass().getSimpleName());
			}
		}
		return s.toString();
	}

	private String report(String command) {
		StringBuilder line = new StringBuilder(command).append(" | ").append(layers());
		// Only toasts shown since the last line are reported.
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			line.append(" | toast: ").append(ShadowToast.getTextOfLatestToast());
		}
		startActivities(line);
		Dialog shown = ShadowDialog.getLatestDialog();
		// Each dialog is reported once: the last one reported is remembered.
		if (shown != null && shown != dialog && shown.isShowing()) {
			dialog = shown;
			CharSequence message = shown instanceof AlertDialog ? shadowOf((AlertDialog) shown).getMessage() : null;
			// The message when there is one, else the title.
			line.append(" | dialog: ").append(message != null && message.length() > 0 ? message : shadowOf(shown).getTitle());
		}
		if (game.get().isFinishing()) {
			line.append(" | game finished");
		}
		System.out.println(line);
		return line.toString();
	}

	/** Android's part when the app starts an activity: Ranking opens over the game and loads its page. */
	private void startActivities(StringBuilder line) {
		Intent intent;
		// Drains the game's started intents first, then Ranking's while it is open.
		while ((intent = shadowOf(game.get()).getNextStartedActivity()) != null
				|| ranking != null && (intent = shadowOf(ranking.get()).getNextStartedActivity()) != null) {
			started.add(intent);
			line.append(" | started: ").append(intent.getComponent() != null ? intent.getComponent().getShortClassName() : intent.toUri(0));
			if (intent.getComponent() != null && intent.getComponent().getClassName().equals(Ranking.class.getName())) {
				// The game goes to the background before Ranking covers it.
				leave();
				ranking = Robolectric.buildActivity(Ranking.class, intent).setup();
				loadPage(ranking.get());
			}
		}
		if (ranking != null && ranking.get().isFinishing()) {
			// Once Ranking finishes it is destroyed and the game comes back to the foreground.
			ranking.pause().stop().destroy();
			ranking = null;
			back();
			line.append(" | Ranking finished");
		}
	}

	/**
	 * The WebView's part: fetch the page it was told to load, then tell its client how that went. The
	 * server stand-in speaks plain HTTP on loopback, so an https page is fetched from it over http.
	 */
	private void loadPage(Ranking activity) {
		WebView view = (WebView) activity.findViewById(R.id.webView1);
		String url = shadowOf(view).getLastLoadedUrl();
		boolean ok;
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url.replaceFirst("^https:", "http:")).openConnection();
			// Only a 2xx answer counts as loaded.
			ok = c.getResponseCode() / 100 == 2;
			// Closing the stream releases the connection.
			c.getInputStream().close();
		} catch (IOException e) {
			ok = false;
		}
		// Started, the error if it failed, then finished: the order a WebView tells its client.
		shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
		if (!ok) {
			// -2 is WebViewClient.ERROR_HOST_LOOKUP.
			shadowOf(view).getWebViewClient().onReceivedError(view, -2, "offline", url);
		}
		shadowOf(view).getWebViewClient().onPageFinished(view, url);
	}

	/** The game goes to the background. */
	private void leave() {
		// Only a foreground game is paused and stopped, so repeated pauses do nothing.
		if (!away) {
			game.pause().stop();
			away = true;
		}
	}

	/** The game comes back to the foreground. */
	private void back() {
		if (away) {
			// After stop, Android restarts then resumes.
			game.restart().resume();
			away = false;
		}
	}

	/** Closes the activities, as Android does when the app is left for good. */
	public void quit() {
		if (ranking != null) {
			ranking.pause().stop().destroy();
		}
		// The game is paused and stopped before destroy, in lifecycle order.
		leave();
		game.destroy();
	}
}
