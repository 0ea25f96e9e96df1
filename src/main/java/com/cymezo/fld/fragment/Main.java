/*
 * Builds the app's main screen inside a drawer layout. onCreateView inflates the data-bound
 * layout, gives it a MainClickEvent whose methods start the other screens, connects the navigation
 * view to the host activity, and sets up the drawer toggle and the LB view. Each onStart launches
 * two background jobs: a BusinessTask that reads the "business_switch" online config parameter,
 * and a Retrofit request whose phone number is saved through SpTool. onStop cancels whatever is
 * still pending, and onDestroy removes the drawer listener and unbinds the layout.
 */
package com.cymezo.fld.fragment;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.customtabs.CustomTabsClient;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarDrawerToggle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cymezo.fld.R;
import com.cymezo.fld.config.Config;
import com.cymezo.fld.activity.CameraActivity1;
import com.cymezo.fld.activity.CameraActivity11;
import com.cymezo.fld.activity.MainActivity;
import com.cymezo.fld.activity.TS;
import com.cymezo.fld.databinding.ActivityMainBinding;
import com.cymezo.fld.domain.WindowTip;
import com.cymezo.fld.domain.bean.PhoneNumber;
import com.cymezo.fld.manager.HttpService;
import com.cymezo.fld.manager.RetrofitWrapper;
import com.cymezo.fld.tool.SpTool;
import com.cymezo.fld.view.UpdateDialog;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.ArrayList;

import talneno.activity.URLActivity;
import talneno.view.LB;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Main extends Fragment {
    /**
     * Extra key that takePhoto sends to TS with the value 1; it is public so other classes can
     * read the extra under the same key.
     */
    public static final String OPEN_SWITCH = "activity_switch";
    private static final int TAKE_PIC = 1;
    /**
     * Set in onCreateView; initToolBar and onDestroy both read it, so it must exist before either
     * runs.
     */
    ActivityMainBinding dataBinding;

    private ObjectAnimator objectAnimator;

    private UpdateDialog updateDialog;

    private BusinessTask businessTask;

    private String updateInfo;

    private ActionBarDrawerToggle drawerToggle;

    private Call<WindowTip> windowInfo;

    /**
     * Holds the in-flight phone-number request so that onStop can cancel it.
     */
    private Call<PhoneNumber> number;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        dataBinding = DataBindingUtil.inflate(inflater, R.layout.activity_main, container, false);

        dataBinding.setClickEvent(new MainClickEvent());
        // The cast requires the host activity to be a MainActivity; any other host throws
        // ClassCastException here.
        dataBinding.navView.setNavigationItemSelectedListener((MainActivity) getActivity());
        // Runs after inflation because the toggle needs the binding's drawerLayout and toolbar.
        initToolBar();
        initlb(dataBinding.getRoot());
        return dataBinding.getRoot();
    }

    /**
     * 初始化轮播图
     *
     * @param view
     */
    void initlb(View view) {
        LB lb = (LB) view.findViewById(R.id.lbBB);
        //点点是否显示
        lb.isDisplayYuandian = false;
        lb.create(new LB.Ido() {
            @Override
            public ArrayList<View> setViewList() {
                // The callback returns a list that holds a single view inflated from lb1; with a
                // null parent, the layout_ attributes on that XML root are not applied.
                ArrayList<View> list = new ArrayList<View>();

                View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.lb1, null);
                list.add(view1);

                return list;
            }

            @Override
            public void gundongjt(int pagenum) {

            }

            @Override
            public void finishtodo() {

            }

        });
    }

    private void initToolBar() {
        // Ties the drawer's open and close to the toolbar's navigation icon; the two strings are
        // the accessibility descriptions for each state.
        drawerToggle = new ActionBarDrawerToggle(getActivity(), dataBinding.drawerLayout, dataBinding.toolbar, R.string.drawer_open, R.string.drawer_close);
        dataBinding.drawerLayout.addDrawerListener(drawerToggle);
        // syncState makes the toolbar indicator match the drawer's current open or closed state.
        drawerToggle.syncState();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Binds to the Custom Tabs service of the named browser package and warms it up; the
        // boolean result is not checked.
        CustomTabsClient.connectAndInitialize(this.getActivity(), "com.android.chrome");
        this.getActivity().getPackageManager();

        // A new task is created on every start because an AsyncTask instance can execute only
        // once.
        businessTask = new BusinessTask();
        businessTask.execute();

        number = RetrofitWrapper.getInstance().create(HttpService.class).getPhoneNumber();
        number.enqueue(new Callback<PhoneNumber>() {
            @Override
            public void onResponse(@NonNull Call<PhoneNumber> call, @NonNull Response<PhoneNumber> response) {
                PhoneNumber o = response.body();
                // A null body, such as from an error response, or an empty number leaves the
                // stored value unchanged.
                if (o == null || TextUtils.isEmpty(o.getPhone_number())) return;

                SpTool sp = new SpTool(getActivity());
                sp.putPhoneNumber(o.getPhone_number());
            }

            @Override
            public void onFailure(@NonNull Call<PhoneNumber> call, @NonNull Throwable t) {

            }
        });
    }

    /**
     * Opens URLActivity, passing the address in the "url" extra; compensateItem uses the same key.
     */
    private void intentWebView(String url) {
        Intent intent = new Intent(getActivity(), URLActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }

        // Only an unfinished task is cancelled; true allows the worker thread to be interrupted.
        if (businessTask != null && businessTask.getStatus() != AsyncTask.Status.FINISHED) {
            businessTask.cancel(true);
        }

        // Cancelling a Retrofit call routes it to onFailure, which does nothing, so no result is
        // saved after stop.
        if (number != null && !number.isCanceled()) {
            number.cancel();
        }

        if (windowInfo != null && !windowInfo.isCanceled()) {
            windowInfo.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener that initToolBar added, then unbind releases the binding's hold on
        // the views.
        if (dataBinding.drawerLayout != null) {
            dataBinding.drawerLayout.removeDrawerListener(drawerToggle);
        }
        dataBinding.unbind();
    }

    /**
     * The layout calls these methods through setClickEvent; each one starts an activity from the
     * hosting activity.
     */
    public class MainClickEvent {
        public void hbj() {
            Intent intent = new Intent(getActivity(), CameraActivity1.class);
            startActivity(intent);
        }

        public void tocaijian() {
            Intent intent = new Intent(getActivity(), CameraActivity11.class);
            startActivity(intent);
        }

        public void takePhoto() {
            Intent intent = new Intent(getActivity(), TS.class);
            intent.putExtra(OPEN_SWITCH, 1);
            startActivity(intent);
        }

        public void checkPhoto() {
            // Opened inside URLActivity, which receives the address through the "url" extra.
            intentWebView("http://www.demo-service.example/mobileverifyandroid");
        }

        public void compensateItem() {
            Intent intent = new Intent(getActivity(), URLActivity.class);
            intent.putExtra("url", Config.PAY_RULE_URL);
            startActivity(intent);
        }

        public void mineOrder() {
            // Starts MainActivity again with the extra "xxki" set to 1.
            Intent intent = new Intent(getActivity(), MainActivity.class).putExtra("xxki", 1);
            startActivity(intent);
        }
    }

    /**
     * Fetches the "business_switch" online parameter on a background thread, and returns null if
     * the task was cancelled before it began.
     */
    private class BusinessTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            return !isCancelled() ? OnlineConfigAgent.getInstance().getConfigParams(getActivity(), "business_switch") : null;
        }
    }
}
