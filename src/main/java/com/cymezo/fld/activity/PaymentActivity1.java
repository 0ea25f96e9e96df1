/*
 * Runs the payment step for one order passed in the Intent: it shows the fee, takes 1 off per
 * share to WeChat Moments or per app-market comment, and pays by Alipay or WeChat. A pay tap picks
 * a free claim when nothing is due, the continue endpoints for "local" orders, or the upload
 * endpoints that send base64String. Alipay success goes straight to confirmOrder; WeChat success
 * arrives as an ACTION_WECHAT broadcast to WechatPayReceiver, which confirms. A confirmed order
 * runs savePhoto, whose Rx chain ends in startTargetActivity. fee, the discount flags and the
 * non-cancelable progressDialog are shared by all these paths.
 */
package com.cymezo.fld.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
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
import com.cymezo.fld.domain.bean.BjBean;
import com.cymezo.fld.domain.bean.CommentBean;
import com.cymezo.fld.domain.bean.GenerateExtractCodeBean;
import com.cymezo.fld.domain.bean.PayBean;
import com.cymezo.fld.domain.bean.PromotionBean;
import com.cymezo.fld.domain.bean.WxPayBean;
import com.cymezo.fld.domain.bean.base.BaseBean;
import com.cymezo.fld.manager.HttpService;
import com.cymezo.fld.manager.RetrofitWrapper;
import com.cymezo.fld.tool.APKUtil;
import com.cymezo.fld.tool.FileUtil;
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
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import talneno.common.FileTool;
import talneno.common.Utility;
import talneno.http.retrofit.HttpRetrofit;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentActivity1 extends BaseActivity implements View.OnClickListener {

    /**
     * The receiver registered in onCreate filters on this action and reads an int extra "code": 0
     * confirms a WeChat order, while any other value, or no extra (default 100), just closes the
     * dialog.
     */
    public static final String ACTION_WECHAT = "wechat_payment_action";
    /**
     * pay_type value sent by confirmOrder when WechatPayReceiver confirms.
     */
    private final static String WECHATPAY = "2";
    /**
     * pay_type value sent by confirmOrder after an Alipay resultStatus of "9000".
     */
    private final static String ALIPAY = "1";
    private final static int NORMAL_ICON = R.mipmap.choicenormal_icon;
    private final static int SELECTED_ICON = R.mipmap.choiced_icon;
    /**
     * Both WeChat methods use this same value in createWXAPI, registerApp and PayReq.appId.
     */
    private final static String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    private LinearLayout ll_share_container;
    private RelativeLayout payment_discount_root_layout;
    private RelativeLayout mShareContainer;
    private RelativeLayout mCommentLayout;
    /**
     * Package-private because MediaScanObserver sets its message; initView makes it
     * non-cancelable, so only dismissDialog closes it.
     */
    ProgressDialog progressDialog;
    private CheckBox pay_checkbox_alipay;
    private CheckBox pay_checkbox_wechat;
    private RelativeLayout payment_should_pay_layout;
    private RelativeLayout payment_discount_layout;
    private TextView payment_discount_root_word;
    private TextView payment_discount_suffix;
    private TextView payment_should_pay_root_word;
    private TextView payment_should_pay_suffix;
    private TextView payment_root_word;
    private TextView payment_suffix;
    private Button btn_payment_pay;
    private WechatPayReceiver wechatPayReceiver;
    /**
     * Starts true to match the icons initView sets; onClick reads this flag, not the CheckBox
     * checked state.
     */
    private boolean aliSelected = true;
    private String order_id;
    /**
     * Amount due in whole units, e.g. 12.5; starts as result.getFee(), loses 1 per share or
     * comment with a floor of 0, and survives recreation through the saved Bundle. Shown prices
     * are derived from it as Math.round(fee * 100) hundredths.
     */
    private float fee;
    private String serial_number;
    private String specId;
    private String specName;
    private String orderIdPrint;
    private int isPrint;
    private String composingUrl;
    /**
     * 1 once this order's share discount applies; sent with is_comment to the continue endpoints.
     * It is rebuilt in onCreate from the stored per-order flag rather than saved in the Bundle.
     */
    private int is_share = 0;
    /**
     * Set to 1 in onPause or onStop after a market comment; saved in the Bundle and sent to the
     * continue endpoints.
     */
    private int is_comment = 0;
    /**
     * Empty until useDiscountCode accepts a code; sent to the free and continue endpoints.
     */
    private String promotionCode = "";
    private int back_number;
    private BjBean.Result result;
    /**
     * Defaults to 1; the continue endpoints get a "check" entry only for other values.
     */
    private int isChecked;
    /**
     * While true, onClick drops taps; useDiscountCode clears it once a code is accepted.
     */
    private boolean textChange;

    /**
     * "local" routes taps to the continue endpoints and makes onStart hide the discount and share
     * blocks.
     */
    private String fromWhere;
    /**
     * Photo source: "-1" means the file at FileUtil.IMG_CACHE2 and other values are downloaded;
     * when null, savePhoto goes straight to the next screen.
     */
    private String url;

    /**
     * Set by reloadView and useDiscountCode when the amount due reaches 0; onClick then claims the
     * order for free instead of paying.
     */
    private boolean noNeedToPay = false;
    SpTool spTool;
    /**
     * Counts WeChat order requests from both WeChat methods over the activity's life; a "504"
     * reply is resent only while the count is below 6.
     */
    private int count;

    /**
     * The photo as Base64, sent as "file" by aliPay and wechatPay; set at once by getcjBase64 or
     * later by getIMGBase64's callback, and onClick refuses those two paths while it is null.
     */
    String base64String;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment1);

        // spTool and compositeDisposable come first because every later step, and
        // MediaScanObserver, use them.
        spTool = new SpTool(this);
        compositeDisposable = new CompositeDisposable();

        // Must precede initView, which shows serial_number, and setPrice, which reads fee; it may
        // call finish(), which does not stop the rest of onCreate.
        getIntentData();
        initView();
        // Registered before any payment can start so the WeChat result broadcast is not missed;
        // unregistered in onDestroy.
        wechatPayReceiver = new WechatPayReceiver();
        registerReceiver(wechatPayReceiver, new IntentFilter(ACTION_WECHAT));
        setPrice();
        // Stored switch: 0 hides and 1 shows both the share and comment entries; other values keep
        // the layout defaults.
        int switchFlag = spTool.getSwitchFlag();
        switch (switchFlag) {
            case 0: {
                mShareContainer.setVisibility(View.GONE);
                mCommentLayout.setVisibility(View.GONE);
                break;
            }
            case 1: {
                mShareContainer.setVisibility(View.VISIBLE);
                mCommentLayout.setVisibility(View.VISIBLE);
                break;
            }
            default:
                break;
        }
        // The share entry ends up hidden whatever the switch, so from here only the comment entry
        // follows it.
        mShareContainer.setVisibility(View.GONE);
        // Unkeyed flag stored once a market comment was recorded; when set, the comment entry
        // stays hidden.
        boolean goToMarket = spTool.getBoolean();
        if (goToMarket)
            mCommentLayout.setVisibility(View.GONE);
        // Fetches the current switch off the main thread; the stored value is passed in so only a
        // change touches the views.
        DisplayShare displayShare = new DisplayShare();
        displayShare.execute(switchFlag);// 1 显示分享与评论入口，0 隐藏

        // Per-order flag stored by shareToFriend, so a share from an earlier visit is applied
        // again, e.g. fee 0.5 becomes -0.5 and is floored to 0.
        Boolean shared = spTool.getBoolean(order_id);
        if (shared) {
            fee -= 1f;
            is_share = 1;
            if (fee < 0)
                fee = 0f;
            reloadView(0);
        }
        // After recreation the saved fee replaces the one just rebuilt, so a comment discount
        // taken before is kept; the share discount is already inside the saved value, so it is not
        // taken twice.
        if (savedInstanceState != null) {
            fee = savedInstanceState.getFloat("fee");
            is_comment = savedInstanceState.getInt("is_comment");
            reloadView(0);
        }
    }

    /**
     * Does nothing when the dialog is already showing, so repeated taps don't stack show calls.
     */
    private void showDialog() {
        if (progressDialog != null)
            if (!progressDialog.isShowing())
                progressDialog.show();
    }

    /**
     * Package-private for MediaScanObserver; it skips the dismiss while the activity is finishing.
     */
    final void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            if (!isFinishing())
                progressDialog.dismiss();
    }

    private void initView() {
        // Non-cancelable so the user cannot close it mid-request; the failure paths and
        // startTargetActivity close it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("加载中...");
        progressDialog.setCancelable(false);

        ll_share_container = (LinearLayout) findViewById(R.id.ll_share_container);
        payment_discount_root_layout = (RelativeLayout) findViewById(R.id.payment_discount_root_layout);
        pay_checkbox_alipay = (CheckBox) findViewById(R.id.pay_checkbox_alipay);
        pay_checkbox_wechat = (CheckBox) findViewById(R.id.pay_checkbox_wechat);
        TextView payment_serial_number = (TextView) findViewById(R.id.payment_serial_number);
        mShareContainer = (RelativeLayout) findViewById(R.id.layout_pay_share);

        // These icons, not the CheckBox checked state, show the chosen method.
        pay_checkbox_alipay.setBackgroundResource(SELECTED_ICON);
        pay_checkbox_wechat.setBackgroundResource(NORMAL_ICON);
        mCommentLayout = (RelativeLayout) findViewById(R.id.layout_pay_comment);
        payment_should_pay_layout = (RelativeLayout) findViewById(R.id.payment_should_pay_layout);
        payment_discount_layout = (RelativeLayout) findViewById(R.id.payment_discount_layout);
        payment_discount_root_word = (TextView) findViewById(R.id.payment_discount_root_word);
        payment_discount_suffix = (TextView) findViewById(R.id.payment_discount_suffix);
        payment_should_pay_root_word = (TextView) findViewById(R.id.payment_should_pay_root_word);
        payment_should_pay_suffix = (TextView) findViewById(R.id.payment_should_pay_suffix);
        payment_root_word = (TextView) findViewById(R.id.payment_root_word);
        payment_suffix = (TextView) findViewById(R.id.payment_suffix);
        payment_serial_number.setText(serial_number);
        btn_payment_pay = (Button) findViewById(R.id.btn_payment_pay);
        btn_payment_pay.setOnClickListener(this);
        // Share block hidden from the start; onStart also hides the discount block for "local"
        // orders.
        ll_share_container.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        LogUtil.d("textChange: " + textChange);
        if (textChange) {
            return;
        }
        // The dialog is shown before branching, so each branch below must close it when it fails.
        showDialog();
        // Nothing due: claim the order for free, skipping both payment SDKs.
        if (noNeedToPay) {
            noPayment();
            return;
        }
        // "local" orders use endpoints that take no photo, so base64String is not checked for
        // them.
        if (!TextUtils.isEmpty(fromWhere) && "local".equals(fromWhere))
            if (aliSelected)
                aliPayContinue();
            else
                wechatPayContinue();
        else if (base64String == null) {
            dismissDialog();
            LogUtil.toast("未获取到照片，请稍后再试");
        } else if (aliSelected)
            aliPay();
        else
            wechatPay();
    }

    /**
     * Reads the order and display extras; the "result" extra must be present because its fields
     * are read at once, and isChecked, back_number and is_print fall back to 1, 0 and 0.
     */
    private void getIntentData() {
        fromWhere = getIntent().getStringExtra("from");
        isChecked = getIntent().getIntExtra("isChecked", 1);
        specId = getIntent().getStringExtra("spec_id");
        back_number = getIntent().getIntExtra("back_number", 0);
        isPrint = getIntent().getIntExtra("is_print", 0);
        specName = getIntent().getStringExtra("spec_name");
        orderIdPrint = getIntent().getStringExtra("order_id_print");
        composingUrl = getIntent().getStringExtra("composingUrl");
        result = (BjBean.Result) getIntent().getSerializableExtra("result");
        order_id = result.getOrder_id();
        serial_number = result.getSerial_number();
        fee = result.getFee();
        url = getIntent().getStringExtra("url");
        LogUtil.d("cUrl: " + composingUrl + " url: " + url);


        // Starts filling base64String: the cropped file is read at once, any other URL is
        // downloaded in the background.
        if ("-1".equals(url))
            getcjBase64();
        else
            getIMGBase64();
        // finish() only schedules closing, so onCreate still completes after this toast.
        if (TextUtils.isEmpty(order_id)) {
            LogUtil.toast("订单获取失败，请稍后再试");
            finish();
        }
    }

    /**
     * Encodes the cropped photo file synchronously, so base64String is set before onCreate
     * returns.
     */
    void getcjBase64() {
        base64String = FileTool.encodeBase64File(FileUtil.IMG_CACHE2);
        Utility.showLogTest(base64String);
    }

    /**
     * Downloads the photo asynchronously through a Retrofit instance built here; base64String
     * stays null until onResponse, and a failed call or empty body leaves it null so onClick
     * refuses to pay.
     */
    void getIMGBase64() {
        HttpService service = HttpRetrofit.Companion.getInstance("http://api.demo-host.example/api/V5/").create(HttpService.class);
        Call<ResponseBody> call = service.downloadIdPhoto(url);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseBody responseBody = response.body();
                if (responseBody == null) {
                    LogUtil.toast("照片下载失败");
                    return;
                }
                // Reads the whole body into memory; Base64.DEFAULT wraps the output into lines of
                // 76 characters.
                byte[] data = FileTool.getBytes(responseBody.byteStream());
                Utility.showLogTest(Base64.encodeToString(data, Base64.DEFAULT));
                base64String = Base64.encodeToString(data, Base64.DEFAULT);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogUtil.toast("照片下载失败");
            }
        });
    }

    /**
     * Shares a fixed web link to WeChat Moments through Umeng; only a successful result gives the
     * discount, while cancel or error change nothing.
     */
    public void shareToFriend(View view) {
        if (APKUtil.isWxInstall(this)) {
            UMImage image = new UMImage(this, R.mipmap.logo);//资源文件
            UMWeb web = new UMWeb("http://www.demo-host.example/mobile");
            web.setThumb(image);  //缩略图
            web.setTitle("示例相馆App：20秒一键拍摄合格证件照，全球证件照专业检测平台");//标题
            new ShareAction(this)
                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .withText("示例相馆")
                    .withMedia(web)
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                            LogUtil.d("start");
                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            LogUtil.d("onResult");
                            // The discount is once per order: the flag stored under order_id is
                            // checked first, so a second share only toasts.
                            boolean shared = spTool.getBoolean(order_id);
                            if (shared) {
                                LogUtil.toast("您本单已经参与过分享活动了");
                            } else {
                                spTool.putBoolean(order_id, true);
                                // Take 1 off, floored at 0, then reloadView(1) recomputes the
                                // amount due and shows the share toast.
                                fee -= 1f;
                                if (fee < 0)
                                    fee = 0f;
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
        } else {
            LogUtil.toast("请先安装微信！", Toast.LENGTH_LONG);
        }
    }

    /**
     * Applies the comment discount when the stored flag is set and the comment entry is still
     * visible; hiding the entry first makes it one-time, so onStart and onResume never both take 1
     * off.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d("onResume");
        boolean goToMarket = spTool.getBoolean();
        if (goToMarket) {
            int visibility = mCommentLayout.getVisibility();
            if (visibility != View.GONE) {
                mCommentLayout.setVisibility(View.GONE);
                // e.g. fee 1.0 becomes 0, and reloadView then sets noNeedToPay.
                fee -= 1f;
                if (fee < 0)
                    fee = 0f;
                reloadView(2);
            }
        }
    }

    /**
     * goToMarketStop 2 comes from the QQ market callback and is recorded on pause; 1 is recorded
     * in onStop. Either sets is_comment and the stored flag that onStart and onResume read.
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

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.d("onStart");
        // "local" orders hide the discount and share blocks.
        if (!TextUtils.isEmpty(fromWhere) && "local".equals(fromWhere)) {
            payment_discount_root_layout.setVisibility(View.GONE);
            ll_share_container.setVisibility(View.GONE);
        }
        // Same one-time comment discount as onResume; whichever runs first after returning from
        // the market applies it.
        boolean goToMarket = spTool.getBoolean();
        if (goToMarket) {
            int visibility = mCommentLayout.getVisibility();
            if (visibility != View.GONE) {
                mCommentLayout.setVisibility(View.GONE);
                fee -= 1f;
                if (fee < 0)
                    fee = 0f;
                reloadView(2);
            }
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.d("onStop");
        // goToMarketStop 1 is recorded only once the market fully covers this screen.
        if (goToMarketStop == 1) {
            is_comment = 1;
            spTool.putBoolean(true);
        }
    }

    /**
     * 0 until shareToMarket opens a market; the APKUtil callback sets 1 or 2, choosing whether
     * onStop or onPause records the comment.
     */
    int goToMarketStop;

    /**
     * Opens an app market for a comment unless the stored flag shows one was recorded; the
     * discount is applied later in onStart or onResume.
     */
    public void shareToMarket(View view) {
        spTool = new SpTool(this);
        boolean goToMarket = spTool.getBoolean();
        if (goToMarket) {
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

    /**
     * Only fee and is_comment are saved; onCreate restores them last, after rebuilding the share
     * discount from storage.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putFloat("fee", fee);
        outState.putInt("is_comment", is_comment);
    }


    /**
     * Recomputes the amount due as fee minus the shown promotion discount, updates noNeedToPay,
     * and toasts for channel 1 (share) or 2 (comment); 0 is silent.
     */
    private void reloadView(int channel) {
        payment_should_pay_layout.setVisibility(View.VISIBLE);
        int price = Math.round(fee * 100);
        // The discount views hold "<whole>." and a two-digit suffix, so joining them gives a
        // number, e.g. "3." + "50" is 3.5; an empty whole part becomes "0", so with no promotion
        // "0" parses to 0.
        String discount_root = payment_discount_root_word.getText().toString().equals("") ? "0" : payment_discount_root_word.getText().toString();
        String discount_suf = payment_discount_suffix.getText().toString();
        float endPrice = Float.parseFloat(discount_root + discount_suf);
        LogUtil.d("endPrice: " + endPrice);
        float realPrice;
        // Hundredths clamped at 0: fee 12.5 gives 1250, and minus 3.5 × 100 leaves 950.
        realPrice = price - endPrice * 100 > 0 ? price - endPrice * 100 : 0;
        noNeedToPay = realPrice == 0;
        // 950 is shown as "9." and "50"; exactly 0 has already made noNeedToPay true.
        payment_should_pay_root_word.setText(String.format(Locale.getDefault(), "%d.", (int) realPrice / 100));
        payment_should_pay_suffix.setText(String.format(Locale.CHINA, "%02d", (int) realPrice % 100));
        if (channel == 1) {
            LogUtil.toast("分享成功，立减1元");
        } else if (channel == 2) {
            LogUtil.toast("评论成功，立减1元");
        }


    }

    /**
     * Shows the original fee as whole part and hundredths, e.g. 12.5 gives "12" and ".50";
     * reloadView writes the reduced amount to separate views.
     */
    private void setPrice() {
        payment_root_word.setText(String.valueOf((int) fee));
        String substring_fee = String.format(Locale.CHINA, "%02d", Math.round(fee * 100) % 100);
        payment_suffix.setText(String.format(".%s", substring_fee));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the screen; the item still goes to super afterwards.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only the flag and icons change; onClick reads aliSelected when paying.
     */
    public void selectWechat(View view) {
        aliSelected = false;
        pay_checkbox_alipay.setBackgroundResource(NORMAL_ICON);
        pay_checkbox_wechat.setBackgroundResource(SELECTED_ICON);
    }

    public void selectAlipay(View view) {
        aliSelected = true;
        pay_checkbox_alipay.setBackgroundResource(SELECTED_ICON);
        pay_checkbox_wechat.setBackgroundResource(NORMAL_ICON);
    }

    /**
     * Free claim: posts order_id, promotion_code and back_number as JSON; a "200" reply records
     * the order locally and opens the next screen directly, without confirmOrder or savePhoto.
     */
    private void noPayment() {
        HttpService httpService = RetrofitWrapper.getInstance().create(HttpService.class);
        Map<String, String> map = new HashMap<>();
        map.put("order_id", order_id);
        map.put("promotion_code", promotionCode);
        map.put("back_number", back_number + "");
        String s = JSON.toJSONString(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), s);
        Call<GenerateExtractCodeBean> freeGetExtractCode = httpService.freeGetExtractCode(body);
        freeGetExtractCode.enqueue(new Callback<GenerateExtractCodeBean>() {
            @Override
            public void onResponse(Call<GenerateExtractCodeBean> call, Response<GenerateExtractCodeBean> response) {
                GenerateExtractCodeBean body = response.body();
                if (body == null) {
                    LogUtil.toast("支付状态异常", Toast.LENGTH_LONG);
                    dismissDialog();
                } else {
                    if (body.getCode().equals("200")) {
                        spTool.addLocalOrder(order_id);
                        // startTargetActivity closes the dialog itself.
                        startTargetActivity();
                    } else {
                        dismissDialog();
                        LogUtil.toast(body.getResult(), Toast.LENGTH_LONG);
                    }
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
     * Alipay for uploaded orders: sends order_id, back_number and the Base64 photo through
     * getInstance1, then runs the Alipay SDK with the returned order string.
     */
    private void aliPay() {
        HttpService httpService = RetrofitWrapper.getInstance1().create(HttpService.class);
        Map<String, String> map = new HashMap<>();
        map.put("order_id", result.getOrder_id());
        map.put("back_number", back_number + "");
        map.put("file", base64String);
        String s = JSON.toJSONString(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), s);
        Call<PayBean> payStringCall = httpService.payment1(body);
        payStringCall.enqueue(new Callback<PayBean>() {
            @Override
            public void onResponse(@NonNull Call<PayBean> call, @NonNull Response<PayBean> response) {
                PayBean body = response.body();
                if (body == null) {
                    dismissDialog();
                    LogUtil.toast("获取支付信息失败");
                    return;
                }
                String code = body.getCode();
                if (code.equals("200")) {
                    // The order is recorded locally as soon as an order string comes back, before
                    // the payment outcome is known.
                    spTool.addLocalOrder(order_id);
                    final String order_str = body.getOrder_string();
                    Utility.showLogTest("order_str=" + order_str);
                    // 在子线程中调起支付宝支付
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(PaymentActivity1.this);
                            Map result = alipay.payV2(order_str, true);
                            // resultStatus "9000" is treated as paid and confirmed; this runs on
                            // the worker thread, so the failure UI goes through runOnUiThread.
                            if (result.get("resultStatus").equals("9000")) {
                                confirmOrder(order_id, ALIPAY);
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissDialog();
                                        LogUtil.toast("支付失败", Toast.LENGTH_LONG);
                                    }
                                });
                            }
                        }
                    };
                    thread.start();
                } else {
                    dismissDialog();
                    LogUtil.toast("获取支付信息失败");
                }
            }

            @Override
            public void onFailure(Call<PayBean> call, Throwable t) {
                // onPayError only toasts, so the dialog is closed here.
                onPayError();
                dismissDialog();
            }
        });
    }

    /**
     * Alipay for "local" orders: no photo is sent; order_id goes as its own argument and the map
     * carries the promotion code, back_number and the two discount flags taken on this screen.
     */
    private void aliPayContinue() {
        HttpService httpService = RetrofitWrapper.getInstance().create(HttpService.class);
        Map<String, String> map = new HashMap<>();
        map.put("promotion_code", promotionCode);
        map.put("back_number", back_number + "");
        map.put("is_share", is_share + "");
        map.put("is_comment", is_comment + "");
        if (isChecked != 1)
            map.put("check", isChecked + "");
        Call<PayBean> payStringCall = httpService.paymentContinue(order_id, map);
        payStringCall.enqueue(new Callback<PayBean>() {
            @Override
            public void onResponse(@NonNull Call<PayBean> call, @NonNull Response<PayBean> response) {
                PayBean body = response.body();
                if (body == null) {
                    dismissDialog();
                    Toast.makeText(PaymentActivity1.this, "获取支付信息失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                String code = body.getCode();
                if (code.equals("200")) {
                    // As in aliPay, the order is recorded locally before the payment outcome is
                    // known.
                    spTool.addLocalOrder(order_id);
                    final String order_str = body.getOrder_string();
                    // 在子线程中调起支付宝支付
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(PaymentActivity1.this);
                            Map result = alipay.payV2(order_str, true);
                            if (result.get("resultStatus").equals("9000")) {
                                confirmOrder(order_id, ALIPAY);
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissDialog();
                                        LogUtil.toast("支付失败", Toast.LENGTH_LONG);
                                    }
                                });
                            }
                        }
                    };
                    thread.start();
                } else {
                    dismissDialog();
                    Toast.makeText(PaymentActivity1.this, "获取支付信息失败", Toast.LENGTH_SHORT).show();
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
     * WeChat for uploaded orders: posts the photo JSON through a Retrofit instance with its own
     * base URL, then hands a PayReq to the WeChat app. The result is not handled here but arrives
     * as an ACTION_WECHAT broadcast, so the dialog stays open meanwhile.
     */
    private void wechatPay() {
        // Counted before sending, so each retry below raises it too.
        count++;
        HttpService httpService = HttpRetrofit.Companion.getInstance("http://api.demo-host.example/").create(HttpService.class);
        Map<String, String> map = new HashMap<>();
        map.put("order_id", order_id);
        map.put("back_number", back_number + "");
        map.put("file", base64String);
        String s = JSON.toJSONString(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), s);
        Call<WxPayBean> payStringCall = httpService.paymentWX(body);
        payStringCall.enqueue(new Callback<WxPayBean>() {
            @Override
            public void onResponse(Call<WxPayBean> call, Response<WxPayBean> response) {
                WxPayBean body = response.body();
                LogUtil.d("onResponse");
                if (body == null || "".equals(body.toString())) {
                    Toast.makeText(PaymentActivity1.this, "获取支付信息失败", Toast.LENGTH_SHORT).show();
                    dismissDialog();
                    return;
                }
                // Retry rule: a "504" on requests 1 to 5 resends; on the sixth it falls through to
                // the order check below.
                if (body.getCode().equals("504") && count < 6) {
                    LogUtil.d("递归啦");
                    wechatPay();
                    return;
                }
                WxPayBean.PayString order_string = body.getOrder_string();
                // Without a prepay id there is nothing for the WeChat app to pay.
                if (order_string == null || TextUtils.isEmpty(order_string.getPrepayid())) {
                    Toast.makeText(PaymentActivity1.this, "获取支付信息失败,请稍后再试", Toast.LENGTH_SHORT).show();
                    dismissDialog();
                    return;
                }
                // Recorded locally before the user pays in WeChat.
                spTool.addLocalOrder(order_id);
                IWXAPI msgApi = WXAPIFactory.createWXAPI(getApplicationContext(), WX_APP_ID);
                msgApi.registerApp(WX_APP_ID);
                PayReq request = new PayReq();
                request.appId = WX_APP_ID;
                request.nonceStr = order_string.getNoncestr();
                // Fixed package value the WeChat SDK expects for app payments; the other fields,
                // including sign, are copied from the returned order string.
                request.packageValue = "Sign=WXPay";
                request.partnerId = order_string.getPartnerid();
                request.prepayId = order_string.getPrepayid();
                request.timeStamp = order_string.getTimestamp();
                request.sign = order_string.getSign();
                // sendReq only opens WeChat; this activity learns the outcome through
                // WechatPayReceiver.
                msgApi.sendReq(request);
            }

            @Override
            public void onFailure(@NonNull Call<WxPayBean> call, @NonNull Throwable t) {
                onPayError();
                dismissDialog();
            }
        });
    }

    /**
     * WeChat for "local" orders: the same map as aliPayContinue, with the same retry, PayReq and
     * broadcast handling as wechatPay, sharing its count.
     */
    private void wechatPayContinue() {
        count++;
        HttpService httpService = RetrofitWrapper.getInstance().create(HttpService.class);
        Map<String, String> map = new HashMap<>();
        map.put("promotion_code", promotionCode);
        map.put("back_number", back_number + "");
        map.put("is_share", is_share + "");
        map.put("is_comment", is_comment + "");
        if (isChecked != 1)
            map.put("check", isChecked + "");
        Call<WxPayBean> payStringCall = httpService.wechatPayContinue(order_id, map);
        payStringCall.enqueue(new Callback<WxPayBean>() {
            @Override
            public void onResponse(@NonNull Call<WxPayBean> call, @NonNull Response<WxPayBean> response) {
                WxPayBean body = response.body();
                LogUtil.d("onResponse");
                if (body == null || "".equals(body.toString())) {
                    Toast.makeText(PaymentActivity1.this, "获取支付信息失败", Toast.LENGTH_SHORT).show();
                    dismissDialog();
                    return;
                }
                if (body.getCode().equals("504") && count < 6){
                        LogUtil.d("递归啦");
                        wechatPayContinue();
                        return;
                }
                WxPayBean.PayString order_string = body.getOrder_string();
                if (order_string == null || TextUtils.isEmpty(order_string.getPrepayid())) {
                    LogUtil.toast("获取支付信息失败,请稍后再试");
                    dismissDialog();
                    return;
                }
                spTool.addLocalOrder(order_id);
                IWXAPI msgApi = WXAPIFactory.createWXAPI(getApplicationContext(), WX_APP_ID);
                msgApi.registerApp(WX_APP_ID);
                PayReq request = new PayReq();
                request.appId = WX_APP_ID;
                request.nonceStr = order_string.getNoncestr();
                request.packageValue = "Sign=WXPay";
                request.partnerId = order_string.getPartnerid();
                request.prepayId = order_string.getPrepayid();
                request.timeStamp = order_string.getTimestamp();
                request.sign = order_string.getSign();
                msgApi.sendReq(request);

            }

            @Override
            public void onFailure(Call<WxPayBean> call, Throwable t) {
                onPayError();
                dismissDialog();
            }
        });
    }

    /**
     * Toast only; each caller closes the dialog itself.
     */
    private void onPayError() {
        Toast.makeText(this, "获取支付信息失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * Distribution channel from Umeng's analytics config, sent with the payment confirmation.
     */
    private String getChannel() {
        return AnalyticsConfig.getChannel(getApplicationContext());
    }

    /**
     * Confirms a paid order 1.5 s later, sending channel and pay_type with order_id; "200" moves
     * on to savePhoto with the dialog still up, and any other outcome toasts and closes it. It is
     * reached from the Alipay worker thread and from WechatPayReceiver.
     */
    private void confirmOrder(final String order_id, final String pay_type) {
        Log.d("order_id", order_id);
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // One-shot: cancelling at once lets the Timer's thread end after this task.
                timer.cancel();
                HttpService httpService = RetrofitWrapper.getInstance().create(HttpService.class);
                Map<String, String> map = new HashMap<>();
                map.put("channel", getChannel());
                map.put("pay_type", pay_type);
                Call<BaseBean> call = httpService.paymentConfirm(order_id, map);
                // call.request() builds the request without sending it; here it only feeds the log
                // line.
                Log.d("CALL", "请求地址是" + call.request().url());
                call.enqueue(new Callback<BaseBean>() {
                    @Override
                    public void onResponse(@NonNull Call<BaseBean> call, @NonNull Response<BaseBean> response) {
                        BaseBean body = response.body();
                        if (body == null) {
                            dismissDialog();
                            Toast.makeText(PaymentActivity1.this, R.string.activty_payment_call_failed,
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String code = body.getCode();
                        if (code.equals("200")) {
                            savePhoto();
                            return;
                        } else {
                            Toast.makeText(PaymentActivity1.this, R.string.activty_payment_call_failed, Toast.LENGTH_SHORT)
                                    .show();
                            dismissDialog();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseBean> call, Throwable t) {
                        Toast.makeText(PaymentActivity1.this, R.string.activty_payment_call_failed, Toast.LENGTH_SHORT)
                                .show();
                        dismissDialog();
                    }
                });
            }
        }, 1500);
    }

    /**
     * Receives the WeChat result broadcast: code 0 confirms with pay_type WECHATPAY, anything else
     * only closes the dialog, with no message.
     */
    private class WechatPayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int code = intent.getIntExtra("code", 100);
            if (code == 0) {
                confirmOrder(order_id, WECHATPAY);
            } else {
                dismissDialog();
            }
        }
    }

    /**
     * Runs after confirmation: with no url go straight on, otherwise save the photo to the gallery
     * first; MediaScanObserver's onComplete then opens the next screen, while an error leaves the
     * user here.
     */
    private void savePhoto() {
        if (url != null) {
            // "-1" is the photo the user cropped, kept in FileUtil.IMG_CACHE2; others are downloaded
            Observable<String> photo = "-1".equals(url) ? Observable.just(FileUtil.IMG_CACHE2)
                    : Observable.just(url).map(new DownloadPhotoFunction(this, RetrofitWrapper.getInstance1().create(HttpService.class)));
            // One item on Schedulers.single() keeps a download off the main thread; observing on
            // the main thread lets MediaScanObserver touch views.
            photo.subscribeOn(Schedulers.single()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MediaScanObserver(this));
            return;
        }
        startTargetActivity();
    }


    /**
     * Closes the dialog before leaving and forwards the order details, with page "payment", to
     * ExtractPicActivity1; finish() keeps Back from returning to a paid order.
     */
    final void startTargetActivity() {
        dismissDialog();
        Intent intent = new Intent(this, ExtractPicActivity1.class);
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


    // 处理优惠码
    @SuppressWarnings("unused")
    private void useDiscountCode(final String promotionCode) {
        // Checks a promotion code; on "200" it shows the discount given in hundredths, e.g. 300 as
        // "3." and "00", and the amount due, e.g. fee 12.5 minus 300 leaves 950. It sets
        // noNeedToPay and keeps the code for the free and continue requests. reloadView later
        // parses these discount texts, so a share or comment discount keeps the promotion.
        HttpService httpService = RetrofitWrapper.getInstance().create(HttpService.class);
        Call<PromotionBean> call = httpService.checkPromotionCode(promotionCode);
        call.enqueue(new Callback<PromotionBean>() {
            @Override
            public void onResponse(@NonNull Call<PromotionBean> call, @NonNull Response<PromotionBean> response) {
                LogUtil.d("onResponse");
                PromotionBean body = response.body();
                if (body == null || "".equals(body.toString()) || !"200".equals(body.getCode())) {
                    Toast.makeText(PaymentActivity1.this, "获取优惠码信息失败", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Re-enables pay taps and relabels the button.
                textChange = false;
                btn_payment_pay.setText("继续支付");
                payment_discount_layout.setVisibility(View.VISIBLE);
                payment_should_pay_layout.setVisibility(View.VISIBLE);
                payment_discount_root_word
                        .setText(String.format(Locale.getDefault(), "%d.", body.getPrice() / 100));
                payment_discount_suffix
                        .setText(String.format(Locale.getDefault(), "%02d", body.getPrice() % 100));

                final int price = Math.round(fee * 100);
                final int realPrice = price - body.getPrice() > 0 ? price - body.getPrice() : 0;
                noNeedToPay = realPrice == 0;
                payment_should_pay_root_word.setText(String.format(Locale.getDefault(), "%d.", realPrice / 100));
                payment_should_pay_suffix.setText(String.format(Locale.CHINA, "%02d", realPrice % 100));
                payment_root_word.setTextColor(Color.BLACK);
                payment_suffix.setTextColor(Color.BLACK);
                // Stored only after a successful check, so a rejected code is not sent.
                PaymentActivity1.this.promotionCode = promotionCode;
            }

            @Override
            public void onFailure(@NonNull Call<PromotionBean> call, @NonNull Throwable t) {
                Toast.makeText(PaymentActivity1.this, "获取优惠码信息失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Unregisters before super; nulling the field guards against a second unregister.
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
     * Created in onCreate; MediaScanObserver adds each save subscription to it.
     */
    CompositeDisposable compositeDisposable;

    /**
     * Fetches the share switch from activeShare in the background and returns it only when it
     * differs from params[0], storing it too; null means unchanged or failed, and the views stay
     * as onCreate left them.
     */
    private class DisplayShare extends AsyncTask<Integer, String, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            Integer integer = null;
            int preSwitchCode = params[0];
            LogUtil.d("preSwitchCode: " + preSwitchCode);
            HttpService httpService = RetrofitWrapper.getInstance().create(HttpService.class);
            Call<CommentBean> call = httpService.activeShare();
            try {
                // A blocking execute, allowed because doInBackground runs off the main thread.
                Response<CommentBean> execute = call.execute();
                CommentBean body = execute.body();
                if (body != null) {
                    LogUtil.d("body: " + body.toString());
                    int currentSwitch = body.getControl_status();
                    if (preSwitchCode != currentSwitch) {
                        SpTool spTool = new SpTool(PaymentActivity1.this);
                        spTool.putInteger(currentSwitch);
                        integer = currentSwitch;
                    }
                }
            } catch (IOException e) {
                // A network failure leaves integer null, so onPostExecute changes nothing.
                e.printStackTrace();
            }


            return integer;
        }

        /**
         * 1 shows the comment entry unless a comment was already recorded; 0 hides both entries.
         */
        @Override
        protected void onPostExecute(Integer flag) {
            super.onPostExecute(flag);
            if (flag != null) {
                if (flag == 1) {
                    mShareContainer.setVisibility(View.VISIBLE);
                    boolean goToMarket = spTool.getBoolean();
                    if (goToMarket)
                        mCommentLayout.setVisibility(View.GONE);
                    else
                        mCommentLayout.setVisibility(View.VISIBLE);
                } else if (flag == 0) {
                    mShareContainer.setVisibility(View.GONE);
                    mCommentLayout.setVisibility(View.GONE);
                }
            }
            // Runs in every case, so the share entry stays hidden whatever the flag.
            mShareContainer.setVisibility(View.GONE);
        }
    }


    /**
     * On a press, hides the keyboard when the touch lands outside the focused EditText, then
     * dispatches normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev))
                hideSoftKeyPad(v);
            return super.dispatchTouchEvent(ev);
        }
        // Other actions follow Activity's own order: the window first, then onTouchEvent.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    private void hideSoftKeyPad(View view) {
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // No-op when the service is unavailable.
        if (manager != null)
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * True when v is an EditText and the touch is outside its window bounds, edges counting as
     * outside; e.g. a field at (40, 200) sized 300×60 keeps the keyboard for (100, 230) and hides
     * it for (100, 300).
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (!(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom)) {
                // Dropping focusable clears the focus; focusable-in-touch-mode then makes it
                // focusable again, so the next tap can focus it.
                v.setFocusable(false);
                v.setFocusableInTouchMode(true);
                return true;
            }
        }
        return false;
    }

    /**
     * Height of the window's visible frame, read through the ll_pay view, e.g. top 50 and bottom
     * 1200 give 1150; the frame shrinks while the soft keyboard is up.
     */
    private int computeUsableHeight() {
        Rect r = new Rect();
        View activityRootView;
        activityRootView = findViewById(R.id.ll_pay);
        activityRootView.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);

    }


}
