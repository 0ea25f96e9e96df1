/*
 * Drives PaymentActivity through Robolectric, each test opening it with an intent that payFor
 * builds from a spec's upload result. Taps and toasts go through AppTest's text-based helpers, and
 * Screens.settle gives the server calls time to finish before each assertion. The stub server
 * keeps orders unpaid unless a test calls PaidOrders.markPaid, so paidByWeChat marks the order
 * between tapping pay and WeChat's answer. Without that mark, payment or confirmation fails. Paid
 * flows continue onto ExtractPicActivity, where saving, mailing and contacting support are
 * checked.
 */
package com.cymezo.fld;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cymezo.fld.activity.ExtractPicActivity;
import com.cymezo.fld.activity.MainActivity;
import com.cymezo.fld.activity.PaymentActivity;
import com.cymezo.fld.config.Config;
import com.cymezo.fld.domain.Spec;
import com.cymezo.fld.domain.bean.UploadResultBean;
import com.cymezo.fld.tool.SpTool;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.Locale;

import standin.PaidOrders;
import standin.StubServer;
import support.AppTest;
import support.Photos;
import support.Screens;
import support.Specs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@org.robolectric.annotation.Config(qualifiers = "zh-rCN-w360dp-h1200dp")
public class PaymentTest extends AppTest {

    /**
     * AppTest makes this the default before each test; ShellTest shows that any other language
     * sends MainActivity to the overseas screens instead.
     */
    @Override
    protected Locale locale() {
        return Locale.CHINA;
    }


    /** The payment screen as the preview's save button opens it for a new photo of the spec. */
    private static Intent payFor(String keyword) {
        // Uploads a 900 by 1200 photo for the spec found by keyword and copies the result into the
        // extras the screen reads. back_number is fixed at 0, and composingUrl falls back to an
        // empty string when there is no print url, so get(0) is never called on an empty list.
        Spec spec = Specs.spec(keyword);
        UploadResultBean.Result result = Specs.upload(spec, Photos.person("me.jpg", 900, 1200));
        return new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class)
                .putExtra("fee", result.getFee()).putExtra("order_id", result.getOrder_id())
                .putExtra("serial_number", result.getSerial_number()).putExtra("back_number", 0)
                .putExtra("spec_id", spec.getSpec_id()).putExtra("url", result.getUrl().get(0))
                .putExtra("is_print", result.getIs_print()).putExtra("spec_name", spec.getName())
                .putExtra("order_id_print", result.getOrder_id_print())
                .putExtra("composingUrl", result.getUrl_print().isEmpty() ? "" : result.getUrl_print().get(0));
    }

    private static PaymentActivity open(Intent intent) {
        // setup() runs create, start and resume; the settle afterwards lets the calls made on
        // opening finish before a test reads the screen.
        PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        Screens.settle(1000);
        return pay;
    }

    /** Opens the payment and pays by WeChat, the order paid by the time WeChat answers. */
    private static PaymentActivity paidByWeChat(Intent intent) {
        PaymentActivity pay = open(intent);
        click(pay, "微信支付");
        click(pay, "立即支付");
        Screens.settle(1000);
        // The order must be marked paid before WeChat answers, because the answer makes the screen
        // confirm with the server, and an unpaid order fails that confirmation.
        PaidOrders.markPaid(intent.getStringExtra("order_id"));
        weChatAnswers(0);
        return pay;
    }


    @Test
    public void paymentShowsTheOrderAndAlipayDoesNotPay() {
        Intent intent = payFor("一寸");
        PaymentActivity pay = open(intent);
        // The fee is shown split into separate texts, so for this spec they hold "5" and ".00"
        // next to the serial number.
        assertTrue(textsOf(pay), textsOf(pay).contains(intent.getStringExtra("serial_number")) && textsOf(pay).contains("5") && textsOf(pay).contains(".00"));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.layout_pay_comment).getVisibility());
        assertEquals(View.GONE, pay.findViewById(R.id.layout_pay_share).getVisibility());
        // No activity answers the market intent here, so the comment discount only toasts.
        click(pay, "去应用市场评论立减1元");
        assertEquals("未找到应用市场", toast());

        // WeChat was not chosen, so this pays the other way, which fails; the order id is still
        // saved in the local order list.
        click(pay, "立即支付");
        Screens.settle(1500);
        assertEquals("支付失败", toast());
        assertTrue(new SpTool(pay).getLocalOrders().contains(intent.getStringExtra("order_id")));

        // A fee of 4.2 gives the fraction padded to two digits, ".20".
        PaymentActivity cents = open(payFor("身份证").putExtra("fee", 4.2f));
        assertEquals(".20", ((android.widget.TextView) cents.findViewById(R.id.payment_suffix)).getText().toString());
    }

    @Test
    public void commentRowFollowsTheServerSwitch() {
        // The server turns the switch off while the stored flag starts at 1; opening overwrites
        // the flag with 0 and hides the comment row.
        StubServer.momentsControl(0);
        new SpTool(RuntimeEnvironment.getApplication()).putInteger(1);
        PaymentActivity pay = open(payFor("身份证"));
        assertEquals(View.GONE, pay.findViewById(R.id.layout_pay_comment).getVisibility());
        assertEquals(0, new SpTool(pay).getSwitchFlag());
    }

    @Test
    public void promotionCodesAreAllInvalid() {
        PaymentActivity pay = open(payFor("身份证"));
        ((EditText) pay.findViewById(R.id.payment_discount_edit_view)).setText("spring2026");
        // Any entered code makes paying fail to fetch the discount, and the field is then cleared.
        click(pay, "立即支付");
        Screens.settle(1000);
        assertEquals("获取优惠码信息失败", toast());
        assertEquals("", ((EditText) pay.findViewById(R.id.payment_discount_edit_view)).getText().toString());
    }

    @Test
    public void commentingInAMarketTakesOneYuanOffAndAFreeOrderStillNeedsTheServer() {
        // Registers an app for this package's market details intent, so the comment button opens
        // it instead of toasting.
        android.content.pm.ResolveInfo market = new android.content.pm.ResolveInfo();
        market.activityInfo = new android.content.pm.ActivityInfo();
        market.activityInfo.packageName = "com.example.market";
        market.activityInfo.name = "com.example.market.Details";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("market://details?id=com.cymezo.fld")), market);
        // The controller is kept so the test can drive the lifecycle; a fee of 1 leaves 0 once one
        // yuan is taken off, shown as "0.".
        org.robolectric.android.controller.ActivityController<PaymentActivity> controller =
                Robolectric.buildActivity(PaymentActivity.class, payFor("身份证").putExtra("fee", 1f)).setup();
        PaymentActivity pay = controller.get();
        Screens.settle(1000);
        click(pay, "去应用市场评论立减1元");
        // Leaving for the market and coming back: the discount is granted on return, so the toast
        // and hidden row are checked only after resume.
        controller.pause().stop().restart().start().resume();
        assertEquals("评论成功，立减1元", toast());
        assertEquals(View.GONE, pay.findViewById(R.id.layout_pay_comment).getVisibility());
        assertEquals("0.", ((android.widget.TextView) pay.findViewById(R.id.payment_should_pay_root_word)).getText().toString());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.payment_should_pay_layout).getVisibility());

        // The zero amount must survive recreate(); paying zero still asks the server, which
        // refuses because the order is unpaid.
        pay = controller.recreate().get();
        assertEquals("0.", ((android.widget.TextView) pay.findViewById(R.id.payment_should_pay_root_word)).getText().toString());
        click(pay, "立即支付");
        Screens.settle(1000);
        assertEquals("该订单需要支付", toast());
    }

    @Test
    public void weChatResultReachesThePaymentScreenWhichConfirmsWithTheServer() {
        PaymentActivity pay = open(payFor("身份证"));
        click(pay, "微信支付");
        click(pay, "立即支付");
        Screens.settle(1000);
        // WeChat reports success but nothing marked the order paid, so confirmation fails and the
        // screen stays open.
        weChatAnswers(0);
        assertEquals("支付确认失败，请联系客服", toast());
        assertTrue(!pay.isFinishing());
    }

    @Test
    public void paidPhotoIsDownloadedAndArrivesOnTheExtractScreen() {
        Intent intent = payFor("一寸");
        PaymentActivity pay = paidByWeChat(intent);

        assertTrue(pay.isFinishing());
        ExtractPicActivity extract = Screens.next(pay);
        // Both the photo and the composed print are saved under the base folder by their url file
        // names; for this spec the print url is not empty.
        String name = new File(intent.getStringExtra("url")).getName();
        assertTrue(new File(Config.BASE_FOLDER_NAME, name).exists());
        assertTrue(new File(Config.BASE_FOLDER_NAME, new File(intent.getStringExtra("composingUrl")).getName()).exists());
        Screens.settle(1500);
        assertTrue(((com.facebook.drawee.view.SimpleDraweeView) extract.findViewById(R.id.extract_image)).getDrawable() != null);

        click(extract, "保存到相册");
        Screens.settle(1500);
        assertEquals("已添加到相册", toast());
        List<Intent> broadcasts = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Saving ends with a media scanner broadcast, the last one the application sent.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, broadcasts.get(broadcasts.size() - 1).getAction());

        click(extract, "发送到邮箱");
        // The address goes into the first child of the dialog's custom view before the positive
        // button sends it.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) ask.findViewById(android.R.id.custom)).getChildAt(0)).setText("me@example.com");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle(2000);
        assertEquals("已发送到 me@example.com", toast());
        // The mail the stub server recorded carries two attachments.
        assertEquals(2, StubServer.mails().get(0).getJSONArray("attachments").size());

        click(extract, "联系客服");
        Intent contact = started(extract);
        assertEquals(MainActivity.class.getName(), contact.getComponent().getClassName());
        // Contact opens MainActivity on tab 2 through the xxki extra, the tab that ShellTest shows
        // holds the service phone.
        assertEquals(2, contact.getIntExtra("xxki", 0));
    }

    @Test
    public void aPaidPhotoThatCannotBeDownloadedSaysSo() {
        // A url with no file behind it makes the download after payment fail; showedToast searches
        // every shown toast, not only the latest, so it still passes if another toast came after.
        Intent intent = payFor("身份证").putExtra("url", "photos/gone.jpg");
        paidByWeChat(intent);
        assertTrue(ShadowToast.showedToast("未获取有效信息"));
    }
}
