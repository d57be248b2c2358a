package com.renleno.parent.common;

import android.content.Context;

import java.io.File;

/**
 * The app's folders for recorded audio and downloaded PDFs, and deleting a file.
 */
public class FileUtils {

    public static String getLinkAudioPath(Context context) {
        return getDir(context, "audio");
    }

    public static String getLinkPDFPath(Context context) {
        return getDir(context, "pdf");
    }

    public static void deleteFile(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }

    private static String getDir(Context context, String name) {
        File dir = new File(context.getExternalFilesDir(null), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
