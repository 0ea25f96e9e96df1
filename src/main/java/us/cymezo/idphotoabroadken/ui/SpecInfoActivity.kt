/*
 * Displays one photo size. The presenter created in initEvent fills two lists and calls back the
 * show methods to set the title, the colour circles, and which of the passport, visa and joining
 * marks appear. initUI gives the country list a horizontal layout and the detail list a vertical
 * one.
 */
package us.cymezo.idphotoabroadken.ui

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import us.cymezo.idphotoabroadken.R
import us.cymezo.idphotoabroadken.base.BaseActivity
import us.cymezo.idphotoabroadken.model.viewholder.SpecColor
import us.cymezo.idphotoabroadken.view.LittleCircleView

/**
 * One photo size ("main_value", a Guige): its name, background colours, passport and visa marks,
 * countries, format and pixels, and the way to the camera.
 */
class SpecInfoActivity : BaseActivity(), SpecInfoContract.IView {
    private lateinit var mPresenter: SpecInfoContract.Presenter

    override fun getViewId(): Int {
        return R.layout.en_activity_spec_info
    }

    override fun initUI() {
        findViewById<RecyclerView>(R.id.rv_spec_country).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rv_spec_detail).layoutManager = LinearLayoutManager(this)
    }

    override fun initEvent() {
        mPresenter = SpecInfoPresenter(this)
        // Each list gets its adapter before its data is requested: countries first, then details.
        mPresenter.initRVAdapter(findViewById(R.id.rv_spec_country))
        mPresenter.getRecyclerData()
        mPresenter.initDetailAdapter(findViewById(R.id.rv_spec_detail))
        mPresenter.getDetailData()
        // The camera step belongs to the presenter; this screen only forwards the tap.
        findViewById<View>(R.id.btn_spec_take_photo).setOnClickListener { mPresenter.takePhoto() }
    }

    override fun setPresenter(presenter: SpecInfoContract.Presenter) {
        mPresenter = presenter
    }

    override fun showSpecTitle(title: String) {
        findViewById<TextView>(R.id.tv_spec_title).text = title
    }

    override fun showSpecCircleView(colors: List<SpecColor>) {
        findViewById<LittleCircleView>(R.id.spec_circle_view).setLists(colors)
    }

    override fun showSymbol(show: Boolean) {
        // GONE rather than INVISIBLE, so a hidden mark leaves no gap in the layout.
        findViewById<View>(R.id.tv_symbol).visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showPassport(show: Boolean) {
        findViewById<View>(R.id.tv_passport).visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showVisa(show: Boolean) {
        findViewById<View>(R.id.tv_visa).visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showMainImg() {
        // Nothing here hides it again, so the main image stays visible once shown.
        findViewById<View>(R.id.iv_spec_main).visibility = View.VISIBLE
    }
}
