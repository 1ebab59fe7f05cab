/*
 * Tests ExtractedApkActivity against the real extracted folder. Before each test the folder is
 * created and emptied; save copies a sample APK in with a set modification time, and open builds
 * the screen and waits until every entry of apkList has a row. The tests cover newest-first order,
 * non-APK files left out, installed apps flagged, the install intent, selection and deletion,
 * recreation mid-selection and the empty folder.
 */
package com.cyvelia.appstoreinfo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cyvelia.appstoreinfo.R;
import com.cyvelia.appstoreinfo.device.Device;
import com.cyvelia.appstoreinfo.utils.AppUtils;
import com.cyvelia.appstoreinfo.utils.PathConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ExtractedApkActivityTest {
    private final Application application = RuntimeEnvironment.getApplication();
    private final File folder = new File(PathConstants.EXTRACTED_APK_PATH);

    @Before
    public void emptyFolder() {
        // PathConstants fixes the folder once per run, as a device would; keep the storage (the
        // FileProvider's root) there in every test.
        ShadowEnvironment.setExternalStorageDirectory(folder.getParentFile().toPath());
        // listFiles returns null for a folder that does not exist, so the folders must be prepared
        // before the loop.
        AppUtils.prepareFolders();
        for (File file : folder.listFiles()) {
            file.delete();
        }
    }

    /**
     * REPLACE_EXISTING lets a test save the same name twice; the modification time set after
     * copying fixes the list order.
     */
    private File save(String packageName, String name, long modified) throws Exception {
        File apk = new File(folder, name);
        Files.copy(new File("target/samples", packageName + ".apk").toPath(), apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        apk.setLastModified(modified);
        return apk;
    }

    private ExtractedApkActivity open() throws Exception {
        ExtractedApkActivity activity = Robolectric.buildActivity(ExtractedApkActivity.class).setup().get();
        // Waits until the row count equals apkList's size, so getChildAt indexes in the tests find
        // every row bound.
        Screens.waitUntil(() -> activity.adapter != null && activity.rvExtractedApp.getChildCount() == activity.apkList.size());
        return activity;
    }

    /**
     * Two APKs, the weather one of an installed app, and a text file: the newest first.
     */
    private ExtractedApkActivity openWithTwoApks() throws Exception {
        // Only Weather is installed, and the app list is loaded once so the installed apps are
        // known before this screen checks them.
        Device.install(application, "com.example.weather", "Weather");
        Screens.loadedAppList();
        // Notes is the newer file (2,000,000,000,000 ms against 1,000,000,000,000 ms), so it comes
        // first; readme.txt is expected to be left out.
        save("com.example.notes", "Notes_V1.2.apk", 2_000_000_000_000L);
        save("com.example.weather", "Weather_V3.0.apk", 1_000_000_000_000L);
        Files.write(new File(folder, "readme.txt").toPath(), "not an apk".getBytes());
        return open();
    }

    @Test
    public void listsTheApksAndFlagsTheInstalledOnes() throws Exception {
        ExtractedApkActivity activity = openWithTwoApks();
        assertEquals(Arrays.asList("Notes_V1.2.apk", "Weather_V3.0.apk"), Screens.names(activity.apkList));
        // The package name is read from the APK, so the Weather entry at index 1 carries
        // com.example.weather.
        assertEquals("com.example.weather", activity.apkList.get(1).getPackageName());
        assertFalse(activity.apkList.get(0).isInstalled());
        assertTrue(activity.apkList.get(1).isInstalled());

        // Install on an app already installed only shows the app_installed toast.
        activity.rvExtractedApp.getChildAt(1).findViewById(R.id.ivInstallApk).performClick();
        assertEquals(activity.getString(R.string.app_installed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void installSendsTheApkToTheInstaller() throws Exception {
        ExtractedApkActivity activity = openWithTwoApks();
        // Notes is not installed, so install asks for confirmation and then sends an ACTION_VIEW
        // intent with the APK MIME type and a content URI from the app's provider.
        activity.rvExtractedApp.getChildAt(0).findViewById(R.id.ivInstallApk).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.cyvelia.appstoreinfo.provider", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith("/Notes_V1.2.apk"));
    }

    @Test
    public void longPressSelectsAndDeleteRemovesTheFileAndRow() throws Exception {
        ExtractedApkActivity activity = openWithTwoApks();
        // A long press enters selection mode and shows the delete icon; confirming deletes the
        // file, drops the entry and hides the icon again.
        activity.rvExtractedApp.getChildAt(0).performLongClick();
        assertEquals(View.VISIBLE, activity.ivDelete.getVisibility());
        Screens.click(activity.ivDelete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(new File(folder, "Notes_V1.2.apk").exists());
        assertEquals(Arrays.asList("Weather_V3.0.apk"), Screens.names(activity.apkList));
        assertEquals(View.GONE, activity.ivDelete.getVisibility());
        // The row removal is laid out later, so the test waits for one row to remain.
        Screens.waitUntil(() -> activity.rvExtractedApp.getChildCount() == 1);
    }

    @Test
    public void aTapShowsTheRowsNewSelectionAtOnce() throws Exception {
        ExtractedApkActivity activity = openWithTwoApks();
        activity.rvExtractedApp.getChildAt(0).performLongClick();
        // Lets the long press's posted updates land before the next tap.
        shadowOf(Looper.getMainLooper()).idle();
        View weather = activity.rvExtractedApp.getChildAt(1);
        // In selection mode a tap toggles the row: selected, the background is not a
        // ColorDrawable; tapped again, it is one, and each change shows without further looper
        // runs.
        weather.performClick();
        assertFalse(weather.findViewById(R.id.rlBg).getBackground() instanceof ColorDrawable);
        weather.performClick();
        assertTrue(weather.findViewById(R.id.rlBg).getBackground() instanceof ColorDrawable);
    }

    @Test
    public void turningTheScreenWhileSelectingLeavesSelectionMode() throws Exception {
        save("com.example.notes", "Notes_V1.2.apk", 2_000_000_000_000L);
        ActivityController<ExtractedApkActivity> controller = Robolectric.buildActivity(ExtractedApkActivity.class).setup();
        Screens.waitUntil(() -> controller.get().rvExtractedApp.getChildCount() == 1);
        controller.get().rvExtractedApp.getChildAt(0).performLongClick();
        // inSelectionMode is static, so it outlives the recreated activity unless the screen
        // clears it; the test expects it cleared.
        ExtractedApkActivity activity = controller.recreate().get();
        Screens.waitUntil(() -> activity.adapter != null);
        assertFalse(ExtractedApkActivity.inSelectionMode);
    }

    @Test
    public void anEmptyFolderSaysSo() throws Exception {
        // emptyFolder left nothing, so the empty view shows the no_app_found_storage message.
        ExtractedApkActivity activity = open();
        assertEquals(View.VISIBLE, activity.llEmptyViewMain.getVisibility());
        assertEquals(activity.getString(R.string.no_app_found_storage),
                ((TextView) activity.llEmptyViewMain.findViewById(R.id.tvEmptyMessage)).getText().toString());
    }
}
