/*
 * Keeps chat messages in order and inserts TimeLineMessage divider entries wherever two
 * neighbouring messages were created at least five minutes apart, and ahead of a message with
 * nothing before it. Each overridden add, insert, addAll and remove reruns checkAddTimeLine over
 * the changed range: it compares each message with its predecessor, inserts a divider labelled
 * with the later message's time, and rechecks the element just after the range. Labels use one of
 * four resource patterns chosen by whether that time falls today, yesterday, this year or earlier.
 * The calendar, formatter and date used for labels are fields reused on each call.
 */
package com.renleno.parent.activity.chat;

import android.content.Context;

import com.renleno.parent.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

public class MessageTimeLineList  extends ArrayList<ChatMessage> {
    private static final long serialVersionUID = -1624589199210508537L;

    @Deprecated
    @Override
    public boolean addAll(int index, Collection<? extends ChatMessage> collection) {
        boolean result;
        // Null or empty input returns false and leaves the list unchanged.
        if (collection == null || collection.size() <= 0)
            result = false;
        else {
            final int beginIndex = size();
            //插入数据
            if (result = super.addAll(index, collection)) {
                // size() - beginIndex is the number of elements actually inserted at index.
                checkAddTimeLine(index, size()-beginIndex);
            }
        }
        return result;
    }

    /**
     * 不支持批量删除
     *
     * @param collection
     */
    @Deprecated
    @Override
    public boolean removeAll(Collection<?> collection) {
        throw new UnsupportedOperationException();
    }

    /**
     * 安全的获取指定index的元素，如果index越界，则返回null
     *
     * @param position
     * @return
     */
    public ChatMessage safeGet(int position) {
        return position >= 0 && position < size() ? get(position) : null;
    }

    private boolean isValidIndex(int index) {
        return index >= 0 && index < size();
    }

    /**
     * 保证数值处在正常的数组范围之内
     *
     * @return
     */
    private int fitIndex(int index) {
        // An index equal to size() is kept, since inserting there appends. Outside 0..size() it
        // moves to size() - 1, or to 0 when empty; e.g. with 4 elements index 9 becomes 3, so the
        // element goes before the current last one rather than after it.
        if (index < 0 || index > size()) {
            index = size() - 1;
            if (index < 0) {
                index = 0;
            }
        }
        return index;
    }

    public MessageTimeLineList(Context context) {
        // The four patterns are read from string resources once; formatChatTimeLine applies one of
        // them per divider.
        formatShortTime=context.getString(R.string.chat_msg_format_short_time);
        formatYesterdayTime=context.getString(R.string.chat_msg_format_yesterday_time);
        formatWithYearTime=context.getString(R.string.chat_msg_format_time_with_year);
        formatWithMonthTime=context.getString(R.string.chat_msg_format_time_with_month);
    }

    /**
     * 检测从指定的start位置开始，是否有需要添加时间标识的数据
     */
    private void checkAddTimeLine(int start, int addedLength) {
        int end = start + addedLength;
        ChatMessage preMsg = null;

        int i;
        // Finds the nearest non-null element before start as the first comparison partner, which
        // may itself be a divider; with start 0 preMsg stays null.
        if (start > 0) {
            for (i = start - 1; i >= 0; i--) {
                preMsg = get(i);

                if (preMsg != null) {
                    break;
                }
            }
        }

        //同时需要检测 start - end 之间的上下两个元素的数据间隔
        for (i = start; i < end; i++) {
            ChatMessage msg = get(i);

            // A divider inserted at i pushes msg to i + 1, so end grows by one and the extra i++
            // steps past msg. E.g. start 2, length 2 gives end 4; a divider at 3 moves the message
            // to 4, end becomes 5 and the loop stops with both messages checked.
            if (msg != null && checkAddTimeLine(preMsg, msg, i) != null) {
                end++;
                i++;
            }
            preMsg = msg;
        }

        // 检测新增区段之后紧邻的数据是否需要时间线
        ChatMessage bottomMsg = safeGet(end);
        // The element just after the inserted range may now be too far from the last inserted one.
        // A divider there is dropped and the message after it checked again, so it stays only
        // where the gap still calls for it.
        if (bottomMsg instanceof MessageTimeLineList.TimeLineMessage) {
            super.remove(end);
            bottomMsg = safeGet(end);
        }
        if (bottomMsg != null && !(bottomMsg instanceof MessageTimeLineList.TimeLineMessage)) {
            checkAddTimeLine(safeGet(end - 1), bottomMsg, end);
        }
    }

    private long safeGetMsgCreateTime(ChatMessage msg, long defTime) {
        // Creation times are stored in seconds and converted to milliseconds; a null message
        // yields defTime.
        return msg != null ? msg.getCreatetime() * 1000 : defTime;
    }

    /**
     * 检查添加日期item
     *
     * @param follow
     * @param followPosition
     * @return 插入的时间线item，未插入时为null
     */
    private MessageTimeLineList.TimeLineMessage checkAddTimeLine(ChatMessage pre, ChatMessage follow, int followPosition) {
        long msgFollowTime = safeGetMsgCreateTime(follow, 0);
        // With no previous message the default puts it exactly min_time_inteval earlier, so differ
        // equals the interval, is not below it, and a divider is added.
        long preMsgTime = safeGetMsgCreateTime(pre, msgFollowTime-MessageTimeLineList.min_time_inteval);

        long differ = msgFollowTime - preMsgTime;
        MessageTimeLineList.TimeLineMessage timeLine;
        // Gaps under 300000 ms get no divider; e.g. messages 299 s apart get none, 300 s apart get
        // one.
        if ( differ < MessageTimeLineList.min_time_inteval) {
            return null;
        }else{
            String formatTimeStr;
            // Today is checked first, so the instant of today's midnight counts as today rather
            // than yesterday.
            if (isInToday(msgFollowTime)) {
                formatTimeStr = formatShortTime;
            } else if (isInYesterday(msgFollowTime)) {
                formatTimeStr = formatYesterdayTime;
            } else if (isInCurrentYear(msgFollowTime)) {
                formatTimeStr = formatWithMonthTime;
            } else {
                formatTimeStr = formatWithYearTime;
            }

            timeLine= createTimeLine(msgFollowTime, formatTimeStr);
            // The divider goes at followPosition, directly before the message it labels, through
            // super.add so the overridden add is not re-entered.
            super.add(followPosition, timeLine);
        }

        return timeLine;
    }

    /**
     * Divider entry; its TYPE_LOCAL_MESSAGE type is what the adapter uses to pick the divider row,
     * and its id is fixed at -1.
     */
    public static class TimeLineMessage extends ChatMessage {
        @Override
        public int getType() {
            return UserMessage.TYPE_LOCAL_MESSAGE;
        }

        @Override
        public long getId() {
            return -1;
        }
    }


    public static final int day_time_length = 1000 * 60 * 60 * 24;
    /**
     * Five minutes in milliseconds, the smallest gap that gets a divider.
     */
    public static final long min_time_inteval = 1000 * 60 * 5;

    private final String formatShortTime;
    private final String formatYesterdayTime;
    private final String formatWithYearTime;
    private final String formatWithMonthTime;

    private Calendar calendar = Calendar.getInstance();
    private SimpleDateFormat chatTimeLineFormat = new SimpleDateFormat("", Locale.getDefault());
    private Date chatTimeLineDateTemp = new Date();

    private Calendar getCurrentZoneTimeCalendar() {
        // Resets the shared calendar to today's midnight in the default time zone on every call,
        // so callers may move it freely afterwards.
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    private boolean isInToday(long time) {
        Calendar c = getCurrentZoneTimeCalendar();

        // Accepts times from today's midnight up to and including tomorrow's midnight.
        if (time >= c.getTimeInMillis()) {
            c.add(Calendar.DAY_OF_YEAR, 1);

            if (time <= c.getTimeInMillis())
                return true;
        }
        return false;
    }

    private boolean isInYesterday(long time) {
        Calendar c = getCurrentZoneTimeCalendar();

        // Accepts times after yesterday's midnight up to today's midnight; that end point is
        // already taken by isInToday, which runs first.
        if (time <= c.getTimeInMillis()) {
            c.add(Calendar.DAY_OF_YEAR, -1);

            if (time > c.getTimeInMillis())
                return true;
        }

        return false;
    }

    private boolean isInCurrentYear(long time) {
        // Uses its own Calendar, leaving the shared one untouched.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        int currentYear = c.get(Calendar.YEAR);

        c.setTimeInMillis(time);
        int checkTimeYear = c.get(Calendar.YEAR);

        return currentYear == checkTimeYear;
    }

    private MessageTimeLineList.TimeLineMessage createTimeLine(long msgCreateTime, String timeForatStr) {
        String timeStr = formatChatTimeLine(msgCreateTime, timeForatStr);
        MessageTimeLineList.TimeLineMessage systemInfo = new MessageTimeLineList.TimeLineMessage();
        systemInfo.setContent(timeStr);
        // The divider's own creation time is the moment it is made, in seconds, not the time its
        // label shows.
        systemInfo.setCreatetime(System.currentTimeMillis() / 1000 );
        return systemInfo;
    }

    private String formatChatTimeLine(long time, String format) {
        chatTimeLineFormat.applyPattern(format);
        chatTimeLineDateTemp.setTime(time);
        return chatTimeLineFormat.format(chatTimeLineDateTemp);
    }

    @Override
    public boolean add(ChatMessage object) {
        int sizeBeforAdd = size();
        final boolean addState = super.add(object);

        if (addState) {
            // Compares the new last element with the one before it; on an empty list there is
            // none, which gives the new message a divider.
            ChatMessage message = sizeBeforAdd > 0 ? get(sizeBeforAdd - 1) : null;
            ChatMessage  msgFollow = get(sizeBeforAdd);

            checkAddTimeLine(message, msgFollow, sizeBeforAdd);
        }

        return addState;
    }

    @Override
    public ChatMessage remove(int location) {
        ChatMessage object = null;
        // An out-of-range index returns null and changes nothing.
        if (!isValidIndex(location)){

        }else {
            int topMsgIndex = location - 1;
            int bottomMsgIndex = location;
            ChatMessage topMsg = safeGet(topMsgIndex);
            object = super.remove(location);
            ChatMessage bottomMsg = safeGet(bottomMsgIndex);

            //删除上部紧邻的时间线item
            while (topMsg instanceof MessageTimeLineList.TimeLineMessage) {
                // Dividers directly above the removed element would now label the wrong message,
                // so each is dropped and bottomMsgIndex moves up with them. E.g. removing B from
                // [A, T, B, C] leaves [A, T, C]; T is removed, topMsg becomes A, and C at index 1
                // is checked against A.
                super.remove(topMsgIndex);
                topMsg = safeGet(--topMsgIndex);
                --bottomMsgIndex;
            }

            //检测再删除一条数据后
            if (bottomMsg != null && !(bottomMsg instanceof MessageTimeLineList.TimeLineMessage)) {
                checkAddTimeLine(topMsg, bottomMsg, bottomMsgIndex);
            }

        }
        return object;
    }

    @Override
    public boolean remove(Object object) {
        final int index = indexOf(object);
        // indexOf returns -1 when the object is absent, which remove(int) ignores. The size is no
        // guide: dividers above the message go with it, and a new one may come in below.
        remove(index);
        return index >= 0;
    }

    @Override
    public void add(int location, ChatMessage object) {
        // 包含了插入位递修正的非安全的add方法
        location = fitIndex(location);
        //安全的插入元素
        super.add(location, object);
        // 检测添加时间标签
        int addLength = 1;
        checkAddTimeLine(location, addLength);
    }

    @Override
    public boolean addAll(Collection<? extends ChatMessage> collection) {
        boolean result;
        if (collection == null || collection.size() <= 0) {
            result = false;
        } else {
            final int sizeBeforAdd = size();
            result = super.addAll(collection);
            //合并多个数据后--一段中有可能有日期item需要加入
            checkAddTimeLine(sizeBeforAdd, size()-sizeBeforAdd);
        }

        return result;
    }

}
