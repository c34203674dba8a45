/*
 * Clears the GCM registered-on-server flag for this context when unregistering.
 */
package ait.vn.utils;

import android.content.Context;

import com.google.android.gcm.GCMRegistrar;

public final class ServerUtilities {
	
	public static void unregister(final Context context, final String regId) {
		GCMRegistrar.setRegisteredOnServer(context, false);
	}
	
}
