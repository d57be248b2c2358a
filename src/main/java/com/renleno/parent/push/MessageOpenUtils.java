/*
 * Turns a message, or a bare id or link, into a started screen: openMessage picks an opener from
 * the message type, and each opener builds an explicit intent for one screen, puts the id or link
 * under a fixed extra key and starts it. When the given context is not an Activity, the openers
 * add the new-task and clear-top flags, since Android needs a new task to start an activity from
 * such a context. The roll-call, class-start and leave openers all go through openSignIn and land
 * on the same course schedule screen.
 */
package com.renleno.parent.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.renleno.parent.activity.CourseScheduleActivity;
import com.renleno.parent.activity.GroupPostDetailActivity;
import com.renleno.parent.activity.GroupPostListActivity;
import com.renleno.parent.activity.HomeworkDetailActivity;
import com.renleno.parent.activity.ReportDetailActivity;
import com.renleno.parent.base.BaseWebViewActivity;
import com.renleno.parent.bean.base.Message;
import com.renleno.parent.common.Constant;

/**
 * 打开指定类型的消息详情
 */

public class MessageOpenUtils {

    /**
     * Private constructor: the class is used only through its static methods.
     */
    private MessageOpenUtils() {
    }

    /**
     * 打开消息列表中的一条消息。Types not listed and messages with a null payload for their type open
     * nothing.
     */
    public static void openMessage(Context context, Message msg) {
        // message types: 2 url, 3 group, 4 post, 5 homework, 6 report
        switch (msg.getType()) {
            // Each case reads the payload that matches its type, for example type 6 reads
            // getReport(). A null payload skips the open, so a report message without a report id
            // does nothing.
            case 6:
                if (msg.getReport() != null) {
                    openReport(context, msg.getReport());
                }
                break;
            case 3:
                if (msg.getGroup() != null) {
                    openGroup(context, msg.getGroup());
                }
                break;
            case 5:
                if (msg.getHomework() != null) {
                    openHomework(context, msg.getHomework());
                }
                break;
            case 4:
                if (msg.getPost() != null) {
                    openPost(context, msg.getPost());
                }
                break;
            case 2:
                // Unlike the id cases, a url that is non-null but empty still reaches openUrl,
                // which then returns without starting anything.
                if (msg.getUrl() != null) {
                    openUrl(context, msg.getUrl());
                }
                break;
        }
    }

    /**
     * 自定义链接
     *
     * @param url 链接地址
     */
    public static void openUrl(Context context, String url) {
        // A null or empty link returns here without starting anything.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, BaseWebViewActivity.class);
            // A non-Activity context, such as an Application or a service, needs
            // FLAG_ACTIVITY_NEW_TASK. Clear-top closes the screens above an instance of the target
            // that is already running in that task.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            // The web screen gets the link under Constant.KEY_URL.
            intent.putExtra(Constant.KEY_URL, url);
            context.startActivity(intent);
        }
    }

    /**
     * 作业
     *
     * @param id 作业id
     */
    public static void openHomework(Context context, int id) {
        Intent intent = new Intent(context, HomeworkDetailActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        // Each screen has its own extra key: ARG_1_EXTRA here and for reports, groupId for the
        // group list, and id for a post.
        intent.putExtra("ARG_1_EXTRA", id);
        context.startActivity(intent);
    }

    /**
     * 成长报告
     *
     * @param id 报告id
     */
    public static void openReport(Context context, int id) {
        Intent intent = new Intent(context, ReportDetailActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        intent.putExtra("ARG_1_EXTRA", id);
        context.startActivity(intent);
    }

    /**
     * 班圈
     *
     * @param id 班级id
     */
    public static void openGroup(Context context, int id) {
        Intent intent = new Intent(context, GroupPostListActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        intent.putExtra("groupId", id);
        context.startActivity(intent);
    }

    /**
     * 班圈帖子
     *
     * @param id 帖子id
     */
    public static void openPost(Context context, int id) {
        Intent intent = new Intent(context,
                GroupPostDetailActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * 签到
     *
     * @param id 签到id
     */
    public static void openSignIn(Context context, int id) {
        // Opens the course schedule screen with no extras. The flag rule is the same as in the
        // other openers.
        Intent intent = new Intent(context, CourseScheduleActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    /**
     * 点名
     *
     * @param id 点名id
     */
    public static void openCallRoll(Context context, int id) {
        // Roll call, class start and leave all show the same schedule screen as sign-in.
        openSignIn(context, id);
    }

    /**
     * 上课
     *
     * @param id 上课id
     */
    public static void openClassStart(Context context, int id) {
        openSignIn(context, id);
    }

    /**
     * 请假
     *
     * @param id 请假id
     */
    public static void openLeave(Context context, int id) {
        openSignIn(context, id);
    }
}
