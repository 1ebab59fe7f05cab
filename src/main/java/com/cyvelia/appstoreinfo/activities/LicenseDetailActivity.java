/*
 * Shows the bundled license page from the app's assets in a full-screen WebView under a toolbar
 * titled with the license-credits string. The back arrow is made visible and simply performs the
 * normal back action. The WebView gets side margins and zoom settings before the page is loaded.
 */
package com.cyvelia.appstoreinfo.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyvelia.appstoreinfo.R;
import com.cyvelia.appstoreinfo.listener.AdCallback;

public class LicenseDetailActivity extends BaseActivity {

    @BindView(R.id.ivBack)
    AppCompatImageView ivBack;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.tbMain)
    Toolbar tbMain;
    @BindView(R.id.wvAll)
    WebView wvAll;
    String assetFolder = "license";
    String separator = "/";

    @Override
    protected AdCallback createPresenter() {
        return null;
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.comman_activity_webview_all;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setupToolbar();
        ivBack.setVisibility(View.VISIBLE);
        // The cast needs the WebView's parent layout to supply margin layout parameters; other
        // layout params would throw ClassCastException. The margin values are in pixels, not dp.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)
                wvAll.getLayoutParams();
        layoutParams.setMargins(20, 0, 20, 0);
        wvAll.setLayoutParams(layoutParams);
        loadLicensePage();
    }

    private void setupToolbar() {
        tvToolbarTitle.setText(getString(R.string.license_credits));
    }

    private void loadLicensePage() {
        // Passing true clears cached disk files as well as memory, so the page is always read
        // again from assets.
        wvAll.clearCache(true);
        wvAll.getSettings().setBuiltInZoomControls(true);
        wvAll.setInitialScale(2);
        // Overview mode and a wide viewport make the page lay out at full width and zoom out to
        // fit the screen, while built-in zoom lets the user enlarge it.
        wvAll.getSettings().setLoadWithOverviewMode(true);
        wvAll.getSettings().setUseWideViewPort(true);
        wvAll.loadUrl("file:///android_asset" + separator + assetFolder +
                separator + "license" + ".html");
    }

    @OnClick(R.id.ivBack)
    public void onViewClicked() {
        onBackPressed();
    }
}
