/*
 * Stand-in for the native engine behind SharePlus's own native methods (the maker's prebuilt
 * library). Below API 21 SharePlus waits for its native init: the engine reports it done with 0
 * (RESULT_NATIVE_INIT_COMPLETED) and asks SharePlus to register its action and result listeners,
 * which nothing else does on that path. From API 21 on it does nothing there.
 * On the game's pause and resume, below API 21 the engine records, so it pauses and resumes its
 * own recording through ACTION_PAUSE_RECORD and ACTION_RESUME_RECORD (SharePlus does that itself
 * from API 21 on); on resume it has SharePlus show the toolbar again at every level.
 */
package hoststubs;

import android.os.Build;

import net.qualeren.sdk.shareplus.SharePlus;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = SharePlus.class, isInAndroidSdk = false)
public class ShadowSharePlus {
    private static final int RESULT_NATIVE_INIT_COMPLETED = 0x155;
    private static final int ACTION_REGISTER_MEDIAPLUS_LISTENER = 0x45;
    private static final int ACTION_SHOW_TOOLBAR = 0x41;

    @Implementation
    protected static void nativeInit() {
        if (Build.VERSION.SDK_INT >= 21) {
            return;
        }
        SharePlus.postEventFromNative(RESULT_NATIVE_INIT_COMPLETED, 0, 0, null);
        SharePlus.postEventFromNative(ACTION_REGISTER_MEDIAPLUS_LISTENER, 0, 0, null);
        SharePlus.postEventFromNative(SharePlus.ACTION_REGISTER_MEDIAPLUS_RESULT_LISTENER_FOR_ADDON, 0, 0, null);
        SharePlus.postEventFromNative(SharePlus.ACTION_REGISTER_MEDIAPLUS_RESULT_LISTENER_FOR_SDK, 0, 0, null);
    }

    @Implementation
    protected static void nativeOnPause() {
        if (Build.VERSION.SDK_INT < 21) {
            SharePlus.postEventFromNative(SharePlus.ACTION_PAUSE_RECORD, 0, 0, null);
        }
    }

    @Implementation
    protected static void nativeOnResume() {
        if (Build.VERSION.SDK_INT < 21) {
            SharePlus.postEventFromNative(SharePlus.ACTION_RESUME_RECORD, 0, 0, null);
        }
        SharePlus.postEventFromNative(ACTION_SHOW_TOOLBAR, 0, 0, null);
    }
}
