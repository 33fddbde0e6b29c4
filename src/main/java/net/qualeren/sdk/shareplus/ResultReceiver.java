/*
 * Moves results onto a looper thread and fans them out to the registered listeners. onReceive
 * wraps the four values in a Message. EventHandler later packs them, plus this receiver's type
 * code, into one Bundle and calls onResult on each listener in registration order.
 */
package net.qualeren.sdk.shareplus;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.qualeren.sdk.listener.ResultListener;

/**
 * 接收结果对象接口
 */
public class ResultReceiver {
    /**
     * Duplicates are allowed: a listener added twice is called twice, and each remove drops one
     * entry.
     */
    private List<ResultListener> mListeners;
    private int mResultType = 0;

    public ResultReceiver(int resultType) {
        mListeners = new ArrayList<ResultListener>();
        this.mResultType = resultType;
    }

    public void registerResultListener(ResultListener listener) {
        mListeners.add(listener);
    }

    public void unregisterResultListener(ResultListener listener) {
        mListeners.remove(listener);
    }

    public void onReceive(int what, int arg1, int arg2, Object obj) {
        // The handler is made on the first call and bound to that caller's looper, or to the main
        // looper if the caller has none; later calls from any thread still deliver there.
        if (mEventHandler == null) {
            Looper myLooper = null;
            if ((myLooper = Looper.myLooper()) != null) {
                mEventHandler = new EventHandler(myLooper);
            } else {
                Looper mainLooper = null;
                if ((mainLooper = Looper.getMainLooper()) != null) {
                    mEventHandler = new EventHandler(mainLooper);
                } else {
                    mEventHandler = null;
                }
            }
        }
        if (mEventHandler != null) {
            Message msg = mEventHandler.obtainMessage(what, arg1, arg2, obj);
            mEventHandler.sendMessage(msg);
        }
    }

    private EventHandler mEventHandler;

    private class EventHandler extends Handler {

        public EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = new Bundle();
            bundle.putInt("__function_code__", mResultType);
            bundle.putInt("what", msg.what);
            bundle.putInt("arg1", msg.arg1);
            bundle.putInt("arg2", msg.arg2);
            // obj must be a String or null, or this cast throws.
            bundle.putString("ext", (String) msg.obj);

            // All listeners share this one Bundle, so a change made by one is seen by the next.
            // The list must not change during the loop, because its iterator fails fast.
            Iterator<ResultListener> iter = mListeners.iterator();

            ResultListener listener = null;
            while (iter.hasNext()) {
                listener = iter.next();
                listener.onResult(bundle);
            }
        }
    }
}
