/*
 * Shows the extended preview screen and passes its work to a PreviewEXPresenter created in
 * initEvent. The presenter first loads the print image into iv_preview_print. After that, the mail
 * button calls sendEmail and the phone button calls baocun.
 */
package us.cymezo.idphotoabroadken.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import us.cymezo.idphotoabroadken.R
import us.cymezo.idphotoabroadken.base.BaseActivity

class PreviewEXActivity : BaseActivity(), PreviewEXContract.IView {
    override fun setPresenter(presenter: PreviewPresenter) {

    }

    override fun getViewId(): Int {
        return R.layout.en_activity_preview_ex
    }

    /**
     * This lateinit field is assigned at the start of initEvent, before the listeners are
     * attached, so clicks always find it set.
     */
    private lateinit var mPresenter: PreviewEXPresenter
    override fun initUI() {

    }

    override fun initEvent() {
        mPresenter = PreviewEXPresenter(this)
        val iv_preview_print = findViewById<ImageView>(R.id.iv_preview_print)
        // Called before the listeners are wired, so the image is requested as soon as the screen's
        // events are set up.
        mPresenter.showImage(iv_preview_print)
        findViewById<TextView>(R.id.tv_preview_mail).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                mPresenter.sendEmail()
            }

        })
        findViewById<TextView>(R.id.tv_preview_phone).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                mPresenter.baocun()
            }

        })

    }

}
