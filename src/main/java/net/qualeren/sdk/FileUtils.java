/*
 * Static helpers that read and write files, streams and app assets, hash files, resolve relative
 * paths under the app's cache and private directories, and inspect APK archives through the
 * package manager. Read helpers signal failure by returning null or an empty string instead of
 * throwing, and print stack traces only when DebugConfig.isDebug() is true. The text and JSON
 * readers are layered: readJsonFile calls readTextFile, which calls readTextStream.
 * readPackageName combines these with PathHelper, trying a cached addon JSON first and a bundled
 * asset second.
 */
package net.qualeren.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.security.DigestInputStream;
import java.security.MessageDigest;

import org.json.JSONException;
import org.json.JSONObject;

public class FileUtils {
	private static final String LOG_TAG = FileUtils.class.getName();

	/**
	 * Opens the file and passes the stream to readStreamBytes, and try-with-resources closes it
	 * afterwards. A missing or unreadable file yields null.
	 */
	public static byte[] readFileBytes(String path) {
		File file = new File(path);
		try (FileInputStream fileInputStream = new FileInputStream(file)) {
			return readStreamBytes(fileInputStream);
		} catch (FileNotFoundException ex) {
			if (DebugConfig.isDebug())
				ex.printStackTrace();
		} catch (IOException ex) {
			if (DebugConfig.isDebug())
				ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Reads the stream to its end and returns every byte, or null on an I/O error. The stream is
	 * not closed here, so the caller owns it. An empty stream gives a zero-length array.
	 */
	public static byte[] readStreamBytes(InputStream inputStream) {
		// TODO: check inputStream not closed
		try {
			BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(8192);

			// Perform the copy manually, use a byte array as buffer
			byte[] buffer = new byte[4096];
			int count;

			while ((count = bufferedInputStream.read(buffer)) != -1) {
				byteArrayOutputStream.write(buffer, 0, count);
			}

			return byteArrayOutputStream.toByteArray();
		} catch (IOException ex) {
			if (DebugConfig.isDebug())
				ex.printStackTrace();
		}
		return null;
	}

	public static boolean fileExists(String filePath) {
		return new File(filePath).exists();
	}
	
	protected static final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();
	
	/**
	 * Each byte becomes two uppercase hex digits, high nibble first. Masking with 0xFF undoes sign
	 * extension, so byte -1 gives v = 255 and "FF", and byte 10 gives "0A".
	 */
	public static String toHexString(final byte[] bytes) {
		final char[] hexChars = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			final int v = bytes[i] & 0xFF;
			hexChars[i * 2] = HEX_CHARS[v >>> 4];
			hexChars[i * 2 + 1] = HEX_CHARS[v & 0x0F];
		}
		return new String(hexChars);
	}

	/**
	 * Returns the MD5 as 32 uppercase hex characters, or null if the algorithm is missing, the
	 * file cannot be opened or reading fails.
	 */
	public static String md5Of(String filePath) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			InputStream is = new FileInputStream(filePath);
			is = new DigestInputStream(is, md5);
			byte[] buffer = new byte[8192];
			while (is.read(buffer) != -1) {
			}
			is.close();
			String md5sum = toHexString(md5.digest());
			Log.d(LOG_TAG, String.format("%s, md5:%s", filePath, md5sum));
			return md5sum;
		} catch (Exception ex) {
			if (DebugConfig.isDebug())
				ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Copies until read returns zero or less, then closes the output but leaves the input open.
	 * Returns false on the first I/O error.
	 */
	public static boolean copyStream(InputStream inputStream, OutputStream outputStream) {
		byte[] buf = new byte[4096];
		try {
			int n = 0;
			while ((n = inputStream.read(buf)) > 0) {
				outputStream.write(buf, 0, n);
			}
			outputStream.close();
		} catch (IOException ex) {
			if (DebugConfig.isDebug())
				ex.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * Maps a slash-separated relative path onto the cache directory, nesting one File per element.
	 * Runs of slashes count as one, so "shareplus//addon.json" gives
	 * <cacheDir>/shareplus/addon.json. No directories are created.
	 */
	public static String getCacheSubdir(Context context, String path) {
		String[] subdir = path.split("/+");
		File outfile = null;
		File subdirfile = context.getCacheDir();
		for (int i = 0; i < subdir.length; i++) {
			subdirfile = new File(subdirfile, subdir[i]);
		}
		outfile = subdirfile;

		if (outfile != null)
			return outfile.getAbsolutePath();
		return null;
	}
	
	/**
	 * The first element names a directory from Context.getDir with the given mode, which the
	 * platform creates with an "app_" prefix. Later elements nest below it, so
	 * "shareplus/addon.apk" gives <data dir>/app_shareplus/addon.apk.
	 */
	public static String getDirPath(Context context, String path, int mode) {
		String[] subdir = path.split("/+");
		File outfile = null;
		for (int i = 0; i < subdir.length; i++) {
			if (outfile == null) {
				outfile = context.getDir(subdir[i], mode);
			} else {
				outfile = new File(outfile, subdir[i]);
			}
		}

		if (outfile != null)
			return outfile.getAbsolutePath();
		return null;
	}

	public static JSONObject readJsonFile(String filePath) {
		String sourceString = readTextFile(filePath);
		// readTextFile returns "" for a missing or unopenable file, and that is the case caught
		// here. Malformed JSON is caught below and also yields null.
		if (sourceString.equals("")) {
			if (DebugConfig.isDebug())
				Log.w(LOG_TAG, "loadStringFromFile error: " + filePath);
			return null;
		}

		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(sourceString);
		} catch (JSONException ex) {
			if (DebugConfig.isDebug())
				ex.printStackTrace();
		}

		return jsonObject;
	}

	public static JSONObject readJsonStream(InputStream inputStream) {
		String jsonString = readTextStream(inputStream);
		if (jsonString == null) {
			return null;
		}

		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(jsonString);
		} catch (JSONException ex) {
			if (DebugConfig.isDebug())
				ex.printStackTrace();
		}

		return jsonObject;
	}

	/**
	 * Returns "" rather than null when the file is absent or cannot be opened.
	 */
	public static String readTextFile(final String filePath) {
		File file = new File(filePath);
		if (!file.exists()) {
			if (DebugConfig.isDebug())
				Log.w(LOG_TAG, filePath + " not exists");
			return "";
		}
		try {
			InputStream inputStream = new FileInputStream(file);
			return readTextStream(inputStream);
		} catch (FileNotFoundException ex) {
			if (DebugConfig.isDebug())
				ex.printStackTrace();
		}
		return "";
	}

	/**
	 * Reads line by line in the platform default charset, so every line ending, including the
	 * last, comes back as "\n". For example, "a\r\nb" yields "a\nb\n". On an I/O error the text
	 * read so far is returned. The stream is closed on normal completion.
	 */
	public static String readTextStream(final InputStream inputStream) {
		StringBuilder sourceBuilder = new StringBuilder();
		try {
			BufferedReader inputStreamReader = new BufferedReader(new InputStreamReader(inputStream));
			String line;
			while ((line = inputStreamReader.readLine()) != null) {
				sourceBuilder.append(line);
				sourceBuilder.append("\n");
			}

			inputStreamReader.close();
		} catch (FileNotFoundException ex) {
			if (DebugConfig.isDebug())
				ex.printStackTrace();
		} catch (IOException ex) {
			if (DebugConfig.isDebug())
				ex.printStackTrace();
		}
		return sourceBuilder.toString();
	}

	/**
	 * Overwrites any existing content, using the platform default charset. Errors are swallowed.
	 */
	public static void writeTextFile(final String text, final String filePath) {
		try (BufferedWriter outputStreamWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(new File(filePath))))) {
			outputStreamWriter.write(text);
		} catch (FileNotFoundException ex) {
			if (DebugConfig.isDebug())
				ex.printStackTrace();
		} catch (IOException ex) {
			if (DebugConfig.isDebug())
				ex.printStackTrace();
		}
	}

	/**
	 * Probes for an asset by opening it and closing it at once. A null manager or an empty path
	 * returns false without touching assets.
	 */
	public static boolean assetExists(AssetManager assetManager, String assetPath) {
		if (null == assetManager || assetPath.equals("")) {
			return false;
		}
		InputStream inputStream = null;
		try {
			inputStream = assetManager.open(assetPath);
			inputStream.close();
		} catch (IOException ex) {
			if (DebugConfig.isDebug())
				ex.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * Returns the "package" value from the cached shareplus/addon.json. If that file is absent or
	 * unparsable, it reads the bundled asset recnow/addon.json instead. Returns "" if neither
	 * source supplies the key.
	 */
	public static String readPackageName(Context context) {
		String packageName = "";
		JSONObject jsonObject = null;

		final String addonPath = getCacheSubdir(context, PathHelper.addonPath(".json"));
		if (FileUtils.fileExists(addonPath)) {
			jsonObject = FileUtils.readJsonFile(addonPath);
		}

		if (jsonObject == null) {
			final String recnowAddonPath = PathHelper.recnowAddonPath(".json");
			if (FileUtils.assetExists(context.getAssets(), recnowAddonPath)) {
				try {
					jsonObject = FileUtils.readJsonStream(context.getAssets().open(recnowAddonPath));
				} catch (IOException ex) {
					if (DebugConfig.isDebug())
						ex.printStackTrace();
				}
			}
		}

		if (jsonObject != null) {
			try {
				packageName = jsonObject.getString("package");
			} catch (JSONException ex) {
				if (DebugConfig.isDebug())
					ex.printStackTrace();
			}
		}

		return packageName;
	}
	
	/**
	 * True when the package manager can parse the archive with the same flags getApkPackageInfo
	 * uses. A null PackageInfo means the archive could not be read.
	 */
	public static boolean checkIntegrity(Context context, String addonApkPath) {
		Log.d(LOG_TAG, "checkIntegrity:" + addonApkPath);
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo = packageManager.getPackageArchiveInfo(addonApkPath, 16576);
		return packageInfo != null;
	}
	
	public static PackageInfo getApkPackageInfo(Context context, String apkPath) {
		PackageManager packageManager = context.getPackageManager();
		return packageManager.getPackageArchiveInfo(apkPath, 16576);
	}
	
	/**
	 * Removes the file if it exists. Whether the deletion succeeded is not reported.
	 */
	public static void deleteFile(Context context, String filePath) {
		File file = new File(filePath);
		if (file.exists()) {
			file.delete();
		}
	}
}
