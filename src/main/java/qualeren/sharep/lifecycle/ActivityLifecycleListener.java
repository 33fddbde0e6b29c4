/*
 * Forwards application-wide activity lifecycle events to a delegate that acts on one configured
 * activity. The constructor reads the "game-activity" entry from the metadata bundle. If the entry
 * is present, it builds a GameActivityDelegate for that class name. Otherwise it logs an error and
 * leaves the delegate null, so every callback only logs. Create, resume, pause and destroy are
 * passed on, while save-state, start and stop are only logged.
 */
package qualeren.sharep.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
	private static final String TAG = ActivityLifecycleListener.class.getName();
	
	/**
	 * Stays null when no game activity is configured, so each forwarding callback checks it first.
	 */
	private LifecycleDelegate delegate = null;
	
	public ActivityLifecycleListener(Bundle metaData)
	{
		// metaData must not be null here, because getString is called on it directly.
		if (null != metaData.getString("game-activity"))
		{
			delegate = new GameActivityDelegate(metaData.getString("game-activity"));
		}
		else
		{
			Log.e(TAG, "not specify game activity. bundle:" + metaData.toString());
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle bundle) {
		Log.d(TAG, "onCreate: " + activity.getClass().getName());
		if (delegate != null)
		{
			delegate.onCreate(activity, bundle);
		}
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		Log.d(TAG, "onDestroyed: " + activity.getClass().getName());
		if (delegate != null)
		{
			delegate.onDestroy(activity);
		}
	}

	@Override
	public void onActivityPaused(Activity activity) {
		Log.d(TAG, "onPaused: " + activity.getClass().getName());
		if (delegate != null)
		{
			delegate.onPause(activity);
		}
	}

	@Override
	public void onActivityResumed(Activity activity) {
		Log.d(TAG, "onResumed: " + activity.getClass().getName());
		if (delegate != null)
		{
			delegate.onResume(activity);
		}
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
		Log.d(TAG, "onSaveInstanceState: " + activity.getClass().getName());
		
	}

	@Override
	public void onActivityStarted(Activity activity) {
		Log.d(TAG, "onStarted: " + activity.getClass().getName());
		
	}

	@Override
	public void onActivityStopped(Activity activity) {
		Log.d(TAG, "onStopped: " + activity.getClass().getName());
		
	}

}
