package com.renleno.parent.bean.base;

/**
 * One exam paper of the exam bank; attachment is the URL of its document.
 */
public class Exam {

    private int id;
    private int orgId;
    private String title;
    private String attachment;

    public int getId() {
        return id;
    }

    public int getOrgId() {
        return orgId;
    }

    public String getTitle() {
        return title;
    }

    public String getAttachment() {
        return attachment;
    }
}
