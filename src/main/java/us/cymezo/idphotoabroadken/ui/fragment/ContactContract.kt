/*
 * Declares the view and presenter interfaces that ContactFragment and ContactPresenter implement.
 */
package us.cymezo.idphotoabroadken.ui.fragment

import us.cymezo.idphotoabroadken.base.BasePresenter
import us.cymezo.idphotoabroadken.base.BaseView

class ContactContract {
    interface IView : BaseView<ContactPresenter>
    interface Presenter : BasePresenter
}
