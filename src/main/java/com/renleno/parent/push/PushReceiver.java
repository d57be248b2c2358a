/*
 * Handles a tapped push notification. The notification's extra JSON is parsed into a Message, and
 * its type picks which screen MessageOpenUtils opens: by id for four types, or with the whole
 * Message otherwise.
 */
package com.renleno.parent.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.renleno.parent.bean.base.Message;
import com.renleno.parent.common.GsonUtils;

/**
 * 点击推送通知后打开对应的消息详情
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action reaching this receiver is ignored.
        if (!JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            return;
        }
        Message msg = GsonUtils.jsonToObj(intent.getStringExtra(JPushInterface.EXTRA_EXTRA), Message.class);
        // Nothing opens when the extras yield no Message.
        if (msg == null) {
            return;
        }
        // 7 sign-in, 8 call roll, 9 class start, 10 leave; the types of the messages list otherwise
        switch (msg.getType()) {
            case 7:
                MessageOpenUtils.openSignIn(context, msg.getId());
                break;
            case 8:
                MessageOpenUtils.openCallRoll(context, msg.getId());
                break;
            case 9:
                MessageOpenUtils.openClassStart(context, msg.getId());
                break;
            case 10:
                MessageOpenUtils.openLeave(context, msg.getId());
                break;
            // Every other type, unknown ones included, opens through the general message path with
            // the full Message.
            default:
                MessageOpenUtils.openMessage(context, msg);
        }
    }
}
