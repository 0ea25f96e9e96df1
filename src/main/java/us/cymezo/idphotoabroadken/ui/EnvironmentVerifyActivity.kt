/*
 * Shows an environment check screen with an issue list, a passed list and a preview image, all
 * filled by EnvironmentVerifyPresenter from this activity's intent. initUI sets up both lists, and
 * initEvent builds the presenter, loads the data and wires cl_bc_email to go on to payment through
 * topay.
 */
package us.cymezo.idphotoabroadken.ui

import android.support.v7.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.en_activity_environment_verify.*

import us.cymezo.idphotoabroadken.R
import us.cymezo.idphotoabroadken.base.BaseActivity

class EnvironmentVerifyActivity : BaseActivity(), EnvironmentVerifyContract.IView {
    private lateinit var mPresenter: EnvironmentVerifyPresenter

    override fun showBaseProgress() {
        showProgress()
    }

    override fun dismissBaseProgress() {
        dismissProgress()
    }

    /**
     * Left empty because the presenter is built in initEvent, not passed in here.
     */
    override fun setPresenter(presenter: EnvironmentVerifyPresenter) {
    }

    override fun getViewId(): Int {
        return R.layout.en_activity_environment_verify
    }

    override fun initUI() {
        rv_issue.layoutManager = LinearLayoutManager(this)
        rv_issue.setNestedScrollingEnabled(false)
        rv_issue.setFocusable(false)

        rv_passed.layoutManager = LinearLayoutManager(this)
        rv_passed.setNestedScrollingEnabled(false)
        rv_passed.setFocusable(false)
    }

    override fun initEvent() {
        mPresenter = EnvironmentVerifyPresenter(this)

        mPresenter.getAdapterDate(rv_issue, rv_passed, iv_verify_photo)
        cl_bc_email.setOnClickListener {
            mPresenter.topay()
        }
    }

}
