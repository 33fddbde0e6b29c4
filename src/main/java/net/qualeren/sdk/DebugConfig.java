package net.qualeren.sdk;

/**
 * The SDK's debug switch. It is off unless the game's "debug-enable" setting is on; Invoker sets it
 * once, when the first instance is built.
 */
public class DebugConfig {
	/**
	 * Process-wide and static. Every FileUtils error path checks this flag.
	 */
	private static boolean debug = false;

	public static void setDebug(boolean enabled) {
		debug = enabled;
	}

	public static boolean isDebug() {
		return debug;
	}
}
