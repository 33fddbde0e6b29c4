/*
 * Holds a context and an update listener, and defines DownloadTask, an AsyncTask that fetches a
 * URL on a background thread. The task checks that the body parses as JSON before passing the text
 * to onPostExecute. checkForUpdate notifies a non-null listener through onUpdateAvailable.
 */
package net.qualeren.sdk;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class Updater {
	private static String TAG = "Updater";
	
	/**
	 * Connect timeout for downloads, in milliseconds.
	 */
	private static int timeoutMillis = 500;
	
	/**
	 * Charset used to decode the downloaded bytes.
	 */
	private static String charset = "UTF-8";
	
	private static String basePackage = "net.qualeren.sdk";

	private Context context;
	
	private UpdateListener listener;
	
	public interface UpdateListener {
		void onUpdateAvailable();
		
		void onUpdateFailed();
	}

	
	public Updater(Context context) {
		this.context = context;
		this.listener = null;
	}
	
	public void checkForUpdate(String filename, String urlPrefix, String archiveName, UpdateListener listener) {

		if(null != listener) {
			listener.onUpdateAvailable();
		}
	}
	
	public final class DownloadTask extends AsyncTask<String, Integer, String> {
		private Context context;

		public DownloadTask(Context context) {
			this.context = context;
		}

		/**
		 * Runs on the main thread with the string from doInBackground, which is null if the
		 * download or parse failed.
		 */
		@Override
		protected void onPostExecute(String result) {
			this.handleResult(result);
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			this.handleProgress(progress);
		}

		@Override
		protected String doInBackground(String... params) {
			return this.downloadJson(params);
		}

		/**
		 * Being protected, these let a subclass receive results and progress without overriding
		 * the AsyncTask callbacks.
		 */
		protected void handleResult(String result) {
			super.onPostExecute(result);
		}

		protected void handleProgress(Integer... progress) {
			super.onProgressUpdate(progress);
		}

		/**
		 * Uses params[0] as the URL, reads the whole response body, and returns it only if it
		 * parses as a JSON object. A malformed URL, an I/O error (including an HTTP error status
		 * surfacing as IOException) or invalid JSON yields null.
		 */
		protected String downloadJson(String... params) {
			try {
				String urlString = params[0];
				URL url = new URL(urlString);
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setConnectTimeout(timeoutMillis);

				InputStream inputStream = connection.getInputStream();
				BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(8192);

				// Perform the copy manually, use a byte array as buffer
				byte[] buffer = new byte[4096];
				int count;

				while ((count = bufferedInputStream.read(buffer)) != -1) {
					byteArrayOutputStream.write(buffer, 0, count);
				}
				bufferedInputStream.close();
				connection.disconnect();

				String jsonString = byteArrayOutputStream.toString(charset);
				// The object is discarded, because building it only validates the text and throws
				// JSONException if the text is not a JSON object.
				@SuppressWarnings("unused")
				JSONObject jsonObject = new JSONObject(jsonString);
				return jsonString;

			} catch (MalformedURLException ex) {
				if(DebugConfig.isDebug()) {
					ex.printStackTrace();
				}
			} catch (IOException ex) {
				if(DebugConfig.isDebug()) {
					ex.printStackTrace();
				}
			} catch (JSONException ex) {
				if(DebugConfig.isDebug()) {
					ex.printStackTrace();
				}
			}

			return null;
		}
	}
}
