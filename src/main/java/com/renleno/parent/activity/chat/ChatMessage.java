/*
 * Holds one consult message and exposes its type and read state through UserMessage. isMyPost
 * turns messageFromSource into a sender flag. isReaded compares readed with the READ_STATUS_READED
 * constant.
 */
package com.renleno.parent.activity.chat;

/**
 * One consult message. createtime is in seconds; messageFromSource 1 means sent by this parent;
 * readed is 1 once read.
 */
public class ChatMessage implements UserMessage {

    private long id;
    private int type;
    private long createtime;
    private String content;
    private int messageFromSource;
    private String imageUrl;
    private int readed;

    public long getId() {
        return id;
    }

    @Override
    public int getType() {
        return type;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMessageFromSource(int messageFromSource) {
        this.messageFromSource = messageFromSource;
    }

    public boolean isMyPost() {
        // Only 1 counts as the parent's own message. setMessageFromSource(1) marks a message as
        // sent by this parent.
        return messageFromSource == 1;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public boolean isReaded() {
        // Any readed value other than the constant counts as unread.
        return readed == READ_STATUS_READED;
    }
}
