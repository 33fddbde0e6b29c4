/*
 * Downloads a CPU mark JSON for this app into the cache. The constructor initialises AppConfig,
 * and buildUrl encodes its package name, OS version, device model, manufacturer and version code
 * into the query, along with the Android ID when one is available. report() downloads into a
 * .tmp.json file. As with the logo download, that file is renamed to .json on success or deleted
 * on cancel or error, so the .json file only ever appears complete.
 */
package qualeren.sharep.report;

import android.content.Context;
import android.provider.Settings;

import qualeren.sharep.download.DownloadTask;
import qualeren.sharep.update.AppConfig;
import qualeren.sharep.install.PathProvider;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.qualeren.sdk.DebugConfig;
import net.qualeren.sdk.PathHelper;

public class CpuMarkReporter {
	private static final String TAG = CpuMarkReporter.class.getName();
	
	private Context context;
	private String baseUrl;
	private String appId;
	private String appKey;
	
	public CpuMarkReporter(Context ctx, String url) {
		context = ctx;		
		baseUrl = url;
		// Must run before report(), since buildUrl reads the AppConfig fields.
		AppConfig.init(context);
	}
	
	public void report() {
		DownloadTask task = new DownloadTask(new DownloadTask.DownloadCallback() {
			@Override
			public void onResult(int resultCode) {
				String tmpCpuMarkPath = resolvePath(".tmp.json");
				String realCpuMarkPath = resolvePath(".json");
				File tmpCpuMarkFile = new File(tmpCpuMarkPath);
				File realCpuMarkFile = new File(realCpuMarkPath);
				
				// 1: download finished; -1 / -2: download failed
				switch(resultCode) {
				case DownloadTask.RESULT_SUCCESS:		
					tmpCpuMarkFile.renameTo(realCpuMarkFile);
					break;
				case DownloadTask.RESULT_CANCELLED:
				case DownloadTask.RESULT_ERROR:					
					tmpCpuMarkFile.delete();
					break;
				default:
					break;
				}
			}
			
		}, null);
		
		try {
			String url = buildUrl();
			task.execute(url, resolvePath(".tmp.json"));
		} catch (UnsupportedEncodingException e) {
			if (DebugConfig.isDebug()) e.printStackTrace();
		}	
	}
	
	private String buildUrl() throws UnsupportedEncodingException {
		StringBuilder url = new StringBuilder();
		
		url.append(baseUrl);
		url.append("api/2/apps/");
		url.append(AppConfig.packageName);
		url.append("?format=cpumark");
		String androidId = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// ANDROID_ID can be null, and the udid parameter is then left out.
		if (androidId != null) {
			// Each value is URL-encoded as UTF-8; for example, a model "Pixel 7" becomes
			// "Pixel+7".
			url.append("&udid=" + URLEncoder.encode(androidId, "UTF-8"));
		}
		url.append("&os=Android");
		url.append("&os_version=" + URLEncoder.encode(AppConfig.osVersion, "UTF-8"));
		url.append("&device=" + URLEncoder.encode(AppConfig.deviceModel, "UTF-8"));
		url.append("&oem=" + URLEncoder.encode(AppConfig.manufacturer, "UTF-8"));
		url.append("&app_version=" + URLEncoder.encode(AppConfig.versionCode, "UTF-8"));
		
		return url.toString();
	}
	
	private String resolvePath(String subPath) {
		return PathProvider.resolveCacheFile(context, PathHelper.cpuMarkPath(subPath));
	}
}
