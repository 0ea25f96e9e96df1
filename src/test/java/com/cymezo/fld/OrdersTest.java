/*
 * Tests print orders and the order lists. paidPhoto uploads a one-inch photo and marks its photo
 * order paid. compose opens ComposingActivity with that upload's order ids, serial number and
 * first print URL. payPrints registers a print order through Specs.printOrder and opens
 * ComposingPaymentActivity with the sheet count and price. A print payment goes through only after
 * PaidOrders.markPaid is called for the print order id, so tests call it between attempts to see
 * both outcomes. The local order lists are seeded through SpTool, and server state is changed or
 * read directly through synchronous HttpService calls.
 */
package com.cymezo.fld;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cymezo.fld.activity.ComposingActivity;
import com.cymezo.fld.activity.ComposingInfoActivity;
import com.cymezo.fld.activity.ComposingPaymentActivity;
import com.cymezo.fld.activity.ExtractPicActivity;
import com.cymezo.fld.activity.LocalPicActivity;
import com.cymezo.fld.activity.LocalPicComposingActivity;
import com.cymezo.fld.activity.MainActivity;
import com.cymezo.fld.activity.PaymentActivity;
import com.cymezo.fld.domain.bean.UploadResultBean;
import com.cymezo.fld.tool.SpTool;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Locale;

import standin.PaidOrders;
import standin.StubServer;
import support.AppTest;
import support.Photos;
import support.Screens;
import support.Specs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@org.robolectric.annotation.Config(qualifiers = "zh-rCN-w360dp-h1200dp")
public class OrdersTest extends AppTest {

    @Override
    protected Locale locale() {
        return Locale.CHINA;
    }


    /**
     * Every print test builds on this result: it supplies the photo order id, the print order id,
     * the serial number and the print URLs.
     */
    private static UploadResultBean.Result paidPhoto() {
        UploadResultBean.Result photo = Specs.upload(Specs.spec("一寸"), Photos.person("me.jpg", 900, 1200));
        PaidOrders.markPaid(photo.getOrder_id());
        return photo;
    }

    /**
     * back_number 0 goes with the first print URL, getUrl_print().get(0). The screen is settled so
     * the composing image has loaded before the asserts.
     */
    private static ComposingActivity compose(UploadResultBean.Result photo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComposingActivity.class)
                .putExtra("spec_name", "一寸").putExtra("order_id_print", photo.getOrder_id_print())
                .putExtra("order_id", photo.getOrder_id()).putExtra("serial_number", photo.getSerial_number())
                .putExtra("composingUrl", photo.getUrl_print().get(0)).putExtra("back_number", 0);
        ComposingActivity compose = Robolectric.buildActivity(ComposingActivity.class, intent).setup().get();
        Screens.settle(2500);
        return compose;
    }


    @Test
    public void printOrderTakesAnAddressAndSheetsAndGoesToPayment() {
        ComposingActivity compose = compose(paidPhoto());
        assertTrue(textsOf(compose).contains("一寸"));
        assertNotNull(((android.widget.ImageView) compose.findViewById(R.id.composing_image)).getDrawable());
        ((EditText) compose.findViewById(R.id.composing_contact_name)).setText("王小明");
        ((EditText) compose.findViewById(R.id.composing_contact_photo)).setText("13912345678");
        // The address field opens a linkage popup.
        compose.findViewById(R.id.composing_address_edit_text).performClick();
        PopupWindow picker = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(picker.isShowing());
        // Takes the first item of the province, city and area lists in turn, settling before each
        // click so that each list has been filled from the choice before it.
        for (int id : new int[]{R.id.linkage_province, R.id.linkage_city, R.id.linkage_area}) {
            ListView list = picker.getContentView().findViewById(id);
            Screens.settle(100);
            list.performItemClick(null, 0, 0);
        }
        // The area choice closes the popup and writes the three first entries, 北京市北京市东城区, into the
        // field.
        assertFalse(picker.isShowing());
        assertEquals("北京市北京市东城区", ((TextView) compose.findViewById(R.id.composing_address_edit_text)).getText().toString());
        click(compose, "提交订单");
        // With a contact and an area but no detail address, the order is refused.
        assertEquals("请输入详细联系方式", toast());
        ((EditText) compose.findViewById(R.id.composing_address_detail)).setText("中关村大街1号");

        // Two adds from the starting 1 give 3 sheets, and the total shown is 31.
        compose.findViewById(R.id.ib_add).performClick();
        compose.findViewById(R.id.ib_add).performClick();
        assertEquals("3", ((TextView) compose.findViewById(R.id.iv_page_number)).getText().toString());
        assertEquals("31", ((TextView) compose.findViewById(R.id.payment_root_word_bottom)).getText().toString());
        click(compose, "提交订单");
        Screens.settle(1000);
        // The payment screen gets the sheet count, 3, and print type 1.
        Intent pay = started(compose);
        assertEquals(ComposingPaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(3, pay.getIntExtra("print_number", 0));
        assertEquals(1, pay.getIntExtra("print_type", 0));
    }

    @Test
    public void sheetsStayBetweenOneAndAHundredAndEmptyFieldsAreRefused() {
        ComposingActivity compose = compose(paidPhoto());
        // Minus at 1 keeps the count at 1 and turns the button off. Then 99 adds reach 100, the
        // upper bound, and turn add off.
        compose.findViewById(R.id.ib_minus).performClick();
        assertEquals("1", ((TextView) compose.findViewById(R.id.iv_page_number)).getText().toString());
        assertFalse(compose.findViewById(R.id.ib_minus).isClickable());
        for (int i = 0; i < 99; i++) {
            compose.findViewById(R.id.ib_add).performClick();
        }
        assertEquals("100", ((TextView) compose.findViewById(R.id.iv_page_number)).getText().toString());
        assertFalse(compose.findViewById(R.id.ib_add).isClickable());
        click(compose, "提交订单");
        // With name, phone and address all empty, the contact toast is the one shown.
        assertEquals("请输入联系方式", toast());
    }

    /**
     * Price sent as an extra: for 2 sheets, Math.round(2 * 15 * 0.7f) = 21, and for 1 sheet the
     * factor is 1, giving 15. The suffix ".00" is passed separately.
     */
    private static ComposingPaymentActivity payPrints(UploadResultBean.Result photo, int sheets, String from) {
        Specs.printOrder(photo, sheets);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComposingPaymentActivity.class)
                .putExtra("order_id_print", photo.getOrder_id_print()).putExtra("order_id", photo.getOrder_id())
                .putExtra("back_number", 0).putExtra("serial_number", photo.getSerial_number())
                .putExtra("print_number", sheets).putExtra("print_type", 1)
                .putExtra("composing_price", String.valueOf(Math.round(sheets * 15 * (sheets > 1 ? 0.7f : 1f))))
                .putExtra("composing_price_suffix", ".00");
        // from and page are set only when the caller gives a source, so the default run has no
        // source extras.
        if (from != null) {
            intent.putExtra("from", from).putExtra("page", from);
        }
        ComposingPaymentActivity pay = Robolectric.buildActivity(ComposingPaymentActivity.class, intent).setup().get();
        Screens.settle(500);
        return pay;
    }

    @Test
    public void printPaymentDoesNotGoThroughUntilPaidThenShowsTheRedPacket() {
        UploadResultBean.Result photo = paidPhoto();
        ComposingPaymentActivity pay = payPrints(photo, 2, null);
        // The print order is not yet paid, so the default payment fails with a toast.
        click(pay, "立即支付");
        Screens.settle(1500);
        assertEquals("支付失败", toast());
        click(pay, "微信支付");
        click(pay, "立即支付");
        Screens.settle(1000);
        // Even result code 0 from weChatAnswers does not pass while the server shows the order
        // unpaid.
        weChatAnswers(0);
        assertEquals("未获取有效信息", toast());
        pay.onBackPressed();
        assertTrue(pay.isFinishing());
        // Back finishes the screen without starting another one.
        assertNull(Shadows.shadowOf(pay).getNextStartedActivity());

        // A fresh screen after markPaid. popupState(1) asks the server to send the red-packet
        // overlay with the success answer.
        pay = payPrints(photo, 2, null);
        PaidOrders.markPaid(photo.getOrder_id_print());
        StubServer.popupState(1);
        click(pay, "微信支付");
        click(pay, "立即支付");
        Screens.settle(1000);
        weChatAnswers(0);
        assertEquals(View.VISIBLE, pay.findViewById(R.id.payment_on_success_layout).getVisibility());
        // A successful payment records the print order id in SpTool's local print orders.
        assertTrue(new SpTool(pay).getLocalPrintOrders().contains(photo.getOrder_id_print()));
        View overlay = pay.findViewById(R.id.hongbaoceng);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Share is refused until the read box is checked. Then the overlay hides and the share
        // popup opens, and a share choice closes it.
        overlay.findViewById(R.id.fx).performClick();
        assertEquals("请先阅读活动详情再分享~", toast());
        ((CheckBox) overlay.findViewById(R.id.xuanze_yuedu)).setChecked(true);
        overlay.findViewById(R.id.fx).performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        PopupWindow share = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        share.getContentView().findViewById(R.id.rl_pengyouquan).performClick();
        assertFalse(share.isShowing());

        click(pay, "查看订单详情");
        assertEquals(ComposingInfoActivity.class.getName(), started(pay).getComponent().getClassName());
    }

    @Test
    public void orderDetailShowsTheDeliveryAndContact() {
        UploadResultBean.Result photo = paidPhoto();
        Specs.printOrder(photo, 3);
        PaidOrders.markPaid(photo.getOrder_id_print());
        PaidOrders.markSent(photo.getOrder_id_print());
        // The stored phone number is the one the dial intent must use.
        new SpTool(RuntimeEnvironment.getApplication()).putPhoneNumber("400-820-1234");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComposingInfoActivity.class)
                .putExtra("order_id_print", photo.getOrder_id_print()).putExtra("fee", "31.50");
        ComposingInfoActivity info = Robolectric.buildActivity(ComposingInfoActivity.class, intent).setup().get();
        Screens.settle(1500);
        String texts = textsOf(info);
        // The contact, sheet count, sent state and courier come from the print order that was
        // registered and marked sent. The fee extra 31.50 must show its whole part 31 and its .50
        // part.
        assertTrue(texts, texts.contains("王小明") && texts.contains("3版") && texts.contains("已发货") && texts.contains("顺丰速运")
                && texts.contains("31") && texts.contains(".50"));
        // Tapping the delivery number copies it to the system clipboard, and the copied text must
        // begin with SF.
        info.findViewById(R.id.tv_delivery_number).performClick();
        ClipboardManager clipboard = (ClipboardManager) info.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("SF"));

        ((android.view.ViewGroup) info.findViewById(R.id.ll_bottom_contact)).getChildAt(0).performClick();
        android.app.AlertDialog dial = (android.app.AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dial.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle(100);
        Intent call = started(info);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:400-820-1234", call.getData().toString());

        // Back from a detail opened without fromWhere leads to MainActivity.
        info.onBackPressed();
        assertEquals(MainActivity.class.getName(), started(info).getComponent().getClassName());
    }

    @Test
    public void myPhotoOrdersDropCancelledOnesAndCancelOrPay() {
        // Four photo orders: one paid, two unpaid that the list will cancel, and one that the
        // server cancels.
        UploadResultBean.Result paid = paidPhoto();
        UploadResultBean.Result unpaid = Specs.upload(Specs.spec("身份证"), Photos.person("me.jpg", 900, 1200));
        UploadResultBean.Result unpaid2 = Specs.upload(Specs.spec("身份证"), Photos.person("me.jpg", 900, 1200));
        UploadResultBean.Result cancelled = Specs.upload(Specs.spec("身份证"), Photos.person("me.jpg", 900, 1200));
        SpTool spTool = new SpTool(RuntimeEnvironment.getApplication());
        for (UploadResultBean.Result r : Arrays.asList(paid, unpaid, unpaid2, cancelled)) {
            spTool.addLocalOrder(r.getOrder_id());
        }
        LocalPicActivity.class.getName();
        android.app.Activity mine = Robolectric.buildActivity(LocalPicActivity.class).setup().get();
        Screens.settle(500);
        // Opening the list must not start any other screen.
        Intent none = Shadows.shadowOf(mine).peekNextStartedActivity();
        assertTrue(none == null);
        ListView list = mine.findViewById(R.id.order_list_view);
        assertEquals(4, list.getAdapter().getCount());

        // Once the server has cancelled an order, a fresh list drops it and also removes its id
        // from SpTool's local orders.
        cancelByServer(cancelled.getOrder_id());
        LocalPicActivity again = Robolectric.buildActivity(LocalPicActivity.class).setup().get();
        Screens.settle(1000);
        list = again.findViewById(R.id.order_list_view);
        assertEquals(3, list.getAdapter().getCount());
        assertFalse(new SpTool(again).getLocalOrders().contains(cancelled.getOrder_id()));

        // The first row opens ExtractPicActivity. Its print button opens composing, and the
        // continue-payment button opens PaymentActivity with from set to "local".
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(ExtractPicActivity.class.getName(), started(again).getComponent().getClassName());
        click(again, "去冲印");
        assertEquals(ComposingActivity.class.getName(), started(again).getComponent().getClassName());
        click(again, "继续支付");
        Intent continuePay = started(again);
        assertEquals(PaymentActivity.class.getName(), continuePay.getComponent().getClassName());
        assertEquals("local", continuePay.getStringExtra("from"));
        // Each row's cancel opens a dialog tagged deleteDialog. Each one is looked up right after
        // its own click, because the tag lookup would later find only one of them.
        DialogFragment[] sure = new DialogFragment[2];
        for (int row = 1; row <= 2; row++) {
            withText(list.getChildAt(row), "取消订单").performClick();
            Screens.settle(100);
            sure[row - 1] = (DialogFragment) again.getSupportFragmentManager().findFragmentByTag("deleteDialog");
        }
        sure[0].getView().findViewById(R.id.custom_dialog_commit).performClick();
        sure[1].getView().findViewById(R.id.custom_dialog_commit).performClick();
        Screens.settle(1000);
        // Confirming both cancels leaves one row, and both unpaid ids leave SpTool.
        assertEquals(1, list.getAdapter().getCount());
        assertFalse(new SpTool(again).getLocalOrders().contains(unpaid.getOrder_id()));
        assertFalse(new SpTool(again).getLocalOrders().contains(unpaid2.getOrder_id()));
        click(again, "联系客服");
        // The customer-service button passes xxki 2.
        assertEquals(2, started(again).getIntExtra("xxki", 0));
    }

    /**
     * Runs the server cancel synchronously. An IOException is turned into AssertionError so the
     * test fails at once.
     */
    private static void cancelByServer(String orderId) {
        try {
            com.cymezo.fld.manager.RetrofitWrapper.getInstance().create(com.cymezo.fld.manager.HttpService.class)
                    .cancelPayment(orderId).execute();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void myPrintOrdersOpenDeleteAndContinuePaymentAsNormal() {
        UploadResultBean.Result paid = paidPhoto();
        Specs.printOrder(paid, 2);
        PaidOrders.markPaid(paid.getOrder_id_print());
        UploadResultBean.Result unpaid = paidPhoto();
        SpTool spTool = new SpTool(RuntimeEnvironment.getApplication());
        spTool.addLocalOrderPrint(paid.getOrder_id_print());
        spTool.addLocalOrderPrint(unpaid.getOrder_id_print());
        // The unpaid print order is registered after its id is added to the list, but before the
        // list screen opens, which is what the list needs.
        Specs.printOrder(unpaid, 3);
        LocalPicComposingActivity mine = Robolectric.buildActivity(LocalPicComposingActivity.class).setup().get();
        Screens.settle(1000);
        ListView list = mine.findViewById(R.id.order_list_view);
        assertEquals(2, list.getAdapter().getCount());

        // Delete with nothing selected gives a toast.
        click(mine, "删除所选");
        assertEquals("未选择有效内容", toast());

        // Finds the unpaid row from the text order. If the unpaid label appears before the
        // sent-pending label, the unpaid row is 0, else 1. The click then takes the other row, 1 -
        // unpaidRow, the paid one.
        int unpaidRow = textsOf(mine).indexOf("待付款") < textsOf(mine).indexOf("待发货") ? 0 : 1;
        list.performItemClick(list.getChildAt(1 - unpaidRow), 1 - unpaidRow, 0);
        Intent detail = started(mine);
        assertEquals(ComposingInfoActivity.class.getName(), detail.getComponent().getClassName());
        // A detail opened from this list carries fromWhere 1.
        assertEquals(1, detail.getIntExtra("fromWhere", 0));

        // The pay button opens payment with from "local". The payment fails because the order is
        // unpaid, and the server still reports print type 1 for it.
        click(mine, "去支付");
        ComposingPaymentActivity pay = Screens.next(mine);
        assertEquals("local", pay.getIntent().getStringExtra("from"));
        click(pay, "立即支付");
        Screens.settle(1500);
        assertEquals("支付失败", toast());
        assertEquals(1, detailOf(unpaid.getOrder_id_print()).getPrint_type());

        // Select all checks the rows. Deleting then asks for confirmation through customDialog,
        // and confirming empties the list.
        click(mine, "全选");
        Screens.settle(100);
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.item_local_pic_check_box)).isChecked());
        click(mine, "删除所选");
        Screens.settle(100);
        DialogFragment sure = (DialogFragment) mine.getSupportFragmentManager().findFragmentByTag("customDialog");
        sure.getView().findViewById(R.id.custom_dialog_commit).performClick();
        Screens.settle(1000);
        assertEquals(0, list.getAdapter().getCount());
    }

    /**
     * Reads the server's current detail for a print order synchronously. An IOException fails the
     * test.
     */
    private static com.cymezo.fld.domain.OrderDetail detailOf(String printId) {
        try {
            return com.cymezo.fld.manager.RetrofitWrapper.getInstance().create(com.cymezo.fld.manager.HttpService.class)
                    .composingOrderDetail(printId).execute().body();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
