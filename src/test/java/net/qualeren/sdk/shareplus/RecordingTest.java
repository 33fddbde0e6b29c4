/*
 * Runs the example game's recording flow at API 22 on a 1280x720 screen. It covers RecNow start,
 * pause, resume and stop, with the system screen capture grant answered by hand. It also covers
 * encoder errors injected through MediaRecorder's native callback, the game activity's lifecycle,
 * the add-on and test toolbars, and the keys read through SharePlus getters. Each test loads the
 * add-on with stdout captured, then records every SharePlus listener call into heard as text.
 * Results sent to the add-on are read back from its request log. Two tests change the device, to
 * API 35 or another ABI, and expect recording to be declined.
 */
package net.qualeren.sdk.shareplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;

import com.privetix.recnow.RecNow;
import com.privetix.recnow.media.MediaRecorder;
import com.privetix.recnow.media.projection.ProjectionActivity;

import hoststubs.DeviceRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.qualeren.example.GameActivity;
import net.qualeren.sdk.TestGame;
import net.qualeren.sdk.shareplus.util.SdkMetaHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** Recording on an API 22 armeabi-v7a device, through RecNow, the game's lifecycle and the toolbars. */
@RunWith(DeviceRunner.class)
@DeviceRunner.Api(22)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class RecordingTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Holds listener calls in order as text, for example "start 480x256 path", "pause" or "error
	 * -3".
	 */
	private final List<String> heard = new ArrayList<String>();
	/**
	 * Holds what the game printed while loading, so the onInit line can be checked.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private SharePlus sp;

	@Before
	public void start() throws Exception {
		PrintStream stdout = System.out;
		// stdout is redirected only while TestGame.started runs. The finally block restores it
		// even when loading times out.
		System.setOut(new PrintStream(out, true));
		try {
			TestGame.started();
		} finally {
			System.setOut(stdout);
		}
		sp = SharePlus.getInstance();
		sp.setOnStartListener((w, h, path) -> heard.add("start " + w + "x" + h + " " + path));
		sp.setOnStopListener((w, h, path) -> heard.add("stop " + w + "x" + h + " " + path));
		sp.setOnPauseListener(() -> heard.add("pause"));
		sp.setOnResumeListener(() -> heard.add("resume"));
		sp.setOnErrorListener(code -> heard.add("error " + code));
		sp.setOnUploadCompletedListener(extras -> heard.add("upload " + extras.getString("upload-status")));
	}

	@After
	public void tearDown() throws Exception {
		TestGame.reset();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Answers the system's screen capture dialog, if the SDK asked for it; false if it didn't. */
	private boolean answerCapture(boolean grant) throws Exception {
		// Idles first, so any capture request the SDK posted has been started before the queue is
		// checked.
		idle();
		Intent next = shadowOf(app).getNextStartedActivity();
		if (next == null) {
			return false;
		}
		// Only ProjectionActivity may be started here. It is then set up, and it asks for capture
		// with startActivityForResult.
		assertEquals(ProjectionActivity.class.getName(), next.getComponent().getClassName());
		Activity projection = Robolectric.buildActivity(ProjectionActivity.class, next).setup().get();
		int request = shadowOf(projection).getNextStartedActivityForResult().requestCode;
		// Takes the next started intent off the application's queue, so later
		// getNextStartedActivity checks do not see it.
		shadowOf(app).getNextStartedActivity();
		// delivered as the system does; Robolectric's own delivery assumes the host's API level
		Method result = ProjectionActivity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
		result.setAccessible(true);
		// A grant delivers RESULT_OK with an empty intent; a refusal delivers RESULT_CANCELED with
		// no data.
		result.invoke(projection, request, grant ? Activity.RESULT_OK : Activity.RESULT_CANCELED, grant ? new Intent() : null);
		idle();
		return true;
	}

	/**
	 * Joins the what value of each code 68 request with commas, in order. The tests compare the
	 * result with strings such as 97,99,100,98.
	 */
	private String resultsToAddon() throws Exception {
		StringBuilder sb = new StringBuilder();
		for (Bundle b : TestGame.requests()) {
			if (b.getInt("__function_code__") == 68) {
				sb.append(sb.length() == 0 ? "" : ",").append(b.getInt("what"));
			}
		}
		return sb.toString();
	}

	@Test
	public void recordsWithOneGrantAndTellsTheGameAndTheAddon() throws Exception {
		assertTrue(out.toString(), out.toString().contains("[game] onInit(0)"));
		assertTrue(TestGame.lastRequest(73).getBoolean("device-supported"));

		// The first call returns 0 and asks for capture. After the grant the test calls
		// startRecord again and still hears only one start.
		assertEquals(0, RecNow.startRecord());
		assertTrue(answerCapture(true));
		RecNow.startRecord();
		idle();
		String path = SharePlus.getString(0x88);
		assertTrue(path, path.endsWith(".mp4") && path.contains("/shareplus/net.qualeren.example/video/VID_"));
		// Both sides are multiples of 32: 480 is 15 x 32 and 256 is 8 x 32.
		assertEquals("[start 480x256 " + path + "]", heard.toString());
		assertTrue(sp.isRecording());

		RecNow.pauseRecord();
		idle();
		assertTrue(sp.isPaused());
		RecNow.resumeRecord();
		RecNow.stopRecord();
		idle();
		assertEquals("[start 480x256 " + path + ", pause, resume, stop 480x256 " + path + "]", heard.toString());
		assertFalse(sp.isRecording() || sp.isPaused());
		assertTrue(new File(path).length() > 0);
		assertEquals("97,99,100,98", resultsToAddon());

		// The grant is kept, so a later start opens no capture dialog and records at once.
		RecNow.startRecord();
		assertFalse("no second grant", answerCapture(true));
		assertTrue(sp.isRecording());
	}

	@Test
	public void anEncoderErrorReachesTheGameAndTheAddon() throws Exception {
		RecNow.startRecord();
		answerCapture(true);
		// Calls the private static native callback directly with the recorder error event and -3,
		// so no real encoder is needed.
		Method post = MediaRecorder.class.getDeclaredMethod("postEventFromNative", int.class, int.class, int.class, Object.class);
		post.setAccessible(true);
		post.invoke(null, MediaRecorder.kRecorderPlusError, -3, 0, "encoder");
		idle();
		assertEquals("error -3", heard.get(heard.size() - 1));
		assertEquals("97,101", resultsToAddon());
	}

	@Test
	public void aRefusedCaptureIsAnErrorAndRecordsNothing() throws Exception {
		// A pauseRecord before any recording must produce nothing. The refused grant then gives
		// the only listener call, error -18.
		RecNow.pauseRecord();
		RecNow.startRecord();
		assertTrue(answerCapture(false));
		assertEquals("[error -18]", heard.toString());
		assertFalse(sp.isRecording());
		assertEquals("101", resultsToAddon());
	}

	@Test
	public void theGameActivityLifecyclePausesAndResumesTheRecording() throws Exception {
		ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
		idle();
		// Setting up GameActivity must make the SDK log native event 129.
		boolean posted = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			posted |= item.msg.equals("notify from native: 129, 0, 0");
		}
		assertTrue(posted);
		RecNow.startRecord();
		answerCapture(true);

		// Pausing an unrelated activity must leave the recording running. Only the game activity's
		// pause and resume are followed.
		ActivityController<Activity> other = Robolectric.buildActivity(Activity.class).setup();
		other.pause();
		idle();
		assertFalse(sp.isPaused());
		game.pause();
		idle();
		assertTrue(sp.isPaused());
		game.resume();
		idle();
		// Entry 0 is the start, so entries 1 and 2 must be pause and then resume.
		assertEquals("pause, resume", heard.subList(1, 3).toString().replaceAll("[\\[\\]]", ""));
		// Destroying the game activity does not stop the recording.
		game.pause().stop().destroy();
		idle();
		assertTrue(sp.isRecording());
	}

	@Test
	public void theAddonToolbarDrivesTheRecorder() throws Exception {
		// press is a static method on the loaded add-on's dispatcher class. It is called through
		// reflection with a toolbar code.
		Class<?> dispatcher = TestGame.dispatcher().getClass();
		Method press = dispatcher.getMethod("press", int.class);
		press.invoke(null, 76);
		// After code 76 sets key 0x98 to 2, the recording below is 640x352 instead of 480x256.
		assertEquals(2, SharePlus.getInteger(0x98));
		press.invoke(null, 71);
		answerCapture(true);
		press.invoke(null, 73);
		press.invoke(null, 74);
		press.invoke(null, 72);
		idle();
		// The last press, 82, must end in an upload that the listener reports as ok.
		press.invoke(null, 82);
		String path = SharePlus.getString(0x88);
		assertEquals("[start 640x352 " + path + ", pause, resume, stop 640x352 " + path + ", upload ok]",
				heard.toString());
	}

	@Test
	public void theTestToolbarDrivesRecNowAndFollowsTheListeners() throws Exception {
		// Event 0x200 posted as if from native shows the test toolbar. Its buttons are then read
		// from private fields.
		SharePlus.postEventFromNative(0x200, 0, 0, null);
		idle();
		Object panel = TestGame.get(sp, "mToolbar");
		Button start = (Button) TestGame.get(panel, "startButton");
		Button pause = (Button) TestGame.get(panel, "pauseButton");
		// Pause before any recording changes nothing, and its label stays Pause.
		pause.performClick();
		assertEquals("Pause", pause.getText().toString());
		start.performClick();
		answerCapture(true);
		assertEquals("Stop", start.getText().toString());
		assertTrue(sp.isRecording());
		pause.performClick();
		idle();
		assertEquals("Resume", pause.getText().toString());
		assertTrue(sp.isPaused());
		start.performClick();
		idle();
		assertEquals("Start", start.getText().toString());
		assertFalse(sp.isRecording());
		// A start after a stop needs no new grant, and pausing shows Resume again.
		start.performClick();
		idle();
		pause.performClick();
		idle();
		assertEquals("Resume", pause.getText().toString());
		assertTrue(sp.isPaused());
	}

	@Test
	public void keysTheNativeSideAndTheAddonRead() throws Exception {
		// Path keys must agree with each other, key 0x83 must give the API level 22, and key 0x98
		// must read back the value written to it.
		assertEquals("net.qualeren.example", SharePlus.getString(0x79));
		String video = SharePlus.getString(0x82);
		assertEquals(video, SharePlus.getString(0x88));
		String picture = SharePlus.getString(0x87);
		assertTrue(picture.contains("/picture/PIC_") && picture.equals(SharePlus.getString(0x89)));
		assertTrue(SharePlus.getString(0x85).endsWith(".raw"));
		assertTrue(new File(SharePlus.getString(0x86)).isDirectory());
		assertTrue(SharePlus.getBoolean(0x80));
		assertFalse(SharePlus.getBoolean(0x99) || SharePlus.getBoolean(0x100));
		assertEquals(22, SharePlus.getInteger(0x83));
		SharePlus.setInteger(0x98, 3);
		assertEquals(3, SharePlus.getInteger(0x98));

		// With the request log cleared and booleans 0x96 and 0x97 set false, showVideoStore must
		// send exactly one request, code 85, with toolbar-enabled false.
		TestGame.requests().clear();
		SharePlus.setBoolean(0x96, false);
		SharePlus.setBoolean(0x97, false);
		sp.showVideoStore();
		idle();
		assertEquals("85", TestGame.codes());
		assertFalse(TestGame.lastRequest(85).getBoolean("toolbar-enabled"));
	}

	@Test
	@DeviceRunner.Api(35)
	public void aDeviceOutsideApi14To22DeclinesAndAsksForTheToolbar() throws Exception {
		// At API 35 only code 65 was sent during loading. startRecord then asks for no capture and
		// calls no listener.
		assertEquals("65", TestGame.codes());
		RecNow.startRecord();
		assertFalse(answerCapture(true));
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(heard.isEmpty());
	}

	@Test
	public void anotherAbiDeclinesAndAsksForTheToolbar() throws Exception {
		String abi = Build.CPU_ABI;
		// CPU_ABI is swapped for this test and restored in finally, because static fields survive
		// between tests.
		ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "x86");
		try {
			// Clearing the instance and the request log lets setup run again as on a fresh start,
			// now with the x86 ABI.
			TestGame.set(SharePlus.class, "instance", null);
			TestGame.requests().clear();
			SharePlus.setup(app, SdkMetaHelper.getMetadata(app));
			RecNow.startRecord();
			idle();
			// The instance built for x86 must report not enabled, and the add-on again received
			// only code 65.
			assertFalse(SharePlus.getInstance().isEnabled());
			assertEquals("65", TestGame.codes());
			assertFalse(answerCapture(true));
		} finally {
			ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", abi);
		}
	}
}
