/*
 * Takes payment for a composing print order through Alipay or WeChat Pay, then switches the screen
 * to its paid state. Order data arrives as intent extras. payment() chooses the first-payment or
 * the continue-payment request by the "from" extra, and the server's reply supplies the parameters
 * handed to the chosen payment SDK. An Alipay result with status 9000, or a WechatPayReceiver
 * broadcast with code 0, leads to confirmOrder, which waits two seconds, confirms with the server,
 * shows the paid layout and activates the order. One progress dialog spans the whole flow and is
 * dismissed on the failure branches and after confirmation.
 */
package com.cymezo.fld.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.cymezo.IDPhotoVerify.util.HongbaoFX;
import com.cymezo.fld.R;
import com.cymezo.fld.activity.base.BaseActivity;
import com.cymezo.fld.domain.bean.PayBean;
import com.cymezo.fld.domain.bean.WxPayBean;
import com.cymezo.fld.domain.bean.base.BaseBean;
import com.cymezo.fld.manager.HttpService;
import com.cymezo.fld.manager.RetrofitWrapper;
import com.cymezo.fld.tool.LogUtil;
import com.cymezo.fld.tool.SpTool;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.AnalyticsConfig;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import talneno.http.retrofit.HttpRetrofit;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 排版打印支付页面
 */

public class ComposingPaymentActivity extends BaseActivity {
    /**
     * Sent as pay_type in the confirmation request: ALIPAY after an Alipay success, WECHATPAY
     * after a WeChat broadcast with code 0.
     */
    private static final String ALIPAY = "1";
    private static final String WECHATPAY = "2";

    /**
     * These two background resources are swapped between the checkboxes to mark the selected
     * method; initView sets the same pair directly for the Alipay default.
     */
    private static final int NORMAL_ICON = R.mipmap.choicenormal_icon;

    private static final int SELECTED_ICON = R.mipmap.choiced_icon;

    private CheckBox pay_checkbox_alipay;
    private TextView payment_select_title;
    private CheckBox pay_checkbox_wechat;
    private LinearLayout payment_select_layout;
    private LinearLayout payment_on_success_layout;
    private Button payment_see_detail_btn;
    private Button payment_pay_btn;
    /**
     * order_id_print keys every payment, confirmation and local print record, while orderId (from
     * the "order_id" extra) is used only by activeCode.
     */
    private String order_id_print;
    private String serial_number;
    private String composing_price;
    private String composingPriceSuffix;
    /**
     * Defaults to Alipay, matching the icons initView sets; payment() reads it to choose the SDK.
     */
    private boolean aliSelected = true;
    private String orderId;
    /**
     * Counts WeChat payment requests for one press of the pay button; payment() resets it and each
     * wechatPay or wechatPayContinue call increments it before sending.
     */
    private int count;
    /**
     * Action of the broadcast that WechatPayReceiver listens for; its int extra "code" carries the
     * WeChat result.
     */
    public final static String ACTION_WECHAT = "wechat_payment_action";
    private WechatPayReceiver wechatPayReceiver;
    /**
     * Created in initView, so showDialog and dismissDialog do nothing before that; it is not
     * cancelable, so the user waits until some branch dismisses it.
     */
    private ProgressDialog progressDialog;
    private SpTool spTool;
    private int back_number;
    /**
     * Sent as print_type only by the first-payment requests; the continue requests derive
     * print_type from continuePrintType instead.
     */
    private int printType;
    private int printNumber;
    /**
     * When equal to "local", payment() uses the continue-payment endpoints; null or any other
     * value selects the first-payment ones.
     */
    private String fromWhere;


    /**
     * getIntentData must run before initView, which displays printNumber, composing_price and the
     * suffix. On Android 13 and later the receiver is registered as not exported, so broadcasts
     * from other apps are not delivered to it. onDestroy unregisters it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_composing_payment);
        getIntentData();
        initView();
        spTool = new SpTool(this);
        wechatPayReceiver = new WechatPayReceiver();
        IntentFilter intentFilter = new IntentFilter(ACTION_WECHAT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(wechatPayReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(wechatPayReceiver, intentFilter);
        }
    }

    /**
     * Everything shown here comes from getIntentData; with no print_number extra, the page line
     * shows 1 followed by 版.
     */
    private void initView() {
        pay_checkbox_alipay = (CheckBox) findViewById(R.id.pay_checkbox_alipay);
        payment_select_title = (TextView) findViewById(R.id.payment_select_title);
        pay_checkbox_wechat = (CheckBox) findViewById(R.id.pay_checkbox_wechat);
        TextView payment_serial_number = (TextView) findViewById(R.id.payment_serial_number);
        payment_select_layout = (LinearLayout) findViewById(R.id.payment_select_layout);
        payment_see_detail_btn = (Button) findViewById(R.id.payment_see_detail_btn);
        payment_pay_btn = (Button) findViewById(R.id.payment_pay_btn);
        payment_on_success_layout = (LinearLayout) findViewById(R.id.payment_on_success_layout);
        TextView payment_root_word = (TextView) findViewById(R.id.payment_root_word);
        TextView paymentSuffix = (TextView) findViewById(R.id.payment_suffix);

        TextView pageNumber = (TextView) findViewById(R.id.tv_page_number);
        pageNumber.setText(String.format(Locale.getDefault(), "%d版", printNumber));
        payment_root_word.setText(composing_price);
        paymentSuffix.setText(composingPriceSuffix);

        payment_serial_number.setText(serial_number);
        pay_checkbox_alipay.setBackgroundResource(R.mipmap.choiced_icon);
        pay_checkbox_wechat.setBackgroundResource(R.mipmap.choicenormal_icon);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("加载中...");
        progressDialog.setCancelable(false);
    }

    /**
     * Skips show() when the dialog is already up, so repeated pay presses do not stack calls.
     */
    private void showDialog() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Defaults apply when an extra is missing: back_number 0, print_number 1, print_type 1. String
     * extras stay null.
     */
    public void getIntentData() {
        order_id_print = getIntent().getStringExtra("order_id_print");
        serial_number = getIntent().getStringExtra("serial_number");
        orderId = getIntent().getStringExtra("order_id");
        composing_price = getIntent().getStringExtra("composing_price");
        composingPriceSuffix = getIntent().getStringExtra("composing_price_suffix");
        back_number = getIntent().getIntExtra("back_number", 0);
        printNumber = getIntent().getIntExtra("print_number", 1);
        printType = getIntent().getIntExtra("print_type", 1);
        fromWhere = getIntent().getStringExtra("from");
    }

    /**
     * The detail button becomes visible only in showPaidLayout. Before payment, Up just closes the
     * screen; after payment it opens MainActivity instead of returning to the previous screen. The
     * home case still falls through to the superclass call.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                if (payment_see_detail_btn.getVisibility() == View.GONE) {
                    finish();
                } else {
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;

            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Same rule as the Up button: once paid, Back goes to MainActivity and finishes this screen.
     */
    @Override
    public void onBackPressed() {
        if (payment_see_detail_btn.getVisibility() == View.GONE) {
            super.onBackPressed();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }


    /**
     * Layout click handler for the pay button. The dialog is shown first and stays up until a
     * result branch dismisses it. count is reset here so the WeChat 504 retry limit applies per
     * press. Example: fromWhere "local" with WeChat selected calls wechatPayContinue; fromWhere
     * null with Alipay selected calls aliPay.
     */
    public void payment(View v) {
        showDialog();
        count = 0;
        String reWhere = "local";

        if (!TextUtils.isEmpty(fromWhere) && reWhere.equals(fromWhere)) {
            if (aliSelected) {
                aliPayContinue();
            } else {
                wechatPayContinue();
            }
        } else {
            if (aliSelected) {
                aliPay();
            } else {
                wechatPay();
            }
        }
    }

    /**
     * Only the flag and the icons change; nothing is sent until payment().
     */
    public void selectWechat(View v) {
        aliSelected = false;
        pay_checkbox_alipay.setBackgroundResource(NORMAL_ICON);
        pay_checkbox_wechat.setBackgroundResource(SELECTED_ICON);

    }

    public void selectAlipay(View v) {
        aliSelected = true;
        pay_checkbox_alipay.setBackgroundResource(SELECTED_ICON);
        pay_checkbox_wechat.setBackgroundResource(NORMAL_ICON);
    }


    /** An Alipay call that throws ends as a failed payment. */
    private final Consumer<Throwable> payFailed = new Consumer<Throwable>() {
        // Errors reach this consumer on the main thread because of observeOn, so the dialog and
        // toast can be touched here.
        @Override
        public void accept(Throwable throwable) throws Exception {
            dismissDialog();
            LogUtil.toast("支付失败", Toast.LENGTH_LONG);
        }
    };

    /**
     * 支付宝支付
     */
    private void aliPay() {
        // Builds the service from an explicit base URL, unlike the continue, confirmation and
        // activation requests, which use RetrofitWrapper. The request sends back_number,
        // print_type and print_number for order_id_print.
        HttpService httpService = HttpRetrofit.Companion.getInstance("http://backend.example/").create(HttpService.class);
        Map<String, String> map = new HashMap<>();
        map.put("back_number", "" + back_number);
        map.put("print_type", String.valueOf(printType));
        map.put("print_number", String.valueOf(printNumber));
        Call<PayBean> payStringCall = httpService.aliPayComposing(order_id_print, map);
        payStringCall.enqueue(new Callback<PayBean>() {
            @Override
            public void onResponse(@NonNull Call<PayBean> call, @NonNull Response<PayBean> response) {
                PayBean payBean = response.body();
                // A reply counts as usable only with a non-null body, a non-empty toString and
                // code "200"; anything else ends with the 获取支付信息失败 toast.
                if (payBean != null &&
                        !"".equals(payBean.toString()) &&
                        "200".equals(payBean.getCode())) {

                    // The print order is stored locally as soon as the server returns payment
                    // data, before the user completes payment; confirmOrder stores it again after
                    // confirmation.
                    spTool.addLocalOrderPrint(order_id_print);

                    String orderStr = payBean.getOrder_string();

                    // PayTask.payV2 blocks while the Alipay flow runs, so it runs on the io
                    // scheduler and the result map is handled on the main thread. The true flag
                    // asks the SDK to show its own loading view.
                    Observable.just(orderStr)
                            .flatMap(new Function<String, ObservableSource<Map<String, String>>>() {
                                @Override
                                public ObservableSource<Map<String, String>> apply(String s) throws Exception {
                                    PayTask payTask = new PayTask(ComposingPaymentActivity.this);
                                    Map<String, String> result = payTask.payV2(s, true);
                                    return Observable.just(result);
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Map<String, String>>() {
                                @Override
                                public void accept(Map<String, String> result) throws Exception {
                                    // Only resultStatus "9000" proceeds to confirmation; any other
                                    // status, including a missing key, dismisses the dialog and
                                    // reports failure.
                                    if (TextUtils.equals(result.get("resultStatus"), "9000")) {
                                        confirmOrder(order_id_print, ALIPAY);
                                    } else {
                                        dismissDialog();
                                        LogUtil.toast("支付失败", Toast.LENGTH_LONG);
                                    }
                                }
                            }, payFailed);
                } else {
                    dismissDialog();
                    LogUtil.toast("获取支付信息失败", Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onFailure(@NonNull Call<PayBean> call, @NonNull Throwable t) {
                // Network failure of the order request: toast first, then dismiss.
                onPayError();
                dismissDialog();
            }
        });
    }


    /** "1" (normal) when the price is the normal price of the sheets (15 each, 70 % from two on), else "2". */
    private String continuePrintType() {
        // Rebuilds the expected price in integer steps: sheets × resource value × 70 or 100,
        // rounded, then integer-divided by 100. Example with a resource value of 15 and
        // printNumber 3: 3 × 15 × 70f = 3150, and 3150 / 100 = 31. So composing_price "31" gives
        // "1" and "30" gives "2"; with printNumber 1 the value is 15. The comparison is textual,
        // so "31.0" would not match. The resource must parse as an integer and composing_price
        // must be non-null.
        int normal = Math.round(printNumber * Integer.parseInt(getResources().getString(R.string.composing_pay_fifteen)) * (printNumber > 1 ? 70f : 100f)) / 100;
        return composing_price.equals(String.valueOf(normal)) ? "1" : "2";
    }

    /**
     * 继续支付——支付宝
     */
    private void aliPayContinue() {
        // Differs from aliPay in the endpoint (paymentContinue), the RetrofitWrapper service and
        // the parameters: print_type comes from continuePrintType and print_number is not sent.
        // The reply handling matches aliPay.
        HttpService httpService = RetrofitWrapper.getInstance().create(HttpService.class);
        Map<String, String> map = new HashMap<>();
        map.put("back_number", "" + back_number);
        map.put("print_type", continuePrintType());

        Call<PayBean> payStringCall = httpService.paymentContinue(order_id_print, map);
        payStringCall.enqueue(new Callback<PayBean>() {
            @Override
            public void onResponse(@NonNull Call<PayBean> call, @NonNull Response<PayBean> response) {
                PayBean payBean = response.body();
                if (payBean != null &&
                        !"".equals(payBean.toString()) &&
                        "200".equals(payBean.getCode())) {

                    spTool.addLocalOrderPrint(order_id_print);

                    String orderStr = payBean.getOrder_string();

                    Observable.just(orderStr)
                            .flatMap(new Function<String, ObservableSource<Map<String, String>>>() {
                                @Override
                                public ObservableSource<Map<String, String>> apply(String s) throws Exception {
                                    PayTask payTask = new PayTask(ComposingPaymentActivity.this);
                                    Map<String, String> result = payTask.payV2(s, true);
                                    return Observable.just(result);
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Map<String, String>>() {
                                @Override
                                public void accept(Map<String, String> result) throws Exception {
                                    if (TextUtils.equals(result.get("resultStatus"), "9000")) {
                                        // 支付成功后回显接口
                                        confirmOrder(order_id_print, ALIPAY);
                                    } else {
                                        dismissDialog();
                                        LogUtil.toast("支付失败", Toast.LENGTH_LONG);
                                    }

                                }
                            }, payFailed);
                } else {
                    dismissDialog();
                    LogUtil.toast("获取支付信息失败", Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onFailure(@NonNull Call<PayBean> call, @NonNull Throwable t) {
                onPayError();
                dismissDialog();
            }
        });
    }


    /**
     * 微信支付
     */
    private void wechatPay() {
        // Incremented before sending, and payment() resets it to 0, so a chain of "504" replies
        // stops after six requests. The sixth reply arrives with count 6, fails the count < 6 test
        // and is treated as a final reply.
        count++;
        HttpService httpService = HttpRetrofit.Companion.getInstance("http://backend.example/").create(HttpService.class);
        Map<String, String> map = new HashMap<>();
        map.put("back_number", back_number + "");
        map.put("print_type", String.valueOf(printType));
        map.put("print_number", String.valueOf(printNumber));
        Call<WxPayBean> payStringCall = httpService.wechatPayComposing(order_id_print, map);
        payStringCall.enqueue(new Callback<WxPayBean>() {
            @Override
            public void onResponse(@NonNull Call<WxPayBean> call, @NonNull Response<WxPayBean> response) {
                WxPayBean payBean = response.body();
                if (payBean != null && !"".equals(payBean.toString())) {
                    // A "504" code re-sends the whole request from this callback instead of
                    // reporting. Any other code, or a 504 at the limit, goes on to check the
                    // prepay data. getCode must be non-null here, since equals is called on it.
                    if (payBean.getCode().equals("504") && count < 6) {
                        LogUtil.d("递归啦");
                        wechatPay();
                    } else {
                        WxPayBean.PayString payString = payBean.getOrder_string();
                        // A reply without order_string or with an empty prepayid ends with a toast
                        // and a dismissed dialog; only a present prepayid launches WeChat.
                        if (payString != null && !TextUtils.isEmpty(payString.getPrepayid())) {
                            spTool.addLocalOrderPrint(order_id_print);
                            // The request fields are copied from the server's order_string.
                            // sendReq only hands the request to WeChat, so the dialog stays up
                            // until WechatPayReceiver gets the result broadcast.
                            IWXAPI msgApi = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID");
                            String wx_app_id = "YOUR_WECHAT_APP_ID";
                            msgApi.registerApp(wx_app_id);
                            PayReq request = new PayReq();
                            request.appId = wx_app_id;
                            request.nonceStr = payString.getNoncestr();//随机数字符串
                            request.packageValue = "Sign=WXPay";//扩展字段,这里固定填 Sign=WXPay
                            request.partnerId = payString.getPartnerid();//商家向财付通申请的商家id
                            request.prepayId = payString.getPrepayid();//预支付订单ID
                            request.timeStamp = payString.getTimestamp();//时间戳
                            request.sign = payString.getSign();//商家签名
                            msgApi.sendReq(request);
                        } else {
                            Toast.makeText(ComposingPaymentActivity.this, "获取支付信息失败,请稍后再试", Toast.LENGTH_SHORT).show();
                            dismissDialog();
                        }
                    }
                } else {
                    Toast.makeText(ComposingPaymentActivity.this, "获取支付信息失败", Toast.LENGTH_SHORT).show();
                    dismissDialog();
                }
            }

            @Override
            public void onFailure(@NonNull Call<WxPayBean> call, @NonNull Throwable t) {
                // Network failure: the dialog is dismissed before the shared error toast.
                dismissDialog();
                onPayError();
            }
        });
    }

    /**
     * 继续支付——微信
     */
    private void wechatPayContinue() {
        // Same retry and launch steps as wechatPay, but against wechatPayContinue with the
        // RetrofitWrapper service, print_type from continuePrintType and no print_number. It
        // shares count with wechatPay, and payment() resets it before either starts.
        count++;
        HttpService httpService = RetrofitWrapper.getInstance().create(HttpService.class);
        Map<String, String> map = new HashMap<>();
        map.put("back_number", back_number + "");
        map.put("print_type", continuePrintType());
        Call<WxPayBean> payStringCall = httpService.wechatPayContinue(order_id_print, map);
        payStringCall.enqueue(new Callback<WxPayBean>() {
            @Override
            public void onResponse(@NonNull Call<WxPayBean> call, @NonNull Response<WxPayBean> response) {
                WxPayBean payBean = response.body();
                if (payBean != null && !"".equals(payBean.toString())) {

                    if (payBean.getCode().equals("504") && count < 6) {
                        LogUtil.d("递归啦");
                        wechatPayContinue();
                    } else {
                        WxPayBean.PayString payString = payBean.getOrder_string();
                        if (payString != null && !TextUtils.isEmpty(payString.getPrepayid())) {
                            spTool.addLocalOrderPrint(order_id_print);
                            IWXAPI msgApi = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID");
                            String wx_app_id = "YOUR_WECHAT_APP_ID";
                            msgApi.registerApp(wx_app_id);
                            PayReq request = new PayReq();
                            request.appId = wx_app_id;
                            request.nonceStr = payString.getNoncestr();//随机数字符串
                            request.packageValue = "Sign=WXPay";//扩展字段,这里固定填 Sign=WXPay
                            request.partnerId = payString.getPartnerid();//商家向财付通申请的商家id
                            request.prepayId = payString.getPrepayid();//预支付订单ID
                            request.timeStamp = payString.getTimestamp();//时间戳
                            request.sign = payString.getSign();//商家签名
                            msgApi.sendReq(request);
                        } else {
                            Toast.makeText(ComposingPaymentActivity.this, "获取支付信息失败,请稍后再试", Toast.LENGTH_SHORT).show();
                            dismissDialog();
                        }

                    }
                } else {
                    Toast.makeText(ComposingPaymentActivity.this, "获取支付信息失败", Toast.LENGTH_SHORT).show();
                    dismissDialog();
                }
            }

            @Override
            public void onFailure(@NonNull Call<WxPayBean> call, @NonNull Throwable t) {
                dismissDialog();
                onPayError();
            }
        });
    }

    /**
     * 获取支付信息失败所执行的操作
     */
    private void onPayError() {
        // Shared by the onFailure callbacks of all four payment requests; callers dismiss the
        // dialog themselves.
        LogUtil.toast("获取支付信息失败", Toast.LENGTH_LONG);
    }

    /**
     * 支付成功后回显接口
     */
    private void confirmOrder(String order_id_print, String type) {
        // The two-second delay runs off the main thread, and the confirmation request is enqueued
        // from the main thread once it ends. The channel sent is the one configured for Umeng
        // analytics. The dialog is dismissed on any response or failure, but only code "200"
        // stores the print order, switches the layout and calls activeCode.
        Observable.just(order_id_print)
                .delay(2000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(final String s) throws Exception {
                        HttpService httpService = RetrofitWrapper.getInstance().create(HttpService.class);
                        Map<String, String> map = new HashMap<>();
                        map.put("channel", AnalyticsConfig.getChannel(ComposingPaymentActivity.this));
                        map.put("pay_type", type);
                        Call<BaseBean> call = httpService.paymentConfirm(s, map);
                        call.enqueue(new Callback<BaseBean>() {
                            @Override
                            public void onResponse(@NonNull Call<BaseBean> call, @NonNull Response<BaseBean> response) {
                                dismissDialog();
                                BaseBean body = response.body();
                                if (body != null && "200".equals(body.getCode())) {
                                    // s is the order_id_print passed into confirmOrder.
                                    spTool.addLocalOrderPrint(s);
                                    showPaidLayout();
                                    // Uses orderId from the "order_id" extra, not the print order
                                    // id confirmed above.
                                    activeCode(orderId);

                                } else {
                                    LogUtil.toast("未获取有效信息");
                                }
                            }

                            @Override
                            public void onFailure(@NonNull Call<BaseBean> call, @NonNull Throwable t) {
                                dismissDialog();
                                LogUtil.toast("未获取有效信息");
                            }
                        });

                    }
                });
    }

    /**
     * 改变布局
     */
    private void showPaidLayout() {
        // Hides the method choice and pay button and shows the success block and detail button.
        // The detail button's visibility is what onBackPressed and the Up handler test to know the
        // order is paid.
        payment_pay_btn.setVisibility(View.GONE);
        payment_see_detail_btn.setVisibility(View.VISIBLE);
        payment_select_layout.setVisibility(View.GONE);
        payment_select_title.setVisibility(View.GONE);
        payment_on_success_layout.setVisibility(View.VISIBLE);
        HongbaoFX.INSTANCE.hongbao(ComposingPaymentActivity.this);



    }


    /**
     * Unregisters the receiver from onCreate and clears the field, so a second call skips
     * unregistering.
     */
    @Override
    protected void onDestroy() {
        if (wechatPayReceiver != null) {
            unregisterReceiver(wechatPayReceiver);
            wechatPayReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * Layout click handler. fee is the price text joined directly with its suffix, and
     * print_number is passed as a String rather than an int.
     */
    public void seeOrderDetail(View view) {
        //点击按钮查看打印信息
        Intent intent = new Intent(this, ComposingInfoActivity.class);
        intent.putExtra("order_id_print", order_id_print);
        intent.putExtra("fee", composing_price + composingPriceSuffix);
        intent.putExtra("print_number", String.valueOf(printNumber));
        startActivity(intent);
    }

    /**
     * 激活兑换码
     */
    private void activeCode(final String orderId) {
        // back_number is sent as a string, and the full request URL is logged. On any HTTP
        // response, whatever its status or body, orderId is stored locally; only a network failure
        // shows a toast with the URL.
        HttpService httpService = RetrofitWrapper.getInstance().create(HttpService.class);
        Call<ResponseBody> call = httpService.activeOrder(orderId, "" + back_number);
        LogUtil.d("网址是" + call.request().url().toString());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {

                spTool.addLocalOrder(orderId);
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                LogUtil.toast("请求失败：" + call.request().url());
            }
        });
    }

    /**
     * Receives the WeChat payment result as the int extra "code". Code 0 starts confirmOrder with
     * WECHATPAY. Anything else, including a missing extra (read as 100), only dismisses the
     * dialog, with no message.
     */
    private class WechatPayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int code = intent.getIntExtra("code", 100);
            if (code == 0) {
                confirmOrder(order_id_print, WECHATPAY);
            } else {
                dismissDialog();
            }
        }
    }
}
