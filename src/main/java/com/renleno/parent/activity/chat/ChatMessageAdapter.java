/*
 * Binds chat messages to three row layouts: the user's own messages, messages from the other side,
 * and local time dividers. getViewHolderType picks the row type from each message's type and
 * isMyPost, and createViewHolder builds the matching holder. Own-message rows fall back to the
 * avatar URL set through setSelfUserIcon.
 */
package com.renleno.parent.activity.chat;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renleno.common.adapter.base.BaseHolderAdapter;
import com.renleno.common.adapter.base.BaseViewHolder;
import com.renleno.parent.R;
import com.renleno.parent.imageloader.ImageLoader;

import java.util.List;

public class ChatMessageAdapter extends BaseHolderAdapter<ChatMessage>{

    /**
     * The three codes 0, 1 and 2 match the count of 3 returned by getViewHolderTypeCount.
     */
    private final int item_type_send=0;
    private final int item_type_receive=1;
    private final int item_type_system=2;
    private String mSelfUserIcon;

    public ChatMessageAdapter() {
        super();
    }

    public ChatMessageAdapter(List<ChatMessage> data) {
        super(data);
    }
    @Override
    public BaseViewHolder<?> createViewHolder(int position) {
        BaseViewHolder<?> holder = null;
        // getViewHolderType only returns the three codes below, so the null default is not reached
        // through it.
        switch (getViewHolderType(position)) {
            case item_type_send:
                holder = new ViewHolderSend();
                break;
            case item_type_receive:
                holder = new ViewHolderReceive();
                break;
            case item_type_system:
                holder = new ViewHolderTime();
            default:
                break;
        }
        return holder;
    }

    @Override
    public int getViewHolderType(int position) {
        ChatMessage msg = getData(position);
        // Entries whose type is TYPE_LOCAL_MESSAGE, such as MessageTimeLineList.TimeLineMessage,
        // get the divider row before isMyPost is consulted.
        if (msg.getType() == UserMessage.TYPE_LOCAL_MESSAGE)
            return item_type_system;

        return msg.isMyPost() ? item_type_send : item_type_receive;
    }

    @Override
    public int getViewHolderTypeCount() {
        return 3;
    }

    /**
     * Refreshes the list so rows already bound pick up the new avatar.
     */
    public void setSelfUserIcon(String url){
        this.mSelfUserIcon=url;
        notifyDataSetChanged();
    }

    class ViewHolderSend extends BaseViewHolder<ChatMessage>{

        public TextView chatTextMsg;
        public ImageView chatUserIcon;

        @Override
        protected void onCreate(Context context, ViewGroup parent) {
            setContentView(R.layout.item_chat_text_send);
            chatTextMsg= (TextView) findViewById(R.id.chat_text_msg);
            chatUserIcon= (ImageView) findViewById(R.id.chat_user_icon);
        }

        @Override
        protected void onDataChanged(int position, ChatMessage data) {
            // Content is rendered as HTML, so tags in a message are interpreted rather than shown
            // as text.
            chatTextMsg.setText(Html.fromHtml(data.getContent()));
            String url = data.getImageUrl();
            // A message without its own image URL shows the user's own avatar.
            if (TextUtils.isEmpty(url)){
                url=mSelfUserIcon;
            }else {
                url=data.getImageUrl();
            }
            ImageLoader.loadAvatar(chatUserIcon.getContext(), url, chatUserIcon);
        }
    }

    class ViewHolderReceive extends BaseViewHolder<ChatMessage>{
        public TextView chatTextMsg;
        public ImageView chatUserIcon;

        @Override
        protected void onCreate(Context context, ViewGroup parent) {
            setContentView(R.layout.item_chat_text_receive);
            chatUserIcon= (ImageView) findViewById(R.id.chat_user_icon);
            chatTextMsg= (TextView) findViewById(R.id.chat_text_msg);
        }

        @Override
        protected void onDataChanged(int position, ChatMessage data) {
            chatTextMsg.setText(Html.fromHtml(data.getContent()));
            // The avatar here does not depend on the message: an empty URL is passed with
            // ic_logo_dark for both drawable arguments.
            ImageLoader.loadImage(chatUserIcon.getContext(), "", chatUserIcon,
                   R.drawable.ic_logo_dark, R.drawable.ic_logo_dark);
        }
    }


    class ViewHolderTime extends BaseViewHolder<ChatMessage>{

        public TextView chatTextMsg;

        @Override
        protected void onCreate(Context context, ViewGroup parent) {
            setContentView(R.layout.item_chat_time_divider);
            chatTextMsg= (TextView) findViewById(R.id.chat_text_msg);
        }

        @Override
        protected void onDataChanged(int position, ChatMessage data) {
            // Divider text is set as plain text, unlike the HTML message rows.
            chatTextMsg.setText(data.getContent());
        }
    }
}
