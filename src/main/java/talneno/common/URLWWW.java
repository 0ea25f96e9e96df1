/*
 * Starts URLActivity from the given activity, passing the address in the extra named url.
 */
package talneno.common;

import android.app.Activity;
import android.content.Intent;

import talneno.activity.URLActivity;

/** 在应用内的网页界面打开地址 */
public class URLWWW {
	public static void openURL(String url, Activity activity) {
		Intent intent = new Intent(activity, URLActivity.class);
		intent.putExtra("url", url);
		activity.startActivity(intent);
	}
}
