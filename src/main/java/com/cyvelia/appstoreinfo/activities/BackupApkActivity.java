/*
 * Lists installed apps and copies a chosen app's APK to storage. Apps load on a background task
 * into apps and then into an adapter. Picking an entry records it in selectedApp, then runs
 * ExportTask if the storage permissions are held, or requests them with code 27. The extracted-APK
 * icon opens ExtractedApkActivity under the same check, using code 29. Permission results and
 * activity results branch on those two codes, and a finished export clicks the icon itself so the
 * user lands on the extracted list.
 */
package com.cyvelia.appstoreinfo.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.module.view.CustomRecyclerView;
import com.cyvelia.appstoreinfo.R;
import com.cyvelia.appstoreinfo.adapter.BackUpAdapter;
import com.cyvelia.appstoreinfo.listener.AdCallback;
import com.cyvelia.appstoreinfo.listener.ApkItemListener;
import com.cyvelia.appstoreinfo.model.AppInfo;
import com.cyvelia.appstoreinfo.utils.AdUtils;
import com.cyvelia.appstoreinfo.utils.ApkExporter;
import com.cyvelia.appstoreinfo.utils.AppUtils;
import com.cyvelia.appstoreinfo.utils.PermissionChecker;

import java.util.ArrayList;

public class BackupApkActivity extends BaseActivity implements ApkItemListener, AdCallback {
    /**
     * Written by onCheckChanged before it either requests permission or starts ExportTask.
     * ExportTask reads it later, once permission is settled.
     */
    AppInfo selectedApp;
    @BindView(R.id.ivExtractedApk)
    AppCompatImageView ivExtractedApk;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    @BindView(R.id.rlLoader)
    RelativeLayout rlLoader;
    @BindView(R.id.rvBackUpApk)
    CustomRecyclerView rvBackUpApk;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;


    /**
     * Filled by the load. onCheckChanged indexes it directly because this screen has no filter, so
     * adapter positions match it.
     */
    ArrayList<AppInfo> apps = new ArrayList<>();


    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_backup_apk;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        AdUtils.loadAds(this);
        AdUtils.showBanner(rlAds, this);
        tvToolbarTitle.setText(getString(R.string.back_up));
        loadApps();
    }

    @SuppressLint("StaticFieldLeak")
    private void loadApps() {
        new LoadTask() {


            protected void onPostExecute(ArrayList<AppInfo> appInfos) {
                showApps(appInfos);
            }


            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                rlLoader.setVisibility(View.VISIBLE);
            }


            // Skipped when the activity is finishing, so a late load does not touch the views.
            protected void showApps(ArrayList<AppInfo> appInfos) {
                super.onPostExecute(appInfos);
                if (!BackupApkActivity.this.isFinishing()) {
                    BackupApkActivity.this.apps.clear();
                    BackupApkActivity.this.apps.addAll(appInfos);
                    rlLoader.setVisibility(View.GONE);
                    setupAdapter();
                }
            }
        }.execute();
    }

    final void setupAdapter() {
        // A new adapter is created for each load and is not kept in a field.
        BackUpAdapter backUpApkAdapter = new BackUpAdapter(this, this);
        rvBackUpApk.setAdapter(backUpApkAdapter);
        backUpApkAdapter.setItems(BackupApkActivity.this.apps);
    }


    @Override
    public void onCheckChanged(int index, boolean isChecked) {
        selectedApp = apps.get(index);
        if (PermissionChecker.hasPermissions(this, storagePermissions)) {
            new ExportTask().execute();
        } else {
            ActivityCompat.requestPermissions(this, storagePermissions, 27);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] result) {
        super.onRequestPermissionsResult(requestCode, permissions, result);
        // AppUtils.onPermissionGranted runs whenever the permissions are held, whatever request
        // code arrived, and before the code-specific handling.
        if (PermissionChecker.hasPermissions(this, storagePermissions)) {
            AppUtils.onPermissionGranted();
        }
        // Code 27 resumes the export that onCheckChanged started, and code 29 resumes opening the
        // extracted list. On denial each branch shows a dialog with its own code and message.
        if (requestCode == 27) {
            if (PermissionChecker.hasPermissions(this, storagePermissions)) {
                new ExportTask().execute();
                return;
            }
            AppUtils.showPermissionDeniedDialog(this, 27, storagePermissions, getString(R.string.storage), getString(R.string.storage_msg));
        } else if (requestCode == 29) {
            if (PermissionChecker.hasPermissions(this, storagePermissions)) {
                openActivity(new Intent(this, ExtractedApkActivity.class));
                return;
            }
            AppUtils.showPermissionDeniedDialog(this, 29, storagePermissions, getString(R.string.storage), getString(R.string.storage_get_msg));
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Mirrors onRequestPermissionsResult for results that come back with code 27 or 29, but
        // does nothing on denial instead of showing the dialog again.
        if (PermissionChecker.hasPermissions(this, storagePermissions)) {
            AppUtils.onPermissionGranted();
        }
        if (requestCode == 27) {
            if (PermissionChecker.hasPermissions(this, storagePermissions)) {
                new ExportTask().execute();
            }
        } else if (requestCode == 29 && PermissionChecker.hasPermissions(this, storagePermissions)) {
            openActivity(new Intent(this, ExtractedApkActivity.class));
        }
    }


    @OnClick({R.id.ivBack, R.id.tvToolbarTitle, R.id.ivExtractedApk})
    public void onViewClicked(View view) {
        int id = view.getId();
        // Any id other than ivBack and ivExtractedApk, such as the toolbar title, returns without
        // doing anything.
        if (id != R.id.ivBack) {
            if (id == R.id.ivExtractedApk) {
                if (PermissionChecker.hasPermissions(this, storagePermissions)) {
                    openActivity(new Intent(this, ExtractedApkActivity.class));
                    AdUtils.showInterstitial(this);
                    return;
                }
                // Without permission nothing opens now. The open happens in
                // onRequestPermissionsResult under code 29 once permission is granted.
                ActivityCompat.requestPermissions(this, storagePermissions, 29);
                return;
            }
            return;
        }
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        AdUtils.showInterstitial(this);
        super.onBackPressed();
    }

    @Override
    public void onAdsLoaded() {
        AdUtils.loadAds(this);
        AdUtils.showBanner(rlAds, this);
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    protected AdCallback createPresenter() {
        return this;
    }

    @Override
    public void onItemLongClick(int position) {
    }

    // Copies the selected app's APK into the backup folder, then opens the extracted list
    @SuppressLint("StaticFieldLeak")
    class ExportTask extends AsyncTask<Void, Void, String> {
        ExportTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loader covers the list until onPostExecute hides it.
            rlLoader.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Runs off the main thread and reads selectedApp, which onCheckChanged set before
            // execute. The file name is the app name, "_V" and the version name: "Notes" with
            // "1.2" gives "Notes_V1.2".
            return ApkExporter.exportApk(selectedApp.getSourceDir(), selectedApp.getAppName() + "_V" + selectedApp.getVersionName(), BackupApkActivity.this).getPath();
        }

        @Override
        protected void onPostExecute(String path) {
            super.onPostExecute(path);
            // If the activity is finishing, the result is dropped and the views stay untouched.
            // Otherwise the icon click reuses the path in onViewClicked: the permission check,
            // opening ExtractedApkActivity, and the interstitial.
            if (!BackupApkActivity.this.isFinishing()) {
                rlLoader.setVisibility(View.GONE);
                ivExtractedApk.callOnClick();
            }
        }
    }
}
