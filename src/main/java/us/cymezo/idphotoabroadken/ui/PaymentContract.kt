/*
 * Pairs the payment screen with its presenter: the presenter takes the method choices and the pay
 * click, and answers by marking a method or by starting a PayPal or Google Pay checkout.
 */
package us.cymezo.idphotoabroadken.ui

import us.cymezo.idphotoabroadken.base.BasePresenter
import us.cymezo.idphotoabroadken.base.BaseView

class PaymentContract {

    interface IView : BaseView<PaymentPresenter> {
        fun selectPaypal()

        fun selectCard()

        fun selectGooglePay()

        fun pendingPaypal()

        fun pendingGooglePay()
    }

    interface Presenter : BasePresenter {
        fun choosePaypal()

        fun chooseCard()

        fun chooseGooglePay()

        fun payment()
    }
}
