/*
 * Asks the player to rate the game and sends feedback mail. app_launched counts launches in the
 * "apprater" SharedPreferences. Unless the player has opted out through the dontshowagain flag, it
 * shows a three-button dialog every fourth launch. showRateDialog builds that dialog on the UI
 * thread and writes the opt-out through the same editor. sendMail opens a mail composer through
 * the activity held by CCDirector, and shows a toast if no mail app can take it.
 */
package ait.vn.utils;

import ait.vn.kingfisher.ConstantsKf;
import ait.vn.ordyBird.KingfisherActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.cocos2d.nodes.CCDirector;

public class RateGame {

	private static final String APP_TITLE = "OdyBird";

	private static final int DAYS_UNTIL_PROMPT = 5;

	public static void app_launched(Activity activity, Context mContext) {
		SharedPreferences prefs = mContext.getSharedPreferences("apprater", 0);
		// Once the player has rated or declined, nothing is counted or shown again.
		if (prefs.getBoolean("dontshowagain", false)) {
			return;
		}

		SharedPreferences.Editor editor = prefs.edit();

		long launch_count = prefs.getLong("launch_count", 0);

		Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
		// The first launch time is written only while the stored value is still zero, so it is
		// never overwritten.
		if (date_firstLaunch == 0) {
			editor.putLong("date_firstlaunch", System.currentTimeMillis());
		}

		// Show the rate dialog on every fourth launch
		if (launch_count % 4 == 0) {

			// The count is tested before it is incremented, so the dialog opens on the first
			// launch (count 0), then on the fifth (4), the ninth (8), and so on.
			showRateDialog(activity, mContext, editor);

			launch_count++;
		} else {
			launch_count++;
		}
		editor.putLong("launch_count", launch_count);
		// This commit stores the new count right away; the dialog's buttons commit the opt-out
		// flag later, on the same editor, after the user answers.
		editor.commit();
	}

	public static void showRateDialog(final Activity activity,
			final Context mContext, final SharedPreferences.Editor editor) {

		// The dialog and its views are built on the UI thread through runOnUiThread.
		activity.runOnUiThread(new Runnable() {

			public void run() {
				final Dialog dialog = new Dialog(mContext);
				dialog.setTitle("Rate " + APP_TITLE);

				LinearLayout ll = new LinearLayout(mContext);

				ll.setOrientation(LinearLayout.VERTICAL);

				TextView tv = new TextView(mContext);

				tv.setText("If you enjoy using " + APP_TITLE
						+ ", please take a moment to rate it. Thanks for your support!");
				tv.setWidth((int) (ConstantsKf.WIDTH_SCREEN / 2f));
				tv.setPadding(4, 0, 4, 10);
				ll.addView(tv);

				Button b1 = new Button(mContext);
				b1.setText("Rate " + APP_TITLE);
				b1.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						// If no app handles market links, the error is only logged, and the
						// opt-out is still saved below.
						try {
							mContext.startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse("market://details?id="
											+ ConstantsKf.APP_PNAME)));
						} catch (ActivityNotFoundException e) {
							e.printStackTrace();
						}
						if (editor != null) {
							editor.putBoolean("dontshowagain", true);
							editor.commit();
						}
						dialog.dismiss();
					}
				});

				ll.addView(b1);

				Button b2 = new Button(mContext);
				b2.setText("Remind me later");
				b2.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Dismisses without setting dontshowagain, so the prompt returns at the
						// next multiple of four launches.
						dialog.dismiss();
					}
				});
				ll.addView(b2);

				Button b3 = new Button(mContext);
				b3.setText("No, thanks");
				b3.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (editor != null) {
							editor.putBoolean("dontshowagain", true);
							editor.commit();
						}
						dialog.dismiss();
					}
				});
				ll.addView(b3);

				dialog.setContentView(ll);
				dialog.show();
			}
		});
	}

	public static void sendMail() {
		Intent emailIntent = new Intent(Intent.ACTION_SEND);

		String[] aEmailList = { "feedback@mail.example" };
		emailIntent.putExtra(Intent.EXTRA_EMAIL, aEmailList);
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "OdyBird feedback");
		emailIntent.setType("message/rfc822");
		emailIntent.putExtra(Intent.EXTRA_TEXT, "Hi OdyBird Team,\nUser : "+KingfisherActivity.deviceid);
		try {
			CCDirector.sharedDirector().getActivity()
					.startActivity(emailIntent);
		} catch (ActivityNotFoundException ex) {
			ex.printStackTrace();
			// When no app accepts message/rfc822, the fallback toast is posted to the UI thread of
			// the director's activity.
			CCDirector
					.sharedDirector()
					.getActivity()
					.runOnUiThread(
							new Runnable() {

								@Override
								public void run() {

									Toast.makeText(
											CCDirector.sharedDirector()
													.getActivity(),
											"Email is not enabled. Please set up an email account on the device settings. Then try sending the feedback again.",
											Toast.LENGTH_LONG).show();

								}
							});
		}
	}
}
