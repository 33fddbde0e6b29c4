package net.qualeren.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.privetix.recnow.RecNow;
import com.privetix.recnow.media.projection.ProjectionActivity;

import hoststubs.DeviceRunner;

import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.List;

import net.qualeren.sdk.ContainerActivity;
import net.qualeren.sdk.Invoker;
import net.qualeren.sdk.listener.ResultListener;
import net.qualeren.sdk.shareplus.SharePlus;
import net.qualeren.sdk.shareplus.util.ImageHelper;

import qualeren.sharep.logo.LogoDownloader;
import qualeren.sharep.report.CpuMarkReporter;

import servicestub.VendorServices;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Runs the example game on Robolectric the way Android starts it: the Application (GameApp) is
 * created first, then the launcher activity. It prints what the SDK and the add-on do. With
 * -Ddevice.sdk=22 (or 19) it runs as that device (see DeviceRunner), which records. The vendor's
 * services are a local stand-in (VendorServices).
 */
@RunWith(DeviceRunner.class)
public class RunGame {
	/** The SDK's log tags worth showing, by their last part. */
	private static final String[] TAGS = { "SdkMetaHelper", "ImageHelper", "DownloadTask", "AddonManager", "AssetCopier",
			"SharePlus", "ProjectionManager", "UpdateSettings", "DeviceChecker", "LaunchStatReporter" };

	private static VendorServices services;
	private int logged = 0;

	/** The vendor's services (a local stand-in) are up before the game starts. */
	@BeforeClass
	public static void startServices() throws Exception {
		services = VendorServices.start();
	}

	@AfterClass
	public static void stopServices() throws Exception {
		services.stop();
	}

	@Test
	public void play() throws Exception {
		step("game started; SDK log so far");
		pump(3000, true);
		pump(2000, false);
		step("launch GameActivity");
		ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
		pump(500, false);

		step("requests to the add-on");
		SharePlus sp = SharePlus.getInstance();
		String video = SharePlus.getString(0x82);
		new File(video).createNewFile();
		sp.showToolbar();
		sp.hideToolbar();
		sp.showVideoStore();
		sp.showPlayerClub();
		sp.showWelfareCenter();
		sp.setUploadInfo("{\"title\":\"level 1\"}");
		sp.fastUpload("{\"title\":\"level 2\"}");
		sp.postMessageToAddon(Message.obtain(null, 83, 1, 2, "hello add-on"));
		sp.disableToolbar();
		sp.enableToolbar();
		sp.playback("");
		sp.fastShare(video);
		sp.deleteVideo(video);
		sp.playback("/no/such/video.mp4");
		pump(500, false);

		step("an add-on activity in ContainerActivity");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("__target_activity_class__", "net.qualeren.addon.AddonActivity");
		Invoker.startActivity(intent, new ResultListener() {
			@Override
			public void onResult(Bundle result) {
				System.out.println("[game] add-on activity result: " + result);
			}
		});
		pump(500, false);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		System.out.println("[game] started: " + started.getComponent().getClassName() + " hosting "
				+ started.getStringExtra("__target_activity_class__"));
		ActivityController<ContainerActivity> container = Robolectric.buildActivity(ContainerActivity.class, started)
				.setup();
		container.get().onBackPressed();
		container.pause().stop().destroy();
		pump(500, false);

		if (sp.isEnabled()) {
			record(game);
		} else {
			System.out.println("[game] this device does not record (API " + SharePlus.getInteger(0x83) + ")");
		}

		step("the game's logo and cpumark from the vendor's services");
		Application app = RuntimeEnvironment.getApplication();
		new LogoDownloader(app, "http://m.recorder.example/").fetch();
		new CpuMarkReporter(app, "http://m.recorder.example/").report();
		pump(1500, false);
		byte[] pixels = new byte[120 * 30 * 4];
		System.out.println("[game] ImageHelper.loadNinePatchLogo(120, 30) -> " + ImageHelper.loadNinePatchLogo(120, 30, pixels)
				+ ", first pixel #" + Integer.toHexString(pixels[0] & 0xff) + Integer.toHexString(pixels[1] & 0xff)
				+ Integer.toHexString(pixels[2] & 0xff) + Integer.toHexString(pixels[3] & 0xff));
		File cpumark = new File(app.getCacheDir(), "shareplus/cpumark.json");
		System.out.println("[game] cpumark.json: " + (cpumark.exists() ? new String(Files.readAllBytes(cpumark.toPath()), "UTF-8") : "none"));

		step("the SDK loads its add-on again (same install)");
		Invoker.getInstance().setUp();
		pump(3000, false);

		step("the game closes");
		game.pause().stop().destroy();
		Invoker.getInstance().tearDown();
		pump(500, false);
	}

	/** Records the screen with RecNow, from the game and from the add-on's toolbar. */
	private void record(ActivityController<GameActivity> game) throws Exception {
		step("record with RecNow on API " + SharePlus.getInteger(0x83));
		SharePlus sp = SharePlus.getInstance();
		sp.setOnStartListener((w, h, path) -> System.out.println("[game] onStart " + w + "x" + h + " " + path));
		sp.setOnStopListener((w, h, path) -> System.out.println("[game] onStop " + w + "x" + h + " " + path
				+ " (" + new File(path).length() + " bytes)"));
		sp.setOnPauseListener(() -> System.out.println("[game] onPause"));
		sp.setOnResumeListener(() -> System.out.println("[game] onResume"));
		sp.setOnErrorListener(code -> System.out.println("[game] onError " + code));
		sp.setOnUploadCompletedListener(extras -> System.out.println("[game] onUploadCompleted " + extras));
		RecNow.startRecord();
		pump(300, false);
		if (SharePlus.getInteger(0x83) >= 21) {
			answerCapture();
		}
		pump(300, false);
		System.out.println("[game] recording: " + sp.isRecording() + ", recorded " + RecNow.getVideoTimesMs() + " ms");
		game.pause();
		pump(300, false);
		game.resume();
		pump(300, false);
		RecNow.stopRecord();
		pump(300, false);

		step("record again from the add-on's toolbar (no new grant)");
		sp.setOnScreenshotListener(path -> {
			BitmapFactory.Options size = new BitmapFactory.Options();
			size.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, size);
			System.out.println("[game] screenshot " + path + " (" + size.outWidth + "x" + size.outHeight + ")");
		});
		View toolbar = game.get().getWindow().getDecorView();
		for (int action : new int[] { 76, 80, 81, 71, 73, 74, 72, 82 }) {
			toolbar.findViewWithTag(action).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			long before = RecNow.getVideoTimesMs();
			pump(300, false);
			System.out.println("[game] quality " + SharePlus.getInteger(0x98) + ", recorded " + before + " -> "
					+ RecNow.getVideoTimesMs() + " ms");
		}
	}

	/** The user grants screen capture in the system's dialog. */
	private void answerCapture() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent ask = shadowOf(app).getNextStartedActivity();
		System.out.println("[game] the SDK asks for screen capture: " + ask.getComponent().getShortClassName());
		Activity projection = Robolectric.buildActivity(ProjectionActivity.class, ask).setup().get();
		int request = shadowOf(projection).getNextStartedActivityForResult().requestCode;
		shadowOf(app).getNextStartedActivity();
		System.out.println("[game] the user grants it");
		Method result = ProjectionActivity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
		result.setAccessible(true);
		result.invoke(projection, request, Activity.RESULT_OK, new Intent());
	}

	private static void step(String what) {
		System.out.println();
		System.out.println("=== " + what);
	}

	/** Lets the main looper and the SDK's background work run for ms, printing the SDK's log. */
	private void pump(long ms, boolean untilAvailable) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			printLog();
			if (untilAvailable && Invoker.isAvailable()) {
				untilAvailable = false;
				end = System.currentTimeMillis() + 300;
			}
			Thread.sleep(20);
		}
	}

	private void printLog() {
		List<ShadowLog.LogItem> items = ShadowLog.getLogs();
		PrintStream out = System.out;
		for (; logged < items.size(); logged++) {
			ShadowLog.LogItem item = items.get(logged);
			for (String tag : TAGS) {
				if (item.tag != null && item.tag.endsWith(tag)) {
					out.println("  [sdk] " + tag + ": " + item.msg);
				}
			}
		}
	}
}
