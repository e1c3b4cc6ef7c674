/*
 * Shows the terms page in a WebView and records acceptance in PREFERENCES under READ_TERMS, the
 * flag HomeActivity checks on creation. The checkbox row is made visible when a page finishes
 * loading; tapping it toggles isAccepted and swaps the checkbox image. Confirming with the box
 * ticked stores the flag and closes the screen, while confirming without it shows a non-cancelable
 * dialog with a single dismiss button. Leaving by Back or Home closes the screen without storing
 * the flag.
 */
package com.pelvevan.pianolearning;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvevan.pianolearning.data.PREFERENCES;

public class TermsActivity extends Activity {

    TextView tvTitle;
    WebView wvLocal;
    ImageView imgvCheckbox;
    RelativeLayout rlCheckbox;

    Button btnAccept;

    PREFERENCES prefs;

    /**
     * Starts false on every creation, so the box must be ticked each time this screen is shown.
     */
    boolean isAccepted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_terms);

        prefs = PREFERENCES.getInstance(TermsActivity.this);

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        wvLocal = (WebView) findViewById(R.id.wvLocal);
        imgvCheckbox = (ImageView) findViewById(R.id.imgvCheckbox);
        rlCheckbox = (RelativeLayout) findViewById(R.id.rlCheckbox);
        btnAccept = (Button) findViewById(R.id.btnAccept);

        wvLocal.setWebViewClient(new MyWebClient());
        wvLocal.getSettings().setJavaScriptEnabled(true);
        wvLocal.loadUrl("https://common.musicschool.example/terms&conditions.html");

        wvLocal.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Consuming the long press stops the WebView's own long-press handling, such as
                // text selection.
                return true;
            }
        });

        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAccepted) {
                    // Stored before finish, so on its next creation HomeActivity skips this
                    // screen.
                    prefs.putBooleanParams("READ_TERMS", true);
                    finish();
                    // Clear url web
                    wvLocal.loadUrl("file:///android_asset/nonexistent.html");
                } else {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(TermsActivity.this, R.style.Theme_AppCompat_Light_Dialog_Alert);
                    // Not cancelable, so the dialog closes only through its button, not by Back or
                    // a tap outside.
                    dialog.setCancelable(false);
                    dialog.setMessage("Vui lòng kéo xuống dưới để đọc và hiểu hết các điều khoản sử dụng, sau đó check vào ô 'Tôi đồng ý với điều khoản và điều kiện' và gửi nút Xác nhận để hoàn tất.");
                    dialog.setNegativeButton("Đồng ý", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    AlertDialog alert = dialog.create();
                    alert.show();
                }
            }
        });

        rlCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped first and the image is then chosen from the new value, which
                // keeps the image and the flag in step.
                isAccepted = !isAccepted;
                if (isAccepted) {
                    imgvCheckbox.setBackgroundResource(R.drawable.icon_checkbox_on);
                } else {
                    imgvCheckbox.setBackgroundResource(R.drawable.icon_checkbox_off);
                }
            }
        });
    }

    // Event Back Button
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back or Home closes the screen without storing READ_TERMS, so the terms appear again the
        // next time HomeActivity is created; returning false reports the key as not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            finish();
        }
        return false;
    }

    // Class webview
    public class MyWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the URL here keeps links inside this WebView.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs after every page finishes, including pages reached through links, so the
            // checkbox row appears once any page in this view has loaded.
            rlCheckbox.setVisibility(View.VISIBLE);
        }
    }

}
