/*
 * Base for web screens: newIntent packs url and title as extras, initView reads the title and
 * configures the WebView, and initData loads the url. Subclasses such as SubwayActivity reuse
 * webView and titleView to change the title and load other urls later.
 */
package com.myapp.fzdt.ui;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zsl.lightning.R;

/**
 * Shows one url in a WebView under the toolbar title.
 */
public class WebActivity extends BaseActivity {

    protected static final String EXTRA_URL = "EXTRA_URL";
    protected static final String EXTRA_TITLE = "EXTRA_TITLE";

    /**
     * Protected so subclasses can load further pages into the same view after the first one.
     */
    protected WebView webView;

    public static Intent newIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void initView() {
        titleView.setText(getIntent().getStringExtra(EXTRA_TITLE));
        setBackIcon(R.drawable.ic_arrow_back_white_24dp);
        webView = findView(R.id.webView);
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are enabled, so pages that rely on scripts and local storage
        // can run.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links open in this WebView instead of an outside browser.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initData() {
        // Runs after initView has created webView and set its client, so links followed from this
        // first page also stay inside this WebView.
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
