/*
 * Declares the view and presenter pair for the preview screen, binding the view to
 * PreviewPresenter and listing the presenter's actions.
 */
package us.cymezo.idphotoabroadken.ui

import android.support.v7.widget.RecyclerView
import android.widget.ImageView

import us.cymezo.idphotoabroadken.base.BasePresenter
import us.cymezo.idphotoabroadken.base.BaseView

class PreviewContract {
    interface IView :BaseView<PreviewPresenter>
    interface Presenter :BasePresenter{
        fun toPay()
        fun toCheckjg()
        fun setRVAdAndIV(rv:RecyclerView,imageView:ImageView)
        fun shareToFriend()
    }
}
