/*
 * Shows the order id and photo handed in through the intent, lets the user pick a payment method
 * and runs the pay requests. The presenter receives each click and calls back into a select method
 * to move the check mark, or a pending method to start paying. Both paying routes share checkout:
 * it stores the order id, fetches a token, posts the order with that token, and ends every path in
 * showResult.
 */
package us.cymezo.idphotoabroadken.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide

import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import com.cymezo.fld.config.Config
import us.cymezo.idphotoabroadken.R
import us.cymezo.idphotoabroadken.base.BaseActivity
import us.cymezo.idphotoabroadken.http.HttpFactory
import us.cymezo.idphotoabroadken.model.viewholder.Result
import us.cymezo.idphotoabroadken.util.SP

/**
 * Pays for the chosen photo ("result", "imgurl", "selectIndex") with PayPal, a card or Google Pay:
 * a client token, then a checkout of the order; the order joins the photo list when paying starts.
 */
class PaymentActivity : BaseActivity(), PaymentContract.IView {
    private lateinit var mPresenter: PaymentPresenter
    private lateinit var result: Result

    override fun getViewId(): Int {
        return R.layout.en_activity_payment
    }

    override fun initUI() {
        // Throws if the intent carries no "result", since the cast is to a non-null Result;
        // checkout later relies on this field.
        result = intent.getSerializableExtra("result") as Result
        findViewById<TextView>(R.id.tv_payment_order).text = result.order_id
        Glide.with(this).load(intent.getStringExtra("imgurl")).into(findViewById<ImageView>(R.id.iv_payment_photo))
    }

    override fun initEvent() {
        mPresenter = PaymentPresenter(this)
        findViewById<View>(R.id.rl_payment_paypal).setOnClickListener { mPresenter.choosePaypal() }
        findViewById<View>(R.id.rl_payment_card).setOnClickListener { mPresenter.chooseCard() }
        findViewById<View>(R.id.rl_payment_google).setOnClickListener { mPresenter.chooseGooglePay() }
        findViewById<View>(R.id.btn_payment_pay).setOnClickListener { mPresenter.payment() }
        selectPaypal()
    }

    override fun setPresenter(presenter: PaymentPresenter) {
        mPresenter = presenter
    }

    /**
     * Gives the chosen image the selected icon and the other two the plain one, so exactly one
     * method looks selected.
     */
    private fun mark(selected: Int) {
        for (id in intArrayOf(R.id.iv_payment_paypal, R.id.iv_payment_card, R.id.iv_payment_google)) {
            findViewById<ImageView>(id).setImageResource(if (id == selected) R.mipmap.choiced_icon else R.mipmap.choicenormal_icon)
        }
    }

    override fun selectPaypal() {
        mark(R.id.iv_payment_paypal)
    }

    override fun selectCard() {
        mark(R.id.iv_payment_card)
    }

    override fun selectGooglePay() {
        mark(R.id.iv_payment_google)
    }

    override fun pendingPaypal() {
        checkout("paypal")
    }

    override fun pendingGooglePay() {
        checkout("google_pay")
    }

    private fun checkout(method: String) {
        // addOrderId skips ids that are already stored, so paying for the same order again adds no
        // duplicate.
        SP.addOrderId(this, result.order_id)
        showProgress()
        HttpFactory.provider.getToken().enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                // Retrofit leaves the body null for a non-2xx reply, so an error status ends here
                // as a failure, without a checkout call.
                val token = response.body()?.string()
                if (token == null) {
                    showResult(getString(R.string.payment_failed))
                    return
                }
                val order = JSONObject()
                order["token"] = token
                order["order_id"] = result.order_id
                order["payment_method"] = method
                // The order goes out as a JSON text body holding the token, the order id and the
                // method name; for example, payment_method is "google_pay" when coming from
                // pendingGooglePay.
                val body = RequestBody.create(MediaType.parse(Config.JSONTYPE), order.toJSONString())
                HttpFactory.provider.checkout(body).enqueue(object : Callback<ResponseBody> {
                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                        val answer = response.body()?.string()?.let { JSON.parseObject(it) }
                        // Only a reply whose success field is true counts; a missing body or a
                        // missing field reads as false and shows the failure text.
                        showResult(getString(if (answer?.getBooleanValue("success") == true) R.string.payment_done else R.string.payment_failed))
                    }

                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        showResult(getString(R.string.payment_failed))
                    }
                })
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                showResult(getString(R.string.payment_failed))
            }
        })
    }

    private fun showResult(text: String) {
        // Hides the progress shown by checkout before any result text appears.
        dismissProgress()
        findViewById<TextView>(R.id.tv_payment_result).text = text
    }
}
