/*
 * Builds relative file paths by joining a prefix folder, a base name and a caller-supplied suffix,
 * so addonPath(".json") gives "shareplus/addon.json". Three of the prefixes share the value
 * "shareplus". addonPath and addonFilePath return identical strings, as do bottomLogoPath and
 * bottomLogoFilePath. FileUtils.getCacheSubdir or getDirPath resolve the results against real
 * directories.
 */
package net.qualeren.sdk;

public class PathHelper {
	public static final String SHAREPLUS_PREFIX = "shareplus";
	
	public static final String SHAREPLUS_ADDON_PREFIX = "shareplus";
	
	public static final String SHAREPLUS_CONFIG_PREFIX = "shareplus";
	
	public static final String RECNOW_PREFIX = "recnow";
	
	public static String recnowAddonPath(String s) {
		return String.format("%s/addon%s", RECNOW_PREFIX, s);
	}

	public static String addonPath(String s) {
		return String.format("%s/addon%s", SHAREPLUS_PREFIX, s);
	}

	public static String dexDirPath() {
		return String.format("%s/dex", SHAREPLUS_PREFIX);
	}

	public static String addonFilePath(String s) {
		return String.format("%s/addon%s", SHAREPLUS_PREFIX, s);
	}

	public static String whitelistPath(String s) {
		return String.format("%s/whitelist%s", SHAREPLUS_PREFIX, s);
	}

	public static String cpuMarkPath(String s) {
		return String.format("%s/cpumark%s", SHAREPLUS_PREFIX, s);
	}

	public static String bottomLogoPath(String s) {
		return String.format("%s/bottom_logo%s", SHAREPLUS_PREFIX, s);
	}

	public static String bottomLogoFilePath(String s) {
		return String.format("%s/bottom_logo%s", SHAREPLUS_PREFIX, s);
	}
}
