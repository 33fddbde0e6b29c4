/*
 * Drives ContainerActivity under Robolectric. Each test starts it through Invoker.startActivity as
 * a game would, takes the intent the SDK started and builds the activity from that intent. The
 * tests check that lifecycle calls, key presses, title changes and dialog requests reach the
 * hosted add-on activity, reading them from the add-on's event log. They also check that window
 * flags in the extras are applied and that an unknown target finishes at once with no result.
 * Finally, they check which of the hosted activity's own startActivity calls are wrapped into a
 * new container and which pass through. The add-on is loaded before each test, and the static
 * state is cleared after it.
 */
package net.qualeren.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.qualeren.example.GameActivity;
import net.qualeren.sdk.listener.ResultListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** ContainerActivity hosts the add-on's activity: it is created, driven and hands back a result. */
@RunWith(RobolectricTestRunner.class)
public class ContainerActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Collects every result the container hands to the ResultListener. The tests expect exactly
	 * one result, or none at all.
	 */
	private final List<Bundle> results = new ArrayList<Bundle>();

	@Before
	public void start() throws Exception {
		TestGame.started();
	}

	@After
	public void tearDown() throws Exception {
		TestGame.reset();
	}

	/** Starts the add-on activity as a game does, and runs the intent the SDK started. */
	private ActivityController<ContainerActivity> launch(String target, Bundle extras) throws Exception {
		Intent intent = new Intent(app, ContainerActivity.class);
		// The intent is started from the application context, not from an activity, and Android
		// requires NEW_TASK in that case.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (target != null) {
			// With a null target no class extra is set, yet the first test still sees the add-on
			// activity's view.
			intent.putExtra("__target_activity_class__", target);
		}
		intent.putExtras(extras);
		Invoker.startActivity(intent, new ResultListener() {
			@Override
			public void onResult(Bundle result) {
				results.add(result);
			}
		});
		// A zero-millisecond pump whose condition already holds idles the main looper twice and
		// returns. That lets the start request posted by Invoker run.
		TestGame.pumpUntil(0, new TestGame.Condition() {
			public boolean holds() {
				return true;
			}
		});
		// The SDK must have started a ContainerActivity. Building the activity from that exact
		// intent keeps every extra the SDK added.
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(ContainerActivity.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(ContainerActivity.class, started);
	}

	@Test
	public void hostsTheAddonActivityAndForwardsItsLifecycleAndInput() throws Exception {
		// setup runs create, start, post-create, resume and visible, so the add-on receives
		// onCreate, onStart and onResume.
		ActivityController<ContainerActivity> controller = launch(null, new Bundle()).setup();
		ContainerActivity container = controller.get();

		// The container must show the add-on's view as the first child of the content frame.
		ViewGroup content = (ViewGroup) container.findViewById(android.R.id.content);
		assertEquals("Add-on activity", ((TextView) content.getChildAt(0)).getText().toString());
		container.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		container.setTitle("Scores");
		container.showDialog(7);
		controller.pause().stop();
		// Back is pressed after stop. The container must still forward it, finish, and hand back
		// exactly one result.
		container.onBackPressed();
		controller.destroy();

		String log = TestGame.events().toString();
		for (String call : new String[] { "AddonActivity onCreate", "AddonActivity onStart", "AddonActivity onResume",
				"AddonActivity onKeyDown", "AddonActivity onTitleChanged Scores", "AddonActivity onCreateDialog 7",
				"AddonActivity onPause", "AddonActivity onStop", "AddonActivity onBackPressed", "AddonActivity onDestroy" }) {
			assertTrue(call + " in " + log, log.contains(call));
		}
		// Only start-before-resume order is checked; the other calls are only checked for presence
		// in the log.
		assertTrue(log.indexOf("AddonActivity onStart") < log.indexOf("AddonActivity onResume"));
		assertTrue(container.isFinishing());
		assertEquals(1, results.size());
		assertEquals("AddonActivity", results.get(0).getString("from"));
	}

	@Test
	public void appliesWindowFlagsFromTheExtras() throws Exception {
		Bundle extras = new Bundle();
		// Flag and mask are both FLAG_KEEP_SCREEN_ON, and the array adds FLAG_FULLSCREEN. The test
		// expects both flags to end up set.
		extras.putInt("window_flag", WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		extras.putInt("window_mask", WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		extras.putIntArray("window_flag_array", new int[] { WindowManager.LayoutParams.FLAG_FULLSCREEN });
		int flags = launch("net.qualeren.addon.AddonActivity", extras).setup().get().getWindow().getAttributes().flags;
		assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
	}

	@Test
	public void anUnknownTargetFinishesTheContainer() throws Exception {
		// A device runs onDestroy right after an onCreate that finished, and nothing between.
		ActivityController<ContainerActivity> controller = launch("net.qualeren.addon.NoSuchActivity", new Bundle()).create();
		assertTrue(controller.get().isFinishing());
		controller.destroy();
		assertTrue(results.isEmpty());
	}

	@Test
	public void sdkActivityIntentsAreWrappedIntoANewContainer() throws Exception {
		Bundle extras = new Bundle();
		extras.putInt("window_flag", WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		extras.putInt("window_mask", WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		ContainerActivity container = launch(null, extras).setup().get();

		// An intent marked sdk_activity is not started as is. A new ContainerActivity is started
		// instead, naming the requested class in the target extra and carrying this container's
		// window_flag extra.
		container.startActivity(new Intent(container, GameActivity.class).putExtra("sdk_activity", true));
		Intent wrapped = shadowOf(app).getNextStartedActivity();
		assertEquals(ContainerActivity.class.getName(), wrapped.getComponent().getClassName());
		assertEquals(GameActivity.class.getName(), wrapped.getStringExtra("__target_activity_class__"));
		assertEquals(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, wrapped.getIntExtra("window_flag", 0));

		// An unmarked intent goes out unchanged, and the container stays open.
		container.startActivity(new Intent(container, GameActivity.class));
		assertEquals(GameActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertFalse(container.isFinishing());
	}
}
