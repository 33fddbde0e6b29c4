/*
 * Recording controls shared by the native, smart and delegating recorders in this package.
 */
package net.qualeren.sdk.shareplus;

public interface MediaPlus {
    public void startRecord();

    public void stopRecord();

    public void pauseRecord();

    public void resumeRecord();

    public long getTotalTimesMs();

    public void takeScreenshot();

    public void guessVideoQuality();
}
