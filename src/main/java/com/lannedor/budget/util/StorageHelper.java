/*
 * Resolves file locations: app files go to an app folder on mounted external storage or to the
 * cache directory, and downloads are checked in the public Downloads folder.
 */
package com.lannedor.budget.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageHelper {

    public static File getAppStorageFile(Context context, String file) {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            // The path sits under the external root in Android/data/<package>; this is used only
            // while the state is MEDIA_MOUNTED.
            return new File(Environment.getExternalStorageDirectory(), "/Android/data/" + context.getPackageName() + "/" + file);
        } else {
            return new File(context.getCacheDir(), file);
        }
    }

    public static File getDownloadDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    }

    /**
     * Returns false when the folder is missing (listFiles gives null) or any other exception
     * occurs.
     */
    public static boolean hasDownloadedFiles() {
        try {
            File f = new File(getDownloadDir().getAbsolutePath());
            File[] files = f.listFiles(new TmbFileFilter());
            return files.length > 0;
        } catch (Exception e) {
            return false;
        }
    }
}
