/*
 * Drives one screen recording session: it asks ProjectionManager for capture permission,
 * configures the native MediaRecorder from a MediaFormat, and feeds the screen into the recorder's
 * input surface through a virtual display. Started and paused flags make repeated or out-of-order
 * calls do nothing. When permission is missing, start returns at once and the real start happens
 * later in the permission callback. Every listener notification is posted as a message to
 * EventHandler, so the listener runs on the looper of the thread that built this object.
 */
package com.privetix.recnow.media;

import android.content.Context;
import android.hardware.display.VirtualDisplay;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.privetix.recnow.media.projection.ProjectionManager;

public class SmartRecorderImpl implements ISmartRecorder {
	private static final String TAG = SmartRecorderImpl.class.getName();
	private Context mContext;
	private MediaFormat mFormat;
	private MediaRecorder mRecorder;
	private EventHandler mEventHandler;
	private VirtualDisplay mVirtualDisplay;

	private boolean mIsStarted = false;
	private boolean mIsPaused = false;

	/**
	 * Message codes for EventHandler; the values match MediaRecorder's event constants.
	 */
	private static final int kRecorderPlusStarted 	= 97;
	private static final int kRecorderPlusStopped 	= 98;
	private static final int kRecorderPlusPaused		= 99;
	private static final int kRecorderPlusResumed   = 100;
	private static final int kRecorderPlusError  	= 101;
	private static final int kScreenshotOver 		= 113;
	private static final int kGuessVideoQuality 	= 114;

	private RecordResultListener mListener;

	public SmartRecorderImpl(Context c, MediaFormat format, RecordResultListener listener)
	{
		mContext = c;
		mFormat = format;
		mListener = listener;
		mEventHandler = new EventHandler();
	}

	/**
	 * Each call makes a fresh MediaRecorder and follows the order it needs: configure video and
	 * audio, prepare, then take its surface for the virtual display; if any step throws
	 * IllegalStateException the recorder is reset and false is returned.
	 */
	private boolean initRecorder()
	{
		Log.d(TAG, "===initRecorder");
		// Start and stop callbacks come from this class, not from native events; the encoder's own
		// errors are passed on.
		mRecorder = new MediaRecorder(new MediaRecorder.RecordListener() {
			@Override
			public void onStart(int width, int height, String path) {

			}

			@Override
			public void onStop(int width, int height, String path) {

			}

			@Override
			public void onError(int err, String message) {
				// Native errors arrive on MediaRecorder's own handler and are re-posted here so
				// the caller's listener gets them like every other event.
				SmartRecorderImpl.this.onError(err, message);
			}
		});

		try {
			// config video format
			mRecorder.enableScreenRecord(true);
			mRecorder.setOutputFile(mFormat.mOutPath);
			mRecorder.setLibPath(mFormat.mLibPath);
			mRecorder.setVideoSize(mFormat.mVideoWidth, mFormat.mVideoHeight);
			mRecorder.setVideoFrameRate(mFormat.mVideoFrameRate);
			mRecorder.setVideoEncodingBitRate(mFormat.mVideoBitrate);

			// config audio format
			mRecorder.enableAudioRecord(true);
			mRecorder.setAudioSamplingRate(mFormat.mAudioSample);
			mRecorder.setAudioChannels(mFormat.mAudioChannel);
			mRecorder.setAudioEncodingBitRate(mFormat.mAudioBitrate);

			Log.d(TAG, "===before mRecorder prepare");
			mRecorder.prepare();
			Log.d(TAG, "===after mRecorder prepare");

			Log.d(TAG, "===before create VirtualDisplay");
			mVirtualDisplay = ProjectionManager.getProjectionManager()
					.createVirtualDisplay(mFormat.mVideoWidth, mFormat.mVideoHeight,
							mFormat.mScreenDensity, mRecorder.getSurface());
			Log.d(TAG, "===after create VirtualDisplay");
		} catch (IllegalStateException e) {
			e.printStackTrace();
			mRecorder.reset();
			return false;
		}

		Log.d(TAG, "===initRecorder done");
		return true;
	}

	// Detect whether projection is authed for recording
	private boolean checkProjectionPermission()
	{
		Log.d(TAG, "===checkProjectionPermission");
		ProjectionManager manager = ProjectionManager.getProjectionManager();
		if (manager.getProjectionPermission())
			return true;

		// Otherwise the permission screen is launched and false tells start to stop here; the
		// recording is then started from onAuth instead.
		manager.startProjectionActivity(mContext, new ProjectionManager.AuthListener() {
			@Override
			public void onAuth(int code) {
				Log.d(TAG, "onAuth code=" + code);

				// Code 1 is the only granted result; any other code is reported as kAuthError.
				if (code == 1) {
					// Skips the start if recording already began before this callback arrived.
					if (false == mIsStarted) {

						// initialize the recorder
						if (initRecorder()) {
							mRecorder.start();
							mIsStarted = true;
							mIsPaused = false;
							onStart(mFormat.mVideoWidth, mFormat.mVideoHeight, mFormat.mOutPath);
						} else  {
							// notify record error message
							onError(kPrepareRecorderError, "prepare record error");
						}
					}
				} else {
					onError(kAuthError, "auth error");
				}
			}
		});
		
		Log.d(TAG, "===checkProjectionPermission end");
		return false;
	}

	@Override
	public void start() {
		Log.d(TAG, "mFormat:" + mFormat.toString());
		// A second start while recording only logs.
		if (mIsStarted) {
			Log.d(TAG, "Recorder already started");
			return;
		}

		// check projection permission
		if (false == checkProjectionPermission())
			return;

		// initialize the recorder
		if (initRecorder()) {
			mRecorder.start();
			mIsStarted = true;
			mIsPaused = false;
			onStart(mFormat.mVideoWidth, mFormat.mVideoHeight, mFormat.mOutPath);
		} else  {
			// notify record error message
			onError(kPrepareRecorderError, "prepare record error");
		}
	}

	@Override
	public void stop() {
		// Stop while not started does nothing; otherwise the recorder is stopped, resources
		// released, and onStop is posted with the format's size and path.
		if (mIsStarted) {
			mRecorder.stop();
			mIsStarted = false;
			mIsPaused = false;
			release();
			onStop(mFormat.mVideoWidth, mFormat.mVideoHeight, mFormat.mOutPath);
		}
	}

	public void pause() {

		// Ignored unless recording and not already paused, so pausing twice sends one onPause.
		if (mIsStarted && !mIsPaused) {
			mRecorder.pause();
			onPause();
			mIsPaused = true;
		}
	}

	public void resume() {
		if (mIsStarted && mIsPaused) {
			mRecorder.resume();
			onResume();
			mIsPaused = false;
		}
	}

	// Release resources
	private void release()
	{
		// The virtual display, created on the recorder's surface, is released before the recorder
		// is reset; both references are then cleared so a later start rebuilds them in
		// initRecorder.
		mVirtualDisplay.release();
		mRecorder.reset();
		mVirtualDisplay = null;
		mRecorder = null;
	}

	private void onStart(int width, int height, String path)
	{
		// Width and height ride in arg1 and arg2 and the path in obj; onNotify unpacks them the
		// same way.
		Message msg = mEventHandler.obtainMessage(kRecorderPlusStarted, width, height, path);
		mEventHandler.sendMessage(msg);
	}

	private void onStop(int width, int height, String path)
	{
		Message msg = mEventHandler.obtainMessage(kRecorderPlusStopped, width, height, path);
		mEventHandler.sendMessage(msg);
	}
	
	private void onPause()
	{
		Message msg = mEventHandler.obtainMessage(kRecorderPlusPaused, 0, 0, null);
		mEventHandler.sendMessage(msg);
	}
	
	private void onResume()
	{
		Message msg = mEventHandler.obtainMessage(kRecorderPlusResumed, 0, 0, null);
		mEventHandler.sendMessage(msg);
	}

	private void onError(int err, String message)
	{
		// The error code travels in arg1 and the message text in obj; arg2 is unused.
		Message msg = mEventHandler.obtainMessage(kRecorderPlusError, err, 0, message);
		mEventHandler.sendMessage(msg);
	}

	// Send the notification. Internal method
	private void onNotify(int what, int arg1, int arg2, String obj) {

		if (mListener == null) {
			return;
		}

		// kScreenshotOver is dropped, and codes with no case, such as kGuessVideoQuality, are only
		// logged.
		switch (what) {
			case kRecorderPlusStarted:
				mListener.onStart(arg1, arg2, obj);
				break;
			case kRecorderPlusStopped:
				mListener.onStop(arg1, arg2, obj);
				break;
			case kRecorderPlusPaused:
				mListener.onPause();
				break;
			case kRecorderPlusResumed:
				mListener.onResume();
				break;
			case kRecorderPlusError:
				mListener.onError(arg1, obj);
				break;
			case kScreenshotOver:
				break;
			default:
				Log.e(TAG, "Unknown native event type: " + what);
		}
	}

	/**
	 * The no-argument Handler constructor binds to the constructing thread's Looper, so
	 * SmartRecorderImpl must be created on a thread that has one.
	 */
	private class EventHandler extends Handler {

		public EventHandler() {

		}

		@Override
		public void handleMessage(Message msg) {
			Log.d(TAG, "handleMessage:" + msg.toString());
			onNotify(msg.what, msg.arg1, msg.arg2, (String)msg.obj);
		}

	}

}
