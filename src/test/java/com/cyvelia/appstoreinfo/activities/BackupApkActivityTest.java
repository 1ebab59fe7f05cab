/*
 * Tests the backup screen: each test installs the sample apps and waits until the list has an
 * adapter. The backUp helper finds the laid-out row with the app's name and taps its backup icon.
 * With storage permissions the tap writes the APK and opens the extracted list; without them it
 * asks with request code 27 and explains a refusal in a dialog.
 */
package com.cyvelia.appstoreinfo.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvelia.appstoreinfo.R;
import com.cyvelia.appstoreinfo.device.Device;
import com.cyvelia.appstoreinfo.utils.PathConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BackupApkActivityTest {
    private final Application application = RuntimeEnvironment.getApplication();
    private BackupApkActivity activity;

    @Before
    public void loadApps() throws Exception {
        Device.installSampleApps(application);
        activity = Robolectric.buildActivity(BackupApkActivity.class).setup().get();
        // The app list loads off the main thread, so rows cannot be searched until the adapter is
        // set.
        Screens.waitUntil(() -> activity.rvBackUpApk.getAdapter() != null);
    }

    /**
     * Taps the backup icon of the row that shows the app's name.
     */
    private void backUp(String appName) throws Exception {
        // Only rows currently attached as children are searched, so the app must be among the rows
        // laid out on screen.
        Screens.waitUntil(() -> activity.rvBackUpApk.getChildCount() > 0);
        RecyclerView list = activity.rvBackUpApk;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tvAppName)).getText().toString().equals(appName)) {
                // The row shows the version as "v1.2", unlike the detail screen's "V 1.2 (1)".
                assertEquals("v1.2", ((TextView) row.findViewById(R.id.tvAppVersion)).getText().toString());
                row.findViewById(R.id.ivBackUp).performClick();
                return;
            }
        }
        // Failing here names the missing app instead of letting a later assertion fail without a
        // reason.
        throw new AssertionError("no row of " + appName);
    }

    @Test
    public void backsUpTheTappedAppAndOpensTheExtractedList() throws Exception {
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        backUp("Notes");
        // peek does not consume the intent, so the next line can still take it.
        Screens.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(ExtractedApkActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Same file name as the detail screen's extract: app name, "_V", version name, ".apk".
        File backup = new File(PathConstants.EXTRACTED_APK_PATH, "Notes_V1.2.apk");
        assertArrayEquals(Files.readAllBytes(new File("target/samples/com.example.notes.apk").toPath()),
                Files.readAllBytes(backup.toPath()));
    }

    @Test
    public void withoutPermissionItAsksAndExplainsARefusal() throws Exception {
        backUp("Notes");
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(27, request.requestCode);
        // Robolectric records the request but does not answer it, so the test calls the result
        // callback itself with both permissions denied.
        activity.onRequestPermissionsResult(27, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.storage), shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(R.string.storage_msg), shadowOf(dialog).getMessage().toString());
    }
}
