/*
 * Shows the preview screen and passes its widgets and taps to a PreviewPresenter. initEvent
 * creates the presenter and gives it the RecyclerView and the print ImageView. It then wires the
 * phone and mail buttons to toPay and the tv_more text to toCheckjg.
 */
package us.cymezo.idphotoabroadken.ui

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import talneno.common.Utility

import us.cymezo.idphotoabroadken.R
import us.cymezo.idphotoabroadken.base.BaseActivity

class PreviewActivity : BaseActivity(), PreviewContract.IView {
    override fun setPresenter(presenter: PreviewPresenter) {

    }

    override fun getViewId(): Int {
        return R.layout.en_activity_preview
    }

    /**
     * Assigned only in initEvent, before any listener is attached, so every click handler finds it
     * set.
     */
    private lateinit var mPresenter: PreviewPresenter
    override fun initUI() {
        var view = findViewById<TextView>(R.id.tv_more)
        // Sets tv_more's text to whatever Utility.TextViewAddToIMG returns for the preview_miaoshu
        // string and the moreimg mipmap.
        view.text = Utility.TextViewAddToIMG(getString(R.string.preview_miaoshu), R.mipmap.moreimg, this)
    }

    override fun initEvent() {
        mPresenter = PreviewPresenter(this)
        val rv_preview = findViewById<RecyclerView>(R.id.rv_preview)
        val iv_preview = findViewById<ImageView>(R.id.iv_preview_print)
        mPresenter.setRVAdAndIV(rv_preview,iv_preview)
        // The phone and mail buttons call the same toPay method, so both taps lead to identical
        // handling.
        findViewById<TextView>(R.id.tv_preview_phone).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                mPresenter.toPay()
            }

        })
        findViewById<TextView>(R.id.tv_preview_mail).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                mPresenter.toPay()
            }

        })
        findViewById<TextView>(R.id.tv_more).setOnClickListener(object : View.OnClickListener{

            override fun onClick(v: View?) {
                mPresenter.toCheckjg()
            }

        })

    }

}
