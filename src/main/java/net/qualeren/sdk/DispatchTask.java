/*
 * Prepares an add-on off the main thread: runTask makes the loader prepare its context, registers
 * that context in SharedObjects.objects for ActivityDelegate to search later, creates the add-on's
 * dispatcher object and installs assets. onPostExecute then passes the context and dispatcher to
 * the callback on the main thread.
 */
package net.qualeren.sdk;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;

import qualeren.sharep.install.AssetInstaller;

public class DispatchTask extends AsyncTask<String, Integer, Integer> {

	private static final String logTag = DispatchTask.class.getName();
	private AddonManager loader;
	private ResultCallback callback;
	private Context pluginContext;
	private Context hostContext;
	/**
	 * Cached by loadDispatcher, so repeated calls reuse one instance.
	 */
	private Object dispatcher;

	public static final int RESULT_OK = 0;
	public static final int RESULT_FAILED = -1;

	public interface ResultCallback {
		public void onResult(int resultCode, Context context, Object obj);
	}

	public DispatchTask(AddonManager loader, ResultCallback callback,
			Context hostContext) {
		this.loader = loader;
		this.callback = callback;
		this.hostContext = hostContext;
	}

	/**
	 * Creates net.qualeren.addon.Dispatcher only once, with the plugin class loader. A missing
	 * class is skipped silently and leaves dispatcher null. pluginContext must already be set,
	 * which runTask does first.
	 */
	protected Object loadDispatcher() {
		if (dispatcher == null) {
			try {
				Class<?> clazz = pluginContext.getClassLoader().loadClass(
						"net.qualeren.addon.Dispatcher");
				dispatcher = clazz.getConstructor().newInstance();
			} catch (ClassNotFoundException e) {
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			}

		}

		return dispatcher;
	}

	protected void deliverResult(Integer result) {
		if (null != callback) {
			// RESULT_OK is always reported whatever the result was, and the context or dispatcher
			// handed over may be null.
			callback.onResult(RESULT_OK, pluginContext, dispatcher);
		}
	}

	protected Integer runTask(String... params) {
		Log.d(logTag, "doInBackground begin");
		loader.prepare();
		pluginContext = loader.getAddonContext();
		if (pluginContext != null) {
			// Registering the context here is what lets ActivityDelegate.onCreate find plugin
			// activity classes later.
			SharedObjects.objects.add(pluginContext);
		}

		dispatcher = loadDispatcher();

		boolean combine = loader.shouldCombine();
		// Runs even when no add-on context was obtained, in which case pluginContext is passed as
		// null.
		AssetInstaller.install(hostContext, pluginContext, combine);

		Log.d(logTag, "doInBackground done");
		return RESULT_OK;
	}

	@Override
	protected void onPostExecute(Integer result) {
		deliverResult(result);
	}

	@Override
	protected Integer doInBackground(String... params) {
		return runTask(params);
	}
}
