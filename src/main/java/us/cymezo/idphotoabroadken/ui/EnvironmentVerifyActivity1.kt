/*
 * Second variant of the check screen, bound to activity_environment_verify1 and
 * EnvironmentVerifyPresenter1. It sets up the same two lists and image and has the presenter fill
 * them. Tapping btn_chongpai closes the screen instead of leading to payment.
 */
package us.cymezo.idphotoabroadken.ui

import android.support.v7.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.activity_environment_verify1.*

import us.cymezo.idphotoabroadken.R
import us.cymezo.idphotoabroadken.base.BaseActivity

class EnvironmentVerifyActivity1 : BaseActivity(), EnvironmentVerifyContract1.IView {
    private lateinit var mPresenter: EnvironmentVerifyPresenter1

    override fun showBaseProgress() {
        showProgress()
    }

    override fun dismissBaseProgress() {
        dismissProgress()
    }

    override fun setPresenter(presenter: EnvironmentVerifyPresenter1) {
    }

    override fun getViewId(): Int {
        return R.layout.activity_environment_verify1
    }

    override fun initUI() {
        rv_issue.layoutManager = LinearLayoutManager(this)
        // Nested scrolling and focus are turned off so the list does not run its own nested scroll
        // or take focus.
        rv_issue.setNestedScrollingEnabled(false)
        rv_issue.setFocusable(false)

        rv_passed.layoutManager = LinearLayoutManager(this)
        rv_passed.setNestedScrollingEnabled(false)
        rv_passed.setFocusable(false)
    }

    override fun initEvent() {
        mPresenter = EnvironmentVerifyPresenter1(this)
        mPresenter.getAdapterDate(rv_issue, rv_passed, iv_verify_photo)
        btn_chongpai.setOnClickListener { finish() }
    }

}
