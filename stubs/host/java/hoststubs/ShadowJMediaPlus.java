/*
 * Stand-in for the native recorder behind JMediaPlus below API 21 (the maker's prebuilt library).
 * Start takes the video size of the quality SharePlus holds and the video path SharePlus makes,
 * and posts 97 through SharePlus.postEventFromNative; pause, resume and stop post 99, 100 and 98,
 * and stop writes the file. It counts the recorded time.
 */
package hoststubs;

import android.content.Context;

import com.privetix.recnow.media.MediaFormat;

import net.qualeren.sdk.shareplus.JMediaPlus;
import net.qualeren.sdk.shareplus.SharePlus;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = JMediaPlus.class, isInAndroidSdk = false)
public class ShadowJMediaPlus {
    private static final int KEY_VIDEO_QUALITY = 0x98;

    private MediaFormat format;
    private boolean paused;
    private long startedAt;
    private long recordedMs;

    @Implementation
    protected void nativeSetup(Object recorder) {
    }

    @Implementation
    protected void nativeFinalize() {
    }

    @Implementation
    protected int nativeStartRecord() {
        if (format != null) {
            return -1;
        }
        Context context = RuntimeEnvironment.getApplication();
        format = MediaFormat.createMediaFormat(context, SharePlus.getInteger(KEY_VIDEO_QUALITY));
        if (format == null) {
            SharePlus.postEventFromNative(101, -16, 0, null);
            return -16;
        }
        paused = false;
        recordedMs = 0;
        startedAt = System.currentTimeMillis();
        SharePlus.postEventFromNative(97, format.mVideoWidth, format.mVideoHeight, format.mOutPath);
        return 0;
    }

    @Implementation
    protected void nativePauseRecord() {
        if (format != null && !paused) {
            recordedMs += System.currentTimeMillis() - startedAt;
            paused = true;
            SharePlus.postEventFromNative(99, 0, 0, null);
        }
    }

    @Implementation
    protected void nativeResumeRecord() {
        if (format != null && paused) {
            startedAt = System.currentTimeMillis();
            paused = false;
            SharePlus.postEventFromNative(100, 0, 0, null);
        }
    }

    @Implementation
    protected void nativeStopRecord() {
        if (format == null) {
            return;
        }
        long total = nativeGetTotalTimesMs();
        try {
            ShadowMediaRecorder.write(format.mOutPath, "stand-in recording\nvideo=" + format.mVideoWidth + "x"
                    + format.mVideoHeight + " fps=" + format.mVideoFrameRate + " bitrate=" + format.mVideoBitrate
                    + "\naudio=" + format.mAudioSample + "Hz\nduration_ms=" + total + "\n");
        } catch (IllegalStateException e) {
            SharePlus.postEventFromNative(101, -1, 0, null);
        }
        MediaFormat done = format;
        format = null;
        SharePlus.postEventFromNative(98, done.mVideoWidth, done.mVideoHeight, done.mOutPath);
    }

    @Implementation
    protected long nativeGetTotalTimesMs() {
        if (format == null) {
            return recordedMs;
        }
        return paused ? recordedMs : recordedMs + System.currentTimeMillis() - startedAt;
    }

    @Implementation
    protected void nativeTakeScreenshot() {
    }

    @Implementation
    protected void nativeGuessVideoQuality() {
    }
}
