package net.qualeren.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import com.privetix.recnow.media.MediaHelper;
import com.privetix.recnow.media.projection.ProjectionManager;

import net.qualeren.sdk.shareplus.ResultHub;
import net.qualeren.sdk.shareplus.SharePlus;

/**
 * Drives the example game's SDK in tests: lets its background work and main looper run, reads the
 * stand-in add-on's record of requests, and clears the process-wide state a new process would not
 * have (Robolectric keeps static fields between tests).
 */
public final class TestGame {

	public interface Condition {
		boolean holds() throws Exception;
	}

	/** Runs the main looper until the condition holds, for at most ms. */
	public static boolean pumpUntil(long ms, Condition condition) throws Exception {
		// The condition is always tried at least once, so a timeout of 0 means a single pass.
		long end = System.currentTimeMillis() + ms;
		while (true) {
			// Idling before the check lets posted work make the condition true. Idling again after
			// it runs what that work queued.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.holds()) {
				shadowOf(Looper.getMainLooper()).idle();
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			// Sleeping lets background threads, such as the add-on load, make progress between
			// passes.
			Thread.sleep(10);
		}
	}

	/** Waits for the add-on that GameApp started loading, and for SharePlus setup after it. */
	public static void started() throws Exception {
		if (!pumpUntil(10000, new Condition() {
			public boolean holds() {
				return Invoker.isAvailable();
			}
		})) {
			// Throws rather than returning false, so a test fails at the wait that timed out.
			throw new AssertionError("the add-on did not load");
		}
	}

	public static Object dispatcher() {
		return Invoker.getInstance().getDispatcher();
	}

	public static Object addonStatic(String field) throws Exception {
		// Reads a public static field of the dispatcher's runtime class. getField sees only public
		// fields.
		return dispatcher().getClass().getField(field).get(null);
	}

	/** Every line the add-on printed (its calls besides requests), oldest first. */
	@SuppressWarnings("unchecked")
	public static List<String> events() throws Exception {
		return (List<String>) addonStatic("events");
	}

	@SuppressWarnings("unchecked")
	public static List<Bundle> requests() throws Exception {
		return (List<Bundle>) addonStatic("requests");
	}

	/** The function codes the add-on received, in order. */
	public static String codes() throws Exception {
		StringBuilder sb = new StringBuilder();
		for (Bundle b : requests()) {
			// Codes are joined with commas, as in "65" or "65,84".
			sb.append(sb.length() == 0 ? "" : ",").append(b.getInt("__function_code__"));
		}
		return sb.toString();
	}

	/**
	 * The last request with the code wins. Returns null when there is none.
	 */
	public static Bundle lastRequest(int code) throws Exception {
		Bundle found = null;
		for (Bundle b : requests()) {
			if (b.getInt("__function_code__") == code) {
				found = b;
			}
		}
		return found;
	}

	/**
	 * Field names must match the declared static fields exactly, or getDeclaredField throws
	 * NoSuchFieldException. Call this after each test.
	 */
	public static void reset() throws Exception {
		set(Invoker.class, "instance", null);
		set(Invoker.class, "mApplication", null);
		set(Invoker.class, "mBundle", null);
		set(Invoker.class, "mListener", null);
		set(FancyInvoker.class, "sGameActivity", null);
		set(SharePlus.class, "instance", null);
		set(ResultHub.class, "instance", null);
		set(ProjectionManager.class, "sManager", null);
		set(MediaHelper.class, "mHelper", null);
		SharedObjects.objects.clear();
		DebugConfig.setDebug(false);
	}

	/** How many of this process's open file descriptors are on the file (Linux's /proc/self/fd). */
	public static int openDescriptors(File file) throws IOException {
		int count = 0;
		for (File fd : new File("/proc/self/fd").listFiles()) {
			try {
				// Symlink targets are compared with the canonical path so links in the file's path
				// don't hide a match.
				count += Files.readSymbolicLink(fd.toPath()).toString().equals(file.getCanonicalPath()) ? 1 : 0;
			} catch (IOException e) {
				// closed while listed
			}
		}
		return count;
	}

	/**
	 * Sets static fields only, because the receiver passed is null.
	 */
	public static void set(Class<?> cls, String name, Object value) throws Exception {
		Field f = cls.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	public static Object get(Object target, String name) throws Exception {
		Class<?> cls = target.getClass();
		// getDeclaredField sees only one class's own fields, so the loop walks up the superclasses
		// and rethrows once none is left.
		while (true) {
			try {
				Field f = cls.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(target);
			} catch (NoSuchFieldException e) {
				cls = cls.getSuperclass();
				if (cls == null) {
					throw e;
				}
			}
		}
	}
}
