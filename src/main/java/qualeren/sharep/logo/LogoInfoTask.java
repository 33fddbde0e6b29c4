/*
 * Fetches a JSON document from one URL on a background thread and hands a LogoInfoResult to a
 * listener on the UI thread. doInBackground calls fetchInfo, which connects with a one-second
 * connect timeout, reads the whole body, records the HTTP status when there is one, and parses the
 * body. onPostExecute then passes the result through deliverResult to the listener. Any URL, I/O
 * or JSON failure yields code 2 with status -1 and null data, so listeners must check the code
 * before reading data.
 */
package qualeren.sharep.logo;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import net.qualeren.sdk.DebugConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoInfoTask extends AsyncTask<String, String, LogoInfoResult> {
	private static final String TAG = LogoInfoTask.class.getName();
	/**
	 * Applies only to connecting; no read timeout is set.
	 */
	private static final int TIMEOUT_MS = 1000;
	
	private OnResultListener listener;
	
	public interface OnResultListener {
		public void onResult(LogoInfoResult result);
	}
	
	public LogoInfoTask(OnResultListener callback) {
		listener = callback;
	}
	
	protected LogoInfoResult fetchInfo(String... params) {
		try {
			Log.d(TAG, "FetchLogoPathTask doInBackground");

			URL url = new URL(params[0]);
			Log.d(TAG, "url:" + url);
			URLConnection conn = url.openConnection();
			conn.addRequestProperty("User-Agent", "SharePlus/Android");
			conn.setRequestProperty("connection", "close");
			conn.setConnectTimeout(TIMEOUT_MS);
			
			InputStream in = new BufferedInputStream(conn.getInputStream());
			String jsonString = readStream(in);
			in.close();
			Log.d(TAG, "jsonString:" + jsonString);
			
			// Stays 0 when the connection is not HTTP.
			int status = 0;
			if (conn instanceof HttpURLConnection)
				status = ((HttpURLConnection)conn).getResponseCode();
			JSONObject json = new JSONObject(jsonString);
			
			// Code 0 is the success value that LogoDownloader switches on.
			return new LogoInfoResult(0, status, json);
		} catch (MalformedURLException e) {
			if (DebugConfig.isDebug()) e.printStackTrace();
		}  catch (IOException e) {
			if (DebugConfig.isDebug()) e.printStackTrace();
		} catch (JSONException e) {
			if (DebugConfig.isDebug()) e.printStackTrace();
		}
		
		return new LogoInfoResult(2, -1, null);
	}
	
	private String readStream(InputStream in) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in), 1024);
	    StringBuilder sb = new StringBuilder();

	    String line = null;
	    try {
	        while ((line = reader.readLine()) != null) {
	            // readLine strips line endings, so a newline is appended after each line, and the
	            // JSON parser treats it as whitespace.
	            sb.append(line + "\n");
	        }
	    } catch (IOException e) {
	    	if (DebugConfig.isDebug()) e.printStackTrace();
	    } finally {
	        try {
	            in.close();
	        } catch (IOException e) {
	        	if (DebugConfig.isDebug()) e.printStackTrace();
	        }
	    }
		return sb.toString();
	}
	
	protected void deliverResult(LogoInfoResult result) {
		super.onPostExecute(result);
		
		// A null listener means the result is simply dropped.
		if (listener != null) {
			listener.onResult(result);
		}
	}

	@Override
	protected void onPostExecute(LogoInfoResult result) {
		deliverResult(result);
	}

	@Override
	protected LogoInfoResult doInBackground(String... params) {
		return fetchInfo(params);
	}
}
