package com.renleno.parent.bean.base;

/**
 * The current version that system/getCurrentVersion answers: its code, its description and the
 * URL of its APK.
 */
public class Version {
    private int versionCode;
    private String desc;
    private String url;

    public int getVersionCode() {
        return versionCode;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }
}
