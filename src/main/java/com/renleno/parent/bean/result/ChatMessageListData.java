/*
 * Wraps one page of chat messages for the paged-list interface. The list is read from the JSON key
 * myCustomerServiceList, and getTotalPage returns null, so no page total reaches callers of that
 * interface.
 */
package com.renleno.parent.bean.result;

import com.google.gson.annotations.SerializedName;
import com.renleno.parent.activity.chat.ChatMessage;

import java.util.List;

import xyz.renrabex.http.json.PageListData;

public class ChatMessageListData implements PageListData {
    private static final long serialVersionUID = -1151082818421165227L;

    @SerializedName("myCustomerServiceList")
    private List<ChatMessage> data;

    @Override
    public Integer getTotalPage() {
        return null;
    }

    @Override
    public List<ChatMessage> getList() {
        return data;
    }
}
