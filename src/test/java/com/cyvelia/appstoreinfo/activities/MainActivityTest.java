/*
 * Checks MainActivity: the manifest's launcher intent resolves to it, its four entries start the
 * app list, backup, licence and privacy screens, and a stored changeStatus record sends it to
 * DemoActivity unless it was opened with EXTRA_COME_FROM_DEMO.
 */
package com.cyvelia.appstoreinfo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.common.module.activity.PrivacyPolicyActivity;
import com.cyvelia.appstoreinfo.R;
import com.cyvelia.appstoreinfo.utils.ApkExporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application application = RuntimeEnvironment.getApplication();

    /**
     * Resolving through the package manager ties the test to the manifest: if MainActivity is not
     * the LAUNCHER, the assertion fails.
     */
    private Intent launchIntent() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(application.getPackageName());
        ResolveInfo launcher = application.getPackageManager().resolveActivity(launch, 0);
        assertEquals(MainActivity.class.getName(), launcher.activityInfo.name);
        return launch.setClassName(application, launcher.activityInfo.name);
    }

    @Test
    public void launcherOpensMainWhoseEntriesStartTheirScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launchIntent()).setup().get();
        // entries and screens are parallel arrays; after the loop started holds the privacy
        // intent, whose url extra is checked.
        int[] entries = {R.id.tvAppStore, R.id.tvBackUp, R.id.tvLicense, R.id.tvPrivacy};
        Class<?>[] screens = {AppListActivity.class, BackupApkActivity.class, LicenseDetailActivity.class,
                PrivacyPolicyActivity.class};
        Intent started = null;
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
        assertEquals("file:///android_asset/privacy_policy.html", started.getStringExtra("url"));
    }

    @Test
    public void storedChangeStatusShowsDemoUntilItComesBack() {
        // commit writes at once, so the record is in place when MainActivity is created; a
        // changeStatus object makes it start DemoActivity and finish.
        application.getSharedPreferences(ApkExporter.AD_PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(ApkExporter.KEY_AD_DATA_JSON, "{\"changeStatus\":{\"buttonText\":\"Open\"}}").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launchIntent()).setup().get();
        assertEquals(DemoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());

        // The extra that DemoActivity's skip sends back stops the redirect, so the two screens do
        // not bounce between each other.
        MainActivity back = Robolectric.buildActivity(MainActivity.class,
                launchIntent().putExtra(BaseActivity.EXTRA_COME_FROM_DEMO, true)).setup().get();
        assertNull(shadowOf(back).getNextStartedActivity());
        assertFalse(back.isFinishing());
    }
}
