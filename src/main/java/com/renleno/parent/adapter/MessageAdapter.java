/*
 * Fills each message row from a Message. The title, text and time go into their text views, and
 * new_msg_flag is shown or hidden according to isReaded.
 */
package com.renleno.parent.adapter;

import android.content.Context;
import android.view.View;

import com.renleno.parent.R;
import com.renleno.parent.adapter.base.BaseRecyclerAdapter;
import com.renleno.parent.adapter.base.adapter.BaseAdapterHelper;
import com.renleno.parent.bean.base.Message;

import java.util.List;

/**
 * Binds title, text and time; the unread mark shows while the message is unread.
 */
public class MessageAdapter extends BaseRecyclerAdapter<Message> {

    public MessageAdapter(Context context, int layoutResId, List<Message> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(BaseAdapterHelper helper, Message message) {
        helper.setText(R.id.title, message.getTitle());
        helper.setText(R.id.text, message.getText());
        helper.setText(R.id.time, message.getTime());
        // GONE rather than INVISIBLE, so read rows also free the flag's space.
        helper.getView(R.id.new_msg_flag).setVisibility(message.isReaded() ? View.GONE : View.VISIBLE);
    }
}
