/*
 * Stand-in for the native engine behind SharePlus's own native methods (the maker's prebuilt
 * library). Below API 21 SharePlus waits for its native init: the engine reports it done with 0
 * (RESULT_NATIVE_INIT_COMPLETED) and asks SharePlus to register its action and result listeners,
 * which nothing else does on that path. From API 21 on, and in the other natives, it does nothing
 * visible.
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
}
