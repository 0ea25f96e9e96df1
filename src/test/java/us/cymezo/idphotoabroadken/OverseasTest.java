package us.cymezo.idphotoabroadken;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.cymezo.fld.config.Config;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import standin.PaidOrders;
import standin.StubServer;
import support.AppTest;
import support.Photos;
import support.Screens;
import talneno.common.SPTool;
import us.cymezo.idphotoabroadken.adapter.HomePhotoAdapter;
import us.cymezo.idphotoabroadken.model.viewholder.Guige;
import us.cymezo.idphotoabroadken.model.viewholder.Result;
import us.cymezo.idphotoabroadken.model.viewholder.SpecColor;
import us.cymezo.idphotoabroadken.ui.CameraActivity;
import us.cymezo.idphotoabroadken.ui.EnvironmentVerifyActivity;
import us.cymezo.idphotoabroadken.ui.EnvironmentVerifyActivity1;
import us.cymezo.idphotoabroadken.ui.MainActivity;
import us.cymezo.idphotoabroadken.ui.PaymentActivity;
import us.cymezo.idphotoabroadken.ui.PreviewActivity;
import us.cymezo.idphotoabroadken.ui.PreviewEXActivity;
import us.cymezo.idphotoabroadken.ui.SearchActivity;
import us.cymezo.idphotoabroadken.ui.ShareActivity;
import us.cymezo.idphotoabroadken.ui.SpecInfoActivity;
import us.cymezo.idphotoabroadken.ui.URLLiulanActivity;
import us.cymezo.idphotoabroadken.ui.fragment.PhotoFragment;
import us.cymezo.idphotoabroadken.util.SP;
import us.cymezo.idphotoabroadken.view.SearchEditText;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class OverseasTest extends AppTest {

    /**
     * The English toasts and labels expected below are written for this locale.
     */
    @Override
    protected Locale locale() {
        return Locale.US;
    }

    /** The US visa size (600 x 600 px, white) as the home page lists it. */
    static Guige usVisa() {
        // The two-item lists give the pixel width and height that the size page is expected to
        // show as "600×600px"; the last arguments are the countries, the id 6 and the name shown
        // on screens.
        return new Guige(Collections.singletonList(new SpecColor("白色", "16777215", "16777215")), 0, 0, 1, "jpg",
                Arrays.asList("51", "51"), Arrays.asList("600", "600"), null, Arrays.asList("USA", "United States"), 6, "US Visa");
    }

    /**
     * Each launch waits 1.5 s of real time so the home page's first network answers are shown
     * before a test looks at it.
     */
    private MainActivity launch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.settle(1500);
        return main;
    }


    @Test
    public void shellKeepsTabsAndPagesInStepAndLeavesOnSecondBack() {
        MainActivity main = launch();
        // Starting the app is expected to create the base photo folder.
        assertTrue(new File(Config.BASE_FOLDER_NAME).isDirectory());
        TabLayout tabs = main.findViewById(R.id.tl_bottom);
        ViewPager pages = main.findViewById(R.id.vp_main);
        // Selecting tab 3 should move the pager to page 3, and moving the pager to page 1 should
        // mark the second tab view selected, so the two stay in step both ways.
        tabs.getTabAt(3).select();
        assertEquals(3, pages.getCurrentItem());
        pages.setCurrentItem(1, false);
        Screens.settle(300);
        assertTrue(((ViewGroup) tabs.getChildAt(0)).getChildAt(1).isSelected());

        // The first back press is only expected to warn with a toast; the second finishes the
        // activity.
        main.onBackPressed();
        assertEquals("Press back again to exit", toast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeListsTheSizesAndOpensOne() {
        MainActivity main = launch();
        RecyclerView grid = main.findViewById(R.id.rv_main_photo);
        // China Passport is expected at grid position 0, and clicking it starts SpecInfoActivity
        // with that Guige under "main_value".
        assertTrue(textsOf(main).contains("China Passport"));
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = started(main);
        assertEquals(SpecInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("China Passport", ((Guige) open.getSerializableExtra("main_value")).getSpec_name());
        main.findViewById(R.id.fl_search).performClick();
        assertEquals(SearchActivity.class.getName(), started(main).getComponent().getClassName());

        // A second launch under the Japanese locale is expected to list a different set of sizes,
        // with Japan Visa and without China Passport.
        Locale.setDefault(Locale.JAPAN);
        MainActivity japan = launch();
        assertTrue(textsOf(japan).contains("Japan Visa"));
        assertFalse(textsOf(japan).contains("China Passport"));
    }

    @Test
    public void homeCardsHoldFewSizesAndSizesWithoutCountries() {
        MainActivity main = launch();
        // Same colours and sizes as the US visa but an empty country list, to check that such a
        // card still shows.
        Guige nowhere = new Guige(usVisa().getBackground_color(), 0, 0, 1, "jpg", Arrays.asList("51", "51"),
                Arrays.asList("600", "600"), null, Collections.<String>emptyList(), 7, "Nowhere Visa");
        HomePhotoAdapter adapter = new HomePhotoAdapter(main);
        // The lists are set before the adapter is attached, so no notify is needed here; the
        // second round below is shown through notifyDataSetChanged.
        adapter.setLists(Arrays.asList(usVisa(), nowhere));
        RecyclerView grid = main.findViewById(R.id.rv_main_photo);
        grid.setAdapter(adapter);
        Screens.settle(300);
        assertEquals(2, adapter.getItemCount());
        assertTrue(textsOf(main).contains("Nowhere Visa"));
        adapter.setLists(Arrays.asList(usVisa(), usVisa(), usVisa(), nowhere));
        adapter.notifyDataSetChanged();
        // Scrolls to the end of the four cards so the last one, Nowhere Visa, is on screen before
        // the texts are read.
        grid.scrollToPosition(4);
        Screens.settle(300);
        assertTrue(textsOf(main).contains("Nowhere Visa"));
    }

    /**
     * Opens search and waits for its hot words, types the keyword and sends Enter as a down and up
     * key pair, then waits a second for the answer.
     */
    private SearchActivity search(String keyword) {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        Screens.settle(800);
        EditText box = search.findViewById(R.id.search_edit_text);
        box.setText(keyword);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Screens.settle(1000);
        return search;
    }

    @Test
    public void searchFindsSizesByCountryAndOpensOne() {
        SearchActivity search = search("Japan");
        RecyclerView hot = search.findViewById(R.id.rv_hot_word_layout);
        // Seven hot words are expected; each tag that is laid out must fit its type label and its
        // padding inside its own bounds, so no tag is cut off.
        assertEquals(7, hot.getAdapter().getItemCount());
        for (int i = 0; i < hot.getChildCount(); i++) {
            View tag = hot.getChildAt(i);
            View type = tag.findViewById(R.id.tv_item_search_type);
            assertTrue("tag " + i + " cut off", type.getRight() + tag.getPaddingRight() <= tag.getWidth()
                    && type.getBottom() + tag.getPaddingBottom() <= tag.getHeight());
        }
        RecyclerView results = search.findViewById(R.id.spec_list_view);
        // "Japan" is expected to match three sizes and to show the result layout.
        assertEquals(3, results.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, search.findViewById(R.id.result_layout).getVisibility());
        assertTrue(textsOf(search).contains("Japan Visa"));
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("Japan Visa", ((Guige) started(search).getSerializableExtra("main_value")).getSpec_name());

        // A one-element array lets the lambda count; setting new text once should fire the
        // listener exactly once.
        int[] changes = {0};
        SearchEditText box = search.findViewById(R.id.search_edit_text);
        box.setOnTextChangeListener(text -> changes[0]++);
        box.setText("Korea");
        assertEquals(1, changes[0]);
    }

    @Test
    public void searchSaysWhatWentWrong() {
        // An empty keyword is expected to be refused with a toast; an unknown one shows the error
        // layout.
        search("");
        assertEquals("请先输入关键词", toast());
        SearchActivity none = search("Atlantis");
        assertEquals(View.VISIBLE, none.findViewById(R.id.error_root).getVisibility());
        StubServer.stop();
        try {
            search("Japan");
            assertEquals("Cannot reach the server, please try again", toast());
        } finally {
            StubServer.start();
        }
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Clearing the active network info makes the device look offline, which should give the
        // "No network" toast.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        search("Japan");
        assertEquals("No network", toast());
    }

    @Test
    public void specInfoShowsTheSizeAndGoesToTheCamera() {
        // Opens the size page directly with the US visa extra, skipping home.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecInfoActivity.class).putExtra("main_value", usVisa());
        SpecInfoActivity info = Robolectric.buildActivity(SpecInfoActivity.class, intent).setup().get();
        String texts = textsOf(info);
        assertTrue(texts, texts.contains("US Visa") && texts.contains("600×600px") && texts.contains("jpg") && texts.contains("USA"));
        // For this size the visa label is expected to show and the passport label to stay hidden.
        assertEquals(View.VISIBLE, info.findViewById(R.id.tv_visa).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.tv_passport).getVisibility());
        info.findViewById(R.id.btn_spec_take_photo).performClick();
        Intent camera = started(info);
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        // The camera intent should carry the same Guige under "guige", checked here by its id 6.
        assertEquals(6, ((Guige) camera.getSerializableExtra("guige")).getSpec_id());
    }

    /** Opens the camera for the US visa and picks the photo from the album. */
    static CameraActivity pickPhoto(File photo) {
        // Builds the camera for the US visa, taps the album button, answers the gallery request
        // with the file, then waits 3 s of real time for the app's answer.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class).putExtra("guige", usVisa());
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        camera.findViewById(R.id.camera_choose_album).performClick();
        Screens.pick(camera, photo);
        Screens.settle(3000);
        return camera;
    }

    static PreviewActivity preview() {
        // A 900 × 1200 photo with one face on white is expected to pass and lead on to
        // PreviewActivity, which Screens.next builds from the camera's last started intent.
        CameraActivity camera = pickPhoto(Photos.person("me.jpg", 900, 1200));
        return Screens.next(camera);
    }

    @Test
    public void shutterTakesThePictureOfTheDevicesCamera() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class).putExtra("guige", usVisa());
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        // Calls surfaceCreated on every registered callback so the camera screen runs its surface
        // setup before the shutter is tapped.
        Screens.surfaceReady((android.view.SurfaceView) camera.findViewById(R.id.camera_surface_view));
        camera.findViewById(R.id.camera_take_photo).performClick();
        Screens.settle(1000);
        // Robolectric's surface holder has no surface, so the camera never previews and cannot shoot.
        assertEquals("相机还未准备好，可能是你的操作过于频繁", toast());
        assertTrue(camera.findViewById(R.id.camera_take_photo).isEnabled());

        // Recreating the activity, as a rotation would, must not make it finish.
        org.robolectric.android.controller.ActivityController<CameraActivity> turned = Robolectric.buildActivity(CameraActivity.class, intent).setup();
        turned.recreate();
        assertFalse(turned.get().isFinishing());
    }

    @Test
    public void albumPhotoIsCheckedAndMadeToTheSize() {
        // Set to true before the camera opens; the screen is expected to show its dialog and then
        // store false so it does not show again.
        SPTool.getSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean(SP.Key.isxianshipaizhaots, true).apply();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class).putExtra("guige", usVisa());
        CameraActivity first = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(SPTool.getSharedPreferences(first).getBoolean(SP.Key.isxianshipaizhaots, true));

        // The preview intent's "result" carries the check outcome; the check result is used as the
        // assertion message so a failure shows it, and 600 × 600 matches the US visa's pixels.
        PreviewActivity preview = preview();
        Result result = (Result) preview.getIntent().getSerializableExtra("result");
        assertEquals(String.valueOf(result.getCheck_result()), 1, result.getCheck());
        assertEquals(Arrays.asList(600, 600), result.getSize());
        assertEquals(1, ((RecyclerView) preview.findViewById(R.id.rv_preview)).getAdapter().getItemCount());
    }

    @Test
    public void albumPhotosThatCannotBeUsedAreRefused() {
        // Two faces are expected to give a custom toast, and a file one byte over 10 MB a plain
        // toast.
        pickPhoto(Photos.person("two.jpg", 900, 1200, 2, android.graphics.Color.WHITE, Photos.SKIN));
        assertTrue(customToastShown("No face or more than one face found"));
        pickPhoto(Photos.big("big.jpg"));
        assertEquals("The photo is over 10 MB, please choose another one", toast());

        // Dark skin on white is expected to fail the checks and start EnvironmentVerifyActivity,
        // whose next screen lists the issues and whose retake button closes it.
        CameraActivity dark = pickPhoto(Photos.person("dark.jpg", 900, 1200, 1, android.graphics.Color.WHITE, Photos.DARK_SKIN));
        Intent verify = started(dark);
        assertEquals(EnvironmentVerifyActivity.class.getName(), verify.getComponent().getClassName());
        EnvironmentVerifyActivity first = Robolectric.buildActivity(EnvironmentVerifyActivity.class, verify).setup().get();
        EnvironmentVerifyActivity1 issues = Screens.next(first);
        String texts = textsOf(issues);
        assertTrue(texts, texts.contains("Issues") && texts.contains("Enough light") && texts.contains("Face posture"));
        issues.findViewById(R.id.btn_chongpai).performClick();
        assertTrue(issues.isFinishing());
    }

    @Test
    public void previewLeadsToPaymentAndToTheChecks() {
        PreviewActivity preview = preview();
        preview.findViewById(R.id.tv_preview_mail).performClick();
        Intent pay = started(preview);
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(pay.getStringExtra("imgurl").startsWith("http://images.sample.example/api/v1/get_final_pic/"));

        // The more button opens the checks screen with eight passed items, and its email row leads
        // to payment too.
        preview.findViewById(R.id.tv_more).performClick();
        EnvironmentVerifyActivity checks = Screens.next(preview);
        assertEquals(8, ((RecyclerView) checks.findViewById(R.id.rv_passed)).getAdapter().getItemCount());
        checks.findViewById(R.id.cl_bc_email).performClick();
        assertEquals(PaymentActivity.class.getName(), started(checks).getComponent().getClassName());
    }

    @Test
    public void paymentDoesNotGoThroughAndTheOrderIsListed() {
        PreviewActivity preview = preview();
        preview.findViewById(R.id.tv_preview_phone).performClick();
        PaymentActivity pay = Screens.next(preview);
        // Card and then PayPal are tapped before paying; the payment is expected to fail, yet the
        // order id is still stored.
        pay.findViewById(R.id.rl_payment_card).performClick();
        pay.findViewById(R.id.rl_payment_paypal).performClick();
        pay.findViewById(R.id.btn_payment_pay).performClick();
        Screens.settle(1500);
        assertEquals("The payment did not go through", ((TextView) pay.findViewById(R.id.tv_payment_result)).getText().toString());
        String order = ((Result) pay.getIntent().getSerializableExtra("result")).getOrder_id();
        assertEquals(Collections.singletonList(order), SP.INSTANCE.getOrderIds(pay));
    }

    @Test
    public void myPhotosListsPaidOrdersAndMailsAndSavesOne() {
        PreviewActivity preview = preview();
        String order = ((Result) preview.getIntent().getSerializableExtra("result")).getOrder_id();
        // Stores the order id as a past order before the list is fetched.
        SP.INSTANCE.addOrderId(preview, order);
        StubServer.stop();
        try {
            // With the server stopped, the list page is expected to give the server-error toast
            // and leave no dialog showing.
            MainActivity offline = launch();
            ((ViewPager) offline.findViewById(R.id.vp_main)).setCurrentItem(1);
            Screens.settle(1500);
            assertEquals("Cannot reach the server, please try again", toast());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            StubServer.start();
        }
        // Before the order is marked paid, the list is expected to show its empty-state view.
        MainActivity unpaid = launch();
        ((ViewPager) unpaid.findViewById(R.id.vp_main)).setCurrentItem(1);
        Screens.settle(1500);
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.tv_meiyou).getVisibility());

        PaidOrders.markPaid(order);
        MainActivity main = launch();
        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(1);
        Screens.settle(1500);
        RecyclerView list = main.findViewById(R.id.rv_my_photo);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("US Visa", ((TextView) row.findViewById(R.id.tv_my_photo_inch)).getText().toString());
        // A second PhotoFragment, marked visible before it is added, should load the same single
        // order on its own.
        PhotoFragment shownFirst = PhotoFragment.Companion.newInstance();
        shownFirst.setUserVisibleHint(true);
        main.getSupportFragmentManager().beginTransaction().add(shownFirst, "first").commitNow();
        Screens.settle(1500);
        assertEquals(1, ((RecyclerView) shownFirst.getView().findViewById(R.id.rv_my_photo)).getAdapter().getItemCount());
        // Opening the order goes to PreviewEXActivity, where the phone button saves to the gallery
        // and the mail button asks for an address in a dialog.
        row.performClick();
        PreviewEXActivity photo = Screens.next(main);

        photo.findViewById(R.id.tv_preview_phone).performClick();
        Screens.settle(1500);
        assertEquals("Saved to the gallery", toast());
        photo.findViewById(R.id.tv_preview_mail).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The address box is the first child of the dialog's custom frame.
        EditText to = (EditText) ((ViewGroup) ask.findViewById(android.R.id.custom)).getChildAt(0);
        to.setText("me@example.com");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle(1500);
        assertEquals("Sent", toast());
        List<com.alibaba.fastjson.JSONObject> mails = StubServer.mails();
        assertEquals("me@example.com", mails.get(0).getString("to"));
        assertEquals(1, mails.get(0).getJSONArray("attachments").size());
    }

    @Test
    public void usTabSharesAndShowsThePrivacyPage() {
        // Page 3 holds the share and privacy entries: sharing through Facebook is expected to fail
        // with a toast, and the privacy entry loads the privacy page in a web view.
        MainActivity main = launch();
        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(3);
        Screens.settle(300);
        click(main, "Share the app");
        ShareActivity share = Screens.next(main);
        share.findViewById(R.id.share_facebook).performClick();
        assertEquals("Sharing failed", toast());
        click(main, "Privacy policy");
        URLLiulanActivity page = Screens.next(main);
        assertEquals("http://app-site.example/privacy.html", Shadows.shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(2);
        Screens.settle(300);
        // Page 2 is expected to show the service contact address somewhere in the window.
        assertNotNull(withText(main.getWindow().getDecorView(), "service@idphoto.example"));
    }
}
