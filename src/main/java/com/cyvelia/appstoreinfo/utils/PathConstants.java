/*
 * Fixed storage paths; the backup folder sits at the top of external storage and is computed once,
 * when the class loads.
 */
package com.cyvelia.appstoreinfo.utils;

import android.os.Environment;

import java.io.File;

public class PathConstants {
    /**
     * The backup folder: exported APKs are written here and the extracted list reads them back.
     */
    public static final String EXTRACTED_APK_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "ApkBackup";
}
