/*
 * Declares the photo list contract. The presenter attaches an adapter and loads data, and the view
 * shows or hides progress and receives a boolean through ismeiyouDZZ.
 */
package us.cymezo.idphotoabroadken.ui.fragment

import android.support.v7.widget.RecyclerView

import us.cymezo.idphotoabroadken.base.BasePresenter
import us.cymezo.idphotoabroadken.base.BaseView

class PhotoContract {
    interface Presenter: BasePresenter{
        fun initAdapter(recyclerView: RecyclerView)
        fun getData()

    }
    interface IView: BaseView<PhotoPresenter>
    {
        fun showBaseProgress()
        fun dismissBaseProgress()
        fun ismeiyouDZZ(ismeiyou: Boolean)
    }

}
