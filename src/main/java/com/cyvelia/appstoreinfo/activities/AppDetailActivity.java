/*
 * Shows details of one app passed in the launching intent, combining values from the package
 * manager with values scraped from the app's store page. On each resume it fills the local fields
 * on the UI thread, then a background task downloads and parses the store page into string fields.
 * When the task ends, updateUi writes those fields to the views, turns the percentages into
 * rating-bar progress and compares versions. Buttons launch the app, open the store page when a
 * newer version was found, or export the APK once storage permission is held, using request code
 * 25 throughout. A native ad is loaded into its frame at start and again whenever the ad callback
 * reports loaded ads.
 */
package com.cyvelia.appstoreinfo.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyvelia.appstoreinfo.R;
import com.cyvelia.appstoreinfo.listener.AdCallback;
import com.cyvelia.appstoreinfo.model.AppInfo;
import com.cyvelia.appstoreinfo.utils.AdUtils;
import com.cyvelia.appstoreinfo.utils.ApkExporter;
import com.cyvelia.appstoreinfo.utils.AppUtils;
import com.cyvelia.appstoreinfo.utils.DateFormatter;
import com.cyvelia.appstoreinfo.utils.DialogUtils;
import com.cyvelia.appstoreinfo.utils.PermissionChecker;

import java.io.File;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class AppDetailActivity extends BaseActivity implements AdCallback {

    @BindView(R.id.rlLoader)
    RelativeLayout rlLoader;
    @BindView(R.id.ivIcon)
    AppCompatImageView ivIcon;
    @BindView(R.id.tvAppName)
    AppCompatTextView tvAppName;
    @BindView(R.id.tvAppVersion)
    AppCompatTextView tvAppVersion;
    @BindView(R.id.tvOfferedBy)
    AppCompatTextView tvOfferedBy;
    @BindView(R.id.tvCategory)
    AppCompatTextView tvCategory;
    @BindView(R.id.pbTotal)
    ProgressBar pbTotal;
    @BindView(R.id.tvTotalRating)
    AppCompatTextView tvTotalRating;
    @BindView(R.id.pbFive)
    ProgressBar pbFive;
    @BindView(R.id.tvFivePercent)
    AppCompatTextView tvFivePercent;
    @BindView(R.id.pbFour)
    ProgressBar pbFour;
    @BindView(R.id.tvFourPercent)
    AppCompatTextView tvFourPercent;
    @BindView(R.id.pbThree)
    ProgressBar pbThree;
    @BindView(R.id.tvThreePercent)
    AppCompatTextView tvThreePercent;
    @BindView(R.id.pbTwo)
    ProgressBar pbTwo;
    @BindView(R.id.tvTwoPercent)
    AppCompatTextView tvTwoPercent;
    @BindView(R.id.pbOne)
    ProgressBar pbOne;
    @BindView(R.id.tvOnePercent)
    AppCompatTextView tvOnePercent;
    @BindView(R.id.tvDownloads)
    AppCompatTextView tvDownloads;
    @BindView(R.id.tvDeveloper)
    AppCompatTextView tvDeveloper;
    @BindView(R.id.tvAppPackage)
    AppCompatTextView tvAppPackage;
    @BindView(R.id.tvTargetSdk)
    AppCompatTextView tvTargetSdk;
    @BindView(R.id.tvDataDir)
    AppCompatTextView tvDataDir;
    @BindView(R.id.tvInstalledDate)
    AppCompatTextView tvInstalledDate;
    @BindView(R.id.tvUpdatedDate)
    AppCompatTextView tvUpdatedDate;
    @BindView(R.id.tvTotalMemory)
    AppCompatTextView tvTotalMemory;
    @BindView(R.id.ivUpdate)
    AppCompatImageView ivUpdate;
    @BindView(R.id.tvUpdateStatus)
    AppCompatTextView tvUpdateStatus;
    @BindView(R.id.flNativeAd)
    FrameLayout flNativeAd;

    /**
     * Store values start as "-" and keep it until a scrape sets them. They are never reset, so a
     * later failed scrape leaves the last good values on screen. The five percent fields move
     * their bars only once they hold a "%".
     */
    String offeredBy = "-";
    String category = "-";
    String developer = "-";
    String downloads = "-";
    String totalRating = "-";
    String onePercent = "-";
    String twoPercent = "-";
    String threePercent = "-";
    String fourPercent = "-";
    String fivePercent = "-";

    /**
     * Comes from the intent extra and is then updated in place by loadInstalledAppInfo with the
     * installed version data.
     */
    AppInfo appInfo;
    /**
     * Used both in contains() and as the split() regex; "%" has no special regex meaning, so the
     * split is literal.
     */
    String percentSign = "%";

    /**
     * Empty means no version was found on the store page, and updateUi then treats the app as up
     * to date.
     */
    String latestVersion = "";
    /**
     * Set only by updateUi; onUpdateClicked shows the update dialog only while this is false.
     */
    boolean isUpToDate;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_app_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews reads flNativeAd and the intent right after super.onCreate, so the bound views
        // must be ready by then; appInfo is set here before onResume needs it.
        initViews();
    }

    private void initViews() {
        AdUtils.loadNativeAd(flNativeAd, true, this);
        readAppInfoFromIntent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the store or the launched app refreshes both
        // local and store data. Without the intent extra appInfo stays null and nothing loads.
        if (appInfo != null) {
            loadInstalledAppInfo();
            new LoadDetailsTask().execute();
        }
    }

    private void readAppInfoFromIntent() {
        if (getIntent().hasExtra(extraAppInfo)) {
            appInfo = getIntent().getParcelableExtra(extraAppInfo);
        }
    }

    private void loadInstalledAppInfo() {
        try {
            // Throws when the package is not installed; the outer catch then leaves every view
            // unchanged.
            ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(appInfo.getPackageName(), 0);
            if (applicationInfo != null) {
                try {
                    PackageInfo packageInfo = getPackageManager().getPackageInfo(applicationInfo.packageName, PackageManager.GET_PERMISSIONS);
                    // Only version name, version code, target SDK and update time are refreshed
                    // here; data dir, install date and size below are shown as they arrived in the
                    // intent.
                    appInfo.setVersionName(packageInfo.versionName);
                    appInfo.setVersionCode(String.valueOf(packageInfo.versionCode));
                    appInfo.setTargetSdk(applicationInfo.targetSdkVersion);
                    appInfo.setUpdatedDate(packageInfo.lastUpdateTime);
                    ivIcon.setImageDrawable(getPackageManager().getApplicationIcon(appInfo.getPackageName()));
                    tvAppName.setText(appInfo.getAppName());
                    // Example: "V 2.1 (210)", or "V - (210)" for a package without a version name.
                    tvAppVersion.setText("V ".concat((appInfo.getVersionName() == null ? "-" : appInfo.getVersionName()).concat(" (").concat(appInfo.getVersionCode().concat(")"))));
                    tvAppPackage.setText(appInfo.getPackageName());
                    tvTargetSdk.setText(String.valueOf(appInfo.getTargetSdk()));
                    tvDataDir.setText(appInfo.getDataDir());
                    tvInstalledDate.setText(DateFormatter.formatDate(appInfo.getInstalledDate()));
                    tvUpdatedDate.setText(DateFormatter.formatDate(appInfo.getUpdatedDate()));
                    tvTotalMemory.setText(ApkExporter.formatSize(appInfo.getSize()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateUi() {
        // Runs on the UI thread after the scrape, whether it succeeded or not, so failed fields
        // show "-" or earlier values.
        tvOfferedBy.setText(offeredBy);
        tvCategory.setText(category);
        tvDeveloper.setText(developer);

        tvOnePercent.setText(onePercent);
        if (onePercent.contains(percentSign)) {
            // The scraped value looks like "62%" or "62.5%", and the bar takes its whole part. The
            // "-" default has no sign, so the bar is left unchanged.
            pbOne.setProgress((int) Float.parseFloat(onePercent.split(percentSign)[0].trim()));
        }

        tvTwoPercent.setText(twoPercent);
        if (twoPercent.contains(percentSign)) {
            pbTwo.setProgress((int) Float.parseFloat(twoPercent.split(percentSign)[0].trim()));
        }

        tvThreePercent.setText(threePercent);
        if (threePercent.contains(percentSign)) {
            pbThree.setProgress((int) Float.parseFloat(threePercent.split(percentSign)[0].trim()));
        }

        tvFourPercent.setText(fourPercent);
        if (fourPercent.contains(percentSign)) {
            pbFour.setProgress((int) Float.parseFloat(fourPercent.split(percentSign)[0].trim()));
        }

        tvFivePercent.setText(fivePercent);
        if (fivePercent.contains(percentSign)) {
            pbFive.setProgress((int) Float.parseFloat(fivePercent.split(percentSign)[0].trim()));
        }

        // Example: totalRating "4.3" shows as the total string, then " 4.3/5". A value without a
        // dot, such as "4" or the "-" default, leaves the bar unchanged.
        tvTotalRating.setText(getString(R.string.total).concat(" ").concat(totalRating).concat("/5"));
        if (totalRating.contains(".")) {
            // a rating out of 5 scaled to a progress out of 100
            int scaledRating = (int) (Float.parseFloat(totalRating) * 10.0F);
            // Example: "4.3" gives 43.0F, cast to 43, doubled to 86 of 100.
            pbTotal.setProgress(scaledRating + scaledRating);
        }

        // Called after all five bars are set, so it sees every new value.
        balanceRatingBars();

        tvDownloads.setText(downloads);

        // The comparison ignores case. Example: store "2.2" against installed "2.1" clears
        // isUpToDate; "2.1" against "2.1", or an empty store version, shows the up-to-date text
        // and check icon.
        if (!TextUtils.isEmpty(latestVersion) && !latestVersion.equalsIgnoreCase(appInfo.getVersionName())) {
            isUpToDate = false;
        } else {
            tvUpdateStatus.setText(getString(R.string.updatodate));
            ivUpdate.setImageDrawable(getResources().getDrawable(R.drawable.ic_checkbox));
            isUpToDate = true;
        }
    }

    /**
     * Only the first bar found at exactly 100, checked from one star to five, is adjusted. It is
     * set to 100 minus the other four. Example: others 2, 3, 5 and 10 give 80, so that bar shows
     * "80%". If the others total more than 100, every bar is halved instead.
     */
    private void balanceRatingBars() {
        //---one
        if (pbOne.getProgress() == 100) {
            int remaining = 100 - (pbTwo.getProgress() + pbThree.getProgress() + pbFour.getProgress() + pbFive.getProgress());
            // The text of an int contains "-" exactly when it is negative.
            if (String.valueOf(remaining).contains("-")) {
                halveRatingBars();
            } else {
                pbOne.setProgress(remaining);
                tvOnePercent.setText(String.valueOf(pbOne.getProgress()).concat(percentSign));
            }
        } else if (pbTwo.getProgress() == 100) { //---two
            int remaining = 100 - (pbOne.getProgress() + pbThree.getProgress() + pbFour.getProgress() + pbFive.getProgress());
            if (String.valueOf(remaining).contains("-")) {
                halveRatingBars();
            } else {
                pbTwo.setProgress(remaining);
                tvTwoPercent.setText(String.valueOf(pbTwo.getProgress()).concat(percentSign));
            }
        } else if (pbThree.getProgress() == 100) { //---three
            int remaining = 100 - (pbTwo.getProgress() + pbOne.getProgress() + pbFour.getProgress() + pbFive.getProgress());
            if (String.valueOf(remaining).contains("-")) {
                halveRatingBars();
            } else {
                pbThree.setProgress(remaining);
                tvThreePercent.setText(String.valueOf(pbThree.getProgress()).concat(percentSign));
            }
        } else if (pbFour.getProgress() == 100) { //---four
            int remaining = 100 - (pbTwo.getProgress() + pbThree.getProgress() + pbOne.getProgress() + pbFive.getProgress());
            if (String.valueOf(remaining).contains("-")) {
                halveRatingBars();
            } else {
                pbFour.setProgress(remaining);
                tvFourPercent.setText(String.valueOf(pbFour.getProgress()).concat(percentSign));
            }
        } else if (pbFive.getProgress() == 100) { //---five
            int remaining = 100 - (pbTwo.getProgress() + pbThree.getProgress() + pbFour.getProgress() + pbOne.getProgress());
            if (String.valueOf(remaining).contains("-")) {
                halveRatingBars();
            } else {
                pbFive.setProgress(remaining);
                tvFivePercent.setText(String.valueOf(pbFive.getProgress()).concat(percentSign));
            }
        }
    }

    /**
     * Integer division drops the remainder, so 100 becomes 50 and 35 becomes 17. The labels are
     * rewritten from the new progress, so any decimals from the scraped text are lost.
     */
    private void halveRatingBars() {
        pbOne.setProgress(pbOne.getProgress() / 2);
        pbTwo.setProgress(pbTwo.getProgress() / 2);
        pbThree.setProgress(pbThree.getProgress() / 2);
        pbFour.setProgress(pbFour.getProgress() / 2);
        pbFive.setProgress(pbFive.getProgress() / 2);
        tvOnePercent.setText(String.valueOf(pbOne.getProgress()).concat(percentSign));
        tvTwoPercent.setText(String.valueOf(pbTwo.getProgress()).concat(percentSign));
        tvThreePercent.setText(String.valueOf(pbThree.getProgress()).concat(percentSign));
        tvFourPercent.setText(String.valueOf(pbFour.getProgress()).concat(percentSign));
        tvFivePercent.setText(String.valueOf(pbFive.getProgress()).concat(percentSign));
    }

    /**
     * rlLoader has no case in the switch below, so a click on it does nothing here.
     */
    @OnClick({R.id.ivBack, R.id.llOpen, R.id.llUpdate, R.id.llExtract, R.id.rlLoader})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.llOpen:
                // Launching goes through a confirm dialog; the app starts only when it is
                // confirmed.
                showLaunchDialog(this, appInfo.getPackageName());
                break;
            case R.id.llUpdate:
                onUpdateClicked();
                break;
            case R.id.llExtract:
                onExtractClicked();
                break;
        }
    }

    private void onUpdateClicked() {
        // While the app counts as up to date, a click does nothing.
        if (!isUpToDate) {
            DialogUtils.showConfirmDialog(this, getString(R.string.update_apk_msg), getString(R.string.update), view -> onUpdateConfirmed(view));
        }
    }

    private void onUpdateConfirmed(View view) {
        AppUtils.openStorePage(this, appInfo.getPackageName());
    }

    private void onExtractClicked() {
        // Code 25 links this request to onRequestPermissionsResult and onActivityResult, which
        // both start the export once permission is held.
        if (PermissionChecker.hasPermissions(this, storagePermissions)) {
            new ExtractApkTask().execute();
        } else {
            ActivityCompat.requestPermissions(this, storagePermissions, 25);
        }
    }

    private void showLaunchDialog(final Context context, final String packageName) {
        DialogUtils.showConfirmDialog(this, getString(R.string.launch_app_msg), getString(R.string.launch), view -> launchApp(context, packageName, view));
    }

    private static void launchApp(Context context, String packageName, View view) {
        // Null when the package has no launchable activity, and the method then returns without
        // any message.
        Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntentForPackage == null) {
            return;
        }
        launchIntentForPackage.addCategory(Intent.CATEGORY_LAUNCHER);
        context.startActivity(launchIntentForPackage);
    }

    private void fetchStoreInfo() {
        // The base address comes from the store.details.url system property when set, otherwise
        // from the literal default, and the package name is appended.
        String url = System.getProperty("store.details.url", "https://play.google.com/store/apps/details?id=") + appInfo.getPackageName();
        try {
            // latest version
            Document document = Jsoup.connect(url).get();
            // Every row is scanned; a row whose BgcNfc text equals "current version" in any case
            // sets latestVersion, and the last such row wins. With no match, latestVersion keeps
            // its earlier value.
            Elements infoRows = document.getElementsByClass("hAyfc");
            for (int i = 0; i < infoRows.size(); i++) {
                if (infoRows.get(i).getElementsByClass("BgcNfc").text().equalsIgnoreCase("current version")) {
                    latestVersion = infoRows.get(i).getElementsByClass("IQ1z0d").get(0).getElementsByTag("span").text();
                }
            }

            // totalRating is the joined text of all BHMmbe elements. downloads takes the third
            // hAyfc row by index, so a page with fewer rows throws into the catch and leaves the
            // later fields untouched.
            totalRating = document.getElementsByClass("BHMmbe").text();
            downloads = document.getElementsByClass("hAyfc").get(2).getElementsByClass("IQ1z0d").get(0)
                    .getElementsByTag("span").text();
            Elements publisherInfo = document.getElementsByClass("T9A3Nb");
            // Offered-by and category are the first and second spans of the first T9A3Nb element.
            offeredBy = publisherInfo.get(0).getElementsByTag("span").get(0).text();
            category = publisherInfo.get(0).getElementsByTag("span").get(1).text();

            // each star row carries its share as the width in the bar's style
            Elements starRows = document.getElementsByClass("mMF0fd");
            for (int i = 0; i < starRows.size(); i++) {
                // The first span holds the star label and the second a style whose text after ":"
                // is kept. Example: "width: 62%" gives "62%". Rows with any other label are
                // ignored.
                if (starRows.get(i).getElementsByTag("span").get(0).text().trim().equalsIgnoreCase("5")) {
                    fivePercent = starRows.get(i).getElementsByTag("span").get(1).attributes().get("style").split(":")[1].trim();
                } else if (starRows.get(i).getElementsByTag("span").get(0).text().trim().equalsIgnoreCase("4")) {
                    fourPercent = starRows.get(i).getElementsByTag("span").get(1).attributes().get("style").split(":")[1].trim();
                } else if (starRows.get(i).getElementsByTag("span").get(0).text().trim().equalsIgnoreCase("3")) {
                    threePercent = starRows.get(i).getElementsByTag("span").get(1).attributes().get("style").split(":")[1].trim();
                } else if (starRows.get(i).getElementsByTag("span").get(0).text().trim().equalsIgnoreCase("2")) {
                    twoPercent = starRows.get(i).getElementsByTag("span").get(1).attributes().get("style").split(":")[1].trim();
                } else if (starRows.get(i).getElementsByTag("span").get(0).text().trim().equalsIgnoreCase("1")) {
                    onePercent = starRows.get(i).getElementsByTag("span").get(1).attributes().get("style").split(":")[1].trim();
                }
            }

            Elements detailRows = document.getElementsByClass("hAyfc");
            for (int i = 0; i < detailRows.size(); i++) {
                // The first Developer row ends the method. More than two divs selects the fourth;
                // with exactly three, get(3) throws and the inner catch falls back to
                // not_available.
                if (detailRows.get(i).getElementsByClass("BgcNfc").text().equalsIgnoreCase("Developer")) {
                    Elements developerDivs = detailRows.get(i).getElementsByTag("span").get(0)
                            .getElementsByClass("IQ1z0d").get(0).getElementsByTag("span").get(0).getElementsByTag("div");
                    int divCount = developerDivs.size();
                    try {
                        if (divCount > 2) {
                            developer = developerDivs.get(3).text();
                        } else {
                            developer = getString(R.string.not_available);
                        }
                    } catch (Exception e) {
                        developer = getString(R.string.not_available);
                    }
                    return;
                }
            }
            return;
        } catch (Exception e) {
            // Reached on any network or parse failure, including a missing index. Connectivity is
            // checked again to pick the message, which is posted through runOnUiThread because
            // this runs on the background thread.
            if (AppUtils.isOnline(this)) {
                runOnUiThread(() -> showNoApp());
            } else {
                runOnUiThread(() -> showNoConnection());
            }
        }
    }

    private void showNoApp() {
        showMessage(findViewById(R.id.rlMain), getString(R.string.no_app));
    }

    private void showNoConnection() {
        showMessage(findViewById(R.id.rlMain), getString(R.string.no_connection));
    }

    @SuppressLint("StaticFieldLeak")
    class LoadDetailsTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the loader covers the screen while
            // the page loads.
            rlLoader.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            //---connecting
            if (AppUtils.isOnline(AppDetailActivity.this)) {
                fetchStoreInfo();
            } else {
                runOnUiThread(() -> showConnectionError());
            }
            return null;
        }

        private void showConnectionError() {
            showMessage(findViewById(R.id.rlMain), getString(R.string.no_connection));
        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);
            // Skips touching views once the activity is finishing.
            if (!isFinishing()) {
                rlLoader.setVisibility(View.GONE);
                updateUi();
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    class ExtractApkTask extends AsyncTask<Void, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            rlLoader.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... voids) {
            // The export name joins the app name, "_V" and the version name. Example: "Maps" at
            // "2.1" gives "Maps_V2.1".
            File exportApk = ApkExporter.exportApk(appInfo.getSourceDir(), appInfo.getAppName() + "_V" + appInfo.getVersionName(),
                    AppDetailActivity.this);
            return exportApk.getPath();
        }

        @Override
        protected void onPostExecute(String path) {
            super.onPostExecute(path);
            if (!isFinishing()) {
                rlLoader.setVisibility(View.GONE);
                // Opens ExtractedApkActivity with EXTRA_COME_FROM_DEMO set to true and finishes
                // this activity, so going back does not return here.
                startActivity(new Intent(AppDetailActivity.this, ExtractedApkActivity.class)
                        .putExtra(EXTRA_COME_FROM_DEMO, true));
                finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Calls onPermissionGranted for any request code whenever the storage permissions are
        // held.
        if (PermissionChecker.hasPermissions(this, storagePermissions)) {
            AppUtils.onPermissionGranted();
        }
        if (requestCode == 25) {
            if (PermissionChecker.hasPermissions(this, storagePermissions)) {
                new ExtractApkTask().execute();
            } else {
                // When denied, the dialog is given the same code 25 and the storage title and
                // message strings.
                AppUtils.showPermissionDeniedDialog(this, 25, storagePermissions, getString(R.string.storage),
                        getString(R.string.storage_msg));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; only the code 25 and the current permission state decide
        // whether onPermissionGranted runs and the export starts.
        if (requestCode == 25 && PermissionChecker.hasPermissions(this, storagePermissions)) {
            AppUtils.onPermissionGranted();
            new ExtractApkTask().execute();
        }
    }

    @Override
    public void onAdsLoaded() {
        // Each ad-loaded callback loads the native ad into flNativeAd again.
        AdUtils.loadNativeAd(flNativeAd, true, this);
    }

    @Override
    protected AdCallback createPresenter() {
        // The activity itself is handed back as the AdCallback, so onAdsLoaded above receives the
        // ad events.
        return this;
    }
}
