// Generated-code form: the view properties that Kotlin Android Extensions made for this layout.
package kotlinx.android.synthetic.main.activity_url_talneno

import android.app.Activity
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.TextView
import talneno.android.R

val Activity.pay_rule_web_view: WebView get() = findViewById(R.id.pay_rule_web_view)
val Activity.pb_webView_progress: ProgressBar get() = findViewById(R.id.pb_webView_progress)
val Activity.pay_rule_title: TextView get() = findViewById(R.id.pay_rule_title)
