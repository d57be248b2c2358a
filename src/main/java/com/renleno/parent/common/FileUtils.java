package com.renleno.parent.common;

import android.content.Context;

import java.io.File;

/**
 * The app's folders: downloads (updates, documents) under its cache dir, recordings under its
 * files dir. Each getter makes its folder when it is missing.
 */
public class FileUtils {

    public static String getCachDir(Context context) {
        return dir(context.getCacheDir(), null);
    }

    public static String getLinkPDFPath(Context context) {
        return dir(context.getCacheDir(), "pdf");
    }

    public static String getLinkAudioPath(Context context) {
        return dir(context.getFilesDir(), "audio");
    }

    /**
     * Deletes everything in the cache dir (downloaded updates and documents), keeping the dir.
     */
    public static void deleteCacheFile(Context context) {
        File[] children = context.getCacheDir().listFiles();
        if (children != null) {
            for (File f : children) {
                deleteFile(f.getAbsolutePath());
            }
        }
    }

    /**
     * Deletes a file, or a folder with all it holds.
     */
    public static void deleteFile(String path) {
        File file = new File(path);
        File[] children = file.listFiles();
        if (children != null) {
            for (File f : children) {
                deleteFile(f.getAbsolutePath());
            }
        }
        file.delete();
    }

    private static String dir(File parent, String name) {
        File dir = name == null ? parent : new File(parent, name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
