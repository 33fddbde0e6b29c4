/*
 * Checks DeviceInfo's CPU text and root check on the Robolectric device. Also checks its helpers
 * that read a number from a file and text from a stream.
 */
package qualeren.sharep.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** What DeviceInfo reads of the device and of files. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceInfoTest {

	@Test
	public void cpuInfoStartsWithTheAbis() {
		String info = new DeviceInfo().getCpuInfo();
		assertTrue(info, info.startsWith("abi : " + Build.CPU_ABI + "\nabi2 : " + Build.CPU_ABI2 + "\n"));
		assertFalse(new DeviceInfo().isRooted());
	}

	@Test
	public void readsNumbersAndTextFromFilesAndStreams() throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "n.txt");
		FileWriter out = new FileWriter(f);
		out.write("12\n34\n");
		out.close();
		DeviceInfo info = new DeviceInfo();
		assertEquals(1234, info.readIntFile(f.getPath()));
		assertEquals(-1, info.readIntFile(f.getPath() + ".missing"));
		// The inner newline is kept and no trailing one is added; a null stream gives an empty
		// string.
		assertEquals("a\nb", info.readText(new ByteArrayInputStream("a\nb".getBytes("UTF-8"))));
		assertEquals("", info.readText(null));
	}
}
