/*
 * Shows a web page inside a WebView and keeps navigation within it. initUI sets up the WebView's
 * settings and clients. initEvent then creates a presenter that loads the URL carried by the
 * intent. The back key steps through the WebView history before it leaves the activity.
 */
package us.cymezo.idphotoabroadken.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import kotlinx.android.synthetic.main.activity_url.*

import us.cymezo.idphotoabroadken.R
import us.cymezo.idphotoabroadken.base.BaseActivity
import com.cymezo.fld.tool.LogUtil

class URLLiulanActivity : BaseActivity(), URLLiulanContract.IView {

    private val webViewClient = object: WebViewClient() {

        // 非网络链接自行处理并返回 true：电话链接交给拨号界面，本地文件、内容及脚本链接不加载，其余直接加载；
        // 网络链接返回 false，交给 WebView 默认处理
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            if (!URLUtil.isNetworkUrl(url)) {
                if (url.startsWith("tel:")) {//判断是否是电话链接
                    val intent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
                    // The dial intent is started only when some app can handle it, which avoids
                    // ActivityNotFoundException.
                    if (intent.resolveActivity(packageManager) != null) {
                        startActivity(intent)
                    }
                } else if (!URLUtil.isFileUrl(url) && !URLUtil.isContentUrl(url)
                        && !URLUtil.isJavaScriptUrl(url)) {
                    view.loadUrl(url)
                }
                return true
            }
            return false
        }

        /**
         * 网页页面加载完成后回调
         */
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
        }
    }

    private val webChromeClient = object: WebChromeClient() {
        // 获得网页加载的进度
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // Logs every progress update, which runs from 0 to 100, for debugging.
            LogUtil.d("progress: $newProgress")
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    // 从 WebView 加载进来的网页可能会包含恶意代码，使用 JavaScript 可能潜在恶意代码，如果提示 SetJavaScriptEnabled 警告，应该不用管：
    fun initWebView() {
        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true
        //适应屏幕分辨率
        webSettings.useWideViewPort = true
        // Together with a wide viewport, this zooms the page out so its full width fits the
        // screen.
        webSettings.loadWithOverviewMode = true

        // The clients must be set before any page loads, or the tel and local-link handling above
        // would not apply to the first page.
        webView.setWebViewClient(webViewClient)
        webView.setWebChromeClient(webChromeClient)
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun getViewId(): Int {
        return R.layout.activity_url
    }

    override fun initUI() {
        initWebView()
    }

    override fun initEvent() {
        // The presenter reads the "url" extra from this activity's intent when it is created.
        val presenter = URLLiulanPresenter(this)

        presenter.openURL(webView)
    }
}
