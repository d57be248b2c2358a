/*
 * Data holder for one growth report. It is Serializable, and its read flag is the only value that
 * can be changed after parsing.
 */
package com.renleno.parent.bean.base;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One growth report; images are URLs, read tells whether the parent has opened it.
 */
public class Report implements Serializable {

    /**
     * A String, unlike the int ids of the other beans, so it is compared with equals.
     */
    private String id;
    private String text;
    private ArrayList<String> images;
    private String reporterName;
    private String time;
    /**
     * Spelled as it stands; the getter has the same spelling.
     */
    private String reportThmub;
    private boolean read;

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public String getReporterName() {
        return reporterName;
    }

    public String getTime() {
        return time;
    }

    public String getReportThmub() {
        return reportThmub;
    }

    public boolean isRead() {
        return read;
    }

    /**
     * Lets a screen mark the report as opened locally, without reloading it.
     */
    public void setReadStatus(boolean read) {
        this.read = read;
    }
}
