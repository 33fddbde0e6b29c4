/*
 * Downloads a bottom logo image into the cache in two steps. First, fetch() requests logo info
 * JSON for the current game and picks the small or big image URL by screen size. Then fetchLogo
 * downloads that image into a temporary file, which is renamed to the final .png on success and
 * deleted on cancel or error. fetch() does nothing when the final file already exists or when the
 * platform is older than Ice Cream Sandwich.
 */
package qualeren.sharep.logo;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;

import qualeren.sharep.download.DownloadTask;
import qualeren.sharep.install.PathProvider;

import java.io.File;
import java.io.UnsupportedEncodingException;

import net.qualeren.sdk.DebugConfig;
import net.qualeren.sdk.PathHelper;
import net.qualeren.sdk.shareplus.SharePlus;

import org.json.JSONException;

public class LogoDownloader {
	
	private static final String TAG = LogoDownloader.class.getName();
	
	private Context context;
	private String baseUrl;
	private String statsBaseUrl;
	private String statsUrl;
	/**
	 * Holds the logo info result, set only when the info request returns code 0.
	 */
	private LogoInfoResult info;
	
	public LogoDownloader(Context ctx, String url) {
		context = ctx;
		baseUrl = url;
	}
	
	private void fetchLogo(final String url) {
		Log.d(TAG, "fetchLogo");
		DownloadTask task = new DownloadTask(new DownloadTask.DownloadCallback() {
			@Override
			public void onResult(int resultCode) {
				String tmpLogoPath = resolvePath(".tmp.png");
				String realLogoPath = resolvePath(".png");
				File tmpLogoFile = new File(tmpLogoPath);
				File realLogoFile = new File(realLogoPath);
				
				// 1: download finished; -1 / -2: download failed
				switch (resultCode) {
				case DownloadTask.RESULT_SUCCESS:
					// Renaming only after success keeps a partial download from ever appearing
					// under the final .png name, which fetch() tests in order to skip work.
					tmpLogoFile.renameTo(realLogoFile);	
					break;
				case DownloadTask.RESULT_CANCELLED:					
				case DownloadTask.RESULT_ERROR:
					tmpLogoFile.delete();
					break;
				default:
					break;
				}
			}

		}, null);
		
		task.execute(url, resolvePath(".tmp.png"));
	}
	
	public void fetch() {
		Log.d(TAG, "fetch");
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			return;
		}
		
		String fullPath = resolvePath(".png");
		
		// An existing final logo counts as already downloaded, so no request is made.
		if (new File(fullPath).exists()) {
			return;
		}
		
		LogoInfoTask task = new LogoInfoTask(new LogoInfoTask.OnResultListener() {

			@Override
			public void onResult(LogoInfoResult result) {
				// 0: logo info fetched
				switch (result.resultCode) {
				case 0:
					info = result;
					try {
						Point screenSize = SharePlus.getInstance().getScreenSize();
						// Taking the shorter side makes orientation irrelevant. For example,
						// 1920x1080 gives 1080, which is at least 540, so the "big" URL is used.
						int shortSide = screenSize.x>screenSize.y? screenSize.y:screenSize.x;
						
						String logoUrl;
						
						if (shortSide < 540) 
							logoUrl = result.data.getString("small");
						else 
							logoUrl = result.data.getString("big");
						
						fetchLogo(logoUrl);
						
					} catch (JSONException e) {
						if (DebugConfig.isDebug()) e.printStackTrace();
					}
					break;

				default:
					break;
				}
			}			
		});
		
		try {
			// buildUrl appends the path straight after baseUrl, so baseUrl needs its trailing
			// slash.
			String url = buildUrl();
			task.execute(url);
		} catch (UnsupportedEncodingException e) {
			if (DebugConfig.isDebug()) e.printStackTrace();
		}		
	}
	
	private String buildUrl() throws UnsupportedEncodingException {
		StringBuilder url = new StringBuilder();
		
		url.append(baseUrl);
		url.append("lieyou/photo/api/get_app_info_photo/");
		url.append(SharePlus.getInstance().getGameId());
		
		return url.toString();
	}
	
	private String resolvePath(String subPath) {
		return PathProvider.resolveCacheFile(context, PathHelper.bottomLogoPath(subPath));
	}

}
