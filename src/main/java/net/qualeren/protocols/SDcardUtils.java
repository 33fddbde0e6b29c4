package net.qualeren.protocols;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class SDcardUtils {

	/**
	 * Absolute path of dir under the app's external files folder when external storage is mounted,
	 * else under its files folder. The folder is created when missing.
	 */
	public static String getRealDirPath(Context context, String dir) {
		File base = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			base = context.getExternalFilesDir(null);
		}
		if (null == base) {
			base = context.getFilesDir();
		}
		File target = new File(base, dir);
		if (!target.exists()) {
			target.mkdirs();
		}
		return target.getAbsolutePath();
	}
}
