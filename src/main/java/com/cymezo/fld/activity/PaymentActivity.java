/*
 * Runs the checkout screen for one order. It shows the fee passed in by the previous screen and
 * lets the user apply a promotion code or earn one-yuan reductions by sharing or by leaving a
 * market review. It then pays through Alipay or WeChat Pay or, when nothing is owed, claims the
 * order for free. The fee and the fields is_share, is_comment, promotionCode and noNeedToPay are
 * shared state that the discount paths change and the pay requests read. A tap on the pay button
 * either checks typed code text or starts the payment branch chosen by fromWhere and aliSelected.
 * Each successful SDK payment leads to confirmOrder, then savePhoto, then startTargetActivity,
 * which opens ExtractPicActivity and closes this screen; each failure path dismisses the progress
 * dialog and leaves the user here.
 */
package com.cymezo.fld.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.cymezo.fld.R;
import com.cymezo.fld.activity.base.BaseActivity;
import com.cymezo.fld.domain.bean.CommentBean;
import com.cymezo.fld.domain.bean.GenerateExtractCodeBean;
import com.cymezo.fld.domain.bean.PayBean;
import com.cymezo.fld.domain.bean.PromotionBean;
import com.cymezo.fld.domain.bean.WxPayBean;
import com.cymezo.fld.domain.bean.base.BaseBean;
import com.cymezo.fld.manager.HttpService;
import com.cymezo.fld.manager.RetrofitWrapper;
import com.cymezo.fld.tool.A2bigA;
import com.cymezo.fld.tool.APKUtil;
import com.cymezo.fld.tool.FileTool;
import com.cymezo.fld.tool.LogUtil;
import com.cymezo.fld.tool.SpTool;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import talneno.http.retrofit.HttpRetrofit;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The PaymentActivity is used to accept payment information.
 */
public class PaymentActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Sent as pay_type with the confirm request after an Alipay payment succeeds; WECHATPAY is the
     * value sent after a WeChat Pay success.
     */
    private static final String ALIPAY = "1";

    private static final String WECHATPAY = "2";

    /**
     * Background drawables that selectAlipay and selectWechat swap to show which pay option is
     * current; the checkboxes' own checked state plays no part in the choice.
     */
    private static final int NORMAL_ICON = R.mipmap.choicenormal_icon;

    private static final int SELECTED_ICON = R.mipmap.choiced_icon;

    private CheckBox pay_checkbox_alipay;
    private CheckBox pay_checkbox_wechat;
    private RelativeLayout payment_discount_root_layout;
    private EditText payment_discount_edit_view;

    private RelativeLayout payment_discount_layout;
    private RelativeLayout payment_should_pay_layout;

    private TextView payment_discount_root_word;
    private TextView payment_discount_suffix;
    private TextView payment_should_pay_root_word;
    private TextView payment_should_pay_suffix;

    private TextView payment_root_word;
    private TextView payment_suffix;
    private Button btn_payment_pay;
    private LinearLayout ll_share_container;
    private RelativeLayout mShareContainer;

    /**
     * Set from the "from" extra; the value "local" routes payment to the Continue endpoints and
     * makes onStart hide the discount and share areas.
     */
    private String fromWhere;
    /**
     * Sent as the "check" field of a pay request only when it differs from its default of 1.
     */
    private int isChecked;

    /**
     * Amount owed before any promotion code, in yuan; starts from the intent extra, or 3.0 when
     * absent, and drops by 1, never below 0, for each share or review reduction taken.
     */
    private float fee;

    private String order_id;
    private String serial_number;

    SpTool spTool;

    /**
     * The encapsulation of the payment broadcast
     */
    private WechatPayReceiver wechatPayReceiver;

    /**
     * Starts true to match initView, which draws the Alipay option as selected.
     */
    private boolean aliSelected = true;

    /**
     * Broadcast action this screen listens on for the WeChat Pay outcome; the broadcast carries an
     * int "code" extra, where only 0 counts as success.
     */
    public static final String ACTION_WECHAT = "wechat_payment_action";
    private boolean IsKeyUnderUse;

    private String specId;

    private int back_number;
    private int isPrint;
    private String specName;
    private String orderIdPrint;
    private String composingUrl;
    /**
     * True while the discount field holds text, so the next pay-button tap checks that text as a
     * code instead of paying.
     */
    private boolean textChange;
    private String url;

    private CompositeDisposable compositeDisposable;
    private ProgressDialog progressDialog;

    /**
     * Both hold 0 or 1 and are sent as strings with each pay request, telling the server which
     * one-yuan reductions were taken for this order.
     */
    private int is_share = 0;
    private int is_comment = 0;
    private RelativeLayout mCommentLayout;

    /**
     * Stays empty until useDiscountCode accepts a code; from then on it is sent with every pay and
     * free-claim request.
     */
    private String promotionCode = "";

    /**
     * Set each time the owed amount is recomputed; when true, the pay button claims the order
     * through noPayment instead of opening a pay SDK.
     */
    private boolean noNeedToPay = false;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        // getIntentData must run before initView, which shows serial_number, and before setPrice,
        // which reads fee.
        spTool = new SpTool(this);
        compositeDisposable = new CompositeDisposable();
        getIntentData();

        initView();

        wechatPayReceiver = new WechatPayReceiver();
        // The receiver is registered before any WeChat payment can start and unregistered in
        // onDestroy, so a result only reaches this screen while it exists.
        registerReceiver(wechatPayReceiver, new IntentFilter(ACTION_WECHAT));

        setPrice();

        // The stored switch value decides at first draw whether the share and review areas show;
        // DisplayShare then asks the server and corrects the layout if the value changed.
        int switchFlag = spTool.getSwitchFlag();
        if (switchFlag == 0){
            mShareContainer.setVisibility(View.GONE);
            mCommentLayout.setVisibility(View.GONE);
        } else if (switchFlag == 1) {
            mShareContainer.setVisibility(View.VISIBLE);
            mCommentLayout.setVisibility(View.VISIBLE);
        }

        /** 关闭结账页面的分享功能 */
        mShareContainer.setVisibility(View.GONE);

        // A review already recorded hides the review area, which also stops onStart and onResume
        // from taking the review reduction again, because they act only while that area is
        // visible.
        if (spTool.getBoolean()) {
            mCommentLayout.setVisibility(View.GONE);
        }

        // The current switch value is passed so the background task can tell whether the server's
        // value differs from it.
        new DisplayShare().execute(switchFlag);

        /********** 查询本单是否参与过分享活动 **********/
        boolean shared = spTool.getBoolean(order_id);
        // An order shared before keeps its reduction when the screen opens again: a fee of 3.0
        // becomes 2.0, and reloadView(0) redraws the owed amount without a toast.
        if (shared) {
            fee -= 1;
            is_share = 1;
            if (fee < 0) {
                fee = 0;
            }
            reloadView(0);
        }
        // The kept fee already holds the discounts taken before the screen was recreated.
        if (savedInstanceState != null) {
            fee = savedInstanceState.getFloat("fee");
            is_comment = savedInstanceState.getInt("is_comment");
            reloadView(0);
        }
    }

    /**
     * Shows the one progress dialog only if it is not already up; every pay path calls this first
     * and relies on dismissDialog at each of its ends.
     */
    private void showDialog() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void dismissDialog() {
        // Skipped while the screen is finishing, so a late network callback does not touch the
        // dialog of a closing screen.
        if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * To initialize the view.
     */
    private void initView() {
        // One dialog serves the whole pay flow and the user cannot cancel it, so every end of a
        // path, success or failure, has to dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("加载中...");
        progressDialog.setCancelable(false);

        ll_share_container = findViewById(R.id.ll_share_container);
        payment_discount_root_layout = findViewById(R.id.payment_discount_root_layout);
        pay_checkbox_alipay = findViewById(R.id.pay_checkbox_alipay);
        pay_checkbox_wechat = findViewById(R.id.pay_checkbox_wechat);

        TextView payment_serial_number = findViewById(R.id.payment_serial_number);
        payment_discount_edit_view = findViewById(R.id.payment_discount_edit_view);
        mShareContainer = findViewById(R.id.layout_pay_share);

        payment_discount_edit_view.setTransformationMethod(new A2bigA());
        pay_checkbox_alipay.setBackgroundResource(SELECTED_ICON);
        pay_checkbox_wechat.setBackgroundResource(NORMAL_ICON);

        mCommentLayout = findViewById(R.id.layout_pay_comment);


        // Only whether the field is empty is tracked here; onClick reads the text itself when
        // textChange is true.
        payment_discount_edit_view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    textChange = true;
                } else {
                    textChange = false;
                }
            }
        });

        payment_should_pay_layout = findViewById(R.id.payment_should_pay_layout);
        payment_discount_layout = findViewById(R.id.payment_discount_layout);
        payment_discount_root_word = findViewById(R.id.payment_discount_root_word);
        payment_discount_suffix = findViewById(R.id.payment_discount_suffix);
        payment_should_pay_root_word = findViewById(R.id.payment_should_pay_root_word);
        payment_should_pay_suffix = findViewById(R.id.payment_should_pay_suffix);

        payment_root_word = findViewById(R.id.payment_root_word);
        payment_suffix = findViewById(R.id.payment_suffix);
        payment_serial_number.setText(serial_number);
        btn_payment_pay = findViewById(R.id.btn_payment_pay);
        btn_payment_pay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        LogUtil.d("textChange: " + textChange);
        // A non-empty discount field takes priority over paying: the tap only checks the code, and
        // the next tap pays once useDiscountCode has cleared textChange.
        if (textChange) { // 验证输入的优惠码是否可用
            String code = payment_discount_edit_view.getText().toString();
            useDiscountCode(code);
        } else {

            // The dialog is shown before the branch is chosen; each request's failure path
            // dismisses it again.
            showDialog();
            if (noNeedToPay) {
                noPayment(); // 不需要支付时调用的方法
            } else if (!TextUtils.isEmpty(fromWhere) && "local".equals(fromWhere)) { // 为查看已有证件照界面过来
                if (aliSelected) { //支付宝支付
                    aliPayContinue();
                } else { //微信支付
                    wechatPayContinue();
                }
            } else { // 为上传图片界面过来的
                if (aliSelected) { //支付宝支付
                    aliPay();
                } else { //微信支付
                    wechatPay();
                }
            }
        }
    }


    /**
     * To get data passed by the previous activity.
     */
    private void getIntentData() {
        // Defaults apply when an extra is missing: fee 3.0, isChecked 1, back_number and is_print
        // 0; string extras stay null.
        fromWhere = getIntent().getStringExtra("from");
        fee = getIntent().getFloatExtra("fee", 3.0f);
        isChecked = getIntent().getIntExtra("isChecked", 1);
        order_id = getIntent().getStringExtra("order_id");
        serial_number = getIntent().getStringExtra("serial_number");
        specId = getIntent().getStringExtra("spec_id");
        back_number = getIntent().getIntExtra("back_number", 0);
        isPrint = getIntent().getIntExtra("is_print", 0);
        specName = getIntent().getStringExtra("spec_name");
        orderIdPrint = getIntent().getStringExtra("order_id_print");
        composingUrl = getIntent().getStringExtra("composingUrl");
        url = getIntent().getStringExtra("url");

        LogUtil.d("cUrl: " + composingUrl + " url: " + url);
        // Without an order id nothing can be paid, so the screen closes; finish does not stop the
        // rest of onCreate from running.
        if (TextUtils.isEmpty(order_id)) {
            LogUtil.toast("订单获取失败，请稍后再试");
            finish();
        }
    }


    /**
     * Shares a web page to WeChat Moments through the Umeng share SDK; when WeChat is not
     * installed it only shows a warning.
     */
    public void shareToFriend(View v) {
        if (!APKUtil.isWxInstall(this)) {
            LogUtil.toast("请先安装微信！", Toast.LENGTH_LONG);
        } else {
            UMImage image = new UMImage(this, R.mipmap.logo);
            UMWeb web = new UMWeb("http://www.sample-studio.example/mobile");
            web.setThumb(image);
            web.setTitle("证件照研究院App：20秒一键拍摄合格证件照，全球证件照专业检测平台");

            new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .withText("证件照研究院")
                    .withMedia(web)
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                            LogUtil.d("start");
                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            LogUtil.d("onResult");
                            // The per-order flag in spTool allows one share reduction per order
                            // id, even after the screen is closed and reopened.
                            if (spTool.getBoolean(order_id)) {
                                LogUtil.toast("您本单已经参与过分享活动了");
                            } else {
                                spTool.putBoolean(order_id, true);
                                fee -= 1;
                                if (fee < 0) {
                                    fee = 0;
                                }
                                spTool.putBoolean(order_id, true);
                                is_share = 1;
                                reloadView(1);
                            }
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            LogUtil.d("onError");
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            LogUtil.d("onCancel");
                            LogUtil.toast("取消了分享", Toast.LENGTH_LONG);
                        }
                    }).share();
        }
    }

    /**
     * 0 until a market is opened from shareToMarket; 2 makes onPause record the review, 1 makes
     * onStop record it.
     */
    int goToMarketStop;

    /**
     * Together with onStart this takes the review reduction once on return from the market:
     * whichever runs first hides the review area and lowers fee, and the other then finds the area
     * gone and skips. Example: fee 3.0 becomes 2.0 and reloadView(2) shows the review toast.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d("onResume");
        boolean commented = spTool.getBoolean();
        if (commented) {
            int visibility = mCommentLayout.getVisibility();
            if (visibility != View.GONE){
                mCommentLayout.setVisibility(View.GONE);
                fee -= 1;
                if (fee < 0) {
                    fee = 0;
                }
                reloadView(2);
            }

        }
    }

    /**
     * Records the review as soon as the screen is paused after the market callback set 2; the
     * stored flag is what onStart and onResume then see.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.d("onPause");
        if (goToMarketStop == 2) {
            is_comment = 1;
            spTool.putBoolean(true);
        }
    }

    /**
     * Runs on every return to the screen, including from the market opened by shareToMarket.
     */
    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.d("onStart");
        // Orders coming from the local view get neither the promotion code field nor the share
        // area.
        if (!TextUtils.isEmpty(fromWhere) && "local".equals(fromWhere)) {
            payment_discount_root_layout.setVisibility(View.GONE);
            ll_share_container.setVisibility(View.GONE);
        }

        boolean commented = spTool.getBoolean();
        if (commented) {
            int visibility = mCommentLayout.getVisibility();
            if (visibility != View.GONE) {
                mCommentLayout.setVisibility(View.GONE);
                fee -= 1;
                if (fee < 0) {
                    fee = 0;
                }
                reloadView(2);
            }
        }
    }

    /**
     * For the callback that sets 1, the review is recorded only once the screen is no longer
     * visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.d("onStop");
        if (goToMarketStop == 1) {
            is_comment = 1;
            spTool.putBoolean(true);
        }
    }

    /**
     * Opens an app market so the user can leave a review; the callback that fires sets
     * goToMarketStop, and the reduction itself is taken later by onStart or onResume.
     */
    public void shareToMarket(View v) {
        spTool = new SpTool(this);
        boolean commented = spTool.getBoolean();
        if (commented) {
            LogUtil.d("该订单已经评论过，请勿重复评论");
        } else {

            APKUtil.chooseMarket(this, new APKUtil.ShareToMarket() {
                @Override
                public void onQQMarketSuccess() {
                    goToMarketStop = 2;
                }

                @Override
                public void onOtherMarketSuccess() {
                    goToMarketStop = 1;
                }

                @Override
                public void onFailed() {
                    LogUtil.toast("未找到应用市场");
                }
            });
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the discounted fee and the comment discount across recreation.
        outState.putFloat("fee", fee);
        outState.putInt("is_comment", is_comment);
    }

    /**
     * Redraws the owed amount as fee minus any accepted promotion amount, working in cents, and
     * sets noNeedToPay; channel 1 or 2 adds the share or review toast, 0 stays silent.
     */
    private void reloadView(int channel) {
        payment_should_pay_layout.setVisibility(View.VISIBLE);
        // Rounding to whole cents keeps float error out of the integer amount used below.
        int currentPrice = Math.round(fee * 100);
        // The promotion amount is read back from the two labels set by useDiscountCode; with no
        // code accepted the labels are empty and the parse sees "0".
        String promotionPrice = payment_discount_root_word.getText().toString().equals("") ? "0"
                : payment_discount_root_word.getText().toString();
        String promotionSuffix = payment_discount_suffix.getText().toString();
        // Example: labels "1." and "50" join to "1.50", which parses to 1.5.
        float endPrice = Float.parseFloat(promotionPrice + promotionSuffix);
        LogUtil.d("endPrice: " + endPrice);
        // Example: fee 2.0 and a 1.50 promotion give 200 - 150 = 50 cents; a negative result is
        // held at 0, which is what makes noNeedToPay true.
        final float price = (currentPrice - endPrice * 100 > 0 ? (currentPrice - endPrice * 100) : 0);
        noNeedToPay = price == 0;
        // The cast binds before the division, so 50 cents shows as "0." followed by "50".
        payment_should_pay_root_word.setText(String.format(Locale.getDefault(), "%d.", (int) price / 100));
        payment_should_pay_suffix.setText(String.format(Locale.CHINA, "%02d", (int) price % 100));
        if (channel == 1) {
            LogUtil.toast("分享成功，立减1元");
        } else if (channel == 2) {
            LogUtil.toast("评论成功，立减1元");
        }

    }

    /**
     * Shows the original fee as whole yuan and two-digit cents, so 2.5 becomes "2" and ".50"; it
     * runs only in onCreate, and later reductions change only the owed labels.
     */
    private void setPrice() {
        payment_root_word.setText(String.valueOf((int) (fee)));
        String shortPrice = String.format(Locale.CHINA, "%02d", Math.round(fee * 100) % 100);
        payment_suffix.setText(String.format(".%s", shortPrice));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow closes the screen without paying.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * When click this, it will change the selection states of the two pay options
     *
     * @param v of the view UI element
     */
    public void selectWechat(View v) {
        // Only the flag and icons change here; the choice is read when the pay button is tapped.
        aliSelected = false;
        pay_checkbox_alipay.setBackgroundResource(NORMAL_ICON);
        pay_checkbox_wechat.setBackgroundResource(SELECTED_ICON);
    }

    /**
     * When click this, it will change the selection states of the two pay options
     *
     * @param v of the view UI element
     */
    public void selectAlipay(View v) {
        aliSelected = true;
        pay_checkbox_alipay.setBackgroundResource(SELECTED_ICON);
        pay_checkbox_wechat.setBackgroundResource(NORMAL_ICON);
    }

    /**
     * When do not need to pay
     */
    private void noPayment() {
        // Claims an order whose owed amount is zero by posting order_id, the accepted promotion
        // code and back_number as a JSON body; only code "200" records the order locally and moves
        // on.
        HttpService service = RetrofitWrapper.getInstance().create(HttpService.class);
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", order_id);
        map.put("promotion_code", promotionCode);
        map.put("back_number", back_number + "");
        String map2JsonString = JSON.toJSONString(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), map2JsonString);
        Call<GenerateExtractCodeBean> call = service.freeGetExtractCode(body);
        call.enqueue(new Callback<GenerateExtractCodeBean>() {
            @Override
            public void onResponse(Call<GenerateExtractCodeBean> call, Response<GenerateExtractCodeBean> response) {
                GenerateExtractCodeBean body = response.body();
                if (body == null) {
                    LogUtil.toast("支付状态异常", Toast.LENGTH_LONG);
                    dismissDialog();
                } else if (!body.getCode().equals("200")) {
                    dismissDialog();
                    LogUtil.toast(body.getResult(), Toast.LENGTH_LONG);
                } else {
                    // The order is recorded locally before leaving, as the SDK paths do once pay
                    // info arrives.
                    spTool.addLocalOrder(order_id);
                    startTargetActivity();
                }
            }

            @Override
            public void onFailure(Call<GenerateExtractCodeBean> call, Throwable t) {
                LogUtil.toast("连接服务器失败", Toast.LENGTH_LONG);
                dismissDialog();
            }
        });
    }

    /**
     * Use alipay SDK to pay
     */
    private void aliPay() {
        // Requests an Alipay order string for a new order, sending the code and reduction flags,
        // then pays through the SDK; the request client built here differs from the one
        // aliPayContinue uses.
        HttpService httpService =
                HttpRetrofit.Companion.getInstance("http://api.sample-studio.example/").create(HttpService.class);
        HashMap<String, String> map = new HashMap<>();
        map.put("promotion_code", promotionCode);
        map.put("back_number", back_number + "");
        map.put("is_share", is_share + "");
        map.put("is_comment", is_comment+""); // 1 已评，0 未评
        // With isChecked at its default of 1 the field is left out.
        if (isChecked != 1) {
            map.put("check", isChecked + "");
        }
        Call<PayBean> payStringCall = httpService.payment(order_id, map);

        payStringCall.enqueue(new Callback<PayBean>() {
            @Override
            public void onResponse(@NonNull Call<PayBean> call, @NonNull Response<PayBean> response) {
                final PayBean body = response.body();

                if (body == null) {
                    dismissDialog();
                    LogUtil.toast("获取支付信息失败");
                } else if (!body.getCode().equals("200")) {
                    dismissDialog();
                    LogUtil.toast("获取支付信息失败");
                } else {
                    // The order is recorded locally as soon as the server issues pay info, before
                    // the user completes payment.
                    spTool.addLocalOrder(order_id);
                    final String order_str = body.getOrder_string();
                    // payV2 blocks until the user leaves the Alipay flow, so it runs on its own
                    // thread; a status other than "9000" is reported through runOnUiThread because
                    // it touches the dialog and a toast.
                    Thread t = new Thread() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(PaymentActivity.this);
                            Map<String, String> result = alipay.payV2(order_str, true);
                            if (result.get("resultStatus").equals("9000")) {
                                // Called from the worker thread; confirmOrder hands the request to
                                // a Timer, so the calling thread does not matter.
                                confirmOrder(order_id, ALIPAY);
                            } else {
                                PaymentActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        PaymentActivity.this.dismissDialog();
                                        LogUtil.toast("支付失败", Toast.LENGTH_LONG);
                                    }
                                });
                            }
                        }
                    };
                    t.start();
                }
            }

            @Override
            public void onFailure(Call<PayBean> call, Throwable t) {
                onPayError();
                dismissDialog();
            }
        });
    }

    /**
     * Use alipay SDK to pay
     */
    private void aliPayContinue() {
        // Same flow as aliPay for an order opened from the local view, asking the paymentContinue
        // endpoint for the order string.
        HttpService httpService =
                RetrofitWrapper.getInstance().create(HttpService.class);

        HashMap<String, String> map = new HashMap<>();
        map.put("promotion_code", promotionCode);
        map.put("back_number", back_number + "");
        map.put("is_share", is_share + "");
        map.put("is_comment", is_comment+""); // 1已评
        if (isChecked != 1) {
            map.put("check", isChecked + "");
        }
        Call<PayBean> payStringCall = httpService.paymentContinue(order_id, map);

        payStringCall.enqueue(new Callback<PayBean>() {
            @Override
            public void onResponse(@NonNull Call<PayBean> call, @NonNull Response<PayBean> response) {
                final PayBean body = response.body();
                if (body == null) {
                    dismissDialog();
                    Toast.makeText(PaymentActivity.this, "获取支付信息失败", Toast.LENGTH_SHORT).show();
                } else if (!body.getCode().equals("200")) {
                    dismissDialog();
                    Toast.makeText(PaymentActivity.this, "获取支付信息失败", Toast.LENGTH_SHORT).show();
                } else {
                    spTool.addLocalOrder(order_id);
                    final String order_str = body.getOrder_string();
                    Thread t = new Thread() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(PaymentActivity.this);
                            Map<String, String> result = alipay.payV2(order_str, true);
                            if (result.get("resultStatus").equals("9000")) {
                                confirmOrder(order_id, ALIPAY);
                            } else {
                                PaymentActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        PaymentActivity.this.dismissDialog();
                                        LogUtil.toast("支付失败", Toast.LENGTH_LONG);
                                    }
                                });
                            }
                        }
                    };
                    t.start();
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
     * Counts WeChat pay-info requests for the retry limit; it is only ever incremented, so the
     * limit covers all requests from both WeChat methods while this screen lives.
     */
    private int count;

    /**
     * Use weChat SDK to pay
     */
    private void wechatPay() {
        // Example: a server that keeps answering "504" is asked at counts 1 to 6; at 6 the retry
        // test fails and the sixth reply is handled as a normal one.
        count++;
        HttpService httpService =
                HttpRetrofit.Companion.getInstance("http://api.sample-studio.example/").create(HttpService.class);
        HashMap<String, String> map = new HashMap<>();
        map.put("promotion_code", promotionCode);
        map.put("back_number", back_number + "");
        map.put("is_share", is_share + "");
        map.put("is_comment", is_comment+"");
        if (isChecked != 1) {
            map.put("check", isChecked + "");
        }

        Call<WxPayBean> payStringCall = httpService.wechatPay(order_id, map);
        payStringCall.enqueue(new Callback<WxPayBean>() {
            @Override
            public void onResponse(Call<WxPayBean> call, Response<WxPayBean> response) {
                WxPayBean body = response.body();
                LogUtil.d("onResponse");
                // A body whose string form is empty is treated like no body at all.
                if (body == null || "".equals(body.toString())) {
                    Toast.makeText(PaymentActivity.this, "获取支付信息失败", Toast.LENGTH_SHORT).show();
                    dismissDialog();
                } else if (body.getCode().equals("504") && count < 6) {
                    LogUtil.d("递归啦");
                    wechatPay();
                } else {
                    WxPayBean.PayString payString = body.getOrder_string();
                    // Without a prepay id the WeChat client cannot be opened, so the flow ends
                    // here with the dialog closed.
                    if (payString == null || TextUtils.isEmpty(payString.getPrepayid())) {
                        Toast.makeText(PaymentActivity.this, "获取支付信息失败,请稍后再试", Toast.LENGTH_SHORT).show();
                        dismissDialog();
                    } else {
                        spTool.addLocalOrder(order_id);
                        // The API object is registered with the app id before sendReq; the PayReq
                        // fields come from the server's signed reply, and packageValue is the
                        // fixed value the WeChat SDK expects.
                        IWXAPI msgApi =
                                WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID");

                        msgApi.registerApp("YOUR_WECHAT_APP_ID");

                        PayReq payreq = new PayReq();
                        payreq.appId = "YOUR_WECHAT_APP_ID";
                        payreq.nonceStr = payString.getNoncestr();
                        payreq.packageValue = "Sign=WXPay";
                        payreq.partnerId = payString.getPartnerid();
                        payreq.prepayId = payString.getPrepayid();
                        payreq.timeStamp = payString.getTimestamp();
                        payreq.sign = payString.getSign();

                        // sendReq only opens WeChat; the outcome arrives later as an ACTION_WECHAT
                        // broadcast handled by WechatPayReceiver, and the dialog stays up until
                        // then.
                        msgApi.sendReq(payreq);
                    }
                }

            }

            @Override
            public void onFailure(@NonNull Call<WxPayBean> call, @NonNull Throwable t) {
                onPayError();
                dismissDialog();
            }
        });
    }

    /**
     * Use weChat SDK to pay
     */
    private void wechatPayContinue() {
        // Same flow as wechatPay against the wechatPayContinue endpoint; it shares count and with
        // it the retry limit.
        count++;
        HttpService httpService =
                RetrofitWrapper.getInstance().create(HttpService.class);

        HashMap<String, String> map = new HashMap<>();
        map.put("promotion_code", promotionCode);
        map.put("back_number", back_number + "");
        map.put("is_share", is_share + "");
        map.put("is_comment", is_comment+"");
        if (isChecked != 1) {
            map.put("check", isChecked + "");
        }

        Call<WxPayBean> payStringCall = httpService.wechatPayContinue(order_id, map);
        payStringCall.enqueue(new Callback<WxPayBean>() {
            @Override
            public void onResponse(@NonNull Call<WxPayBean> call, @NonNull Response<WxPayBean> response) {
                WxPayBean body = response.body();
                LogUtil.d("onResponse");
                if (body == null || "".equals(body.toString())) {
                    Toast.makeText(PaymentActivity.this, "获取支付信息失败", Toast.LENGTH_SHORT).show();
                    dismissDialog();
                } else if (body.getCode().equals("504") && count < 6) {
                    LogUtil.d("递归啦");
                    wechatPayContinue();
                } else {
                    WxPayBean.PayString payString = body.getOrder_string();
                    if (payString == null || TextUtils.isEmpty(payString.getPrepayid())) {
                        LogUtil.toast("获取支付信息失败,请稍后再试");
                        dismissDialog();
                    } else {
                        spTool.addLocalOrder(order_id);
                        IWXAPI msgApi =
                                WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID");

                        msgApi.registerApp("YOUR_WECHAT_APP_ID");

                        PayReq payreq = new PayReq();
                        payreq.appId = "YOUR_WECHAT_APP_ID";
                        payreq.nonceStr = payString.getNoncestr();
                        payreq.packageValue = "Sign=WXPay";
                        payreq.partnerId = payString.getPartnerid();
                        payreq.prepayId = payString.getPrepayid();
                        payreq.timeStamp = payString.getTimestamp();
                        payreq.sign = payString.getSign();

                        msgApi.sendReq(payreq);
                    }
                }

            }

            @Override
            public void onFailure(@NonNull Call<WxPayBean> call, @NonNull Throwable t) {
                onPayError();
                dismissDialog();
            }
        });
    }

    private void onPayError() {
        Toast.makeText(PaymentActivity.this, "获取支付信息失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * Turns the ACTION_WECHAT broadcast into the next step: confirmation on success, otherwise
     * just closing the dialog.
     */
    private class WechatPayReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 100 and counts as failure; only 0 leads to confirmOrder.
            int code = intent.getIntExtra("code", 100);
            if (code == 0) {
                confirmOrder(order_id, WECHATPAY);
            } else {
                dismissDialog();
            }
        }
    }

    /**
     * Gets the analytics channel of this install.
     */
    private String getChannel() {
        // Sent as "channel" with the payment confirmation.
        return AnalyticsConfig.getChannel(getApplicationContext());
    }

    private void confirmOrder(final String order_id, final String pay_type) {
        Log.d("order_id", order_id);
        // The confirm request is sent 1.5 s after the SDK reports success. Callers may be on the
        // Alipay worker thread or the main thread; the Timer runs it on its own thread either way,
        // and Retrofit's callbacks return on the main thread. The Timer's thread ends after it.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                HttpService httpService =
                        RetrofitWrapper.getInstance().create(HttpService.class);

                // The confirm request carries the analytics channel and the pay type, "1" for
                // Alipay or "2" for WeChat Pay.
                Map<String, String> map = new HashMap<>();
                map.put("channel", getChannel());
                map.put("pay_type", pay_type);

                Call<BaseBean> call = httpService.paymentConfirm(order_id, map);
                Log.d("CALL", "请求地址是" + call.request().url());
                call.enqueue(new Callback<BaseBean>() {
                    @Override
                    public void onResponse(@NonNull Call<BaseBean> call,
                                           @NonNull Response<BaseBean> response) {
                        BaseBean body = response.body();

                        // Only code "200" goes on to download the photos; any other outcome shows
                        // a toast, closes the dialog and leaves the user on this screen, although
                        // the SDK payment has already gone through.
                        if (body == null) {
                            dismissDialog();

                            Toast.makeText(PaymentActivity.this,
                                    R.string.activty_payment_call_failed, Toast.LENGTH_SHORT)
                                    .show();
                        } else if (body.getCode().equals("200")) {
                            savePhoto();
                        } else {
                            Toast.makeText(PaymentActivity.this,
                                    R.string.activty_payment_call_failed, Toast.LENGTH_SHORT)
                                    .show();
                            dismissDialog();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseBean> call, Throwable t) {
                        Toast.makeText(PaymentActivity.this, R.string.activty_payment_call_failed,
                                Toast.LENGTH_SHORT)
                                .show();
                        dismissDialog();
                    }
                });
            }
        }, 1500);
    }

    /**
     * Downloads the paid photos and adds them to the media library.
     */
    private void savePhoto() {
        // Without a photo url there is nothing to download, so the flow goes straight to the next
        // screen.
        if (url == null) {
            startTargetActivity();
        } else {
            // One or two paths: the photo, plus the composed image when composingUrl is set.
            final String[] urls;
            if (TextUtils.isEmpty(composingUrl)) {
                urls = new String[]{url};
            } else {
                urls = new String[]{url, composingUrl};
            }
            final HttpService service = RetrofitWrapper.getInstance().create(HttpService.class);
            // Schedulers.single runs the downloads one after another off the main thread; each
            // yields the written file's path, delivered to onNext on the main thread.
            Observable.fromArray(urls).map(new Function<String, String>() {
                @Override
                public String apply(String s) throws Exception {
                    LogUtil.d("url: " + s);
                    // Each path is appended to a fixed base address; execute blocks, which is
                    // allowed on this scheduler's thread.
                    Call<ResponseBody> call = service.downloadIdPhoto("http://knowledge.sample-studio.example/" + s);
                    Response<ResponseBody> execute = call.execute();
                    // The saved name is the path up to its first dot plus ".jpg": "a/b.png"
                    // becomes "a/b.jpg", while "a.b/c.png" becomes "a.jpg".
                    return FileTool.writeResponseBodyToDisk(execute.body(), s.split("\\.")[0] + ".jpg");
                }
            }).subscribeOn(Schedulers.single()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {

                        @Override
                        public void onSubscribe(Disposable d) {
                            // The subscription is kept so onDestroy can stop a download still
                            // running; the dialog, still shown, changes its message for this step.
                            compositeDisposable.add(d);
                            if (progressDialog != null) {
                                progressDialog.setMessage("保存证件照中...");
                            }
                        }

                        @Override
                        public void onNext(String value) {
                            Uri uri = Uri.parse("file://" + value);
                            LogUtil.d("path: " + value + "\nuriPath: " + uri.toString());
                            Intent intent_out = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            intent_out.setData(uri);
                            sendBroadcast(intent_out);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed download ends the stream, so later files are skipped and
                            // the user stays here; the payment was already confirmed by then.
                            Toast.makeText(PaymentActivity.this, "未获取有效信息", Toast.LENGTH_SHORT).show();
                            dismissDialog();
                        }

                        @Override
                        public void onComplete() {
                            LogUtil.d("onComplete");
                            startTargetActivity();
                        }
                    });
        }
    }

    /**
     * Last step of every successful path: passes the order details on to ExtractPicActivity and
     * closes this screen so Back does not return to checkout.
     */
    private void startTargetActivity() {
        dismissDialog();
        Intent intent = new Intent(PaymentActivity.this, ExtractPicActivity.class);
        intent.putExtra("order_id", order_id);
        intent.putExtra("spec_id", specId);
        intent.putExtra("page", "payment");
        intent.putExtra("is_print", isPrint);
        intent.putExtra("spec_name", specName);
        intent.putExtra("order_id_print", orderIdPrint);
        intent.putExtra("serial_number", serial_number);
        intent.putExtra("composingUrl", composingUrl);
        intent.putExtra("back_number", back_number);
        intent.putExtra("url", url);
        startActivity(intent);
        finish();
    }

    /**
     * Asks the server whether the code is valid; on success it hides the field, shows the code's
     * amount split into yuan and cents, recomputes the owed amount and keeps the code for the pay
     * requests.
     */
    private void useDiscountCode(final String s) {
        HttpService httpService =
                RetrofitWrapper.getInstance().create(HttpService.class);

        Call<PromotionBean> call = httpService.checkPromotionCode(s);
        call.enqueue(new Callback<PromotionBean>() {
            @Override
            public void onResponse(@NonNull Call<PromotionBean> call, @NonNull Response<PromotionBean> response) {
                LogUtil.d("onResponse");
                PromotionBean body = response.body();
                // Any rejection clears the field, which through the TextWatcher sets textChange
                // false, so the next tap pays without a code.
                if (body == null || "".equals(body.toString()) || !"200".equals(body.getCode())) {
                    payment_discount_edit_view.setText("");
                    Toast.makeText(PaymentActivity.this, "获取优惠码信息失败", Toast.LENGTH_SHORT).show();
                } else {
                    // Hiding the field keeps its text and fires no watcher, so without this the
                    // next tap would check the same code again instead of paying.
                    textChange = false;
                    btn_payment_pay.setText("继续支付");
                    payment_discount_layout.setVisibility(View.VISIBLE);
                    payment_discount_edit_view.setVisibility(View.GONE);
                    payment_should_pay_layout.setVisibility(View.VISIBLE);
                    // The code's price is in cents: a code worth 150 shows "1." and "50", and
                    // reloadView later reads these labels back as 1.50.
                    payment_discount_root_word.setText(String.format(Locale.getDefault(), "%d.",
                            body.getPrice()/100));
                    payment_discount_suffix.setText(String.format(Locale.getDefault(), "%02d",
                            body.getPrice()%100));
                    int currentPrice = Math.round(fee * 100);
                    // Example: fee 3.0 is 300 cents, less 150 leaves 150; a code worth 500 would
                    // leave 0 and set noNeedToPay.
                    final int price = (currentPrice - body.getPrice() > 0) ? (currentPrice - body.getPrice()) : 0;
                    noNeedToPay = price == 0;
                    payment_should_pay_root_word.setText(String.format(Locale.getDefault(), "%d.", price / 100));
                    payment_should_pay_suffix.setText(String.format(Locale.CHINA, "%02d", price % 100));

                    payment_root_word.setTextColor(Color.BLACK);
                    payment_suffix.setTextColor(Color.BLACK);
                    // Stored only after acceptance, so a rejected code is never sent with a
                    // payment.
                    promotionCode = s;
                }
            }

            @Override
            public void onFailure(@NonNull Call<PromotionBean> call, @NonNull Throwable t) {
                payment_discount_edit_view.setText("");
                Toast.makeText(PaymentActivity.this, "获取优惠码信息失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The null check and reset keep the receiver from being unregistered a second time.
        if (wechatPayReceiver != null) {
            unregisterReceiver(wechatPayReceiver);
            wechatPayReceiver = null;
        }
        // A photo download still running stops with the screen.
        compositeDisposable.clear();
        super.onDestroy();
    }

    /**
     * Closes the soft keyboard when a press starts outside the focused EditText, then lets normal
     * dispatch go on.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                hideSoftKeyPad(v);
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        // Reached only for events other than a press when no view in the window took them.
        return onTouchEvent(ev);
    }

    /**
     * Hides the keyboard using the window token of the given view; a missing input service is
     * skipped.
     */
    private void hideSoftKeyPad(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Returns true when v is an EditText and the event lies strictly outside its bounds in the
     * window; in that case it also takes focus from the field while leaving it able to take focus
     * on the next tap.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            // Example: a field at (40, 300) that is 200 by 50 spans x 40 to 240 and y 300 to 350;
            // a touch at (100, 320) is inside, one at (100, 400) is outside.
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击输入框范围内
                return false;
            } else {
                v.setFocusable(false);
                v.setFocusableInTouchMode(true);
                return true;
            }
        }
        return false;
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        View activityRootView = findViewById(R.id.ll_pay);
        activityRootView.getWindowVisibleDisplayFrame(r);

        return r.bottom - r.top;
    }

    /**
     * Fetches the share switch from the server off the main thread; only when it differs from the
     * value passed in is the new value stored and returned, and onPostExecute then updates the
     * share and review areas on the main thread.
     */
    private class DisplayShare extends AsyncTask<Integer, String, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            // params[0] is the switch value onCreate read from spTool and drew the layout with.
            int preSwitchCode = params[0];
            LogUtil.d("preSwitchCode: " + preSwitchCode);

            HttpService httpService = RetrofitWrapper.getInstance().create(HttpService.class);
            Call<CommentBean> call = httpService.activeShare();
            try {
                Response<CommentBean> execute = call.execute();
                CommentBean body = execute.body();
                if (body != null) {
                    LogUtil.d("body: " + body.toString());
                    int currentSwitch = body.getControl_status();
                    if (preSwitchCode != currentSwitch) {
                        SpTool spTool = new SpTool(PaymentActivity.this);
                        spTool.putInteger(currentSwitch);
                        return currentSwitch;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // null means the value is unchanged or the request failed; the layout then stays as it
            // is, apart from the share area being hidden.
            return null;
        }

        @Override
        protected void onPostExecute(Integer flag) {
            super.onPostExecute(flag);
            if (flag != null){
                if (flag == 1) {
                    mShareContainer.setVisibility(View.VISIBLE);
                    // Even with the switch on, a review already recorded keeps the review area
                    // hidden, matching onCreate.
                    if (spTool.getBoolean()) {
                        mCommentLayout.setVisibility(View.GONE);
                    } else {
                        mCommentLayout.setVisibility(View.VISIBLE);
                    }
                } else if (flag == 0){
                    mShareContainer.setVisibility(View.GONE);
                    mCommentLayout.setVisibility(View.GONE);
                }
            }
            /** 关闭支付界面的分享功能 */
            mShareContainer.setVisibility(View.GONE);
        }
    }
}
