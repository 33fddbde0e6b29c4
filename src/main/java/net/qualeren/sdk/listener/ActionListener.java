/*
 * Base for listeners that handle only action requests; the result callback does nothing.
 */
package net.qualeren.sdk.listener;

import android.os.Bundle;

/**
 * 功能描述：定义行为响应接口，接收结果。用户根据实际情况实现特定的回调方法。
 *
 */
public abstract class ActionListener implements DispatchListener{

    @Override
    public void onResult(Bundle bundle) {

    }
}
