package net.qualeren.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Finds, installs and loads the add-on APK. The add-on the updater downloaded into the cache comes
 * first, then the one the game ships in its assets. It is installed into the private shareplus
 * folder only when it differs from the one installed before.
 */
public class AddonManager {
	private static final String TAG = AddonManager.class.getName();

	private Context context;
	private ClassLoader parent;
	private PluginContext pluginContext;
	private boolean newVersion = false;

	public AddonManager(Context context, ClassLoader parent) {
		this.context = context;
		this.parent = parent;
	}

	/**
	 * Installs the add-on when a new one is found, then loads the installed one. Leaves the add-on
	 * context null when there is nothing to load.
	 */
	public void prepare() {
		String installedPath = FileUtils.getDirPath(context, PathHelper.addonFilePath(".apk"), Context.MODE_PRIVATE);
		String tmpPath = installedPath + ".tmp";
		String sourcePath = findSource(tmpPath);
		if (sourcePath != null) {
			install(sourcePath, installedPath);
		}
		FileUtils.deleteFile(context, tmpPath);
		load(installedPath);
	}

	public PluginContext getAddonContext() {
		return pluginContext;
	}

	/**
	 * True when this load installed an add-on other than the one installed before.
	 */
	public boolean isNewVersion() {
		return newVersion;
	}

	/**
	 * The add-on's asset files overwrite the installed copies only when the add-on is new.
	 */
	public boolean shouldCombine() {
		return newVersion;
	}

	public void release() {
		if (pluginContext != null) {
			SharedObjects.objects.remove(pluginContext);
			pluginContext = null;
		}
	}

	/**
	 * The downloaded add-on in the cache, else a copy of the one in the game's assets at tmpPath.
	 * Null when neither passes the integrity check for the package its json names.
	 */
	private String findSource(String tmpPath) {
		String packageName = FileUtils.readPackageName(context);
		String cachePath = FileUtils.getCacheSubdir(context, PathHelper.addonPath(".apk"));
		if (FileUtils.fileExists(cachePath) && isAddon(cachePath, packageName)) {
			Log.d(TAG, "add-on found in cache: " + cachePath);
			return cachePath;
		}
		String assetPath = PathHelper.recnowAddonPath(".apk");
		if (FileUtils.assetExists(context.getAssets(), assetPath)) {
			try {
				InputStream is = context.getAssets().open(assetPath);
				new File(tmpPath).getParentFile().mkdirs();
				FileUtils.copyStream(is, new FileOutputStream(tmpPath));
				is.close();
				if (isAddon(tmpPath, packageName)) {
					Log.d(TAG, "add-on found in assets: " + assetPath);
					return tmpPath;
				}
			} catch (IOException ex) {
				if (DebugConfig.isDebug())
					ex.printStackTrace();
			}
		}
		Log.e(TAG, "no add-on found");
		return null;
	}

	/**
	 * The integrity check (FileUtils.checkIntegrity asks for this same package info) and the
	 * package name, from one reading of the archive.
	 */
	private boolean isAddon(String apkPath, String packageName) {
		PackageInfo info = FileUtils.getApkPackageInfo(context, apkPath);
		if (info == null) {
			Log.e(TAG, "add-on integrity check failed: " + apkPath);
			return false;
		}
		return packageName.equals(info.packageName);
	}

	private void install(String sourcePath, String installedPath) {
		String sourceMd5 = FileUtils.md5Of(sourcePath);
		String installedMd5 = FileUtils.fileExists(installedPath) ? FileUtils.md5Of(installedPath) : null;
		if (sourceMd5 != null && sourceMd5.equals(installedMd5)) {
			Log.d(TAG, "add-on already installed: " + installedPath);
		} else {
			// written beside it and renamed over it, so a loaded add-on's file is never rewritten
			String newPath = installedPath + ".new";
			try {
				InputStream is = new FileInputStream(sourcePath);
				newVersion = FileUtils.copyStream(is, new FileOutputStream(newPath))
						&& new File(newPath).renameTo(new File(installedPath));
				is.close();
				Log.d(TAG, "add-on installed: " + installedPath + ", md5:" + sourceMd5);
			} catch (IOException ex) {
				if (DebugConfig.isDebug())
					ex.printStackTrace();
			}
		}
	}

	private void load(String installedPath) {
		PackageInfo info = FileUtils.fileExists(installedPath) ? FileUtils.getApkPackageInfo(context, installedPath) : null;
		if (info == null) {
			Log.e(TAG, "no add-on installed");
			return;
		}
		String dexDir = FileUtils.getDirPath(context, PathHelper.dexDirPath(), Context.MODE_PRIVATE);
		new File(dexDir).mkdirs();
		PluginLoader loader = new PluginLoader(context, installedPath, dexDir, parent);
		PluginContext addonContext = new PluginContext();
		addonContext.init(context, info, loader.getResources(), loader.getClassLoader());
		pluginContext = addonContext;
		Log.d(TAG, "add-on loaded: " + info.packageName + " version " + info.versionCode
				+ (newVersion ? " (new)" : ""));
	}
}
