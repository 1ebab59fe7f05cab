/*
 * Helpers for copying an installed APK to the backup folder, showing byte counts and reading the
 * ad data that the ad service stored in shared preferences.
 */
package com.cyvelia.appstoreinfo.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class ApkExporter {
    /**
     * Where the ad service keeps the ad data it fetched, as JSON.
     */
    public static final String AD_PREFERENCES = "ad_data";
    public static final String KEY_AD_DATA_JSON = "ad_data_json";

    /**
     * Copies the APK at sourceDir into the backup folder as "name.apk", replacing a file of that
     * name. A failed copy is only logged; the returned file then may be missing or partial.
     */
    public static File exportApk(String sourceDir, String name, Context context) {
        // Creates the backup folder first, since FileOutputStream does not create missing
        // directories.
        AppUtils.prepareFolders();
        File apk = new File(PathConstants.EXTRACTED_APK_PATH, name + ".apk");
        // Both streams are closed when the block ends, even after an error.
        try (InputStream in = new FileInputStream(sourceDir); OutputStream out = new FileOutputStream(apk)) {
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB blocks until read returns -1 at the end of the file.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return apk;
    }

    /**
     * A length in bytes for people, e.g. 512 B, 1.5 KB, 23.4 MB.
     */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        // The power of 1024 that fits: 1536 bytes gives a log ratio of about 1.06, so unit 1 and
        // "1.5 KB"; 5,000,000 gives unit 2 and "4.8 MB".
        int unit = (int) (Math.log(size) / Math.log(1024));
        // unit - 1 indexes the unit letters, since unit 0, plain bytes, is handled above.
        return String.format(Locale.US, "%.1f %cB", size / Math.pow(1024, unit), "KMGTPE".charAt(unit - 1));
    }

    /**
     * The stored ad data, or an empty string when the ad service has stored none.
     */
    public static String getAdDataJson(Context context) {
        return context.getSharedPreferences(AD_PREFERENCES, Context.MODE_PRIVATE).getString(KEY_AD_DATA_JSON, "");
    }
}
