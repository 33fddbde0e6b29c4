package com.privetix.recnow.media;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

public class MediaRecorder {
    private static final String TAG = MediaRecorder.class.getName();

    /**
     * Event codes sent by native code through postEventFromNative; they must match the native
     * side.
     */
    public static final int kRecorderPlusStarted 	= 97;
    public static final int kRecorderPlusStopped 	= 98;
    public static final int kRecorderPlusPaused		= 99;
    public static final int kRecorderPlusResumed    = 100;
    public static final int kRecorderPlusError  	= 101;

    public static final int kScreenshotOver 		= 113;
    public static final int kGuessVideoQuality 		= 114;

    static {
        String packageName = MediaHelper.getMediaHelper().getPackageName();
        // The library must already be at this fixed path under the app's files directory, or
        // System.load throws UnsatisfiedLinkError.
        String lib = "/data/data/" + packageName + "/files" + "/shareplus/libmediaplus21.so";
        Log.d(TAG, "load lib:" + lib);
        System.load(lib);
    }

    // external listener for recorder
    public interface RecordListener {
        void onStart(int width, int height, String path);
        void onStop(int width, int height, String path);
        void onError(int err, String message);
    }


    /**
     * Creates the native recorder and binds the given listener.
     */
    public MediaRecorder(RecordListener listener) {
        // The native object is created before the event handler, so any events posted during setup
        // go through the static field below.
        nativeSetup();
        // Created on the constructing thread's looper, or the main looper if that thread has none.
        mNativeEventHandler = new NativeEventHandlerDelegate();
        mEventHandlerDelegate = mNativeEventHandler;
        mRecordListener = listener;
    }
    /**
     * Prepares the recorder.
     * @throws IllegalStateException Calling this method in an invalid state.
     */
    public native void prepare() throws IllegalStateException;

    /**
     * Convenience reset()
     * @throws IllegalStateException Calling this method in an invalid state.
     */
    public native void reset() throws IllegalStateException;

    /**
     * Stops recording. Call this after start().
     *
     * @throws IllegalStateException Calling this method in an invalid state.
     */
    public native void stop() throws IllegalStateException;

    /**
     * Starts recording. Call this after prepare().
     *
     * @throws IllegalStateException Calling this method in an invalid state.
     */
    public native void start() throws IllegalStateException;

    /**
     * Convenience pause()
     * @throws IllegalStateException Calling this method in an invalid state.
     */
    public native void pause() throws IllegalStateException;

    /**
     * Convenience resume()
     * @throws IllegalStateException Calling this method in an invalid state.
     */
    public native void resume() throws IllegalStateException;


    /**
     * Sets enabled screen record.
     * @throws IllegalStateException Calling this method in an invalid state.
     */
    public native void enableScreenRecord(boolean active)
            throws IllegalStateException;

    /**
     * Sets enabled audio record.
     * @throws IllegalStateException Calling this method in an invalid state.
     */
    public native void enableAudioRecord(boolean active)
            throws IllegalStateException;

    /**
     * Sets the path of the native library.
     *
     * @param path The library path
     * @throws IllegalStateException Calling this method in an invalid state.
     */
    public native void setLibPath(String path)
            throws IllegalStateException, IllegalArgumentException;

    /**
     * Sets the path of the output file to be produced.
     *
     * @param path The pathname to use.
     * @throws IllegalStateException Calling this method in an invalid state.
     */
    public native void setOutputFile(String path)
            throws IllegalStateException, IllegalArgumentException;

    /**
     * Sets the width and height of the video to be captured.
     *
     * @param width the width of the video to be captured
     * @param height the height of the video to be captured
     * @throws IllegalStateException Calling this method in an invalid state.
     */
    public native void setVideoSize(int width, int height)
            throws IllegalStateException, IllegalArgumentException;

    /**
     * Sets the video encoding bit rate for recording.
     *
     * @param bitRate the video encoding bit rate in bits per second
     * @throws IllegalStateException Calling this method in an invalid state.
     */
    public native void setVideoEncodingBitRate(int bitRate)
            throws IllegalStateException, IllegalArgumentException;

    /**
     * Sets the desired video frame rate for recording.
     *
     * @param rate the desired video frame rate in frames per second
     * @throws IllegalStateException Calling this method in an invalid state.
     */
    public native void setVideoFrameRate(int rate)
            throws IllegalStateException, IllegalArgumentException;

    /**
     * Sets the desired watermark content.
     *
     * @param content the desired watermark content
     * @throws IllegalStateException Calling this method in an invalid state.
     */
    public native void setWaterMark(String content)
            throws IllegalStateException, IllegalArgumentException;

    /**
     * Sets the audio encoding sample rate for recording.
     *
     * @param rate the audio encoding sample rate in Hz
     * @throws IllegalStateException Calling this method in an invalid state.
     */
    public native void setAudioSamplingRate(int rate)
            throws IllegalStateException, IllegalArgumentException;

    /**
     * Sets the audio channels.
     *
     * @param channels the number of audio channels
     * @throws IllegalStateException Calling this method in an invalid state.
     */
    public native void setAudioChannels(int channels)
            throws IllegalStateException, IllegalArgumentException;

    /**
     * Sets the audio encoding bit rate for recording.
     *
     * @param bitRate the audio encoding bit rate in bits per second
     * @throws IllegalStateException Calling this method in an invalid state.
     */
    public native void setAudioEncodingBitRate(int bitRate)
            throws IllegalStateException, IllegalArgumentException;

    /**
     * Gets the surface for project output.
     *
     * @throws IllegalStateException Calling this method in an invalid state.
     */
    public native Surface getSurface()
            throws IllegalStateException;

    /**
     * Captures a screen shot.
     *
     * @param location the screen shot location
     */
    public native void captureScreenShot(String location)
            throws IllegalArgumentException;

    private NativeEventHandlerDelegate mNativeEventHandler = null;
    // our own native listener
    private static NativeEventHandlerDelegate mEventHandlerDelegate = null;
    private RecordListener mRecordListener = null;

    /**
     * Filled in by native code; holds the native recorder handle, 0 until nativeSetup runs.
     */
    private long mNativeContext = 0;

    /**
     * Called from native code when an event happens. Posts the event
     * to the event handler.
     */
    private static void postEventFromNative(int what, int arg1, int arg2, Object obj)
    {
        if (mEventHandlerDelegate != null) {
            Handler handler = mEventHandlerDelegate.getHandler();
            if (handler == null) {
                return;
            }
            Message msg = handler.obtainMessage(what, arg1, arg2, obj);
            handler.sendMessage(msg);
        }
    }

    private class NativeEventHandlerDelegate {
        private final Handler mHandler;

        public NativeEventHandlerDelegate() {
            Looper looper;
            if ((looper = Looper.myLooper()) == null) {
                looper = Looper.getMainLooper();
            }
            mHandler = new Handler(looper) {
                @Override
                public void handleMessage(Message msg) {
                    Log.d(TAG, "handleMessage:" + msg.toString());
                    // obj is cast to String, so native events must carry a String or null.
                    onNotify(msg.what, msg.arg1, msg.arg2, (String)msg.obj);
                }
            };
        }

        Handler getHandler() {
            return mHandler;
        }
    }

    // Send the notification. Internal method
    private void onNotify(int what, int arg1, int arg2, String obj) {

        if (mRecordListener == null) {
            return;
        }

        // Pause, resume and quality events have no listener method here and fall through to the
        // log.
        switch (what) {
            case kRecorderPlusStarted:
                mRecordListener.onStart(arg1, arg2, obj);
                break;
            case kRecorderPlusStopped:
                mRecordListener.onStop(arg1, arg2, obj);
                break;
            case kRecorderPlusError:
                mRecordListener.onError(arg1, obj);
                break;
            case kScreenshotOver:
                break;
            default:
                Log.e(TAG, "Unknown native event type: " + what);
        }
    }

    private final native void nativeSetup();
    private final native void nativeFinalize();

    /**
     * Frees the native recorder when the object is garbage collected; no explicit release method
     * exists.
     */
    @Override
    protected void finalize() {
        nativeFinalize();
    }
}
