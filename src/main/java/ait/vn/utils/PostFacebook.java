/*
 * Builds a share post and publishes it to a Facebook feed. The constructor turns the caption into
 * a JSON attachment held in params. connectFb then authorizes through the shared
 * ConstantsKf.mFacebook, and when that completes, handleFacebookData opens the stream.publish
 * dialog with those params. The static flag ConstantsKf.isAddFbDialog acts as a lock across both
 * dialogs: it is set before authorizing and cleared by each failure, cancel or publish-complete
 * callback, so a second share cannot start while one is open.
 */
package ait.vn.utils;

import ait.vn.kingfisher.ConstantsKf;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.facebook.DialogError;
import com.facebook.Facebook;
import com.facebook.FacebookError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostFacebook {

	public static final String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";
	private Activity activity;

	JSONObject attachment;
	Bundle params;
	public static final String URL_KINGFISHER = "https://www.facebook.com/Odybird";
	public static final String FB_NAME_LINK = "Odybird - Action & Fantasy Game";
	public static final String[] URL_IMAGE = {
			"http://images.example/share/icon_a.png",
			"http://images.example/share/icon_b.png",
			"http://images.example/share/icon_c.png",
			"http://images.example/share/icon_d.png",
			"http://images.example/share/icon_e.png",
			"http://images.example/share/icon_f.png"
			
	};
	public static final String URL_DOWNLOAD_GOOGLE = "https://play.google.com/store/apps/details?id=ait.vn.ordyBird";
	public static final String URL_DOWNLOAD_APPLE = "https://play.google.com/store/apps/details?id=com.facebook.katana&feature=top-free#?t=W251bGwsMSwxLDIwNSwiY29tLmZhY2Vib29rLmthdGFuYSJd";

	public PostFacebook(Activity activity,String text2post) {
		this.activity = activity;
		createJson(text2post);
	}

	private void createJson(String text2post) {
		// Pick one of the share images at random
		int random = Utilities.randInRange(URL_IMAGE.length-1, 0); 
		try {
			attachment = new JSONObject();
			attachment.put("message", "message");
			attachment.put("name", FB_NAME_LINK);
			attachment.put("href", URL_KINGFISHER);
			attachment.put("caption", text2post);

			JSONObject media = new JSONObject();
			media.put("type", "image");
			media.put("src", URL_IMAGE[random]);
			media.put("href", URL_KINGFISHER);

			attachment.put("media", new JSONArray().put(media));

			JSONObject properties = new JSONObject();
			JSONObject prop1 = new JSONObject();
			prop1.put("text", " Google Play ");
			prop1.put("href", URL_DOWNLOAD_GOOGLE);
			// properties maps a label to a link object; here it adds one download link under
			// "Download from".
			properties.put("Download from", prop1);
			attachment.put("properties", properties);
		} catch (JSONException e) {
			// On a JSON error only a log entry is written, and params below is still built from
			// whatever attachment holds by then.
			Log.e("FACEBOOK", e.getLocalizedMessage(), e);
		}

		// params is what handleFacebookData later hands to the publish dialog, so it must exist
		// before connectFb runs; building it in the constructor ensures that.
		params = new Bundle();
		params.putString("attachment", attachment.toString());
	}

	public void connectFb() {
		String[] permissions = new String[] {
				"offline_access",
				"read_stream",
				"user_events",
				"friends_events",
				"friends_status",
				"user_status",
				"friends_photos",
				"user_photos",
				"friends_about_me",
				"friends_website",
				"email",
				"friends_birthday",
				"friends_location" };
		// Skips the call while a share is in progress; the flag is set before authorize, so
		// repeated taps start only one.
		if (!ConstantsKf.isAddFbDialog) {
			ConstantsKf.isAddFbDialog = true;
			ConstantsKf.mFacebook.authorize(activity,
					new Facebook.DialogListener() {

						@Override
						public void onComplete(Bundle values) {
							// The lock stays set here; the publish dialog's callbacks release it.
							handleFacebookData();
						}

						@Override
						public void onFacebookError(FacebookError error) {
							ConstantsKf.isAddFbDialog = false;
						}

						@Override
						public void onError(DialogError e) {
							// Of the authorize callbacks, only this failure path also tells the
							// user.
							Toast.makeText(
									activity,
									"An error occurred. Try to update your facebook app.",
									Toast.LENGTH_LONG).show();

							ConstantsKf.isAddFbDialog = false;
						}

						@Override
						public void onCancel() {
							ConstantsKf.isAddFbDialog = false;
						}
					});
		}
	}

	/**
	 * Called from connectFb once authorization completes.
	 */
	protected void handleFacebookData() {
		ConstantsKf.mFacebook.dialog(this.activity, "stream.publish",
				params, new Facebook.DialogListener() {
					@Override
					public void onComplete(Bundle values) {
						// Clears the lock on completion; the error and cancel callbacks below
						// clear it too.
						ConstantsKf.isAddFbDialog = false;
						// A post_id in the result means the post went through; without one, the
						// dialog closed without posting and the user is told "Cancel".
						final Object result = values.get("post_id");

						if (result != null) {

							// Toasts go through runOnUiThread so they are shown on the UI thread
							// whichever thread calls this listener.
							activity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									Toast.makeText(activity,
											"Share to friend sucessful",
											Toast.LENGTH_SHORT).show();
								}
							});
						} else {
							activity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									Toast.makeText(activity,
											"Cancel", Toast.LENGTH_SHORT).show();
								}
							});
						}

					}

					@Override
					public void onFacebookError(FacebookError e) {
						ConstantsKf.isAddFbDialog = false;
					}

					@Override
					public void onError(DialogError e) {
						ConstantsKf.isAddFbDialog = false;
					}

					@Override
					public void onCancel() {
						ConstantsKf.isAddFbDialog = false;
					}
				}

		);
	}
}
