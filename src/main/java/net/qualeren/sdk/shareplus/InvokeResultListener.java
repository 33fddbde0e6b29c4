/*
 * Forwards each result to Invoker: onResult copies every entry of the result bundle into a fresh
 * Intent and passes it to Invoker.invoke with a null second argument.
 */
package net.qualeren.sdk.shareplus;

import android.content.Intent;
import android.os.Bundle;

import net.qualeren.sdk.Invoker;
import net.qualeren.sdk.listener.ResultListener;

public class InvokeResultListener extends ResultListener {

    private static final String TAG = InvokeResultListener.class.getName();

    @Override
    public void onResult(Bundle resultBundle) {
        Intent intent = new Intent();
        intent.putExtras(resultBundle);
        Invoker.invoke(intent, null);
    }

}
