/*
 * Lists the APK files found in the extracted-APK folder so they can be installed, shared or
 * deleted. A background task reads each archive's package data into AppInfo entries and flags
 * packages found in installedApps. It then builds the adapter on the main thread. A tap on an
 * uninstalled entry offers installation. A check toggle outside selection mode shares that APK. A
 * long press starts selection mode, which shows the delete button; deleting removes the files and
 * their list entries. Selection mode is tracked in a static flag and is cleared on every resume.
 */
package com.cyvelia.appstoreinfo.activities;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.module.view.CustomRecyclerView;
import com.cyvelia.appstoreinfo.R;
import com.cyvelia.appstoreinfo.adapter.AppListAdapter;
import com.cyvelia.appstoreinfo.listener.AdCallback;
import com.cyvelia.appstoreinfo.listener.ApkItemListener;
import com.cyvelia.appstoreinfo.model.AppInfo;
import com.cyvelia.appstoreinfo.utils.AdUtils;
import com.cyvelia.appstoreinfo.utils.AppUtils;
import com.cyvelia.appstoreinfo.utils.DialogUtils;
import com.cyvelia.appstoreinfo.utils.PathConstants;

import java.io.File;
import java.util.ArrayList;

public class ExtractedApkActivity extends BaseActivity implements ApkItemListener, AdCallback {
    /**
     * Static, so the flag is shared by every instance of this class and outlives a recreated
     * activity. exitSelectionMode() is the only method here that sets it back to false.
     */
    public static boolean inSelectionMode;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.rvExtractedApp)
    CustomRecyclerView rvExtractedApp;
    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;
    @BindView(R.id.ivDelete)
    AppCompatImageView ivDelete;
    @BindView(R.id.flNativeAd)
    FrameLayout flNativeAd;
    AppListAdapter adapter;
    /**
     * Filled by ApkLoaderTask, then handed to the adapter. Positions passed back by the adapter
     * callbacks index into this list.
     */
    ArrayList<AppInfo> apkList = new ArrayList<>();
    /**
     * Holds the same AppInfo objects as apkList, so apkList.removeAll in deleteSelected drops
     * exactly the selected entries.
     */
    ArrayList<AppInfo> selectedList = new ArrayList<>();
    /**
     * Read from the launching intent. Back behaviour depends on it once selection mode is off.
     */
    boolean comeFromDemo;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_extracted_apk;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    private void initData() {
        comeFromDemo = getIntent().getBooleanExtra(EXTRA_COME_FROM_DEMO, false);
        AdUtils.loadNativeAd(flNativeAd, false, this);
        tvToolbarTitle.setText(getString(R.string.extract_apk));
        // The scan runs off the main thread. adapter stays null until onPostExecute calls
        // setupAdapter, so code that may run before then must check it.
        new ApkLoaderTask().execute();
    }

    private void setupAdapter() {
        rvExtractedApp.setEmptyData(getString(R.string.no_app_found_storage),
                R.drawable.ic_extract, false);
        adapter = new AppListAdapter(ExtractedApkActivity.this, this);
        rvExtractedApp.setAdapter(adapter);
        adapter.setItems(apkList);
    }

    /**
     * The same callback has two meanings: inside selection mode it changes the selection, and
     * outside it shares the APK at that position.
     */
    @Override
    public void onCheckChanged(int position, boolean isChecked) {
        if (inSelectionMode) {
            updateSelection(position, isChecked);
        } else {
            shareApk(position);
        }
    }

    /**
     * Unchecking the last selected item ends selection mode, which also hides the delete button.
     * The adapter is refreshed at the end so the list shows the new checked state.
     */
    private void updateSelection(int position, boolean isChecked) {
        if (isChecked) {
            selectedList.add(apkList.get(position));
            if (selectedList.size() == 0) {
                exitSelectionMode();
            }
        } else {
            selectedList.remove(apkList.get(position));
            if (selectedList.size() == 0) {
                exitSelectionMode();
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void shareApk(int position) {
        Intent shareApkIntent = new Intent(Intent.ACTION_SEND);
        // NEW_TASK lets the chooser start in its own task.
        shareApkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File apkFile = new File(apkList.get(position).getApkPath());
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this,
                    getApplicationContext().getPackageName() + ".provider", apkFile);
            shareApkIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        shareApkIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareApkIntent.setType("application/vnd.android.package-archive");
        // The chooser shows every app that can receive an APK stream, even if the user chose a
        // default app earlier.
        startActivity(Intent.createChooser(shareApkIntent, "Share"));
    }

    @Override
    public void onItemLongClick(int pos) {
        inSelectionMode = true;
        selectedList.clear();
        selectedList.add(apkList.get(pos));
        ivDelete.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(int pos) {
        // isInstalled was set during the scan by matching package names against installedApps.
        if (apkList.get(pos).isInstalled()) {
            showMessage(getString(R.string.app_installed), true);
        } else {
            showInstallDialog(apkList.get(pos).getApkPath());
        }
    }

    private void showInstallDialog(String path) {
        DialogUtils.showConfirmDialog(this, getString(R.string.msg_install)
                , getString(R.string.install), view -> installApk(path, view));
    }

    private void installApk(String path, View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(path);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // This uses the same provider authority as shareApk, so both flows share one provider
            // declaration.
            uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showMessage(getString(R.string.error), true);
        }
    }

    /**
     * The inSelectionMode check makes repeat calls do nothing. Otherwise it clears the selection,
     * resets each item's selected flag, hides the delete button and redraws the list.
     */
    private void exitSelectionMode() {
        if (inSelectionMode) {
            selectedList.clear();
            for (AppInfo appInfo : apkList) {
                appInfo.setSelected(false);
            }
            inSelectionMode = false;
            ivDelete.setVisibility(View.GONE);
            // A screen recreated in selection mode resumes before its scan has built the adapter.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @OnClick({R.id.ivBack, R.id.ivDelete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivDelete:
                showDeleteDialog();
                break;
        }
    }

    private void showDeleteDialog() {
        DialogUtils.showConfirmDialog(this, getString(R.string.delete_msg)
                , getString(R.string.yes), view -> deleteSelected(view));
    }

    /**
     * Files already gone from storage are skipped. The entries are then removed from apkList, and
     * exitSelectionMode() refreshes the adapter to show the shorter list.
     */
    private void deleteSelected(View view) {
        for (int i = 0; i < selectedList.size(); i++) {
            File f = new File(selectedList.get(i).getApkPath());
            if (f.exists()) {
                f.delete();
            }
        }
        apkList.removeAll(selectedList);
        exitSelectionMode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any selection left over, for example on return from the install or share screens, is
        // dropped each time the screen comes back to the foreground.
        exitSelectionMode();
    }

    @Override
    public void onBackPressed() {
        // Back first ends selection mode. Only when no selection is active does it leave, opening
        // MainActivity when the screen was reached from the demo flow.
        if (inSelectionMode) {
            exitSelectionMode();
        } else {
            if (comeFromDemo) {
                startActivity(new Intent(ExtractedApkActivity.this, MainActivity.class));
                finish();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onAdsLoaded() {
        // When ads finish loading, the native ad is requested again into the same container.
        AdUtils.loadNativeAd(flNativeAd, false, this);
    }

    @Override
    protected AdCallback createPresenter() {
        // The activity serves as its own AdCallback, which is how onAdsLoaded gets called.
        return this;
    }

    @SuppressLint("StaticFieldLeak")
    class ApkLoaderTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The empty view is attached and shown before scanning starts, so the screen is not
            // blank while files are read.
            rvExtractedApp.setEmptyView(llEmptyViewMain);
            rvExtractedApp.setEmptyData(true);
        }

        protected Void doInBackground(Void... voids) {
            // The folders are prepared before listing, so the extracted-APK directory exists on
            // first use.
            AppUtils.prepareFolders();
            File dir = new File(PathConstants.EXTRACTED_APK_PATH);
            // listFiles() returns null when the path is not a readable directory, so a null or
            // empty result leaves apkList empty.
            if (dir.exists() && dir.listFiles() != null && dir.listFiles().length > 0) {
                File[] files = dir.listFiles();
                AppUtils.sortFiles(files);
                for (File file : files) {
                    // The suffix test is case-sensitive, so "A.APK" is skipped.
                    if (file.getName().endsWith(".apk")) {
                        PackageManager packageManager = getPackageManager();
                        // getPackageArchiveInfo returns null for a file it cannot parse, and such
                        // a file is left out of the list.
                        PackageInfo packageInfo = packageManager.getPackageArchiveInfo(file.getAbsolutePath(),
                                PackageManager.GET_ACTIVITIES);
                        if (packageInfo != null) {
                            ApplicationInfo app = packageInfo.applicationInfo;
                            AppInfo appInfo = new AppInfo();
                            // The entry's name is the file name, not the app label stored in the
                            // archive.
                            appInfo.setAppName(file.getName());
                            appInfo.setPackageName(packageInfo.packageName);
                            // For example, versionName "2.1" is shown as "v2.1", while a null or
                            // empty version is shown as "-".
                            if (TextUtils.isEmpty(packageInfo.versionName)) {
                                appInfo.setVersionName("-");
                            } else {
                                appInfo.setVersionName("v" + packageInfo.versionName);
                            }
                            appInfo.setIcon(app.loadIcon(getPackageManager()));
                            appInfo.setApkPath(file.getAbsolutePath());
                            apkList.add(appInfo);
                        }
                    }
                }
                // Mark extracted APKs whose package is already installed
                if (!apkList.isEmpty()) {
                    for (int i = 0; i < apkList.size(); i++) {
                        // Each APK is compared by package name against every entry in
                        // installedApps, so the cost grows with the product of the two list sizes.
                        for (int j = 0; j < installedApps.size(); j++) {
                            if (apkList.get(i).getPackageName().equals(installedApps.get(j).getPackageName())) {
                                apkList.get(i).setInstalled(true);
                            }
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            onLoadFinished(v);
        }

        /**
         * The adapter is built only when the activity is not finishing, so a screen closed during
         * the scan is not given a list.
         */
        protected void onLoadFinished(Void v) {
            super.onPostExecute(v);
            if (!isFinishing()) {
                setupAdapter();
            }
        }
    }
}
