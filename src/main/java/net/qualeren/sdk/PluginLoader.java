/*
 * Loads code and resources from an APK or dex path at run time. load creates a DexClassLoader over
 * the path, with optimised output in the given directory and the given parent for delegation, and
 * then builds Resources for the same path with ResourceLoader. PluginContext.withContext also uses
 * ResourceLoader on its own. The no-argument constructor leaves every field null until load is
 * called.
 */
package net.qualeren.sdk;

import android.content.Context;
import android.content.res.Resources;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PluginLoader {
	
	private static final String TAG = PluginLoader.class.getName();
	
	private DexClassLoader classLoader;
	
	private Resources resources;
	
	private Context context;

	public PluginLoader() {
		this.context = null;
		this.classLoader = null;
		this.resources = null;
	}
	
	public PluginLoader(Context context, String dexPath, String optimizedDirectory, ClassLoader parent) {
		this.context = context;
		this.classLoader = null;
		this.resources = null;
		this.load(context, dexPath, optimizedDirectory, parent);
	}
	
	public void load(Context context, String dexPath, String optimizedDirectory, ClassLoader parent) {
		// A null library search path means no native libraries are looked up in the loaded
		// package.
		this.classLoader = new DexClassLoader(dexPath, optimizedDirectory, null, parent);
		this.resources = (new ResourceLoader(context, dexPath)).getResources();
	}
	
	public ClassLoader getClassLoader() {
		return this.classLoader;
	}
	
	public Resources getResources() {
		return this.resources;
	}
	
	public static class ResourceLoader {
		private Context context;
		
		private String apkPath;
		
		private Resources resources;
		
		public ResourceLoader(Context context, String apkPath) {
			this.context = context;
			this.apkPath = apkPath;
			this.resources = null;
			this.loadResources();
		}
		
		/**
		 * Creates an AssetManager by reflection and points it at apkPath through addAssetPath,
		 * which is found by searching the class hierarchy. It then wraps that manager in Resources
		 * that share the host's display metrics and configuration.
		 */
		public void loadResources() {
			Resources resources = null;
			Object assetManager = null;
			try {
				Class<?> assetManagerClass = Class.forName("android.content.res.AssetManager");
				assetManager = assetManagerClass.getConstructor().newInstance();
				Method addAssetPath = ReflectUtil.findMethod(assetManagerClass, "addAssetPath", String.class);
				addAssetPath.invoke(assetManager, this.apkPath);

				// A failure before this point leaves resources null, while a failure after it
				// keeps the host's resources.
				Resources superRes = this.context.getResources();
				// falls back to the host resources if the plugin resources cannot be built
				resources = superRes;
				Class<?>[] paramList = new Class<?>[3];
				paramList[0] = assetManager.getClass();
				paramList[1] = superRes.getDisplayMetrics().getClass();
				paramList[2] = superRes.getConfiguration().getClass();
				Constructor<Resources> resourcesConstructor = Resources.class.getConstructor(paramList);
				Object[] params = new Object[3];
				params[0] = assetManager;
				params[1] = superRes.getDisplayMetrics();
				params[2] = superRes.getConfiguration();
				resources = resourcesConstructor.newInstance(params);
			} catch (ClassNotFoundException ex) {
				ex.printStackTrace();
			} catch (NoSuchMethodException ex) {
				ex.printStackTrace();
			} catch (InstantiationException ex) {
				ex.printStackTrace();
			} catch (IllegalAccessException ex) {
				ex.printStackTrace();
			} catch (IllegalArgumentException ex) {
				ex.printStackTrace();
			} catch (InvocationTargetException ex) {
				ex.printStackTrace();
			}
			this.resources = resources;
		}

		public Resources getResources() {
			return this.resources;
		}
	}
}
