/*
 * Shows the user's stored photo orders, refreshed from the server each time the screen opens.
 * onCreate reads the saved order ids from SpTool and posts them as a JSON order_list while a
 * non-cancelable progress dialog is up. It also binds an adapter to the shared orderList. When the
 * response arrives, orders in state 2 are dropped, the rest replace orderList's contents, and
 * their ids are written back to SpTool. Tapping an order in state 1 opens one of two extraction
 * screens chosen by spec_id; other rows get a toast and an animation.
 */
package com.cymezo.fld.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;

import com.cymezo.fld.R;
import com.cymezo.fld.activity.base.BaseActivity;
import com.cymezo.fld.adapter.LocalPicAdapter;
import com.cymezo.fld.databinding.ActivityLocalPicBinding;
import com.cymezo.fld.domain.bean.LocalOrderBean;
import com.cymezo.fld.manager.HttpService;
import com.cymezo.fld.tool.LogUtil;
import com.cymezo.fld.tool.SpTool;

import java.util.ArrayList;
import java.util.List;

import talneno.http.retrofit.HttpRetrofit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LocalPicActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Handed to the adapter once and then cleared and refilled in place, so the adapter always
     * sees this same instance.
     */
    private List<LocalOrderBean.OrderList> orderList = new ArrayList<>();
    private ActivityLocalPicBinding binding;
    private LocalPicAdapter adapter;
    private ProgressDialog dialog;
    /**
     * Played on rows that cannot be opened; loaded by initDialog.
     */
    Animation animation;

    private SpTool spTool;
    /**
     * Filled by initListData, which must run before getOrderList iterates it.
     */
    private List<String> lists;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_local_pic);

        initDialog();
        initListData();
        // The request goes out before initOrderList creates the adapter, yet the response handler
        // calls adapter.notifyDataSetChanged, so this order relies on the callback arriving after
        // onCreate has finished.
        getOrderList();
        initOrderList();
    }


    /**
     * 获取本地存储的订单id列表
     */
    private void initListData() {
        spTool = new SpTool(this);
        lists = spTool.getLocalOrders();
    }


    /**
     * 处理点击左上角返回按钮事件
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        // Still returns the superclass result after finish() for the home button.
        return super.onOptionsItemSelected(item);
    }


    /**
     * 初始化列表
     */
    private void initOrderList() {
        adapter = new LocalPicAdapter(this, orderList);
        binding.orderListView.setAdapter(adapter);
        binding.orderListView.setOnItemClickListener(this);
        // The empty view shows whenever orderList is empty: before the response, after a failure,
        // or when every order was filtered out.
        binding.orderListView.setEmptyView(binding.orderEmptyTextView);
    }

    /**
     * 初始化弹窗
     */
    private void initDialog() {
        animation = AnimationUtils.loadAnimation(this, R.anim.no_target_item);
        animation.setInterpolator(new LinearInterpolator());
        dialog = new ProgressDialog(this);
        dialog.setTitle(getString(R.string.dialog_title_local));
        dialog.setCancelable(false);
        dialog.setMessage(getString(R.string.dialog_content_loading));
    }


    /**
     * 拨打电话按钮点击事件
     *
     * @param view
     */
    public void callPhone(View view) {
        Intent it = new Intent(this, MainActivity.class);
        it.putExtra("xxki", 2);
        startActivity(it);
    }

    /**
     * 显示弹窗
     */
    private void showDialog() {
        if (dialog == null) {
            initDialog();
        }
        // Any showing instance is closed first, so repeated calls reuse the one dialog.
        dismissDialog();
        dialog.show();
    }

    /**
     * 隐藏弹窗
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    /**
     * 获取服务器订单列表
     */
    private void getOrderList() {
        showDialog();
        // Each stored id becomes an array element; ids "a" and "b" give {"order_list":["a","b"]},
        // and an empty store sends an empty array.
        JSONArray jsonArray = new JSONArray();
        for (String orderId : lists) {
            jsonArray.put(orderId);
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("order_list", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogUtil.d("jsonString: " + jsonObject.toString());


        HttpService service = HttpRetrofit.Companion.getInstance("http://api.backend.example/api/V5/").create(HttpService.class);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Call<LocalOrderBean> call = service.myPhoto1(requestBody);
        call.enqueue(new Callback<LocalOrderBean>() {
            @Override
            public void onResponse(@NonNull Call<LocalOrderBean> call, @NonNull Response<LocalOrderBean> response) {
                // The dialog is closed on every outcome before the body is inspected.
                dismissDialog();
                LocalOrderBean body = response.body();
                LogUtil.d("body: " + body);
                // Retrofit returns a null body for unsuccessful HTTP responses, so error statuses
                // also end in this toast.
                if (body == null) {
                    LogUtil.toast(getString(R.string.toast_message_fail));
                } else {
                    List<LocalOrderBean.OrderList> orders = body.getOrder_list();
                    //过滤掉状态为 2 的订单
                    List<LocalOrderBean.OrderList> shownOrders =new ArrayList<LocalOrderBean.OrderList>();

                    // Only state 2 is skipped; returned states 1, 2 and 0 leave the orders in
                    // states 1 and 0.
                    for (LocalOrderBean.OrderList order:orders){
                        if (2!=order.getOrder_state()){
                            shownOrders.add(order);
                        }
                    }

                    orderList.clear();
                    orderList.addAll(shownOrders);
                    adapter.notifyDataSetChanged();
                    // Only the kept orders are cached, so ids of state-2 orders drop out of
                    // storage.
                    changeLocalCache(orderList);
                }
            }

            @Override
            public void onFailure(@NonNull Call<LocalOrderBean> call, @NonNull Throwable t) {
                // On failure the list is left unchanged and nothing is shown to the user.
                LogUtil.d("2222");
                dismissDialog();
            }
        });
    }

    /**
     * 更改本地缓存与服务器订单一致
     */
    private void changeLocalCache(List<LocalOrderBean.OrderList> orderList) {
        List<String> orders = new ArrayList<>();
        for (LocalOrderBean.OrderList list : orderList) {
            // Inserting at index 0 reverses the order: displayed A, B, C are saved as C, B, A.
            orders.add(0, list.getOrder_id());
        }
        // An empty result skips the save, so the stored ids are not wiped when nothing is shown.
        if (orders.size() > 0) {
            spTool.saveLocalOrders(orders);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only state 1 can be opened; every other state falls to the toast branch.
        if (orderList.get(position).getOrder_state() == 1) {

            int specid = orderList.get(position).getSpec_id();
            // spec_id values -1 and -2 route to ExtractPicActivity1; all others go to
            // ExtractPicActivity.
            if (specid != -1 && specid != -2) {
                launchExtractActivity(position);
            } else {
                launchExtractActivity1(position);
            }

        } else {
            LogUtil.toast("订单尚未完成");
            // Clearing first makes the animation restart on repeated taps.
            view.clearAnimation();
            view.startAnimation(animation);
        }
    }


    /**
     * 进入照片提取页面
     *
     * @param position 点击的列表项位置
     */
    private void launchExtractActivity(int position) {
        Intent intent = new Intent(this, ExtractPicActivity.class);
        LocalOrderBean.OrderList orderList = this.orderList.get(position);
        intent.putExtra("order_id", orderList.getOrder_id());
        // spec_id is passed as a String, not an int.
        intent.putExtra("spec_id", String.valueOf(orderList.getSpec_id()));
        intent.putExtra("page", "local");
        intent.putExtra("is_print",orderList.getIs_print());
        intent.putExtra("spec_name",orderList.getSpec_name());
        intent.putExtra("order_id_print",orderList.getOrder_id_print());
        intent.putExtra("serial_number",orderList.getSerial_number());
        intent.putExtra("composingUrl",orderList.getComposingUrl());
        intent.putExtra("back_number",orderList.getBack_number());
        intent.putExtra("url",orderList.getUrl());
        startActivity(intent);
    }

    /**
     * Sends the same extras as launchExtractActivity; only the target activity differs.
     */
    private void launchExtractActivity1(int position) {
        Intent intent = new Intent(this, ExtractPicActivity1.class);
        LocalOrderBean.OrderList orderList = this.orderList.get(position);
        intent.putExtra("order_id", orderList.getOrder_id());
        intent.putExtra("spec_id", String.valueOf(orderList.getSpec_id()));
        intent.putExtra("page", "local");
        intent.putExtra("is_print",orderList.getIs_print());
        intent.putExtra("spec_name",orderList.getSpec_name());
        intent.putExtra("order_id_print",orderList.getOrder_id_print());
        intent.putExtra("serial_number",orderList.getSerial_number());
        intent.putExtra("composingUrl",orderList.getComposingUrl());
        intent.putExtra("back_number",orderList.getBack_number());
        intent.putExtra("url",orderList.getUrl());
        startActivity(intent);
    }
}
