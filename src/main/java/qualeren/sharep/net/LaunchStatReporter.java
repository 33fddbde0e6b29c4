/*
 * Builds a launch stats GET URL from the game id, channel, app package name, device model and OS
 * release, each UTF-8 URL-encoded, then issues it once on a new named thread and logs the response
 * status.
 */
package qualeren.sharep.net;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends one launch report to the SDK's stats service in the background. Failures are logged and
 * dropped.
 */
public class LaunchStatReporter {
	private static final String TAG = LaunchStatReporter.class.getName();
	private static final String STAT_URL = "http://m.recorder.example/recnow/statApi.php?action=launch";
	private static final int TIMEOUT_MS = 5000;

	public void report(Context context, String gameId, String channel) {
		final String url;
		try {
			url = STAT_URL
					+ "&gameid=" + URLEncoder.encode(gameId, "UTF-8")
					+ "&channel=" + URLEncoder.encode(channel, "UTF-8")
					+ "&package=" + URLEncoder.encode(context.getPackageName(), "UTF-8")
					+ "&device=" + URLEncoder.encode(Build.MODEL, "UTF-8")
					+ "&os_version=" + URLEncoder.encode(Build.VERSION.RELEASE, "UTF-8");
		} catch (Exception e) {
			// Any exception while encoding returns here, before a thread starts, so no request is
			// sent.
			Log.e(TAG, "launch report not built: " + e);
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.addRequestProperty("User-Agent", "SharePlus/Android");
					// Connect and read are each capped at 5000 ms.
					conn.setConnectTimeout(TIMEOUT_MS);
					conn.setReadTimeout(TIMEOUT_MS);
					int status = conn.getResponseCode();
					// The body is opened only to close it; for an error status this call throws,
					// so those responses are logged by the catch instead.
					InputStream in = conn.getInputStream();
					in.close();
					Log.d(TAG, "launch report sent: " + status);
				} catch (Exception e) {
					Log.e(TAG, "launch report failed: " + e);
				}
			}
		}, "LaunchStatReporter").start();
	}
}
