package com.renleno.parent.bean.base;

/**
 * The short form of an exam in the explore feed: its title and the URL of its document.
 */
public class ExamBrief {

    private String title;
    private String attachment;

    public String getTitle() {
        return title;
    }

    public String getAttachment() {
        return attachment;
    }
}
