/*
 * Keeps a private SharedPreferences table that maps a download URL to its cached local file and a
 * timestamp, stored as one string "path#time". addAttachmentCache writes that string, and
 * getAttachmentCache splits it back into a CacheRecord. The caller then asks the record's
 * getValideFile for the file, which is null when the file is gone or has changed after the stored
 * time. getInstance hands out one shared instance, built from the application context.
 */
package com.renleno.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

/**
 * 下载文件缓存记录管理类，记录已缓存文件路径和time
 */
public class AttachmentRecordManager {
    private Context mApplication;
    private SharedPreferences sp;

    private static AttachmentRecordManager instance;

    /**
     * Checks once without the lock and again inside it, so only the first caller builds the
     * instance. Contexts passed in by later calls are ignored.
     */
    public static AttachmentRecordManager getInstance(Context context) {
        if(instance != null) {
            return instance;
        }
        synchronized (AttachmentRecordManager.class) {
            if(instance == null) {
                instance = new AttachmentRecordManager(context);
            }
        }
        return instance;
    }

    public AttachmentRecordManager(Context context) {
        // Keeps the application context rather than the caller's, so the shared instance does not
        // hold on to an Activity.
        this.mApplication = context.getApplicationContext();
        this.sp = mApplication.getSharedPreferences("__AttachmentRecord", Context.MODE_PRIVATE);
    }

    /**
     * 返回缓存的url对应的记录
     * @param url
     * @return 可能的结果：
     *      1. 返回null：未缓存，或记录中只有分隔符
     *      2. 返回对象：已经缓存过
     */
    public CacheRecord getAttachmentCache(String url) {
        CacheRecord record = null;

        String urlToFileMapping = sp.getString(url, null);
        // A missing key or an empty value leaves record null.
        if(!TextUtils.isEmpty(urlToFileMapping)) {
            // Splits at the last '#', so a path that itself holds '#' still works. For example,
            // "/a#b/f.pdf#1500" gives path "/a#b/f.pdf" and time 1500.
            int split = urlToFileMapping.lastIndexOf("#");
            if(split < 0) {
                // 没有时间，直接为文件地址
                record = new CacheRecord(urlToFileMapping);
            }
            else if(urlToFileMapping.length() != 1) {
                // Reached only when the value is longer than one character. A stored value of just
                // "#" therefore returns null, while "#5" gives an empty path that getValideFile
                // then rejects.
                String filePath = urlToFileMapping.substring(0, split);

                // Stays -1 when the text after '#' is not a number, as in "f.pdf#" or "f.pdf#abc".
                // The record then skips the time check in getValideFile.
                long lastModifyTime = CacheRecord.INVALID_LAST_MODIFY_TIME;

                try {
                    lastModifyTime = Long.parseLong(urlToFileMapping.substring(split + 1, urlToFileMapping.length()));
                }
                catch(Exception e) {
                    e.printStackTrace();
                }

                Log.d("ttt", "cache filePath:" + filePath + ",last modify time:" + lastModifyTime);

                record = new CacheRecord(filePath, lastModifyTime);
            }
        }
        return record;
    }

    /**
     * 添加缓存到记录
     * @param url
     * @param localFilePath
     * @param lastModifyTime
     */
    public void addAttachmentCache(String url, String localFilePath, long lastModifyTime) {
        // The time goes after the last '#' so that getAttachmentCache can split it off. A second
        // call for the same URL overwrites the earlier entry.
        String urlToFileMapping = localFilePath + "#" + lastModifyTime;

        // commit writes synchronously, so this returns only after the preferences are saved.
        sp.edit().putString(url, urlToFileMapping).commit();
    }

    /**
     * 缓存文件
     */
    public static class CacheRecord {

        /**
         * Marks a record with no usable time; getValideFile then checks only that the file exists.
         */
        public final static int INVALID_LAST_MODIFY_TIME = -1;

        private String filePath;

        private long lastModifyTime = INVALID_LAST_MODIFY_TIME;

        public CacheRecord(String filePath, long lastModifyTime) {
            super();
            this.filePath = filePath;
            this.lastModifyTime = lastModifyTime;
        }

        public CacheRecord(String filePath) {
            this(filePath, INVALID_LAST_MODIFY_TIME);
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public long getLastModifyTime() {
            return lastModifyTime;
        }

        public void setLastModifyTime(long lastModifyTime) {
            this.lastModifyTime = lastModifyTime;
        }

        /**
         * 尝试获取有效的缓存文件，文件是有效的，即文件存在且记录的时间不早于文件修改时间
         */
        public File getValideFile() {
            // Returns the file only if it exists and either has no recorded time or the recorded
            // time is not earlier than the file's lastModified. For example, a recorded 2000 with
            // the file modified at 1500 returns the file, but the file modified at 2500 gives
            // null.
            File out = null;

            if(!TextUtils.isEmpty(filePath)) {
                // 已经缓存过

                out = new File(filePath);
                if(!out.exists()) {
                    out = null;
                }
                else if(lastModifyTime != INVALID_LAST_MODIFY_TIME && lastModifyTime < out.lastModified()) {
                    // 原来的缓存已经不是最新的了
                    out = null;
                }
            }

            return out;
        }
    }
}
