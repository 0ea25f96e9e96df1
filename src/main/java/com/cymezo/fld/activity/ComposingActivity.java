/*
 * Collects shipping details, a print page count and a delivery speed for an order, shows a running
 * price, and submits the consignee data before moving on to payment. onCreate reads the launching
 * intent, binds the views, then loads the preview image and the title. onStart refills the contact
 * fields from SpTool and onStop writes them back, so the entries survive leaving the screen. The
 * page buttons and the normal/urgent choice update finalPageNumber and normalOrUrgent, which both
 * drive the price text. confirmOrder checks four fields, posts them as JSON, and on a "200" code
 * forwards the order ids, page count, type and displayed price to ComposingPaymentActivity.
 */
package com.cymezo.fld.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cymezo.fld.R;
import com.cymezo.fld.activity.base.BaseActivity;
import com.cymezo.fld.domain.bean.ComposingBean;
import com.cymezo.fld.manager.HttpService;
import com.cymezo.fld.manager.RetrofitWrapper;
import com.cymezo.fld.tool.LogUtil;
import com.cymezo.fld.tool.SpTool;
import com.cymezo.fld.view.bottomLinkage.BottomLinkageView;

import talneno.activity.URLActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also receives callbacks from the BottomLinkageView province/city/district picker, which fill the
 * region field.
 */
public class ComposingActivity extends BaseActivity implements View.OnClickListener,BottomLinkageView.OnConfirmClickListener {


    /**
     * Created once in initView and reused; it is shown both from the phone field's next action and
     * from selectArea.
     */
    private BottomLinkageView bottomLinkageView;
    private RelativeLayout composingRoot;
    private TextView composingTitle;
    private String specName;
    /**
     * Holds the chosen region text; only the picker callbacks fill it, and confirmOrder joins it
     * with composing_address_detail on submit.
     */
    private EditText composing_address_edit_text;
    /**
     * composing_contact_photo carries the phone number: it is sent as consignee_phone and saved by
     * SpTool as phone.
     */
    private EditText composing_contact_photo, composing_contact_name, composing_address_detail;
    private ImageView composing_image;
    /**
     * Path appended to the image host base, both for the preview image and for the logged address.
     */
    private String composingUrl;

    private TextView composing_tv_urgent, composing_tv_normal;//快递类型
    private RelativeLayout composing_root;
    private ImageButton minusButton;//减扣按钮
    private ImageButton addButton;//增加按钮
    private TextView pageNumber;//页数显示

    /**
     * Sent to the server as order_id in confirmOrder; order_id itself is only logged and forwarded
     * to the payment screen.
     */
    private String order_id_print;
    private String order_id;

    private TextView payment_root_word;//要付款的钱数
    private TextView paymentSuffix;//要付款钱数后缀
    /**
     * Bottom copies of the price; their text, not a recomputed value, is what confirmOrder passes
     * on as composing_price and composing_price_suffix.
     */
    private TextView payment_root_word_bottom;
    private TextView paymentSuffixBottom;
    /**
     * Read from the intent with a default of 0 and only forwarded to the payment screen.
     */
    private int back_number;
    private String serial_number;

    /**
     * Kept in the range 1 to 100 by the add and minus handlers, and sent as print_number.
     */
    int finalPageNumber = 1;//根据用户点击次数确定最终的印刷页数
    /**
     * Selects which string-resource price changePrice uses, and is sent as print_type.
     */
    int normalOrUrgent = 1;//1：普通，2：加急


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_composing);
        // Intent data must be read and views bound before the next lines use composingUrl,
        // specName and composing_image.
        getIntentData();
        initView();
        ImageLoader.getInstance().displayImage("http://knowledge.photo-service.example/" + composingUrl, composing_image);
        composingTitle.setText(specName);
    }

    private void initView() {
        bottomLinkageView = new BottomLinkageView(this);
        bottomLinkageView.setOnConfirmClickListener(this);
        composingTitle = (TextView) findViewById(R.id.composing_title);
        composingRoot = (RelativeLayout) findViewById(R.id.composing_root);
        composing_address_edit_text = (EditText) findViewById(R.id.composing_address_edit_text);
        composing_contact_photo = (EditText) findViewById(R.id.composing_contact_photo);
        // Returning true marks every editor action as handled, so the keyboard action never moves
        // focus by itself; only the next action opens the picker.
        composing_contact_photo.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    //列表展示
                    bottomLinkageView.showAtLocation(composingRoot, Gravity.BOTTOM, 0, 0);
                    //点击选择后隐藏键盘
                    hideInput(composing_contact_photo);
                }

                return true;
            }
        });
        composing_contact_name = (EditText) findViewById(R.id.composing_contact_name);
        composing_address_detail = (EditText) findViewById(R.id.composing_address_detail);
        composing_image = (ImageView) findViewById(R.id.composing_image);

        composing_tv_normal = (TextView) findViewById(R.id.composing_tv_normal);
        composing_tv_urgent = (TextView) findViewById(R.id.composing_tv_urgent);


        payment_root_word_bottom = (TextView) findViewById(R.id.payment_root_word_bottom);
        payment_root_word = (TextView) findViewById(R.id.payment_root_word);//要付款的钱数

        minusButton = (ImageButton) findViewById(R.id.ib_minus);
        addButton = (ImageButton) findViewById(R.id.ib_add);

        pageNumber = (TextView) findViewById(R.id.iv_page_number);
        paymentSuffix = (TextView) findViewById(R.id.payment_suffix);
        paymentSuffixBottom = (TextView) findViewById(R.id.payment_suffix_bottom);

        //在TextView外边点击TextView也会选中功能
        // 给控件加ontouch事件，进行事件传递调用即可  
        findViewById(R.id.ll_urgent).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return composing_tv_urgent.dispatchTouchEvent(event);
            }
        });
        findViewById(R.id.ll_normal).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return composing_tv_normal.dispatchTouchEvent(event);
            }
        });


        composing_tv_urgent.setOnClickListener(this);
        composing_tv_normal.setOnClickListener(this);
        addButton.setOnClickListener(this);
        minusButton.setOnClickListener(this);
        // Keeps the enabled state of the two buttons in step with the displayed count; it reacts
        // to the setText calls made in onClick.
        pageNumber.addTextChangedListener(new TextWatcher() {//印刷页数改变
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtil.d("before:" + s.toString());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtil.d("on:" + s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtil.d("after:" + s.toString());
                // The text is only set from String.valueOf(finalPageNumber) in onClick, so it
                // holds a plain integer.
                int count = Integer.parseInt(s.toString());
                // At 1 only minus is disabled and at 100 only add; the else branch re-enables
                // both. For example, going from 2 to 1 disables minus, and going from 1 back to 2
                // enables it again.
                if (count <= 1) {
                    minusButton.setBackgroundResource(R.mipmap.minus_dis);
                    minusButton.setClickable(false);
                } else if (count >= 100) {
                    addButton.setClickable(false);
                    addButton.setBackgroundResource(R.mipmap.add_dis);
                } else {
                    addButton.setClickable(true);
                    minusButton.setClickable(true);
                    addButton.setBackgroundResource(R.mipmap.add_nor);
                    minusButton.setBackgroundResource(R.mipmap.minus_nor);
                }
            }
        });
    }

    private void getIntentData() {
        specName = getIntent().getStringExtra("spec_name");
        order_id_print = getIntent().getStringExtra("order_id_print");
        order_id = getIntent().getStringExtra("order_id");
        serial_number = getIntent().getStringExtra("serial_number");
        composingUrl = getIntent().getStringExtra("composingUrl");
        back_number = getIntent().getIntExtra("back_number", 0);
        LogUtil.d("订单号" + order_id);
        LogUtil.d("地址：" + "http://knowledge.photo-service.example/" + composingUrl);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs after onCreate, so the views exist here; a stored value replaces a field
        // only when it is non-empty.
        SpTool spTool = new SpTool(this);
        Map<String, String> composingInfo = spTool.getComposingInfo();
        String name = composingInfo.get("name");
        String phone = composingInfo.get("phone");
        String address = composingInfo.get("address");
        if (!TextUtils.isEmpty(name)) {
            composing_contact_name.setText(name);
        }
        if (!TextUtils.isEmpty(phone)) {
            composing_contact_photo.setText(phone);
        }
        if (!TextUtils.isEmpty(address)) {
            composing_address_detail.setText(address);
        }

    }

    @Override
    protected void onStop() {
        // Stores the current contact fields, even empty ones, so the next onStart restores exactly
        // what was left.
        super.onStop();
        String name = composing_contact_name.getText().toString();
        String phone = composing_contact_photo.getText().toString();
        String address = composing_address_detail.getText().toString();
        SpTool spTool = new SpTool(this);
        spTool.putComposingInfo(name, phone, address);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow closes the screen; the event still goes on to the base class
            // afterwards.
            case android.R.id.home: {
                finish();
                break;
            }
            default:
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens URLActivity with the delivery instructions page passed as the url extra.
     */
    public void expressDetail(View view) {
        Intent intent = new Intent(ComposingActivity.this, URLActivity.class);
        intent.putExtra("url", "http://photo-service.example/delivery_instructions");
        startActivity(intent);
    }

    //点击选择省市区
    public void selectArea(View view) {
        //列表展示
        bottomLinkageView.showAtLocation(composingRoot, Gravity.BOTTOM, 0, 0);
        //点击选择后隐藏键盘
        hideInput(view);
    }

    /**
     * Hides the keyboard using the window token of the given view; if no input method service is
     * returned, the call is skipped.
     */
    private void hideInput(View view) {
        // 隐藏键盘
        //InputMethodManager由Android提供的一个for 输入法管理的类
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Called while the picker selection changes; it only updates the text and leaves the picker
     * open.
     */
    @Override
    public void onAddressSelected(String address) {
        composing_address_edit_text.setText(address);
    }

    /**
     * On confirm, the picker closes and focus moves to the detail field so typing can continue
     * there.
     */
    @Override
    public void onClickComplete(String address) {
        composing_address_edit_text.setText(address);
        bottomLinkageView.dismiss();
        composing_address_detail.requestFocus();
    }


    /**
     * Checks the fields in a fixed order and shows a toast only for the first empty one; the
     * request is sent only when all four are filled.
     */
    public void confirmOrder(View view) {
        if ("".equals(composing_contact_photo.getText().toString())) {
            LogUtil.toast("请输入联系方式");
        } else if ("".equals(composing_contact_name.getText().toString())) {
            LogUtil.toast("请输入联系人姓名");
        } else if ("".equals(composing_address_edit_text.getText().toString())) {
            LogUtil.toast("请选择省市区");
        } else if ("".equals(composing_address_detail.getText().toString())) {
            LogUtil.toast("请输入详细联系方式");
        } else {
            HttpService service = RetrofitWrapper.getInstance().create(HttpService.class);
            final HashMap<String, String> map = new HashMap<>();
            // The print order id, not order_id, is the value the server receives under the
            // order_id key.
            map.put("order_id", order_id_print);
            map.put("consignee_name", composing_contact_name.getText().toString());
            map.put("consignee_phone", composing_contact_photo.getText().toString());
            // Region and detail are joined with a newline into one address string, e.g. region "A"
            // and detail "B" become "A\nB".
            map.put("consignee_addr", composing_address_edit_text.getText().toString() + "\n" + composing_address_detail.getText().toString());
            String objectString = JSON.toJSONString(map);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), objectString);
            Call<ComposingBean> call = service.composingConfirm(requestBody);
            call.enqueue(new Callback<ComposingBean>() {
                @Override
                public void onResponse(@NonNull Call<ComposingBean> call, @NonNull Response<ComposingBean> response) {
                    // A null body and a code other than "200" both get the same failure toast, and
                    // the user stays on this screen.
                    if (!(response.body() == null) && !"".equals(response.body().toString())) {
                        ComposingBean composingResult = response.body();
                        if ("200".equals(composingResult.getCode())) {
                            Intent intent = new Intent(ComposingActivity.this, ComposingPaymentActivity.class);
                            intent.putExtra("order_id_print", order_id_print);
                            intent.putExtra("order_id", order_id);
                            intent.putExtra("back_number", back_number);
                            intent.putExtra("serial_number", serial_number);
                            // finalPageNumber and normalOrUrgent are read when the response
                            // arrives, so a change made while the request was in flight is what
                            // gets passed on.
                            intent.putExtra("print_number", finalPageNumber);
                            intent.putExtra("print_type", normalOrUrgent);
                            intent.putExtra("composing_price", payment_root_word_bottom.getText().toString());
                            intent.putExtra("composing_price_suffix",paymentSuffixBottom.getText().toString());
                            startActivity(intent);
                        } else {
                            LogUtil.toast("连接服务器失败");
                        }
                    } else {
                        LogUtil.toast("连接服务器失败");
                    }

                }

                @Override
                public void onFailure(@NonNull Call<ComposingBean> call, @NonNull Throwable t) {
                    LogUtil.toast("连接服务器失败");
                }
            });
        }
    }

    //页数或类型改变，价格需要改变
    private void changePrice() {
        // The default 15 is used only when normalOrUrgent is neither 1 nor 2; otherwise the
        // per-page price comes from a string resource that has to parse as an integer.
        int price = 15;
        if (normalOrUrgent == 1) {
            price = Integer.parseInt(getResources().getString(R.string.composing_pay_fifteen));
        } else if (normalOrUrgent == 2) {
            price = Integer.parseInt(getResources().getString(R.string.composing_pay_thirty));
        }
        changePrice1(price);
    }

    /**
     * Multiplies pages by the per-page price and applies a 0.7 factor when more than one page is
     * ordered; the whole part and a two-digit fraction go to separate views. For 3 pages at 15, 45
     * times 0.7 is 31.5, shown as "31" and ".50".
     */
    private void changePrice1(int composingPrice) {
        float price = finalPageNumber * composingPrice;
        if (finalPageNumber > 1) {
            price *= 0.7f;
        }
        payment_root_word.setText(String.valueOf((int) price));
        payment_root_word_bottom.setText(String.valueOf((int) price));
        // The fraction is the truncated hundredths of price, so 31.5 gives 3150 mod 100 = 50,
        // formatted as ".50".
        paymentSuffix.setText(String.format(Locale.getDefault(), ".%02d", (int) ((price * 100) % 100)));
        paymentSuffixBottom.setText(String.format(Locale.getDefault(), ".%02d", (int) ((price * 100) % 100)));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.composing_tv_urgent:
            case R.id.composing_tv_normal:
                // Both ids share one branch, and the view reference decides which option becomes
                // selected, swapping the backgrounds and text colours of the pair.
                if (v == composing_tv_normal) {
                    normalOrUrgent = 1;
                    composing_tv_normal.setBackgroundResource(R.drawable.distribution_item_bg_pressed);
                    composing_tv_urgent.setBackgroundResource(R.drawable.distribution_item_bg_normal);
                    composing_tv_normal.setTextColor(ContextCompat.getColor(this, R.color.composing_item_text_pressed));
                    composing_tv_urgent.setTextColor(ContextCompat.getColor(this, R.color.text_black_grey));
                    // Reprices with the current page count, passing the chosen type's resource
                    // price straight to changePrice1 instead of going through changePrice.
                    changePrice1(Integer.parseInt(getResources().getString(R.string.composing_pay_fifteen)));
                } else {
                    normalOrUrgent = 2;
                    composing_tv_normal.setBackgroundResource(R.drawable.distribution_item_bg_normal);
                    composing_tv_urgent.setBackgroundResource(R.drawable.distribution_item_bg_pressed);
                    composing_tv_normal.setTextColor(ContextCompat.getColor(this, R.color.text_black_grey));
                    composing_tv_urgent.setTextColor(ContextCompat.getColor(this, R.color.composing_item_text_pressed));
                    changePrice1(Integer.parseInt(getResources().getString(R.string.composing_pay_thirty)));
                }
                break;
            case R.id.ib_add:
                finalPageNumber++;
                // The clamp after the increment keeps repeated taps from going past 100.
                if (finalPageNumber >= 100) {
                    finalPageNumber = 100;
                }
                pageNumber.setText(String.valueOf(finalPageNumber));
                changePrice();
                break;
            case R.id.ib_minus:
                finalPageNumber--;
                // The clamp after the decrement keeps the count from dropping below 1.
                if (finalPageNumber <= 1) {
                    finalPageNumber = 1;
                }
                pageNumber.setText(String.valueOf(finalPageNumber));
                changePrice();
                break;
            default:
                break;
        }
    }
}
