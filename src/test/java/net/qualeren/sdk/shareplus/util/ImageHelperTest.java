/*
 * Saves a 4 by 3 all-white image through ImageHelper.saveImage with a turn of 90. Then checks the
 * JPEG's size, that no descriptor is left open, and that a path which can't be created fails.
 */
package net.qualeren.sdk.shareplus.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

import net.qualeren.sdk.TestGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** ImageHelper.saveImage writes raw ARGB pixels as a JPEG, turned when asked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageHelperTest {

	@Test
	public void savesPixelsAsJpegAndTurnsThem() throws Exception {
		// Four bytes for each of the 4 × 3 pixels gives 48 bytes, all 0xff.
		byte[] pixels = new byte[4 * 3 * 4];
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] = (byte) 0xff;
		}
		File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.jpg");

		assertEquals(0, ImageHelper.saveImage(pixels, 4, 3, 90, out.getPath()));
		assertEquals("left open", 0, TestGame.openDescriptors(out));

		Bitmap saved = BitmapFactory.decodeFile(out.getPath());
		// Width and height come out swapped by the 90 turn.
		assertEquals(3, saved.getWidth());
		assertEquals(4, saved.getHeight());
		// This path runs below a file, so no directory can be made and -1 comes back.
		assertEquals(-1, ImageHelper.saveImage(pixels, 4, 3, 0, out.getPath() + "/no/dir.jpg"));
	}
}
