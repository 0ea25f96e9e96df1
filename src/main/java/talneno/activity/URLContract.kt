/*
 * Declares the callbacks the presenter drives; Presenter has no members.
 */
package talneno.activity

class URLContract {

   interface IView {

      fun loadWebView(url: String)

      /**
       * 初始话WebView
       */
      fun initWebView()

   }

   interface Presenter {

   }
}
