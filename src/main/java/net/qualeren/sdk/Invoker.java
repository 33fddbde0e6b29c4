/*
 * Static entry point that reads and checks host settings, starts ACRA crash reporting and a launch
 * report, and builds one shared FancyInvoker whose init callback starts SharePlus. Every
 * initialize variant ends in _initialize, which creates the instance only on the first call that
 * gets that far and returns that same instance afterwards. The static startActivity, invoke and
 * createdGameActivity forward to the instance only when isAvailable confirms that the add-on
 * context and the dispatcher exist; otherwise they do nothing.
 */
package net.qualeren.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import qualeren.sharep.crash.AcraConfig;
import qualeren.sharep.net.LaunchStatReporter;
import org.acra.ACRA;

import com.privetix.recnow.RecNow;

import java.util.Set;

import net.qualeren.sdk.listener.DispatchListener;
import net.qualeren.sdk.shareplus.SharePlus;
import net.qualeren.sdk.shareplus.util.SdkMetaHelper;

public class Invoker extends FancyInvoker {

  private static final String TAG = Invoker.class.getName();

  /**
   * Set once by _initialize; it stays null before that or when initialization returned early,
   * which makes every forwarding method a no-op.
   */
  private static FancyInvoker instance = null;

  /**
   * These statics are copied during the first initialization, so the anonymous InitCallback can
   * hand them to SharePlus.setup once the add-on has initialized.
   */
  private static Application mApplication;

  private static Bundle mBundle;

  private static RecNow.OnInitListener mListener;

  protected Invoker(Context context, Class<?> gameClazz, Bundle initParams) {
    super(context, gameClazz, initParams, null);
  }

  public static FancyInvoker getInstance() {
    return instance;
  }

  /**
   * 在应用开始初始化adsplus, 应该在初始化代码的最前端调用
   *
   * @param application 应用的Application类实例
   * @param gameClazz 调用的activity类, 通常是应用开始的Activity类
   * @return 提供adsplus接口的实例
   */
  public static FancyInvoker initializeWithApplication(Application application,
      Class<?> gameClazz) {
    Log.d(TAG, "initialize width Application instance");
    return initializeWithApplication(application, gameClazz, null);
  }

  /**
   * 在应用开始初始化adsplus, 应该在初始化代码的最前端调用
   *
   * @param application 应用的Application类实例
   * @param gameClazz 调用的activity类, 通常是应用开始的Activity类
   * @param listener 初始化的监听类
   * @return 提供adsplus接口的实例
   */
  public static FancyInvoker initializeWithApplication(Application application,
      Class<?> gameClazz, RecNow.OnInitListener listener) {

    if (null == application) {
      return null;
    }

    _initACRA(application);

    //从meta-data获取key-value对
    Bundle bundle = SdkMetaHelper.getMetadata(application);
    // Settings come from the manifest meta-data instead of a caller Bundle; missing or invalid
    // meta-data returns null and creates no instance, although ACRA was already initialized above.
    if (bundle == null) {
      Log.e(TAG, "not specify privetix-sdk meta-data, please reference privetix-sdk document");
      return null;
    } else if (false == SdkMetaHelper.validate(bundle)) {
      return null;
    }

    return _initialize(application, gameClazz, bundle, listener);
  }

  /**
   * 在应用开始初始化adsplus, 应该在初始化代码的最前端调用
   *
   * @param context 宿主android.content.Context 的类实例
   * @param initParam 提供数据参数
   * @return 提供adsplus接口的实例
   */
  @Deprecated
  public static FancyInvoker initialize(Context context, Bundle initParam) {
    Log.d(TAG, "initialize width Context instance");
    return initialize(context, null, initParam, null);
  }

  /**
   * 在应用开始初始化adsplus, 应该在初始化代码的最前端调用
   *
   * @param context 宿主android.content.Context 的类实例
   * @param gameClazz 调用的activity类, 通常是应用开始的Activity类
   * @param initParams 提供数据参数
   * @return 提供adsplus接口的实例
   */
  @Deprecated
  public static FancyInvoker initialize(Context context, Class<?> gameClazz, Bundle initParams) {
    Log.d(TAG, "initialize width Context instance");
    return initialize(context, gameClazz, initParams, null);
  }

  /**
   * 在应用开始初始化adsplus, 应该在初始化代码的最前端调用
   *
   * @see Application
   */
  @Deprecated
  public static FancyInvoker initialize(Context context, Class<?> gameClazz, Bundle initParams,
      RecNow.OnInitListener listener) {
    _initACRA(context);
    // Unlike the Application path, initParams must be non-null and is not validated; only missing
    // apk-channel and game-activity keys are filled in.
    Set<String> keys = initParams.keySet();
    if (!keys.contains("apk-channel")) {
      int channel = 0;
      try {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(),
            PackageManager.GET_META_DATA);
        Bundle metaData = appInfo.metaData;
        if (metaData != null) {
          // getInt yields 0 when the key is absent or not an int, and a failed lookup also leaves
          // channel at 0, so apk-channel is written either way.
          channel = metaData.getInt("AIPAISDK_CHANNEL");
        }
      } catch (Exception e) {
        if (DebugConfig.isDebug()) {
          e.printStackTrace();
        }
      }
      initParams.putInt("apk-channel", channel);
    }
    if (!keys.contains("game-activity")) {
      // Only an Activity context supplies game-activity, as its own class name; an Application
      // context leaves that key unset.
      if (context instanceof Activity) {
        initParams.putString("game-activity", context.getClass().getName());
      }
    }

    return _initialize(context, gameClazz, initParams, listener);
  }

  private static void _initACRA(Context context) {
    // Skipped once an instance exists, so ACRA.init runs on every call until then; a context that
    // is neither an Activity nor an Application passes a null Application.
    if (null == instance) {
      AcraConfig acraConfig = new AcraConfig();
      Application app = null;
      if (context instanceof Activity) {
        app = ((Activity) context).getApplication();
      } else if (context instanceof Application) {
        app = (Application) context;
      }
      ACRA.init(app, acraConfig);
    }
  }

  private static FancyInvoker _initialize(Context context, Class<?> gameClazz,
      Bundle initParams, final RecNow.OnInitListener listener) {
    Log.d(TAG, "initialize begin");

    // API levels below Gingerbread (9) get no instance.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
      Log.e(TAG, "android version: " + Build.VERSION.SDK_INT + " not supported");
      return null;
    }

    Application app = null;
    // Later calls skip this whole block and return the first instance, so parameters or listeners
    // passed in those calls have no effect.
    if (null == instance) {
      if (context instanceof Activity) {
        app = ((Activity) context).getApplication();
      } else if (context instanceof Application) {
        app = (Application) context;
      }

      // Runs before the reads below, so they see the Bundle as SdkMetaHelper rewrites it.
      SdkMetaHelper.normalizeKeys(initParams);
      DebugConfig.setDebug(initParams.getBoolean("debug-enable"));
      SdkMetaHelper.putSdkVersion(initParams);

      Log.d(TAG, "bundle=" + initParams.toString());

      // The launch report is sent only when debugging is off; a missing gameid or apk-channel is
      // reported as "0", because getInt defaults to 0.
      if (!initParams.getBoolean("debug-enable")) {
        String gameID = String.valueOf(initParams.getInt("gameid"));
        String channel = String.valueOf(initParams.getInt("apk-channel"));
        new LaunchStatReporter().report(context, gameID, channel);
      }

      mApplication = app;
      mBundle = initParams;
      mListener = listener;

      // The FancyInvoker receives the Application, not the caller's context, so a context that is
      // neither an Activity nor an Application gives it null.
      instance = new FancyInvoker(app, gameClazz, initParams,
          new FancyInvoker.InitCallback() {

            @Override
            public void onResult(int status) {
              // Reads the statics instead of captured parameters; they hold the first call's
              // values, because they are assigned only in this first-time block.
              SharePlus.setup(mApplication, mBundle, mListener);
            }
          });
    }

    Log.d(TAG, "initialize end");

    return instance;
  }

  @Deprecated
  public static void terminate() {
    //do nothing...
  }

  @Deprecated
  public static void attachActivity(Activity act) {
    //do nothing...
  }

  @Deprecated
  public static void detachActivity() {
    //do nothing...
  }

  /**
   * sGameActivity is set even when the add-on is unavailable; the add-on is told only if
   * isAvailable holds at this moment.
   */
  public static void createdGameActivity(Activity act) {
    sGameActivity = act;
    if (isAvailable()) {
      instance.onCreatedGameActivity(act);
    }
  }

  public static boolean isAvailable() {
    // getDispatcher may build the dispatcher here as a side effect when the add-on context exists
    // but no dispatcher has been made yet.
    return instance != null && instance.getPackageContext() != null
        && instance.getDispatcher() != null;
  }

  public static void startActivity(Intent intent, DispatchListener listener) {
    if (isAvailable()) {
      instance.startActivityImpl(intent, listener);
    }
  }

  public static void invoke(final Intent intent, final DispatchListener listener) {
    if (isAvailable()) {
      instance.invokeImpl(intent, listener);
    }
  }

  /**
   * Goes through the Application path, so the meta-data settings and their validation apply
   * exactly as they do for initializeWithApplication.
   */
  public static FancyInvoker testInitialize(Activity act, Class<?> gameClazz) {
    return initializeWithApplication(act.getApplication(), gameClazz);
  }

}
