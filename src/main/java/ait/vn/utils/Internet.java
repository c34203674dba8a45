package ait.vn.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;

/**
 * Talks to the game's server: form requests on HttpURLConnection, URLs opened as given.
 */
public class Internet {

	/**
	 * Applied to both connecting and reading, so a stalled request fails after 15 s.
	 */
	private static final int TIMEOUT_MS = 15000;

	/**
	 * True when the device reports an active, connected network; sends no request.
	 */
	public static boolean isOnline(Context context, String url) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when there is no active network.
		return info != null && info.isConnected();
	}

	/**
	 * Form POST of key1, value1, key2, value2...; returns the body of a 2xx answer. It blocks, so
	 * callers run it off the main thread.
	 */
	public static String doPost(String url, String... keysAndValues)
			throws ClientProtocolException, IOException {
		return send(url, false, keysAndValues);
	}

	/**
	 * Posts the device id and the best score of each level (the array's JSON text as "levels").
	 */
	public static String postHighestLv(Context context, String url, String deviceId,
			JSONArray levels) throws ClientProtocolException, IOException {
		// The server receives the levels as one form field holding the array's JSON text.
		return doPost(url, "deviceId", deviceId, "levels", levels.toString());
	}

	/**
	 * Returns an unstarted thread that sends keys[i]=values[i] by POST, or by GET with a query
	 * string when method is "get"; it logs any failure. Null when there is no network.
	 */
	public static Thread doPostUpdateUserThread(Context context, final String url,
			String[] keys, String[] values, String method) {
		if (!isOnline(context, url))
			return null;
		// Any other method, including null, sends a POST.
		final boolean get = "get".equalsIgnoreCase(method);
		// Keys and values pair by index; values needs at least as many entries as keys.
		final String[] pairs = new String[keys.length * 2];
		for (int i = 0; i < keys.length; i++) {
			pairs[2 * i] = keys[i];
			pairs[2 * i + 1] = values[i];
		}
		// The caller must start the thread. The response is discarded and failures are only
		// logged.
		return new Thread(() -> {
			try {
				send(url, get, pairs);
			} catch (Exception e) {
				Log.w("Internet", "sending to " + url + " failed", e);
			}
		});
	}

	/**
	 * Sends the pairs url-encoded (UTF-8, null as empty) as a form POST or a GET query string.
	 */
	private static String send(String url, boolean get, String... pairs) throws IOException {
		StringBuilder query = new StringBuilder();
		// A trailing key without a value is dropped.
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			if (i > 0)
				query.append('&');
			query.append(URLEncoder.encode(pairs[i], "UTF-8")).append('=')
					.append(URLEncoder.encode(pairs[i + 1] == null ? "" : pairs[i + 1], "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(get ? url + "?" + query : url)
				.openConnection();
		conn.setConnectTimeout(TIMEOUT_MS);
		conn.setReadTimeout(TIMEOUT_MS);
		try {
			if (!get) {
				// Enabling output makes HttpURLConnection send a POST.
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(query.toString().getBytes("UTF-8"));
				out.close();
			}
			// This call sends the request, and the POST body written above goes with it.
			int code = conn.getResponseCode();
			// Any status outside 200..299 fails, e.g. 204 passes and 304 throws; -1 for an
			// unparsable answer throws too.
			if (code / 100 != 2)
				throw new ClientProtocolException("HTTP " + code + " from " + url);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;)
				body.write(buf, 0, n);
			in.close();
			// Decoded as UTF-8 regardless of the charset the server declares.
			return body.toString("UTF-8");
		} finally {
			// Runs on success, on an HTTP error and on an I/O failure alike.
			conn.disconnect();
		}
	}
}
