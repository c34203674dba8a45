// Stand-in for the old Facebook SDK's Facebook class: a local sign-in that posts nothing.
// authorize() signs in on the device alone; dialog() answers without a "post_id" (nothing posted).
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Facebook {

	/** Callbacks of authorize() and dialog(). */
	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	private final String appId;
	private String accessToken;
	private long accessExpires;

	public Facebook(String appId) {
		this.appId = appId;
	}

	/** Signs in locally and answers onComplete on the UI thread. */
	public void authorize(Activity activity, final DialogListener listener) {
		accessToken = "local-" + appId;
		// The old SDK reads an expiry of 0 as a token that never expires.
		accessExpires = 0;
		activity.runOnUiThread(() -> listener.onComplete(new Bundle()));
	}

	/** Posts nothing: answers onComplete with a Bundle that has no "post_id". */
	public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
		listener.onComplete(new Bundle());
	}

	/** Nothing is ever asked of another activity, so every result is ignored. */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	public String getAccessToken() {
		return accessToken;
	}

	public long getAccessExpires() {
		return accessExpires;
	}
}
