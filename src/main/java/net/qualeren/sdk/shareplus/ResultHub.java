package net.qualeren.sdk.shareplus;

import net.qualeren.sdk.listener.ResultListener;

/**
 * 功能代码简述：面向C层事件的分发中心
 *
 */
public class ResultHub {

    /**
     * Lazy singleton without synchronization; racing first calls from two threads may create two
     * hubs.
     */
    private static ResultHub instance;

    public static ResultHub getInstance() {
        if (instance == null) {
            instance = new ResultHub();
        }
        return instance;
    }

    /**
     * All hub results are tagged with function code 68.
     */
    private ResultReceiver receiver = new ResultReceiver(68);

    private ResultHub() {

    }

    /**
     * 注册事件监听处理
     */
    public void registerListener(ResultListener listener) {
        receiver.registerResultListener(listener);
    }

    public void unregisterListener(ResultListener listener) {
        receiver.unregisterResultListener(listener);
    }

    /**
     * dispatch a result event to the registered listeners
     */
    public void dispatch(int what, int arg1, int arg2, Object obj) {
        // Delivery is asynchronous on the receiver's looper; see ResultReceiver.onReceive.
        receiver.onReceive(what, arg1, arg2, obj);
    }


}
