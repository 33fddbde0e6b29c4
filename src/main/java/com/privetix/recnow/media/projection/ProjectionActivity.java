package com.privetix.recnow.media.projection;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;

/**
 * Asks the system for screen capture and hands the answer to ProjectionManager.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ProjectionActivity extends Activity {
    private static final int REQUEST_CAPTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MediaProjectionManager manager = (MediaProjectionManager) getSystemService(
                Context.MEDIA_PROJECTION_SERVICE);
        startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CAPTURE) {
            MediaProjection projection = null;
            if (resultCode == RESULT_OK && data != null) {
                MediaProjectionManager manager = (MediaProjectionManager) getSystemService(
                        Context.MEDIA_PROJECTION_SERVICE);
                projection = manager.getMediaProjection(resultCode, data);
            }
            ProjectionManager.getProjectionManager().onProjectionResult(projection);
            finish();
        }
    }
}
