/*
 * Tracks which payment method the user picked and sends the pay action to the matching view
 * callback. Each choose method stores a code in currentPayment and asks the view to highlight that
 * choice, and payment() later reads the code.
 */
package us.cymezo.idphotoabroadken.ui

import android.support.v4.app.FragmentActivity

import com.cymezo.fld.tool.LogUtil

class PaymentPresenter(mView: PaymentContract.IView) : PaymentContract.Presenter {

    var mView: PaymentContract.IView
    private var mContext: FragmentActivity
    /**
     * These plain Int codes are compared in payment(), so they must stay distinct for the when to
     * pick a single branch.
     */
    val paypal = 1
    val card = 2
    val googlePay = 3
    /**
     * Starts as paypal, so calling payment() before any choose method takes the paypal branch and
     * calls pendingPaypal().
     */
    var currentPayment = paypal

    init {
        this.mView = mView
        // the view is expected to be the hosting activity
        this.mContext = mView as FragmentActivity
    }

    override fun subscribe() {

    }

    override fun unSubscribe() {

    }

    override fun choosePaypal(){
        currentPayment = paypal
        mView.selectPaypal()
    }

    override fun chooseCard(){
        currentPayment = card
        mView.selectCard()
    }

    override fun chooseGooglePay(){
        currentPayment = googlePay
        mView.selectGooglePay()
    }

    override fun payment(){

        when(currentPayment){
            paypal->mView.pendingPaypal()
            card ->LogUtil.d("choose card")
            googlePay ->mView.pendingGooglePay()
            else ->LogUtil.d("choose other")
        }
    }




}
