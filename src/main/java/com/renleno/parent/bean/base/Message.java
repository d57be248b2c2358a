package com.renleno.parent.bean.base;

/**
 * One message of the messages tab. Type 2 is a link (url), 3 a group, 4 a post, 5 a homework,
 * 6 a report; the id of the target is in the field of that type.
 */
public class Message {

    private int id;
    private int type;
    private String title;
    private String text;
    private String time;
    private boolean readed;
    private String url;
    private Integer group;
    private Integer post;
    private Integer homework;
    private Integer report;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getTime() {
        return time;
    }

    public boolean isReaded() {
        return readed;
    }

    public void setReadStatus(boolean readed) {
        this.readed = readed;
    }

    public String getUrl() {
        return url;
    }

    public Integer getGroup() {
        return group;
    }

    public Integer getPost() {
        return post;
    }

    public Integer getHomework() {
        return homework;
    }

    public Integer getReport() {
        return report;
    }
}
