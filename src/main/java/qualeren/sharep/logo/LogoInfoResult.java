package qualeren.sharep.logo;

import org.json.JSONObject;

/**
 * The outcome of a logo info request: resultCode 0 when the body parsed, the HTTP status, and the
 * parsed body.
 */
public class LogoInfoResult {
	public int resultCode;
	public int status;
	public JSONObject data;

	/**
	 * The constructor stores what it is given, null included, without checking it.
	 */
	public LogoInfoResult(int resultCode, int status, JSONObject data) {
		this.resultCode = resultCode;
		this.status = status;
		this.data = data;
	}
}
