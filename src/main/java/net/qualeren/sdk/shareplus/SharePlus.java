/*
 * Exposes a singleton through which a host app sets up screen recording, controls start, stop,
 * pause and resume, and opens the toolbar, playback, sharing and upload screens. setup stores the
 * Application context and reads options from the Bundle. It then checks CPU ABI and API level
 * before enabling recording, either at once or after a device check and native init. Most requests
 * become an Intent carrying an int under "__function_code__" that is handed to Invoker.invoke.
 * postEventFromNative routes recorder results to ResultHub after updating the recording flags, and
 * queues every other code on an EventHandler that runs the matching action.
 */
package net.qualeren.sdk.shareplus;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;

import com.privetix.recnow.RecNow;
import com.privetix.recnow.media.MediaHelper;
import com.privetix.recnow.media.MediaRecorder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import qualeren.sharep.lifecycle.ActivityLifecycleListener;
import qualeren.sharep.support.DeviceChecker;
import qualeren.sharep.update.UpdateSettings;
import net.qualeren.protocols.SDcardUtils;
import net.qualeren.sdk.Invoker;
import net.qualeren.sdk.listener.ActionListener;
import net.qualeren.sdk.shareplus.util.ImageHelper;
import net.qualeren.sdk.shareplus.util.SdkMetaHelper;

/**
 * APP侧对外接口
 */
public class SharePlus {
	
	private static final String TAG = SharePlus.class.getName();
	
	/**
	 * Single shared instance, created lazily by getInstance; every static entry point acts on it.
	 */
	private static SharePlus instance = null;
	
	private Context mContext;
	
	private ActionListener mListener = null;
	
	private MediaPlus mMediaPlus = null;
	
	private DeviceChecker mDevice = null;
	
	/**
	 * Gate for recording control: start, stop, pause, resume and the MediaPlus registrations do
	 * nothing while false. It turns true at once on API 21–22, or when native init reports code 0.
	 */
	private boolean mIsEnabled = false;
	private boolean mUpdateEnabled = true;
	/**
	 * When false, showToolbar returns without sending anything; extractParameters overwrites the
	 * initial true from "hidebar".
	 */
	private boolean mToolbarEnabled = true;
	private boolean mVideoStoreEnabled = true;
	
	private RecorderPanel mToolbar = null;
	
	/**
	 * Last path generated through getString(KEY_VIDEO_PATH), empty until then; playback, fastShare
	 * and deleteVideo fall back to it, and upload messages have it merged in.
	 */
	private String mVideoPath = "";
	/**
	 * Last path generated through getString(KEY_PICTURE_PATH), empty until then.
	 */
	private String mPicturePath = "";
	
	/**
	 * Only stored and returned through setVideoQuality, getVideoQuality and the integer key
	 * accessors.
	 */
	private int mVideoQuality = 1;
	
	private boolean mUpdateSilent = true;
	
	private UpdateSettings mUpdater = null;
	
	private EventHandler mEventHandler;
	private boolean mDebugEnabled = false;
	
	private RecNowResultListener mResultListenerForSDK;
	private InvokeResultListener mResultListenerForAddon;
	private int mGameId;
	private ActivityLifecycleListener mActivityLifecycleListener;
	/**
	 * Remaining update attempts; checkUpdate decrements it before each attempt, so the
	 * retry-on-error loop stops after MAX_UPDATE_COUNTS tries.
	 */
	private int mUpdateCounts = MAX_UPDATE_COUNTS;
	/**
	 * Both flags change only in postEventFromNative from recorder result codes, not in startRecord
	 * or stopRecord, so they follow what the recorder reports rather than what was requested.
	 */
	private boolean mIsRecording = false;
	private boolean mIsPaused = false;
	private boolean mDeviceSupport = false;
    /**
     * Stored for other code to read through the getters; within this class only the init and
     * upload listeners are ever invoked.
     */
    private RecNow.OnStartListener mOnStartListener;
    private RecNow.OnStopListener mOnStopListener;
    private RecNow.OnPauseListener mOnPauseListener;
    private RecNow.OnResumeListener mOnResumeListener;
    private RecNow.OnErrorListener mOnErrorListener;
    private RecNow.OnScreenshotListener mOnScreenshotListener;
    private RecNow.OnInitListener mOnInitListener;
	private RecNow.OnUploadCompletedListener mOnUploadCompletedListener = null;
	
	private static final int MAX_UPDATE_COUNTS = 3;
	
	/**
	 * Binds the event handler to the calling thread's looper when it has one, otherwise to the
	 * main looper; with neither, postEventFromNative drops every event that is not a recorder
	 * result.
	 */
	private SharePlus() {
		Looper looper;
		if ((looper = Looper.myLooper()) != null) {
		    mEventHandler = new EventHandler(looper);
	    } else if ((looper = Looper.getMainLooper()) != null) {
	        mEventHandler = new EventHandler(looper);
	    } else {
	        mEventHandler = null;
	    }
	}
	
	/**
	 * Lazily creates the singleton, so the thread of the first call decides which looper runs
	 * queued events.
	 */
	public static SharePlus getInstance() {
		if (null == instance) {
			instance = new SharePlus();
		}
		return instance;
	}
	
	/**
	 * Same as the three-argument form with no init listener.
	 */
	public static void setup(Application context, Bundle extra) {
		setup(context, extra, null);
	}
	
	public static void setup(Application context, Bundle extra, RecNow.OnInitListener listener) {
		getInstance()._setup(context, extra, listener);
	}
	
	/**
	 * Order matters: the context is stored before the device check and path helpers need it, and
	 * the Bundle is parsed before any showToolbar call so "hidebar" is honoured. A null context or
	 * Bundle returns before any state is set.
	 */
	private void _setup(Application context, Bundle extra, RecNow.OnInitListener listener) {
		Log.d(TAG, "SharePlus::_setup");
		if (null == context || null == extra) {
			return;
		}
		
		if (!(context instanceof Application)) {
			Log.e(TAG, "context is not a instance of Application");
			return;
		}
		
		mContext = context;
		mOnInitListener = listener;
		MediaHelper.getMediaHelper().setup(context);
		registerActivityLifecycleCallbacks(context, extra);
		extractParameters(extra);
		ImageHelper.setContext(context);
		
		Log.d(TAG, "CPU_ABI:" + android.os.Build.CPU_ABI);
		
		// Any ABI other than armeabi-v7a leaves mIsEnabled false, offers only the toolbar, and
		// posts no update check.
		if (!android.os.Build.CPU_ABI.equals("armeabi-v7a")) {
			Log.e(TAG, "only supported CPU_ABI:armeabi-v7a");
			showToolbar();
			return;
		}
		
		// Only API levels 14 through 22 continue; for example API 23 logs, offers the toolbar and
		// returns here.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH 
				|| android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
			Log.e(TAG, "sdk version:" + android.os.Build.VERSION.SDK_INT + " no supported");
		
			showToolbar();
			return;
		}
		
		// Below LOLLIPOP, native init runs asynchronously via ACTION_NATIVE_INIT, and mIsEnabled
		// becomes true only when RESULT_NATIVE_INIT_COMPLETED arrives with code 0. With
		// debug-enable set, the device check is skipped.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
			if (mDebugEnabled) {
				mDeviceSupport = true;

				// Goes through the handler, so nativeInit runs on the handler's looper instead of
				// inside setup.
				postEventFromNative(ACTION_NATIVE_INIT, 0, 0, null);
			} else {
				checkDeviceSupportAndInitNative();
			}
		} else {
			// On API 21 and 22 support is assumed. mIsEnabled must be set before the three
			// registrations because each of them returns early while it is false.
			mDeviceSupport = true;
			mIsEnabled = true;	
			notifyAddonDeviceSupport(mDeviceSupport);
			registerMediaPlusActionListener();
			registerMediaPlusResultListenerForAddon();
			registerMediaPlusResultListenerForSDK();
			
			// module initialize completed
			postEventFromNative(RESULT_NATIVE_INIT_COMPLETED, 0, 0, null);
			showToolbar();
		}

		// Reached on both supported-API branches, including while a remote device check is still
		// pending.
		postEventFromNative(ACTION_UPDATE, 0, 0, null);
		
		Log.d(TAG, "SharePlus::_setup done");
	}
	
	/**
	 * checkSupport result 0 means supported, -1 (unknown) means the answer comes later through the
	 * async listener, and any other value means unsupported, in which case only the toolbar is shown.
	 */
	private void checkDeviceSupportAndInitNative() {
		// Not null here, because _setup stores mContext before calling this.
		DeviceChecker device = getDevice();
		
		int result = device.checkFromCache();
		
		Log.d(TAG, "device support result:" + result);
		
		if (result == DeviceChecker.RESULT_SUPPORTED) {
			mDeviceSupport = true;

			postEventFromNative(ACTION_NATIVE_INIT, 0, 0, null);
		} else if (result == DeviceChecker.RESULT_UNKNOWN) {
			// support has to be confirmed asynchronously
			device.checkFromRemote(new DeviceChecker.DeviceSupportListener() {

				@Override
				public void onResult(boolean succ) {
					if (succ) {
						mDeviceSupport = true;
						
						postEventFromNative(ACTION_NATIVE_INIT, 0, 0, null);
					} else {
						Log.e(TAG, "devcie not support");
						showToolbar();	
					}
				}
			});
		} else {
			showToolbar();	
		}
	}
	
	/**
	 * "hidebar" defaults to true and is inverted, so a Bundle without it leaves the toolbar
	 * disabled and hidebar=false enables it. A missing "gameid" reads as 0.
	 */
	private void extractParameters(Bundle extra) {
		mToolbarEnabled = !(extra.getBoolean("hidebar", true));
		mUpdateSilent = extra.getBoolean("update-silent", true);
		mUpdateEnabled = extra.getBoolean("update-enable", true);
		mDebugEnabled = extra.getBoolean("debug-enable", false);
		mGameId = extra.getInt("gameid");
	}
	
	/**
	 * Only releases native state, and only on armeabi-v7a; lifecycle callbacks, listeners and
	 * flags stay as they are.
	 */
	public static void teardown() {
		_nativeRelease();
	}
	
	/**
	 * Registers at most once, so later setup calls keep the listener built from the first Bundle.
	 */
	private void registerActivityLifecycleCallbacks(Application context, Bundle extra) {
		if (null == mActivityLifecycleListener) {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				mActivityLifecycleListener = new ActivityLifecycleListener(extra);
	
				context.registerActivityLifecycleCallbacks(mActivityLifecycleListener);
			}
		}
	}
	
	private void unregisterActivityLifecycleCallbacks(Application context) {
		if (null != mActivityLifecycleListener) {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				context.unregisterActivityLifecycleCallbacks(mActivityLifecycleListener);		
			}
		}
	}
	
	/**
	 * Host activity hook: forwards to native code and, on API 21 and up, also pauses recording;
	 * does nothing until enabled.
	 */
	public static void onPause() {
		if (getInstance().isEnabled()) {
			_nativeOnPause();
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				getInstance().pauseRecord();
			}
		}
	}
	
	/**
	 * Before recording is enabled, resuming offers the toolbar instead, subject to
	 * mToolbarEnabled.
	 */
	public static void onResume() {
		if (getInstance().isEnabled()) {
			_nativeOnResume();
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				getInstance().resumeRecord();
			}
		} else {
			getInstance().showToolbar();
		}
	}
	
	/**
	 * Sends function code 73 with the support flag; in this class it is called only on the API
	 * 21–22 path.
	 */
	private void notifyAddonDeviceSupport(boolean deviceSupport) {
		Bundle extra = new Bundle();
		extra.putInt("__function_code__", 73);
		extra.putBoolean("device-supported", deviceSupport);
		
		Intent intent = new Intent();
		intent.putExtras(extra);
		
		Invoker.invoke(intent, null);
	}
	
	/**
	 * Runs on the handler's thread for RESULT_NATIVE_INIT_COMPLETED, with the return code taken
	 * from arg1. The init listener and the native side receive every code, but only 0 enables
	 * recording.
	 */
	private void onNativeInitCompleted(int retCode) {
		android.util.Log.d(TAG, "onNativeInitCompleted: " + retCode);
		if (retCode == 0) {
			android.util.Log.d(TAG, "native initialize ok");
			mIsEnabled = true;
		} else {
			android.util.Log.e(TAG, "native initialize error: " + retCode);
		}
		
		if (null != mOnInitListener) {
			mOnInitListener.onInit(retCode);
		}
		
		_nativeOnInit(retCode);
	}
	
	public boolean isEnabled() {
		return mIsEnabled;
	}
	
	public boolean isRecording() {
		return mIsRecording;
	}
	
	public boolean isPaused() {
		return mIsPaused;
	}
	
	/**
	 * Built once around the lazily created MediaPlus and reused for every registration.
	 */
	private ActionListener getMediaPlusListener() {
		if (mListener == null) {
			mListener = new MediaPlusActionListener(getMediaPlus());
		}
		
		return mListener;
	}
	
	/**
	 * Lazily creates a MediaPlusDelegate; takeScreenshot reaches it without checking mIsEnabled.
	 */
	public MediaPlus getMediaPlus() {
		if (null == mMediaPlus) {
			mMediaPlus = new MediaPlusDelegate();
		}
		
		return mMediaPlus;
	}
	
	public void setVideoQuality(int videoQuality) {
		Log.d(TAG, "setVideoQuality:" + videoQuality);
		mVideoQuality = videoQuality;
	}
	
	public int getVideoQuality() {
		Log.d(TAG, "getVideoQuality:" + mVideoQuality);
		return mVideoQuality;
	}
	
	public String getVideoPath() {
		return mVideoPath;
	}
	
	public String getPicturePath() {
		return mPicturePath;
	}
	
	/**
	 * Reports 0 until a MediaPlus exists, without creating one.
	 */
	public long getVideoTimesMs() {
		return mMediaPlus != null ? mMediaPlus.getTotalTimesMs() : 0;
	}
	
	/**
	 * Returns 0 whether or not recording was enabled; any start outcome comes through
	 * postEventFromNative codes.
	 */
	public int startRecord() {
		Log.d(TAG, "startRecord");
		if (mIsEnabled) {
			getMediaPlus().startRecord();
		}
		
		return 0;
	}
	
	public void stopRecord() {
		Log.d(TAG, "stopRecord");
		if (mIsEnabled) {
			getMediaPlus().stopRecord();
		}
	}
	
	public void pauseRecord() {
		if (mIsEnabled) {
			getMediaPlus().pauseRecord();
		}
	}
	
	public void resumeRecord() {
		if (mIsEnabled) {
			getMediaPlus().resumeRecord();
		}
	}
	
	/**
	 * Returns null before setup has stored a context; otherwise one DeviceChecker is created and
	 * reused.
	 */
	private DeviceChecker getDevice() {
		if (null == mContext) {
			return null;
		}
		
		if (null == mDevice) {
			mDevice = new DeviceChecker(mContext);
		}
		
		return mDevice;
	}
	
	/**
	 * Sends ACTION_REGISTER_MEDIAPLUS_LISTENER together with the shared action listener; skipped
	 * until recording is enabled.
	 */
	private void registerMediaPlusActionListener() {
		Log.d(TAG, "registerMediaPlusActionListener");
		
		if (!mIsEnabled) {
			Log.e(TAG, "device not ready");
			return;
		}
		
		Bundle extra = new Bundle();
		extra.putInt("__function_code__", ACTION_REGISTER_MEDIAPLUS_LISTENER);
		
		Intent intent = new Intent();
		intent.putExtras(extra);
		
		Invoker.invoke(intent, getMediaPlusListener());
	}
	
	/**
	 * Every fallback showToolbar call in setup, onResume and _nativeOnResume passes through this
	 * flag check, so all of them are no-ops while the toolbar is disabled.
	 */
	public void showToolbar() {
		if (!mToolbarEnabled) {
			return;
		}
		
		Bundle extra = new Bundle();
		extra.putInt("__function_code__", ACTION_SHOW_TOOLBAR);
		
		Intent intent = new Intent();
		intent.putExtras(extra);
		
		Invoker.invoke(intent, null);
	}
	
	/**
	 * Builds a RecorderPanel on first use and reuses it; reached only through
	 * ACTION_SHOW_TEST_TOOLBAR.
	 */
	private void showTestToolbar() {
		if (null == mToolbar) {
			mToolbar = new RecorderPanel(mContext);
		}
		
		mToolbar.show();
	}

	/**
	 * Unlike showToolbar, hiding ignores mToolbarEnabled.
	 */
	public void hideToolbar() {
		Bundle extra = new Bundle();
		extra.putInt("__function_code__", ACTION_HIDE_TOOLBAR);
		
		Intent intent = new Intent();
		intent.putExtras(extra);
		
		Invoker.invoke(intent, null);
	}
	
	public void showVideoStore() {
		if (!mVideoStoreEnabled) {
			return;
		}
		
		Bundle extra = new Bundle();
		extra.putInt("__function_code__", ACTION_SHOW_VIDEO_STORE);
		
		Intent intent = new Intent();
		intent.putExtras(extra);
		
		Invoker.invoke(intent, null);
	}
	
	public void takeScreenshot() {
		getMediaPlus().takeScreenshot();
	}
	
	/**
	 * mUpdateCounts starts at 3. Calls that see 3, 2 and 1 proceed and leave it at 0, and a fourth
	 * call only logs. Each onError posts ACTION_UPDATE again, so a failing check retries until the
	 * count runs out, and each attempt replaces mUpdater.
	 */
	private void checkUpdate() {
		if (!mUpdateEnabled) {
			return;
		}
		
		if (mUpdateCounts <= 0) {
			android.util.Log.d(TAG, "update counts exceed " + MAX_UPDATE_COUNTS + " times");
			return;
		}
		
		mUpdateCounts--;
		
		
		mUpdater = new UpdateSettings(mContext, UPDATE_CHECK_URL, mUpdateSilent, getGameId());
		
		mUpdater.checkUpdate(new UpdateSettings.UpdateListener() {

			@Override
			public void onUpdated(boolean directDownload) {
				android.util.Log.d(TAG, "update ok is direct download " + directDownload);
				
				// need to re-init sharep
				if (directDownload) {
					// KEY_RAW_PATH doubles as the re-setup event code handled by EventHandler.
					postEventFromNative(KEY_RAW_PATH, 0, 0, null);
				}
			}

			@Override
			public void onError(int errorCode) {
				android.util.Log.d(TAG, "update error code: " + errorCode);
				postEventFromNative(ACTION_UPDATE, 0, 0, null);
			}
			
		});
	}
	
	/**
	 * Registers with ResultHub at most once, and only after recording is enabled; the same rule
	 * applies to the SDK listener below.
	 */
	private void registerMediaPlusResultListenerForAddon() {
		Log.d(TAG, "registerMediaPlusResultListenerForAddon");
		
		if (!mIsEnabled) {
			Log.e(TAG, "device not ready");
			return;
		}
		
		if (null == mResultListenerForAddon) {
			mResultListenerForAddon = new InvokeResultListener();
			
			ResultHub.getInstance().registerListener(mResultListenerForAddon);
		}
	}
	
	private void registerMediaPlusResultListenerForSDK() {
		Log.d(TAG, "registerMediaPlusResultListenerForSDK");
		
		if (!mIsEnabled) {
			Log.e(TAG, "device not ready");
			return;
		}
		
		if (null == mResultListenerForSDK) {
			mResultListenerForSDK = new RecNowResultListener();
			
			ResultHub.getInstance().registerListener(mResultListenerForSDK);
		}
	}
	
	/**
	 * Removes perf.mp4 from the temp directory if it exists; the result of delete is not checked.
	 */
	private void deletePerfTestFile() {
        String tempDir = getTempDirectory();
        File file = new File(tempDir + "/perf.mp4");
        if (file.exists()) {
            file.delete();
        }
	}
	
	/**
	 * Static, so native code and callbacks can call it without holding an instance. For example, a
	 * stop code clears both flags and reaches ResultHub at once on the caller's thread, while
	 * ACTION_UPDATE is queued and checkUpdate runs later on the handler's looper.
	 */
	public static void postEventFromNative(int notifyCode, int arg1, int arg2, Object obj) {
		android.util.Log.d(TAG, "notify from native: " + notifyCode + ", " + arg1 + ", " + arg2);
		
		// recording results go to the result listeners, everything else to the event handler
		if (MediaRecorder.kRecorderPlusStarted == notifyCode ||
				MediaRecorder.kRecorderPlusStopped == notifyCode ||
				MediaRecorder.kRecorderPlusPaused == notifyCode ||
				MediaRecorder.kRecorderPlusResumed == notifyCode ||
				MediaRecorder.kRecorderPlusError == notifyCode ||
				MediaRecorder.kScreenshotOver == notifyCode ||
				MediaRecorder.kGuessVideoQuality == notifyCode
				) {
			// Only 97-100 change state, before the listeners hear of it. A stop clears the paused flag
			// as well, so isPaused is never true while not recording.
			switch (notifyCode) {
			case MediaRecorder.kRecorderPlusStarted:
				getInstance().mIsRecording = true;
				break;
							
			case MediaRecorder.kRecorderPlusStopped:
				getInstance().mIsRecording = false;
				getInstance().mIsPaused = false;
				break;
							
			case MediaRecorder.kRecorderPlusPaused:
				getInstance().mIsPaused = true;
				break;
							
			case MediaRecorder.kRecorderPlusResumed:
				getInstance().mIsPaused = false;
				break;
			}
			// Dispatching after the flag update lets listeners reading isRecording or isPaused see
			// the new state.
			ResultHub.getInstance().dispatch(notifyCode, arg1, arg2, obj);
		
		} else {		
			// The message keeps arg1, arg2 and obj; EventHandler reads obj for paths and arg1 for
			// the init return code.
			EventHandler handler = getInstance().mEventHandler;
			if (null != handler) {
				Message m = handler.obtainMessage(notifyCode, arg1, arg2, obj);
			    handler.sendMessage(m);
			}
		}
	}
	
	/**
	 * Inner rather than static, so its cases can call the owning SharePlus directly; it runs on
	 * the looper chosen in the constructor.
	 */
	private class EventHandler extends Handler {
		
		public EventHandler(Looper looper) {
			super(looper);
		}
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Event codes share a number space with the getString/getBoolean keys.
			// ACTION_NATIVE_INIT triggers native init here, and KEY_RAW_PATH triggers re-setup.
			case ACTION_NATIVE_INIT:
				Log.d(TAG, "before nativeInit");
				_nativeInit();
				Log.d(TAG, "after nativeInit");
				break;
				
			case KEY_RAW_PATH:
                Log.d(TAG, "before shareplus reinitialize");
				// Reinitialises the Invoker and repeats native init only if support was
				// established earlier; mIsEnabled keeps its value.
				Invoker.getInstance().setUp();
				
				if (mDeviceSupport) {
					postEventFromNative(ACTION_NATIVE_INIT, 0, 0, null);
				}
			    Log.d(TAG, "after shareplus reinitialize");
				break;
				
			case ACTION_SHOW_TEST_TOOLBAR:
				getInstance().showTestToolbar();
				break;
				
			case ACTION_DELETE_PERF_TEST_FILE:
				deletePerfTestFile();
				break;
				
			case ACTION_START_RECORD:
				SharePlus.this.startRecord();
				break;
				
			case ACTION_STOP_RECORD:
				SharePlus.this.stopRecord();
				
				break;
				
			case ACTION_PAUSE_RECORD:
				SharePlus.this.pauseRecord();
				break;
				
			case ACTION_RESUME_RECORD:
				SharePlus.this.resumeRecord();
				break;
				
			case ACTION_REGISTER_MEDIAPLUS_RESULT_LISTENER_FOR_ADDON:
				registerMediaPlusResultListenerForAddon();
				break;
				
			case ACTION_REGISTER_MEDIAPLUS_RESULT_LISTENER_FOR_SDK:
				registerMediaPlusResultListenerForSDK();
				break;
				
			case ACTION_SHOW_TOOLBAR:
				getInstance().showToolbar();
				break;
				
			case ACTION_HIDE_TOOLBAR:
				getInstance().hideToolbar();
				
				break;
				
			case ACTION_SHOW_VIDEO_STORE:
				getInstance().showVideoStore();
				break;
				
			case ACTION_REGISTER_MEDIAPLUS_LISTENER:
				SharePlus.this.registerMediaPlusActionListener();
				break;
				
			case ACTION_PLAYBACK:
				// obj must be a String or null; a null path falls back to mVideoPath in
				// checkVideoPath.
				SharePlus.this.playback((String) msg.obj);
				break;
				
			case ACTION_FAST_SHARE:
				SharePlus.this.fastShare((String) msg.obj);
				break;
				
			case ACTION_PLAYER_CLUB:
				SharePlus.this.showPlayerClub();
				break;
				
			case ACTION_POST_MESSAGE_TO_ADDON:
				// Forwards the whole message, so what, arg1, arg2 and obj all reach the addon.
				postMessageToAddon(msg);
				break;
				
			case ACTION_WELFARE_CENTER:
				showWelfareCenter();
				break;
				
			case ACTION_UPDATE:
				checkUpdate();
				break;
				
			case ACTION_DELETE_VIDEO:
				deleteVideo((String) msg.obj);
				break;

			// ignored notifications
			case 86:
			case 87:
			case 88:
				break;
				
			case RESULT_NATIVE_INIT_COMPLETED:
				onNativeInitCompleted(msg.arg1);
				break;
				
			// Unknown codes fall through to Handler's default handling.
			default:
				super.handleMessage(msg);
				break;
			}
		}
	}
	
	/**
	 * Unknown keys read as false.
	 */
	public static boolean getBoolean(int key) {
		switch (key) {
		case KEY_IS_DEVICE_SUPPORTED:
			return getInstance().isDeviceSupported();
			
		case KEY_IS_RECORDING:
			return getInstance().mIsRecording;
			
		case KEY_IS_PAUSED:
			return getInstance().mIsPaused;
			
		default:
			return false;
		}
	}
	
	/**
	 * Function code 85 carries the current toolbar flag and is sent on every enable or disable.
	 */
	private void notifyAddonToolbarEnabled() {
		Bundle extra = new Bundle();
		extra.putInt("__function_code__", 85);
		extra.putBoolean("toolbar-enabled", mToolbarEnabled);
		
		Intent intent = new Intent();
		intent.putExtras(extra);
		
		Invoker.invoke(intent, null);
	}
	
	public void enableToolbar() {
		mToolbarEnabled = true;
		
		notifyAddonToolbarEnabled();
	}
	
	public void disableToolbar() {
		mToolbarEnabled = false;
		
		notifyAddonToolbarEnabled();
	}
	
	/**
	 * KEY_TOOLBAR_ENABLED also notifies the Invoker, while the other two keys only set their
	 * field; unknown keys are ignored.
	 */
	public static void setBoolean(int key, boolean value) {
		switch (key) {
		case KEY_TOOLBAR_ENABLED:
			if (value) {
				getInstance().enableToolbar();
			} else {
				getInstance().disableToolbar();
			}
			break;
			
		case KEY_UPDATE_ENABLED:
			getInstance().mUpdateEnabled = value;
			break;
			
		case KEY_VIDEO_STORE_ENABLED:
			getInstance().mVideoStoreEnabled = value;
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Reads the static instance field directly, so getInstance must have run first.
	 * KEY_VERSION_SDK returns the device API level, and unknown keys return 0.
	 */
	public static int getInteger(int key) {
		switch (key) {
		case KEY_VERSION_SDK:
			return android.os.Build.VERSION.SDK_INT;
			
		case KEY_VIDEO_QUALITY:
			return instance.getVideoQuality();
			
		default:
			return 0;
		}
	}
	
	public static void setInteger(int key, int value) {
		switch (key) {
		case KEY_VIDEO_QUALITY:
			instance.setVideoQuality(value);
			break;
			
		default:
			break;
		}
	}
	

	/**
	 * VIDEO_PATH and PICTURE_PATH generate a fresh timestamped path and remember it, while the
	 * CURRENT_ keys return the remembered one, which is empty until generated. Two VIDEO_PATH
	 * calls in the same second give the same name. KEY_RAW_PATH builds a .raw name in the video
	 * directory without storing it. Unknown keys return an empty string.
	 */
	public static String getString(int key) {
		switch (key) {
		case KEY_PACKAGE_NAME:
			return getInstance().getPackageName();
			
		case KEY_VIDEO_PATH:
			instance.mVideoPath = getInstance().getFilePath("mp4");
			return instance.mVideoPath;
			
		case KEY_CURRENT_VIDEO_PATH:
			return instance.mVideoPath;
			
		case KEY_PICTURE_PATH:
			instance.mPicturePath = getInstance().getPicturePath("jpg");
			return instance.mPicturePath;
			
		case KEY_CURRENT_PICTURE_PATH:
			return instance.mPicturePath;
			
		case KEY_RAW_PATH:
			return getInstance().getFilePath("raw");
			
		case KEY_TEMP_PATH:
			return getInstance().getTempDirectory();
			
		default:
			return "";
		}
	}
	
	public boolean isDeviceSupported() {
		return mDeviceSupport;
	}
	
	/**
	 * Resolves a relative directory through SDcardUtils.getRealDirPath; returns an empty string
	 * before setup.
	 */
	private String getDirectory(String dir) {
		if (null == getInstance()) {
			return "";
		}
		
		if (null == getInstance().mContext) {
			return "";
		}
		
		return SDcardUtils.getRealDirPath(getInstance().mContext, dir);
	}
	
	/**
	 * Directory is shareplus/<package>/temp; a null result from the resolver becomes an empty
	 * string.
	 */
	public String getTempDirectory() {
		if (null == getInstance()) {
			return "";
		}
		
		if (null == getInstance().mContext) {
			return "";
		}
		
        String packageName = getInstance().getPackageName();       
        String tempDir = getDirectory("shareplus/" + packageName + "/temp");
        return null == tempDir ? "" : tempDir;
	}
	
	/**
	 * Name is VID_ followed by a local yyyyMMdd_HHmmss stamp and the extension, under
	 * shareplus/<package>/video; with ext "mp4" it ends in .mp4. Calls within the same second
	 * produce the same path.
	 */
	public String getFilePath(String ext) {
		if (null == getInstance()) {
			return "";
		}
		
		if (null == getInstance().mContext) {
			return "";
		}
		
        String packageName = getInstance().getPackageName();       
        String videoDir = getDirectory("shareplus/" + packageName + "/video");
        
        String sampleName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        
        return videoDir + File.separator + "VID_" + sampleName + "." + ext;
	}
	
	/**
	 * Same scheme with the PIC_ prefix under shareplus/<package>/picture.
	 */
	public String getPicturePath(String ext) {
		if (null == getInstance()) {
			return "";
		}
		
		if (null == getInstance().mContext) {
			return "";
		}
		
        String packageName = getInstance().getPackageName();       
        String pictureDir = getDirectory("shareplus/" + packageName + "/picture");
        
        String sampleName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        
        return pictureDir + File.separator + "PIC_" + sampleName + "." + ext;
	}
	
	/**
	 * Null before setup; the path builders check the context first, so they do not reach that
	 * case.
	 */
	private String getPackageName() {
		if (null == getInstance()) {
			return null;
		}
		
		if (null == getInstance().mContext) {
			return null;
		}
		
		return getInstance().mContext.getPackageName();
	}
	
   public void setOnStartListener(RecNow.OnStartListener onStartListener) {
       mOnStartListener = onStartListener;
   }

   public RecNow.OnStartListener getOnStartListener() {
       return mOnStartListener;
   }

   public void setOnStopListener(RecNow.OnStopListener onStopListener) {
       mOnStopListener = onStopListener;
   }

   public RecNow.OnStopListener getOnStopListener() {
       return mOnStopListener;
   }

   public void setOnPauseListener(RecNow.OnPauseListener onPauseListener) {
       mOnPauseListener = onPauseListener;
   }

   public RecNow.OnPauseListener getOnPauseListener() {
       return mOnPauseListener;
   }

   public void setOnResumeListener(RecNow.OnResumeListener onResumeListener) {
       mOnResumeListener = onResumeListener;
   }

   public RecNow.OnResumeListener getOnResumeListener() {
       return mOnResumeListener;
   }

   public void setOnErrorListener(RecNow.OnErrorListener onErrorListener) {
       mOnErrorListener = onErrorListener;
   }

   public RecNow.OnErrorListener getOnErrorListener() {
       return mOnErrorListener;
   }

   public void setOnScreenshotListener(RecNow.OnScreenshotListener onScreenshotListener) {
       mOnScreenshotListener = onScreenshotListener;
   }

   public RecNow.OnScreenshotListener getOnScreenshotListener() {
       return mOnScreenshotListener;
   }

    public RecNow.OnInitListener getOnInitListener() {
        return mOnInitListener;
    }

    public void setOnInitListener(RecNow.OnInitListener onInitListener) {
        this.mOnInitListener = onInitListener;
    }
    
    /**
     * A null or empty path means the last generated video path. Returns "" when the file does not
     * exist, which the three callers below treat as nothing to do.
     */
    private String checkVideoPath(String path) {
    	if (null == path || path.equals("")) {
    		path = mVideoPath;
    	}
    	
    	File file = new File(path);
    	if (!file.exists()) {
    		return "";
    	}
    	
    	return path;
    }
    
    /**
     * deleteVideo, playback and fastShare differ only in the function code, and each sends the
     * checked path under "path".
     */
    public void deleteVideo(String path) {
    	path = checkVideoPath(path);
    	
    	if (path == "") {
    		return;
    	}
    	
        Bundle extra = new Bundle();
        extra.putInt("__function_code__", ACTION_DELETE_VIDEO);
        extra.putString(PATH_KEY, path);
        
        Intent intent = new Intent();
        intent.putExtras(extra);
        
        Invoker.invoke(intent, null);
    }
    
    public void playback(String path) {
    	path = checkVideoPath(path);
    	
    	if (path == "") {
    		return;
    	}
    	
        Bundle extra = new Bundle();
        extra.putInt("__function_code__", ACTION_PLAYBACK);
        extra.putString(PATH_KEY, path);
        
        Intent intent = new Intent();
        intent.putExtras(extra);
        
        Invoker.invoke(intent, null);
    }
    
    public void fastShare(String path) {
    	path = checkVideoPath(path);
    	
    	if (path == "") {
    		return;
    	}
    	
        Bundle extra = new Bundle();
        extra.putInt("__function_code__", ACTION_FAST_SHARE);
        extra.putString(PATH_KEY, path);
        
        Intent intent = new Intent();
        intent.putExtras(extra);
        
        Invoker.invoke(intent, null);
    }
    
    public void showPlayerClub() {
    	Bundle extra = new Bundle();
        extra.putInt("__function_code__", ACTION_PLAYER_CLUB);
        
        Intent intent = new Intent();
        intent.putExtras(extra);
        
        Invoker.invoke(intent, null);
    }
    
    /**
     * When arg1 is 96, the current video path is merged into the ext text by
     * SdkMetaHelper.addVideoPath; any other arg1 passes obj through unchanged. obj must be a
     * String or null.
     */
    public void postMessageToAddon(Message msg) {
    	Log.d(TAG, "post messsage to addon what: " + msg.what + ", arg1: " + msg.arg1 + ", arg2: " + msg.arg2 + ", ext: " + msg.obj);
    	
    	Bundle extra = new Bundle();
    	extra.putInt("__function_code__", ACTION_POST_MESSAGE_TO_ADDON);
    	extra.putInt("what", msg.what);
    	extra.putInt("arg1", msg.arg1);
    	extra.putInt("arg2", msg.arg2);
    	
    	if (msg.arg1 == 96) {
    		extra.putString("ext", SdkMetaHelper.addVideoPath((String) msg.obj, getInstance().mVideoPath));
    	} else {
    		extra.putString("ext", (String) msg.obj);
    	}
    	
        Intent intent = new Intent();
        intent.putExtras(extra);
        
        Invoker.invoke(intent, null);
    }
    
    public void showWelfareCenter() {
    	Bundle extra = new Bundle();
        extra.putInt("__function_code__", ACTION_WELFARE_CENTER);
        
        Intent intent = new Intent();
        intent.putExtras(extra);
        
        Invoker.invoke(intent, null);
    }
    
    public int getGameId() {
    	return mGameId;
    }
    
    /**
     * Builds the message postMessageToAddon would send for what ACTION_POST_MESSAGE_TO_ADDON and
     * arg1 96, with the video path merged in.
     */
    public void setUploadInfo(String info) {
    	Bundle extra = new Bundle();
    	extra.putInt("__function_code__", ACTION_POST_MESSAGE_TO_ADDON);
    	extra.putInt("what", ACTION_POST_MESSAGE_TO_ADDON);
    	extra.putInt("arg1", 96);
    	extra.putInt("arg2", 0);
    	extra.putString("ext", SdkMetaHelper.addVideoPath(info, getInstance().mVideoPath));
    	
        Intent intent = new Intent();
        intent.putExtras(extra);
        
        Invoker.invoke(intent, null);
    }
    
    /**
     * Requires setup to have stored a context.
     */
    public Point getScreenSize() {
    	Point point = new Point();
    	
    	WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
    	android.view.Display display = wm.getDefaultDisplay();

    	display.getSize(point);
    	
    	Log.d(TAG, "screen size: " + point.x + "x" + point.y);
    	return point;
    }
    
    public void setOnUploadCompletedListener(RecNow.OnUploadCompletedListener listener) {
    	mOnUploadCompletedListener = listener;
    }
    
    /**
     * extras must be non-null because it is logged before the listener check.
     */
    public void onUploadCompleted(Bundle extras) {
    	Log.d(TAG, "onUploadCompleted:" + extras.toString());
    	
    	if (null != mOnUploadCompletedListener) {
    		mOnUploadCompletedListener.onUploadCompleted(extras);
    	}
    }
    
    /**
     * Same as setUploadInfo except that arg1 is 97.
     */
    public void fastUpload(String info) {
    	Bundle extra = new Bundle();
    	extra.putInt("__function_code__", ACTION_POST_MESSAGE_TO_ADDON);
    	extra.putInt("what", ACTION_POST_MESSAGE_TO_ADDON);
    	extra.putInt("arg1", 97);
    	extra.putInt("arg2", 0);
    	extra.putString("ext", SdkMetaHelper.addVideoPath(info, getInstance().mVideoPath));
    	
        Intent intent = new Intent();
        intent.putExtras(extra);
        
        Invoker.invoke(intent, null);
    }

	private static final String PATH_KEY = "path";
	private static final String UPDATE_CHECK_URL = "https://update.vendor.example/";
	
	/**
	 * Keys, action codes and event codes share one int space across the get/set accessors, Invoker
	 * function codes and EventHandler messages.
	 */
	private static final int KEY_PACKAGE_NAME = 0x79;
	private static final int KEY_IS_DEVICE_SUPPORTED = 0x80;
	private static final int ACTION_NATIVE_INIT = 0x81;
	private static final int KEY_VIDEO_PATH = 0x82;
	private static final int KEY_VERSION_SDK = 0x83;
	private static final int KEY_READ_MODE = 0x84;
	private static final int KEY_RAW_PATH = 0x85;
	private static final int KEY_TEMP_PATH = 0x86;
	private static final int KEY_PICTURE_PATH = 0x87;
	private static final int KEY_CURRENT_VIDEO_PATH = 0x88;
	private static final int KEY_CURRENT_PICTURE_PATH = 0x89;
	
	private static final int KEY_UPDATE_ENABLED = 0x95;
	private static final int KEY_TOOLBAR_ENABLED = 0x96;
	private static final int KEY_VIDEO_STORE_ENABLED = 0x97;
	
	private static final int KEY_VIDEO_QUALITY = 0x98;
	private static final int KEY_IS_RECORDING = 0x99;
	
	private static final int KEY_IS_PAUSED = 0x100;
	
	private static final int RESULT_NATIVE_INIT_COMPLETED = 0x155;
	
	private static final int ACTION_SHOW_TEST_TOOLBAR = 0x200;
	private static final int ACTION_DELETE_PERF_TEST_FILE = 0x201;
	public static final int ACTION_START_RECORD = 0x202;
	public static final int ACTION_STOP_RECORD = 0x203;
	public static final int ACTION_PAUSE_RECORD = 132;
	public static final int ACTION_RESUME_RECORD = 0x205;
	public static final int ACTION_REGISTER_MEDIAPLUS_RESULT_LISTENER_FOR_ADDON = 0x207;
	public static final int ACTION_REGISTER_MEDIAPLUS_RESULT_LISTENER_FOR_SDK = 0x208;

	private static final int ACTION_SHOW_TOOLBAR = 0x41;
	private static final int ACTION_HIDE_TOOLBAR = 0x42;
	private static final int ACTION_SHOW_VIDEO_STORE = 0x43;
	private static final int ACTION_REGISTER_MEDIAPLUS_LISTENER = 0x45;
	private static final int ACTION_UPDATE = 0x46;
	private static final int ACTION_DELETE_VIDEO = 0x47;
	private static final int ACTION_PLAYBACK = 0x50;
	private static final int ACTION_FAST_SHARE = 0x51;
	private static final int ACTION_PLAYER_CLUB = 0x52;
	private static final int ACTION_POST_MESSAGE_TO_ADDON = 0x53;
	private static final int ACTION_WELFARE_CENTER = 0x54;
	
    /**
     * Native entry points, reached only through the guarded wrappers below.
     */
    private native static void nativeInit();
    private native static void nativeRelease();
    private native static void nativeOnPause();
    private native static void nativeOnResume();
    private native static void nativeOnInit(int retCode);
    
    /**
     * Each wrapper calls native code only on armeabi-v7a, the single ABI that setup accepts.
     */
    private static void _nativeInit() {
    	if (android.os.Build.CPU_ABI.equals("armeabi-v7a")) {
            nativeInit();
    	}
    }
    
    private static void _nativeRelease() {
    	if (android.os.Build.CPU_ABI.equals("armeabi-v7a")) {
            nativeRelease();
    	}
    }
    
    private static void _nativeOnPause() {
    	if (android.os.Build.CPU_ABI.equals("armeabi-v7a")) {
            nativeOnPause();
    	}
    }
    
    /**
     * On other ABIs, resuming offers the toolbar instead.
     */
    private static void _nativeOnResume() {
    	if (android.os.Build.CPU_ABI.equals("armeabi-v7a")) {
            nativeOnResume();
    	} else {
    		getInstance().showToolbar();
    	}
    }
    
    private static void _nativeOnInit(int retCode) {
    	if (android.os.Build.CPU_ABI.equals("armeabi-v7a")) {
            nativeOnInit(retCode);
    	}
    }
}
