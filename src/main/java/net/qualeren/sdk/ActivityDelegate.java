/*
 * Runs a plugin Activity inside a host ContainerActivity: the container forwards its lifecycle,
 * input, menu and window callbacks here, and each one is passed on to the plugin activity loaded
 * by onCreate. When the plugin's own code calls back into the container's super implementation,
 * isReentrant sees the same delegate method deeper on the stack and routes that call to the host's
 * super_ method instead, so the two do not recurse forever. prepareIntent retargets outgoing
 * activity intents at ContainerActivity so that started plugin activities are hosted the same way.
 * State is kept per container instance: the plugin activity, its context, the result callback id
 * and two view-creation toggles.
 */
package net.qualeren.sdk;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import net.qualeren.sdk.listener.DispatchListener;

public class ActivityDelegate {
	/**
	 * Used only as the log tag in prepareIntent.
	 */
	private static String containerClassName = ContainerActivity.class
			.getName();
	private ContainerActivity container; // host activity instance;
	private Activity proxiedActivity; // plugin activity instance
	private PluginContext pluginContext; // Context of plugin
	/**
	 * Read from the "__callback_id__" extra in onCreate and used as the key for CallbackRegistry
	 * in dispatchResult; it stays 0 when the extra is absent.
	 */
	private long callbackId;

	/**
	 * Index 0 tracks the three-argument onCreateView and index 1 the four-argument one; each flag
	 * is flipped on every call so that a plugin's call back into the container can be told apart
	 * from a fresh inflation.
	 */
	private boolean[] viewCreatingFlags = new boolean[2];

	/**
	 * Create a delegate for the host activity.
	 * 
	 * @param outerActivity
	 *            host activity
	 */
	public ActivityDelegate(ContainerActivity outerActivity) {
		this.container = outerActivity;
	}

	/**
	 * Whether the method that called this one is already further up the
	 * stack, i.e. the plugin activity has called back into the host's super
	 * implementation. Always false while there is no plugin activity.
	 * 
	 * @return true when the call is reentrant
	 */
	protected boolean isReentrant() {
		if (proxiedActivity == null) {
			return false;
		}
		try {
			StackTraceElement[] traces = Thread.currentThread()
					.getStackTrace();
			// the method that called isReentrant
			StackTraceElement caller = traces[3];
			// Frames are matched by class plus method name only, without parameter types, so two
			// overloads such as onCreateDialog(int) and onCreateDialog(int, Bundle) count as the
			// same method.
			String callerClassName = caller.getClassName() + '.'
					+ caller.getMethodName();

			// Example: ContainerActivity.onPause calls ActivityDelegate.onPause, which calls the
			// plugin's onPause; if that chain leads back into ActivityDelegate.onPause, the older
			// ActivityDelegate.onPause frame is found here and the call is reentrant.
			for (int i = 4; i < traces.length; i++) {
				StackTraceElement trace = traces[i];
				String className = trace.getClassName() + '.'
						+ trace.getMethodName();

				if (callerClassName.equals(className)) {
					return true;
				}
			}

			return false;
		} catch (Exception e) {
			// Any failure here, such as a stack shorter than four frames, makes the call count as
			// not reentrant.
			return false;
		}
	}

	/**
	 * See {@link #onCreateView(View, String, Context, AttributeSet)}.
	 * 
	 * @param position
	 *            The index of {@link #viewCreatingFlags}.
	 * @return Whether plugin activity is creating view.
	 */
	protected boolean isCreatingView(int position) {
		return viewCreatingFlags[position];
	}

	/**
	 * Hands the result to the listener registered under callbackId, if there is one; with no
	 * listener the bundle is dropped.
	 */
	public void dispatchResult(Bundle bundle) {
		DispatchListener listener = CallbackRegistry.take(callbackId);
		if (listener != null) {
			listener.onResult(bundle);
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		// The reentrant branch runs when the plugin's onCreate calls back into the container's
		// super onCreate. At that point the window flags passed in the launch intent are applied,
		// the host's real onCreate runs and the title bar is turned off.
		if (isReentrant()) {
			Bundle hostBundle = container.getIntent().getExtras();

			// getInt returns 0 for a missing key, so the flags are set only when both extras were
			// given and are positive. For example, flag 1024 with mask 1024 calls setFlags(1024,
			// 1024), while a mask of 0 skips the call.
			int flag = hostBundle.getInt("window_flag");
			int mask = hostBundle.getInt("window_mask");
			if (flag > 0 && mask > 0) {
				container.getWindow().setFlags(flag, mask);
			}
			// Each entry is OR-ed into the window flags separately with addFlags, with no mask;
			// prepareIntent does not forward this array.
			int[] flagArray = hostBundle.getIntArray("window_flag_array");
			if (flagArray != null) {
				for (int i = 0; i < flagArray.length; i++) {
					container.getWindow().addFlags(flagArray[i]);
				}
			}

			container.super_onCreate(savedInstanceState);
			container.requestWindowFeature(Window.FEATURE_NO_TITLE);
			return;
		}

		// The target class name and the callback id are the extras that prepareIntent and the code
		// that launched the container put into the intent.
		Intent data = container.getIntent();
		String activityClass = data.getExtras().getString(
				"__target_activity_class__");
		callbackId = data.getLongExtra("__callback_id__", 0);

		PluginContext plugin = null;
		// The list is cast without a type check. DispatchTask.runTask adds each add-on context to
		// it, and the first context whose class loader can resolve the class is used.
		List<PluginContext> objs = (List<PluginContext>) (List) SharedObjects.objects;
		for (PluginContext context : objs) {
			try {
				// loadClass throws when the class is missing rather than returning null, so the
				// null check never decides anything; the catch below moves the search on to the
				// next context.
				Class<?> clazz = context.getClassLoader().loadClass(
						activityClass);
				if (clazz != null) {
					plugin = context;
					break;
				}
			} catch (ClassNotFoundException e) {
				// ignore
			}
		}

		// The host's super onCreate still has to run before finish, because Android rejects an
		// Activity whose onCreate does not call through to super.
		if (plugin == null) {
			container.super_onCreate(savedInstanceState);
			container.finish();
			return;
		}

		// The plugin's context is rebound to this container, and that rebound context supplies
		// both the class loader and the context handed to the plugin activity.
		pluginContext = plugin.withContext(container);
		try {
			// The plugin activity class must have a public no-argument constructor, since it is
			// created directly rather than by the framework.
			proxiedActivity = (Activity) pluginContext.getClassLoader()
					.loadClass(activityClass).getConstructor().newInstance();

			if (proxiedActivity != null) {
				// setContainerActivity must exist with exactly (Context, Activity) parameters. It
				// runs before onCreate so that the plugin has its context and host activity before
				// any of its own lifecycle code runs.
				Method setActivity = ReflectUtil.findMethod(
						proxiedActivity.getClass(), "setContainerActivity",
						Context.class, Activity.class);
				setActivity.invoke(proxiedActivity, pluginContext, container);

				Method method = ReflectUtil.findMethod(
						proxiedActivity.getClass(), "onCreate", Bundle.class);
				// onCreate is protected in Activity and this class is neither a subclass of
				// Activity nor in its package, so the call has to go through reflection with
				// access turned on. The other protected callbacks below use the same pattern.
				method.setAccessible(true);
				method.invoke(proxiedActivity, savedInstanceState);
			}

		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
		// An add-on activity that could not be made is treated as a missing one.
		if (proxiedActivity == null) {
			// This covers only failures before the instance was assigned. If the object was built
			// but setContainerActivity or onCreate then failed, proxiedActivity stays set and the
			// container keeps running.
			container.super_onCreate(savedInstanceState);
			container.finish();
		}
	}

	protected void onDestroy() {
		if (isReentrant()) {
			container.super_onDestroy();
			return;
		}
		// With no plugin activity (onCreate finished the container), destruction goes straight to
		// the host.
		if (proxiedActivity == null) {
			container.super_onDestroy();
			return;
		}

		try {
			// An exception thrown inside the plugin's onDestroy arrives wrapped in
			// InvocationTargetException and is ignored without logging, as are lookup failures;
			// the reflective methods below handle errors the same way.
			Method method = ReflectUtil.findMethod(proxiedActivity.getClass(),
					"onDestroy");
			method.setAccessible(true);
			method.invoke(proxiedActivity);
		} catch (IllegalAccessException e) {
		} catch (IllegalArgumentException e) {
		} catch (InvocationTargetException e) {
		} catch (NoSuchMethodException e) {
		}
	}

	/**
	 * Always served by the host's implementation, never by the plugin.
	 */
	public Object getSystemService(String name) {
		return container.super_getSystemService(name);
	}

	private Intent prepareIntent(Intent dest) {
		try {
			// Only intents that carry the boolean extra "sdk_activity" set to true are retargeted;
			// all others pass through untouched.
			if (!dest.getBooleanExtra("sdk_activity", false)) {
				return dest;
			}

			String className = dest.getComponent().getClassName();
			String packageName = dest.getComponent().getPackageName();
			// An intent that already names ContainerActivity is left alone, so an intent prepared
			// once is not wrapped a second time.
			if (className.equals(ContainerActivity.class.getName())) {
				return dest;
			}
			Log.d(containerClassName,
					String.format("bingo, className:%s", className));

			// The real target becomes the "__target_activity_class__" extra, which the new
			// container's onCreate reads to find and load the plugin class.
			dest.setClass(container, ContainerActivity.class);
			dest.putExtra("__target_activity_class__", className);
			Log.d(containerClassName,
					String.format("startActivity, className:%s", className));

			// Window flag and mask are passed on only when both are positive, so the new container
			// applies the same window flags in its reentrant onCreate.
			Bundle hostBundle = container.getIntent().getExtras();

			int flag = hostBundle.getInt("window_flag");
			int mask = hostBundle.getInt("window_mask");
			if (flag > 0 && mask > 0) {
				dest.putExtra("window_flag", flag);
				dest.putExtra("window_mask", mask);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// If an exception occurred, for example because the intent has no component, the intent is
		// still returned and may already have been retargeted at ContainerActivity.
		return dest;
	}

	public void startActivity(Intent intent) {
		// All four start methods put the intent through prepareIntent before calling the host's
		// super method, so plugin code that starts a flagged activity lands in a new container.
		intent = prepareIntent(intent);
		container.super_startActivity(intent);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void startActivity(Intent intent, Bundle options) {
		intent = prepareIntent(intent);
		container.super_startActivity(intent, options);
	}

	public void startActivityForResult(Intent intent, int requestCode) {
		intent = prepareIntent(intent);
		container.super_startActivityForResult(intent, requestCode);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void startActivityForResult(Intent intent, int requestCode,
			Bundle options) {
		intent = prepareIntent(intent);
		container.super_startActivityForResult(intent, requestCode, options);
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Expects proxiedActivity to be set, which onCreate makes sure of or else finishes the
		// container; onDestroy is the only lifecycle method here that checks for null itself.
		if (isReentrant()) {
			container.super_onActivityResult(requestCode, resultCode, data);
			return;
		}

		try {
			Method method = ReflectUtil.findMethod(proxiedActivity.getClass(),
					"onActivityResult", int.class, int.class, Intent.class);
			method.setAccessible(true);
			method.invoke(proxiedActivity, requestCode, resultCode, data);
		} catch (IllegalAccessException e) {
		} catch (IllegalArgumentException e) {
		} catch (InvocationTargetException e) {
		} catch (NoSuchMethodException e) {
		}

	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void onApplyThemeResource(Resources.Theme theme, int resId,
			boolean first) {
		// Theme application always runs in the host, even before onCreate has created any plugin
		// activity.
		container.super_onApplyThemeResource(theme, resId, first);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onAttachFragment(Fragment fragment) {
		if (isReentrant()) {
			container.super_onAttachFragment(fragment);
			return;
		}
		// Public Activity callbacks like this one are called directly on the plugin instance, and
		// only the protected ones need reflection.
		proxiedActivity.onAttachFragment(fragment);
	}

	public void onAttachedToWindow() {
		if (isReentrant()) {
			container.super_onAttachedToWindow();
			return;
		}
		proxiedActivity.onAttachedToWindow();
	}

	public void onBackPressed() {
		if (isReentrant()) {
			container.super_onBackPressed();
			return;
		}
		proxiedActivity.onBackPressed();
	}

	protected void onChildTitleChanged(Activity childActivity,
			CharSequence title) {
		if (isReentrant()) {
			container.super_onChildTitleChanged(childActivity, title);
			return;
		}
		try {
			Method method = ReflectUtil.findMethod(proxiedActivity.getClass(),
					"onChildTitleChanged", Activity.class, CharSequence.class);
			method.setAccessible(true);
			method.invoke(proxiedActivity, childActivity, title);
		} catch (IllegalAccessException e) {
		} catch (IllegalArgumentException e) {
		} catch (InvocationTargetException e) {
		} catch (NoSuchMethodException e) {
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		if (isReentrant()) {
			container.super_onConfigurationChanged(newConfig);
			return;
		}
		proxiedActivity.onConfigurationChanged(newConfig);
	}

	public void onContentChanged() {
		if (isReentrant()) {
			container.super_onContentChanged();
			return;
		}
		proxiedActivity.onContentChanged();
	}

	public boolean onContextItemSelected(MenuItem item) {
		if (isReentrant()) {
			return container.super_onContextItemSelected(item);
		}
		return proxiedActivity.onContextItemSelected(item);
	}

	public void onContextMenuClosed(Menu menu) {
		if (isReentrant()) {
			container.super_onContextMenuClosed(menu);
			return;
		}
		proxiedActivity.onContextMenuClosed(menu);
	}

	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		if (isReentrant()) {
			container.super_onCreateContextMenu(menu, v, menuInfo);
			return;
		}
		proxiedActivity.onCreateContextMenu(menu, v, menuInfo);
	}

	public CharSequence onCreateDescription() {
		if (isReentrant()) {
			return container.super_onCreateDescription();
		}
		return proxiedActivity.onCreateDescription();
	}

	public Resources getResources() {
		// Resources always come from the host's super implementation.
		return container.super_getResources();
	}

	@Deprecated
	protected Dialog onCreateDialog(int id, Bundle args) {
		if (isReentrant()) {
			return container.super_onCreateDialog(id, args);
		}
		// Stays null, and is returned as null, when the plugin's method cannot be found or throws.
		Dialog dialog = null;
		try {
			Method method = ReflectUtil.findMethod(proxiedActivity.getClass(),
					"onCreateDialog", int.class, Bundle.class);
			method.setAccessible(true);
			dialog = (Dialog) method.invoke(proxiedActivity, id, args);
		} catch (IllegalAccessException e) {
		} catch (IllegalArgumentException e) {
		} catch (InvocationTargetException e) {
		} catch (NoSuchMethodException e) {
		}
		return dialog;
	}

	@Deprecated
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	protected Dialog onCreateDialog(int id) {
		if (isReentrant()) {
			// Both onCreateDialog overloads share a name, so isReentrant treats a call to either
			// one as reentrant while the other is still on the stack.
			return container.super_onCreateDialog(id);
		}
		Dialog dialog = null;
		try {
			Method method = ReflectUtil.findMethod(proxiedActivity.getClass(),
					"onCreateDialog", int.class);
			method.setAccessible(true);
			dialog = (Dialog) method.invoke(proxiedActivity, id);
		} catch (IllegalAccessException e) {
		} catch (IllegalArgumentException e) {
		} catch (InvocationTargetException e) {
		} catch (NoSuchMethodException e) {
		}
		return dialog;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void onCreateNavigateUpTaskStack(TaskStackBuilder builder) {
		if (isReentrant()) {
			container.super_onCreateNavigateUpTaskStack(builder);
			return;
		}
		proxiedActivity.onCreateNavigateUpTaskStack(builder);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		if (isReentrant()) {
			return container.super_onCreateOptionsMenu(menu);
		}
		return proxiedActivity.onCreateOptionsMenu(menu);
	}

	public boolean onCreatePanelMenu(int featureId, Menu menu) {
		if (isReentrant()) {
			return container.super_onCreatePanelMenu(featureId, menu);
		}
		return proxiedActivity.onCreatePanelMenu(featureId, menu);
	}

	public View onCreatePanelView(int featureId) {
		if (isReentrant()) {
			return container.super_onCreatePanelView(featureId);
		}
		return proxiedActivity.onCreatePanelView(featureId);
	}

	public boolean onCreateThumbnail(Bitmap outBitmap, Canvas canvas) {
		if (isReentrant()) {
			return container.super_onCreateThumbnail(outBitmap, canvas);
		}
		return proxiedActivity.onCreateThumbnail(outBitmap, canvas);
	}

	/**
	 * Views the window inflates while there is no plugin activity (the container found none) are
	 * created by the host.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		// Toggle trace: on the first inflation the flag is false, so it is set to true and the
		// plugin creates the view; if the plugin then calls back here, the flag is true, so it is
		// cleared and the host's super creates the view. A plugin that returns without calling
		// back leaves the flag true, so the next inflation goes to the host and clears it again.
		if (isCreatingView(0) || proxiedActivity == null) {
			viewCreatingFlags[0] = false;
			return container.super_onCreateView(name, context, attrs);
		}
		viewCreatingFlags[0] = true;
		return proxiedActivity.onCreateView(name, context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	public View onCreateView(View parent, String name, Context context,
			AttributeSet attrs) {
		// Same toggle as the three-argument version, kept in slot 1 so that the two overloads do
		// not clear each other's state.
		if (isCreatingView(1) || proxiedActivity == null) {
			viewCreatingFlags[1] = false;
			return container.super_onCreateView(parent, name, context,
					attrs);
		}
		viewCreatingFlags[1] = true;
		return proxiedActivity.onCreateView(parent, name, context, attrs);
	}

	public void onDetachedFromWindow() {
		if (isReentrant()) {
			container.super_onDetachedFromWindow();
			return;
		}

		// Like most forwarding methods here, this one depends on the plugin activity having been
		// created in onCreate.
		proxiedActivity.onDetachedFromWindow();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	public boolean onGenericMotionEvent(MotionEvent event) {
		if (isReentrant()) {
			return container.super_onGenericMotionEvent(event);
		}

		return proxiedActivity.onGenericMotionEvent(event);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (isReentrant()) {
			return container.super_onKeyDown(keyCode, event);
		}

		return proxiedActivity.onKeyDown(keyCode, event);
	}

	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		if (isReentrant()) {
			return container.super_onKeyLongPress(keyCode, event);
		}

		return proxiedActivity.onKeyLongPress(keyCode, event);
	}

	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		if (isReentrant()) {
			return container.super_onKeyMultiple(keyCode, repeatCount, event);
		}

		return proxiedActivity.onKeyMultiple(keyCode, repeatCount, event);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public boolean onKeyShortcut(int keyCode, KeyEvent event) {
		if (isReentrant()) {
			return container.super_onKeyShortcut(keyCode, event);
		}

		return proxiedActivity.onKeyShortcut(keyCode, event);
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (isReentrant()) {
			return container.super_onKeyUp(keyCode, event);
		}

		return proxiedActivity.onKeyUp(keyCode, event);
	}

	public void onLowMemory() {
		if (isReentrant()) {
			container.super_onLowMemory();
			return;
		}
		proxiedActivity.onLowMemory();
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		if (isReentrant()) {
			return container.super_onMenuItemSelected(featureId, item);
		}
		return proxiedActivity.onMenuItemSelected(featureId, item);
	}

	public boolean onMenuOpened(int featureId, Menu menu) {
		if (isReentrant()) {
			return container.super_onMenuOpened(featureId, menu);
		}
		return proxiedActivity.onMenuOpened(featureId, menu);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public boolean onNavigateUp() {
		if (isReentrant()) {
			return container.super_onNavigateUp();
		}
		return proxiedActivity.onNavigateUp();
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public boolean onNavigateUpFromChild(Activity child) {
		if (isReentrant()) {
			return container.super_onNavigateUpFromChild(child);
		}
		return proxiedActivity.onNavigateUpFromChild(child);
	}

	protected void onNewIntent(Intent intent) {
		if (isReentrant()) {
			container.super_onNewIntent(intent);
			return;
		}

		try {
			Method method = ReflectUtil.findMethod(proxiedActivity.getClass(),
					"onNewIntent", Intent.class);
			method.setAccessible(true);
			// The plugin gets the new intent as it was delivered; it is not put through
			// prepareIntent.
			method.invoke(proxiedActivity, intent);
		} catch (IllegalAccessException e) {
		} catch (IllegalArgumentException e) {
		} catch (InvocationTargetException e) {
		} catch (NoSuchMethodException e) {
		}
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		if (isReentrant()) {
			return container.super_onOptionsItemSelected(item);
		}
		return proxiedActivity.onOptionsItemSelected(item);
	}

	public void onOptionsMenuClosed(Menu menu) {
		if (isReentrant()) {
			container.super_onOptionsMenuClosed(menu);
			return;
		}
		proxiedActivity.onOptionsMenuClosed(menu);
	}

	public void onPanelClosed(int featureId, Menu menu) {
		if (isReentrant()) {
			container.super_onPanelClosed(featureId, menu);
			return;
		}
		proxiedActivity.onPanelClosed(featureId, menu);
	}

	protected void onPause() {
		if (isReentrant()) {
			container.super_onPause();
			return;
		}

		try {
			Method method = ReflectUtil.findMethod(proxiedActivity.getClass(),
					"onPause");
			method.setAccessible(true);
			method.invoke(proxiedActivity);
		} catch (IllegalAccessException e) {
		} catch (IllegalArgumentException e) {
		} catch (InvocationTargetException e) {
		} catch (NoSuchMethodException e) {
		}
	}

	protected void onPostCreate(Bundle savedInstanceState) {
		if (isReentrant()) {
			container.super_onPostCreate(savedInstanceState);
			return;
		}

		try {
			Method method = ReflectUtil.findMethod(proxiedActivity.getClass(),
					"onPostCreate", Bundle.class);
			method.setAccessible(true);
			// The saved state is passed as is, and may be null on a first launch just as it is for
			// onCreate.
			method.invoke(proxiedActivity, savedInstanceState);
		} catch (IllegalAccessException e) {
		} catch (IllegalArgumentException e) {
		} catch (InvocationTargetException e) {
		} catch (NoSuchMethodException e) {
		}
	}

	protected void onPostResume() {
		if (isReentrant()) {
			container.super_onPostResume();
			return;
		}

		try {
			Method method = ReflectUtil.findMethod(proxiedActivity.getClass(),
					"onPostResume");
			method.setAccessible(true);
			method.invoke(proxiedActivity);
		} catch (IllegalAccessException e) {
		} catch (IllegalArgumentException e) {
		} catch (InvocationTargetException e) {
		} catch (NoSuchMethodException e) {
		}
	}

	@Deprecated
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		if (isReentrant()) {
			container.super_onPrepareDialog(id, dialog, args);
			return;
		}

		try {
			Method method = ReflectUtil.findMethod(proxiedActivity.getClass(),
					"onPrepareDialog", int.class, Dialog.class,
					Bundle.class);
			method.setAccessible(true);
			method.invoke(proxiedActivity, id, dialog, args);
		} catch (IllegalAccessException e) {
		} catch (IllegalArgumentException e) {
		} catch (InvocationTargetException e) {
		} catch (NoSuchMethodException e) {
		}
	}

	@Deprecated
	protected void onPrepareDialog(int id, Dialog dialog) {
		if (isReentrant()) {
			container.super_onPrepareDialog(id, dialog);
			return;
		}

		try {
			Method method = ReflectUtil.findMethod(proxiedActivity.getClass(),
					"onPrepareDialog", int.class, Dialog.class);
			method.setAccessible(true);
			method.invoke(proxiedActivity, id, dialog);
		} catch (IllegalAccessException e) {
		} catch (IllegalArgumentException e) {
		} catch (InvocationTargetException e) {
		} catch (NoSuchMethodException e) {
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void onPrepareNavigateUpTaskStack(TaskStackBuilder builder) {
		if (isReentrant()) {
			container.super_onPrepareNavigateUpTaskStack(builder);
			return;
		}

		proxiedActivity.onPrepareNavigateUpTaskStack(builder);
	}

	public boolean onPrepareOptionsMenu(Menu menu) {
		if (isReentrant()) {
			return container.super_onPrepareOptionsMenu(menu);
		}
		return proxiedActivity.onPrepareOptionsMenu(menu);
	}

	public boolean onPreparePanel(int featureId, View view, Menu menu) {
		if (isReentrant()) {
			return container.super_onPreparePanel(featureId, view, menu);
		}
		return proxiedActivity.onPreparePanel(featureId, view, menu);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public void onProvideAssistData(Bundle data) {
		if (isReentrant()) {
			container.super_onProvideAssistData(data);
			return;
		}

		proxiedActivity.onProvideAssistData(data);
	}

	protected void onRestart() {
		if (isReentrant()) {
			container.super_onRestart();
			return;
		}

		try {
			Method method = ReflectUtil.findMethod(proxiedActivity.getClass(),
					"onRestart");
			method.setAccessible(true);
			method.invoke(proxiedActivity);
		} catch (IllegalAccessException e) {
		} catch (IllegalArgumentException e) {
		} catch (InvocationTargetException e) {
		} catch (NoSuchMethodException e) {
		}
	}

	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (isReentrant()) {
			container.super_onRestoreInstanceState(savedInstanceState);
			return;
		}

		try {
			Method method = ReflectUtil.findMethod(proxiedActivity.getClass(),
					"onRestoreInstanceState", Bundle.class);
			method.setAccessible(true);
			// Whatever the plugin saved in onSaveInstanceState is handed back here through the
			// same bundle, because the container holds the state for both.
			method.invoke(proxiedActivity, savedInstanceState);
		} catch (IllegalAccessException e) {
		} catch (IllegalArgumentException e) {
		} catch (InvocationTargetException e) {
		} catch (NoSuchMethodException e) {
		}
	}

	protected void onResume() {
		if (isReentrant()) {
			container.super_onResume();
			return;
		}

		try {
			Method method = ReflectUtil.findMethod(proxiedActivity.getClass(),
					"onResume");
			method.setAccessible(true);
			method.invoke(proxiedActivity);
		} catch (IllegalAccessException e) {
		} catch (IllegalArgumentException e) {
		} catch (InvocationTargetException e) {
		} catch (NoSuchMethodException e) {
		}
	}

	@Deprecated
	public Object onRetainNonConfigurationInstance() {
		if (isReentrant()) {
			return container.super_onRetainNonConfigurationInstance();
		}
		// The plugin's object is returned to the framework as the container's retained instance.
		return proxiedActivity.onRetainNonConfigurationInstance();
	}

	protected void onSaveInstanceState(Bundle outState) {
		if (isReentrant()) {
			container.super_onSaveInstanceState(outState);
			return;
		}

		try {
			Method method = ReflectUtil.findMethod(proxiedActivity.getClass(),
					"onSaveInstanceState", Bundle.class);
			method.setAccessible(true);
			// The plugin writes straight into the container's outState, so its saved keys share
			// one bundle with anything the host's super stores.
			method.invoke(proxiedActivity, outState);
		} catch (IllegalAccessException e) {
		} catch (IllegalArgumentException e) {
		} catch (InvocationTargetException e) {
		} catch (NoSuchMethodException e) {
		}
	}

	public boolean onSearchRequested() {
		if (isReentrant()) {
			return container.super_onSearchRequested();
		}
		return proxiedActivity.onSearchRequested();
	}

	protected void onStart() {
		if (isReentrant()) {
			container.super_onStart();
			return;
		}

		try {
			Method method = ReflectUtil.findMethod(proxiedActivity.getClass(),
					"onStart");
			method.setAccessible(true);
			method.invoke(proxiedActivity);
		} catch (IllegalAccessException e) {
		} catch (IllegalArgumentException e) {
		} catch (InvocationTargetException e) {
		} catch (NoSuchMethodException e) {
		}
	}

	protected void onStop() {
		if (isReentrant()) {
			container.super_onStop();
			return;
		}

		try {
			Method method = ReflectUtil.findMethod(proxiedActivity.getClass(),
					"onStop");
			method.setAccessible(true);
			method.invoke(proxiedActivity);
		} catch (IllegalAccessException e) {
		} catch (IllegalArgumentException e) {
		} catch (InvocationTargetException e) {
		} catch (NoSuchMethodException e) {
		}
	}

	protected void onTitleChanged(CharSequence title, int color) {
		if (isReentrant()) {
			container.super_onTitleChanged(title, color);
			return;
		}

		try {
			Method method = ReflectUtil.findMethod(proxiedActivity.getClass(),
					"onTitleChanged", CharSequence.class, int.class);
			method.setAccessible(true);
			method.invoke(proxiedActivity, title, color);
		} catch (IllegalAccessException e) {
		} catch (IllegalArgumentException e) {
		} catch (InvocationTargetException e) {
		} catch (NoSuchMethodException e) {
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (isReentrant()) {
			return container.super_onTouchEvent(event);
		}
		return proxiedActivity.onTouchEvent(event);
	}

	public boolean onTrackballEvent(MotionEvent event) {
		if (isReentrant()) {
			return container.super_onTrackballEvent(event);
		}
		return proxiedActivity.onTrackballEvent(event);
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public void onTrimMemory(int level) {
		if (isReentrant()) {
			container.super_onTrimMemory(level);
			return;
		}

		proxiedActivity.onTrimMemory(level);
	}

	public void onUserInteraction() {
		if (isReentrant()) {
			container.super_onUserInteraction();
			return;
		}

		proxiedActivity.onUserInteraction();
	}

	protected void onUserLeaveHint() {
		if (isReentrant()) {
			container.super_onUserLeaveHint();
			return;
		}

		try {
			Method method = ReflectUtil.findMethod(proxiedActivity.getClass(),
					"onUserLeaveHint");
			method.setAccessible(true);
			method.invoke(proxiedActivity);
		} catch (IllegalAccessException e) {
		} catch (IllegalArgumentException e) {
		} catch (InvocationTargetException e) {
		} catch (NoSuchMethodException e) {
		}
	}

	public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
		// The window reports its attributes while the container is attached, before onCreate has
		// made the plugin activity, so the host's own implementation runs then.
		if (isReentrant() || proxiedActivity == null) {
			container.super_onWindowAttributesChanged(params);
			return;
		}

		// From here on the plugin activity exists, so later attribute changes go to it unless it
		// calls back into the container.
		proxiedActivity.onWindowAttributesChanged(params);
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		if (isReentrant()) {
			container.super_onWindowFocusChanged(hasFocus);
			return;
		}

		// The focus change is passed on unchanged, and a plugin that calls its super
		// implementation reaches the host's version through the reentrant branch.
		proxiedActivity.onWindowFocusChanged(hasFocus);
	}

}
