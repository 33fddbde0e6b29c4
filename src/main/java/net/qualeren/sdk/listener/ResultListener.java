/*
 * Base for listeners that handle only results; action requests are ignored.
 */
package net.qualeren.sdk.listener;

import android.os.Bundle;

/**
 * 功能描述：处理执行结果
 *
 */
public abstract class ResultListener implements DispatchListener {

    @Override
    public void onAction(Bundle extras) {

    }
}
