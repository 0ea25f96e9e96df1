/*
 * Builds the Chinese-language home screen: it sends other languages to a separate main screen,
 * sets up the tabbed pager through XXK and fetches a server popup notice. On every start it checks
 * online parameters for a forced-update notice, reads a business switch and caches a store phone
 * number. onStop cancels each of these. Drawer items and MainClickEvent open other screens or a
 * share sheet. Tab indices travel in the "xxki" extra, which onNewIntent reads to switch the tab
 * on this instance.
 */
package com.cymezo.fld.activity;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.customtabs.CustomTabsClient;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.cymezo.fld.R;
import com.cymezo.fld.config.Config;
import com.cymezo.fld.domain.WindowTip;
import com.cymezo.fld.domain.bean.PhoneNumber;
import com.cymezo.fld.fragment.ContactActivity;
import com.cymezo.fld.fragment.CustomDialog;
import com.cymezo.fld.fragment.IDPhotoSelectActivity;
import com.cymezo.fld.fragment.Main;
import com.cymezo.fld.fragment.WebView;
import com.cymezo.fld.manager.HttpService;
import com.cymezo.fld.manager.RetrofitWrapper;
import com.cymezo.fld.tool.APKUtil;
import com.cymezo.fld.tool.LogUtil;
import com.cymezo.fld.tool.SpTool;
import com.cymezo.fld.tool.UtilityTool;
import com.cymezo.fld.view.UpdateDialog;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import talneno.activity.URLActivity;
import talneno.common.Utility;
import talneno.view.XXK;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 主界面
 */

public class MainActivity extends AppCompatActivity implements
         NavigationView.OnNavigationItemSelectedListener {
    private ViewPager mContentVp;
    private TabLayout mTabTl;
    private List<Fragment> tabFragments;
    private List<String> tabIndicators;
    private ObjectAnimator objectAnimator;
    private UpdateDialog updateDialog;
    /**
     * Written by UpdateTask.doInBackground on a worker thread and read in onPostExecute as the
     * text of the update dialog.
     */
    private String updateInfo;
    private UpdateTask mUpdateTask;
    /**
     * The number and windowInfo calls are kept in fields so onStop can cancel them while they are
     * still in flight.
     */
    private Call<PhoneNumber> number;
    private BusinessTask businessTask;
    private ActionBarDrawerToggle drawerToggle;
    private Call<WindowTip> windowInfo;
    /**
     * Extra key that takePhoto sets to 1 for SearchActivity.
     */
    public static final String OPEN_SWITCH = "activity_switch";
    private static final int TAKE_PIC = 1;//是否有拍照权限
    XXK xxk;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String yuyan=Utility.getCurrentLanguage();
        if(!"zh".equals(yuyan)){//非中文环境跳转到海外版主界面
            // Outside a "zh" locale, none of the setup below runs in this instance: no layout, no
            // xxk and no popup request.
            Intent it=new Intent(this,us.cymezo.idphotoabroadken.ui.MainActivity.class);
            finish();
            startActivity(it);
        }else{
            //友盟在线参数
            OnlineConfigAgent.getInstance().updateOnlineConfig(this);
            OnlineConfigAgent.getInstance().setDebugMode(false);

            initFolder();
            // Starts with the page-0 colour, matching what setVPgundong applies when tab 0 is
            // selected.
            UtilityTool.setZhuangtailanTouming(this, getResources().getColor(R.color.zi_lanse1));
            setContentView(R.layout.tab);
            xxk= (XXK) findViewById(R.id.xxk);
            xxk.create(new XXK.Ido() {
                @Override
                public List<Fragment> setFragments() {
                    // The list order fixes the tab indices that "xxki" extras refer to: 0 Main, 1
                    // IDPhotoSelectActivity, 2 ContactActivity, 3 the web page.
                    tabFragments = new ArrayList<>();
                    tabFragments.add(new Main());
                    tabFragments.add(new IDPhotoSelectActivity());
                    tabFragments.add(new ContactActivity());
                    tabFragments.add(new WebView().newInstance("http://www.sample-host.example/apidescription/"));

                    return tabFragments;
                }

                @Override
                public boolean setTabs(TabLayout mTabTl) {

                    return false;
                }

                @Override
                public void setVPgundong(int pagenum) {
                    // Keeps the status bar colour in step with the page: zi_lanse1 for page 0,
                    // zi_lanse for every other page.
                    if(pagenum==0){
                        UtilityTool.setZhuangtailanTouming(MainActivity.this, getResources().getColor(R.color.zi_lanse1));
                    }else{
                        UtilityTool.setZhuangtailanTouming(MainActivity.this, getResources().getColor(R.color.zi_lanse));
                    }
                }
            });
            initToolBar();
        }
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Utility.showLogTest(intent.getIntExtra("xxki",0)+"===========onNewIntent");
        // With no "xxki" extra the default is 0, so such an intent returns to the first tab.
        xxk.setXXKSelected(intent.getIntExtra("xxki", 0));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    private void initStatus() {
        /**
         * 4.4以上设置状态栏
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus();
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setTintColor(Color.parseColor("#35353a"));
    }
    @TargetApi(19)
    private void setTranslucentStatus() {
        // 透明状态栏
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // OR-ing the flag keeps every window flag already set and adds only translucent status.
        winParams.flags |= bits;
        win.setAttributes(winParams);
    }
    private void initToolBar() {
        showWindow();
    }

    private void showWindow() {
        windowInfo = RetrofitWrapper.getInstance().create(HttpService.class).getWindowInfo();
        windowInfo.enqueue(new Callback<WindowTip>() {
            @Override
            public void onResponse(@NonNull final Call<WindowTip> call, @NonNull Response<WindowTip> response) {
                WindowTip windowTip = response.body();
                if (windowTip != null) {
                    int popupType = windowTip.getIs_show();
                    // An is_show of 0 suppresses the popup; any other value shows the title and
                    // message in a CustomDialog tagged "show_window".
                    if (popupType != 0) {
                        CustomDialog mCustomDialog = CustomDialog.newInstance(windowTip.getPopup_title(), windowTip.getPopup_msg(), 8);
                        mCustomDialog.show(getSupportFragmentManager(), "show_window");
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<WindowTip> call, @NonNull Throwable t) {
                // Matching is by simple class name, so only an exception class named
                // ConnectException produces the timeout toast; other failures pass silently.
                if (t.getClass().getSimpleName().equals(ConnectException.class.getSimpleName())) {
                    LogUtil.toast("连接超时");
                }
            }
        });
    }

    /**
     * Each drawer item keeps its own last-accepted time, so the 2-second throttle on one item does
     * not block the others.
     */
    long apiCurrentMills = 0;
    long serviceCurrentMills = 0;
    long recommendCurrentMills = 0;
    @Override
    protected void onStart() {
        super.onStart();
        // Binds to the custom-tabs service of the named browser package and warms it up ahead of
        // link opening.
        CustomTabsClient.connectAndInitialize(this, "com.android.chrome");
        PackageManager pm = getPackageManager();
        // A new task is created on each start because an AsyncTask can be executed only once, and
        // onStop may have cancelled the previous one.
        mUpdateTask = new UpdateTask();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
            mUpdateTask.execute(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        businessTask = new BusinessTask();
        businessTask.execute();
        //获取门店电话号码
        number = RetrofitWrapper.getInstance().create(HttpService.class).getPhoneNumber();
        number.enqueue(new Callback<PhoneNumber>() {
            @Override
            public void onResponse(@NonNull final Call<PhoneNumber> call, @NonNull Response<PhoneNumber> response) {
                PhoneNumber phoneNumber = response.body();
                if (phoneNumber != null) {
                    if (!TextUtils.isEmpty(phoneNumber.getPhone_number())) {
                        SpTool spTool = new SpTool(MainActivity.this);
                        spTool.putPhoneNumber(phoneNumber.getPhone_number());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<PhoneNumber> call, @NonNull Throwable t) {
            }
        });
    }

    private void intentWebView(String url) {
        Intent intent = new Intent(this, URLActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.api:
                // Example: a tap at t=10000 ms is accepted and stored; a tap at 11500 ms is
                // ignored (1500 ≤ 2000); a tap at 12100 ms opens the page again.
                if (System.currentTimeMillis() - apiCurrentMills > 2000) {
                    apiCurrentMills = System.currentTimeMillis();
                    intentWebView("http://www.sample-host.example/apidescription");
                }
                break;
            case R.id.service:
                if(System.currentTimeMillis()-serviceCurrentMills>2000){
                    serviceCurrentMills= System.currentTimeMillis();
                    // Extra value 2 selects the ContactActivity tab when onNewIntent reaches this
                    // activity.
                    startActivity(new Intent(this, MainActivity.class).putExtra("xxki", 2));
                }
                break;
            case R.id.recommend:
                if (System.currentTimeMillis() - recommendCurrentMills > 2000) {
                    recommendCurrentMills = System.currentTimeMillis();
                    shareToWX();
                }
                break;
            default:
                break;

        }
        // Returning false leaves the tapped item unhighlighted in the NavigationView.
        return false;
    }

    long backCurrentMills = 0;

    @Override
    public void onBackPressed() {//第一次点击提示，2秒内再次点击退出
        // backCurrentMills starts at 0, so the first press always toasts. Example: a press at T
        // then at T+1500 exits; a second press at T+2500 shows the toast again and restarts the
        // window.
        if (System.currentTimeMillis() - backCurrentMills < 2000) {
            super.onBackPressed();
        } else {
            backCurrentMills = System.currentTimeMillis();
            LogUtil.toast("再按一次退出");
        }
    }

    public void shareToWX() {
        // Nothing is built or shared unless the install check passes; otherwise a long toast is
        // shown.
        if (!APKUtil.isWxInstall(this)) {
            LogUtil.toast("请先安装微信！", Toast.LENGTH_LONG);
            return;
        }
        UMImage image = new UMImage(this, R.mipmap.logo);
        UMWeb web = new UMWeb("http://www.sample-host.example/mobileverifyandroid/");
        web.setThumb(image);  //缩略图
        web.setTitle("证件照研究院");//标题
        web.setDescription("证件照研究院App：20秒一键拍摄合格证件照，全球证件照专业检测平台");//描述
        // Shares a web card with the logo thumbnail to the WEIXIN platform; only a cancel shows a
        // toast, and start and error are logged.
        new ShareAction(this)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .withText("证件照研究院")
                .withMedia(web)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        LogUtil.d("start");
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        LogUtil.d("onError");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        LogUtil.d("onCancel");
                        LogUtil.toast("取消了分享", Toast.LENGTH_LONG);
                    }
                }).share();
    }

    /**
     * Public click handlers that open the camera, photo upload (search with OPEN_SWITCH=1), the
     * photo check page, the pay-rule page, and the orders tab of this activity.
     */
    public class MainClickEvent {
        //打开照相机
        public void hbj() {
            Intent toCameraIntent = new Intent(MainActivity.this, CameraActivity1.class);
            startActivity(toCameraIntent);
        }

        //拍照上传
        public void takePhoto() {
            Intent toSearchIntent = new Intent(MainActivity.this, SearchActivity.class);
            toSearchIntent.putExtra(OPEN_SWITCH, 1);
            startActivity(toSearchIntent);
        }

        //证照检测
        public void checkPhoto() {
            intentWebView("http://www.sample-host.example/mobileverifyandroid");
        }

        //补拍功能
        public void compensateItem() {
            Intent toVerify = new Intent(MainActivity.this, URLActivity.class);
            toVerify.putExtra("url", Config.PAY_RULE_URL);
            startActivity(toVerify);
        }

        //我的订单
        public void mineOrder() {
            // Extra value 1 selects the IDPhotoSelectActivity tab through onNewIntent.
            Intent intent = new Intent(MainActivity.this, MainActivity.class).putExtra("xxki", 1);
            startActivity(intent);

        }
    }

    /**
     * Returns three states: true shows the update dialog, false does nothing, and null means the
     * parameter was empty, which onPostExecute also skips.
     */
    private class UpdateTask extends AsyncTask<Integer, Integer, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            if (isCancelled()) {
                return false;
            }
            // 在线参数为 JSON：minVCode、newVCode、tips
            String weburl = OnlineConfigAgent.getInstance().getConfigParams(MainActivity.this, "check_update_yicun");
            // params[0] is the installed versionCode passed from onStart.
            int currentVersion = params[0];
            LogUtil.d( "value:" + weburl);
            // An empty or missing online parameter yields null, not false.
            if (TextUtils.isEmpty(weburl)) {
                return null;
            }
            try {
                JSONObject jsonObject = new JSONObject(weburl);
                int minVersion = jsonObject.getInt("minVCode");
                // The value is not used, but a missing "newVCode" key throws JSONException, which
                // ends in false the same way invalid JSON does.
                jsonObject.getInt("newVCode");
                // Versions up to and including minVCode are prompted. Example: minVCode=12 with
                // version 12 stores "tips" and returns true; version 13 falls through to false.
                if (currentVersion <= minVersion) {
                    updateInfo = jsonObject.getString("tips");
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (isCancelled()) {
                return false;
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result != null) {
                // A notice still open from an earlier start stays the only one.
                if (result && (updateDialog == null || !updateDialog.isShowing())) {
                    updateDialog = new UpdateDialog(MainActivity.this, new UpdateDialog.OnShareClickListener() {
                        @Override
                        public void onClick() {
                            APKUtil.chooseMarket(MainActivity.this, null);
                        }
                    });
                    updateDialog.setCancelable(false);
                    updateDialog.setText(updateInfo);
                    updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            // Back on key-down dismisses the dialog even though it is not
                            // cancelable, unless the activity is finishing.
                            if (keyCode == KeyEvent.KEYCODE_BACK
                                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                                if (!isFinishing()) {
                                    if (updateDialog != null && updateDialog.isShowing()) {
                                        updateDialog.dismiss();
                                    }
                                }
                            }
                            // Returning false leaves the key event unconsumed, so default dialog
                            // key handling still runs after the dismiss.
                            return false;
                        }
                    });
                    updateDialog.show();
                }
            }
        }
    }

    private class BusinessTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... strings) {
            if (isCancelled()) {
                return null;
            }
            return OnlineConfigAgent.getInstance().getConfigParams(MainActivity.this, "business_switch");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
        // Tasks, calls and any animator are stopped on each stop; onStart recreates the tasks and
        // calls, so nothing from an earlier start delivers late.
        if ((mUpdateTask != null) && ((mUpdateTask.getStatus() != AsyncTask.Status.FINISHED))) { // 尚未完成, 或者正在执行
            mUpdateTask.cancel(true);
        }
        if ((businessTask != null) && (businessTask.getStatus() != AsyncTask.Status.FINISHED)) {
            businessTask.cancel(true);
        }
        if (number != null && !number.isCanceled()) {
            number.cancel();
        }
        if (windowInfo != null && !windowInfo.isCanceled()) {
            windowInfo.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Repeats the onStop cancel for an update task that has not finished by the time the
        // activity is destroyed.
        if ((mUpdateTask != null) && ((mUpdateTask.getStatus() != AsyncTask.Status.FINISHED))) { // 尚未完成, 或者正在执行
            mUpdateTask.cancel(true);
        }
    }

    private void initFolder() {
        String dirs = Config.BASE_FOLDER_NAME;
        File folder = new File(dirs);
        if (!folder.exists()) {
            // mkdir creates only the last path segment, so the parent of BASE_FOLDER_NAME must
            // already exist; the result is only logged.
            boolean mkdir = folder.mkdir();
            LogUtil.d( "mkdir: " + mkdir);
        }
    }
}
