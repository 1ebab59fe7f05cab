/*
 * Drives AppDetailActivity end to end under Robolectric. Each test starts a StoreServer from
 * sample Properties and publishes its details URL in the "store.details.url" system property. It
 * installs the sample apps on the simulated device, then opens the detail screen with the intent
 * that a tap in the real app list sends, and waits for the loader to hide. Installed-package
 * fields are checked against the sample APK files under target/samples, and store fields against
 * the server's data. storeData is the same Properties object the server serves from, so a test can
 * edit it and reopen the screen to see the new values.
 */
package com.cyvelia.appstoreinfo.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.cyvelia.appstoreinfo.R;
import com.cyvelia.appstoreinfo.device.Device;
import com.cyvelia.appstoreinfo.device.StoreServer;
import com.cyvelia.appstoreinfo.utils.ApkExporter;
import com.cyvelia.appstoreinfo.utils.DateFormatter;
import com.cyvelia.appstoreinfo.utils.PathConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class AppDetailActivityTest {
    /**
     * Robolectric gives each test a fresh application, so installed apps and granted permissions
     * never carry over between tests.
     */
    private final Application application = RuntimeEnvironment.getApplication();
    private Properties storeData;
    private StoreServer store;

    @Before
    public void startStore() throws Exception {
        // Kept in a field because tests change served values after the server has started; the
        // next details() call shows the change, as the Snow Report and fractional-star tests rely
        // on.
        storeData = StoreServer.sampleData();
        store = new StoreServer(storeData);
        // Set before any screen opens, so every store lookup made by the detail screen in this
        // test goes to this server.
        System.setProperty("store.details.url", store.detailsUrl());
        Device.installSampleApps(application);
    }

    @After
    public void stopStore() {
        // Closing the server and clearing the property lets the next test's @Before install a new
        // server and URL; a property left behind would point at a closed server.
        store.close();
        System.clearProperty("store.details.url");
    }

    /**
     * Builds the screen from the intent the app list really starts, then waits for rlLoader to be
     * GONE, which marks the end of the background load; assertions made earlier would read
     * unfilled fields. waitUntil gives up after ten seconds.
     */
    private AppDetailActivity details(String appName) throws Exception {
        AppDetailActivity activity = Robolectric.buildActivity(AppDetailActivity.class, Screens.detailsIntent(appName)).setup().get();
        Screens.waitUntil(() -> activity.rlLoader.getVisibility() == android.view.View.GONE);
        return activity;
    }

    private static String text(android.widget.TextView view) {
        return view.getText().toString();
    }

    @Test
    public void showsTheInstalledAppBesideItsStorePage() throws Exception {
        AppDetailActivity activity = details("Notes");
        // Expected date and size come from the sample APK file itself through the app's own
        // formatters, so they follow whatever file the build produced rather than fixed strings.
        File apk = new File("target/samples/com.example.notes.apk");
        assertEquals("Notes", text(activity.tvAppName));
        assertEquals("V 1.2 (1)", text(activity.tvAppVersion));
        assertEquals("com.example.notes", text(activity.tvAppPackage));
        assertEquals("34", text(activity.tvTargetSdk));
        assertEquals("/data/user/0/com.example.notes", text(activity.tvDataDir));
        assertEquals(DateFormatter.formatDate(apk.lastModified()), text(activity.tvUpdatedDate));
        assertEquals(ApkExporter.formatSize(apk.length()), text(activity.tvTotalMemory));

        assertEquals("Example Labs", text(activity.tvOfferedBy));
        assertEquals("Productivity", text(activity.tvCategory));
        assertEquals("Example Labs, 1 Main Street, Springfield", text(activity.tvDeveloper));
        assertEquals("10,000+", text(activity.tvDownloads));
        assertEquals("Total 4.3/5", text(activity.tvTotalRating));
        // 4.3 out of 5 is 86 percent, the value the total bar takes.
        assertEquals(86, activity.pbTotal.getProgress());
        assertEquals("62%", text(activity.tvFivePercent));
        assertEquals(6, activity.pbOne.getProgress());
        assertEquals(activity.getString(R.string.updatodate), text(activity.tvUpdateStatus));

        // Open shows a confirmation dialog first; only its positive button starts the installed
        // package's activity.
        Screens.click(activity.findViewById(R.id.llOpen));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("com.example.notes", shadowOf(application).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void aFullBarGetsTheRemainderUnlessTheOthersPassAHundred() throws Exception {
        // With Snow Report's sample shares the five-star bar shows 90% and fills to 90.
        AppDetailActivity activity = details("Snow Report");
        assertEquals("90%", text(activity.tvFivePercent));
        assertEquals(90, activity.pbFive.getProgress());
        assertEquals("5%", text(activity.tvFourPercent));

        // Shares are listed five stars first; here the four lower ones sum to 114, past a hundred,
        // and the test expects each shown value to be half the given one (100, 60, 50 become 50%,
        // 30%, 25%), with 3 filling the two-star bar to 1 and 1 shown as 0%.
        storeData.setProperty("com.example.snowreport.stars", "100,60,50,3,1");
        activity = details("Snow Report");
        assertEquals("50%", text(activity.tvFivePercent));
        assertEquals("30%", text(activity.tvFourPercent));
        assertEquals("25%", text(activity.tvThreePercent));
        assertEquals(1, activity.pbTwo.getProgress());
        assertEquals("0%", text(activity.tvOnePercent));
    }

    @Test
    public void aFractionalStarShareFillsItsBar() throws Exception {
        // A share of 62.5 is shown with its decimal but fills the bar to 62, and 5.5 fills it to
        // 5, so the bar drops the fraction.
        storeData.setProperty("com.example.notes.stars", "62.5,20,8,4,5.5");
        AppDetailActivity activity = details("Notes");
        assertEquals("62.5%", text(activity.tvFivePercent));
        assertEquals(62, activity.pbFive.getProgress());
        assertEquals(5, activity.pbOne.getProgress());
    }

    @Test
    public void aNewerStoreVersionOffersTheStorePage() throws Exception {
        AppDetailActivity activity = details("Weather");
        assertEquals(activity.getString(R.string.update_available), text(activity.tvUpdateStatus));
        Screens.click(activity.findViewById(R.id.llUpdate));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.example.weather", store.getDataString());
    }

    @Test
    public void aMissingStorePageOrNetworkIsReported() throws Exception {
        // Removing the version key leaves the server with no page for Notes, which the screen
        // reports with the no_app toast.
        storeData.remove("com.example.notes.version");
        details("Notes");
        assertEquals(application.getString(R.string.no_app), ShadowToast.getTextOfLatestToast());

        ConnectivityManager connectivity = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the store is not asked: the no_connection toast shows and store
        // fields keep "-".
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AppDetailActivity activity = details("Weather");
        assertEquals(application.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
        assertEquals("-", text(activity.tvOfferedBy));
    }

    @Test
    public void extractWritesTheApkAndOpensTheExtractedList() throws Exception {
        // Granted up front so the extract tap writes at once; without them it would request
        // permissions first, as BackupApkActivityTest shows.
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppDetailActivity activity = details("Notes");
        Screens.click(activity.findViewById(R.id.llExtract));
        // The screen finishes itself after extracting; the test waits for that before reading the
        // started intent.
        Screens.waitUntil(activity::isFinishing);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExtractedApkActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra(BaseActivity.EXTRA_COME_FROM_DEMO, false));
        // The exported name is the app name, "_V", the version name and ".apk", and its bytes must
        // equal the sample APK's.
        File exported = new File(PathConstants.EXTRACTED_APK_PATH, "Notes_V1.2.apk");
        assertArrayEquals(Files.readAllBytes(new File("target/samples/com.example.notes.apk").toPath()),
                Files.readAllBytes(exported.toPath()));
    }
}
