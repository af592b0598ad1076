package com.seldano.audioedit.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.seldano.audioedit.R;

/**
 * Shows a web page chosen by the "from" extra: the user agreement or the privacy policy from the
 * assets, or the "path_url" extra for "from_ring".
 */
public class HtmlActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html);
        WebView webView = findViewById(R.id.webview);
        // Without a WebViewClient, a followed link would open outside the app; this keeps
        // navigation in the WebView.
        webView.setWebViewClient(new WebViewClient());
        String from = getIntent().getStringExtra("from");
        // An unknown or missing "from" loads nothing and leaves the WebView blank.
        if ("from_user".equals(from)) {
            webView.loadUrl("file:///android_asset/user.html");
        } else if ("from_pri".equals(from)) {
            webView.loadUrl("file:///android_asset/privacy.html");
        } else if ("from_ring".equals(from)) {
            webView.loadUrl(getIntent().getStringExtra("path_url"));
        }
    }
}
