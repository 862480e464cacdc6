/*
 * Displays a web page whose address and title come from intent extras, with JavaScript on, no
 * cache, a progress bar that tracks loading, and menu actions for back and reload. initUI must run
 * before the URL is loaded, since it finds the WebView and attaches its clients.
 */
package com.veldevia.vikslib.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.veldevia.vikslib.R;

public class WebviewActivity extends AppCompatActivity {

    private ProgressBar mProgressBar;
    WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        initUI();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String activityTitle = extras.getString("title");
            if (activityTitle != null && !activityTitle.isEmpty()) {
                setTitle(activityTitle);
            }
            String activityUrl = extras.getString("url");
            // Without extras nothing is loaded and the view stays blank.
            mWebView.loadUrl(activityUrl);
        }
    }

    void initUI() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        mProgressBar = findViewById(R.id.libWebViewProgressBar);
        mWebView = findViewById(R.id.libWebView);
        // The cache is bypassed so each load and refresh fetches the page again.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // The chrome client feeds progress values, while the view client shows the bar on page
        // start and hides it on finish.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                mProgressBar.setProgress(progress);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mProgressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        boolean handled = false;
        // The up arrow behaves as back.
        if (android.R.id.home == id) {
            this.onBackPressed();
            handled = true;
        } else if (R.id.action_refresh == id) {
            mWebView.reload();
            handled = true;
        }
        return handled;
    }
}
