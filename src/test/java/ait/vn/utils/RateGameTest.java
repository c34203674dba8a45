/*
 * Robolectric tests of RateGame.app_launched's asking rules on a plain activity: answer() calls it
 * repeatedly and returns one digit per call, so each test states a whole asking pattern as one
 * string.
 */
package ait.vn.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import ait.vn.kingfisher.ConstantsKf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The rate dialog's rules: asked on every fourth call; Rate and "No, thanks" end the asking. */
@RunWith(RobolectricTestRunner.class)
public class RateGameTest {
	private final Activity activity = Robolectric.setupActivity(Activity.class);

	@Test
	public void asksOnTheFirstCallThenEveryFourth() {
		// Remind me later keeps asking: calls 1, 5 and 9 show the dialog.
		assertEquals("100010001", answer(9, 2));
	}

	@Test
	public void rateOpensTheMarketAndStopsAsking() {
		// After Rate on the first call the other eight calls ask nothing, and the store page was
		// started.
		assertEquals("100000000", answer(9, 1));
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=" + ConstantsKf.APP_PNAME, market.getDataString());
	}

	@Test
	public void rateWithoutAStoreAppStopsAskingToo() {
		// Robolectric now throws when no activity resolves the intent, so Rate cannot open a store
		// yet must still end the asking.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertEquals("100000000", answer(9, 1));
	}

	@Test
	public void noThanksStopsAsking() {
		assertEquals("100000000", answer(9, 3));
	}

	/** Calls app_launched n times, pressing the dialog's button (1 Rate, 2 Remind me later, 3 No, thanks) when asked; 1 marks a call that asked. */
	private String answer(int n, int button) {
		String asked = "";
		for (int i = 0; i < n; i++) {
			// A new dialog instance that is showing counts as asked; the same instance as before
			// means the call made none.
			Dialog before = ShadowDialog.getLatestDialog();
			RateGame.app_launched(activity, activity);
			Dialog dialog = ShadowDialog.getLatestDialog();
			asked += dialog != before && dialog.isShowing() ? "1" : "0";
			if (dialog != before)
				((Button) ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(button)).performClick();
		}
		return asked;
	}
}
