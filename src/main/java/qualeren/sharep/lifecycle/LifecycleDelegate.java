/*
 * Lifecycle hooks that a listener forwards for every activity, and each implementation chooses
 * which activities to act on.
 */
package qualeren.sharep.lifecycle;

import android.app.Activity;
import android.os.Bundle;

public interface LifecycleDelegate {

	public void onCreate(Activity activity, Bundle bundle);

	public void onResume(Activity activity);

	public void onPause(Activity activity);

	public void onDestroy(Activity activity);
}
