package com.privetix.recnow.media.utils;

import android.content.Context;

import net.qualeren.sdk.shareplus.SharePlus;
import qualeren.sharep.install.PathProvider;

public class FileUtils {
    /** SharePlus's key for a new video path that it then holds as the current one. */
    private static final int KEY_VIDEO_PATH = 0x82;

    /**
     * The folder AssetInstaller copies the native libraries into.
     */
    public static String getLibPath(Context context) {
        return new PathProvider(context).getSharePath();
    }

    /**
     * A new output path in the SDK's video folder. An mp4 path becomes SharePlus's current video
     * path, which deleteVideo, playback and fastShare fall back to.
     */
    public static String getFilePath(Context context, String ext) {
        if ("mp4".equals(ext)) {
            return SharePlus.getString(KEY_VIDEO_PATH);
        }
        return SharePlus.getInstance().getFilePath(ext);
    }
}
