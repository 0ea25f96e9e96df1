/*
 * Drives the photo-making flow under Robolectric: CameraActivity is opened with a Spec extra, a
 * photo is shot or picked from the album, and each test follows which screen starts next and which
 * extras it carries. The camera and pick helpers build the camera screen and feed it a generated
 * photo. previewIntent and preview build PreviewActivity straight from an upload result, so the
 * preview tests skip the camera. State kept between screens is checked through intent extras and
 * through SpTool flags, such as the one-time cover and the preview save tip.
 */
package com.cymezo.fld;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cymezo.fld.activity.CameraActivity;
import com.cymezo.fld.activity.ComposingActivity;
import com.cymezo.fld.activity.DetectionInfoActivity;
import com.cymezo.fld.activity.EnvironmentVerifyActivity;
import com.cymezo.fld.activity.PaymentActivity;
import com.cymezo.fld.activity.PreviewActivity;
import com.cymezo.fld.activity.PreviewPictureActivity;
import com.cymezo.fld.config.Config;
import com.cymezo.fld.domain.Spec;
import com.cymezo.fld.domain.bean.UploadResultBean;
import com.cymezo.fld.fragment.CustomDialog;
import com.cymezo.fld.fragment.PreviewTipDialog;
import com.cymezo.fld.tool.SpTool;
import com.cymezo.fld.view.CameraSurfacePreview;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Locale;

import support.AppTest;
import support.Photos;
import support.Screens;
import support.Specs;
import talneno.activity.URLActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The zh-rCN qualifier matches the Locale.CHINA returned by locale(), so string lookups resolve to
 * the Chinese labels and toasts that the assertions compare against.
 */
@org.robolectric.annotation.Config(qualifiers = "zh-rCN-w360dp-h1200dp")
public class CameraTest extends AppTest {

    @Override
    protected Locale locale() {
        return Locale.CHINA;
    }


    /**
     * Runs the full create, start and resume setup for the given spec, then marks the camera
     * preview surface ready through Screens so code that waits for the surface can go on. Every
     * shooting and picking test starts here.
     */
    private CameraActivity camera(Spec spec) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class).putExtra("spec", spec);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        Screens.surfaceReady((CameraSurfacePreview) camera.findViewById(R.id.camera_surface_view));
        return camera;
    }

    /**
     * Taps the album entry and hands the photo back through Screens.pick as the gallery result. It
     * then settles for 3000 ms so detection and upload are done before the caller looks for the
     * next screen.
     */
    private CameraActivity pick(Spec spec, File photo) {
        CameraActivity camera = camera(spec);
        click(camera, "相册");
        Screens.pick(camera, photo);
        Screens.settle(3000);
        return camera;
    }

    @Test
    public void cameraSwitchesAndShootsWithTheDevicesCamera() {
        CameraActivity camera = camera(Specs.spec("一寸"));
        // The first opened camera must be id 0, and the switch must reopen id 1, which
        // ShadowCamera records as the last opened id.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        click(camera, "切换");
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        click(camera, "拍照");
        Screens.settle(1000);
        // Robolectric's surface holder has no surface, so its camera never previews.
        assertEquals("相机还未准备好", toast());
        // After the refused shot, no dialog may be left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void albumPhotoThatQualifiesIsMadeAndPreviewed() {
        CameraActivity camera = pick(Specs.spec("一寸"), Photos.person("me.jpg", 900, 1200));
        PreviewActivity preview = Screens.next(camera);
        UploadResultBean.Result result = (UploadResultBean.Result) preview.getIntent().getSerializableExtra("result");
        // A qualifying one-inch photo comes back with check 1 and three URLs, and the spec is
        // passed on unchanged to the preview.
        assertEquals(1, result.getCheck());
        assertEquals(3, result.getUrl().size());
        assertEquals("一寸", ((Spec) preview.getIntent().getSerializableExtra("spec")).getName());

        // The pick is repeated, but the activity is destroyed before the work settles. Work that
        // ends after destroy must neither show the face-detection failure toast nor start any
        // screen.
        org.robolectric.android.controller.ActivityController<CameraActivity> left = Robolectric.buildActivity(CameraActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class).putExtra("spec", Specs.spec("一寸"))).setup();
        click(left.get(), "相册");
        Screens.pick(left.get(), Photos.person("me.jpg", 900, 1200));
        left.pause().stop().destroy();
        Screens.settle(3000);
        assertFalse(ShadowToast.showedToast("人脸检测失败"));
        // Drains every intent that the destroyed activity started. The only one allowed is the
        // ACTION_PICK that opened the album.
        for (Intent next = Shadows.shadowOf(left.get()).getNextStartedActivity(); next != null; next = Shadows.shadowOf(left.get()).getNextStartedActivity()) {
            assertEquals(Intent.ACTION_PICK, next.getAction());
        }
    }

    @Test
    public void albumPhotosThatCannotBeUsedAreRefused() {
        Spec inch = Specs.spec("一寸");
        // Photos.person is given 0 faces here and 2 below, as the file names say. Both photos must
        // be refused with the same custom toast.
        pick(inch, Photos.person("none.jpg", 900, 1200, 0, Color.WHITE, Photos.SKIN));
        assertTrue(customToastShown("没有检测到人脸或检测到多张人脸"));
        // Clears the recorded toasts so the two-face check can't pass on the toast left by the
        // no-face photo.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().clear();
        pick(inch, Photos.person("two.jpg", 900, 1200, 2, Color.WHITE, Photos.SKIN));
        assertTrue(customToastShown("没有检测到人脸或检测到多张人脸"));
        pick(inch, Photos.big("big.jpg"));
        assertTrue(ShadowToast.showedToast("图片文件过大，无法进行正常检测，请换其他相片"));

        // The same spec with its id changed to 999 gets through detection, but making the photo
        // must fail with its own toast.
        Spec unknown = Specs.spec("一寸");
        unknown.setSpec_id("999");
        pick(unknown, Photos.person("me.jpg", 900, 1200));
        assertTrue(ShadowToast.showedToast("制作证件照失败"));
    }

    @Test
    public void environmentVerdictListsTheChecksAndSendsBackToRetake() {
        CameraActivity camera = pick(Specs.spec("一寸"), Photos.person("dark.jpg", 900, 1200, 1, Color.WHITE, Photos.DARK_SKIN));
        EnvironmentVerifyActivity verdict = Screens.next(camera);
        // The dark-skin photo is sent to the environment verdict instead of the preview, and index
        // 4 of its results must reach at least 60.
        int[] results = verdict.getIntent().getIntArrayExtra("results");
        assertTrue(results[4] >= 60);
        // For the same photo, one row must read as failed and another as passed.
        assertEquals("不通过", ((android.widget.TextView) verdict.findViewById(R.id.environment_verify_abundant)).getText().toString());
        assertEquals("通过", ((android.widget.TextView) verdict.findViewById(R.id.environment_verify_facial)).getText().toString());
        click(verdict, "重新拍照");
        // The retake button only finishes the verdict screen, which returns to the camera below
        // it.
        assertTrue(verdict.isFinishing());
    }

    @Test
    public void environmentVerdictMakesAQualifyingPhoto() {
        File photo = Photos.person("ok.jpg", 900, 1200);
        // The verdict screen is opened directly with a fileName extra, so the photo is first moved
        // into Config.BASE_FOLDER_NAME under that name. If renameTo failed, the screen would have
        // no file to make.
        File saved = new File(Config.BASE_FOLDER_NAME, "ok.jpg");
        saved.getParentFile().mkdirs();
        assertTrue(photo.renameTo(saved));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnvironmentVerifyActivity.class)
                .putExtra("spec", Specs.spec("身份证")).putExtra("fileName", "ok.jpg").putExtra("results", new int[]{0, 0, 0, 0, 0, 0, 80});
        EnvironmentVerifyActivity verdict = Robolectric.buildActivity(EnvironmentVerifyActivity.class, intent).setup().get();
        click(verdict, "制作证件照");
        Screens.settle(3000);
        PreviewActivity preview = Screens.next(verdict);
        // A photo made for the ID-card spec yields one URL, where the one-inch spec yields three.
        assertEquals(1, ((UploadResultBean.Result) preview.getIntent().getSerializableExtra("result")).getUrl().size());
    }

    /**
     * Builds the intent from a real upload through Specs.upload, so the preview gets the same
     * result and spec extras that the camera flow passes.
     */
    private Intent previewIntent(String keyword) {
        Spec spec = Specs.spec(keyword);
        UploadResultBean.Result result = Specs.upload(spec, Photos.person("me.jpg", 900, 1200));
        return new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class).putExtra("result", result).putExtra("spec", spec);
    }

    private PreviewActivity preview(Intent intent) {
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        Screens.settle(3000);
        return preview;
    }

    @Test
    public void previewShowsTheCoverOnceAndLeadsToPayment() {
        PreviewActivity preview = preview(previewIntent("身份证"));
        // On the first visit the cover is shown. Back hides the cover instead of finishing, and
        // clears the SpTool cover flag so the cover won't show again.
        assertEquals(View.VISIBLE, preview.findViewById(R.id.fl_cover).getVisibility());
        preview.onBackPressed();
        assertEquals(View.GONE, preview.findViewById(R.id.fl_cover).getVisibility());
        assertFalse(preview.isFinishing());
        assertFalse(new SpTool(preview).getCoverBoolean());

        click(preview, "保存电子照");
        Intent pay = started(preview);
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        // The payment intent carries a fee of 5 (within 0.01) and a relative photo URL.
        assertEquals(5f, pay.getFloatExtra("fee", 0), 0.01);
        assertTrue(pay.getStringExtra("url").startsWith("photos/"));
        click(preview, "查看检测详情");
        assertEquals(DetectionInfoActivity.class.getName(), started(preview).getComponent().getClassName());
    }

    @Test
    public void printPreviewCarouselSettlesShowsTheSheetAndLeadsOn() {
        PreviewActivity preview = preview(previewIntent("一寸"));
        RecyclerView carousel = preview.findViewById(R.id.rv_preview_print);
        assertEquals(3, carousel.getAdapter().getItemCount());
        assertNotNull(((android.widget.ImageView) preview.findViewById(R.id.print_preview_eight_face_image)).getDrawable());

        // Scrolling the carousel to item 1 and letting it settle must show the save tip in the
        // preview fragment's child manager and set the SpTool preview flag.
        carousel.smoothScrollToPosition(1);
        Screens.settle(1500);
        CustomDialog tip = (CustomDialog) preview.getSupportFragmentManager().findFragmentById(R.id.fragment_container_preview)
                .getChildFragmentManager().findFragmentByTag("save_tip");
        assertNotNull(tip);
        assertTrue(new SpTool(preview).getPreviewBoolean());

        click(preview, "冲印到家");
        Intent compose = started(preview);
        assertEquals(ComposingActivity.class.getName(), compose.getComponent().getClassName());
        // The chosen carousel position, 1, is passed on as back_number and picks the matching
        // _1_print URL.
        assertEquals(1, compose.getIntExtra("back_number", 0));
        assertTrue(compose.getStringExtra("composingUrl").endsWith("_1_print.jpg"));
        click(preview, "冲印");
        assertEquals("一寸", started(preview).getStringExtra("spec_name"));

        // Tapping the item in the middle of the carousel opens the full-size picture screen.
        carousel.findViewHolderForAdapterPosition(1).itemView.performClick();
        Screens.settle(500);
        Intent picture = started(preview);
        assertEquals(PreviewPictureActivity.class.getName(), picture.getComponent().getClassName());
    }

    @Test
    public void sixthVisitShowsTheWeChatTipAndPayRuleOpens() {
        Intent intent = previewIntent("身份证");
        // Four full visits, each one finished, count toward the visit tally that the tip waits
        // for.
        for (int i = 0; i < 4; i++) {
            preview(intent).finish();
        }
        // The fifth visit is left for another screen and the sixth is the return to it.
        ActivityController<PreviewActivity> fifth = Robolectric.buildActivity(PreviewActivity.class, intent).setup();
        Screens.settle(3000);
        // The stop and restart cycle is the sixth visit. The tip must be attached in the preview
        // fragment's child manager once the screen resumes.
        fifth.pause().stop().restart().start().resume();
        Screens.settle(1000);
        PreviewActivity preview = fifth.get();
        assertTrue(preview.getSupportFragmentManager().findFragmentById(R.id.fragment_container_preview)
                .getChildFragmentManager().findFragmentByTag("tip") instanceof PreviewTipDialog);
        // The pay-rule link is the first child of the tip text's parent, and tapping it must open
        // URLActivity.
        View rule = ((android.view.ViewGroup) preview.findViewById(R.id.preview_tip_tv).getParent()).getChildAt(0);
        rule.performClick();
        assertEquals(URLActivity.class.getName(), started(preview).getComponent().getClassName());
    }
}
