/*
 * Picks a recorder implementation once, by platform level, and forwards every MediaPlus call to
 * it. Below API 21 it uses the native JMediaPlus; from API 21 on it uses SmartMediaPlus.
 */
package net.qualeren.sdk.shareplus;

import android.os.Build;

public class MediaPlusDelegate implements MediaPlus {

    /**
     * Package-visible; every method checks it for null, so a cleared field turns calls into no-ops
     * and makes getTotalTimesMs return 0.
     */
    MediaPlus recorder;

    public MediaPlusDelegate() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            recorder = new JMediaPlus();
        } else {
            // SmartMediaPlus creates a Handler when it is constructed, so from API 21 on the
            // delegate must be built on a thread that has a Looper.
            recorder = new SmartMediaPlus();
        }
    }

    @Override
    public void startRecord() {
        if (null != recorder) {
            recorder.startRecord();
        }
    }

    @Override
    public void stopRecord() {
        if (null != recorder) {
            recorder.stopRecord();
        }
    }

    @Override
    public void pauseRecord() {
        if (null != recorder) {
            recorder.pauseRecord();
        }
    }

    @Override
    public void resumeRecord() {
        if (null != recorder) {
            recorder.resumeRecord();
        }
    }

    @Override
    public long getTotalTimesMs() {
        if (null != recorder) {
            return recorder.getTotalTimesMs();
        }
        return 0;
    }

    @Override
    public void takeScreenshot() {
        if (null != recorder) {
            recorder.takeScreenshot();
        }
    }

    @Override
    public void guessVideoQuality() {
        if (null != recorder) {
            recorder.guessVideoQuality();
        }
    }
}
