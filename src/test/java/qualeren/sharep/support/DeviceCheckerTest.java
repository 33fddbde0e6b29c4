/*
 * Checks DeviceChecker.checkFromCache against the whitelist cache file that SupportCache writes.
 * Only a readable, unexpired file gives a firm answer. A missing, empty, expired or broken file
 * gives RESULT_UNKNOWN.
 */
package qualeren.sharep.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.qualeren.protocols.SDcardUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The device whitelist's cache: missing, fresh (supported or not), expired and unreadable. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceCheckerTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Built as ServicesTest builds it: the real shareplus/cache directory plus .wl_cache.
	 */
	private final String cachePath = SDcardUtils.getRealDirPath(app, "shareplus/cache") + "/.wl_cache";

	@Test
	public void missingCacheMeansAskTheServiceAndLeavesAnEmptyFile() {
		assertEquals(DeviceChecker.RESULT_UNKNOWN, new DeviceChecker(app).checkFromCache());
		assertTrue(new File(cachePath).exists());
		// The first check leaves an empty file behind, and an empty file still gives unknown.
		assertEquals(DeviceChecker.RESULT_UNKNOWN, new DeviceChecker(app).checkFromCache());
	}

	@Test
	public void freshCacheGivesTheStoredAnswer() {
		new SupportCache(cachePath).saveSupport(true);
		assertEquals(DeviceChecker.RESULT_SUPPORTED, new DeviceChecker(app).checkFromCache());
		new SupportCache(cachePath).saveSupport(false);
		assertEquals(DeviceChecker.RESULT_NOT_SUPPORTED, new DeviceChecker(app).checkFromCache());
	}

	@Test
	public void cacheOlderThanADayHasExpired() throws Exception {
		// 25 hours back, in the date format the cache stores, so the file is more than a day old.
		String old = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 25 * 3600 * 1000L));
		FileWriter out = new FileWriter(cachePath);
		out.write("{\"date\":\"" + old + "\",\"support\":true}");
		out.close();
		SupportCache cache = new SupportCache(cachePath);
		// The stored answer still reads as supported, yet the expired date alone makes the check
		// unknown.
		assertTrue(cache.isSupported() && cache.isExpired());
		assertEquals(DeviceChecker.RESULT_UNKNOWN, new DeviceChecker(app).checkFromCache());
	}

	@Test
	public void unreadableCacheIsAskedAgainAndReplaced() throws Exception {
		FileWriter out = new FileWriter(cachePath);
		// Cut-off JSON that cannot be parsed.
		out.write("{\"date\":\"2026/");
		out.close();
		assertEquals(DeviceChecker.RESULT_UNKNOWN, new DeviceChecker(app).checkFromCache());
		// Saving over the broken file replaces it, and the new file then reads normally.
		new SupportCache(cachePath).saveSupport(true);
		assertEquals(DeviceChecker.RESULT_SUPPORTED, new DeviceChecker(app).checkFromCache());
	}
}
