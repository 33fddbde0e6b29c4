/*
 * Contract for a screen recorder that is started, stopped, paused and resumed, reporting progress
 * and failures through a listener; the negative constants are the error codes passed to onError.
 */
package com.privetix.recnow.media;

public interface ISmartRecorder {

    // 录制未知错误
    int kUnknownError  = -1;
    // 录制准备化错误
    int kPrepareRecorderError = -16;
    // 录制启动录制错误
    int kStartRecorderError = -17;
    // 录制授权失败
    int kAuthError = -18;

    interface RecordResultListener {
        void onStart(int width, int height, String path);
        void onStop(int width, int height, String path);
        void onPause();
        void onResume();
        void onError(int err, String message);
    }

    void start();
    void stop();
    void pause();
    void resume();
}
