// Stand-in for the push-registration client's GCMRegistrar: a small working replacement of the four
// static members the app calls; the id and the flag live in the app's SharedPreferences file "gcm".
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager.NameNotFoundException;

public final class GCMRegistrar {

	private static final String PREFS = "gcm";

	/** Throws UnsupportedOperationException when the Google services framework is not installed. */
	public static void checkDevice(Context context) {
		try {
			context.getPackageManager().getPackageInfo("com.google.android.gsf", 0);
		} catch (NameNotFoundException e) {
			throw new UnsupportedOperationException("Device has no package com.google.android.gsf");
		}
	}

	/** Throws IllegalStateException unless the app declares <package>.permission.C2D_MESSAGE. */
	public static void checkManifest(Context context) {
		String permission = context.getPackageName() + ".permission.C2D_MESSAGE";
		// Only the permission is checked here; the library also requires the GCM broadcast
		// receivers.
		try {
			context.getPackageManager().getPermissionInfo(permission, 0);
		} catch (NameNotFoundException e) {
			throw new IllegalStateException("Application does not declare permission " + permission);
		}
	}

	/** The stored registration id, or "" when there is none. */
	public static String getRegistrationId(Context context) {
		return prefs(context).getString("regId", "");
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		prefs(context).edit().putBoolean("onServer", flag).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
