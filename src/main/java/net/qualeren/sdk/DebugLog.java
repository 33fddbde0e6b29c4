package net.qualeren.sdk;

/**
 * The debug switch as the file helpers read it; see DebugConfig.
 */
public class DebugLog {
	public static boolean isDebug() {
		return DebugConfig.isDebug();
	}
}
