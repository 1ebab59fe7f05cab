package com.cyvelia.appstoreinfo.device;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

/**
 * Stand-in for the device (stubs/, see the README): installs the sample apps on Robolectric's
 * package manager. Their APK files are real; the build makes them in target/samples.
 */
public class Device {
    /**
     * Package and name of each sample app.
     */
    public static final String[][] SAMPLE_APPS = {{"com.example.notes", "Notes"},
            {"com.example.weather", "Weather"}, {"com.example.snowreport", "Snow Report"}};

    public static void installSampleApps(Context context) {
        for (String[] app : SAMPLE_APPS) {
            install(context, app[0], app[1]);
        }
    }

    /**
     * Installs target/samples/packageName.apk under that name, as the package manager reads it.
     */
    public static PackageInfo install(Context context, String packageName, String name) {
        File apk = new File("target/samples", packageName + ".apk");
        PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(apk.getAbsolutePath(),
                PackageManager.GET_ACTIVITIES);
        packageInfo.applicationInfo.sourceDir = apk.getAbsolutePath();
        packageInfo.applicationInfo.dataDir = "/data/user/0/" + packageName;
        packageInfo.applicationInfo.nonLocalizedLabel = name;
        packageInfo.firstInstallTime = apk.lastModified();
        packageInfo.lastUpdateTime = apk.lastModified();
        // Each sample's one activity is its launcher, as its manifest says; it is added after the
        // package so that it takes an intent filter
        ActivityInfo launcher = packageInfo.activities[0];
        packageInfo.activities = null;
        shadowOf(context.getPackageManager()).installPackage(packageInfo);
        shadowOf(context.getPackageManager()).addOrUpdateActivity(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(new ComponentName(packageName, launcher.name), filter);
        // The sample APKs hold no icon: they show the system's default one
        shadowOf(context.getPackageManager()).setApplicationIcon(packageName,
                packageInfo.applicationInfo.loadIcon(context.getPackageManager()));
        return packageInfo;
    }
}
