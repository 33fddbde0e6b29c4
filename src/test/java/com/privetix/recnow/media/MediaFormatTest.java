/*
 * Checks the video size, frame rate, bitrate, audio settings and output paths that
 * MediaFormat.createMediaFormat picks for quality levels 5 and 3 on a 1280x720 landscape screen.
 * The add-on must be loaded first. tearDown clears the static SDK state afterwards.
 */
package com.privetix.recnow.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.qualeren.sdk.TestGame;
import net.qualeren.sdk.shareplus.SharePlus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The recording format for a quality level, on a 1280x720 screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class MediaFormatTest {

	@After
	public void tearDown() throws Exception {
		TestGame.reset();
	}

	@Test
	public void qualityIsSteppedDownToTheScreenAndSidesAlignedTo32() throws Exception {
		TestGame.started();

		MediaFormat ultra = MediaFormat.createMediaFormat(RuntimeEnvironment.getApplication(), 5);
		assertEquals(1280, ultra.mVideoWidth);
		// 720 is not a multiple of 32, so the height drops to the next lower multiple, 704 (22 x
		// 32). 1280 is already 40 x 32 and stays as it is.
		assertEquals(704, ultra.mVideoHeight);
		assertEquals(15, ultra.mVideoFrameRate);
		assertEquals(1300000, ultra.mVideoBitrate);
		assertEquals(1, ultra.mAudioChannel);
		assertTrue(ultra.mAudioSample > 0);

		MediaFormat high = MediaFormat.createMediaFormat(RuntimeEnvironment.getApplication(), 3);
		assertEquals(960, high.mVideoWidth);
		// Both sides at level 3 are multiples of 32: 960 is 30 x 32 and 512 is 16 x 32.
		assertEquals(512, high.mVideoHeight);
		assertEquals(1100000, high.mVideoBitrate);
		assertTrue(high.mOutPath, high.mOutPath.endsWith(".mp4") && high.mOutPath.contains("/video/VID_"));
		// The output path must equal what SharePlus returns for key 0x88, so the format and the
		// rest of the SDK agree on the file.
		assertEquals(high.mOutPath, SharePlus.getString(0x88));
		assertTrue(high.mLibPath.endsWith("/files/shareplus"));
	}
}
