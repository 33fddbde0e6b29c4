/*
 * Drives SharePlus's request methods after TestGame.started() and reads, through TestGame, what
 * reached the add-on's Dispatcher: each request's function code in order, and its bundle of
 * extras. Requests only show up once the main looper has been idled, so every check idles it
 * first.
 */
package net.qualeren.sdk.shareplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import java.io.File;

import net.qualeren.sdk.TestGame;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** SharePlus's requests reach the add-on's Dispatcher with their function codes and extras. */
@RunWith(RobolectricTestRunner.class)
public class RequestsTest {
	private SharePlus sp;

	@Before
	public void start() throws Exception {
		TestGame.started();
		TestGame.requests().clear();
		sp = SharePlus.getInstance();
	}

	@After
	public void tearDown() throws Exception {
		TestGame.reset();
	}

	/**
	 * Idles the main looper, returns the codes sent since the last call and clears them, so each
	 * check counts only the steps just before it.
	 */
	private String sent() throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		String codes = TestGame.codes();
		TestGame.requests().clear();
		return codes;
	}

	@Test
	public void plainRequestsCarryTheirCodes() throws Exception {
		sp.showToolbar();
		sp.hideToolbar();
		sp.showVideoStore();
		sp.showPlayerClub();
		sp.showWelfareCenter();
		sp.disableToolbar();
		sp.enableToolbar();
		shadowOf(Looper.getMainLooper()).idle();
		// In call order: showToolbar 65, hideToolbar 66, showVideoStore 67, showPlayerClub 82,
		// showWelfareCenter 84, and 85 for both disableToolbar and enableToolbar, which the
		// toolbar-enabled extra tells apart.
		assertEquals("65,66,67,82,84,85,85", TestGame.codes());
		assertTrue(TestGame.lastRequest(85).getBoolean("toolbar-enabled"));
		assertTrue((Boolean) TestGame.addonStatic("toolbarEnabled"));
	}

	@Test
	public void disabledToolbarOrVideoStoreSendNothing() throws Exception {
		sp.disableToolbar();
		assertEquals("85", sent());
		sp.showToolbar();
		SharePlus.setBoolean(0x97, false);
		sp.showVideoStore();
		// While the toolbar is disabled, showToolbar sends nothing, and showVideoStore sends
		// nothing once key 0x97 is false.
		assertEquals("", sent());
		// Setting key 0x96 to true sends an 85 by itself, with no SharePlus call.
		SharePlus.setBoolean(0x96, true);
		assertEquals("85", sent());
	}

	@Test
	public void videoRequestsOnlyForAFileThatExists() throws Exception {
		// An empty path stands for the video path stored under key 0x82; no file exists there yet,
		// so nothing is sent.
		sp.playback("");
		assertEquals("", sent());

		String video = SharePlus.getString(0x82);
		assertTrue(new File(video).createNewFile());
		sp.playback("");
		sp.fastShare(video);
		sp.deleteVideo(null);
		sp.deleteVideo(video + ".missing");
		shadowOf(Looper.getMainLooper()).idle();
		// Four calls give three requests: playback 80, fastShare 81, and a single 71 from the two
		// deleteVideo calls, whose path is still the stored one.
		assertEquals("80,81,71", TestGame.codes());
		for (Bundle b : TestGame.requests()) {
			assertEquals(video, b.getString("path"));
		}
	}

	@Test
	public void messagesAndUploadInfoCarryTheVideoPath() throws Exception {
		String video = SharePlus.getString(0x82);
		sp.setUploadInfo("{\"title\":\"win\"}");
		sp.fastUpload("{\"title\":\"fast\"}");
		sp.postMessageToAddon(Message.obtain(null, 7, 1, 2, "plain"));
		sp.postMessageToAddon(Message.obtain(null, 7, 96, 0, "{\"a\":1}"));
		shadowOf(Looper.getMainLooper()).idle();

		// All four go out as 83 in call order: setUploadInfo with arg1 96 and video_path added,
		// fastUpload with arg1 97, the plain message unchanged, then the arg1 96 message with
		// video_path added.
		assertEquals("83,83,83,83", TestGame.codes());
		Bundle info = TestGame.requests().get(0);
		assertEquals(96, info.getInt("arg1"));
		JSONObject json = new JSONObject(info.getString("ext"));
		assertEquals("win", json.getString("title"));
		assertEquals(video, json.getString("video_path"));
		assertEquals(97, TestGame.requests().get(1).getInt("arg1"));
		Bundle plain = TestGame.requests().get(2);
		assertEquals("plain", plain.getString("ext"));
		assertEquals(7, plain.getInt("what"));
		assertEquals(2, plain.getInt("arg2"));
		assertEquals(video, new JSONObject(TestGame.requests().get(3).getString("ext")).getString("video_path"));
		assertFalse(plain.getString("ext").contains("video_path"));
	}
}
