/*
 * Shows the web page named by the launching Intent's "url" extra in a WebView, under a toolbar
 * titled with the privacy policy string and a back arrow that acts like the system back key.
 * onCreate sets the layout first, then init binds the views, adds 20-pixel side margins to the
 * WebView, sets the title and loads the page. setUpToolbar and loadUrl read fields that init
 * assigns, so init has to run before them.
 */
package com.common.module.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.common.module.R;

@SuppressLint("SetJavaScriptEnabled")
public class PrivacyPolicyActivity extends AppCompatActivity {

    AppCompatTextView tvToolbarTitle;

    Toolbar tbMain;
    WebView wvAll;
    AppCompatImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The light status bar flag exists only from API 23 (M); it makes the status bar draw dark
        // icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // The layout must be in place before init, or its findViewById calls would return null.
        setContentView(R.layout.comman_activity_webview_all);

        init();
        setUpToolbar();
        loadUrl();

    }

    private void init() {
        tvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        tbMain = findViewById(R.id.tbMain);
        wvAll = findViewById(R.id.wvAll);
        ivBack = findViewById(R.id.ivBack);

        ivBack.setVisibility(View.VISIBLE);

        setUpToolbar();
        ivBack.setOnClickListener(view -> onBackPressed());

        // The cast expects the WebView's parent to hand out MarginLayoutParams, and setMargins
        // takes raw pixels, so the 20-pixel side gap changes in size with screen density.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) wvAll.getLayoutParams();
        layoutParams.setMargins(20, 0, 20,0);
        wvAll.setLayoutParams(layoutParams);
        loadUrl();
    }

    private void setUpToolbar() {
        tvToolbarTitle.setText(getString(R.string.privacy_policy));
    }

    private void loadUrl() {
        if (getIntent() == null) {
            finish();
        }

        wvAll.clearCache(true);
        wvAll.getSettings().setJavaScriptEnabled(true);
        wvAll.getSettings().setBuiltInZoomControls(true);
        // A 1 percent initial scale, with overview mode and a wide viewport, opens the page zoomed
        // out so its full width fits the screen.
        wvAll.setInitialScale(1);
        wvAll.getSettings().setLoadWithOverviewMode(true);
        wvAll.getSettings().setUseWideViewPort(true);
        wvAll.loadUrl(getIntent().getStringExtra("url"));
    }
}
