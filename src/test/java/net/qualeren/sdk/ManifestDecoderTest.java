/*
 * Reads the compiled AndroidManifest.xml from the APK named by the sdk.manifest.apk system
 * property and decodes it with ManifestDecoder. It checks the text form: the manifest tag comes
 * first and last, and each nesting level is indented by two spaces. A second test checks that
 * Updater.checkForUpdate has called onUpdateAvailable once and onUpdateFailed never by the time it
 * returns.
 */
package net.qualeren.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.zip.ZipFile;

import org.junit.Test;

/** ManifestDecoder on the library manifest as aapt compiles it; Updater's answer. */
public class ManifestDecoderTest {

	@Test
	public void decodesTheCompiledManifestIntoIndentedTags() throws Exception {
		ZipFile apk = new ZipFile(System.getProperty("sdk.manifest.apk"));
		InputStream in = apk.getInputStream(apk.getEntry("AndroidManifest.xml"));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		FileUtils.copyStream(in, bytes);
		// The entry is copied out in full before the zip is closed, because closing a ZipFile also
		// closes the streams it opened.
		apk.close();

		String[] lines = new String(new ManifestDecoder(bytes.toByteArray()).getXmlBytes()).split("\n");

		assertTrue(lines[0], lines[0].startsWith("<manifest ") && lines[0].contains("package=\"net.qualeren.sdk\""));
		// Four spaces put activity two levels below manifest, while uses-permission sits one level
		// down with two spaces.
		assertTrue(String.join("\n", lines).contains(
				"    <activity name=\"net.qualeren.sdk.ContainerActivity\""));
		assertTrue(String.join("\n", lines).contains("  <uses-permission name=\"android.permission.INTERNET\">"));
		assertTrue(lines[lines.length - 1], lines[lines.length - 1].startsWith("</manifest>"));
	}

	@Test
	public void updaterReportsAnUpdateToItsListener() {
		// calls[0] counts onUpdateAvailable and calls[1] counts onUpdateFailed. An array lets the
		// anonymous listener change them.
		final int[] calls = new int[2];
		new Updater(null).checkForUpdate("addon.apk", "http://localhost/", "addon", new Updater.UpdateListener() {
			public void onUpdateAvailable() {
				calls[0]++;
			}

			public void onUpdateFailed() {
				calls[1]++;
			}
		});
		assertEquals(1, calls[0]);
		assertEquals(0, calls[1]);
	}
}
