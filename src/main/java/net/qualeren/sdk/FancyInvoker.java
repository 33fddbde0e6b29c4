/*
 * Loads an add-on through AddonManager, gets a dispatcher object from the add-on's class loader,
 * and forwards SDK calls to that object by reflection through a Handler. The public methods only
 * post messages, and InvokeHandler runs each one on its Looper's thread in posting order by
 * looking up a named method on the dispatcher. Construction starts loadAsync, whose callback
 * stores the add-on context and dispatcher and then posts MSG_INITIALIZE. Any message handled
 * while getDispatcher still returns null is dropped and not retried. Listeners reach the add-on as
 * ids in the "__callback_id__" Intent extra, which are resolved through CallbackRegistry.
 */
package net.qualeren.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.qualeren.sdk.listener.DispatchListener;

public class FancyInvoker {
	private static String TAG = FancyInvoker.class.getName();
	/**
	 * Message codes for InvokeHandler; each one maps to one reflective call on the dispatcher,
	 * except MSG_LOADING, which runs loading().
	 */
	protected static final int MSG_INITIALIZE = 1;
	protected static final int MSG_FINALIZE = 2;
	protected static final int MSG_START_ACTIVITY = 3;
	protected static final int MSG_INVOKE = 4;
	protected static final int MSG_ATTACH = 5;
	protected static final int MSG_DETACH = 6;
	protected static final int MSG_LOADING = 7;
	protected static final int MSG_CREATE_ACTIVITY = 8;

	public class InvokeException extends Exception {
		private static final long serialVersionUID = 5593337891169934455L;
	}

	/**
	 * Must run on a thread that has a Looper, because InvokeHandler is built on the calling
	 * thread's looper; setUp() at the end starts loading at once, and a null gameClazz leaves the
	 * class loader for initialize null.
	 */
	protected FancyInvoker(Context context, Class<?> gameClazz,
			Bundle initParams, InitCallback cb) {
		this.mContext = context;
		this.mDispatcher = null;
		this.mAddonManager = null;
		this.mInitializeParameters = initParams;
		this.mHandler = new InvokeHandler(this);
		if (gameClazz != null) {
			mGameClassLoader = gameClazz.getClassLoader();
		}
		mListener = cb;
		setUp();
	}

	public interface InitCallback {
		public abstract void onResult(int status);
	}

	protected static Activity sGameActivity;
	private ClassLoader mGameClassLoader;
	private Context mContext;
	private Object mDispatcher;
	private AddonManager mAddonManager;
	private Bundle mInitializeParameters;
	private Handler mHandler;
	/**
	 * Context of the loaded add-on; it stays null until loading succeeds, and getDispatcher cannot
	 * build a dispatcher without it.
	 */
	private Context packageContext;
	/**
	 * Called after both initialize attempts of each MSG_INITIALIZE, with status 0 whether or not
	 * either attempt succeeded.
	 */
	private InitCallback mListener;

	/**
	 * Only posts the message; the add-on's detachActivity runs later on the handler thread, and
	 * not at all if no dispatcher exists by then.
	 */
	public void detachAct() {
		Message m = mHandler.obtainMessage(MSG_DETACH);
		mHandler.sendMessage(m);
	}

	public void attachAct(Activity act) {
		Message m = mHandler.obtainMessage(MSG_ATTACH, act);
		mHandler.sendMessage(m);
	}

	public void onCreatedGameActivity(Activity act) {
		// Stored before posting, so the static field is current even if the handler later drops
		// the message because no dispatcher exists.
		sGameActivity = act;
		Message m = mHandler.obtainMessage(MSG_CREATE_ACTIVITY, act);
		mHandler.sendMessage(m);
	}

	public void setUp() {
		loadAsync();
	}

	protected void loadAsync() {
		// a reload leaves the add-on it replaces, so ContainerActivity finds only the new one
		if (mAddonManager != null) {
			mAddonManager.release();
		}
		// mAddonManager is replaced here and read again inside the callback, so the callback uses
		// whichever manager is current when it runs.
		mAddonManager = new AddonManager(mContext, ClassLoader
				.getSystemClassLoader().getParent());
		DispatchTask dt = new DispatchTask(mAddonManager,
				new DispatchTask.ResultCallback() {

					@Override
					public void onResult(int aStatusCode, Context aContext,
							Object aDispatcher) {
						// Both fields are overwritten even with null; a null context clears
						// packageContext, so getDispatcher has nothing to build from and
						// Invoker.isAvailable turns false.
						packageContext = aContext;
						mDispatcher = aDispatcher;
						if (null == packageContext || null == mDispatcher) {
							return;
						}
						// This writes into the same Bundle object the caller passed in, so the
						// caller sees the added "newVersion" key too.
						mInitializeParameters.putBoolean("newVersion",
								mAddonManager.isNewVersion());
						// Posted rather than called here, so the add-on's initialize runs on the
						// handler thread after any messages already queued.
						Message m = mHandler.obtainMessage(MSG_INITIALIZE,
								new Object[] {
										mContext,
										packageContext,
										mInitializeParameters,
										mGameClassLoader });
						mHandler.sendMessage(m);
					}
				}, mContext);
		dt.execute(new String[] { "" });
	}

	/**
	 * Synchronous variant, reached only through MSG_LOADING. Unlike loadAsync it also adds the
	 * add-on context to SharedObjects.
	 */
	protected void loading() {
		// prepare() runs inline on the handler thread, so any work it does delays every message
		// queued behind MSG_LOADING.
		mAddonManager = new AddonManager(mContext, ClassLoader
				.getSystemClassLoader().getParent());
		mAddonManager.prepare();

		packageContext = mAddonManager.getAddonContext();
		if (packageContext != null) {
			SharedObjects.objects.add(packageContext);
		}
		// Going through getDispatcher keeps a dispatcher built by an earlier load; a new one is
		// built from the new context only when the field is null.
		mDispatcher = getDispatcher();
		if (packageContext != null && mDispatcher != null) {
			mInitializeParameters.putBoolean("newVersion",
					mAddonManager.isNewVersion());
			Message m = mHandler.obtainMessage(MSG_INITIALIZE, new Object[] {
					mContext,
					packageContext,
					mInitializeParameters, mGameClassLoader });
			mHandler.sendMessage(m);
		}
	}

	/**
	 * Releases the add-on manager at once, but the add-on's finalize is only posted, so it runs
	 * afterwards on the handler thread against the dispatcher that was already built.
	 */
	public void tearDown() {
		if (mAddonManager != null) {
			mAddonManager.release();
		}
		Message m = mHandler.obtainMessage(MSG_FINALIZE, mContext);
		mHandler.sendMessage(m);
	}

	/**
	 * Creates the dispatcher lazily and caches it. If loading fails, or has not ended yet (no
	 * packageContext), it stays null and the next call retries.
	 */
	protected Object getDispatcher() {
		// The class is looked up through the add-on's class loader, not the host's, and it needs a
		// public no-argument constructor.
		if (mDispatcher == null && packageContext != null) {
			Class<?> clazz;
			try {
				clazz = packageContext.getClassLoader().loadClass(
						"net.qualeren.addon.Dispatcher");
				mDispatcher = clazz.getConstructor(new Class[0]).newInstance(
						new Object[0]);
			} catch (ClassNotFoundException e) {
				// addon not loaded yet; dispatcher stays null
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			}
		}
		return mDispatcher;
	}

	public Context getPackageContext() {
		return this.packageContext;
	}

	protected void startActivityImpl(Intent intent, final DispatchListener listener) {
	    // Only intents whose explicit component is ContainerActivity go further, and others are
	    // dropped without registering a listener; the intent must name a component, because
	    // getComponent() is dereferenced here.
	    if(!ContainerActivity.class.getName().equals(intent.getComponent().getClassName())){
	        return;
	    }
		// The id travels in the intent to the started activity; MSG_START_ACTIVITY never takes it
		// back out of CallbackRegistry.
		long cid = CallbackRegistry.register(listener);
		intent.putExtra("__callback_id__", cid);
		Message m = mHandler.obtainMessage(MSG_START_ACTIVITY, intent);
		mHandler.sendMessage(m);
	}

	protected void invokeImpl(final Intent intent, final DispatchListener listener) {
		// A null listener registers as id 0, which take later maps to null, so the add-on then
		// receives a null listener.
		long cid = CallbackRegistry.register(listener);
		intent.putExtra("__callback_id__", cid);
		Message m = mHandler.obtainMessage(MSG_INVOKE, intent);
		mHandler.sendMessage(m);
	}

	/**
	 * Inner class, so besides owner it reads the outer instance's mListener and calls the outer
	 * loading(); the constructor call in FancyInvoker passes this as owner.
	 */
	final class InvokeHandler extends Handler {
		private FancyInvoker owner;

		public InvokeHandler(FancyInvoker aOwner, Looper looper) {
			super(looper);
			owner = aOwner;
		}

		/**
		 * Without a Looper argument the Handler binds to the calling thread's Looper and throws if
		 * that thread has none.
		 */
		public InvokeHandler(FancyInvoker aOwner) {
			owner = aOwner;
		}

		@Override
		public void handleMessage(Message msg) {
			if (null == owner) {
				super.handleMessage(msg);
				return;
			}
			// In every dispatcher case a null getDispatcher() result drops the message:
			// super.handleMessage is called and the message is not queued again.
			switch (msg.what) {
			case MSG_INITIALIZE: {
				Object dispatcher = owner.getDispatcher();
				if (null == dispatcher) {
					super.handleMessage(msg);
					return;
				}
				Bundle bundle = null;
				Context packageContext = null;
				Context context = null;
				ClassLoader cl = null;
				// Indexes match the arrays built in loadAsync and loading: 0 is the host context,
				// 1 the add-on context, 2 the parameters and 3 the game class loader.
				context = (Context) ((Object[]) msg.obj)[0];
				packageContext = (Context) ((Object[]) msg.obj)[1];
				bundle = (Bundle) ((Object[]) msg.obj)[2];
				cl = (ClassLoader) ((Object[]) msg.obj)[3];

				boolean success = false;
				Method method = null;
				try {
					// The four-argument initialize is tried first; NoSuchMethodException means the
					// add-on lacks it, and any failure here falls through to the three-argument
					// form.
					method = ReflectUtil.findMethod(dispatcher.getClass(),
							"initialize", ClassLoader.class, Context.class,
							Context.class, Bundle.class);

					method.invoke(dispatcher, cl, context, packageContext,
							bundle);
					success = true;
				} catch (NoSuchMethodException e) {
					Log.w(TAG,
							"addon.apk is old version, please call old initialize method");
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}

				// fall back to the older initialize signature
				if (false == success) {
					try {
						method = ReflectUtil.findMethod(dispatcher.getClass(),
								"initialize", Context.class, Context.class,
								Bundle.class);
						method.invoke(dispatcher, context, packageContext,
								bundle);
						success = true;
					} catch (NoSuchMethodException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					}
				}
				// Reached whether or not either initialize worked; in Invoker this callback is
				// what starts SharePlus.setup.
				if (null != mListener) {
					mListener.onResult(0);
				}
			}
				break;
			case MSG_FINALIZE: {
				Object dispatcher = owner.getDispatcher();
				if (null == dispatcher) {
					super.handleMessage(msg);
					return;
				}
				try {
					Method method = ReflectUtil.findMethod(
							dispatcher.getClass(), "finalize");
					method.invoke(dispatcher);
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
				break;
			case MSG_START_ACTIVITY: {
				Intent intent = (Intent) msg.obj;
				Object dispatcher = owner.getDispatcher();
				if (null == dispatcher) {
					super.handleMessage(msg);
					return;
				}
				// A reflection failure in getActivityClass skips startActivity, so the intent is
				// not launched and its registered listener stays in CallbackRegistry.
				try {
					Context packageContext = owner.getPackageContext();
					Method method = ReflectUtil.findMethod(
							dispatcher.getClass(), "getActivityClass",
							Context.class, Intent.class);
					// The add-on may choose the activity: a non-null Class result replaces the
					// component with that class name in the add-on's package, while null keeps
					// ContainerActivity.
					Object result = method.invoke(dispatcher, packageContext,
							intent);
					if (result != null) {
						String clsName = ((Class<?>) result).getName();
						intent.setClassName(packageContext.getPackageName(),
								clsName);
					}

					owner.packageContext.startActivity(intent);
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
				break;
			case MSG_INVOKE: {
				Object dispatcher = owner.getDispatcher();
				if (null == dispatcher) {
					super.handleMessage(msg);
					return;
				}
				Intent intent = (Intent) msg.obj;

				try {
					Context packageContext = owner.getPackageContext();
					// The id is taken before the method lookup, so the listener leaves the
					// registry even if the lookup or call then fails; a missing extra gives 0 and
					// a null listener.
					DispatchListener listener = CallbackRegistry
							.take(intent.getLongExtra(
									"__callback_id__", 0));
					Method method = ReflectUtil.findMethod(
							dispatcher.getClass(), "invoke", Context.class,
							Intent.class, Object.class);
					method.invoke(dispatcher, packageContext, intent, listener);
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
				break;
			case MSG_ATTACH: {
				Object dispatcher = owner.getDispatcher();
				if (null == dispatcher) {
					super.handleMessage(msg);
					return;
				}
				try {
					Activity act = (Activity) msg.obj;
					Method method = ReflectUtil.findMethod(
							dispatcher.getClass(), "attachActivity",
							Activity.class);
					method.invoke(dispatcher, act);
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
				break;
			case MSG_CREATE_ACTIVITY: {
				Object dispatcher = owner.getDispatcher();
				if (null == dispatcher) {
					super.handleMessage(msg);
					return;
				}
				try {
					Activity act = (Activity) msg.obj;
					Method method = ReflectUtil.findMethod(dispatcher.getClass(),
							"onCreatedGameActivity", Activity.class);
					method.invoke(dispatcher, act);
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
				break;
			case MSG_DETACH: {
				Object dispatcher = owner.getDispatcher();
				if (null == dispatcher) {
					super.handleMessage(msg);
					return;
				}
				try {
					Method method = ReflectUtil.findMethod(
							dispatcher.getClass(), "detachActivity");
					method.invoke(dispatcher);
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
				break;
			// No dispatcher check here, because loading() builds the dispatcher itself.
			case MSG_LOADING:
				loading();
				break;
			default:
				break;
			}
			// Reached after every case that did not return early; Handler's base method does
			// nothing with the message.
			super.handleMessage(msg);
		}
	}
}
