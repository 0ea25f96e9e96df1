/*
 * Base for the app's fragments. Its onCreateView inflates the subclass layout, creates a loading
 * dialog, then runs initUI and initEvent on the new root view. Page start and end are reported to
 * the analytics agent under the host activity's class name.
 */
package us.cymezo.idphotoabroadken.base

import android.app.ProgressDialog
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import com.umeng.analytics.MobclickAgent

import com.cymezo.fld.tool.LogUtil

/**
 * Description: BaseFragment
 */
abstract class BaseFragment : Fragment() {

    private lateinit var progress: ProgressDialog

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater!!.inflate(getViewId(), container, false)
        // The dialog is made before initUI, so subclasses may show or configure it there.
        initDialog()
        initUI(rootView)
        initEvent()
        return rootView
    }

    override fun onResume() {
        super.onResume()
        LogUtil.d("name: " + activity!!.javaClass.simpleName)
        // All fragments in one activity report the same page name, and activity!! throws if the
        // fragment is detached.
        MobclickAgent.onPageStart(activity!!.javaClass.simpleName)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(activity!!.javaClass.simpleName)
    }

    private fun initDialog() {
        progress = ProgressDialog(activity)
        progress.requestWindowFeature(Window.FEATURE_NO_TITLE)
        progress.setMessage("加载中...")
    }

    fun showProgress() {
        if (!progress.isShowing) {
            progress.show()
        }
    }

    fun dismissProgress() {
        if (progress.isShowing) {
            progress.dismiss()
        }
    }

    /**
     * Replaces the default loading message; works only after onCreateView has created the dialog.
     */
    fun setProgressText(text: String) {
        progress.setMessage(text)
    }

    fun setProgressCancelable(cancelable: Boolean) {
        progress.setCancelable(cancelable)
    }

    abstract fun getViewId(): Int

    abstract fun initUI(view: View)

    abstract fun initEvent()
}
