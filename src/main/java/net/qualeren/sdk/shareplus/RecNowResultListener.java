/*
 * Passes recorder events on to the app listeners that SharePlus holds. onResult reads the what,
 * arg1, arg2 and ext entries that ResultReceiver puts in every bundle and picks a handler by event
 * code. Each handler looks up the matching listener at that moment and calls it if one is set.
 * Codes outside the switched ones are dropped.
 */
package net.qualeren.sdk.shareplus;

import android.os.Bundle;
import android.util.Log;

import com.privetix.recnow.RecNow;
import com.privetix.recnow.media.MediaRecorder;

import net.qualeren.sdk.listener.ResultListener;

/**
 * 录制事件，需要通知给APP的监听者
 */
public class RecNowResultListener extends ResultListener {

    private static final String TAG = RecNowResultListener.class.getName();

    @Override
    public void onResult(Bundle resultBundle) {
        // Missing ints read as 0, and a missing ext reads as null.
        int what = resultBundle.getInt("what");
        int arg1 = resultBundle.getInt("arg1");
        int arg2 = resultBundle.getInt("arg2");
        String ext = resultBundle.getString("ext");

        switch (what) {
            case MediaRecorder.kRecorderPlusStarted:
                // For start and stop, arg1 and arg2 carry the video width and height and ext
                // carries the output path, in the order SmartMediaPlus posts them.
                onRecorderStart(arg1, arg2, ext);
                break;
            case MediaRecorder.kRecorderPlusStopped:
                onRecorderStop(arg1, arg2, ext);
                break;
            case MediaRecorder.kRecorderPlusPaused:
                onRecorderPause();
                break;
            case MediaRecorder.kRecorderPlusResumed:
                onRecorderResume();
                break;
            case MediaRecorder.kRecorderPlusError:
                // Only the error code travels, in arg1; SmartMediaPlus logs the error text but
                // does not post it.
                onRecorderError(arg1);
                break;
            case MediaRecorder.kScreenshotOver:
                // For screenshots, ext holds the picture file path.
                onScreenshotOk(ext);
                break;
            case MediaRecorder.kGuessVideoQuality:
                onVideoQualityGuessed(arg1);
                break;
            default:
                break;

        }
    }

    private void onRecorderStart(int width, int height, String outpath) {
        Log.d(TAG, "recorder start: " + width + "x" + height + " " + outpath);
        // The listener is fetched on every event rather than cached, so a listener set or replaced
        // later still receives the next event.
        RecNow.OnStartListener listener = SharePlus.getInstance().getOnStartListener();
        if (listener != null) {
            listener.onStart(width, height, outpath);
        }
    }

    private void onRecorderStop(int width, int height, String outpath) {
        Log.d(TAG, "recorder stop: " + width + "x" + height + " " + outpath);
        RecNow.OnStopListener listener = SharePlus.getInstance().getOnStopListener();
        if (listener != null) {
            listener.onStop(width, height, outpath);
        }
    }

    private void onRecorderPause() {
        Log.d(TAG, "recorder pause");
        RecNow.OnPauseListener listener = SharePlus.getInstance().getOnPauseListener();
        if (listener != null) {
            listener.onPause();
        }
    }

    private void onRecorderResume() {
        Log.d(TAG, "recorder resume");
        RecNow.OnResumeListener listener = SharePlus.getInstance().getOnResumeListener();
        if (listener != null) {
            listener.onResume();
        }
    }

    /**
     * errorId is the recorder's code from arg1, passed on unchanged.
     */
    private void onRecorderError(int errorId) {
        Log.d(TAG, "recorder error");
        RecNow.OnErrorListener listener = SharePlus.getInstance().getOnErrorListener();
        if (listener != null) {
            listener.onError(errorId);
        }
    }

    private void onScreenshotOk(String pictureFile) {
        Log.d(TAG, "screenshot ok: " + pictureFile);
        RecNow.OnScreenshotListener listener = SharePlus.getInstance().getOnScreenshotListener();
        if (listener != null) {
            listener.onOver(pictureFile);
        }
    }

    /**
     * Event 114 is ignored.
     */
    private void onVideoQualityGuessed(int quality) {

    }
}
