/*
 * Writes a small JSON text into the app cache, reads it back byte for byte and compares its MD5
 * with a fixed uppercase hex digest. It then counts this process's open descriptors on that file,
 * which must be zero. @Config sets a plain Application as the test's application class.
 */
package net.qualeren.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** FileUtils reads, hashes and writes the add-on's files and closes each of them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileUtilsTest {

	@Test
	public void readsHashesAndWritesWithoutLeavingTheFileOpen() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "addon.json");
		FileUtils.writeTextFile("{\"package\":\"net.qualeren.addon\"}", file.getPath());
		assertEquals("{\"package\":\"net.qualeren.addon\"}", new String(FileUtils.readFileBytes(file.getPath())));
		assertEquals("73286F630D120D0909811B834BC3337D", FileUtils.md5Of(file.getPath()));
		// The descriptor count comes from /proc/self/fd, so this check works only on a Linux host.
		assertEquals("left open", 0, TestGame.openDescriptors(file));
	}
}
