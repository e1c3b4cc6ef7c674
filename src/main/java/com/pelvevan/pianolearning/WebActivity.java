package com.pelvevan.pianolearning;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pelvevan.pianolearning.data.CONST;
import com.pelvevan.pianolearning.data.PREFERENCES;

/**
 * Page screen: shows the title stored under TITLE_VIEW and loads the page stored under URL_WEB.
 * Screens with a fixed page override getPageTitle and getPageUrl.
 */
public class WebActivity extends Activity {

    TextView tvTitle;
    WebView wvLocal;

    PREFERENCES prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_web);

        prefs = PREFERENCES.getInstance(this);

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        wvLocal = (WebView) findViewById(R.id.wvLocal);

        // Links opened from the page load in this WebView rather than in another app.
        wvLocal.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        wvLocal.getSettings().setJavaScriptEnabled(true);

        tvTitle.setText(getPageTitle());
        wvLocal.loadUrl(getPageUrl());
    }

    public String getPageTitle() {
        return prefs.getStringParams(CONST.TITLE_VIEW);
    }

    public String getPageUrl() {
        return prefs.getStringParams(CONST.URL_WEB);
    }
}
