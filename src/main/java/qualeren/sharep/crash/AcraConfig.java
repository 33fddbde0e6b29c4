package qualeren.sharep.crash;

import org.acra.ACRAConfiguration;

/**
 * The crash reporting configuration the SDK hands to ACRA: ACRA's defaults, reporting silently.
 */
public class AcraConfig extends ACRAConfiguration {

	/**
	 * Changes no setting, so every ACRA default applies as is.
	 */
	public AcraConfig() {
		super();
	}
}
