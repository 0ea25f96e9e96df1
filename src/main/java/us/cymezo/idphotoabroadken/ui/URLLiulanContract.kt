/*
 * Pairs the web page screen's view with a presenter that loads URLs.
 */
package us.cymezo.idphotoabroadken.ui

import android.webkit.WebView

class URLLiulanContract {

  interface IView {
  }

  interface Presenter {
    fun openURL(webView: WebView)
  }
}
