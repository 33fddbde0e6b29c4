/*
 * Copies the app's package name and version code and the device's OS release, model and maker into
 * static strings when init is called with a context; before that each one holds an empty string.
 * If the package lookup fails, versionCode keeps its previous value.
 */
package qualeren.sharep.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import net.qualeren.sdk.DebugConfig;

/**
 * What the SDK's services are told about the app and the device.
 */
public class AppConfig {
	public static String packageName = "";
	public static String osVersion = "";
	public static String deviceModel = "";
	public static String manufacturer = "";
	public static String versionCode = "";

	public static void init(Context context) {
		packageName = context.getPackageName();
		osVersion = Build.VERSION.RELEASE;
		deviceModel = Build.MODEL;
		manufacturer = Build.MANUFACTURER;
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
			versionCode = String.valueOf(info.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			if (DebugConfig.isDebug()) e.printStackTrace();
		}
	}
}
