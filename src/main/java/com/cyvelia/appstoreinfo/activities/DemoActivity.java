/*
 * Shows a promotional screen built from ad data stored as JSON: a logo, a description and button
 * text taken from its change-status section. Tapping navigate opens the store link from the same
 * data in an outside viewer. Tapping skip opens MainActivity with the demo flag set and closes
 * this screen. Back closes the whole task affinity rather than returning to a previous screen.
 */
package com.cyvelia.appstoreinfo.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.common.module.model.AdDataResponse;
import com.common.module.model.ChangeStatus;
import com.cyvelia.appstoreinfo.R;
import com.cyvelia.appstoreinfo.listener.AdCallback;
import com.cyvelia.appstoreinfo.utils.ApkExporter;
import com.google.gson.Gson;

public class DemoActivity extends BaseActivity {

    @BindView(R.id.ivLogo)
    AppCompatImageView ivLogo;
    @BindView(R.id.tvName)
    AppCompatTextView tvName;
    @BindView(R.id.tvDescription)
    AppCompatTextView tvDescription;
    @BindView(R.id.tvNavigate)
    AppCompatTextView tvNavigate;
    /**
     * Filled once in bindContent during onCreate and read again on every navigate tap, so the
     * store URL always comes from the JSON loaded at start.
     */
    AdDataResponse adData;

    @Override
    protected AdCallback createPresenter() {
        return null;
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_demo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindContent();
    }

    private void bindContent() {
        String json = ApkExporter.getAdDataJson(DemoActivity.this);
        // Gson maps the stored JSON onto AdDataResponse, and getChangeStatus() supplies every text
        // and image shown here.
        adData = new Gson().fromJson(json, AdDataResponse.class);
        ChangeStatus changeStatus = adData.getChangeStatus();
        try {
            // Only errors thrown while starting the Glide request are caught here; a failed image
            // load does not stop the text from being filled in.
            Glide.with(DemoActivity.this).load(changeStatus.getAppLogo()).into(ivLogo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvDescription.setText(changeStatus.getDescription());
        // Button text may carry "name##action" in one string
        if (changeStatus.getButtonText().split("##").length == 2) {
            String[] split = changeStatus.getButtonText().split("##");
            tvName.setText(split[0]);
            tvNavigate.setText(split[1]);
        } else {
            tvNavigate.setText(changeStatus.getButtonText());
        }
    }

    /**
     * An empty or null URL does nothing. Any exception from starting the view intent, such as no
     * app being able to open the link, is dropped without a message.
     */
    private void openUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onBackPressed() {
        // finishAffinity() closes this activity and every activity beneath it with the same
        // affinity, so back leaves the app's task instead of revealing an earlier screen.
        finishAffinity();
    }

    /**
     * tvNavigate is also bound to the no-argument onViewClicked below, so a navigate tap runs both
     * handlers.
     */
    @OnClick({R.id.tvNavigate, R.id.tvSkip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvNavigate:
                openUrl(adData.getChangeStatus().getPlayStoreUrl());
                break;
            case R.id.tvSkip:
                goToMain();
                break;
        }
    }

    private void goToMain() {
        Intent intent = new Intent(DemoActivity.this, MainActivity.class);
        // ExtractedApkActivity reads the same key; when it is true there, back opens MainActivity
        // explicitly instead of using the default back behaviour.
        intent.putExtra(EXTRA_COME_FROM_DEMO, true);
        startActivity(intent);
        // Finishing here removes the demo screen, so back from the next screen does not return to
        // it.
        finish();
    }

    /**
     * This handler has an empty body; the binding calls it just before onViewClicked(View) on each
     * navigate tap.
     */
    @OnClick(R.id.tvNavigate)
    public void onViewClicked() {
    }
}
