/*
 * Decides whether the device is supported, using either a one-day cache file or a remote whitelist
 * query. checkFromCache reads the .wl_cache file under the SharePlus cache directory through
 * SupportCache and maps the missing, expired, supported and unsupported states to the RESULT_
 * constants. checkFromRemote builds a query from the device model, hardware name and CPU name and
 * runs RemoteCheckTask in the background. When the request succeeds, it saves the answer to the
 * same cache file, then notifies the listener. A server "code" of 0 means supported; any other
 * value, or a failed request, is reported as unsupported.
 */
package qualeren.sharep.support;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import qualeren.sharep.device.CpuInfo;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import net.qualeren.protocols.SDcardUtils;
import net.qualeren.sdk.DebugConfig;
import net.qualeren.sdk.shareplus.util.SdkMetaHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceChecker {
	
	private static final String TAG = DeviceChecker.class.getName();
	
	private static final int TIMEOUT_MS = 5000;
	
	public static final int RESULT_SUPPORTED = 0;
	public static final int RESULT_UNKNOWN = -1;
	public static final int RESULT_NOT_SUPPORTED = -2;
	public static final int RESULT_ERROR = -3;
	public static final int RESULT_NETWORK_ERROR = -4;
	
	private Context context;
	private DeviceSupportListener listener;
	
	public DeviceChecker(Context ctx) {
		context = ctx;
	}
	
	/**
	 * 查询缓存是否有硬件支持信息
	 * @return 返回值说明
	 * <br>{@link RESULT_SUPPORTED}	支持
	 * <br>{@link RESULT_UNKNOWN}	未知
	 * <br>{@link RESULT_NOT_SUPPORTED}	不支持
	 * @see RESULT_SUPPORTED
	 * @see RESULT_UNKNOWN
	 * @see RESULT_NOT_SUPPORTED
	 */
	public int checkFromCache() {
		Log.d(TAG, "checkDeviceSupportFromCache");
		
		String targetDir = SDcardUtils.getRealDirPath(context,"shareplus/cache");
		String path = targetDir +"/.wl_cache";
		Log.d(TAG, "cache file:" + path);
		// Building SupportCache loads the file and creates an empty one if none exists. A second
		// call therefore finds a file but still reports unknown, because that file holds no date.
		SupportCache cache = new SupportCache(path);
		
		// A missing or expired cache gives RESULT_UNKNOWN. A fresh cache gives
		// RESULT_SUPPORTED or RESULT_NOT_SUPPORTED, depending on the stored flag.
		if (!cache.hasCacheFile() || cache.isExpired()) {
			return DeviceChecker.RESULT_UNKNOWN;
		}
		
		if (cache.isSupported()) {
			return DeviceChecker.RESULT_SUPPORTED;
		}
		
		return DeviceChecker.RESULT_NOT_SUPPORTED;
	}
	
	/**
	 * 从远程服务器获取硬件支持信息
	 * @param callback 支持查询的回调
	 * @see DeviceSupportListener
	 */
	public void checkFromRemote(DeviceSupportListener callback) {
		Log.d(TAG, "checkDeviceSupportFromRemote");
		
		// Kept in a field that the callback reads when it fires, so a later call replaces the
		// listener a pending task reports to.
		listener = callback;
		String url = buildWhitelistUrl();
		
		RemoteCheckTask task = new RemoteCheckTask(new SupportResultCallback() {

			@Override
			public void onResult(SupportResult result) {
				if (result.code == SupportResult.CODE_OK) {
					// Only a successful request is cached. A failure still reaches the listener as
					// unsupported, because its CODE_NOT_FOUND value of -2 is not 0.
					saveCache(result.supported == 0);
					Log.d(TAG, "device: " + Build.MODEL + " support:" + (result.supported == 0));
				}
				
				if (listener != null) {
					// Called from onPostExecute, so the listener runs on the UI thread.
					listener.onResult(result.supported == 0);
				}
			}
			
		});
		
		task.execute(url);
	}
	
	private void saveCache(boolean supported) {							
		String targetDir = SDcardUtils.getRealDirPath(context,"shareplus/cache");
		String path = targetDir +"/.wl_cache";
		SupportCache cache = new SupportCache(path);
		cache.saveSupport(supported);
	}
	
	private String buildWhitelistUrl() {
		String model = android.os.Build.MODEL;
		String hardware = android.os.Build.HARDWARE;
    	// Loads the CPU name used both in the logged info and in the query.
    	CpuInfo cpuInfo = new CpuInfo();
    	cpuInfo.load();
    	
		StringBuilder infoBuilder = new StringBuilder();
		infoBuilder.append("Buld.MODEL:" + android.os.Build.MODEL + "\n");
		infoBuilder.append("Build.HARDWARE:" + android.os.Build.HARDWARE + "\n");
		infoBuilder.append("cpu:" + cpuInfo.cpuName + "\n");
		Log.d(TAG, infoBuilder.toString());
		
		StringBuilder url = new StringBuilder();
		try {
			// Model, hardware and CPU name are each URL-encoded as UTF-8 before being appended.
			url.append("http://m.recorder.example/recnow/uploadApi.php");
			url.append("?action=whitelist");
			url.append("&device=" + URLEncoder.encode(model, "UTF-8"));
			url.append("&hardware=" + URLEncoder.encode(hardware, "UTF-8"));
			url.append("&cpu=" + URLEncoder.encode(cpuInfo.cpuName, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return url.toString();
	}
	
	public interface DeviceSupportListener {
		public void onResult(boolean supported);
	}
	
	private class RemoteCheckTask extends AsyncTask<String, String, SupportResult> {

		private SupportResultCallback callback;
		
		public RemoteCheckTask(SupportResultCallback cb) {
			callback = cb;
		}
		
		/**
		 * A reply without a "code" key falls through to the failure result, just like a network or
		 * parse error.
		 */
		protected SupportResult fetchSupport(String... params) {
			try {
				URL url = new URL(params[0]);
				Log.d(TAG, "url:" + url.toString());
				URLConnection conn = url.openConnection();
				conn.addRequestProperty("User-Agent", "SharePlus/Android");
				conn.setRequestProperty("connection", "close");
				conn.setConnectTimeout(TIMEOUT_MS);
				
				InputStream in = new BufferedInputStream(conn.getInputStream());
				String jsonString = SdkMetaHelper.readStream(in);
				in.close();
				Log.d(TAG, "jsonString:" + jsonString);
				
				JSONObject json = new JSONObject(jsonString);
				// The JSONObject constructor either returns an object or throws, so the
				// has("code") test is what decides success.
				if (json != null && json.has("code")) {
					int code = json.getInt("code");
					// The server's code becomes the supported field, which the caller compares
					// with 0.
					return new SupportResult(SupportResult.CODE_OK, code);
				} 
			} catch (MalformedURLException e) {
				if (DebugConfig.isDebug()) e.printStackTrace();
			} catch (IOException e) {
				if (DebugConfig.isDebug()) e.printStackTrace();
			} catch (JSONException e) {
				if (DebugConfig.isDebug()) e.printStackTrace();
			}
			
			return new SupportResult(SupportResult.CODE_FAILURE, SupportResult.CODE_NOT_FOUND);
		}
		
		protected void deliverResult(SupportResult result) {
			super.onPostExecute(result);
			
			if (null != callback) {
				callback.onResult(result);
			}
		}

		@Override
		protected void onPostExecute(SupportResult result) {
			deliverResult(result);
		}

		@Override
		protected SupportResult doInBackground(String... params) {
			return fetchSupport(params);
		}
	}
	
	/**
	 * code tells whether the request worked, and supported carries the server's code, where 0
	 * means supported.
	 */
	private class SupportResult {
		public static final int CODE_OK = 0;
		public static final int CODE_FAILURE = -1;
		
		/** 设备不支持 */
		public static final int CODE_NOT_FOUND = -2;
		
		public int code;
		public int supported;
		
		public SupportResult(int code, int supported) {
			this.code = code;
			this.supported = supported;
		}
	}
	
	public interface SupportResultCallback {
		public void onResult(SupportResult result);
	}
}
