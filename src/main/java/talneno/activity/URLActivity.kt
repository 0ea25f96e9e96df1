/*
 * Shows a web page in a WebView, with a toolbar, a title label and a progress bar; the page
 * address comes from the launching intent. onCreate sets the layout and toolbar, then builds
 * URLPresenter, which calls back initWebView and then loadWebView, so the presenter has to be
 * created after setContentView. The two client objects move the progress bar, copy the page title
 * into the label and send tel: links to the dialer. Back steps through WebView history before it
 * closes the activity.
 */
package talneno.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import talneno.android.R
import kotlinx.android.synthetic.main.activity_url_talneno.*

class URLActivity : AppCompatActivity(), URLContract.IView {

   var toolbar: Toolbar? = null
   private lateinit var payRulePresenter: URLPresenter

   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      setContentView(R.layout.activity_url_talneno)
      initToolbar()
      payRulePresenter = URLPresenter(this)
   }

   private fun initToolbar() {
      // The safe cast gives null when the view is missing or is not a Toolbar, and then the action
      // bar setup below is skipped.
      toolbar = findViewById<View>(talneno.android.R.id.toolbar) as? Toolbar
      if (toolbar != null) {
         setSupportActionBar(toolbar)
         if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            // The built-in title is hidden because onPageFinished writes the page title into
            // pay_rule_title.
            supportActionBar!!.setDisplayShowTitleEnabled(false)
         }
      }
   }

   override fun onOptionsItemSelected(item: MenuItem?): Boolean {
      if (item!!.itemId == android.R.id.home) {
         // Up closes the screen only when a toolbar was bound; either way the item goes to super,
         // which supplies the return value.
         if (toolbar != null) {
            finish()
         }

      }

      return super.onOptionsItemSelected(item)
   }

   override fun loadWebView(url: String) {
      findViewById<WebView>(R.id.pay_rule_web_view).loadUrl(url)
   }

   @SuppressLint("SetJavaScriptEnabled")
   override fun initWebView() {
      val webSettings = pay_rule_web_view.settings
      // JavaScript is turned on while the three lines below deny the page file access, including
      // from file: URLs.
      webSettings.javaScriptEnabled = true
      webSettings.allowFileAccess = false
      webSettings.allowFileAccessFromFileURLs = false
      webSettings.allowUniversalAccessFromFileURLs = false
      // Together with overview mode, the page is laid out at its viewport width and zoomed out to
      // fit the screen.
      webSettings.useWideViewPort = true
      webSettings.loadWithOverviewMode = true
      // Both clients are properties that are set when the activity is constructed, so they are
      // already non-null here.
      pay_rule_web_view.webViewClient = webViewClient
      pay_rule_web_view.webChromeClient = webChromeClient
   }

   private val webChromeClient = object : WebChromeClient() {
      override fun onProgressChanged(view: WebView, newProgress: Int) {
         super.onProgressChanged(view, newProgress)
         // At 100 the bar is hidden, and nothing in this class shows it again, so later loads show
         // no progress.
         if (newProgress == 100) {
            pb_webView_progress.visibility = View.GONE
         } else {
            pb_webView_progress.progress = newProgress
         }
      }
   }

   private val webViewClient = object : WebViewClient() {

      // Returning true stops the WebView from loading the url itself; http and https urls return
      // false and load normally. For example, "tel:123" opens the dialer and any other non-network
      // scheme is reloaded through loadUrl.
      override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
         if (!URLUtil.isNetworkUrl(url)) {
            // tel: links open the dialer, other non-network schemes load in place
            if (url.startsWith("tel:")) {
               val intent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
               // If no app can dial, the link is dropped but still counted as handled.
               if (intent.resolveActivity(packageManager) != null) {
                  startActivity(intent)
               }
            } else {
               webView.loadUrl(url)
            }
            return true
         }
         return false
      }

      override fun onPageFinished(view: WebView, url: String) {
         super.onPageFinished(view, url)
         pay_rule_title.text = view.title
      }
   }

   override fun onBackPressed() {
      if (pay_rule_web_view.canGoBack()) {
         pay_rule_web_view.goBack()
      } else {
         super.onBackPressed()
      }
   }
}
