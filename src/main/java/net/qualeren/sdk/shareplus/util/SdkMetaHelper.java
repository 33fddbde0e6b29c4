/*
 * Reads the SDK's settings from the app's manifest meta-data and copies them, with defaults filled
 * in, into a new Bundle keyed by the short names from SharePlusConstants. validate checks such a
 * short-key bundle for the two required settings. normalizeKeys does the long-to-short copy for a
 * bundle that already holds long keys, and putSdkVersion stamps the version number into a bundle.
 * The remaining helpers work on text: parseUploadInfo splits a brace-wrapped "key=value,
 * key=value" string into a map, addVideoPath adds a field to JSON object text, and readStream
 * reads a whole stream line by line.
 */
package net.qualeren.sdk.shareplus.util;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.qualeren.sdk.DebugConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkMetaHelper
{
    private static final String TAG = SdkMetaHelper.class.getName();
    
    /**
     * Returns null when the package info cannot be found or the app declares no meta-data;
     * otherwise a new Bundle with twelve short-key entries, and none of the long keys.
     */
    public static Bundle getMetadata(final Application application)
    {
        Log.d(TAG, "getMetadata");
        ApplicationInfo ai = null;
        try {
            // metaData is filled in only when GET_META_DATA is passed; without the flag the null
            // check below would always return null.
            ai = application
                    .getPackageManager()
                    .getApplicationInfo(
                            application.getPackageName(),
                            PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            if(DebugConfig.isDebug())e.printStackTrace();
            return null;
        }
        
        Bundle metaData = ai.metaData;
        if (null == metaData) {
            return null;
        }
        Log.d(TAG, "Application metadata=" + metaData.toString());
        
        // fetch sdk meta
        int gameid = metaData.getInt(SharePlusConstants.KEY_GAME_ID_LONG);
        // hidebar, auto-publish, update-silent and update-enable default to true when absent; the
        // debug, leading-disable, res-replaceable and debug-mediacodec flags default to false;
        // gameid defaults to 0, which validate rejects.
        Boolean hidebar = metaData.getBoolean(
                SharePlusConstants.KEY_HIDEBAR_LONG, true);
        Boolean auto_publish = metaData.getBoolean(
                SharePlusConstants.KEY_AUTOPUBLISH_LONG, true);
        Boolean update_silent = metaData.getBoolean(
                SharePlusConstants.KEY_UPDATE_SILENT_LONG, true);
        Boolean update_enabled = metaData.getBoolean(
                SharePlusConstants.KEY_UPDATE_ENABLED_LONG, true);
        Boolean debug_enabled = metaData.getBoolean(
                SharePlusConstants.KEY_DEBUG_ENABLED_LONG, false);
        Boolean leading_disable = metaData.getBoolean(
                SharePlusConstants.KEY_LEADING_DISABLE_LONG, false);
        Boolean res_replaceable = metaData.getBoolean(
                SharePlusConstants.KEY_RES_REPLACEABLE_LONG, false);
        // Null when the manifest has no game-activity entry, which validate also rejects.
        String game_activity = metaData
                .getString(SharePlusConstants.KEY_GAME_ACTIVITY_LONG);
        Boolean debug_mediacodec = metaData
                .getBoolean(SharePlusConstants.KEY_DEBUG_MEDIACODEC_LONG, false);
        int channel = metaData.getInt(SharePlusConstants.KEY_CHANNEL_LONG);
        // The old channel key is read only when the current key is absent or holds 0; if both are
        // absent the channel stays 0.
        if (0 == channel) {
            channel = metaData.getInt(SharePlusConstants.KEY_CHANNEL_OLD);
        }
        // Unlike the other ints, the SNS value defaults to 63 rather than 0 when absent.
        int sns = metaData.getInt(SharePlusConstants.KEY_SNS_LONG, 63);
        
        Log.d(TAG, SharePlusConstants.KEY_GAME_ID_SHORT + ": " + gameid + "\n"
                + SharePlusConstants.KEY_HIDEBAR_SHORT + ": " + hidebar + "\n"
                + SharePlusConstants.KEY_AUTOPUBLISH_SHORT + ": "
                + auto_publish + "\n" + SharePlusConstants.KEY_UPDATE_SILENT_SHORT
                + ": " + update_silent + "\n"
                + SharePlusConstants.KEY_UPDATE_ENABLED_SHORT + ": "
                + update_enabled + "\n" + SharePlusConstants.KEY_DEBUG_ENABLED_SHORT
                + ":  " + debug_enabled + "\n" + SharePlusConstants.KEY_GAME_ACTIVITY_SHORT
                + ": " + game_activity + "\n" + SharePlusConstants.KEY_CHANNEL_SHORT
                + ": " + channel + "\n" + SharePlusConstants.KEY_LEADING_DISABLE_SHORT
                + ": " + leading_disable + "\n" + SharePlusConstants.KEY_RES_REPLACEABLE_SHORT
                + ": " + res_replaceable + "\n" + SharePlusConstants.KEY_DEBUG_MEDIACODEC_SHORT
                + ": "
                + debug_mediacodec + "\n" + SharePlusConstants.KEY_SNS_SHORT + ": " + sns);
        
        Bundle b = new Bundle();
        b.putInt(SharePlusConstants.KEY_GAME_ID_SHORT, gameid);
        b.putBoolean(SharePlusConstants.KEY_HIDEBAR_SHORT, hidebar);
        b.putBoolean(SharePlusConstants.KEY_AUTOPUBLISH_SHORT, auto_publish);
        b.putBoolean(SharePlusConstants.KEY_UPDATE_SILENT_SHORT, update_silent);
        b.putBoolean(SharePlusConstants.KEY_UPDATE_ENABLED_SHORT, update_enabled);
        b.putBoolean(SharePlusConstants.KEY_DEBUG_ENABLED_SHORT, debug_enabled);
        b.putBoolean(SharePlusConstants.KEY_LEADING_DISABLE_SHORT, leading_disable);
        b.putBoolean(SharePlusConstants.KEY_RES_REPLACEABLE_SHORT,
                res_replaceable);
        b.putString(SharePlusConstants.KEY_GAME_ACTIVITY_SHORT, game_activity);
        b.putInt(SharePlusConstants.KEY_CHANNEL_SHORT, channel);
        b.putInt(SharePlusConstants.KEY_SNS_SHORT, sns);
        b.putBoolean(SharePlusConstants.KEY_DEBUG_MEDIACODEC_SHORT,
                debug_mediacodec);
        
        return b;
    }
    
    /**
     * bundle must be non-null and use the short keys; fails on gameid 0 or a missing game
     * activity, and no other field is checked.
     */
    public static boolean validate(Bundle bundle)
    {
        if (0 == bundle.getInt(SharePlusConstants.KEY_GAME_ID_SHORT)) {
            Log.e(TAG, "error gameid, please contact acme official staff");
            return false;
        }
        if (null == bundle.getString(SharePlusConstants.KEY_GAME_ACTIVITY_SHORT)) {
            Log.e(TAG, "error game activity, please reference acme-sdk document");
            return false;
        }
        return true;
    }
    
    // copies values stored under the long keys to their short keys
    public static void normalizeKeys(Bundle b)
    {
        // Each value is copied only when its long key is present, so a short value already in the
        // bundle survives when the long key is absent, and the long value wins when both exist;
        // unlike getMetadata, this method reads no old channel key and copies no debug-mediacodec
        // flag.
        Set<String> keys = b.keySet();
        if (keys.contains(SharePlusConstants.KEY_GAME_ID_LONG)) {
            b.putInt(SharePlusConstants.KEY_GAME_ID_SHORT, b.getInt(SharePlusConstants.KEY_GAME_ID_LONG));
        }
        if (keys.contains(SharePlusConstants.KEY_HIDEBAR_LONG)) {
            b.putBoolean(SharePlusConstants.KEY_HIDEBAR_SHORT, b.getBoolean(SharePlusConstants.KEY_HIDEBAR_LONG));
        }
        if (keys.contains(SharePlusConstants.KEY_AUTOPUBLISH_LONG)) {
            b.putBoolean(SharePlusConstants.KEY_AUTOPUBLISH_SHORT, b.getBoolean(SharePlusConstants.KEY_AUTOPUBLISH_LONG));
        }
        if (keys.contains(SharePlusConstants.KEY_UPDATE_SILENT_LONG)) {
            b.putBoolean(SharePlusConstants.KEY_UPDATE_SILENT_SHORT, b.getBoolean(SharePlusConstants.KEY_UPDATE_SILENT_LONG));
        }
        if (keys.contains(SharePlusConstants.KEY_UPDATE_ENABLED_LONG)) {
            b.putBoolean(SharePlusConstants.KEY_UPDATE_ENABLED_SHORT, b.getBoolean(SharePlusConstants.KEY_UPDATE_ENABLED_LONG));
        }
        if (keys.contains(SharePlusConstants.KEY_LEADING_DISABLE_LONG)) {
            b.putBoolean(SharePlusConstants.KEY_LEADING_DISABLE_SHORT, b.getBoolean(SharePlusConstants.KEY_LEADING_DISABLE_LONG));
        }
        if (keys.contains(SharePlusConstants.KEY_RES_REPLACEABLE_LONG)) {
            b.putBoolean(SharePlusConstants.KEY_RES_REPLACEABLE_SHORT, b.getBoolean(SharePlusConstants.KEY_RES_REPLACEABLE_LONG));
        }
        if (keys.contains(SharePlusConstants.KEY_DEBUG_ENABLED_LONG)) {
            b.putBoolean(SharePlusConstants.KEY_DEBUG_ENABLED_SHORT, b.getBoolean(SharePlusConstants.KEY_DEBUG_ENABLED_LONG));
        }
        if (keys.contains(SharePlusConstants.KEY_GAME_ACTIVITY_LONG)) {
            b.putString(SharePlusConstants.KEY_GAME_ACTIVITY_SHORT, b
                    .getString(SharePlusConstants.KEY_GAME_ACTIVITY_LONG));
        }
        if (keys.contains(SharePlusConstants.KEY_CHANNEL_LONG)) {
            b.putInt(SharePlusConstants.KEY_CHANNEL_SHORT, b.getInt(SharePlusConstants.KEY_CHANNEL_LONG));
        }
        if (keys.contains(SharePlusConstants.KEY_SNS_LONG)) {
            b.putInt(SharePlusConstants.KEY_SNS_SHORT, b.getInt(SharePlusConstants.KEY_SNS_LONG));
        }
    }
    
    /**
     * Overwrites any value already stored under the version key.
     */
    public static void putSdkVersion(Bundle b)
    {
        b.putInt(SharePlusConstants.KEY_SDK_VERSION, SharePlusConstants.SDK_VERSION);
    }
    
    /**
     * Keeps only pieces that split into exactly two parts: "k=v=w" gives three and is dropped;
     * "a=" gives one, since split drops trailing empty strings; "=b" keeps an empty key. A
     * repeated key overwrites the earlier entry.
     */
    private static void parsePair(final Map<String, String> map, final String pair)
    {
        String[] array = pair.split("=");
        if (array.length != 2) {
            return;
        }
        map.put(array[0], array[1]);
    }
    
    /**
     * Never returns null; null input, or text not wrapped in braces, gives an empty map. "{a=1,
     * b=2}" yields body "a=1, b=2" and then the pieces "a=1" and "b=2" after trimming, but spaces
     * around "=" are kept, so "a = 1" maps key "a " to value " 1".
     */
    public static Map<String, String> parseUploadInfo(final String uploadInfo)
    {
        Map<String, String> map = new HashMap<String, String>();
        Log.d(TAG, "upload info:" + uploadInfo);
        
        if (null == uploadInfo) {
            return map;
        }
        final String trimmed = uploadInfo.trim();
        if (!trimmed.startsWith("{") || !trimmed.endsWith("}")) {
            Log.e(TAG, "error upload info format");
            return map;
        }
        // "{}" leaves an empty body, whose split gives one empty piece that parsePair ignores.
        final String body = trimmed.substring(1, trimmed.length() - 1);
        Log.d(TAG, "body:" + body);
        // Values containing commas cannot be represented, since every comma starts a new pair.
        final String[] pairs = body.split(",");
        for (final String pair : pairs) {
            parsePair(map, pair.trim());
        }
        return map;
    }
    
    /**
     * Expects JSON object text, a different format from the one parseUploadInfo reads; sets or
     * replaces the video_path field and returns compact JSON, or "" when the text does not parse
     * as a JSON object.
     */
    public static String addVideoPath(final String uploadInfo,
            final String path)
    {
        try {
            JSONObject jobj = new JSONObject(uploadInfo);
            jobj.put("video_path", path);
            Log.d(TAG, "upload_info:" + jobj.toString());
            return jobj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
    
    /**
     * Each line gets "\n" appended, so any non-empty result ends with a newline and "\r\n" endings
     * come back as "\n"; an empty stream gives "". On a read error the lines read so far are
     * returned.
     */
    public static String readStream(InputStream is)
    {
        // Characters are decoded with the platform default charset, buffered 1024 characters at a
        // time.
        BufferedReader in = new BufferedReader(new InputStreamReader(is), 1024);
        StringBuilder buffer = new StringBuilder();
        String line = "";
        try {
            while ((line = in.readLine()) != null) {
                buffer.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // The stream is closed in every case, so callers must not reuse it afterwards.
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return buffer.toString();
    }
}
