/*
 * Wrapper for a messages page together with its unread count.
 */
package com.renleno.parent.bean.result;

import com.renleno.parent.bean.base.Message;

import java.util.List;

public class MessageList {

    /**
     * Public and without a getter, so callers read it directly.
     */
    public int unreadMsgCount;
    private List<Message> messages;

    public List<Message> getMessages() {
        return messages;
    }
}
