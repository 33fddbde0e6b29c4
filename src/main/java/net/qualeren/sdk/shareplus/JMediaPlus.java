/*
 * Recorder that runs entirely in native code; MediaPlusDelegate uses it below Android 5.0. Each
 * MediaPlus method calls its matching native method. Construction registers the object with the
 * native side, and garbage collection releases it through finalize, so the native state lives as
 * long as this Java object.
 */
package net.qualeren.sdk.shareplus;

import java.lang.ref.WeakReference;

public class JMediaPlus implements MediaPlus {

    private static final String TAG = JMediaPlus.class.getName();

    public JMediaPlus() {
        // The native side gets only a weak reference, so it can reach this object without keeping
        // it alive. An IllegalStateException from setup aborts construction.
        nativeSetup(new WeakReference<JMediaPlus>(this));
    }

    @Override
    public void startRecord() {
        nativeStartRecord();
    }

    @Override
    public void stopRecord() {
        nativeStopRecord();
    }

    @Override
    public void pauseRecord() {
        nativePauseRecord();
    }

    @Override
    public void resumeRecord() {
        nativeResumeRecord();
    }

    @Override
    public long getTotalTimesMs() {
        return nativeGetTotalTimesMs();
    }

    @Override
    public void takeScreenshot() {
        nativeTakeScreenshot();
    }

    @Override
    public void guessVideoQuality() {
        nativeGuessVideoQuality();
    }

    @Override
    protected void finalize() {
        // Runs when the collector reclaims this object and releases the native state tied to it;
        // no explicit release method exists.
        nativeFinalize();
    }

    /**
     * 开始视频
     */
    private native int nativeStartRecord();

    /**
     * 结束视频
     */
    private native void nativeStopRecord();

    /**
     * 暂停视频录制
     */
    private native void nativePauseRecord();

    /**
     * 继续录制视频
     */
    private native void nativeResumeRecord();

    /**
     * 获取录制的总时间
     *
     * @return 总的视频时间
     */
    private native long nativeGetTotalTimesMs();

    /**
     * 截屏
     */
    private native void nativeTakeScreenshot();

    /**
     * Java类初始化
     *
     * @param recorder 当前对象的弱引用
     * @throws IllegalStateException
     */
    private native void nativeSetup(Object recorder) throws IllegalStateException;

    /**
     * Java对象销毁
     */
    private native void nativeFinalize();

    /**
     * 估算画面质量
     *
     */
    private native void nativeGuessVideoQuality();
}
