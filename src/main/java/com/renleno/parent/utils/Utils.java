package com.renleno.parent.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Utils {

    /**
     * Writes srcPath as a JPEG into destFile, lowering the quality step by step until it is at most
     * maxBytes (or the quality is down to 10).
     */
    public static void qualityCompress(String srcPath, File destFile, long maxBytes) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
        if (bitmap == null) {
            throw new IOException("cannot decode " + srcPath);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxBytes && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        bitmap.recycle();
        FileOutputStream fos = new FileOutputStream(destFile);
        try {
            out.writeTo(fos);
        } finally {
            fos.close();
        }
    }
}
