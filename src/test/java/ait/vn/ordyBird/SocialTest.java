/*
 * Drives the main menu's Facebook share and feedback buttons through Play. Offline, the share
 * stops at a toast. Online, it ends in a Cancel toast with the menu still up, and a Facebook
 * object whose dialog always cancels shows that each tap asks again. The feedback button starts a
 * mail intent that carries the device id.
 */
package ait.vn.ordyBird;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ait.vn.kingfisher.ConstantsKf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.facebook.Facebook;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From the main menu: share on Facebook and feedback mail. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {
	private Play p;

	@After
	public void quit() {
		p.quit();
	}

	@Test
	public void facebookShareFromTheMainMenuSignsInAndPostsNothing() throws Exception {
		p = Play.launch();
		ConnectivityManager cm = (ConnectivityManager) p.game.get().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network the app sees itself offline; the saved network is put back for
		// the next taps.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertTrue(p.run("wait 4; tap 396 374").endsWith("| toast: Can't not share to Facebook. You're offline.\n"));
		shadowOf(cm).setActiveNetworkInfo(network);
		assertEquals("tap 396 374 | MainMenuLayer | toast: Cancel\n", p.run("tap 396 374"));
		assertEquals("tap 396 374 | MainMenuLayer | toast: Cancel\n", p.run("tap 396 374"));
	}

	@Test
	public void facebookShareAgainAfterThePostIsCancelled() throws Exception {
		p = Play.launch();
		// An array, so the anonymous subclass can count the calls.
		int[] asked = {0};
		// Replaces the shared Facebook object. Its dialog cancels at once, so the count reaches 2
		// only if the second tap asks again.
		ConstantsKf.mFacebook = new Facebook("YOUR_FACEBOOK_APP_ID") {
			@Override
			public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
				asked[0]++;
				listener.onCancel();
			}
		};
		p.run("wait 4; tap 396 374; tap 396 374");
		assertEquals(2, asked[0]);
	}

	@Test
	public void feedbackFromTheMainMenuStartsAMail() throws Exception {
		p = Play.launch();
		assertTrue(p.run("wait 4; tap 664 351").contains("| started: "));
		Intent mail = p.started.get(p.started.size() - 1);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		// The mail goes to the feedback address, and its body ends with the device id.
		assertArrayEquals(new String[] {"feedback@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("User : " + KingfisherActivity.deviceid));
	}
}
