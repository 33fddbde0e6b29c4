/*
 * Callback pair for the SDK: onAction takes the extras of an action request, and onResult takes a
 * result bundle.
 */
package net.qualeren.sdk.listener;

import android.os.Bundle;

public interface DispatchListener {

    void onAction(Bundle extras);

    void onResult(Bundle resultBundle);
}
