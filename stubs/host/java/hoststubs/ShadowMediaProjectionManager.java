/*
 * Stand-in for the system's screen capture service, which Robolectric does not have. The capture
 * intent names the system's permission activity; whoever answers it (the user: here the example
 * or a test) grants with RESULT_OK and an intent, and getMediaProjection then gives a projection
 * whose createVirtualDisplay renders onto the given Surface (see ShadowMediaProjection).
 */
package hoststubs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(MediaProjectionManager.class)
public class ShadowMediaProjectionManager {
    private Context context;

    @Implementation
    protected void __constructor__(Context context) {
        this.context = context;
    }

    @Implementation
    protected Intent createScreenCaptureIntent() {
        return new Intent().setClassName("com.android.systemui",
                "com.android.systemui.mediaprojection.permission.MediaProjectionPermissionActivity");
    }

    @Implementation
    protected MediaProjection getMediaProjection(int resultCode, Intent resultData) {
        if (resultCode != Activity.RESULT_OK || resultData == null) {
            return null;
        }
        // Any intent passes here. A device also gives null when the intent carries no projection
        // from the service.
        return ReflectionHelpers.callConstructor(MediaProjection.class,
                ClassParameter.from(Context.class, context),
                ClassParameter.from(android.media.projection.IMediaProjection.class, null));
    }
}
