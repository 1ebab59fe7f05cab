/*
 * Gives each screen its setup: onCreate sets getLayoutId's layout and binds views, and onDestroy
 * unbinds them, so subclasses call super.onCreate before touching bound views. It also offers
 * toasts, a start-activity wrapper, the storage permission pair and LoadTask. LoadTask reads the
 * installed apps off the main thread and publishes them to the static installedApps list that any
 * screen can read.
 */
package com.cyvelia.appstoreinfo.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cyvelia.appstoreinfo.listener.AdCallback;
import com.cyvelia.appstoreinfo.model.AppInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Sets each screen's layout and binds its views with ButterKnife. It also holds the extras, the
 * storage permissions and the installed-app loader that the screens share.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Intent extra keys; EXTRA_COME_FROM_DEMO tells MainActivity not to send the user to
     * DemoActivity again.
     */
    public static final String extraAppInfo = "appInfo";
    public static final String EXTRA_COME_FROM_DEMO = "comeFromDemo";

    /**
     * The apps that the last LoadTask found. Static, so a screen that never loads them, such as
     * the extracted list, can still tell which packages are installed.
     */
    protected static ArrayList<AppInfo> installedApps = new ArrayList<>();

    /**
     * Checked and requested as a pair; PermissionChecker counts them as granted only when both
     * are.
     */
    protected String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private Unbinder unbinder;

    protected abstract Integer getLayoutId();

    protected abstract AdCallback createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binding must follow setContentView, since the bound views exist only once the layout is
        // inflated; the unbinder is kept for onDestroy.
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Releases the view references bound in onCreate before the activity is torn down.
        unbinder.unbind();
        super.onDestroy();
    }

    public void showMessage(View view, String message) {
        // The toast uses the view's context rather than this activity.
        Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public void showMessage(String message, boolean isLong) {
        Toast.makeText(this, message, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public void openActivity(Intent intent) {
        startActivity(intent);
    }

    /**
     * Reads the installed apps that are not system apps, sorted by name, off the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadTask extends AsyncTask<Void, Void, ArrayList<AppInfo>> {
        @Override
        protected ArrayList<AppInfo> doInBackground(Void... voids) {
            PackageManager packageManager = getPackageManager();
            ArrayList<AppInfo> apps = new ArrayList<>();
            for (PackageInfo packageInfo : packageManager.getInstalledPackages(0)) {
                ApplicationInfo app = packageInfo.applicationInfo;
                if (app == null || (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    continue;
                }
                AppInfo appInfo = new AppInfo();
                appInfo.setAppName(app.loadLabel(packageManager).toString());
                appInfo.setPackageName(packageInfo.packageName);
                appInfo.setIcon(app.loadIcon(packageManager));
                appInfo.setVersionName(packageInfo.versionName);
                // The int version code is stored as text.
                appInfo.setVersionCode(String.valueOf(packageInfo.versionCode));
                appInfo.setSourceDir(app.sourceDir);
                appInfo.setDataDir(app.dataDir);
                // The size is the APK file's length; a missing sourceDir gives 0, and File.length
                // also gives 0 for a file that does not exist.
                appInfo.setSize(app.sourceDir == null ? 0 : new File(app.sourceDir).length());
                appInfo.setInstalledDate(packageInfo.firstInstallTime);
                appInfo.setUpdatedDate(packageInfo.lastUpdateTime);
                appInfo.setTargetSdk(app.targetSdkVersion);
                apps.add(appInfo);
            }
            // Case is ignored, so for example "alpha" sorts before "Beta".
            Collections.sort(apps, (first, second) -> first.getAppName().compareToIgnoreCase(second.getAppName()));
            // The static list is replaced, not refilled, so anyone holding the old list keeps its
            // old contents. The assignment happens on the background thread.
            installedApps = apps;
            return apps;
        }
    }
}
