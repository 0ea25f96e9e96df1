/*
 * Search screen for specs. The user types a keyword or taps a hot-word or history tag, and
 * searchSpecs queries the server through Retrofit. It then shows the result list, an empty-result
 * panel, or the history and hot-word panels by toggling four containers' visibility. Hot words
 * come from an online config parameter in onStart, falling back to a bundled string array. Search
 * history is loaded from SpTool and rewritten by opCacheWord after each request that returns or
 * fails. onResume adds a tip dialog 100 ms later when a stored flag asks for it, and onPause
 * disposes that pending task. Tapping a result opens SpecInfoActivity with the chosen spec and the
 * activity_switch value received at launch.
 */
package com.cymezo.fld.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cymezo.fld.R;
import com.cymezo.fld.activity.base.BaseActivity;
import com.cymezo.fld.adapter.SpecsAdapter;
import com.cymezo.fld.domain.Spec;
import com.cymezo.fld.domain.bean.SpecBean;
import com.cymezo.fld.fragment.TipDialog;
import com.cymezo.fld.manager.HttpService;
import com.cymezo.fld.manager.RetrofitWrapper;
import com.cymezo.fld.tool.LogUtil;
import com.cymezo.fld.tool.SpTool;
import com.cymezo.fld.tool.UtilityTool;
import us.cymezo.idphotoabroadken.view.SearchEditText;
import com.cymezo.fld.view.Tag.FlowTagLayout;
import com.cymezo.fld.view.Tag.OnTagClickListener;
import com.umeng.onlineconfig.OnlineConfigAgent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 搜索页面
 */

public class SearchActivity extends BaseActivity implements OnTagClickListener, SearchEditText.OnSearchClickListener,
        SearchEditText.OnForkClickListener, AdapterView.OnItemClickListener, View.OnTouchListener, SearchEditText.OnTextChangeListener {

    private LinearLayout root;//整个布局
    private LinearLayout resultLayout;//搜索结果
    private LinearLayout cache_root;//历史记录
    /**
     * Shown when the server returns an empty list; onStart also checks it to decide whether
     * history may show.
     */
    private RelativeLayout error_root;
    private LinearLayout hot_word_root;//热词root

    private ListView spec_list_view;

    private SearchEditText searchEditText;//搜索框
    private ProgressDialog dialog;//进度框
    private SpecsAdapter specsAdapter;//适配器
    /**
     * The adapter is built on this same list, so searches clear and refill it in place and then
     * call notifyDataSetChanged rather than replacing it.
     */
    private List<Spec> lists;//spec数据
    private FlowTagLayout hotWordTagLayout;
    private FlowTagLayout cacheTagLayout;

    /**
     * Can be a fixed-size list from Arrays.asList, so it is only read, never edited.
     */
    private List<String> hotWordLists;
    /**
     * Shared by reference with cacheTagLayout, so in-place edits appear after reloadData; null
     * when nothing is stored, which every reader checks for.
     */
    private List<String> cacheLists;

    private SpTool spTool;
    private TipDialog tipDialog;
    private TextView tv_search_tip;

    /**
     * Online config parameter name whose value is parsed as a JSON array of hot-word strings.
     */
    private final String YOUMENT_KEY = "hot_search_yicun";

    /**
     * Not used here except to be forwarded unchanged to SpecInfoActivity; defaults to 0 when the
     * extra is absent.
     */
    private int checkOrTake = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // One dialog is reused for every search; each request path dismisses it.
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在努力加载中...");

        checkOrTake = getIntent().getIntExtra("activity_switch", 0);

        tipDialog = TipDialog.newInstance();
        spTool = new SpTool(this);
        lists = new ArrayList<>();
        specsAdapter = new SpecsAdapter(this, lists);
        initView();
        initAction();
    }

    private void initAction() {
        // Must run after initView, since every listener is attached to a view looked up there.
        spec_list_view.setAdapter(specsAdapter);
        // A touch on the background moves focus to root, away from the search box; onTouch returns
        // false so the event still propagates.
        root.setOnTouchListener(this);
        searchEditText.setOnSearchClickListener(this);
        searchEditText.setOnForkClickListener(this);
        searchEditText.setOnTextChangeListener(this);
        spec_list_view.setOnItemClickListener(this);
        hotWordTagLayout.setOnTagClickListener(this);
        cacheTagLayout.setOnTagClickListener(this);

        tv_search_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visibility check keeps a second tap from showing the same fragment again
                // while it is open.
                if (tipDialog != null && !tipDialog.isVisible()) {
                    tipDialog.show(getSupportFragmentManager(), "tip");
                }
            }
        });
    }

    private void initView() {
        root = (LinearLayout) findViewById(R.id.search_activity_root);
        resultLayout = (LinearLayout) findViewById(R.id.result_layout);
        cache_root = (LinearLayout) findViewById(R.id.cache_root);
        error_root = (RelativeLayout) findViewById(R.id.error_root);
        hot_word_root = (LinearLayout) findViewById(R.id.hot_word_root);
        spec_list_view = (ListView) findViewById(R.id.spec_list_view);
        searchEditText = (SearchEditText) findViewById(R.id.search_edit_text);
        tv_search_tip = (TextView) findViewById(R.id.tv_search_tip);
        hotWordTagLayout = (FlowTagLayout) findViewById(R.id.hotword_tag_layout);
        cacheTagLayout = (FlowTagLayout) findViewById(R.id.cache_tag_layout);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The online config lookup runs on the io scheduler and the result is applied on the main
        // thread. A null, empty or unreadable value falls back to the local word array. This runs on every
        // onStart, so hot words reload each time the screen comes back.
        Observable.just(YOUMENT_KEY)
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        return OnlineConfigAgent.getInstance().getConfigParams(SearchActivity.this, s);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String value) throws Exception {
                        if (value != null && value.length() != 0) {
                            hotWordLists = JSON.parseArray(value, String.class);
                        } else {
                            //获取热词(本地数据)
                            hotWordLists = Arrays.asList(getResources().getStringArray(R.array.cache_word));
                        }
                        hotWordTagLayout.setLists(hotWordLists);
                        hotWordTagLayout.reloadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hotWordLists = Arrays.asList(getResources().getStringArray(R.array.cache_word));
                        hotWordTagLayout.setLists(hotWordLists);
                        hotWordTagLayout.reloadData();
                    }
                });

        //获取缓存上的搜索记录
        cacheLists = spTool.getCacheSearchWord();
        // Assigned even when null; the branch below then hides the history panel.
        cacheTagLayout.setLists(cacheLists);
        if (cacheLists == null || cacheLists.size() == 0) {
            cache_root.setVisibility(View.GONE);
        } else {
            // onStart also runs when the user returns from a detail screen, so history stays
            // hidden if results or the empty-result panel are already showing.
            if (resultLayout.getVisibility() == View.VISIBLE || error_root.getVisibility() == View.VISIBLE) {
                //可能已经显示搜索结果了，所以隐藏历史记录
                cache_root.setVisibility(View.GONE);
            } else {
                cache_root.setVisibility(View.VISIBLE);
                cacheTagLayout.reloadData();
            }
        }
    }

    /**
     * Holds the delayed tip-dialog subscription from onResume so onPause can cancel it.
     */
    private Disposable mDisposable;

    @Override
    protected void onPause() {
        super.onPause();
        // Disposing inside the 100 ms window cancels the dialog, so it is never added to a paused
        // activity.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // delay emits on RxJava's computation scheduler, so observeOn brings onNext back to the
        // main thread where the fragment transaction must run.
        Observable.just(tipDialog).delay(100, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TipDialog>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(TipDialog s) {
                        // The dialog is added only when SpTool's flag equals 1 and the fragment is
                        // not already attached, which prevents a duplicate "tip" fragment on
                        // repeated resumes.
                        if (s != null && spTool.getSearchDialog() == 1 && !s.isAdded()) {
                            FragmentManager fm = getSupportFragmentManager();
                            if (fm != null) {
                                FragmentTransaction transaction = fm.beginTransaction();
                                transaction.add(s, "tip");
                                // Commits synchronously and does not throw if the activity state
                                // was already saved.
                                transaction.commitNowAllowingStateLoss();
                                transaction.show(s);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.toast(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that no view consumes hides the soft keyboard.
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        root.requestFocus();
        return false;
    }

    //Tag的点击监听
    @Override
    public void onItemClick(FlowTagLayout parent, int position) {
        // The position indexes whichever list backs the tapped layout, so each layout must hold
        // the same list it was given.
        if (parent == cacheTagLayout) {
            searchSpecs(cacheLists.get(position));
        } else if (parent == hotWordTagLayout) {
            searchSpecs(hotWordLists.get(position));//获取数据
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    //调用接口，获取数据
    private void searchSpecs(final String keyWord) {
        // Without a network the search stops before the progress dialog is shown, and history is
        // not touched.
        if (!UtilityTool.isNetworkAvailable(this)) {
            LogUtil.toast("未检测到网络");
            return;
        }
        dialog.show();
        //虚拟键盘隐藏
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        searchEditText.requestFocus();//获得焦点

        // Writes the chosen keyword into the box and moves the cursor to its end, so tag taps also
        // show their word.
        searchEditText.setText(keyWord);
        Editable text = searchEditText.getText();
        Selection.setSelection(text, text.length());

        // The dialog is already showing at this point, so this early exit must dismiss it.
        if (keyWord.trim().isEmpty()) {
            dialog.dismiss();
            LogUtil.toast("请输入有效内容", Toast.LENGTH_LONG);
            return;
        }

        // Retrofit on Android delivers enqueue callbacks on the main thread, which is why the
        // callbacks below change views directly.
        HttpService httpService = RetrofitWrapper.getInstance().create(HttpService.class);
        Call<SpecBean> call = httpService.listSpecs(keyWord);
        call.enqueue(new Callback<SpecBean>() {
            @Override
            public void onResponse(Call<SpecBean> call, Response<SpecBean> response) {
                LogUtil.d("thread-response: " + Thread.currentThread());
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                Log.d("API", "请求的网址" + call.request().url());
                // The keyword enters history whenever a response arrives, even one with no body.
                opCacheWord(keyWord);

                // A missing body or spec list is handled like a connection failure: history and
                // hot words return and the result list hides.
                if (response.body() == null || response.body().getSpecs() == null) {
                    cache_root.setVisibility(View.VISIBLE);
                    error_root.setVisibility(View.GONE);
                    hot_word_root.setVisibility(View.VISIBLE);
                    resultLayout.setVisibility(View.GONE);
                    LogUtil.toast("无法连接到服务器，请重试");
                    return;
                }
                lists.clear();
                lists.addAll(response.body().getSpecs());
                // An empty list shows the empty-result panel with hot words. A non-empty list
                // hides every other panel and shows only the results.
                if (lists.size() == 0) {//搜索结果为空
                    cache_root.setVisibility(View.GONE);
                    error_root.setVisibility(View.VISIBLE);
                    hot_word_root.setVisibility(View.VISIBLE);
                    resultLayout.setVisibility(View.GONE);
                } else {
                    cache_root.setVisibility(View.GONE);
                    error_root.setVisibility(View.GONE);
                    hot_word_root.setVisibility(View.GONE);
                    resultLayout.setVisibility(View.VISIBLE);
                    specsAdapter.notifyDataSetChanged();//刷新界面
                }
            }

            @Override
            public void onFailure(Call<SpecBean> call, Throwable t) {
                LogUtil.d("thread: " + Thread.currentThread());
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                cache_root.setVisibility(View.VISIBLE);
                error_root.setVisibility(View.GONE);
                hot_word_root.setVisibility(View.VISIBLE);
                resultLayout.setVisibility(View.GONE);
                LogUtil.toast("无法连接到服务器，请重试");
                // A failed request still records the keyword, so history covers every attempted
                // search that got past the network and blank checks.
                opCacheWord(keyWord);
            }
        });
    }

    /**
     * Example: history [a, b, c] and keyword b becomes [a, c], then [b, a, c]. With ten entries a
     * new word makes eleven, and the last one is dropped, so at most ten are kept and persisted.
     */
    private void opCacheWord(String keyWord) {
        if (cacheLists == null) {
            cacheLists = new ArrayList<>();
            // A newly created list must be handed to the tag layout, or reloadData would not show
            // it.
            cacheTagLayout.setLists(cacheLists);
        }
        for (int i = 0; i < cacheLists.size(); i++) {
            if (cacheLists.get(i).equals(keyWord)) {
                cacheLists.remove(i);
            }
        }
        cacheLists.add(0, keyWord);
        if (cacheLists.size() > 10) {//历史记录大于10条 ，删除最后一条
            cacheLists.remove(cacheLists.size() - 1);
        }
        spTool.setCacheSearchWord(cacheLists);//重新缓存
        cacheTagLayout.reloadData();
    }

    //搜索框监听点击键盘确定调用
    @Override
    public void onSearchClick(View view) {
        String keyWord = searchEditText.getText().toString();
        if (keyWord.trim().equals("")) {
            // Blank input is replaced by a fixed default keyword, so this path never reaches the
            // blank check in searchSpecs.
            keyWord = "413";
        }
        searchSpecs(keyWord);
    }

    //搜索框返回按钮点击监听
    @Override
    public void onForkClick() {
        // Restores the idle state: hot words always show, and history shows only when it has
        // entries.
        if (cacheLists == null || cacheLists.size() == 0) {
            cache_root.setVisibility(View.GONE);
        } else {
            cache_root.setVisibility(View.VISIBLE);
        }
        hot_word_root.setVisibility(View.VISIBLE);
        error_root.setVisibility(View.GONE);
        resultLayout.setVisibility(View.GONE);
    }

    public void deleteCache(View v) {
        new AlertDialog.Builder(this).setTitle("提示")
                .setMessage("是否清除历史搜索记录")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears the stored copy and then the shared list in place, so the tag
                        // layout empties without being given a new list.
                        spTool.setCacheSearchWord(new ArrayList<String>());
                        cacheLists.clear();
                        cacheTagLayout.reloadData();//刷新数据
                        cache_root.setVisibility(View.GONE);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    /**
     * ListView确定跳转到详情界面
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, SpecInfoActivity.class);
        // The position maps straight into lists, the same list the adapter displays.
        intent.putExtra("spec", lists.get(position));
        intent.putExtra("activity_switch", checkOrTake);
        startActivity(intent);
    }

    @Override
    public void onTextChange(Editable editable) {
        // The tip link shows only while the box is empty.
        if (TextUtils.isEmpty(editable.toString())) {
            tv_search_tip.setVisibility(View.VISIBLE);
        } else {
            tv_search_tip.setVisibility(View.GONE);
        }
    }
}
