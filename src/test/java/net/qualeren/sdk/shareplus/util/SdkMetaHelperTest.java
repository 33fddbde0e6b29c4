/*
 * Checks SdkMetaHelper against the test application's manifest meta-data and against bundles built
 * by hand. It covers reading the settings, the two keys validate needs, copying prefixed keys onto
 * short ones, parsing brace-wrapped upload info, and adding a video path to JSON.
 */
package net.qualeren.sdk.shareplus.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The game's SDK settings: read from the manifest, validated, renamed; the upload info. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkMetaHelperTest {

	@Test
	public void readsTheGamesMetaDataUnderShortKeysWithDefaults() {
		Bundle b = SdkMetaHelper.getMetadata(RuntimeEnvironment.getApplication());

		assertEquals(1001, b.getInt("gameid"));
		assertEquals("net.qualeren.example.GameActivity", b.getString("game-activity"));
		assertFalse(b.getBoolean("hidebar"));
		assertEquals(7, b.getInt("apk-channel"));
		assertEquals(63, b.getInt("SNS"));
		assertTrue(b.getBoolean("auto-publish"));
		assertTrue(SdkMetaHelper.validate(b));
	}

	@Test
	public void validateNeedsAGameIdAndAGameActivity() {
		Bundle b = new Bundle();
		b.putString("game-activity", "a.B");
		// Only game-activity is present, so validation fails until gameid is added.
		assertFalse(SdkMetaHelper.validate(b));
		b.putInt("gameid", 5);
		assertTrue(SdkMetaHelper.validate(b));
		b.remove("game-activity");
		assertFalse(SdkMetaHelper.validate(b));
	}

	@Test
	public void normalizeKeysCopiesLongKeysToShortOnes() {
		Bundle b = new Bundle();
		b.putInt("privetix.gameid", 9);
		b.putBoolean("privetix.hidebar", false);
		b.putString("privetix.game-activity", "a.B");
		b.putInt("gameid", 1);
		SdkMetaHelper.normalizeKeys(b);
		// The prefixed value 9 replaces the 1 already stored under gameid.
		assertEquals(9, b.getInt("gameid"));
		// Read with a default of true, so false here proves the key was copied.
		assertFalse(b.getBoolean("hidebar", true));
		assertEquals("a.B", b.getString("game-activity"));
		// Only keys present in prefixed form are copied; none is made up for apk-channel.
		assertFalse(b.containsKey("apk-channel"));
	}

	@Test
	public void parseUploadInfoKeepsOnlyWellFormedPairs() {
		Map<String, String> map = SdkMetaHelper.parseUploadInfo(" {title=win, a=b=c, level=3, bad} ");
		// Of the four pairs, a=b=c with two equals signs and bad with none are dropped; spaces
		// around the braces are allowed.
		assertEquals(2, map.size());
		assertEquals("win", map.get("title"));
		assertEquals("3", map.get("level"));
		// Without the braces nothing is read, and null gives an empty map rather than an error.
		assertTrue(SdkMetaHelper.parseUploadInfo("title=win").isEmpty());
		assertTrue(SdkMetaHelper.parseUploadInfo(null).isEmpty());
	}

	@Test
	public void addVideoPathAddsThePathOrGivesEmptyForBadJson() throws Exception {
		JSONObject json = new JSONObject(SdkMetaHelper.addVideoPath("{\"title\":\"win\"}", "/v/a.mp4"));
		assertEquals("win", json.getString("title"));
		assertEquals("/v/a.mp4", json.getString("video_path"));
		// Text that is not JSON gives an empty string, not the input back.
		assertEquals("", SdkMetaHelper.addVideoPath("not json", "/v/a.mp4"));
	}
}
