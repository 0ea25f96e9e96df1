/*
 * Connects the size screen and its presenter: the view hands over its two RecyclerViews and then
 * asks for their data, and the presenter answers through the show methods. showSymbol,
 * showPassport and showVisa each take a flag, so a mark can be hidden as well as shown.
 */
package us.cymezo.idphotoabroadken.ui

import android.support.v7.widget.RecyclerView

import us.cymezo.idphotoabroadken.base.BasePresenter
import us.cymezo.idphotoabroadken.base.BaseView
import us.cymezo.idphotoabroadken.model.viewholder.SpecColor

class SpecInfoContract {

    interface IView : BaseView<Presenter> {
        fun showSpecTitle(title: String)

        fun showSpecCircleView(colors: List<SpecColor>)

        /** The mark between passport and visa, shown when the size serves both. */
        fun showSymbol(show: Boolean)

        fun showPassport(show: Boolean)

        fun showVisa(show: Boolean)

        fun showMainImg()
    }

    interface Presenter : BasePresenter {
        fun takePhoto()

        fun initRVAdapter(recyclerView: RecyclerView)

        fun getRecyclerData()

        fun initDetailAdapter(recyclerView: RecyclerView)

        fun getDetailData()
    }
}
