/*
 * Process-wide entry point that holds the application context, loads the native recorder library
 * and builds configured SmartRecorderImpl instances. setup must run first: it stores the context
 * that getPackageName and createSmartRecorder read, then triggers the library load.
 */
package com.privetix.recnow.media;

import android.content.Context;
import android.util.Log;

public class MediaHelper {
    private static final String TAG = MediaHelper.class.getName();
    private static MediaHelper mHelper;
    private Context mContext;
    private int mQualityLevel = MediaFormat.kVideoQualityFluency;

    private MediaHelper() {
    }

    /**
     * Created on first call and reused afterwards.
     */
    public static MediaHelper getMediaHelper() {
        if (null == mHelper)
            mHelper = new MediaHelper();
        return mHelper;
    }

    public void setup(Context ctx) {
        // Stored before loading because MediaRecorder's static block builds the library path from
        // getPackageName, which returns an empty string without a context.
        mContext = ctx;
        loadNativeLib();
    }

    public Context getContext() {
        return mContext;
    }

    private static void loadNativeLib() {

        // load native lib by java reflection
        try {
            // Forcing class initialization runs MediaRecorder's static block, which performs the
            // System.load.
            Class.forName("com.privetix.recnow.media.MediaRecorder");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (UnsatisfiedLinkError e) {
            // setup runs on every device, also those that go on to decline recording
            e.printStackTrace();
        }
    }

    public String getPackageName() {
        if (mContext == null) {
            return "";
        }
        return mContext.getPackageName();
    }

    public void setQualityLevel(int qualityLevel) {
        this.mQualityLevel = qualityLevel;
    }

    public ISmartRecorder createSmartRecorder(int videoQuality, ISmartRecorder.RecordResultListener listener)
    {
        // create MediaFormat object
        MediaFormat format = MediaFormat.createMediaFormat(mContext, videoQuality);
        // createMediaFormat returns null when the size adjustment fails, and that null is passed
        // straight back to the caller.
        if (null == format) {
            Log.e(TAG, "createMediaFormat error");
            return null;
        }

        // create ISmartRecorder
        ISmartRecorder recorder = new SmartRecorderImpl(mContext, format, listener);

        return recorder;
    }
}
