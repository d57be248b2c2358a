/*
 * Tests consulting an organisation: the org list, the chat screen and its server-side message
 * store, pull-to-refresh, and two chat helpers. A login runs before each test. The messages helper
 * reads the chat ListView's adapter and skips any item whose type is -10000. Tests that add chats
 * to the server's live "chats" array trim it back in finally, so later tests see the seeded
 * conversation. Several checks rely on the main looper being idled, so posted UI work runs before
 * a view is read.
 */
package com.renleno.parent;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renleno.parent.activity.ConsultListActivity;
import com.renleno.parent.activity.chat.ChatActivity;
import com.renleno.parent.activity.chat.ChatMessage;
import com.renleno.parent.base.DialogHelper;
import com.renleno.parent.network.URLS;
import com.renleno.parent.utils.MessageTimeLineList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.renleno.parent.TestSupport.click;
import static com.renleno.parent.TestSupport.server;
import static com.renleno.parent.TestSupport.texts;
import static com.renleno.parent.TestSupport.waitFor;
import static com.renleno.parent.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Consulting an organisation: choose it, read the conversation, send messages. */
@RunWith(RobolectricTestRunner.class)
public class ConsultTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.login();
    }

    /** The messages the chat list holds, oldest first. */
    private static List<String> messages(ChatActivity chat) {
        // Lets posted adapter updates run before the list is read. Every call therefore also moves
        // the looper clock forward.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        ListAdapter adapter = ((ListView) chat.getListviewPullToRefresh().getRefreshableView()).getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Non-ChatMessage items and those of type -10000 are left out, so only message
            // contents remain.
            if (item instanceof ChatMessage && ((ChatMessage) item).getType() != -10000) {
                out.add(((ChatMessage) item).getContent());
            }
        }
        return out;
    }

    private static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.ed_comment)).setText(text);
        // Input checks and sending are left to the activity's own submit handler.
        click(chat, R.id.btn_comment_submit);
    }

    @Test
    public void chooseOrgSendTwoMessagesAndReopen() throws Exception {
        ConsultListActivity list = Robolectric.setupActivity(ConsultListActivity.class);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        assertTrue(texts(list).contains("选择机构"));
        assertTrue(texts(list).contains("启明教育"));
        ((RecyclerView) list.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        final Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());

        // This is the server's live array, so sends show up here. before records the size for the
        // cleanup below.
        JsonArray chats = server.data.getAsJsonArray("chats");
        int before = chats.size();
        try {
            final ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
            // The seeded conversation holds three messages, and the first one is asserted.
            waitFor(() -> messages(chat).size() == 3);
            assertEquals("请问周六的数学课还有名额吗？", messages(chat).get(0));
            assertTrue(texts(chat).contains("咨询"));
            // Waits until every chat record on the server has readed set to 1, not only this
            // org's.
            waitFor(() -> {
                for (JsonElement e : chats) {
                    if (e.getAsJsonObject().get("readed").getAsInt() != 1) {
                        return false;
                    }
                }
                return true;
            });

            // Each send waits until its text is shown before the next, so the two are stored in a
            // known order.
            send(chat, "想了解一下钢琴课");
            waitFor(() -> messages(chat).contains("想了解一下钢琴课"));
            send(chat, "周末有空位吗");
            waitFor(() -> messages(chat).contains("周末有空位吗"));
            // Exactly one record per send, the last one tied to org 1 and user 1.
            assertEquals(before + 2, chats.size());
            JsonObject last = chats.get(chats.size() - 1).getAsJsonObject();
            assertEquals(1, last.get("orgId").getAsInt());
            assertEquals(1, last.get("userId").getAsInt());

            // A fresh activity from the same intent reloads from the server: 3 seeded plus 2 sent
            // gives 5, with the sent ones at indices 3 and 4.
            final ChatActivity reopened = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
            waitFor(() -> messages(reopened).size() == 5);
            List<String> shown = messages(reopened);
            assertEquals("想了解一下钢琴课", shown.get(3));
            assertEquals("周末有空位吗", shown.get(4));
        } finally {
            // Trims from the end back to the recorded size, which removes only the records this
            // test added.
            while (chats.size() > before) {
                chats.remove(chats.size() - 1);
            }
        }
    }

    @Test
    public void pullToRefreshLogsInAgainWithThePasswordOutOfTheAddress() throws Exception {
        ConsultListActivity list = Robolectric.setupActivity(ConsultListActivity.class);
        // Only requests recorded after this point are checked.
        int before = server.requests.size();
        TestSupport.refresh((SwipeRefreshLayout) list.findViewById(R.id.swipeRefreshLayout));
        // The refresh is expected to log in again. The wait ends once the login path appears in
        // the new requests.
        waitFor(() -> server.requests.subList(before, server.requests.size()).toString().contains(URLS.login));
        String sent = server.requests.subList(before, server.requests.size()).toString();
        // Passing sent as the message prints the recorded requests if the check fails: a POST to
        // the login path with no "password" text in what the server logged.
        assertTrue(sent, sent.contains("POST /api/" + URLS.login) && !sent.contains("password"));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        assertTrue(texts(list).contains("启明教育"));
    }

    @Test
    public void pullingForOlderMessagesRepeatsNoneOfTheShownOnes() throws Exception {
        // Opens the chat with org 1 directly, without going through the list.
        Intent open = new Intent().putExtra("chat_target_id", 1);
        open.setClassName("com.renleno.parent", ChatActivity.class.getName());
        final ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        waitFor(() -> messages(chat).size() == 3);
        List<String> first = messages(chat);

        // Starts the load of older messages as if the user had pulled.
        chat.getListviewPullToRefresh().setRefreshing();
        waitFor(() -> {
            // Idles on every poll so the refresh's completion can run and clear the refreshing
            // state.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            return !chat.getListviewPullToRefresh().isRefreshing();
        });
        // The list must be exactly the same afterwards: the pull added no message, not even one
        // already shown.
        assertEquals(first, messages(chat));
    }

    @Test
    public void emptyMessageIsRefused() throws Exception {
        Intent open = new Intent().putExtra("chat_target_id", 1);
        open.setClassName("com.renleno.parent", ChatActivity.class.getName());
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        ShadowToast.reset();
        // Whitespace only counts as empty and is refused with a toast.
        send(chat, "   ");
        waitForToast("发送的内容不可为空");
    }

    @Test
    public void removingTheOnlyMessageTakesItsDividerAndReportsTheRemoval() {
        ChatMessage msg = new ChatMessage();
        // Creation time is in seconds, from the millisecond clock divided by 1000.
        msg.setCreatetime(System.currentTimeMillis() / 1000);
        // Both MessageTimeLineList classes, from two packages, get the same check.
        for (ArrayList<ChatMessage> list : Arrays.asList(new MessageTimeLineList(RuntimeEnvironment.getApplication()),
                new com.renleno.parent.activity.chat.MessageTimeLineList(RuntimeEnvironment.getApplication()))) {
            list.add(msg);
            // Adding one message gives size 2, so the list has added a second entry alongside it.
            assertEquals(2, list.size());
            assertTrue(list.remove(msg));
            // Removing the message returns true and leaves the list empty, so the extra entry goes
            // with it.
            assertTrue(list.isEmpty());
        }
    }

    @Test
    public void progressShownAgainBeforeTheDelayedDismissStaysUp() throws Exception {
        Intent open = new Intent().putExtra("chat_target_id", 1);
        open.setClassName("com.renleno.parent", ChatActivity.class.getName());
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        DialogHelper dialogs = chat.getDialogHelper();
        dialogs.showProgressDialog();
        // a quick answer: the dismiss waits for the dialog's minimum show time
        dialogs.dismissProgressDialog();
        // Showing again before the delayed dismiss has run must win over it.
        dialogs.showProgressDialog();
        // After one second of looper time, the delayed dismiss has had its chance, and the latest
        // dialog must still be showing.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
