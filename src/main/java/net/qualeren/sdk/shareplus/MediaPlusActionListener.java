/*
 * Turns action requests carried in a Bundle into recorder work. onAction reads an integer action
 * code, then either relays a record event through SharePlus, updates the SharePlus video quality,
 * forwards to the wrapped MediaPlus, or hands upload results to SharePlus. Unknown codes are
 * ignored.
 */
package net.qualeren.sdk.shareplus;

import android.os.Bundle;
import android.util.Log;

import net.qualeren.sdk.listener.ActionListener;

public class MediaPlusActionListener extends ActionListener {
    private static final String TAG = MediaPlusActionListener.class.getName();
    /**
     * May be null; screenshot and quality-guess requests are then dropped.
     */
    private MediaPlus mMediaPlus;

    public MediaPlusActionListener(MediaPlus mediaPlus) {
        mMediaPlus = mediaPlus;
    }

    @Override
    public void onAction(Bundle extras) {
        // A missing key reads as 0, which falls to the default branch and does nothing; null
        // extras throw here.
        final int action = extras.getInt("mediaplus_action");
        Log.d(TAG, "mediaplus_action = " + action);
        switch (action) {
            // Actions 71 to 74 are relayed as SharePlus's start, stop, pause and resume record
            // events, with zero args and no payload.
            case 71:
                SharePlus.postEventFromNative(SharePlus.ACTION_START_RECORD, 0, 0, null);
                break;
            case 72:
                SharePlus.postEventFromNative(SharePlus.ACTION_STOP_RECORD, 0, 0, null);
                break;
            case 73:
                SharePlus.postEventFromNative(SharePlus.ACTION_PAUSE_RECORD, 0, 0, null);
                break;
            case 74:
                SharePlus.postEventFromNative(SharePlus.ACTION_RESUME_RECORD, 0, 0, null);
                break;
            case 76:
                onSetVideoQuality(extras);
                break;
            case 80:
                onTakeScreenshot();
                break;
            case 81:
                onGuessVideoQuality();
                break;
            case 82:
                onUploadCompleted(extras);
                break;
            default:
                break;
        }
    }

    private void onSetVideoQuality(Bundle extras) {
        // A missing key gives quality 0. SmartMediaPlus reads the quality only when it creates a
        // recorder, so a change applies from the next start on.
        int quality = extras.getInt("video-quality", 0);
        SharePlus.getInstance().setVideoQuality(quality);
    }

    private void onTakeScreenshot() {
        if (mMediaPlus != null) {
            mMediaPlus.takeScreenshot();
        }
    }

    private void onGuessVideoQuality() {
        if (mMediaPlus != null) {
            mMediaPlus.guessVideoQuality();
        }
    }

    private void onUploadCompleted(Bundle extras) {
        SharePlus.getInstance().onUploadCompleted(extras);
    }

}
