/*
 * Checks a remote service for a newer add-on and, if one is offered, downloads and verifies it.
 * checkUpdate builds a GET query from the game id, the installed add-on's version code and the
 * encoded package name. CheckTask fetches and parses the JSON answer in the background, then hands
 * it to onPostExecute on the main thread. onPostExecute either reports the add-on is up to date or
 * calls download. download writes into a .tmp file and checks its MD5 against the answer. Only
 * then does it rename the file onto the APK path and write the package JSON beside it.
 */
package qualeren.sharep.update;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import net.qualeren.sdk.DebugConfig;
import net.qualeren.sdk.FileUtils;
import net.qualeren.sdk.PathHelper;
import net.qualeren.sdk.shareplus.util.SdkMetaHelper;

import org.json.JSONException;
import org.json.JSONObject;

import qualeren.sharep.download.DownloadDialog;
import qualeren.sharep.download.DownloadTask;

/**
 * Asks the update service whether a newer add-on exists for this game and the installed add-on
 * version. A newer one is downloaded into the cache as shareplus/addon.apk, beside its
 * shareplus/addon.json, where the next load finds it.
 */
public class UpdateSettings {
	private static final String TAG = UpdateSettings.class.getName();
	/**
	 * Applies to both the connect and the read of the check, so a stalled server fails the check
	 * after about 5 s in each phase instead of hanging.
	 */
	private static final int TIMEOUT_MS = 5000;

	/**
	 * These negative codes go to UpdateListener.onError. ERROR_NETWORK covers both a query that
	 * cannot be built and a fetch or parse that fails.
	 */
	public static final int ERROR_NETWORK = -1;
	public static final int ERROR_RESPONSE = -2;
	public static final int ERROR_DOWNLOAD = -3;
	public static final int ERROR_CHECKSUM = -4;

	private Context context;
	private String url;
	private boolean silent;
	private int gameId;

	public interface UpdateListener {
		void onUpdated(boolean directDownload);

		void onError(int errorCode);
	}

	public UpdateSettings(Context context, String url, boolean silent, int gameId) {
		this.context = context;
		this.url = url;
		this.silent = silent;
		this.gameId = gameId;
	}

	/**
	 * Up to date: onUpdated(false). A newer add-on downloaded and checked: onUpdated(true). Any
	 * failure: onError with one of the ERROR_ codes.
	 */
	public void checkUpdate(final UpdateListener listener) {
		String query;
		try {
			// Example: with url U, gameId 1001, installed version 0 and package a.b, the query is
			// U?gameid=1001&version=0&package=a.b. Only the package part is URL-encoded.
			query = url + "?gameid=" + gameId + "&version=" + installedVersion()
					+ "&package=" + URLEncoder.encode(context.getPackageName(), "UTF-8");
		} catch (Exception e) {
			listener.onError(ERROR_NETWORK);
			return;
		}
		new CheckTask(listener).execute(query);
	}

	/**
	 * Reads the version code from the APK at the add-on file path in the private directory. It
	 * returns 0 when no package info can be read, for example when nothing is installed yet.
	 */
	private int installedVersion() {
		String installed = FileUtils.getDirPath(context, PathHelper.addonFilePath(".apk"), Context.MODE_PRIVATE);
		PackageInfo info = FileUtils.getApkPackageInfo(context, installed);
		return info == null ? 0 : info.versionCode;
	}

	/**
	 * Throws JSONException before any download starts if md5, package or url is missing from the
	 * answer. CheckTask turns that exception into ERROR_RESPONSE.
	 */
	private void download(JSONObject answer, final UpdateListener listener) throws JSONException {
		final String md5 = answer.getString("md5");
		final String packageName = answer.getString("package");
		final String apkPath = FileUtils.getCacheSubdir(context, PathHelper.addonPath(".apk"));
		final String jsonPath = FileUtils.getCacheSubdir(context, PathHelper.addonPath(".json"));
		// Downloading to a side file means the file at apkPath is replaced only after the new
		// bytes have passed the MD5 check.
		final String tmpPath = apkPath + ".tmp";

		// a dialog needs an activity's window; from the Application the download runs without one
		DownloadDialog dialog = silent || !(context instanceof Activity) ? null : new DownloadDialog(context);
		DownloadTask task = new DownloadTask(new DownloadTask.DownloadCallback() {
			@Override
			public void onResult(int result) {
				// On any download or checksum failure the partial .tmp file is deleted, so the
				// next attempt starts from nothing.
				File tmp = new File(tmpPath);
				if (result != DownloadTask.RESULT_SUCCESS) {
					tmp.delete();
					listener.onError(ERROR_DOWNLOAD);
					return;
				}
				// The comparison ignores case, so the service's hex digest matches whether it is
				// sent in upper or lower case.
				if (!md5.equalsIgnoreCase(FileUtils.md5Of(tmpPath))) {
					Log.e(TAG, "add-on md5 mismatch");
					tmp.delete();
					listener.onError(ERROR_CHECKSUM);
					return;
				}
				tmp.renameTo(new File(apkPath));
				// The JSON beside the APK records the package name the service sent. A
				// JSONException here is only logged, and the update is still reported as done.
				try {
					JSONObject json = new JSONObject();
					json.put("package", packageName);
					FileUtils.writeTextFile(json.toString(), jsonPath);
				} catch (JSONException e) {
					if (DebugConfig.isDebug()) e.printStackTrace();
				}
				Log.d(TAG, "add-on downloaded: " + apkPath);
				listener.onUpdated(true);
			}
		}, dialog);
		// The arguments are the source URL first and the destination path second.
		task.execute(answer.getString("url"), tmpPath);
	}

	/**
	 * Returns null from the background step on any exception, and onPostExecute maps that null to
	 * ERROR_NETWORK. A parsed answer without a boolean update field maps to ERROR_RESPONSE
	 * instead.
	 */
	private class CheckTask extends AsyncTask<String, Integer, JSONObject> {
		private UpdateListener listener;

		public CheckTask(UpdateListener listener) {
			this.listener = listener;
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			try {
				Log.d(TAG, "update check: " + params[0]);
				URLConnection conn = new URL(params[0]).openConnection();
				conn.addRequestProperty("User-Agent", "SharePlus/Android");
				conn.setConnectTimeout(TIMEOUT_MS);
				conn.setReadTimeout(TIMEOUT_MS);
				InputStream in = new BufferedInputStream(conn.getInputStream());
				return new JSONObject(SdkMetaHelper.readStream(in));
			} catch (Exception e) {
				Log.e(TAG, "update check failed: " + e);
				return null;
			}
		}

		@Override
		protected void onPostExecute(JSONObject answer) {
			if (null == answer) {
				listener.onError(ERROR_NETWORK);
				return;
			}
			try {
				if (!answer.getBoolean("update")) {
					listener.onUpdated(false);
					return;
				}
				download(answer, listener);
			} catch (JSONException e) {
				Log.e(TAG, "update answer not understood: " + answer);
				listener.onError(ERROR_RESPONSE);
			}
		}
	}
}
