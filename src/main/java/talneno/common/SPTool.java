/*
 * Every call opens the same private preferences file by name, so all callers share one store.
 */
package talneno.common;

import android.content.Context;
import android.content.SharedPreferences;

/** 应用共用的一个偏好文件 */
public class SPTool {
	public static final String NAME = "talneno";

	public static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}
}
