package com.renleno.parent.bean.base;

public class Exam {

    private String title;
    private String attachment;

    public String getTitle() {
        return title;
    }

    public String getAttachment() {
        return attachment;
    }
}
