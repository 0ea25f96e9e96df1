/*
 * Lists the user's stored composing orders, refreshed from the server, and lets selected ones be
 * deleted. onCreate reads the saved order_id_print values from SpTool and posts them with the
 * app's version code. On response it replaces the shared orderList and rewrites the stored ids. A
 * select-all checkbox sets every row's checked flag. deleteSelected takes the adapter's selected
 * ids, asks for confirmation and sends them to the delete endpoint; on code "200" the matching
 * rows are removed. Tapping a row opens the composing details unless its state is 2.
 */
package com.cymezo.fld.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cymezo.fld.R;
import com.cymezo.fld.activity.base.BaseActivity;
import com.cymezo.fld.adapter.LocalPicAdapterComposing;
import com.cymezo.fld.databinding.ActivityLocalPicComposingBinding;
import com.cymezo.fld.domain.bean.LocalOrderComposingBean;
import com.cymezo.fld.domain.bean.base.BaseBean;
import com.cymezo.fld.fragment.CustomDialog;
import com.cymezo.fld.manager.HttpService;
import com.cymezo.fld.manager.RetrofitWrapper;
import com.cymezo.fld.tool.LogUtil;
import com.cymezo.fld.tool.SpTool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LocalPicComposingActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * One instance shared with the adapter; the load response, chooseAll and changeViewList all
     * change it in place.
     */
    private List<LocalOrderComposingBean.OrderList> orderList = new ArrayList<>();
    private ActivityLocalPicComposingBinding binding;
    private LocalPicAdapterComposing adapter;
    /**
     * A single dialog serves both the initial load and deletion.
     */
    private ProgressDialog dialog;
    Animation animation;

    private SpTool spTool;
    private List<String> lists;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_local_pic_composing);
        initDialog();
        initListData();
        // The adapter is created only after this call, so the response handler relies on the
        // callback arriving after onCreate has finished.
        getOrderList();
        initOrderList();
    }

    /**
     * 获取本地存储的排版订单id列表
     */
    private void initListData() {
        spTool = new SpTool(this);
        // These are print order ids, later matched against getOrder_id_print.
        lists = spTool.getLocalPrintOrders();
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
        return super.onOptionsItemSelected(item);
    }


    /**
     * 初始化列表
     */
    private void initOrderList() {
        adapter = new LocalPicAdapterComposing(this, orderList);
        binding.orderListView.setAdapter(adapter);
        binding.orderListView.setOnItemClickListener(this);
        binding.orderListView.setEmptyView(binding.orderEmptyTextView);
    }

    /**
     * 初始化弹窗
     */
    private void initDialog() {
        dialog = new ProgressDialog(this);
        dialog.setTitle(getString(R.string.dialog_title_local));
        dialog.setCancelable(false);
        dialog.setMessage(getString(R.string.dialog_content_loading));

        animation = AnimationUtils.loadAnimation(this, R.anim.no_target_item);
        animation.setInterpolator(new LinearInterpolator());
    }

    /**
     * 拨打电话按钮点击事件
     *
     * @param view 　控件
     */
    public void callPhone(View view) {
        startActivity(new Intent(this, MainActivity.class).putExtra("xxki",2));
    }

    /**
     * 显示弹窗
     */
    private void showDialog() {
        if (dialog == null) {
            initDialog();
        }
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
        HttpService service = RetrofitWrapper.getInstance().create(HttpService.class);
        JSONArray jsonArray = new JSONArray();
        for (String orderId : lists) {
            jsonArray.put(orderId);
        }

        PackageManager pm = getPackageManager();
        // Falls back to 1 when the package lookup fails.
        int code = 1;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(this.getPackageName(), 0);
            code = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        JSONObject jsonObject = new JSONObject();
        try {
            // The version goes out as a string: a versionCode of 37 is sent as "37".
            jsonObject.put("version_number", "" + code);
            jsonObject.put("order_list", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Call<LocalOrderComposingBean> call = service.myComposingPhoto(requestBody);
        call.enqueue(new Callback<LocalOrderComposingBean>() {
            @Override
            public void onResponse(@NonNull Call<LocalOrderComposingBean> call, @NonNull Response<LocalOrderComposingBean> response) {
                dismissDialog();
                LocalOrderComposingBean body = response.body();
                if (body == null) {
                    // A null body, which includes unsuccessful HTTP responses, shows a toast and
                    // leaves the list untouched.
                    Toast.makeText(LocalPicComposingActivity.this,getString(R.string.toast_message_fail),Toast.LENGTH_SHORT).show();
                } else {
                    orderList.clear();
                    List<LocalOrderComposingBean.OrderList> tmpList = body.getOrder_list();
                    // Unlike the plain order screen, no state filter is applied; every returned
                    // order is shown.
                    orderList.addAll(tmpList);
                    adapter.notifyDataSetChanged();
                    changeLocalCache(orderList);
                }
            }

            @Override
            public void onFailure(@NonNull Call<LocalOrderComposingBean> call, @NonNull Throwable t) {
                dismissDialog();
                // A network failure also tells the user, then leaves the list as it was.
                LogUtil.toast(getString(R.string.toast_message_fail));
            }
        });
    }

    /**
     * 更改本地缓存与服务器订单一致
     */
    private void changeLocalCache(List<LocalOrderComposingBean.OrderList> orderList) {
        List<String> orders = new ArrayList<>();
        for (LocalOrderComposingBean.OrderList list : orderList) {
            // Keys by order_id_print and reverses the order: A, B, C are stored as C, B, A.
            orders.add(0, list.getOrder_id_print());
        }
        // An empty result skips the save, so the stored ids are not overwritten with nothing.
        if (orders.size() > 0) {
            spTool.saveLocalPrintOrders(orders);
        }
    }

    public void chooseAll(View view) {
        for(LocalOrderComposingBean.OrderList l:orderList){
            // Every item copies the checkbox's current state, so unticking it clears all
            // selections.
            l.setChecked(binding.localPicCheckBox.isChecked());
        }
        adapter.notifyDataSetChanged();
    }

    public void deleteSelected(View view) {
        // The ids come from the adapter; an empty selection shows a toast and sends nothing.
        List<String> orders = adapter.getSelectedList();
        if (orders.size() == 0) {
            Toast.makeText(this,"未选择有效内容",Toast.LENGTH_LONG).show();
        }else{
            showDeleteOrderDialog(orders);
        }
    }

    private void showDeleteOrderDialog(final List<String> orders) {
        // Cancel does nothing; only commit triggers the server delete.
        CustomDialog customDialog = CustomDialog.newInstance("提示", "是否删除", 0);
        customDialog.setClickListener(new CustomDialog.CustomDialogListener() {
            @Override
            public void cancel() {

            }

            @Override
            public void commit() {
                deleteServerOrders(orders);
            }
        });
        customDialog.show(getSupportFragmentManager(), "customDialog");
    }

    private void deleteServerOrders(final List<String> orders){

        // The message is reset because the same dialog is shared with loading.
        dialog.setMessage(getString(R.string.dialog_content_loading));

        showDialog();

        HttpService service = RetrofitWrapper.getInstance().create(HttpService.class);

        Map<String,List> map = new HashMap<>();
        map.put("order_list",orders);
        // fastjson turns the map into {"order_list":[...]} with the selected ids.
        String objectString = JSON.toJSONString(map);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), objectString);

        Call<BaseBean> call = service.deletePics(requestBody);

        call.enqueue(new Callback<BaseBean>() {
            @Override
            public void onResponse(@NonNull Call<BaseBean> call, @NonNull Response<BaseBean> response) {
                dismissDialog();
                BaseBean body = response.body();
                if (body == null) {
                    LogUtil.d(getString(R.string.toast_message_fail));
                } else {
                    // Only code "200" removes rows; other codes, null bodies and failures just
                    // log.
                    if(body.getCode().equals("200")){
                        changeViewList(orders);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseBean> call, @NonNull Throwable t) {
                dismissDialog();
                LogUtil.d(getString(R.string.toast_message_fail));
            }
        });
    }

    private void changeViewList(List<String> orders) {
        LogUtil.d("orders: " + Arrays.toString(orders.toArray(new String[orders.size()])));

        // Matches are collected first and removed afterwards, so indices don't shift mid-loop. For
        // rows A, B, C, where A's and C's ids were deleted, removeList is A and C and B remains.
        List<LocalOrderComposingBean.OrderList> removeList = new ArrayList<>();
        for (int i = 0; i < orderList.size(); i++) {
            if (orders.contains(orderList.get(i).getOrder_id_print())){
                removeList.add(orderList.get(i));
            }
        }
        // Only the in-memory list and the adapter change here; SpTool is not touched.
        orderList.removeAll(removeList);
        adapter.notifyDataSetChanged();
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // State 2 is blocked; any other state opens the details page.
        if (orderList.get(position).getOrder_state() == 2) {
            LogUtil.toast("订单尚未完成");
            view.clearAnimation();
            view.startAnimation(animation);
        } else {
            launchComposingInfoActivity(position);
        }
    }


    /**
     * 进入排版订单详情页面
     *
     * @param position 点击的列表项位置
     */
    private void launchComposingInfoActivity(int position) {
        Intent intent = new Intent(this, ComposingInfoActivity.class);
        intent.putExtra("order_id_print", orderList.get(position).getOrder_id_print());
        intent.putExtra("fromWhere",1);
        intent.putExtra("fee",orderList.get(position).getFee());
        String printNumber = orderList.get(position).getPrintNumber();
        // print_number is added only when non-empty, so the receiver gets no extra for null or "".
        if(!TextUtils.isEmpty(printNumber)) {
            intent.putExtra("print_number",printNumber);
        }
        startActivity(intent);
    }
}
