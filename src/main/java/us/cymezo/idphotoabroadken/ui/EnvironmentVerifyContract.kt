/*
 * Pairs the view and presenter interfaces for EnvironmentVerifyActivity. The view only shows and
 * hides progress, while the presenter fills two lists and an image and starts payment.
 */
package us.cymezo.idphotoabroadken.ui

import android.support.v7.widget.RecyclerView
import android.widget.ImageView

import us.cymezo.idphotoabroadken.base.BasePresenter
import us.cymezo.idphotoabroadken.base.BaseView

class EnvironmentVerifyContract {
    interface IView : BaseView<EnvironmentVerifyPresenter> {
        fun showBaseProgress()
        fun dismissBaseProgress()
    }

    interface Presenter : BasePresenter {
        fun getAdapterDate(recyclerView: RecyclerView, recyclerView1: RecyclerView, img: ImageView)
        fun  topay()
    }
}
