/*
 * Shows locally recorded photo orders as list rows and routes each row's two buttons by order
 * state. getAbsView fills a row from a LocalOrderBean.OrderList: state 1 is treated as paid and
 * every other state as unpaid, which decides both the labels and what the left and right buttons
 * do. Paid orders open an extraction screen, chosen by spec id, or the print composing screen.
 * Unpaid orders open payment or a cancel dialog. A cancel calls the server through Retrofit and,
 * on HTTP 200, drops the order id from the list that SpTool stores and the row from the adapter's
 * list.
 */
package com.cymezo.fld.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymezo.fld.R;
import com.cymezo.fld.activity.ComposingActivity;
import com.cymezo.fld.activity.ExtractPicActivity;
import com.cymezo.fld.activity.ExtractPicActivity1;
import com.cymezo.fld.activity.PaymentActivity;
import com.cymezo.fld.adapter.base.AdapterBase;
import com.cymezo.fld.domain.bean.LocalOrderBean;
import com.cymezo.fld.fragment.DeleteTipDialog;
import com.cymezo.fld.manager.HttpService;
import com.cymezo.fld.manager.RetrofitWrapper;
import com.cymezo.fld.tool.LogUtil;
import com.cymezo.fld.tool.SpTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LocalPicAdapter extends AdapterBase<LocalOrderBean.OrderList> {

    /**
     * Starts every screen this adapter opens and is cast to FragmentActivity for the cancel
     * dialog, so cancelling needs the adapter to be built with a FragmentActivity context.
     */
    private Context mContext;
    /**
     * Built once and reused on every bind to print the cutoff time as year-month-day hour:minute.
     */
    private DateFormat dateFormat;
    /**
     * Gives access to the stored list of local order ids, which a successful cancel edits.
     */
    private SpTool spTool;

    public LocalPicAdapter(Context context, List<LocalOrderBean.OrderList> lists) {
        super(context, lists);
        mContext = context;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        spTool = new SpTool(context);
    }


    @Override
    protected View getAbsView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_local_pic, parent, false);
            holder = new ViewHolder();
            holder.drawView = (ImageView) convertView.findViewById(R.id.item_local_pic_image_view);
            holder.name = (TextView) convertView.findViewById(R.id.item_local_pic_name);
            holder.order_id = (TextView) convertView.findViewById(R.id.item_local_pic_num);
            holder.data = (TextView) convertView.findViewById(R.id.item_local_pic_date);
            holder.left = (TextView) convertView.findViewById(R.id.tv_item_cancel);
            holder.right = (TextView) convertView.findViewById(R.id.tv_item_commit);
            holder.state = (TextView) convertView.findViewById(R.id.tv_composing_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // A recycled row drops its old picture at once, so it does not show the previous
            // order's image while the new one loads.
            holder.drawView.setImageDrawable(null);
        }
        final LocalOrderBean.OrderList itemOrder = lists.get(position);
        // Kept final so the click listeners below use the state this row was bound with.
        final int order_state = itemOrder.getOrder_state();


        // Case 2 and default set identical text, so any state other than 1, for example 0 or 3, is
        // shown as unpaid with cancel and continue-payment buttons.
        switch (order_state) {
            case 1:
                holder.left.setText("保存电子照");
                holder.right.setText("去冲印");
                holder.state.setText("已付款");
                holder.state.setTextColor(Color.parseColor("#222222"));
                break;
            case 2:
                holder.left.setText("取消订单");
                holder.right.setText("继续支付");
                holder.state.setText("待付款");
                holder.state.setTextColor(Color.parseColor("#6E41FE"));
                break;
            default:
                holder.left.setText("取消订单");
                holder.right.setText("继续支付");
                holder.state.setText("待付款");
                holder.state.setTextColor(Color.parseColor("#6E41FE"));
                break;
        }


        //设置点击事件
        holder.left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a paid order the left button opens an extraction screen. For any other state
                // it offers to cancel.
                if (order_state == 1) {

                    // Spec ids -1 and -2 open ExtractPicActivity1, and any other id, for example
                    // 5, opens ExtractPicActivity. Both receive the same values.
                    if (itemOrder.getSpec_id() == -1 || itemOrder.getSpec_id() == -2) {
                        launchExtractActivity1(itemOrder.getOrder_id(), itemOrder.getSpec_id(),
                                itemOrder.getSpec_name(), itemOrder.getOrder_id_print(),
                                itemOrder.getSerial_number(), itemOrder.getComposingUrl(),
                                itemOrder.getBack_number(), itemOrder.getIs_print(), itemOrder.getUrl());
                    } else {
                        launchExtractActivity(itemOrder.getOrder_id(), itemOrder.getSpec_id(),
                                itemOrder.getSpec_name(), itemOrder.getOrder_id_print(),
                                itemOrder.getSerial_number(), itemOrder.getComposingUrl(),
                                itemOrder.getBack_number(), itemOrder.getIs_print(), itemOrder.getUrl());
                    }
                } else {
                    // Passes the bound position. The dialog looks up the order at that index when
                    // it opens.
                    cancelDialog(position);
                }
            }
        });


        holder.right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (order_state == 1) { //1已完成

                    // An is_print of 0 blocks composing with a toast. Any other value opens
                    // ComposingActivity.
                    int isPrint = itemOrder.getIs_print();
                    if (isPrint == 0) {
                        LogUtil.toast("订单不支持冲印");
                    } else {
                        launchComposingActivity(itemOrder.getSpec_name(), itemOrder.getOrder_id_print(),
                                itemOrder.getOrder_id(), itemOrder.getSerial_number(), itemOrder.getComposingUrl(),
                                itemOrder.getBack_number());

                    }

                } else { //其他状态统一为未支付
                    // Every state other than 1 reaches payment here. The fee string is parsed
                    // inside launchPaymentActivity.
                    launchPaymentActivity(itemOrder.getFee(), itemOrder.getOrder_id(),
                            itemOrder.getSerial_number(), itemOrder.getBack_number(),
                            itemOrder.getSpec_id(), itemOrder.getIs_print(), itemOrder.getOrder_id_print(), itemOrder.getUrl());
                }
            }
        });


        // Spec id -2 shows a fixed label in place of the spec name. Id -1 still shows its spec
        // name.
        if (itemOrder.getSpec_id() == -2) {
            holder.name.setText("裁剪");
        } else {
            holder.name.setText(itemOrder.getSpec_name());
        }
        holder.order_id.setText(String.format("证件照编号：%s", itemOrder.getSerial_number()));

        String createTime = itemOrder.getCreate_time();
        // A null or empty create_time hides the date. Visibility is set again in the other branch
        // because a recycled row may have been hidden.
        if (TextUtils.isEmpty(createTime)) {
            holder.data.setVisibility(View.GONE);
        } else {
            holder.data.setVisibility(View.VISIBLE);
            // create_time is read as seconds and scaled to milliseconds, so "60" becomes 60000 ms
            // after the epoch. A non-numeric string throws NumberFormatException here.
            Date date = new Date(Long.parseLong(itemOrder.getCreate_time()) * 1000);
            holder.data.setText(String.format("提取截止日期：%s", dateFormat.format(date)));
        }

        String url = itemOrder.getUrl();
        // For spec ids other than -1 and -2 the stored url is prefixed with a fixed image base.
        // For -1 and -2 it is used unchanged.
        if (itemOrder.getSpec_id() != -1 && itemOrder.getSpec_id() != -2) {
            url = "http://images.example/" + url;
        }
        ImageLoader.getInstance().displayImage(url, holder.drawView);

        return convertView;
    }

    private void cancelDialog(final int position) {
        // The order object is taken now, so the request and the later list removal act on this
        // order even if positions change before the user confirms.
        final LocalOrderBean.OrderList order = lists.get(position);
        DeleteTipDialog deleteTipDialog = DeleteTipDialog.newInstance();
        deleteTipDialog.setClickListener(new DeleteTipDialog.CustomDialogListener() {
            @Override
            public void cancel() {

            }

            @Override
            public void commit() {
                //将选定的订单取消
                final String orderId = order.getOrder_id();

                // The request is queued, so the result arrives in the callbacks below and commit
                // returns at once.
                HttpService httpService = RetrofitWrapper.getInstance().create(HttpService.class);
                Call<ResponseBody> call = httpService.cancelPayment(orderId);
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call,
                                           @NonNull Response<ResponseBody> response) {
                        // Only status 200 counts as cancelled. Any other status, such as 404, is
                        // only logged, and the stored ids and the rows stay as they were.
                        if (response.code() == 200) {
                            //从缓存中移除本地订单中的对应项
                            List<String> localOrders = spTool.getLocalOrders();
                            // Removes by value, so an id that was never stored leaves the list
                            // unchanged before it is saved back.
                            localOrders.remove(orderId);
                            spTool.saveLocalOrders(localOrders);

                            // Removes by object through equals rather than by index, so the
                            // confirmed order's row goes even if the list changed while the
                            // request ran. notifyDataSetChanged then redraws the list.
                            lists.remove(order);
                            notifyDataSetChanged();

                        } else {
                            LogUtil.d("订单删除失败，请稍后再试");
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseBody> call,
                                          @NonNull Throwable t) {
                        // A network or conversion failure is only logged, and the order stays in
                        // the list.
                        LogUtil.d("订单删除失败，请稍后再试");
                    }
                });
            }
        });
        deleteTipDialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), "deleteDialog");
    }

    private void launchPaymentActivity(String fee, String order_id, String serial_number, int backNumber, int spec_id, int isPrint, String orderIdPrint, String url) {
        //跳转到支付页面
        Intent intent = new Intent(mContext, PaymentActivity.class);
        // fee must parse as a float, so "12.5" becomes 12.5f. A non-numeric fee throws
        // NumberFormatException before the screen starts.
        intent.putExtra("fee", Float.parseFloat(fee));
        intent.putExtra("order_id", order_id);
        intent.putExtra("serial_number", serial_number);
        intent.putExtra("back_number", backNumber);
        // spec_id is sent as a String, for example -1 becomes "-1", so it has to be read back as a
        // string extra.
        intent.putExtra("spec_id", String.valueOf(spec_id));
        intent.putExtra("is_print", isPrint);
        // Marks this payment as started from the local order list.
        intent.putExtra("from", "local");
        intent.putExtra("order_id_print", orderIdPrint);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
    }

    private void launchExtractActivity1(String order_id, int spec_id, String specName,
                                        String orderIdPrint, String serialNumber,
                                        String composingUrl, int backNumber, int isPrint, String url) {
        //跳转到证件照提取界面
        Intent intent = new Intent(mContext, ExtractPicActivity1.class);

        intent.putExtra("order_id", order_id);
        intent.putExtra("spec_id", String.valueOf(spec_id));
        // Sends "local" under the key page, naming this list as the origin.
        intent.putExtra("page", "local");
        intent.putExtra("is_print", isPrint);
        intent.putExtra("spec_name", specName);
        intent.putExtra("order_id_print", orderIdPrint);
        intent.putExtra("serial_number", serialNumber);
        intent.putExtra("composingUrl", composingUrl);
        intent.putExtra("back_number", backNumber);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
    }

    /**
     * Uses the same extras and keys as launchExtractActivity1. Only the target activity differs.
     */
    private void launchExtractActivity(String order_id, int spec_id, String specName,
                                       String orderIdPrint, String serialNumber,
                                       String composingUrl, int backNumber, int isPrint, String url) {
        //跳转到证件照提取界面
        Intent intent = new Intent(mContext, ExtractPicActivity.class);

        intent.putExtra("order_id", order_id);
        intent.putExtra("spec_id", String.valueOf(spec_id));
        intent.putExtra("page", "local");
        intent.putExtra("is_print", isPrint);
        intent.putExtra("spec_name", specName);
        intent.putExtra("order_id_print", orderIdPrint);
        intent.putExtra("serial_number", serialNumber);
        intent.putExtra("composingUrl", composingUrl);
        intent.putExtra("back_number", backNumber);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
    }

    //跳转到冲印界面
    private void launchComposingActivity(String specName, String orderIdPrint, String orderId, String serialNumber, String composingUrl, int backNumber) {

        // Sends only the fields composing uses. Spec id, is_print and url are not passed.
        Intent intent = new Intent(mContext, ComposingActivity.class);
        intent.putExtra("spec_name", specName);
        intent.putExtra("order_id_print", orderIdPrint);
        intent.putExtra("order_id", orderId);
        intent.putExtra("serial_number", serialNumber);
        intent.putExtra("composingUrl", composingUrl);
        intent.putExtra("back_number", backNumber);

        mContext.startActivity(intent);
    }


    /**
     * Cached as the row's tag. The image is cleared on reuse, and all text views are rewritten on
     * each bind.
     */
    private class ViewHolder {
        ImageView drawView;
        TextView name, order_id, data, left, right, state;
    }
}
