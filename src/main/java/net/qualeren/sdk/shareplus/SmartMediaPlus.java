/*
 * Recorder for API 21 and up, built on ISmartRecorder. The public controls only post messages to a
 * Handler, and MessageHandler runs the matching start, stop, pause or resume on that handler's
 * thread in posting order. The recorder is created lazily on start and discarded on stop. Its
 * callbacks become SharePlus events carrying MediaRecorder codes. getTotalTimesMs always returns
 * 0, and screenshot and quality guessing do nothing.
 */
package net.qualeren.sdk.shareplus;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.privetix.recnow.media.ISmartRecorder;
import com.privetix.recnow.media.MediaHelper;
import com.privetix.recnow.media.MediaRecorder;

public class SmartMediaPlus implements MediaPlus {


    private static final String TAG = SmartMediaPlus.class.getName();

    private ISmartRecorder recorder;
    /**
     * The no-argument Handler constructor binds to the creating thread's Looper and throws if that
     * thread has none, so this class must be constructed on a Looper thread; all recorder work
     * then runs there.
     */
    private MessageHandler handler = new MessageHandler();

    /**
     * Message codes private to this handler; they only need to differ from each other.
     */
    private static final int MSG_START = 17;
    private static final int MSG_STOP = 18;
    private static final int MSG_PAUSE = 19;
    private static final int MSG_RESUME = 20;

    @Override
    public void startRecord() {
        Message msg = handler.obtainMessage(MSG_START);
        handler.sendMessage(msg);
    }

    private void startSmartRecorder() {
        if (recorder == null) {
            // Quality is read from SharePlus only at creation, so a change made while a recorder
            // exists takes effect after the next stop and start.
            recorder = MediaHelper.getMediaHelper().createSmartRecorder(SharePlus.getInstance().getVideoQuality(), new ISmartRecorder.RecordResultListener() {
                @Override
                public void onStart(int iVideoWidth, int iVideoHeight, String outputFilePath) {
                    SharePlus.postEventFromNative(MediaRecorder.kRecorderPlusStarted, iVideoWidth, iVideoHeight, outputFilePath);
                }

                @Override
                public void onStop(int iVideoWidth, int iVideoHeight, String outputFilePath) {
                    SharePlus.postEventFromNative(MediaRecorder.kRecorderPlusStopped, iVideoWidth, iVideoHeight, outputFilePath);
                }

                @Override
                public void onPause() {
                    SharePlus.postEventFromNative(MediaRecorder.kRecorderPlusPaused, 0, 0, null);
                }

                @Override
                public void onResume() {
                    SharePlus.postEventFromNative(MediaRecorder.kRecorderPlusResumed, 0, 0, null);
                }

                @Override
                public void onError(int error, String errorInfo) {
                    // Only the code travels on; errorInfo goes to the log.
                    SharePlus.postEventFromNative(MediaRecorder.kRecorderPlusError, error, 0, null);
                    Log.e(TAG, "onError code:" + error + ", errorInfo:" + errorInfo);
                }
            });
            // If creation fails, nothing starts and no event is posted, so listeners hear nothing.
            if (null == recorder) {
                Log.e(TAG, "createSmartRecorder error");
                return;
            }
        }
        // Also reached when a recorder already exists, in which case start is called on it again.
        recorder.start();
    }

    private void stopSmartRecorder() {
        if (recorder != null) {
            recorder.stop();
            // Clearing the field makes the next start build a new recorder; pause and resume do
            // nothing until then.
            recorder = null;
        }
    }

    @Override
    public void stopRecord() {
        Message msg = handler.obtainMessage(MSG_STOP);
        handler.sendMessage(msg);

    }


    private void pauseSmartRecorder() {
        if (recorder != null) {
            recorder.pause();
        }
    }

    @Override
    public void pauseRecord() {
        Message msg = handler.obtainMessage(MSG_PAUSE);
        handler.sendMessage(msg);
    }

    @Override
    public void resumeRecord() {
        Message msg = handler.obtainMessage(MSG_RESUME);
        handler.sendMessage(msg);
    }

    private void resumeSmartRecorder() {
        if (recorder != null) {
            recorder.resume();
        }
    }

    @Override
    public long getTotalTimesMs() {
        return 0;
    }

    @Override
    public void takeScreenshot() {

    }

    @Override
    public void guessVideoQuality() {

    }

    private class MessageHandler extends Handler {
        public MessageHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            Log.d(TAG, "handleMessage:" + msg.toString());
            switch (msg.what) {
                case MSG_START:
                    startSmartRecorder();
                    break;
                case MSG_STOP:
                    stopSmartRecorder();
                    break;
                case MSG_PAUSE:
                    pauseSmartRecorder();
                    break;
                case MSG_RESUME:
                    resumeSmartRecorder();
                    break;
                default:
                    break;
            }
        }
    }

}
