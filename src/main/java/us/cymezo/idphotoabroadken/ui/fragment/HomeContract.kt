/*
 * Declares the home screen contract: the presenter fills a HomePhotoAdapter and opens search from
 * an activity, and the view reports whether it is active.
 */
package us.cymezo.idphotoabroadken.ui.fragment

import android.support.v4.app.FragmentActivity

import us.cymezo.idphotoabroadken.adapter.HomePhotoAdapter
import us.cymezo.idphotoabroadken.base.BasePresenter
import us.cymezo.idphotoabroadken.base.BaseView

class HomeContract
{   interface Presenter:BasePresenter
{
    fun getRecyclerData(adapter: HomePhotoAdapter)
    fun intentSearch(activity: FragmentActivity)
}
    interface IView: BaseView<Presenter>
    {
        fun isActive():Boolean
        fun showPhotoGrid()
    }
}
