/*
 * Launcher screen that first decides whether to show itself. It parses the stored ad data JSON;
 * when that names a changeStatus and the intent lacks EXTRA_COME_FROM_DEMO, it starts DemoActivity
 * and finishes. Otherwise four text views are wired to one click handler that opens the matching
 * screen.
 */
package com.cyvelia.appstoreinfo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.common.module.activity.PrivacyPolicyActivity;
import com.common.module.model.AdDataResponse;
import com.cyvelia.appstoreinfo.R;
import com.cyvelia.appstoreinfo.listener.AdCallback;
import com.cyvelia.appstoreinfo.utils.ApkExporter;
import com.google.gson.Gson;

/**
 * The launcher. Opens the app list, the backup list and the licence and privacy pages. While the
 * stored ad data announces a change, DemoActivity is shown first, until its Skip comes back here.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected AdCallback createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // adData is null when no ad data is stored, and then the screen's buttons are set up
        // directly.
        AdDataResponse adData = new Gson().fromJson(ApkExporter.getAdDataJson(this), AdDataResponse.class);
        if (adData != null && adData.getChangeStatus() != null
                && !getIntent().getBooleanExtra(EXTRA_COME_FROM_DEMO, false)) {
            openActivity(new Intent(this, DemoActivity.class));
            // Calling finish and then returning skips wiring the buttons of a screen that is
            // already closing.
            finish();
            return;
        }
        // All four ids share onViewClicked, which tells them apart by id.
        for (int id : new int[]{R.id.tvAppStore, R.id.tvBackUp, R.id.tvLicense, R.id.tvPrivacy}) {
            findViewById(id).setOnClickListener(this::onViewClicked);
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvAppStore:
                openActivity(new Intent(this, AppListActivity.class));
                break;
            case R.id.tvBackUp:
                openActivity(new Intent(this, BackupApkActivity.class));
                break;
            case R.id.tvLicense:
                openActivity(new Intent(this, LicenseDetailActivity.class));
                break;
            case R.id.tvPrivacy:
                // The privacy page gets its address through the "url" extra.
                openActivity(new Intent(this, PrivacyPolicyActivity.class)
                        .putExtra("url", getString(R.string.privacy_policy_url)));
                break;
        }
    }
}
