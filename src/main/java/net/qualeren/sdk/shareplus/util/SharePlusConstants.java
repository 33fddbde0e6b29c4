/*
 * Holds the pairs of setting keys that SdkMetaHelper uses: each LONG name is the manifest
 * meta-data key that is read, and the matching SHORT name is the key the value is stored under in
 * the bundle it builds. Changing a LONG value changes what apps must declare in their manifests;
 * changing a SHORT value changes what readers of the bundle must look up.
 */
package net.qualeren.sdk.shareplus.util;

public class SharePlusConstants
{
    public final static String KEY_GAME_ID_LONG = "privetix.gameid";
    public final static String KEY_GAME_ID_SHORT = "gameid";
    public final static String KEY_HIDEBAR_LONG = "privetix.hidebar";
    public final static String KEY_HIDEBAR_SHORT = "hidebar";
    public final static String KEY_AUTOPUBLISH_LONG = "privetix.auto-publish";
    public final static String KEY_AUTOPUBLISH_SHORT = "auto-publish";
    public final static String KEY_UPDATE_SILENT_LONG = "privetix.update-silent";
    public final static String KEY_UPDATE_SILENT_SHORT = "update-silent";
    public final static String KEY_UPDATE_ENABLED_LONG = "privetix.update-enable";
    public final static String KEY_UPDATE_ENABLED_SHORT = "update-enable";
    public final static String KEY_DEBUG_ENABLED_LONG = "privetix.debug-enable";
    public final static String KEY_DEBUG_ENABLED_SHORT = "debug-enable";
    public final static String KEY_GAME_ACTIVITY_LONG = "privetix.game-activity";
    public final static String KEY_GAME_ACTIVITY_SHORT = "game-activity";
    public final static String KEY_CHANNEL_LONG = "privetix.apk-channel";
    public final static String KEY_CHANNEL_SHORT = "apk-channel";
    /**
     * Fallback manifest key for the channel, read only when the LONG channel key yields 0.
     */
    public final static String KEY_CHANNEL_OLD = "AIPAISDK_CHANNEL";
    public final static String KEY_SNS_LONG = "privetix.sns";
    /**
     * Unlike the other SHORT keys, this one is uppercase and is not the LONG key with its prefix
     * removed.
     */
    public final static String KEY_SNS_SHORT = "SNS";
    public final static String KEY_RES_REPLACEABLE_LONG = "privetix.res-replaceable";
    public final static String KEY_RES_REPLACEABLE_SHORT = "res-replaceable";
    public final static String KEY_LEADING_DISABLE_LONG = "privetix.leading-disable";
    public final static String KEY_LEADING_DISABLE_SHORT = "leading-disable";
    public final static String KEY_SDK_VERSION = "sdkversion";
    /**
     * putSdkVersion writes this number under KEY_SDK_VERSION.
     */
    public final static int SDK_VERSION = 8;

    /**
     * getMetadata reads this pair, but normalizeKeys does not copy it.
     */
    public final static String KEY_DEBUG_MEDIACODEC_LONG = "privetix.debug-mediacodec";
    public final static String KEY_DEBUG_MEDIACODEC_SHORT = "debug-mediacodec";
}
