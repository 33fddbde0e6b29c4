package qualeren.sharep.device;

/**
 * The CPU's name as /proc/cpuinfo gives it: its Hardware line, else its model name, else its
 * Processor line.
 */
public class CpuInfo {

	/**
	 * Stays empty when none of the three keys appears in the text.
	 */
	public String cpuName = "";

	public void load() {
		String hardware = null;
		String modelName = null;
		String processor = null;
		// DeviceInfo reads /proc/cpuinfo, after its own "abi" lines
		for (String line : new DeviceInfo().getCpuInfo().split("\n")) {
			int colon = line.indexOf(':');
			// Lines without a colon, such as the blank lines between entries, are skipped.
			if (colon < 0) {
				continue;
			}
			String key = line.substring(0, colon).trim();
			String value = line.substring(colon + 1).trim();
			// The first occurrence of each key wins, so later repeats of the same key are ignored.
			if (hardware == null && key.equals("Hardware")) {
				hardware = value;
			} else if (modelName == null && key.equals("model name")) {
				modelName = value;
			} else if (processor == null && key.equals("Processor")) {
				processor = value;
			}
		}
		// Hardware is preferred over model name, and model name over Processor.
		if (hardware != null) {
			cpuName = hardware;
		} else if (modelName != null) {
			cpuName = modelName;
		} else if (processor != null) {
			cpuName = processor;
		}
	}
}
