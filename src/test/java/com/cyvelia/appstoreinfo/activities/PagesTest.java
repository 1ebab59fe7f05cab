/*
 * Checks the simple pages: the licence and privacy screens load their bundled asset pages into a
 * WebView, and DemoActivity fills its texts from the changeStatus record stored in shared
 * preferences. The demo helper writes that record with the given button text and builds the
 * screen, whose Open and Skip taps lead to the store URI and back to MainActivity.
 */
package com.cyvelia.appstoreinfo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.common.module.activity.PrivacyPolicyActivity;
import com.cyvelia.appstoreinfo.R;
import com.cyvelia.appstoreinfo.utils.ApkExporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {
    private final Application application = RuntimeEnvironment.getApplication();

    /**
     * The record is committed before the activity is built, so DemoActivity reads it while it is
     * created.
     */
    private DemoActivity demo(String buttonText) {
        application.getSharedPreferences(ApkExporter.AD_PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(ApkExporter.KEY_AD_DATA_JSON, "{\"changeStatus\":{\"appLogo\":\"https://example.com/logo.png\","
                        + "\"description\":\"We have moved.\",\"buttonText\":\"" + buttonText + "\","
                        + "\"playStoreUrl\":\"market://details?id=com.example.moved\"}}").commit();
        return Robolectric.buildActivity(DemoActivity.class).setup().get();
    }

    @Test
    public void licencePageShowsTheBundledLicences() throws Exception {
        LicenseDetailActivity activity = Robolectric.buildActivity(LicenseDetailActivity.class).setup().get();
        // The shadow WebView records the URL without rendering, so the asset is also read directly
        // to check its content.
        assertEquals("file:///android_asset/license/license.html", shadowOf(activity.wvAll).getLastLoadedUrl());
        assertEquals(activity.getString(R.string.license_credits), activity.tvToolbarTitle.getText().toString());
        try (InputStream page = application.getAssets().open("license/license.html")) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("Apache License 2.0"));
        }
    }

    @Test
    public void privacyPageLoadsItsUrl() {
        Intent intent = new Intent(application, PrivacyPolicyActivity.class).putExtra("url", "file:///android_asset/privacy_policy.html");
        PrivacyPolicyActivity activity = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
        android.webkit.WebView page = activity.findViewById(R.id.wvAll);
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void demoShowsTheMoveAndNavigatesOrSkips() {
        // "##" splits the button text: the part before is the name, the part after the button
        // label.
        DemoActivity activity = demo("Notes Pro##Get it");
        assertEquals("Notes Pro", activity.tvName.getText().toString());
        assertEquals("Get it", activity.tvNavigate.getText().toString());
        assertEquals("We have moved.", activity.tvDescription.getText().toString());

        Screens.click(activity.tvNavigate);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.moved", store.getDataString());

        // Skip returns to MainActivity with EXTRA_COME_FROM_DEMO, which MainActivityTest shows
        // stops the redirect, and finishes the demo.
        Screens.click(activity.findViewById(R.id.tvSkip));
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra(BaseActivity.EXTRA_COME_FROM_DEMO, false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aButtonTextWithoutNameFillsOnlyTheAction() {
        // Without "##" the whole text becomes the button label and the name is left empty.
        DemoActivity activity = demo("Install now");
        assertEquals("Install now", activity.tvNavigate.getText().toString());
        assertEquals("", activity.tvName.getText().toString());
    }
}
