/*
 * Ties SharePlus to the lifecycle of one activity, named by its fully qualified class name. Each
 * callback first uses isTargetActivity to check that the activity's runtime class name matches
 * exactly. Only then does it post the created event, resume, pause or tear down SharePlus. Events
 * from any other activity are ignored.
 */
package qualeren.sharep.lifecycle;

import android.app.Activity;
import android.os.Bundle;

import net.qualeren.sdk.shareplus.SharePlus;

public class GameActivityDelegate implements LifecycleDelegate
{
	private static final String TAG = GameActivityDelegate.class.getName();
	private String mActivityName = "";

	public GameActivityDelegate(String activityName)
	{
		mActivityName = activityName;
	}

	/**
	 * Compares exact class names, so a subclass of the named activity does not match.
	 */
	protected boolean isTargetActivity(Activity activity) {
		if (mActivityName.equals(activity.getClass().getName()))
			return true;
		else
			return false;
	}

	@Override
	public void onCreate(Activity activity, Bundle bundle)
	{
		// notify SharePlus that the game activity was created
		if (isTargetActivity(activity))
			SharePlus.postEventFromNative(129, 0, 0, null);
	}

	@Override
	public void onResume(Activity activity)
	{
		if (isTargetActivity(activity))
			SharePlus.onResume();
	}

	@Override
	public void onPause(Activity activity)
	{
		if (isTargetActivity(activity))
			SharePlus.onPause();
	}

	@Override
	public void onDestroy(Activity activity)
	{
		if (isTargetActivity(activity))
			SharePlus.teardown();
	}
}
