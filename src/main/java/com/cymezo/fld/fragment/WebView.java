/*
 * Hosts an android.webkit WebView that loads the URL passed in the arguments, or a fixed pay-rule
 * page when that URL is empty. The chrome client drives a progress bar and hides it at 100, and
 * the page title is copied into the binding when a page finishes. The view client lets http and
 * https load normally, sends tel: links to the dialer and loads any other scheme in the same view.
 * The home menu item steps back in the WebView history when there is one.
 */
package com.cymezo.fld.fragment;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.cymezo.fld.R;
import com.cymezo.fld.databinding.ActivityPayruleBinding;
import com.cymezo.fld.tool.LogUtil;

public class WebView extends Fragment {

    private ActivityPayruleBinding binding;
    private String webUrl;

    /**
     * The bar is hidden once progress reaches 100, and nothing here makes it visible again, so
     * later navigations show no progress.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(android.webkit.WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            LogUtil.d("progress: " + newProgress);
            if (newProgress == 100) {
                binding.pbWebViewProgress.setVisibility(View.GONE);
            }else{
                binding.pbWebViewProgress.setProgress(newProgress);
            }
        }
    };


    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            //网络链接正常加载；tel:链接打开拨号界面；其余链接在当前WebView中加载
            if (URLUtil.isNetworkUrl(url)) {
                // Returning false lets the WebView load network URLs itself.
                return false;
            } else if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                // NEW_TASK lets the dialer start as its own task, apart from this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Checking for a handler avoids an ActivityNotFoundException on devices with no
                // dialer. True is returned in both cases, so the WebView never tries to load the
                // tel: URL itself.
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(intent);
                }
                return true;
            } else {
                // Other schemes are loaded explicitly in this view, and true reports the URL as
                // handled.
                view.loadUrl(url);
                return true;
            }
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            super.onPageFinished(view, url);
            // Copies the loaded page's title into the binding for display.
            binding.setTitle(view.getTitle());
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Stores the URL as a Serializable String under "url", which onStart reads back with toString.
     */
    public WebView newInstance(String url) {
        WebView webView = new WebView();
        Bundle bundle = new Bundle();
        bundle.putSerializable("url", url);
        webView.setArguments(bundle);
        return webView;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.activity_payrule, container, false);
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Requires arguments containing "url". An empty value falls back to the default page.
        // Because this runs in onStart, the page reloads each time the fragment restarts.
        String url = getArguments().getSerializable("url").toString();
        if (!TextUtils.isEmpty(url)) {
            webUrl = url;
        } else {
            webUrl = "http://www.demo-host.example/payrule";
        }
        initWebView();
    }

    private void initWebView() {
        //WebSettings-设置WebView的各种属性的对象
        WebSettings settings = binding.payRuleWebView.getSettings();
        settings.setJavaScriptEnabled(true);  //设置支持Javascript
        settings.setUseWideViewPort(true);  //将图片调整到适合WebView的大小
        settings.setLoadWithOverviewMode(true);  //缩放至屏幕的大小
        binding.payRuleWebView.loadUrl(webUrl);
        binding.payRuleWebView.setWebViewClient(webViewClient);
        binding.payRuleWebView.setWebChromeClient(webChromeClient);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Steps back within the WebView only when history exists. The event is always
                // passed on to super afterwards.
                if (binding.payRuleWebView.canGoBack()) {
                    binding.payRuleWebView.goBack();
                }
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
