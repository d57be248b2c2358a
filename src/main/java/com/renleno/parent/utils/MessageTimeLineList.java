/*
 * Keeps a chat message list with time header entries between messages. Every add and remove goes
 * through checkAddTimeLine, which compares a message's create time with the entry before it. When
 * the two are at least five minutes apart, it inserts a TimeLineMessage holding the later one's
 * formatted time just before it. The header's pattern depends on whether the later message falls
 * today, yesterday, this year or earlier, using the four patterns read at construction. Removing a
 * message also drops the headers directly above it and checks the gap between the new neighbours
 * again.
 */
package com.renleno.parent.utils;

import android.content.Context;

import com.renleno.parent.R;
import com.renleno.parent.activity.chat.ChatMessage;
import com.renleno.parent.activity.chat.UserMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

public class MessageTimeLineList extends ArrayList<ChatMessage> {
    private static final long serialVersionUID = -1624589199210508537L;

    /**
     * Gap in milliseconds at or above which a header is inserted. Create times are in seconds and
     * are scaled by 1000 before they are compared.
     */
    public static final long min_time_inteval = 300000L;
    public static final int day_time_length = 86400000;


    private final String formatShortTime;
    private final String formatYesterdayTime;
    private final String formatWithYearTime;
    private final String formatWithMonthTime;

    @Override
    public boolean add(ChatMessage object) {
        // For the first entry the previous message is null. checkAddTimeLine then uses a default
        // that is exactly min_time_inteval earlier, so the first message always gets a header.
        int sizeBeforAdd = size();
        boolean addState = super.add(object);
        if (addState) {
            ChatMessage message = sizeBeforAdd > 0 ? get(sizeBeforAdd - 1) : null;
            ChatMessage msgFollow = get(sizeBeforAdd);
            // A header, if needed, goes in at sizeBeforAdd and pushes the new message one place
            // down.
            checkAddTimeLine(message, msgFollow, sizeBeforAdd);
        }
        return addState;
    }

    @Override
    public void add(int index, ChatMessage object) {
        // An out-of-range index is clamped to the last slot, or 0 when the list is empty. For
        // example, size 3 and index 7 inserts at 2, before the current last entry.
        index = fitIndex(index);
        super.add(index, object);
        // Checks the inserted entry against the one above it, and the entry below against the
        // inserted one.
        checkAddTimeLine(index, 1);
    }

    @Override
    public boolean addAll(Collection<? extends ChatMessage> collection) {
        boolean addAll;
        if (collection != null && collection.size() > 0) {
            int sizeBeforAdd = size();
            addAll = super.addAll(collection);
            // Checks the appended block from its first message on. A header goes before each added
            // message that is five or more minutes after the one before it.
            checkAddTimeLine(sizeBeforAdd, size() - sizeBeforAdd);
        } else {
            addAll = false;
        }
        return addAll;
    }

    @Override
    public ChatMessage remove(int index) {
        ChatMessage message;
        if (!isValidIndex(index)) {
            message = null;
        } else {
            // The entry above is captured before removal. After removal, the entry that was below
            // moves into index.
            int topMsgIndex = index - 1;
            int bottomMsgIndex = index;
            ChatMessage topMsg = safeGet(topMsgIndex);
            message = super.remove(index);
            ChatMessage bottomMsg = safeGet(bottomMsgIndex);
            // Headers directly above the removed entry no longer head anything, so they are
            // removed one by one, walking up, and both indices shift down by one for each.
            // Example: in [A, H, B, C], removing B removes H, leaving [A, C]. A is then checked
            // against C at index 1.
            while (topMsg instanceof TimeLineMessage) {
                super.remove(topMsgIndex);
                topMsgIndex--;
                bottomMsgIndex--;
                topMsg = safeGet(topMsgIndex);
            }
            // If nothing or a header is now below, no check is needed. Otherwise the new
            // neighbours may need a header between them.
            if (bottomMsg == null || bottomMsg instanceof TimeLineMessage) {
                // do nothing
            } else {
                checkAddTimeLine(topMsg, bottomMsg, bottomMsgIndex);
            }
        }
        return message;
    }

    @Override
    public boolean remove(Object object) {
        int index = indexOf(object);
        remove(index);
        // True when the object was found, whether or not headers went with it or a new one came
        // in. A missing object gives index -1, removes nothing and returns false.
        return index >= 0;
    }

    @Deprecated
    @Override
    public boolean addAll(int index, Collection<? extends ChatMessage> collection) {
        boolean result;
        if (collection != null && collection.size() > 0) {
            int sizeBeforAdd = size();
            result = super.addAll(index, collection);
            if (result) {
                // Unlike add(int, ChatMessage), the index is not clamped, so an index outside
                // 0..size throws from ArrayList.
                checkAddTimeLine(index, size() - sizeBeforAdd);
            }
        } else {
            result = false;
        }
        return result;
    }

    @Deprecated
    @Override
    public boolean removeAll(Collection<?> collection) {
        // Always throws UnsupportedOperationException. Remove entries one at a time so the headers
        // are kept up to date.
        throw new UnsupportedOperationException();
    }

    /**
     * Returns null, instead of throwing, for any index outside 0..size-1.
     */
    public ChatMessage safeGet(int index) {
        return index >= 0 && index < size() ? get(index) : null;
    }


    private boolean isValidIndex(int index) {
        return index >= 0 && index < size();
    }

    private int fitIndex(int index) {
        return index < 0 || index > size() ? (size() - 1 >= 0 ? size() - 1 : 0) : index;
    }

    /**
     * Reads the four header patterns once from resources. The context itself is not kept.
     */
    public MessageTimeLineList(Context context) {
        formatShortTime = context.getString(R.string.chat_msg_format_short_time);
        formatYesterdayTime = context.getString(R.string.chat_msg_format_yesterday_time);
        formatWithYearTime = context.getString(R.string.chat_msg_format_time_with_year);
        formatWithMonthTime = context.getString(R.string.chat_msg_format_time_with_month);
    }

    /**
     * Checks each entry from startAddIndex to startAddIndex+addedLenght against its predecessor.
     * preMsg starts at the nearest non-null entry above the block, which may itself be a header.
     */
    private void checkAddTimeLine(int startAddIndex, int addedLenght) {
        int end = startAddIndex + addedLenght;
        ChatMessage preMsg = null;
        if (startAddIndex > 0) {
            for (int i = startAddIndex - 1; i >= 0; i--) {
                preMsg = get(i);
                if (preMsg != null) {
                    break;
                }
            }
        }
        for (int i = startAddIndex; i < end; i++) {
            ChatMessage msg = get(i);
            // After a header is inserted at i, the message sits at i+1, so both i and end move on
            // by one. Example: adding two messages ten minutes apart to an empty list gives [H,
            // m1, H, m2] with end 4.
            if (msg != null && checkAddTimeLine(preMsg, msg, i) != null) {
                end++;
                i++;
            }
            preMsg = msg;
        }
        // The existing entry just below the added range may now need a header relative to the last
        // added entry. A header there is dropped and that entry checked again, so the header stays
        // only where the gap still calls for it.
        ChatMessage bottomMsg = safeGet(end);
        if (bottomMsg instanceof TimeLineMessage) {
            super.remove(end);
            bottomMsg = safeGet(end);
        }
        if (bottomMsg == null || bottomMsg instanceof TimeLineMessage) {
            // do nothing
        } else {
            checkAddTimeLine(safeGet(end - 1), bottomMsg, end);
        }
    }


    /**
     * Stored create times are seconds. This returns milliseconds, or def when there is no message.
     */
    private long safeGetMsgCreateTime(ChatMessage msg, long def) {
        return msg == null ? def : msg.getCreatetime() * 1000L;
    }

    /**
     * Header entry, reported with id -1 and UserMessage.TYPE_LOCAL_MESSAGE. Its content is the
     * formatted time.
     */
    public static class TimeLineMessage extends ChatMessage {

        @Override
        public long getId() {
            return -1;
        }

        @Override
        public int getType() {
            return UserMessage.TYPE_LOCAL_MESSAGE;
        }
    }

    /**
     * Returns the inserted header, or null when the gap is below 300000 ms. Example: pre at
     * 10:00:00 and follow at 10:05:00 differ by exactly 300000, so a header goes in at
     * followPosition, before follow.
     */
    private TimeLineMessage checkAddTimeLine(ChatMessage pre, ChatMessage follow, int followPosition) {
        long msgFollowTime = safeGetMsgCreateTime(follow, 0);
        long preMsgTime = safeGetMsgCreateTime(pre, msgFollowTime - min_time_inteval);
        long differ = msgFollowTime - preMsgTime;
        TimeLineMessage timeLine;
        if (differ < min_time_inteval) {
            timeLine = null;
        } else {
            String formatTimeStr;
            // Today is tested before yesterday. Both ranges are bounded by local midnight, so a
            // time exactly at today's midnight counts as today.
            if (isInToday(msgFollowTime)) {
                formatTimeStr = formatShortTime;
            } else if (isInYesterday(msgFollowTime)) {
                formatTimeStr = formatYesterdayTime;
            } else if (isInCurrentYear(msgFollowTime)) {
                formatTimeStr = formatWithMonthTime;
            } else {
                formatTimeStr = formatWithYearTime;
            }
            timeLine = createTimeLine(msgFollowTime, formatTimeStr);
            super.add(followPosition, timeLine);
        }
        return timeLine;
    }

    /**
     * The formatter, date and calendar are reused and reset on every call, rather than allocated
     * for each header.
     */
    private SimpleDateFormat chatTimeLineFormat = new SimpleDateFormat("", Locale.getDefault());
    private Date chatTimeLineDateTemp = new Date();
    private Calendar calendar = Calendar.getInstance();

    /**
     * Reuses the shared calendar, set to today's local midnight. Callers move it with add(), and
     * the next call resets it.
     */
    private Calendar getCurrentZoneTimeCalendar() {
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    private boolean isInToday(long time) {
        boolean result = false;
        Calendar c = getCurrentZoneTimeCalendar();
        if (time >= c.getTimeInMillis()) {
            c.add(Calendar.DAY_OF_YEAR, 1);
            if (time <= c.getTimeInMillis()) {
                result = true;
            }
        }
        return result;
    }

    private boolean isInYesterday(long time) {
        boolean result = false;
        Calendar c = getCurrentZoneTimeCalendar();
        if (time <= c.getTimeInMillis()) {
            c.add(Calendar.DAY_OF_YEAR, -1);
            if (time > c.getTimeInMillis()) {
                result = true;
            }
        }
        return result;
    }

    private boolean isInCurrentYear(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        int currentYear = c.get(Calendar.YEAR);
        c.setTimeInMillis(time);
        return currentYear == c.get(Calendar.YEAR);
    }

    private TimeLineMessage createTimeLine(long msgCreateTime, String timeForatStr) {
        String timeStr = formatChatTimeLine(msgCreateTime, timeForatStr);
        TimeLineMessage systemInfo = new TimeLineMessage();
        systemInfo.setContent(timeStr);
        // The header's own create time is the current time in seconds. Only its content carries
        // the message time.
        systemInfo.setCreatetime(System.currentTimeMillis() / 1000L);
        return systemInfo;
    }

    private String formatChatTimeLine(long time, String format) {
        // The pattern is applied before each format, because one formatter serves all four
        // patterns.
        chatTimeLineFormat.applyPattern(format);
        chatTimeLineDateTemp.setTime(time);
        return chatTimeLineFormat.format(chatTimeLineDateTemp);
    }
}
