package com.privetix.recnow.media.projection;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

/**
 * Holds the screen capture grant (a MediaProjection) for the recorder, and asks the user for it
 * through ProjectionActivity.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ProjectionManager {
    private static final String TAG = ProjectionManager.class.getName();
    private static ProjectionManager sManager;

    private MediaProjection mProjection;
    private AuthListener mAuthListener;

    public interface AuthListener {
        /** code 1: granted; any other code: refused. */
        void onAuth(int code);
    }

    private ProjectionManager() {
    }

    public static ProjectionManager getProjectionManager() {
        if (null == sManager) {
            sManager = new ProjectionManager();
        }
        return sManager;
    }

    public boolean getProjectionPermission() {
        return mProjection != null;
    }

    public void startProjectionActivity(Context context, AuthListener listener) {
        mAuthListener = listener;
        Intent intent = new Intent(context, ProjectionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Called by ProjectionActivity with the system's answer; a null projection means refused.
     */
    void onProjectionResult(MediaProjection projection) {
        mProjection = projection;
        Log.d(TAG, "projection granted: " + (projection != null));
        AuthListener listener = mAuthListener;
        mAuthListener = null;
        if (listener != null) {
            listener.onAuth(projection != null ? 1 : 0);
        }
    }

    public VirtualDisplay createVirtualDisplay(int width, int height, int dpi, Surface surface) {
        if (null == mProjection) {
            return null;
        }
        return mProjection.createVirtualDisplay("recnow", width, height, dpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, surface, null, null);
    }
}
