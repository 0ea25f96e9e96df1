/*
 * Exercises the Chinese launcher MainActivity: its tabs, the notice and update dialogs the server
 * can trigger, the contact tab, back handling, the home buttons and the drawer. Each test
 * configures the stub server before launching, because launch is when the notice, phone number and
 * update parameters are fetched. AppTest.started removes each started intent as it reads it, so
 * assertions follow the order of the clicks. A tab is chosen by delivering an intent with the xxki
 * extra to the running activity.
 */
package com.cymezo.fld;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.widget.TextView;

import com.cymezo.fld.activity.CameraActivity1;
import com.cymezo.fld.activity.CameraActivity11;
import com.cymezo.fld.activity.MainActivity;
import com.cymezo.fld.activity.SearchActivity;
import com.cymezo.fld.activity.TS;
import com.cymezo.fld.fragment.CustomDialog;
import com.cymezo.fld.view.UpdateDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

import standin.StubServer;
import support.AppTest;
import support.Screens;
import talneno.activity.URLActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@Config(qualifiers = "zh-rCN")
public class ShellTest extends AppTest {

    /**
     * Tests that need another language set it afterwards, overriding this default.
     */
    @Override
    protected Locale locale() {
        return Locale.CHINA;
    }

    private MainActivity launch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Gives the requests made at launch time room to complete, so their toasts and dialogs are
        // present when asserted.
        Screens.settle(1500);
        return main;
    }

    /** Launches and selects a tab as another screen would, through the "xxki" extra. */
    private MainActivity launchOnTab(int tab) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Screens.settle(1500);
        // newIntent hands the extra to the activity already running, as a second launch would,
        // rather than building a new one.
        controller.newIntent(new Intent(controller.get(), MainActivity.class).putExtra("xxki", tab));
        Screens.settle(300);
        return controller.get();
    }

    private static ViewPager pager(MainActivity main) {
        // The pager is the first child inside the xxk container.
        return (ViewPager) ((android.view.ViewGroup) main.findViewById(R.id.xxk)).getChildAt(0);
    }

    @Test
    public void chineseLauncherShowsItsTabsAndSelectsOneByIntent() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertTrue(Screens.texts(main.getWindow().getDecorView()).containsAll(
                java.util.Arrays.asList("首页", "我的订单", "联系我们", "商务说明")));

        controller.newIntent(new Intent(main, MainActivity.class).putExtra("xxki", 2));
        Screens.settle(500);

        assertEquals(2, pager(main).getCurrentItem());
        // Selecting tab 2 also colours the status bar with zi_lanse.
        assertEquals(main.getResources().getColor(R.color.zi_lanse), main.getWindow().getStatusBarColor());
    }

    @Test
    public void anyOtherLanguageOpensTheOverseasFace() {
        // Set after AppTest's default, so the launcher sees a US locale; it finishes at once and
        // starts the overseas MainActivity.
        Locale.setDefault(Locale.US);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        assertEquals(us.cymezo.idphotoabroadken.ui.MainActivity.class.getName(), started(main).getComponent().getClassName());
    }

    @Test
    public void noticeShowsOnlyWhenTheServerSaysSo() {
        MainActivity quiet = launch();
        // By default the server sends no notice, so no fragment is tagged show_window.
        assertNull(quiet.getSupportFragmentManager().findFragmentByTag("show_window"));

        // With 1 as the first argument the notice appears as a CustomDialog holding the server's
        // text.
        StubServer.popup(1, "春节放假通知", "2月1日至7日暂停冲印");
        MainActivity main = launch();
        Fragment notice = main.getSupportFragmentManager().findFragmentByTag("show_window");
        assertTrue(notice instanceof CustomDialog);
        assertTrue(Screens.texts(((CustomDialog) notice).getDialog().getWindow().getDecorView()).contains("2月1日至7日暂停冲印"));
    }

    @Test
    public void unreachableServerSaysSo() {
        StubServer.stop();
        try {
            launch();
            assertEquals("连接超时", toast());
        } finally {
            // Restarting in finally keeps the server up for later tests even when the assertion
            // fails.
            StubServer.start();
        }
    }

    @Test
    public void contactTabShowsTheServicePhoneAndDialsIt() {
        StubServer.phoneNumber("400-123-4567");
        MainActivity main = launchOnTab(2);

        TextView phone = main.findViewById(R.id.tv_phone_number);
        assertEquals("客服电话：400-123-4567", phone.getText().toString());
        // Dialing starts an ACTION_DIAL intent with a tel: uri of the server's number; copying
        // puts the account name on the clipboard.
        click(main, "拨打客服电话");
        Intent dial = started(main);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-123-4567", dial.getData().toString());
        click(main, "复制公众号");
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("sample_account", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void emptyPhoneNumberKeepsTheStoredOne() {
        // The first launch stores the default number, and the empty number the server gives on the
        // second launch leaves that stored one on screen.
        launch();
        StubServer.phoneNumber("");
        MainActivity main = launchOnTab(2);
        assertEquals("客服电话：400-820-1234", ((TextView) main.findViewById(R.id.tv_phone_number)).getText().toString());
    }

    @Test
    public void oldVersionIsAskedToUpdateAndNewerIsNot() {
        // Default parameters do not ask for an update, so the latest dialog, if any, is of another
        // type.
        launch();
        Dialog before = ShadowDialog.getLatestDialog();
        assertFalse(before instanceof UpdateDialog);

        // With minVCode 1 and newVCode 2 the test expects the running build to count as older, so
        // the dialog shows the tips text; its button, with no market app, toasts like the payment
        // screen's comment button.
        StubServer.onlineParam("check_update_yicun", "{\"minVCode\":1,\"newVCode\":2,\"tips\":\"请更新到2.0\"}");
        MainActivity main = launch();
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update instanceof UpdateDialog);
        assertTrue(update.isShowing());
        assertEquals("请更新到2.0", ((TextView) update.findViewById(R.id.dialog_share_tv3)).getText().toString());
        update.findViewById(R.id.dialog_share_btn).performClick();
        assertEquals("未找到应用市场", toast());
    }

    @Test
    public void backTwiceLeaves() {
        MainActivity main = launch();
        // The first back only toasts, the second finishes.
        main.onBackPressed();
        assertEquals("再按一次退出", toast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeButtonsOpenTheirScreens() {
        MainActivity main = launch();
        click(main, "换背景");
        assertEquals(CameraActivity1.class.getName(), started(main).getComponent().getClassName());
        click(main, "裁剪照片");
        assertEquals(CameraActivity11.class.getName(), started(main).getComponent().getClassName());
        click(main, "补拍");
        Intent rule = started(main);
        assertEquals(URLActivity.class.getName(), rule.getComponent().getClassName());
        assertNotNull(rule.getStringExtra("url"));
        // Each click is checked before the next, since started() takes intents off the queue in
        // the order they were started.
        click(main, "我的订单");
        assertEquals(1, started(main).getIntExtra("xxki", 0));
        click(main, "拍证件照");
        // Screens.next opens the started activity so its views can be used.
        TS ts = Screens.next(main);

        // Its pager under lbBB has four pages, and starting the camera opens SearchActivity with
        // activity_switch set to 1.
        assertEquals(4, ((ViewPager) ((android.view.ViewGroup) ts.findViewById(R.id.lbBB)).getChildAt(0)).getAdapter().getCount());
        click(ts, "开始拍照");
        Intent search = started(ts);
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(1, search.getIntExtra("activity_switch", 0));
    }

    @Test
    public void drawerItemsAreHandled() {
        MainActivity main = launch();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        android.view.ViewGroup toolbar = drawer.findViewById(R.id.toolbar);
        // The toolbar's ImageButton has no text to click by, so it is found by type; clicking it
        // opens the drawer.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        Screens.settle(1000);
        drawer.computeScroll(); // the frame that draws the slid drawer (Robolectric draws none)
        Screens.settle(100);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Recommending needs WeChat, which is not installed here, so it toasts; service switches
        // to tab 2 and api opens URLActivity.
        nav.getMenu().performIdentifierAction(R.id.recommend, 0);
        assertEquals("请先安装微信！", toast());
        nav.getMenu().performIdentifierAction(R.id.service, 0);
        assertEquals(2, started(main).getIntExtra("xxki", 0));
        nav.getMenu().performIdentifierAction(R.id.api, 0);
        assertEquals(URLActivity.class.getName(), started(main).getComponent().getClassName());
    }
}
