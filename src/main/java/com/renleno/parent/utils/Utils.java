package com.renleno.parent.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

public class Utils {

    /**
     * Hands the downloaded APK to the package installer. The file is shared through the
     * FileProvider of the given authority, with read permission granted to the installer.
     */
    public static void installApp(Activity activity, String apkPath, String authority) {
        Uri uri = FileProvider.getUriForFile(activity, authority, new File(apkPath));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}
