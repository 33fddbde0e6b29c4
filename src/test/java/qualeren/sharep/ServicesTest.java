/*
 * Runs the SDK on an API 19 device through DeviceRunner, against VendorServices, which is started
 * before each test and stopped after it. Each service is judged by the requests VendorServices
 * recorded, and asked counts those containing a given text. Most tests start the game with
 * TestGame.started and then wait with TestGame.pumpUntil for a request or a file to appear. Tests
 * that need a second setup clear SharePlus's singleton field by reflection and call
 * SharePlus.setup again with changed settings.
 */
package qualeren.sharep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Looper;

import com.privetix.recnow.RecNow;
import com.privetix.recnow.media.MediaFormat;

import hoststubs.DeviceRunner;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.qualeren.example.GameActivity;
import net.qualeren.protocols.SDcardUtils;
import net.qualeren.sdk.FileUtils;
import net.qualeren.sdk.Invoker;
import net.qualeren.sdk.PathHelper;
import net.qualeren.sdk.TestGame;
import net.qualeren.sdk.shareplus.SharePlus;
import net.qualeren.sdk.shareplus.util.ImageHelper;
import net.qualeren.sdk.shareplus.util.SdkMetaHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import qualeren.sharep.logo.LogoDownloader;
import qualeren.sharep.report.CpuMarkReporter;
import qualeren.sharep.support.SupportCache;
import servicestub.VendorServices;

/** The vendor's services, on an API 19 device: whitelist, add-on update, launch report, logo, cpumark. */
@RunWith(DeviceRunner.class)
@DeviceRunner.Api(19)
public class ServicesTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The whitelist cache file; tests write it beforehand or read it after the check.
	 */
	private final String cache = SDcardUtils.getRealDirPath(app, "shareplus/cache") + "/.wl_cache";
	private VendorServices services;

	@Before
	public void startServices() throws Exception {
		services = VendorServices.start();
	}

	@After
	public void tearDown() throws Exception {
		// Tests that take the service down stop it themselves and set this to null, so it is not
		// stopped twice.
		if (services != null) {
			services.stop();
		}
		TestGame.reset();
	}

	private int asked(final String what) {
		int n = 0;
		// Counts over a copy of the request list, so requests recorded during the count don't
		// change the list being walked.
		for (String request : new ArrayList<String>(services.requests)) {
			n += request.contains(what) ? 1 : 0;
		}
		return n;
	}

	/** Starts as GameApp did, and waits for the update check to come to its end. */
	private void startedAndUpdated() throws Exception {
		TestGame.started();
		// A request carrying version=2 comes only after version 2 of the add-on has been installed
		// and checked again, as aNewerAddonIsDownloadedInstalledAndLoaded shows. Waiting for it
		// therefore means the update has finished.
		TestGame.pumpUntil(10000, () -> asked("version=2") > 0);
	}

	private int installedVersion() {
		// The add-on APK's path in the app's private files; its versionCode shows which add-on is
		// installed.
		String installed = FileUtils.getDirPath(app, PathHelper.addonFilePath(".apk"), Context.MODE_PRIVATE);
		return FileUtils.getApkPackageInfo(app, installed).versionCode;
	}

	/** Below API 21 the native engine pauses and resumes the recording with the game, and shows the toolbar again. */
	@Test
	public void aListedDeviceRecordsThroughTheNativeEngine() throws Exception {
		startedAndUpdated();
		// Exactly one whitelist request, with Robolectric's model as the device; the answer is
		// then cached as supported.
		assertEquals(1, asked("action=whitelist&device=robolectric"));
		assertTrue(new SupportCache(cache).isSupported());
		assertTrue(SharePlus.getInstance().isEnabled());

		List<String> heard = new ArrayList<String>();
		SharePlus sp = SharePlus.getInstance();
		sp.setOnStartListener((w, h, path) -> heard.add("start " + w + "x" + h + " " + path));
		sp.setOnStopListener((w, h, path) -> heard.add("stop " + path));
		sp.setOnPauseListener(() -> heard.add("pause"));
		sp.setOnResumeListener(() -> heard.add("resume"));
		ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		// Drops the requests sent during setup, so the codes checked below come only from
		// recording.
		TestGame.requests().clear();
		RecNow.startRecord();
		// A second startRecord while recording adds no start event.
		RecNow.startRecord();
		game.pause();
		shadowOf(Looper.getMainLooper()).idle();
		game.resume();
		shadowOf(Looper.getMainLooper()).idle();
		RecNow.stopRecord();
		shadowOf(Looper.getMainLooper()).idle();

		String path = SharePlus.getString(0x88);
		assertEquals("[start 320x448 " + path + ", pause, resume, stop " + path + "]", heard.toString());
		// The recorded file holds the same video size the start listener reported.
		assertTrue(new String(Files.readAllBytes(new File(path).toPath()), "UTF-8").contains("video=320x448"));
		// Four results as function 68, matching the four events, and one 65, the code showToolbar
		// sends in RequestsTest, after the second result.
		assertEquals("68,68,65,68,68", TestGame.codes());
	}

	/** The add-on's Shot and Guess buttons and the recorded time reach the native engine through MediaPlusDelegate. */
	@Test
	@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
	public void theNativeEngineShootsGuessesAndTimes() throws Exception {
		startedAndUpdated();
		Robolectric.buildActivity(GameActivity.class).setup();
		SharePlus sp = SharePlus.getInstance();
		List<String> shots = new ArrayList<String>();
		List<Integer> widths = new ArrayList<Integer>();
		sp.setOnScreenshotListener(shots::add);
		sp.setOnStartListener((w, h, path) -> widths.add(w));
		sp.setVideoQuality(1);
		TestGame.requests().clear();
		// press is looked up on the Dispatcher's class at run time and invoked as a static method,
		// with a null target.
		Method press = TestGame.dispatcher().getClass().getMethod("press", int.class);
		press.invoke(null, 80);
		press.invoke(null, 81);
		shadowOf(Looper.getMainLooper()).idle();

		// Two presses give one screenshot, as wide as the 1280dp mdpi screen set above.
		assertEquals(1, shots.size());
		Bitmap shot = BitmapFactory.decodeFile(shots.get(0));
		assertEquals(1280, shot.getWidth());
		// The first request reports the shot: what 113, with the file path as ext.
		assertEquals(shots.get(0), TestGame.requests().get(0).getString("ext"));
		assertEquals(113, TestGame.requests().get(0).getInt("what"));
		assertEquals(4, SharePlus.getInteger(0x98));

		RecNow.startRecord();
		Thread.sleep(30);
		RecNow.pauseRecord();
		long paused = RecNow.getVideoTimesMs();
		Thread.sleep(30);
		// At least the 30 ms slept before the pause.
		assertTrue(paused >= 30);
		// The second sleep does not count: the recorded time stands still while paused.
		assertEquals(paused, RecNow.getVideoTimesMs());
		RecNow.stopRecord();
		shadowOf(Looper.getMainLooper()).idle();
		// The start listener saw the video width of the media format built for the 4 read from key
		// 0x98.
		assertEquals("[" + MediaFormat.createMediaFormat(app, 4).mVideoWidth + "]", widths.toString());
	}

	@Test
	public void anUnlistedModelDoesNotRecord() throws Exception {
		ShadowBuild.setModel("Unlisted Phone");
		startedAndUpdated();
		// The space in the model name is sent as a plus.
		assertEquals(1, asked("device=Unlisted+Phone"));
		SupportCache saved = new SupportCache(cache);
		// The negative answer is cached too, with a date fresh enough not to have expired.
		assertTrue(saved.hasCacheFile() && !saved.isSupported() && !saved.isExpired());
		assertFalse(SharePlus.getInstance().isEnabled());
		assertTrue(TestGame.codes().contains("65"));
	}

	@Test
	public void aFreshCacheIsUsedAndAnExpiredOneAsksAgain() throws Exception {
		new SupportCache(cache).saveSupport(true);
		startedAndUpdated();
		assertEquals(0, asked("action=whitelist"));
		assertTrue(SharePlus.getInstance().isEnabled());

		// Two days back (2 × 86400000 ms), past the one-day lifetime checked in DeviceCheckerTest.
		String old = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 2 * 86400000L));
		FileWriter out = new FileWriter(cache);
		out.write("{\"date\":\"" + old + "\",\"support\":true}");
		out.close();
		Bundle settings = SdkMetaHelper.getMetadata(app);
		// With the singleton cleared, setup builds a new instance that reads the cache again.
		TestGame.set(SharePlus.class, "instance", null);
		SharePlus.setup(app, settings);
		TestGame.pumpUntil(5000, () -> asked("action=whitelist") > 0);
		// The expired cache leads to exactly one new whitelist request.
		assertEquals(1, asked("action=whitelist"));
	}

	@Test
	public void debugEnableSkipsTheWhitelist() throws Exception {
		new SupportCache(cache).saveSupport(false);
		startedAndUpdated();
		assertFalse(SharePlus.getInstance().isEnabled());

		Bundle settings = SdkMetaHelper.getMetadata(app);
		// With debug-enable, SharePlus becomes enabled without asking the whitelist, even though
		// the cache says not supported.
		settings.putBoolean("debug-enable", true);
		TestGame.set(SharePlus.class, "instance", null);
		SharePlus.setup(app, settings);
		TestGame.pumpUntil(2000, () -> SharePlus.getInstance().isEnabled());
		assertTrue(SharePlus.getInstance().isEnabled());
		assertEquals(0, asked("action=whitelist"));
	}

	@Test
	public void aNewerAddonIsDownloadedInstalledAndLoaded() throws Exception {
		startedAndUpdated();
		TestGame.pumpUntil(5000, () -> TestGame.dispatcher() != null
				&& TestGame.events().toString().contains("newVersion"));

		// The first check reports version 1; then addon-2.apk is fetched once and installed.
		assertEquals(1, asked("version=1&package"));
		assertEquals(1, asked("/addon/addon-2.apk"));
		assertEquals(2, installedVersion());
		assertTrue(TestGame.events().toString().contains("initialize newVersion=true"));
		assertEquals("up to date: nothing more downloaded", 1, asked("version=2&package"));
		assertEquals(1, asked("/addon/"));
	}

	@Test
	public void aDownServiceIsAskedThreeTimesThenLeftAlone() throws Exception {
		// With the service down, every update check fails.
		services.stop();
		services = null;
		TestGame.started();
		TestGame.pumpUntil(5000, () -> ShadowLog.getLogs().toString().contains("update counts exceed 3 times"));
		int checks = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			checks += item.msg.startsWith("update check: ") ? 1 : 0;
		}
		// Exactly three update checks are logged before the limit message.
		assertEquals(3, checks);
	}

	@Test
	public void updateEnableFalseAsksNothing() throws Exception {
		Bundle settings = SdkMetaHelper.getMetadata(app);
		// This bundle takes effect only when it is passed to the second setup below.
		settings.putBoolean("update-enable", false);
		startedAndUpdated();
		int checks = asked("gameid=1001&version");
		TestGame.set(SharePlus.class, "instance", null);
		SharePlus.setup(app, settings);
		// A plain 1000 ms wait, since the condition never holds.
		TestGame.pumpUntil(1000, () -> false);
		assertEquals(checks, asked("gameid=1001&version"));
	}

	@Test
	public void eachStartIsReportedUnlessDebugging() throws Exception {
		TestGame.started();
		TestGame.reset();
		Invoker.initializeWithApplication(app, GameActivity.class);
		TestGame.started();
		TestGame.pumpUntil(2000, () -> asked("action=launch") > 0);
		// One launch report carrying the game id and channel from the manifest, the package and
		// the device model.
		assertEquals(1, asked("action=launch&gameid=1001&channel=7&package=net.qualeren.example&device=robolectric"));

		TestGame.reset();
		// Turns on debug-enable under its prefixed manifest key, the form normalizeKeys copies,
		// before initializing again.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData.putBoolean("privetix.debug-enable", true);
		Invoker.initializeWithApplication(app, GameActivity.class);
		TestGame.started();
		TestGame.pumpUntil(500, () -> false);
		// Still one: the start with debug-enable on sent no launch report.
		assertEquals(1, asked("action=launch"));
	}

	@Test
	public void theLogoIsDownloadedOnceAndRendered() throws Exception {
		TestGame.started();
		File logo = new File(app.getCacheDir(), "shareplus/bottom_logo.png");
		new LogoDownloader(app, "http://m.recorder.example/").fetch();
		TestGame.pumpUntil(5000, () -> logo.exists());
		assertEquals(1, asked("/logo/small.png"));
		// No temporary file is left beside the logo.
		assertFalse(new File(app.getCacheDir(), "shareplus/bottom_logo.tmp.png").exists());

		byte[] pixels = new byte[60 * 20 * 4];
		assertEquals(0, ImageHelper.loadNinePatchLogo(60, 20, pixels));
		// Byte offset of the pixel in row 10, column 30 of the 60-wide image: (10 × 60 + 30) × 4 =
		// 2520.
		int middle = (10 * 60 + 30) * 4;
		// the small logo's orange (230, 120, 20), in the host's byte order for red and blue
		assertEquals(120, pixels[middle + 1] & 0xff);
		// 230 + 20 = 250, which holds whichever of the two bytes is red.
		assertEquals(250, (pixels[middle] & 0xff) + (pixels[middle + 2] & 0xff));

		new LogoDownloader(app, "http://m.recorder.example/").fetch();
		TestGame.pumpUntil(500, () -> false);
		// The second fetch sent no new app-info request.
		assertEquals(1, asked("get_app_info_photo"));
	}

	@Test
	public void anUnknownGameGetsNoLogo() throws Exception {
		TestGame.started();
		java.lang.reflect.Field id = SharePlus.class.getDeclaredField("mGameId");
		id.setAccessible(true);
		// Sets SharePlus's private game id to 4242 by reflection.
		id.setInt(SharePlus.getInstance(), 4242);
		new LogoDownloader(app, "http://m.recorder.example/").fetch();
		TestGame.pumpUntil(2000, () -> asked("get_app_info_photo/4242") > 0);
		// An extra 300 ms for any logo download to show up.
		TestGame.pumpUntil(300, () -> false);
		assertEquals(0, asked("/logo/"));
		assertFalse(new File(app.getCacheDir(), "shareplus/bottom_logo.png").exists());
	}

	@Test
	public void cpumarkIsKeptAndAFailedDownloadLeavesTheEarlierOne() throws Exception {
		TestGame.started();
		File cpumark = new File(app.getCacheDir(), "shareplus/cpumark.json");
		new CpuMarkReporter(app, "http://m.recorder.example/").report();
		TestGame.pumpUntil(5000, () -> cpumark.exists());
		JSONObject json = new JSONObject(new String(Files.readAllBytes(cpumark.toPath()), "UTF-8"));
		assertEquals(3200, json.getInt("score"));
		assertEquals("robolectric", json.getString("device"));

		services.stop();
		services = null;
		new CpuMarkReporter(app, "http://m.recorder.example/").report();
		TestGame.pumpUntil(1000, () -> false);
		// With the service down, the earlier score is kept and no temporary file is left.
		assertEquals(3200, new JSONObject(new String(Files.readAllBytes(cpumark.toPath()), "UTF-8")).getInt("score"));
		assertFalse(new File(app.getCacheDir(), "shareplus/cpumark.tmp.json").exists());
	}
}
