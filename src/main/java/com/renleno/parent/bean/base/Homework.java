/*
 * Read-only data holder for one homework item. It is Serializable, so it can be passed whole in an
 * Intent extra.
 */
package com.renleno.parent.bean.base;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One homework item; time is "yyyy-MM-dd..." text, images are URLs.
 */
public class Homework implements Serializable {

    private int id;
    private String title;
    private String text;
    private String teacher;
    private String time;
    /**
     * Typed as ArrayList, which is Serializable, so the field keeps the whole object serialisable.
     */
    private ArrayList<String> images;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getTeacher() {
        return teacher;
    }

    public String getTime() {
        return time;
    }

    public ArrayList<String> getImages() {
        return images;
    }
}
