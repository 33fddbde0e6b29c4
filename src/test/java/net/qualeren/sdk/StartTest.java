/*
 * Starts the example game's SDK and checks what loading leaves behind. That means the add-on APK
 * and whitelist file on disk, the add-on's package context, the first initialize event and the
 * requested codes. Other tests cover calls made before the add-on is available and the settings
 * that make initializeWithApplication return null. They also cover the deprecated initialize forms
 * filling channel and game-activity, and tearDown reaching the add-on. Static SDK state outlives
 * each test, so tearDown resets it.
 */
package net.qualeren.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import java.io.File;
import java.util.Collections;

import net.qualeren.example.GameActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The example game starts the SDK: the add-on is installed, loaded and initialized. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() throws Exception {
		TestGame.reset();
	}

	@Test
	public void installsLoadsAndInitializesTheAddonThenSetsUp() throws Exception {
		TestGame.started();

		assertTrue(new File(FileUtils.getDirPath(app, PathHelper.addonFilePath(".apk"), Context.MODE_PRIVATE)).exists());
		assertTrue(new File(app.getFilesDir(), "shareplus/whitelist2.json").exists());
		assertEquals("net.qualeren.addon", Invoker.getInstance().getPackageContext().getPackageName());
		// This first event must report newVersion=true. Compare it with the newVersion=false
		// expected after setUp below.
		assertTrue(TestGame.events().toString(), TestGame.events().get(0).startsWith("initialize newVersion=true gameid=1001"));
		// SDK 35 is not a recording device: the toolbar is asked for, device support is not told.
		assertEquals("65", TestGame.codes());

		// setUp must replace the dispatcher object. The old one is kept so the pump can wait until
		// a different dispatcher appears and the add-on has logged an event.
		final Object first = TestGame.dispatcher();
		Invoker.getInstance().setUp();
		TestGame.pumpUntil(10000, new TestGame.Condition() {
			public boolean holds() throws Exception {
				return TestGame.dispatcher() != first && !TestGame.events().isEmpty();
			}
		});
		assertNotSame(first, TestGame.dispatcher());
		// After setUp the shared list must hold exactly one entry, the add-on's package context.
		assertEquals(Collections.singletonList(Invoker.getInstance().getPackageContext()), SharedObjects.objects);
		assertTrue(TestGame.events().toString(), TestGame.events().get(0).startsWith("initialize newVersion=false"));
	}

	@Test
	public void callsBeforeTheAddonLoadedAreDropped() throws Exception {
		// The instance already exists at this point, but the add-on is not yet available.
		assertNotNull(Invoker.getInstance());
		assertFalse(Invoker.isAvailable());
		Intent intent = new Intent();
		intent.putExtra("__function_code__", 84);
		// Code 84 is invoked and an activity is attached while the add-on is unavailable. Once it
		// has started, the code list is still only 65, so the code 84 request never reached the
		// add-on.
		Invoker.invoke(intent, null);
		Invoker.getInstance().attachAct(new Activity());
		shadowOf(Looper.getMainLooper()).idle();

		TestGame.started();
		assertEquals("65", TestGame.codes());
	}

	@Test
	public void badSettingsStartNothing() throws Exception {
		TestGame.started();
		// reset clears the static state, so each initializeWithApplication call below starts from
		// nothing.
		TestGame.reset();
		// A null application, game id 0, a missing game-activity entry and cleared metadata each
		// give null. None of them leaves an instance or a shared object behind.
		assertNull(Invoker.initializeWithApplication(null, GameActivity.class));

		// Changing the shadow package's metadata changes what the next initialize call reads.
		Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
		meta.putInt("privetix.gameid", 0);
		assertNull(Invoker.initializeWithApplication(app, GameActivity.class));
		meta.putInt("privetix.gameid", 1001);
		meta.remove("privetix.game-activity");
		assertNull(Invoker.initializeWithApplication(app, GameActivity.class));
		meta.clear();
		assertNull(Invoker.initializeWithApplication(app, GameActivity.class));
		assertNull(Invoker.getInstance());
		assertTrue(SharedObjects.objects.isEmpty());
	}

	@Test
	public void deprecatedFormsFillChannelAndGameActivity() throws Exception {
		TestGame.started();
		Activity game = Robolectric.buildActivity(GameActivity.class).create().get();

		Bundle fromActivity = new Bundle();
		// Given an activity, initialize returns the existing instance and fills the bundle with
		// channel 0 and the activity's class name.
		assertEquals(Invoker.getInstance(), Invoker.initialize(game, fromActivity));
		assertEquals(0, fromActivity.getInt("apk-channel", -1));
		assertEquals(GameActivity.class.getName(), fromActivity.getString("game-activity"));

		Bundle fromApp = new Bundle();
		// Given the application, a channel already in the bundle is kept at 3, and no
		// game-activity entry is added.
		fromApp.putInt("apk-channel", 3);
		Invoker.initialize(app, fromApp);
		assertEquals(3, fromApp.getInt("apk-channel"));
		assertFalse(fromApp.containsKey("game-activity"));
	}

	@Test
	public void tearDownFinalizesTheAddonAndCreatedGameActivityReachesIt() throws Exception {
		TestGame.started();
		Activity game = Robolectric.buildActivity(GameActivity.class).create().get();
		// Waits up to 1 s for the add-on to log the created game activity.
		TestGame.pumpUntil(1000, new TestGame.Condition() {
			public boolean holds() throws Exception {
				return TestGame.events().contains("onCreatedGameActivity " + GameActivity.class.getName());
			}
		});
		assertTrue(TestGame.events().toString(), TestGame.events().contains("onCreatedGameActivity " + GameActivity.class.getName()));

		// tearDown must make the add-on log finalize and must empty the shared objects.
		Invoker.getInstance().tearDown();
		TestGame.pumpUntil(1000, new TestGame.Condition() {
			public boolean holds() throws Exception {
				return TestGame.events().contains("finalize");
			}
		});
		assertTrue(TestGame.events().contains("finalize"));
		assertTrue(SharedObjects.objects.isEmpty());
	}
}
