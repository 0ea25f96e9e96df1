/*
 * Reads the "url" string extra from the hosting activity's intent when it is created, and loads it
 * into the given WebView on request.
 */
package us.cymezo.idphotoabroadken.ui

import android.support.v4.app.FragmentActivity
import android.webkit.WebView

class URLLiulanPresenter(val mView: URLLiulanContract.IView) : URLLiulanContract.Presenter {
  var mContext: FragmentActivity = (mView as FragmentActivity)

  var url: String = ""

  init {
    url = mContext.intent.getStringExtra("url")
  }

  override fun openURL(webView: WebView) {
    webView.loadUrl(url)
  }
}
