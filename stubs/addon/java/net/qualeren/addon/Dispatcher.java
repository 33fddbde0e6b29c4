/*
 * STAND-IN for the separately shipped add-on APK (package net.qualeren.addon). The SDK loads this
 * class at run time and drives it only by reflection (see FancyInvoker): initialize, invoke,
 * getActivityClass, attachActivity, detachActivity, onCreatedGameActivity and finalize. It records
 * each request it gets, keeps the toolbar state, and shows a plain row of buttons on the game
 * activity that send "mediaplus_action" codes back to the SDK's action listener.
 *
 * Its class loader sees only the Android framework and the JDK, so nothing here may refer to
 * net.qualeren.sdk or com.privetix classes; SDK objects are reached by reflection.
 */
package net.qualeren.addon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

public class Dispatcher {
	private static final String CALLBACK_ID = "__callback_id__";
	private static final String FUNCTION_CODE = "__function_code__";
	private static final String TARGET_ACTIVITY = "__target_activity_class__";
	private static final String ADDON_ACTIVITY = "net.qualeren.addon.AddonActivity";

	/** Toolbar buttons: text and the "mediaplus_action" code each one sends. */
	private static final String[] BUTTON_TEXTS = { "Start", "Stop", "Pause",
			"Resume", "Quality", "Shot", "Guess", "Upload" };
	private static final int[] BUTTON_CODES = { 71, 72, 73, 74, 76, 80, 81, 82 };

	/** A copy of the extras of every request received through invoke, oldest first. */
	public static final List<Bundle> requests = Collections
			.synchronizedList(new ArrayList<Bundle>());
	/** Every line the add-on printed, oldest first. */
	public static final List<String> events = Collections
			.synchronizedList(new ArrayList<String>());
	/** The function code of the last request, or 0 before the first one. */
	public static int lastCode = 0;
	/** Whether the toolbar is shown; a disabled toolbar is never shown. */
	public static boolean toolbarShown = false;
	/** Whether the toolbar is enabled (request 85); enabled by default. */
	public static boolean toolbarEnabled = true;

	/** The SDK's action listener from request 69, reached by reflection only. */
	private static Object sActionListener;
	/** The game activity given to onCreatedGameActivity. */
	private static Activity sGameActivity;
	/** The toolbar view and the activity it was added to. */
	private static LinearLayout sToolbar;
	private static Activity sToolbarActivity;
	/** The quality level the next press of "Quality" asks for, cycling 1..5. */
	private static int sNextQuality = 2;
	private static int sUploadCount = 0;

	private ClassLoader mGameClassLoader;
	private Context mHostContext;
	private Context mAddonContext;
	private Activity mAttachedActivity;

	public Dispatcher() {
	}

	static void print(String line) {
		events.add(line);
		System.out.println("[addon] " + line);
	}

	public void initialize(ClassLoader gameClassLoader, Context hostContext,
			Context addonContext, Bundle params) {
		mGameClassLoader = gameClassLoader;
		mHostContext = hostContext;
		mAddonContext = addonContext;
		boolean newVersion = params != null && params.getBoolean("newVersion");
		int gameId = params != null ? params.getInt("gameid") : 0;
		String pkg = addonContext != null ? addonContext.getPackageName() : null;
		print("initialize newVersion=" + newVersion
				+ " gameid=" + gameId + " package=" + pkg);
	}

	public void invoke(Context addonContext, Intent intent, Object listener) {
		Bundle extras = intent != null ? intent.getExtras() : null;
		Bundle copy = extras != null ? new Bundle(extras) : new Bundle();
		int code = copy.getInt(FUNCTION_CODE, 0);
		requests.add(copy);
		lastCode = code;
		print("request " + code + " (" + functionName(code)
				+ ") " + describe(copy));

		switch (code) {
		case 65:
			if (toolbarEnabled) {
				toolbarShown = true;
			} else {
				print("toolbar is disabled, it stays hidden");
			}
			updateToolbar();
			break;
		case 66:
			toolbarShown = false;
			updateToolbar();
			break;
		case 85:
			toolbarEnabled = copy.getBoolean("toolbar-enabled", true);
			if (!toolbarEnabled) {
				toolbarShown = false;
			}
			updateToolbar();
			break;
		case 69:
			if (listener != null) {
				sActionListener = listener;
				print("action listener kept: "
						+ listener.getClass().getName());
			} else {
				print("action listener request without a listener");
			}
			break;
		case 68:
			print("recording result what=" + copy.getInt("what")
					+ " (" + resultName(copy.getInt("what")) + ") arg1="
					+ copy.getInt("arg1") + " arg2=" + copy.getInt("arg2")
					+ " ext=" + copy.getString("ext"));
			break;
		default:
			break;
		}
	}

	/**
	 * The add-on's activities run inside the SDK's ContainerActivity, so the intent keeps its
	 * target and only learns which add-on class to host.
	 */
	public Class<?> getActivityClass(Context addonContext, Intent intent) {
		String target = intent.getStringExtra(TARGET_ACTIVITY);
		if (target == null) {
			intent.putExtra(TARGET_ACTIVITY, ADDON_ACTIVITY);
			print("getActivityClass -> null (ContainerActivity hosts "
					+ ADDON_ACTIVITY + ", set as default)");
		} else {
			print("getActivityClass -> null (ContainerActivity hosts "
					+ target + ")");
		}
		return null;
	}

	public void attachActivity(Activity act) {
		mAttachedActivity = act;
		print("attachActivity "
				+ (act != null ? act.getClass().getName() : "null"));
	}

	public void detachActivity() {
		print("detachActivity "
				+ (mAttachedActivity != null ? mAttachedActivity.getClass().getName() : "null"));
		mAttachedActivity = null;
	}

	public void onCreatedGameActivity(Activity act) {
		sGameActivity = act;
		print("onCreatedGameActivity "
				+ (act != null ? act.getClass().getName() : "null"));
		updateToolbar();
	}

	/**
	 * Called by the SDK by reflection when it tears down. This also overrides Object.finalize, so
	 * the garbage collector may call it too; that call is ignored.
	 */
	@Override
	@SuppressWarnings("deprecation")
	public void finalize() {
		String thread = Thread.currentThread().getName();
		if ("Finalizer".equals(thread) || "FinalizerDaemon".equals(thread)) {
			return;
		}
		print("finalize");
		removeToolbar();
		sActionListener = null;
		sGameActivity = null;
		toolbarShown = false;
		toolbarEnabled = true;
		sNextQuality = 2;
		sUploadCount = 0;
		mAttachedActivity = null;
		mGameClassLoader = null;
		mHostContext = null;
		mAddonContext = null;
	}

	/**
	 * Does what a click on the toolbar button with this action code does. Callers without a view
	 * can use it; with no action listener kept it only prints.
	 */
	public static void press(int action) {
		int index = buttonIndex(action);
		if (index < 0) {
			print("press " + action + ": no such toolbar button");
			return;
		}
		print("toolbar " + BUTTON_TEXTS[index]
				+ " -> mediaplus_action " + action);
		Object listener = sActionListener;
		if (listener == null) {
			print("no action listener kept, nothing sent");
			return;
		}

		Bundle extras = new Bundle();
		extras.putInt("mediaplus_action", action);
		if (action == 76) {
			int quality = sNextQuality;
			sNextQuality = quality % 5 + 1;
			extras.putInt("video-quality", quality);
		} else if (action == 82) {
			sUploadCount++;
			extras.putString("upload-status", "ok");
			extras.putString("video-url", "https://video.addon.example/v/" + sUploadCount);
		}
		try {
			call(listener.getClass().getMethod("onAction", Bundle.class), listener, extras);
		} catch (NoSuchMethodException e) {
			print("action listener has no onAction(Bundle)");
		}
	}

	/** Calls an SDK object's method by reflection; what the method throws comes out as it is. */
	static Object call(Method method, Object target, Object... args) {
		try {
			method.setAccessible(true);
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new RuntimeException(cause);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/** Adds the toolbar once to the game activity when it should show, and follows the state. */
	private static void updateToolbar() {
		final Activity act = sGameActivity;
		if (act == null) {
			return;
		}
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				boolean visible = toolbarShown && toolbarEnabled;
				if (sToolbar != null && sToolbarActivity != act) {
					removeToolbar();
				}
				if (sToolbar == null) {
					if (!visible || act != sGameActivity) {
						return;
					}
					sToolbar = buildToolbar(act);
					sToolbarActivity = act;
					FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT,
							Gravity.TOP | Gravity.CENTER_HORIZONTAL);
					act.addContentView(sToolbar, lp);
				}
				sToolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
			}
		});
	}

	private static LinearLayout buildToolbar(Activity act) {
		LinearLayout bar = new LinearLayout(act);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				press(((Integer) v.getTag()).intValue());
			}
		};
		for (int i = 0; i < BUTTON_TEXTS.length; i++) {
			Button button = new Button(act);
			button.setText(BUTTON_TEXTS[i]);
			button.setTag(Integer.valueOf(BUTTON_CODES[i]));
			button.setOnClickListener(click);
			bar.addView(button);
		}
		return bar;
	}

	/** Forgets the toolbar and takes its view off the activity it was added to. */
	private static void removeToolbar() {
		final LinearLayout bar = sToolbar;
		Activity act = sToolbarActivity;
		sToolbar = null;
		sToolbarActivity = null;
		if (bar == null || act == null) {
			return;
		}
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (bar.getParent() instanceof ViewGroup) {
					((ViewGroup) bar.getParent()).removeView(bar);
				}
			}
		});
	}

	private static int buttonIndex(int action) {
		for (int i = 0; i < BUTTON_CODES.length; i++) {
			if (BUTTON_CODES[i] == action) {
				return i;
			}
		}
		return -1;
	}

	private static String functionName(int code) {
		switch (code) {
		case 65:
			return "show toolbar";
		case 66:
			return "hide toolbar";
		case 67:
			return "video store";
		case 68:
			return "recording result";
		case 69:
			return "action listener";
		case 71:
			return "delete video";
		case 73:
			return "device supported";
		case 80:
			return "playback";
		case 81:
			return "fast share";
		case 82:
			return "player club";
		case 83:
			return "message";
		case 84:
			return "welfare centre";
		case 85:
			return "toolbar enabled";
		default:
			return "unknown";
		}
	}

	private static String resultName(int what) {
		switch (what) {
		case 97:
			return "record started";
		case 98:
			return "record stopped";
		case 99:
			return "record paused";
		case 100:
			return "record resumed";
		case 101:
			return "record error";
		case 113:
			return "screenshot over";
		case 114:
			return "guess video quality";
		default:
			return "unknown";
		}
	}

	/** The extras as {key=value, ...} in key order, without the callback id. */
	@SuppressWarnings("deprecation")
	private static String describe(Bundle extras) {
		StringBuilder sb = new StringBuilder("{");
		boolean first = true;
		for (String key : new TreeSet<String>(extras.keySet())) {
			if (CALLBACK_ID.equals(key)) {
				continue;
			}
			if (!first) {
				sb.append(", ");
			}
			first = false;
			sb.append(key).append('=').append(valueText(extras.get(key)));
		}
		return sb.append('}').toString();
	}

	private static String valueText(Object value) {
		if (value == null || !value.getClass().isArray()) {
			return String.valueOf(value);
		}
		StringBuilder sb = new StringBuilder("[");
		int n = Array.getLength(value);
		for (int i = 0; i < n; i++) {
			if (i > 0) {
				sb.append(", ");
			}
			sb.append(valueText(Array.get(value, i)));
		}
		return sb.append(']').toString();
	}
}
