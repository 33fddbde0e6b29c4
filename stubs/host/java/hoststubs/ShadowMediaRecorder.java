/*
 * Stand-in for the native encoder library libmediaplus21.so, the maker's prebuilt code behind
 * com.privetix.recnow.media.MediaRecorder, which cannot run on this host. The class's static block
 * loads the library from the add-on's installed files; here that load only checks that the add-on's
 * placeholder for it was installed. The native methods keep the recorder's state as their javadoc
 * says (IllegalStateException out of order), hand getSurface() a Surface, and write the output file
 * at setOutputFile's path, holding what the recorder was configured with, when recording stops.
 */
package hoststubs;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.privetix.recnow.media.MediaRecorder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = MediaRecorder.class, isInAndroidSdk = false)
public class ShadowMediaRecorder {
    private enum State { INITIAL, PREPARED, RECORDING, PAUSED, STOPPED }

    private State state = State.INITIAL;
    private boolean screen;
    private boolean audio;
    private String libPath;
    private String outputFile;
    private int width;
    private int height;
    private int videoBitRate;
    private int frameRate;
    private String waterMark;
    private int sampleRate;
    private int channels;
    private int audioBitRate;
    private Surface surface;
    private long startedAt;
    private long recordedMs;

    /**
     * Under Robolectric this replaces the class's whole static initializer, so no native library
     * is loaded; it only checks that the placeholder file exists under the app's files directory.
     */
    @Implementation
    protected static void __staticInitializer__() {
        File lib = new File(RuntimeEnvironment.getApplication().getFilesDir(), "shareplus/libmediaplus21.so");
        if (!lib.exists()) {
            throw new UnsatisfiedLinkError("dlopen failed: library \"" + lib + "\" not found");
        }
    }

    /**
     * Only the recorder state is reset here; the configured fields keep their values until reset()
     * clears them.
     */
    @Implementation
    protected void nativeSetup() {
        state = State.INITIAL;
    }

    @Implementation
    protected void nativeFinalize() {
    }

    private void configuring() {
        if (state != State.INITIAL) {
            throw new IllegalStateException("recorder is " + state + ", not configurable");
        }
    }

    @Implementation
    protected void enableScreenRecord(boolean active) {
        configuring();
        screen = active;
    }

    @Implementation
    protected void enableAudioRecord(boolean active) {
        configuring();
        audio = active;
    }

    @Implementation
    protected void setLibPath(String path) {
        configuring();
        if (path == null) {
            throw new IllegalArgumentException("lib path is null");
        }
        libPath = path;
    }

    @Implementation
    protected void setOutputFile(String path) {
        configuring();
        if (path == null || path.length() == 0) {
            throw new IllegalArgumentException("output path is empty");
        }
        outputFile = path;
    }

    @Implementation
    protected void setVideoSize(int w, int h) {
        configuring();
        if (w <= 0 || h <= 0) {
            throw new IllegalArgumentException("video size " + w + "x" + h);
        }
        width = w;
        height = h;
    }

    @Implementation
    protected void setVideoEncodingBitRate(int bitRate) {
        configuring();
        if (bitRate <= 0) {
            throw new IllegalArgumentException("video bit rate " + bitRate);
        }
        videoBitRate = bitRate;
    }

    @Implementation
    protected void setVideoFrameRate(int rate) {
        configuring();
        if (rate <= 0) {
            throw new IllegalArgumentException("frame rate " + rate);
        }
        frameRate = rate;
    }

    @Implementation
    protected void setWaterMark(String content) {
        configuring();
        waterMark = content;
    }

    @Implementation
    protected void setAudioSamplingRate(int rate) {
        configuring();
        if (rate <= 0) {
            throw new IllegalArgumentException("sample rate " + rate);
        }
        sampleRate = rate;
    }

    @Implementation
    protected void setAudioChannels(int count) {
        configuring();
        if (count <= 0) {
            throw new IllegalArgumentException("channels " + count);
        }
        channels = count;
    }

    @Implementation
    protected void setAudioEncodingBitRate(int bitRate) {
        configuring();
        if (bitRate <= 0) {
            throw new IllegalArgumentException("audio bit rate " + bitRate);
        }
        audioBitRate = bitRate;
    }

    @Implementation
    protected void prepare() {
        configuring();
        if (outputFile == null || (screen && (width <= 0 || height <= 0))) {
            throw new IllegalStateException("recorder not configured");
        }
        // The Surface wraps a new SurfaceTexture that nothing here reads, so frames drawn into it
        // are dropped.
        surface = new Surface(new SurfaceTexture(false));
        state = State.PREPARED;
    }

    @Implementation
    protected Surface getSurface() {
        if (surface == null) {
            throw new IllegalStateException("recorder not prepared");
        }
        return surface;
    }

    @Implementation
    protected void start() {
        if (state != State.PREPARED) {
            throw new IllegalStateException("start while " + state);
        }
        startedAt = System.currentTimeMillis();
        recordedMs = 0;
        state = State.RECORDING;
    }

    @Implementation
    protected void pause() {
        if (state != State.RECORDING) {
            throw new IllegalStateException("pause while " + state);
        }
        recordedMs += System.currentTimeMillis() - startedAt;
        state = State.PAUSED;
    }

    @Implementation
    protected void resume() {
        if (state != State.PAUSED) {
            throw new IllegalStateException("resume while " + state);
        }
        startedAt = System.currentTimeMillis();
        state = State.RECORDING;
    }

    @Implementation
    protected void stop() {
        if (state != State.RECORDING && state != State.PAUSED) {
            throw new IllegalStateException("stop while " + state);
        }
        if (state == State.RECORDING) {
            recordedMs += System.currentTimeMillis() - startedAt;
        }
        state = State.STOPPED;
        // The output is a text file listing the settings and the recorded time, with no encoded
        // audio or video.
        write(outputFile, "stand-in recording\nvideo=" + (screen ? width + "x" + height : "off")
                + " fps=" + frameRate + " bitrate=" + videoBitRate
                + "\naudio=" + (audio ? sampleRate + "Hz channels=" + channels + " bitrate=" + audioBitRate : "off")
                + "\nwatermark=" + waterMark + "\nlib=" + libPath + "\nduration_ms=" + recordedMs + "\n");
    }

    @Implementation
    protected void reset() {
        if (surface != null) {
            surface.release();
        }
        surface = null;
        state = State.INITIAL;
        outputFile = null;
        libPath = null;
        waterMark = null;
        width = height = frameRate = videoBitRate = sampleRate = channels = audioBitRate = 0;
        screen = audio = false;
    }

    @Implementation
    protected void captureScreenShot(String location) {
        if (location == null || location.length() == 0) {
            throw new IllegalArgumentException("screenshot location is empty");
        }
        // The screenshot is a one-line text file that names the configured video size, not an
        // image, and it is written in any recorder state.
        write(location, "stand-in screenshot " + width + "x" + height + "\n");
    }

    /** Writes a stand-in output file; IllegalStateException when it cannot be written. */
    static void write(String path, String text) {
        try {
            File file = new File(path);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            FileWriter out = new FileWriter(file);
            out.write(text);
            out.close();
        } catch (IOException e) {
            throw new IllegalStateException("cannot write " + path, e);
        }
    }
}
