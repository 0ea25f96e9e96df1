/*
 * Shows the details of a placed print order, using intent extras for the print order id, a fee and
 * where the screen was opened from. onCreate reads these, starts the order detail request, and
 * shows the fee split into whole and fractional parts. The response is bound to the layout through
 * the data binding object, and a tip appears when no delivery number exists yet. Tapping the
 * delivery number copies it to the clipboard. Leaving by up or back first opens MainActivity when
 * fromWhere is 0.
 */
package com.cymezo.fld.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.cymezo.fld.R;
import com.cymezo.fld.activity.base.BaseActivity;
import com.cymezo.fld.databinding.ActivityComposingInfoBinding;
import com.cymezo.fld.domain.OrderDetail;
import com.cymezo.fld.manager.HttpService;
import com.cymezo.fld.manager.RetrofitWrapper;
import com.cymezo.fld.tool.LogUtil;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ComposingInfoActivity extends BaseActivity {

    private ActivityComposingInfoBinding binding;
    /**
     * Stays 0 when the fee extra is missing or empty.
     */
    private float fee;
    private String printNumber;
    private String orderIdPrint;
    /**
     * 0, which is also the default when the extra is absent, makes backWardEvent open
     * MainActivity.
     */
    private int fromWhere;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this,R.layout.activity_composing_info);
        getIntentData();
        getOrderDetail();
        setPrice();
        binding.tvDeliveryNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("code", binding.tvDeliveryNumber.getText());
                if(cm!=null){
                    cm.setPrimaryClip(clipData);
                    LogUtil.toast("复制成功");
                }else {
                    LogUtil.toast("复制失败");
                }
            }
        });
    }

    private void setPrice() {
        LogUtil.d("fee: "+fee);
        binding.paymentRootWord.setText(String.valueOf((int)fee));
        // The whole part is truncated while the fraction is rounded; e.g. a fee of 12.5 shows "12"
        // and ".50".
        binding.paymentSuffix.setText(String.format(Locale.CHINA,".%02d",Math.round(fee*100)%100));
    }

    private void getIntentData() {
        orderIdPrint = getIntent().getStringExtra("order_id_print");
        fromWhere = getIntent().getIntExtra("fromWhere",0);
        String price = getIntent().getStringExtra("fee");
        if(!TextUtils.isEmpty(price)){
            fee = Float.parseFloat(price);
        }
        printNumber = getIntent().getStringExtra("print_number");
    }

    private void getOrderDetail(){
        HttpService service = RetrofitWrapper.getInstance().create(HttpService.class);
        Call<OrderDetail> call = service.composingOrderDetail(orderIdPrint);
        call.enqueue(new Callback<OrderDetail>() {
            @Override
            public void onResponse(@NonNull Call<OrderDetail> call, @NonNull Response<OrderDetail> response) {
                OrderDetail orderDetail = response.body();
                // A null body only shows a toast and binds no order detail.
                if(orderDetail == null){
                    LogUtil.toast("连接服务器失败");
                }else {
                    // With a code other than "200", the server's result text is shown as the
                    // toast.
                    if(!"200".equals(orderDetail.getCode())){
                        LogUtil.toast(orderDetail.getResult());
                    }else {
                        // An empty delivery number shows the shipping-time tip; otherwise the tip
                        // is hidden.
                        boolean flag = orderDetail.isDelivery_numberEmpty();
                        if(flag){
                            binding.deliverySendTip.setVisibility(View.VISIBLE);
                            binding.deliverySendTip.setText("当天15点前的订单当天发货，周日不发货");
                        }else {
                            binding.deliverySendTip.setVisibility(View.GONE);
                        }
                        binding.setOrderDetail(response.body());
                    }
                }

            }

            @Override
            public void onFailure(@NonNull Call<OrderDetail> call, @NonNull Throwable t) {
                // On a network failure a freshly built OrderDetail is bound, so the layout still
                // receives a detail object.
                binding.setOrderDetail(new OrderDetail());
                Toast.makeText(ComposingInfoActivity.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:{
                backWardEvent();
                break;
            }
            default:break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // backWardEvent already calls finish before the default back handling runs.
        backWardEvent();
        super.onBackPressed();
    }

    private void backWardEvent() {
        // Only fromWhere 0 opens MainActivity; the screen finishes in every case.
        if(fromWhere == 0){
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        finish();
    }
}
