/*
 * A Context for a separately loaded package. Its resources, assets, class loader, application
 * info, package name and package manager come from that package, while other calls fall through to
 * the wrapped host context. init must run first, because it sets hostContext, which
 * getSystemService, getTheme and startActivity use. withContext copies the package state onto
 * another host and rebuilds resources from the addon APK in the private directory. The theme is
 * built lazily from the current resources and cached.
 */
package net.qualeren.sdk;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PluginContext extends ContextThemeWrapper {
	private static final String TAG = PluginContext.class.getName();
	
	private PackageInfo packageInfo;

	private Resources resources;

	private ClassLoader classLoader;
	
	private Context hostContext;

	private Resources.Theme theme = null;
	
	private PackageManager packageManager;

	/**
	 * Leaves every field null, and getResources, getAssets and getApplicationInfo rely on init
	 * having run.
	 */
	public PluginContext() {
		packageInfo = null;
		resources = null;
		classLoader = null;
	}
	
	/**
	 * Copies the package info, resources, class loader and cached theme, but not the host context
	 * or package manager. The copy needs attachBaseContext, and getPackageManager rebuilds the
	 * wrapper when first called.
	 */
	public PluginContext(PluginContext context) {
		this.packageInfo = context.packageInfo;
		this.resources = context.resources;
		this.classLoader = context.classLoader;
		this.theme = context.theme;
	}
	
	public void init(Context hostContext, PackageInfo packageInfo, Resources resources, ClassLoader classLoader) {
		this.packageInfo = packageInfo;
		this.resources = resources;
		this.classLoader = classLoader;
		// attachBaseContext assigns hostContext, so it must run before the next line reads it.
		this.attachBaseContext(hostContext);
		this.packageManager = new PackageManagerWrapper(this.hostContext.getPackageManager(), this.packageInfo);
	}
	
	public PluginContext withContext(Context hostContext) {
		PluginContext newContext = new PluginContext(this);
		newContext.attachBaseContext(hostContext);
		// Resources are rebuilt against the new host from the addon APK path given by getDirPath,
		// instead of reusing the copied ones.
		newContext.resources = (new PluginLoader.ResourceLoader(hostContext, FileUtils.getDirPath(hostContext, PathHelper.addonFilePath(".apk"), Context.MODE_PRIVATE))).getResources();
		return newContext;
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
		hostContext = newBase;
	}
	
	@Override
	public Context getBaseContext() {
		return super.getBaseContext();
	}

	@Override
	public Context getApplicationContext() {
		return super.getApplicationContext();
	}
	
	@Override
	public ApplicationInfo getApplicationInfo() {
		return this.packageInfo.applicationInfo;
	}

	@Override
	public AssetManager getAssets() {
		return this.resources.getAssets();
	}

	@Override
	public ClassLoader getClassLoader() {
		return this.classLoader;
	}
	
	@Override
	public Resources getResources() {
		return this.resources;
	}

	@Override 
	public Object getSystemService(String name) {
		// The host's inflater is cloned onto this context, so inflated views resolve resources and
		// classes through the loaded package.
		if (name.equals(Context.LAYOUT_INFLATER_SERVICE)) {
			LayoutInflater inflater = (LayoutInflater)hostContext.getSystemService(name);
			return inflater.cloneInContext(this);
		}
		return super.getSystemService(name);
	}

	public static int resolveThemeId(int theme, int sdkVersion) {
		final int identifierTheme = Resources.getSystem().getIdentifier("Theme", "style", "android");
		final int identifierThemeHolo = Resources.getSystem().getIdentifier("Theme_Holo", "style", "android");
		final int identifierThemeDeviceDefault = Resources.getSystem().getIdentifier("Theme_DeviceDefault", "style", "android");
		return pickThemeId(theme, sdkVersion, identifierTheme, identifierThemeHolo, identifierThemeDeviceDefault);
	}

	/**
	 * A non-zero theme is returned unchanged. Otherwise the SDK level decides: below 11 gives
	 * Theme, 11 to 13 give Theme_Holo, and 14 and up give Theme_DeviceDefault. Theme 0 with
	 * sdkVersion 13 returns the Holo id.
	 */
	public static int pickThemeId(int theme, int sdkVersion, int identifierTheme, int identifierThemeHolo, int identifierThemeDeviceDefault) {
		int themeResId = 0;
		if (0 != theme) {
			themeResId = theme;
		} else {
			if (sdkVersion < Build.VERSION_CODES.HONEYCOMB) {
				themeResId = identifierTheme;
			} else if (sdkVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				themeResId = identifierThemeHolo;
			} else {
				themeResId = identifierThemeDeviceDefault;
			}
		}
		return themeResId;
	}

	@Override
	public Resources.Theme getTheme() {
		// Built once. On newer platforms the id comes from the host's getThemeResId, called by
		// reflection. If that call fails, themeId stays 0 and 0 is applied.
		if (theme == null) {
			int themeId = 0;
			try {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
					themeId = Resources.getSystem().getIdentifier("Theme", "style", "android");
				} else {
					Class<?> clazz = hostContext.getClass();
					Method method = clazz.getMethod("getThemeResId");
					themeId = (Integer) method.invoke(hostContext);
				}
			} catch (NoSuchMethodException ex) {
				ex.printStackTrace();
			} catch (IllegalAccessException ex) {
				ex.printStackTrace();
			} catch (IllegalArgumentException ex) {
				ex.printStackTrace();
			} catch (InvocationTargetException ex) {
				ex.printStackTrace();
			}
			theme = resources.newTheme();
			theme.applyStyle(themeId, true);
		}
		return theme;
	}

	@Override
	public String getPackageCodePath() {
		return super.getPackageCodePath();
	}

	@Override
	public String getPackageName() {
		// An uninitialised context reports an empty package name instead of throwing.
		if (null == packageInfo) {
			return "";
		}
		return packageInfo.packageName;
	}

	@Override
	public void startActivity(Intent intent) {
		// Activities are started through the host context, not this wrapper.
		hostContext.startActivity(intent);
	}
	
	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void startActivities(Intent[] intents, Bundle options) {
		hostContext.startActivities(intents, options);
	}

	@Override
	public PackageManager getPackageManager() {
		if (packageManager == null) packageManager = new PackageManagerWrapper(hostContext.getPackageManager(), packageInfo);
		return packageManager;
	}

}
