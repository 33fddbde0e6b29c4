/*
 * Stores a device-support flag with a timestamp in a small JSON file. The constructor loads the
 * file at once: a missing file is created empty and reported as absent, and empty content counts
 * as "{}". From the parsed object it derives the supported flag and whether the stored date is a
 * day or more old. saveSupport writes the current time and the flag into the loaded object and
 * overwrites the file, keeping any other keys it held. The getters return values fixed at load
 * time, so a save does not change isSupported or isExpired on the same instance.
 */
package qualeren.sharep.support;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.qualeren.sdk.DebugConfig;
import net.qualeren.sdk.shareplus.util.SdkMetaHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class SupportCache {

	private static final String TAG = SupportCache.class.getName();
	private static final int CACHE_VERSION = 1;
	
	private String cachePath;

	private JSONObject json;
	private boolean fileExisted;
	private boolean supported;
	private boolean expired;
	
	public SupportCache(String path) {
		cachePath = path;
		load();
	}

	private void load() {
		String jsonString = "{}";		
		if (ensureFile(cachePath)) {
			fileExisted = true;
			FileInputStream in;
			try {
				in = new FileInputStream(new File(cachePath));
				jsonString = SdkMetaHelper.readStream(in);
				// An empty file, such as one just created by ensureFile, is treated as an empty
				// object.
				if (jsonString.equals("")) {
					jsonString = "{}";
				}
			} catch (FileNotFoundException e) {
				if (DebugConfig.isDebug()) e.printStackTrace();
			}
		}

		// If the content does not parse, it reads as not supported and expired, like "{}", and a
		// later save replaces it.
		try {
			json = new JSONObject(jsonString);
			supported = readSupport(json);
			expired = isDateExpired(json);
		} catch (JSONException e) {
			if (DebugConfig.isDebug()) e.printStackTrace();
			json = new JSONObject();
			// supported keeps its default of false in this case.
			expired = true;
		}
	}

	public boolean hasCacheFile() {
		return fileExisted;
	}
	
	public boolean isSupported() {
		return supported;
	}
	
	public boolean isExpired() {
		return expired;
	}
	
	public void saveSupport(boolean support) {
		File file = new File(cachePath);
		
		try {
			Date date = new Date();
			// Uses the same pattern that isDateExpired parses, in the device's default time zone
			// both ways, so saved dates read back correctly.
			SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			
			json.put("date", f.format(date));
			json.put("support", support);
			
			// FileOutputStream truncates the file, so the serialized object fully replaces the old
			// content.
			BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file)));
			out.write(json.toString());
			out.close();
		} catch (IOException e) {
			if (DebugConfig.isDebug()) e.printStackTrace();
		} catch (JSONException e) {
			if (DebugConfig.isDebug()) e.printStackTrace();
		}
	}

	private boolean ensureFile(String path) {
		File file = new File(path);

		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				if (DebugConfig.isDebug()) e.printStackTrace();
			}
			// Returns false even when creation succeeds, which makes fileExisted mean "had content
			// from before".
			return false;
		}
		
		return true;
	}
	
	private boolean readSupport(JSONObject json) {
		try {
			if (!json.has("support")) {
				return false;
			}
			// A value that is neither a boolean nor the string "true" or "false" throws and reads
			// as false.
			return json.getBoolean("support");
		} catch (JSONException e) {
			if (DebugConfig.isDebug()) e.printStackTrace();
		}
		
		return false;
	}
	
	private boolean isDateExpired(JSONObject json) {
		try {
			if (!json.has("date")) {
				return true;
			}
			
			String dateString = json.getString("date");
			SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			Date date = f.parse(dateString);
			Date currDate = new Date();
			
			Log.d(TAG, "date:" + date.toString());
			Log.d(TAG, "currDate:" + currDate.toString());

			// Whole days come from integer division: a date saved 23 hours ago gives 0 (fresh),
			// and one saved 25 hours ago gives 1 (expired). A date in the future gives a negative
			// count and stays fresh.
			long intervalDays = (currDate.getTime() - date.getTime()) / 1000 / 3600 / 24;
			Log.d(TAG, "interval days:" + intervalDays);
			if (intervalDays >= 1) {
				return true;
			}
		} catch (JSONException e) {
			if (DebugConfig.isDebug()) e.printStackTrace();
			return true;
		} catch (ParseException e) {
			if (DebugConfig.isDebug()) e.printStackTrace();
			return true;
		}		

		return false;
	}
}
