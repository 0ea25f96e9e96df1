/*
 * Starts a screen with the given extras and replaces the default transition with a fade;
 * overridePendingTransition takes effect only when called right after startActivity.
 */
package us.cymezo.idphotoabroadken.util

import android.app.Activity
import android.content.Intent
import android.os.Bundle

object IntentUtil {
    /** Opens the screen with the extras, fading in. */
    fun intentWithAnim(activity: Activity, target: Class<*>, extras: Bundle) {
        activity.startActivity(Intent(activity, target).putExtras(extras))
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }
}
