package net.qualeren.sdk;

/**
 * The debug switch as the SharePlus helpers read it; see DebugConfig.
 */
public class SdkDebug {
	public static boolean isEnabled() {
		return DebugConfig.isDebug();
	}
}
