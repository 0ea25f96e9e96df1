// Generated-code form: the view properties that Kotlin Android Extensions made for this layout.
package kotlinx.android.synthetic.main.activity_url

import android.app.Activity
import android.webkit.WebView
import us.cymezo.idphotoabroadken.R

val Activity.webView: WebView get() = findViewById(R.id.webView)
