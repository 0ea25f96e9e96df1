/*
 * Binds each local composing order to a list row with a thumbnail, order number, status text, an
 * optional pick-up deadline, two action buttons and a checkbox. The status code picks the button
 * labels. The left button either opens the cancel dialog or the details screen. On a successful
 * server cancel, the dialog removes the order from the saved print-order ids and from the adapter
 * list. The right button opens the payment screen. OnCheckedListener stores each checkbox state on
 * its order, and getSelectedList reads those states back as order_id_print values.
 */
package com.cymezo.fld.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymezo.fld.R;
import com.cymezo.fld.activity.ComposingInfoActivity;
import com.cymezo.fld.activity.ComposingPaymentActivity;
import com.cymezo.fld.adapter.base.AdapterBase;
import com.cymezo.fld.domain.bean.LocalOrderComposingBean;
import com.cymezo.fld.fragment.DeleteTipDialog;
import com.cymezo.fld.manager.HttpService;
import com.cymezo.fld.manager.RetrofitWrapper;
import com.cymezo.fld.tool.LogUtil;
import com.cymezo.fld.tool.SpTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 代表本地相片界面选项的ListView的数据适配器类
 */
public class LocalPicAdapterComposing extends AdapterBase<LocalOrderComposingBean.OrderList> {

    /**
     * Reads and writes the saved list of local print-order ids; touched only after a cancel
     * request returns HTTP 200.
     */
    private SpTool spTool;
    /**
     * Kept to build intents and, in cancelDialog, cast to FragmentActivity so the dialog can be
     * shown.
     */
    private Context mContext;
    /**
     * Formats create_time as year-month-day hour:minute for the deadline label; one instance
     * serves every row.
     */
    private DateFormat dateFormat;

    public LocalPicAdapterComposing(Context context, List<LocalOrderComposingBean.OrderList> lists) {
        super(context, lists);
        mContext = context;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        spTool = new SpTool(context);
    }

    @Override
    protected View getAbsView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_local_pic_composing, parent, false);
            holder = new ViewHolder();

            holder.checkBox     = (CheckBox) convertView.findViewById(R.id.item_local_pic_check_box);
            holder.drawView     = (ImageView) convertView.findViewById(R.id.item_local_pic_image_view);
            holder.name         = (TextView) convertView.findViewById(R.id.item_local_pic_name);
            holder.order_id     = (TextView) convertView.findViewById(R.id.item_local_pic_num);
            holder.data         = (TextView) convertView.findViewById(R.id.item_local_pic_date);
            holder.left         = (TextView) convertView.findViewById(R.id.tv_item_cancel);
            holder.right        = (TextView) convertView.findViewById(R.id.tv_item_commit);
            holder.state        = (TextView) convertView.findViewById(R.id.tv_composing_state);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // Clears the recycled row's old picture so it shows nothing until ImageLoader delivers
            // the new one.
            holder.drawView.setImageDrawable(null);
        }

        final LocalOrderComposingBean.OrderList itemOrder = lists.get(position);

        final int order_state = itemOrder.getOrder_state();

        // State 2 and any unlisted state show the cancel label, the visible pay button and the
        // awaiting-payment status; states 3 and 4 show the details label, hide the pay button and
        // differ only in their status text.
        switch (order_state) {
            case 2:
                holder.right.setVisibility(View.VISIBLE);
                holder.left.setText("取消订单");
                holder.state.setText("待付款");
                break;
            case 3:
                holder.left.setText("查看详情");
                holder.right.setVisibility(View.GONE);
                holder.state.setText("已发货");
                break;
            case 4:
                holder.left.setText("查看详情");
                holder.right.setVisibility(View.GONE);
                holder.state.setText("待发货");
                break;
            default:
                holder.right.setVisibility(View.VISIBLE);
                holder.left.setText("取消订单");
                holder.state.setText("待付款");
                break;
        }

        holder.left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only state 2 cancels; every other state opens the details screen, including the
                // default branch that also shows the cancel label.
                if (order_state == 2) {
                    cancelDialog(position);
                } else {
                    launchComposingInfoActivity(itemOrder.getOrder_id_print(), itemOrder.getPrintNumber(), itemOrder.getFee());
                }
            }
        });

        holder.right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // launchPayActivity parses the fee and the print count, so both must be numeric
                // strings here.
                launchPayActivity(itemOrder.getOrder_id_print(), itemOrder.getOrder_id(),
                        itemOrder.getBack_number(), itemOrder.getSerial_number(), itemOrder.getFee(), itemOrder.getPrintNumber());
            }
        });

        // a recycled view still carries the listener of its previous position
        holder.checkBox.setOnCheckedChangeListener(null);
        // Runs while no listener is attached, so restoring the saved check state writes into no
        // order.
        holder.checkBox.setChecked(itemOrder.isChecked());

        // Binds the listener to this position, so each toggle stores its state on
        // lists.get(position).
        holder.checkBox.setOnCheckedChangeListener(new OnCheckedListener(position));

        holder.name.setText(itemOrder.getSpec_name());

        // Print orders (is_print 1) get the print-order number label and never show the deadline;
        // all others get the ID-photo number label.
        if (itemOrder.getIs_print() == 1) {
            holder.order_id.setText(String.format("冲印订单号：%s",itemOrder.getSerial_number()));
            holder.data.setVisibility(View.GONE);
        } else {
            holder.order_id.setText(String.format("证件照编号：%s",itemOrder.getSerial_number()));
        }

        String create_time = itemOrder.getCreate_time();
        // create_time holds seconds, hence the ×1000 for Date's milliseconds: "60" becomes 60000
        // ms. A non-empty, non-numeric value makes parseLong throw.
        if (TextUtils.isEmpty(create_time) || itemOrder.getIs_print() == 1) {
            holder.data.setVisibility(View.GONE);
        } else {
            holder.data.setVisibility(View.VISIBLE);
            Date date = new Date(Long.parseLong(itemOrder.getCreate_time()) * 1000);
            holder.data.setText(String.format("提取截止日期：%s", dateFormat.format(date)));
        }

        // The order's image path is appended to a fixed base address and loaded asynchronously
        // into the cleared ImageView.
        ImageLoader.getInstance().displayImage("http://files.example/" + itemOrder.getComposingUrl(), holder.drawView);

        return convertView;
    }

    private class ViewHolder {
        CheckBox    checkBox;
        ImageView   drawView;
        TextView    name;
        TextView    order_id;
        TextView    data;
        TextView    left;
        TextView    right;
        TextView    state;
    }

    /**
     * Asks for confirmation, then cancels order_id_print on the server. Only an HTTP 200 removes
     * the id from the saved print orders and removes the row of the order that the dialog was
     * built for. A failure is only logged and leaves the list unchanged. mContext must be a
     * FragmentActivity because of the cast below.
     */
    private void cancelDialog(final int position) {
        // Captures the order object rather than its index, so the later remove(Object) takes out
        // this order even if rows shift while the request is pending.
        final LocalOrderComposingBean.OrderList order = lists.get(position);
        DeleteTipDialog deleteTipDialog = DeleteTipDialog.newInstance();
        deleteTipDialog.setClickListener(new DeleteTipDialog.CustomDialogListener() {
            @Override
            public void cancel() {

            }

            @Override
            public void commit() {

                final String orderId = order.getOrder_id_print();
                HttpService httpService = RetrofitWrapper.getInstance().create(HttpService.class);
                Call<ResponseBody> call = httpService.cancelPayment(orderId);
                // Retrofit on Android delivers these callbacks on the main thread, which lets
                // onResponse change the list and notify the adapter directly.
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                        if (response.code() == 200) {
                            List<String> localOrders = spTool.getLocalPrintOrders();
                            // remove(Object) drops only the first matching id; the list is saved
                            // back whether or not it held the id.
                            if (localOrders.contains(orderId)) {
                                localOrders.remove(orderId);
                            }
                            spTool.saveLocalPrintOrders(localOrders);
                            lists.remove(order);
                            notifyDataSetChanged();
                        } else {
                            LogUtil.d("订单删除失败，请稍后再试");
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                        LogUtil.d("订单删除失败，请稍后再试");
                    }
                });
            }
        });
        deleteTipDialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), "deleteDialog");
    }

    /**
     * Passes order data to the payment screen and splits the fee into whole units and a two-digit
     * suffix; print_number must parse as an int or parseInt throws.
     */
    private void launchPayActivity(String order_id_print, String order_id, int back_number, String serial_number, String price, String print_number) {
        Intent intent = new Intent(mContext, ComposingPaymentActivity.class);
        intent.putExtra("order_id_print", order_id_print);
        intent.putExtra("order_id", order_id);
        intent.putExtra("back_number", back_number);
        intent.putExtra("serial_number", serial_number);
        intent.putExtra("print_number",Integer.parseInt(print_number));
        float aFloat = Float.parseFloat(price);
        // rounded to whole cents so that float error does not drop a cent
        int cents = Math.round(aFloat * 100);
        // Example: fee "12.5" gives cents 1250, suffix ".50" and composing_price "12"; fee "0.07"
        // gives 7 cents, ".07" and "0".
        String priceSuffix = String.format(Locale.getDefault(),".%02d",cents % 100);
        intent.putExtra("composing_price", String.valueOf(cents / 100));
        intent.putExtra("composing_price_suffix",priceSuffix);
        intent.putExtra("from", "local");
        intent.putExtra("page", "local");
        mContext.startActivity(intent);

    }

    /**
     * Unlike launchPayActivity, this passes print_number as the raw string and sets fromWhere to
     * 1.
     */
    private void launchComposingInfoActivity(String order_id_print, String printNumber, String fee) {
        Intent intent = new Intent(mContext, ComposingInfoActivity.class);
        intent.putExtra("order_id_print", order_id_print);
        intent.putExtra("fromWhere", 1);
        intent.putExtra("fee", fee);
        intent.putExtra("print_number", printNumber);
        mContext.startActivity(intent);
    }

    /**
     * Holds the list index given at bind time; because getAbsView attaches a new instance on each
     * bind, a recycled checkbox writes to the row it currently shows.
     */
    private class OnCheckedListener implements CheckBox.OnCheckedChangeListener {

        private int index;

        OnCheckedListener(int index) {
            this.index = index;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            lists.get(index).setChecked(isChecked);
        }
    }

    /**
     * Collects order_id_print of checked orders in list order, or returns an empty list when none
     * is checked.
     */
    public List<String> getSelectedList() {
        List<String> l = new ArrayList<>();
        for (LocalOrderComposingBean.OrderList d: lists) {
            if (d.isChecked()) {
                l.add(d.getOrder_id_print());
            }
        }
        return l;
    }

}
