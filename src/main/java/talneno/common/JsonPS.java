/*
 * Parses text into an org.json JSONObject. Null, blank or unparsable text, including a top-level
 * JSON array, gives null.
 */
package talneno.common;

import org.json.JSONException;
import org.json.JSONObject;

/** 解析接口返回的 JSON 文本 */
public class JsonPS {
	/** 返回解析出的对象；空文本或非 JSON 时为 null */
	public static JSONObject psJsonDataList(String json) {
		if (json == null || json.trim().isEmpty()) {
			return null;
		}
		try {
			return new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
