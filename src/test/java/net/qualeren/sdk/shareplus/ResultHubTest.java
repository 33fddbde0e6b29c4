/*
 * Registers listeners that write each result bundle as name:function/what/arg1/arg2/ext. Checks
 * that ResultHub.dispatch delivers nothing until the main looper runs, calls listeners in
 * registration order, and stops calling one once it is unregistered.
 */
package net.qualeren.sdk.shareplus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import net.qualeren.sdk.TestGame;
import net.qualeren.sdk.listener.ResultListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** ResultHub hands each result, as function 68, to its listeners in order, on the looper. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResultHubTest {
	private final List<String> heard = new ArrayList<String>();

	@After
	public void tearDown() throws Exception {
		TestGame.reset();
	}

	private ResultListener listener(final String name) {
		return new ResultListener() {
			@Override
			public void onResult(Bundle b) {
				heard.add(name + ":" + b.getInt("__function_code__") + "/" + b.getInt("what") + "/"
						+ b.getInt("arg1") + "/" + b.getInt("arg2") + "/" + b.getString("ext"));
			}
		};
	}

	@Test
	public void deliversLaterInRegistrationOrder() {
		ResultListener first = listener("first");
		ResultHub.getInstance().registerListener(first);
		ResultHub.getInstance().registerListener(listener("second"));

		// Arrives as function 68 with what 97, arg1 640, arg2 352 and the path as ext; the double
		// slash in the expected text is the separator followed by the path's own leading slash.
		ResultHub.getInstance().dispatch(97, 640, 352, "/v/a.mp4");
		assertEquals(0, heard.size());
		shadowOf(Looper.getMainLooper()).idle();
		ResultHub.getInstance().unregisterListener(first);
		// A null ext reaches the listener as null and prints as the word null.
		ResultHub.getInstance().dispatch(99, 0, 0, null);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("[first:68/97/640/352//v/a.mp4, second:68/97/640/352//v/a.mp4, second:68/99/0/0/null]",
				heard.toString());
	}
}
