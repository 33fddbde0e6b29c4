/*
 * Copies a fixed list of files from the assets/shareplus folder into the shareplus directory under
 * the app's files dir. Paths come from the first context and assets from the second, so the two
 * may belong to different packages. Devices older than Gingerbread get only an error log.
 */
package qualeren.sharep.install;

import android.content.Context;
import android.os.Build;
import android.util.Log;

public class AssetInstaller {
	
	private static final String TAG = AssetInstaller.class.getName();
	
	/**
	 * 安装assets/shareplus下的指定文件，并赋权限
	 */
	public static void install(Context context, Context currentContext) {
		// Defaults to overwriting files that already exist.
		install(context, currentContext, true);
	}
	
	public static void install(Context context, Context currentContext, boolean overlayed) {
		if( Build.VERSION.SDK_INT<Build.VERSION_CODES.GINGERBREAD ){
			Log.e(TAG, "android version: "+Build.VERSION.SDK_INT+" not supported");
			return;
		}
		PathProvider pathProvider = new PathProvider(context);
        AssetCopier copier = new AssetCopier(currentContext.getAssets());
        Log.d(TAG, "overlay = "+overlayed);
        String[] files = {
        		         "qtfs", "libmediaplus.so", "libmediaplus21.so", 
        		         "libscreenrecord_21.so", "libscreenrecord_22.so", 
        		         "libomxcodec19Plus.so", "libomxcodec15Plus.so", 
        		         "top_logo.png", "bottom_logo.png", "libomxcodec.so", 
        		         "libformat.so", "conv_paidashi", "whitelist2.json" 
        		         };
        String assetDir = "shareplus";
        
        for (String file : files) {
        	// Each destination is filesDir/shareplus/<name>; getSharePath creates that folder if
        	// it is missing.
        	copier.copyAsset(assetDir + "/" + file, pathProvider.getSharePath()
        			+ "/" + file, overlayed);
		}
	}
}
