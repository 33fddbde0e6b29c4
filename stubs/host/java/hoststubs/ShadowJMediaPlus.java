/*
 * Stand-in for the native recorder behind JMediaPlus below API 21 (the maker's prebuilt library).
 * Start takes the video size of the quality SharePlus holds and the video path SharePlus makes,
 * and posts 97 through SharePlus.postEventFromNative; pause, resume and stop post 99, 100 and 98,
 * and stop writes the file. It counts the recorded time. A screenshot saves the resumed activity's
 * window and posts 113 with its path; a quality guess sets the level the screen holds and posts 114.
 */
package hoststubs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.privetix.recnow.media.ISmartRecorder;
import com.privetix.recnow.media.MediaFormat;
import com.privetix.recnow.media.MediaRecorder;

import net.qualeren.sdk.shareplus.JMediaPlus;
import net.qualeren.sdk.shareplus.SharePlus;
import net.qualeren.sdk.shareplus.util.ImageHelper;

import java.nio.ByteBuffer;
import java.util.Collection;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(value = JMediaPlus.class, isInAndroidSdk = false)
public class ShadowJMediaPlus {
    private static final String TAG = "ShadowJMediaPlus";
    private static final int KEY_PICTURE_PATH = 0x87;
    private static final int KEY_VIDEO_QUALITY = 0x98;

    private MediaFormat format;
    private boolean paused;
    private long startedAt;
    private long recordedMs;

    /**
     * nativeSetup ignores the recorder it is given and sets up nothing, so every later native call
     * works only on this shadow's own fields.
     */
    @Implementation
    protected void nativeSetup(Object recorder) {
    }

    @Implementation
    protected void nativeFinalize() {
    }

    /**
     * Starting only builds the format and posts the start event; no capture runs, so the
     * surrounding code sees timing and events but no frames.
     */
    @Implementation
    protected int nativeStartRecord() {
        if (format != null) {
            return -1;
        }
        Context context = RuntimeEnvironment.getApplication();
        format = MediaFormat.createMediaFormat(context, SharePlus.getInteger(KEY_VIDEO_QUALITY));
        if (format == null) {
            SharePlus.postEventFromNative(MediaRecorder.kRecorderPlusError, ISmartRecorder.kPrepareRecorderError, 0, null);
            return ISmartRecorder.kPrepareRecorderError;
        }
        paused = false;
        recordedMs = 0;
        startedAt = System.currentTimeMillis();
        SharePlus.postEventFromNative(MediaRecorder.kRecorderPlusStarted, format.mVideoWidth, format.mVideoHeight, format.mOutPath);
        return 0;
    }

    @Implementation
    protected void nativePauseRecord() {
        if (format != null && !paused) {
            recordedMs += System.currentTimeMillis() - startedAt;
            paused = true;
            SharePlus.postEventFromNative(MediaRecorder.kRecorderPlusPaused, 0, 0, null);
        }
    }

    @Implementation
    protected void nativeResumeRecord() {
        if (format != null && paused) {
            startedAt = System.currentTimeMillis();
            paused = false;
            SharePlus.postEventFromNative(MediaRecorder.kRecorderPlusResumed, 0, 0, null);
        }
    }

    @Implementation
    protected void nativeStopRecord() {
        if (format == null) {
            return;
        }
        recordedMs = nativeGetTotalTimesMs();
        try {
            // Stopping leaves a plain text file at the output path, listing the format and the
            // recorded time; the file holds no encoded media.
            ShadowMediaRecorder.write(format.mOutPath, "stand-in recording\nvideo=" + format.mVideoWidth + "x"
                    + format.mVideoHeight + " fps=" + format.mVideoFrameRate + " bitrate=" + format.mVideoBitrate
                    + "\naudio=" + format.mAudioSample + "Hz\nduration_ms=" + recordedMs + "\n");
        } catch (IllegalStateException e) {
            SharePlus.postEventFromNative(MediaRecorder.kRecorderPlusError, ISmartRecorder.kUnknownError, 0, null);
        }
        MediaFormat done = format;
        format = null;
        SharePlus.postEventFromNative(MediaRecorder.kRecorderPlusStopped, done.mVideoWidth, done.mVideoHeight, done.mOutPath);
    }

    @Implementation
    protected long nativeGetTotalTimesMs() {
        if (format == null) {
            return recordedMs;
        }
        return paused ? recordedMs : recordedMs + System.currentTimeMillis() - startedAt;
    }

    /** Saves the resumed activity's window as the host draws it to a new picture path, then posts 113. */
    @Implementation
    protected void nativeTakeScreenshot() {
        Collection<?> resumed = resumedActivities();
        if (resumed.isEmpty()) {
            Log.e(TAG, "screenshot: no resumed activity");
            return;
        }
        // Only the first resumed activity's decor view is drawn, and only as the host renders
        // views, so the saved picture can differ from a device screen.
        View screen = ((Activity) resumed.iterator().next()).getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        ByteBuffer pixels = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(pixels);
        String path = SharePlus.getString(KEY_PICTURE_PATH);
        if (ImageHelper.saveImage(pixels.array(), bitmap.getWidth(), bitmap.getHeight(), 0, path) != 0) {
            Log.e(TAG, "screenshot: cannot write " + path);
            return;
        }
        SharePlus.postEventFromNative(MediaRecorder.kScreenshotOver, 0, 0, path);
    }

    /** The activities the host has resumed, from androidx.test's monitor, which is on the run's class path only. */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static Collection<?> resumedActivities() {
        try {
            Class stage = Class.forName("androidx.test.runner.lifecycle.Stage");
            Object monitor = Class.forName("androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry")
                    .getMethod("getInstance").invoke(null);
            return (Collection<?>) monitor.getClass().getMethod("getActivitiesInStage", stage)
                    .invoke(monitor, Enum.valueOf(stage, "RESUMED"));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The highest level that MediaFormat's own rule (adjustVideoQuality) lets this screen keep; posts 114. */
    @Implementation
    protected void nativeGuessVideoQuality() {
        DisplayMetrics dm = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        int level = ReflectionHelpers.callStaticMethod(MediaFormat.class, "adjustVideoQuality",
                ClassParameter.from(int.class, dm.widthPixels), ClassParameter.from(int.class, dm.heightPixels),
                ClassParameter.from(int.class, MediaFormat.kVideoQualityUltra));
        SharePlus.setInteger(KEY_VIDEO_QUALITY, level);
        SharePlus.postEventFromNative(MediaRecorder.kGuessVideoQuality, level, 0, null);
    }
}
