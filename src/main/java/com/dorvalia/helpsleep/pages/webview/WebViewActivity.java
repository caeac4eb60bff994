/*
 * Shows a title and loads a URL into a WebView, both passed as Intent extras by actionStart.
 * onCreate lets BaseActivity inflate activity_webview and then runs initViews before initData,
 * because initData uses the views that initViews looks up.
 */
package com.dorvalia.helpsleep.pages.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorvalia.helpsleep.R;
import com.dorvalia.helpsleep.base.BaseActivity;

public class WebViewActivity extends BaseActivity {
    private static final String KEY_URL = "key_url";
    private static final String KEY_TITLE = "key_title";
    private TextView mTvTitle;
    private WebView mWebView;

    public static void actionStart(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come first, because the super call sets the content view that findViewById in
        // initViews depends on.
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }

    @Override
    public void initViews() {
        mTvTitle = findViewById(R.id.tv_aw_title);
        mWebView = findViewById(R.id.wv_aw);
    }

    @Override
    public void initData() {
        // Extras absent from the Intent read as null here.
        mTvTitle.setText(getIntent().getStringExtra(KEY_TITLE));
        mWebView.loadUrl(getIntent().getStringExtra(KEY_URL));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }
}
