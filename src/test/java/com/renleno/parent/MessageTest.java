/*
 * Drives the Messages tab of MainActivity under Robolectric against the shared test server, with
 * every test logged in first by setUp. The helpers build on each other: openMessages switches tabs
 * and waits for six rows, row scrolls a position into view and idles the main looper so its holder
 * exists, and tap clicks a row and polls for the Intent it starts, which assertOpens checks by
 * target class and one extra. Each test that changes server.data (readed flags, a removed message)
 * restores it in a finally block, because later tests read the same data.
 */
package com.renleno.parent;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renleno.parent.activity.CourseScheduleActivity;
import com.renleno.parent.activity.GroupPostDetailActivity;
import com.renleno.parent.activity.GroupPostListActivity;
import com.renleno.parent.activity.HomeworkDetailActivity;
import com.renleno.parent.activity.LoginActivity;
import com.renleno.parent.activity.MainActivity;
import com.renleno.parent.activity.ReportDetailActivity;
import com.renleno.parent.base.BaseWebViewActivity;
import com.renleno.parent.common.Constant;
import com.renleno.parent.common.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.jpush.android.api.JPushInterface;

import static android.os.Looper.getMainLooper;
import static com.renleno.parent.TestSupport.click;
import static com.renleno.parent.TestSupport.server;
import static com.renleno.parent.TestSupport.texts;
import static com.renleno.parent.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's Messages tab: the list with unread marks, opening each type; push registration and a tapped push. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.login();
    }

    private static PreferencesUtils prefs() {
        // The unread message count asserted in the tests is read back through this preferences
        // instance.
        return PreferencesUtils.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Opens the main screen and its Messages tab; answers the list once it holds the user's messages. */
    private static RecyclerView openMessages(MainActivity main) throws Exception {
        click(main, R.id.tab_message);
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerView_message);
        // Six is the number of the logged-in user's messages in the server data; the row checks
        // below index positions 0 to 5.
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling alone does not bind the row; idling the main looper runs the pending layout so
        // findViewHolderForAdapterPosition finds a holder for the position.
        list.scrollToPosition(position);
        shadowOf(getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean unreadMark(RecyclerView list, int position) {
        return row(list, position).findViewById(R.id.new_msg_flag).getVisibility() == View.VISIBLE;
    }

    /** Taps a row and answers the screen it opens. */
    private static Intent tap(MainActivity main, RecyclerView list, int position) throws Exception {
        row(list, position).performClick();
        // A one-slot array lets the lambda keep the Intent it polled, because
        // getNextStartedActivity removes each intent it returns and a second call would not see it
        // again.
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void assertOpens(Intent open, Class<?> screen, String key, Object value) {
        assertEquals(screen.getName(), open.getComponent().getClassName());
        // The extra is compared as a boxed object, so the expected value's type must match the
        // stored one, e.g. Integer 2 for ARG_1_EXTRA.
        assertEquals(value, open.getExtras().get(key));
    }

    private static JsonObject message(int id) {
        // The returned object is the message inside the server's data, so setting a property on it
        // changes what the server holds.
        return HomeTest.find("messages", id);
    }

    private static void markUnread(int... ids) {
        for (int id : ids) {
            // Puts the server-side flag back to unread, undoing what tapping the message did.
            message(id).addProperty("readed", false);
        }
    }

    @Test
    public void listShowsUnreadMarksAndEachTapOpensItsTarget() throws Exception {
        MainActivity main = HomeTest.openMain();
        RecyclerView list = openMessages(main);
        String shown = texts(main);
        assertTrue(shown.contains("成长报告\n2024-06-05 09:00\n刘强老师发布了成长报告"));
        assertTrue(shown.contains("新作业\n2024-06-04 09:00\n王芳老师布置了新作业"));
        // Four unread at the start, matching the four true entries checked below.
        assertEquals(4, prefs().getUnReadMessageCount());
        // newest first: report, homework, post, group unread; the notice and the reminder read
        boolean[] unread = {true, true, true, true, false, false};
        for (int i = 0; i < unread.length; i++) {
            assertEquals(unread[i], unreadMark(list, i));
        }

        try {
            // The report row carries report id 2; tapping it marks message 5 read on the server,
            // clears the row's mark and lowers the count from 4 to 3.
            assertOpens(tap(main, list, 0), ReportDetailActivity.class, "ARG_1_EXTRA", 2);
            assertTrue(message(5).get("readed").getAsBoolean());
            assertFalse(unreadMark(list, 0));
            assertEquals(3, prefs().getUnReadMessageCount());

            Intent homework = tap(main, list, 1);
            assertOpens(homework, HomeworkDetailActivity.class, "ARG_1_EXTRA", 13);
            assertTrue(message(4).get("readed").getAsBoolean());
            assertEquals(2, prefs().getUnReadMessageCount());
            // The detail screen is built from the tapped Intent and must load the homework with id
            // 13 from the server.
            final HomeworkDetailActivity detail = Robolectric.buildActivity(HomeworkDetailActivity.class, homework).setup().get();
            waitFor(() -> texts(detail).contains("思维拓展题：请认真完成并由家长签字。"));

            Intent post = tap(main, list, 2);
            assertOpens(post, GroupPostDetailActivity.class, "id", 1);
            final GroupPostDetailActivity postDetail = Robolectric.buildActivity(GroupPostDetailActivity.class, post).setup().get();
            waitFor(() -> texts(postDetail).contains("孩子背单词总是记不住，大家有什么好办法？"));

            Intent group = tap(main, list, 3);
            assertOpens(group, GroupPostListActivity.class, "groupId", 1);
            final GroupPostListActivity posts = Robolectric.buildActivity(GroupPostListActivity.class, group).setup().get();
            waitFor(() -> texts(posts).contains("英语学习圈"));
            // Each of the four unread rows was tapped once, so the count has gone 4, 3, 2, 1, 0.
            assertEquals(0, prefs().getUnReadMessageCount());
            assertFalse(unreadMark(list, 3));

            // a read message opens at once: the notice's web page
            assertOpens(tap(main, list, 4), BaseWebViewActivity.class, Constant.KEY_URL,
                    message(1).get("url").getAsString());
        } finally {
            // Runs even when an assertion fails, since the taps above left messages 2 to 5 read on
            // the server.
            markUnread(2, 3, 4, 5);
        }
    }

    @Test
    public void failedMarkingOpensNothing() throws Exception {
        MainActivity main = HomeTest.openMain();
        RecyclerView list = openMessages(main);
        // The report object is kept so it can be added back after the test.
        JsonArray messages = server.data.getAsJsonArray("messages");
        JsonElement report = message(5);
        // With message 5 gone from the server, the tap on its row cannot mark it read.
        messages.remove(report);
        try {
            ShadowToast.reset();
            row(list, 0).performClick();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            // the dialog stays up at least 600 ms
            waitFor(() -> {
                // Each poll advances the main looper clock by 100 ms, so the loop keeps moving
                // time forward until the dialog closes.
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
                return !ShadowDialog.getLatestDialog().isShowing();
            });
            // Nothing was started, the row keeps its mark and the count stays at 4.
            assertNull(shadowOf(main).getNextStartedActivity());
            assertTrue(unreadMark(list, 0));
            assertEquals(4, prefs().getUnReadMessageCount());
        } finally {
            // JsonArray.add appends, so the report returns at the end of the array rather than at
            // its old index.
            messages.add(report);
        }
    }

    @Test
    public void loginRegistersThePushAlias() throws Exception {
        // Clears the stored login flag and any JPush alias left by earlier tests, so the alias
        // checked below comes from this login alone.
        prefs().putBoolean("login", false);
        JPushInterface.setAlias(RuntimeEnvironment.getApplication(), null, (code, alias, tags) -> { });
        final LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.username)).setText(TestSupport.MOBILE);
        ((EditText) login.findViewById(R.id.password)).setText(TestSupport.PASSWORD);
        click(login, R.id.btn_login);
        // Finishing the login screen marks the end of the login call; only then is MainActivity
        // expected as the started screen.
        waitFor(() -> login.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // the user's push alias followed by the parent type
        assertEquals("u1" + Constant.TYPE, JPushInterface.getAlias());
    }

    /** Broadcasts a tapped notification with these extras, as the JPush SDK does, and answers the screen it opens. */
    private static Intent openPush(String extras) {
        // The broadcast goes to the application, so any receiver the app registers for
        // ACTION_NOTIFICATION_OPENED gets it; idling the looper delivers it before the started
        // activity is read.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, extras));
        shadowOf(getMainLooper()).idle();
        // The screen is started from the application context, so it is read from the application's
        // shadow, not from an activity.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void tappedPushOpensItsScreen() throws Exception {
        // Type 5 carries a homework id; a start from outside an activity needs
        // FLAG_ACTIVITY_NEW_TASK, which the next assertion checks.
        Intent homework = openPush("{\"type\":5,\"homework\":13}");
        assertOpens(homework, HomeworkDetailActivity.class, "ARG_1_EXTRA", 13);
        assertTrue((homework.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        final HomeworkDetailActivity detail = Robolectric.buildActivity(HomeworkDetailActivity.class, homework).setup().get();
        waitFor(() -> texts(detail).contains("思维拓展题：请认真完成并由家长签字。"));

        // For type 8 only the target class is checked, not the id extra.
        assertEquals(CourseScheduleActivity.class.getName(),
                openPush("{\"type\":8,\"id\":7}").getComponent().getClassName());
        assertOpens(openPush("{\"type\":3,\"group\":1}"), GroupPostListActivity.class, "groupId", 1);
    }
}
