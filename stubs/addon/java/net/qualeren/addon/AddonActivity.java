/*
 * STAND-IN for the separately shipped add-on APK (package net.qualeren.addon): its one activity.
 * The SDK's ContainerActivity hosts it. ActivityDelegate creates it with new, calls
 * setContainerActivity(Context, Activity) and then forwards each lifecycle and input callback to
 * it. It is never attached to a window, so it never calls Activity's own super implementation:
 * each callback calls the container's method of the same name by reflection instead. That call
 * re-enters ContainerActivity, whose ActivityDelegate sees the re-entry (isReentrant) and runs the
 * real super implementation, which is how an add-on's base activity works on a device. It shows a
 * single TextView and hands a result bundle back through the container when it is closed.
 *
 * Its class loader sees only the Android framework and the JDK, so nothing here may refer to
 * net.qualeren.sdk classes; the container is reached by reflection.
 */
package net.qualeren.addon;

import android.app.Activity;
import android.app.Dialog;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.lang.reflect.Method;

@SuppressWarnings("deprecation")
public class AddonActivity extends Activity {
	private static final Class<?>[] NO_TYPES = new Class<?>[0];

	private Context mAddonContext;
	private Activity mContainer;

	public AddonActivity() {
	}

	/** Called by ActivityDelegate before onCreate; every "super" call goes to this container. */
	public void setContainerActivity(Context addonContext, Activity container) {
		mAddonContext = addonContext;
		mContainer = container;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		log("onCreate");
		callContainer("onCreate", new Class<?>[] { Bundle.class }, savedInstanceState);
		if (mContainer != null) {
			TextView view = new TextView(mContainer);
			view.setText("Add-on activity");
			mContainer.setContentView(view);
		}
	}

	@Override
	protected void onStart() {
		log("onStart");
		callContainer("onStart", NO_TYPES);
	}

	@Override
	protected void onRestart() {
		log("onRestart");
		callContainer("onRestart", NO_TYPES);
	}

	@Override
	protected void onResume() {
		log("onResume");
		callContainer("onResume", NO_TYPES);
	}

	@Override
	protected void onPause() {
		log("onPause");
		callContainer("onPause", NO_TYPES);
	}

	@Override
	protected void onStop() {
		log("onStop");
		callContainer("onStop", NO_TYPES);
	}

	@Override
	protected void onDestroy() {
		log("onDestroy");
		callContainer("onDestroy", NO_TYPES);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		callContainer("onPostCreate", new Class<?>[] { Bundle.class }, savedInstanceState);
	}

	@Override
	protected void onPostResume() {
		callContainer("onPostResume", NO_TYPES);
	}

	/** Closing the activity hands a result back through the container before the back press runs. */
	@Override
	public void onBackPressed() {
		log("onBackPressed");
		Bundle result = new Bundle();
		result.putString("from", "AddonActivity");
		result.putString("result", "closed");
		Dispatcher.print("AddonActivity dispatchResult from="
				+ result.getString("from") + " result=" + result.getString("result"));
		callContainer("dispatchResult", new Class<?>[] { Bundle.class }, result);
		callContainer("onBackPressed", NO_TYPES);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		log("onKeyDown keyCode=" + keyCode);
		return bool(callContainer("onKeyDown", new Class<?>[] { int.class, KeyEvent.class }, keyCode, event));
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		log("onKeyUp keyCode=" + keyCode);
		return bool(callContainer("onKeyUp", new Class<?>[] { int.class, KeyEvent.class }, keyCode, event));
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		log("onKeyLongPress keyCode=" + keyCode);
		return bool(callContainer("onKeyLongPress", new Class<?>[] { int.class, KeyEvent.class }, keyCode, event));
	}

	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		log("onKeyMultiple keyCode=" + keyCode);
		return bool(callContainer("onKeyMultiple", new Class<?>[] { int.class, int.class, KeyEvent.class }, keyCode, repeatCount, event));
	}

	@Override
	public boolean onKeyShortcut(int keyCode, KeyEvent event) {
		log("onKeyShortcut keyCode=" + keyCode);
		return bool(callContainer("onKeyShortcut", new Class<?>[] { int.class, KeyEvent.class }, keyCode, event));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return bool(callContainer("onTouchEvent", new Class<?>[] { MotionEvent.class }, event));
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		return bool(callContainer("onTrackballEvent", new Class<?>[] { MotionEvent.class }, event));
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		return bool(callContainer("onGenericMotionEvent", new Class<?>[] { MotionEvent.class }, event));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		log("onCreateOptionsMenu");
		return bool(callContainer("onCreateOptionsMenu", new Class<?>[] { Menu.class }, menu));
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		log("onPrepareOptionsMenu");
		return bool(callContainer("onPrepareOptionsMenu", new Class<?>[] { Menu.class }, menu));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		log("onOptionsItemSelected");
		return bool(callContainer("onOptionsItemSelected", new Class<?>[] { MenuItem.class }, item));
	}

	@Override
	public void onOptionsMenuClosed(Menu menu) {
		log("onOptionsMenuClosed");
		callContainer("onOptionsMenuClosed", new Class<?>[] { Menu.class }, menu);
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		log("onMenuOpened");
		return bool(callContainer("onMenuOpened", new Class<?>[] { int.class, Menu.class }, featureId, menu));
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		log("onMenuItemSelected");
		return bool(callContainer("onMenuItemSelected", new Class<?>[] { int.class, MenuItem.class }, featureId, item));
	}

	@Override
	public boolean onCreatePanelMenu(int featureId, Menu menu) {
		return bool(callContainer("onCreatePanelMenu", new Class<?>[] { int.class, Menu.class }, featureId, menu));
	}

	@Override
	public boolean onPreparePanel(int featureId, View view, Menu menu) {
		return bool(callContainer("onPreparePanel", new Class<?>[] { int.class, View.class, Menu.class }, featureId, view, menu));
	}

	@Override
	public View onCreatePanelView(int featureId) {
		return (View) callContainer("onCreatePanelView", new Class<?>[] { int.class }, featureId);
	}

	@Override
	public void onPanelClosed(int featureId, Menu menu) {
		callContainer("onPanelClosed", new Class<?>[] { int.class, Menu.class }, featureId, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		log("onContextItemSelected");
		return bool(callContainer("onContextItemSelected", new Class<?>[] { MenuItem.class }, item));
	}

	@Override
	public void onContextMenuClosed(Menu menu) {
		log("onContextMenuClosed");
		callContainer("onContextMenuClosed", new Class<?>[] { Menu.class }, menu);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		log("onCreateContextMenu");
		callContainer("onCreateContextMenu", new Class<?>[] { ContextMenu.class, View.class, ContextMenu.ContextMenuInfo.class }, menu, v, menuInfo);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		callContainer("onWindowFocusChanged", new Class<?>[] { boolean.class }, hasFocus);
	}

	@Override
	public void onAttachedToWindow() {
		callContainer("onAttachedToWindow", NO_TYPES);
	}

	@Override
	public void onDetachedFromWindow() {
		callContainer("onDetachedFromWindow", NO_TYPES);
	}

	@Override
	public void onUserInteraction() {
		callContainer("onUserInteraction", NO_TYPES);
	}

	@Override
	public void onContentChanged() {
		callContainer("onContentChanged", NO_TYPES);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		callContainer("onConfigurationChanged", new Class<?>[] { Configuration.class }, newConfig);
	}

	@Override
	public void onLowMemory() {
		callContainer("onLowMemory", NO_TYPES);
	}

	@Override
	public void onTrimMemory(int level) {
		callContainer("onTrimMemory", new Class<?>[] { int.class }, level);
	}

	@Override
	public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
		callContainer("onWindowAttributesChanged", new Class<?>[] { WindowManager.LayoutParams.class }, params);
	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return (View) callContainer("onCreateView", new Class<?>[] { String.class, Context.class, AttributeSet.class }, name, context, attrs);
	}

	@Override
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
		return (View) callContainer("onCreateView", new Class<?>[] { View.class, String.class, Context.class, AttributeSet.class }, parent, name, context, attrs);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		callContainer("onSaveInstanceState", new Class<?>[] { Bundle.class }, outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		callContainer("onRestoreInstanceState", new Class<?>[] { Bundle.class }, savedInstanceState);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		callContainer("onNewIntent", new Class<?>[] { Intent.class }, intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		callContainer("onActivityResult", new Class<?>[] { int.class, int.class, Intent.class }, requestCode, resultCode, data);
	}

	@Override
	protected void onUserLeaveHint() {
		callContainer("onUserLeaveHint", NO_TYPES);
	}

	@Override
	public boolean onSearchRequested() {
		return bool(callContainer("onSearchRequested", NO_TYPES));
	}

	@Override
	public CharSequence onCreateDescription() {
		return (CharSequence) callContainer("onCreateDescription", NO_TYPES);
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		return callContainer("onRetainNonConfigurationInstance", NO_TYPES);
	}

	@Override
	public boolean onCreateThumbnail(Bitmap outBitmap, Canvas canvas) {
		return bool(callContainer("onCreateThumbnail", new Class<?>[] { Bitmap.class, Canvas.class }, outBitmap, canvas));
	}

	@Override
	public void onAttachFragment(android.app.Fragment fragment) {
		callContainer("onAttachFragment", new Class<?>[] { android.app.Fragment.class }, fragment);
	}

	@Override
	protected void onChildTitleChanged(Activity childActivity, CharSequence title) {
		callContainer("onChildTitleChanged", new Class<?>[] { Activity.class, CharSequence.class }, childActivity, title);
	}

	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		log("onTitleChanged " + title);
		callContainer("onTitleChanged", new Class<?>[] { CharSequence.class, int.class }, title, color);
	}

	@Override
	public boolean onNavigateUp() {
		return bool(callContainer("onNavigateUp", NO_TYPES));
	}

	@Override
	public boolean onNavigateUpFromChild(Activity child) {
		return bool(callContainer("onNavigateUpFromChild", new Class<?>[] { Activity.class }, child));
	}

	@Override
	public void onCreateNavigateUpTaskStack(TaskStackBuilder builder) {
		callContainer("onCreateNavigateUpTaskStack", new Class<?>[] { TaskStackBuilder.class }, builder);
	}

	@Override
	public void onPrepareNavigateUpTaskStack(TaskStackBuilder builder) {
		callContainer("onPrepareNavigateUpTaskStack", new Class<?>[] { TaskStackBuilder.class }, builder);
	}

	@Override
	public void onProvideAssistData(Bundle data) {
		callContainer("onProvideAssistData", new Class<?>[] { Bundle.class }, data);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		log("onCreateDialog " + id);
		return (Dialog) callContainer("onCreateDialog", new Class<?>[] { int.class }, id);
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		log("onCreateDialog " + id);
		return (Dialog) callContainer("onCreateDialog", new Class<?>[] { int.class, Bundle.class }, id, args);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		callContainer("onPrepareDialog", new Class<?>[] { int.class, Dialog.class }, id, dialog);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		callContainer("onPrepareDialog", new Class<?>[] { int.class, Dialog.class, Bundle.class }, id, dialog, args);
	}

	private static void log(String callback) {
		Dispatcher.print("AddonActivity " + callback);
	}

	private static boolean bool(Object value) {
		return value instanceof Boolean && ((Boolean) value).booleanValue();
	}

	/**
	 * Calls the container's method with this name and these parameter types: the nearest one
	 * declared on its class or a superclass. Returns its result, or null when there is no
	 * container or no such method.
	 */
	private Object callContainer(String name, Class<?>[] types, Object... args) {
		if (mContainer == null) {
			Dispatcher.print("AddonActivity " + name + ": no container activity");
			return null;
		}
		Method method = null;
		for (Class<?> c = mContainer.getClass(); c != null && method == null; c = c.getSuperclass()) {
			try {
				method = c.getDeclaredMethod(name, types);
			} catch (NoSuchMethodException e) {
				// look in the superclass
			}
		}
		if (method == null) {
			Dispatcher.print("AddonActivity " + name + ": container has no such method");
			return null;
		}
		return Dispatcher.call(method, mContainer, args);
	}
}
