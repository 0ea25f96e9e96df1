/*
 * Declares the view and presenter pair for the extended preview screen, listing the email, image,
 * check, share and baocun actions.
 */
package us.cymezo.idphotoabroadken.ui

import android.widget.ImageView

import us.cymezo.idphotoabroadken.base.BasePresenter
import us.cymezo.idphotoabroadken.base.BaseView

class PreviewEXContract {
    interface IView :BaseView<PreviewPresenter>
    interface Presenter :BasePresenter{
        fun sendEmail()
        fun showImage(imageView:ImageView)
        fun toCheckjg()
        fun shareToFriend()
        fun baocun()
    }
}
