/*
 * Shared helpers: opening a store page, checking connectivity, creating the backup folder, sorting
 * files by age and handling a refused permission. The permission helpers share permissionDialog:
 * showPermissionDeniedDialog replaces any dialog already shown, and onPermissionGranted, called
 * once the grant arrives, dismisses and forgets it.
 */
package com.cyvelia.appstoreinfo.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import java.io.File;
import java.util.Arrays;

public class AppUtils {
    /**
     * The dialog shown after a permission was refused, kept so a later grant can dismiss it.
     */
    private static AlertDialog permissionDialog;

    /**
     * Opens the app's page in the store app, or on the store's web site when no store app is there.
     */
    public static void openStorePage(Context context, String packageName) {
        try {
            // The market scheme is handled only by a store app; without one, startActivity throws
            // ActivityNotFoundException and the web page opens instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // With no active network the info is null, which is reported as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void onPermissionGranted() {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        // Cleared even when the dialog is not showing, so the static field stops holding it.
        permissionDialog = null;
    }

    /**
     * Explains a refused permission. Its button asks again, or, once the system no longer asks,
     * opens the app's settings; either way the answer comes back with requestCode.
     */
    public static void showPermissionDeniedDialog(Activity activity, int requestCode, String[] permissions, String title, String message) {
        // Dismisses any earlier dialog, so only one is shown at a time.
        onPermissionGranted();
        permissionDialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // Only the first permission decides. The rationale check is false once the
                    // user chose not to be asked again, which leaves the settings page as the only
                    // way.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
                        ActivityCompat.requestPermissions(activity, permissions, requestCode);
                    } else {
                        // From settings the answer comes back through onActivityResult with
                        // requestCode, not through the permission result callback.
                        activity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null)), requestCode);
                    }
                })
                .show();
    }

    public static void prepareFolders() {
        // mkdirs also creates missing parents and does nothing when the folder already exists.
        new File(PathConstants.EXTRACTED_APK_PATH).mkdirs();
    }

    /**
     * Sorts the files in place, the last modified first.
     */
    public static void sortFiles(File[] files) {
        // The arguments are swapped in the compare, giving newest first: a file modified at time
        // 20 sorts before one modified at 10.
        Arrays.sort(files, (first, second) -> Long.compare(second.lastModified(), first.lastModified()));
    }
}
