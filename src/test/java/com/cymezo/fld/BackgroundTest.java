/*
 * Robolectric tests of the background-change, crop and payment flows on a Chinese-locale device of
 * 360 by 1200 dp, which drive the screens by tapping their visible labels. Each flow starts from
 * pick, which opens a camera screen, chooses a photo built by Photos.person from the album, and
 * lets the app settle; Screens.next then follows to the screen started next. StubServer answers
 * the app's requests, while PaidOrders and weChatAnswers decide how payment confirmation turns
 * out.
 */
package com.cymezo.fld;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymezo.fld.activity.BJHuanbeijing;
import com.cymezo.fld.activity.Caijian;
import com.cymezo.fld.activity.CameraActivity1;
import com.cymezo.fld.activity.CameraActivity11;
import com.cymezo.fld.activity.ExtractPicActivity1;
import com.cymezo.fld.activity.PaymentActivity1;
import com.cymezo.fld.config.Config;
import com.cymezo.fld.domain.bean.BjBean;
import com.cymezo.fld.tool.FileUtil;
import com.cymezo.fld.view.CameraSurfacePreview;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.Locale;

import standin.PaidOrders;
import standin.StubServer;
import support.AppTest;
import support.Photos;
import support.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@org.robolectric.annotation.Config(qualifiers = "zh-rCN-w360dp-h1200dp")
public class BackgroundTest extends AppTest {

    @Override
    protected Locale locale() {
        return Locale.CHINA;
    }

    private static <T extends com.cymezo.fld.activity.CameraActivity> T pick(Class<T> camera, File photo) {
        T activity = Robolectric.buildActivity(camera).setup().get();
        Screens.surfaceReady((CameraSurfacePreview) activity.findViewById(R.id.camera_surface_view));
        click(activity, "相册");
        Screens.pick(activity, photo);
        Screens.settle(3000);
        return activity;
    }


    @Test
    public void changedBackgroundsAreShownAndTheChosenOneGoesToPayment() {
        CameraActivity1 camera = pick(CameraActivity1.class, Photos.person("me.jpg", 900, 1200));
        BJHuanbeijing choose = Screens.next(camera);
        BjBean.Result result = (BjBean.Result) choose.getIntent().getSerializableExtra("result");
        // The result carries three background variants, and one thumbnail is laid out for each
        // file name.
        assertEquals(3, result.getFile_name_list().size());
        LinearLayout photos = choose.findViewById(R.id.bj_photos);
        assertEquals(3, photos.getChildCount());
        Screens.settle(1000);
        assertNotNull(((android.widget.ImageView) photos.getChildAt(1)).getDrawable());
        photos.getChildAt(1).performClick();
        click(choose, "去支付");
        Intent pay = started(choose);
        assertEquals(PaymentActivity1.class.getName(), pay.getComponent().getClassName());
        // Tapping the second thumbnail makes its file, prefixed with Config.Img_Base, the URL sent
        // to payment.
        assertEquals(Config.Img_Base + result.getFile_name_list().get(1), pay.getStringExtra("url"));
    }

    @Test
    public void aPhotoWithoutAFaceOrWithoutTheServerIsRefused() {
        pick(CameraActivity1.class, Photos.person("none.jpg", 900, 1200, 0, Color.WHITE, Photos.SKIN));
        assertTrue(customToastShown("没有检测到人脸或检测到多张人脸"));
        // With StubServer stopped, the second pick must fail to connect; the finally block
        // restarts the server, so later tests still get replies even if the assertion fails.
        StubServer.stop();
        try {
            pick(CameraActivity11.class, Photos.person("me.jpg", 900, 1200));
            assertTrue(ShadowToast.showedToast("服务器连接失败"));
        } finally {
            StubServer.start();
        }
    }

    @Test
    public void cropTakesTheFramedPartToPayment() {
        CameraActivity11 camera = pick(CameraActivity11.class, Photos.person("me.jpg", 900, 1200));
        Caijian crop = Screens.next(camera);
        // Picking on this camera writes the source image to IMG_CACHE1 before cropping starts.
        assertTrue(new File(FileUtil.IMG_CACHE1).exists());
        Caijian.CropView frame = crop.findViewById(R.id.caijian_crop);
        Screens.settle(300);
        // A 60 px downward drag on the crop frame, from (100, 100) to (100, 160), before
        // confirming.
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 160, 0));
        click(crop, "确定裁剪");
        Intent pay = started(crop);
        // For a crop, the payment screen receives no server file name; instead it gets the url
        // value "-1" and the crop's spec name.
        assertEquals("-1", pay.getStringExtra("url"));
        assertEquals("裁剪", pay.getStringExtra("spec_name"));
        BitmapFactory.Options size = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the size of IMG_CACHE2, which must still be 900 by 1200
        // after the drag.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(FileUtil.IMG_CACHE2, size);
        assertEquals(900, size.outWidth);
        assertEquals(1200, size.outHeight);
    }

    /**
     * Shared setup for the payment tests: a background result from a 900 by 1200 photo, sent to
     * payment with no thumbnail tapped, then 1500 ms to settle on the payment screen.
     */
    private PaymentActivity1 payForBackground() {
        CameraActivity1 camera = pick(CameraActivity1.class, Photos.person("me.jpg", 900, 1200));
        BJHuanbeijing choose = Screens.next(camera);
        click(choose, "去支付");
        PaymentActivity1 pay = Screens.next(choose);
        Screens.settle(1500);
        return pay;
    }

    @Test
    public void unpaidOrderIsNotConfirmed() {
        PaymentActivity1 pay = payForBackground();
        // The first attempt uses the method the screen starts with and must fail; the second goes
        // through "微信支付" and reaches confirmation.
        click(pay, "立即支付");
        Screens.settle(1500);
        assertEquals("支付失败", toast());
        click(pay, "微信支付");
        click(pay, "立即支付");
        Screens.settle(1500);
        // The order was never marked in PaidOrders, so confirmation must fail.
        weChatAnswers(0);
        assertEquals("支付确认失败，请联系客服", toast());
        // Drains every started intent: none may open the extraction screen, while intents without
        // a component are allowed.
        for (Intent next = Shadows.shadowOf(pay).getNextStartedActivity(); next != null; next = Shadows.shadowOf(pay).getNextStartedActivity()) {
            assertTrue(next.getComponent() == null || !next.getComponent().getClassName().equals(ExtractPicActivity1.class.getName()));
        }

        // The same intent with url changed to photos/gone.jpg; the test expects its load to fail
        // on open and a later payment to report that there is no photo.
        PaymentActivity1 noPhoto = Robolectric.buildActivity(PaymentActivity1.class,
                new Intent(pay.getIntent()).putExtra("url", "photos/gone.jpg")).setup().get();
        Screens.settle(1500);
        assertEquals("照片下载失败", toast());
        click(noPhoto, "立即支付");
        Screens.settle(1500);
        assertEquals("未获取到照片，请稍后再试", toast());
    }

    @Test
    public void paidPhotoIsDownloadedScannedAndShown() {
        PaymentActivity1 pay = payForBackground();
        click(pay, "微信支付");
        click(pay, "立即支付");
        Screens.settle(1500);
        // Marking the order paid before weChatAnswers lets confirmation succeed and open the
        // extraction screen.
        PaidOrders.markPaid(((BjBean.Result) pay.getIntent().getSerializableExtra("result")).getOrder_id());
        weChatAnswers(0);
        ExtractPicActivity1 extract = Screens.next(pay);
        assertEquals("换背景", ((TextView) extract.findViewById(R.id.spec_info_title)).getText().toString());
        List<Intent> broadcasts = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertTrue(new File(scan.getData().getPath()).length() > 0);
        String chosen = ((BjBean.Result) pay.getIntent().getSerializableExtra("result")).getFile_name_list().get(0);
        // With no thumbnail tapped, the first file name is the one downloaded; only the file names
        // are compared.
        assertEquals(new File(chosen).getName(), new File(scan.getData().getPath()).getName());
        Screens.settle(1500);
        assertNotNull(((android.widget.ImageView) extract.findViewById(R.id.extract_image)).getDrawable());
        click(extract, "保存到相册");
        Screens.settle(1500);
        assertEquals("已添加到相册", toast());
        click(extract, "联系客服");
        // Contacting support must start a screen with xxki set to 2; the default of 0 keeps a
        // missing extra from passing.
        assertEquals(2, started(extract).getIntExtra("xxki", 0));
    }
}
