package com.privetix.recnow;

import android.os.Bundle;

import net.qualeren.sdk.shareplus.SharePlus;

/**
 * The recording calls a game makes, and the listeners it sets on SharePlus to hear the results.
 */
public class RecNow {

    public interface OnInitListener {
        void onInit(int retCode);
    }

    public interface OnStartListener {
        void onStart(int width, int height, String path);
    }

    public interface OnStopListener {
        void onStop(int width, int height, String path);
    }

    public interface OnPauseListener {
        void onPause();
    }

    public interface OnResumeListener {
        void onResume();
    }

    public interface OnErrorListener {
        void onError(int errorCode);
    }

    public interface OnScreenshotListener {
        void onOver(String path);
    }

    public interface OnUploadCompletedListener {
        void onUploadCompleted(Bundle extras);
    }

    public static int startRecord() {
        return SharePlus.getInstance().startRecord();
    }

    public static void stopRecord() {
        SharePlus.getInstance().stopRecord();
    }

    public static void pauseRecord() {
        SharePlus.getInstance().pauseRecord();
    }

    public static void resumeRecord() {
        SharePlus.getInstance().resumeRecord();
    }

    public static long getVideoTimesMs() {
        return SharePlus.getInstance().getVideoTimesMs();
    }
}
