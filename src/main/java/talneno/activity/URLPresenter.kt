package talneno.activity

import android.support.v4.app.FragmentActivity

/**
 * On construction, reads the "url" extra, then has the view set up and load it.
 */
class URLPresenter(val mView: URLContract.IView) : URLContract.Presenter {

   private var webUrl: String? = null

   init {
      webUrl = (mView as FragmentActivity).intent.getStringExtra("url")
      mView.initWebView()
      mView.loadWebView(webUrl!!)

   }
}
