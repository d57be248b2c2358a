/*
 * Robolectric tests of the group list's two tabs, a group's brief screen and joining a group.
 * Results are checked both through the UI and through the test server's JSON in
 * TestSupport.server.data. Tests that change that JSON by adding groups or members undo it in a
 * finally block, because the same data object serves later tests. Helpers find a tab's
 * RecyclerView through the fragment manager and force a fixed 480 by 800 layout so a row's view
 * holder exists. Membership is judged by member id 1 appearing in a group's members array.
 */
package com.renleno.parent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.renleno.parent.activity.GroupBriefActivity;
import com.renleno.parent.activity.GroupListActivity;
import com.renleno.parent.activity.GroupPostListActivity;
import com.renleno.parent.bean.base.Group;
import com.renleno.parent.fragment.GroupAllFragment;
import com.renleno.parent.fragment.GroupMyFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.renleno.parent.TestSupport.click;
import static com.renleno.parent.TestSupport.server;
import static com.renleno.parent.TestSupport.texts;
import static com.renleno.parent.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Groups: my and all groups (paged), a group's brief, joining a free group. */
@RunWith(RobolectricTestRunner.class)
public class GroupTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.login();
    }

    /**
     * Linear search of the server's groups by id. It returns the live JsonObject, so edits to it
     * change what the server returns later, and it returns null when the id is absent.
     */
    private static JsonObject serverGroup(int id) {
        for (JsonElement e : server.data.getAsJsonArray("groups")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean isMember(int groupId) {
        // If groupId is not on the server, serverGroup returns null and this loop throws a
        // NullPointerException rather than returning false.
        for (JsonElement e : serverGroup(groupId).getAsJsonArray("members")) {
            if (e.getAsInt() == 1) {
                return true;
            }
        }
        return false;
    }

    private static RecyclerView list(GroupListActivity activity, Class<? extends Fragment> page) {
        // Both tabs are fragments of the same activity. The first fragment of the requested class
        // that already has a view is used; null comes back while that view has not been created.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f) && f.getView() != null) {
                return (RecyclerView) f.getView().findViewById(R.id.recyclerView);
            }
        }
        return null;
    }

    private static RecyclerView waitList(final GroupListActivity activity, final Class<? extends Fragment> page,
                                         final int count) throws Exception {
        // The list is looked up again on every poll because the fragment's view may not exist at
        // first; the null check keeps the count check from throwing before it does.
        waitFor(() -> list(activity, page) != null && list(activity, page).getAdapter().getItemCount() == count);
        return list(activity, page);
    }

    /** Taps the row at position (scrolled into view). */
    private static void tapRow(RecyclerView rv, int position) {
        // Scrolling alone only records the target. Measuring and laying out at a fixed 480 by 800
        // makes the RecyclerView bind the row, so findViewHolderForAdapterPosition returns a
        // holder instead of null.
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static String title(RecyclerView rv, int position) {
        // Same scroll-and-layout steps as tapRow, but reads the row's title text instead of
        // clicking.
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.title)).getText().toString();
    }

    private static GroupBriefActivity openBrief(Intent intent, final String name) throws Exception {
        final GroupBriefActivity brief = Robolectric.buildActivity(GroupBriefActivity.class, intent).setup().get();
        // Waiting for the group's name means the brief has fetched and bound the group's details.
        waitFor(() -> texts(brief).contains(name));
        return brief;
    }

    @Test
    public void myGroupsAllGroupsPagedAndTapOpensPostsOrBrief() throws Exception {
        // Nine more groups on the server, so that all groups take two pages.
        JsonArray groups = server.data.getAsJsonArray("groups");
        for (int i = 0; i < 9; i++) {
            // Copies group 3 so every new group has all the fields a real one has. Ids start at
            // 101, and the cleanup relies on that to remove exactly these nine.
            JsonObject g = serverGroup(3).deepCopy();
            g.addProperty("id", 101 + i);
            g.addProperty("name", "测试圈" + i);
            groups.add(g);
        }
        try {
            GroupListActivity activity = Robolectric.setupActivity(GroupListActivity.class);
            String shown = texts(activity);
            assertTrue(shown.contains("我的链课圈"));
            assertTrue(shown.contains("全部链课圈"));

            RecyclerView mine = waitList(activity, GroupMyFragment.class, 1);
            assertEquals("英语学习圈", title(mine, 0));

            // The first page holds ten. With the nine copies the server has thirteen groups, so
            // scrolling to the bottom loads a second page of three.
            RecyclerView all = waitList(activity, GroupAllFragment.class, 10);
            all.scrollBy(0, 10000);
            waitList(activity, GroupAllFragment.class, 13);
            // Index 12 is the last row: the ninth copy, whose name suffix is 8.
            assertEquals("测试圈8", title(all, 12));

            // A group I belong to opens its posts.
            tapRow(mine, 0);
            Intent posts = shadowOf(activity).getNextStartedActivity();
            assertEquals(GroupPostListActivity.class.getName(), posts.getComponent().getClassName());
            // The row passes its Group as a serializable extra; group 1 is the only one listed
            // under my groups.
            assertEquals(1, ((Group) posts.getSerializableExtra("group")).getId());

            // Another opens its brief with tags, counts and fees.
            tapRow(all, 1);
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(GroupBriefActivity.class.getName(), next.getComponent().getClassName());
            shown = texts(openBrief(next, "奥数提高圈"));
            assertTrue(shown.contains("圈子详情"));
            assertTrue(shown.contains("名师答疑，奥数专题讲解"));
            // Tags are matched with a newline on each side, so each must be a whole text of its
            // own and not part of a longer line.
            assertTrue(shown.contains("\n奥数\n") && shown.contains("\n付费\n"));
            assertTrue(shown.contains("5个") && shown.contains("8个") && shown.contains("40个"));
            assertTrue(shown.contains("10.00元") && shown.contains("100.00元"));
        } finally {
            // Walks backwards so removing an element does not shift indexes still to be visited;
            // only the added copies have ids over 100.
            for (int i = groups.size() - 1; i >= 0; i--) {
                if (groups.get(i).getAsJsonObject().get("id").getAsInt() > 100) {
                    groups.remove(i);
                }
            }
        }
    }

    @Test
    public void joiningAFreeGroupMakesMeAMemberAndShowsTheWelcome() throws Exception {
        // Precondition: member id 1 is not yet in group 3, so the join can be observed on the
        // server.
        assertFalse(isMember(3));
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupBriefActivity.class);
            // Opened by id alone, the brief has to fetch the group itself.
            intent.putExtra("key_group_id", 3);
            final GroupBriefActivity brief = openBrief(intent, "钢琴交流圈");
            assertTrue(texts(brief).contains("免费圈子，加入即可查看全部内容"));

            click(brief, R.id.join);
            // Finishing is taken as the sign that the join request has completed, and only then is
            // the server data checked.
            waitFor(() -> brief.isFinishing());
            assertTrue(isMember(3));

            Intent next = shadowOf(brief).getNextStartedActivity();
            assertEquals(GroupPostListActivity.class.getName(), next.getComponent().getClassName());
            // Setting up the post list from the brief's intent is what raises the welcome dialog
            // read below.
            Robolectric.buildActivity(GroupPostListActivity.class, next).setup();
            AlertDialog welcome = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("欢迎来到钢琴交流圈！", shadowOf(welcome).getMessage().toString());
        } finally {
            // JsonArray.remove matches by equals, so a JsonPrimitive of 1 removes the member id
            // added by the join and leaves group 3 as other tests expect.
            serverGroup(3).getAsJsonArray("members").remove(new JsonPrimitive(1));
        }
    }

    @Test
    public void aJoinReportedByTheBriefRefreshesAllGroups() throws Exception {
        GroupListActivity activity = Robolectric.setupActivity(GroupListActivity.class);
        // Four groups, since this test adds no copies.
        RecyclerView all = waitList(activity, GroupAllFragment.class, 4);
        tapRow(all, 1);
        ShadowActivity.IntentForResult brief = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GroupBriefActivity.class.getName(), brief.intent.getComponent().getClassName());

        // The brief made me a member (as a paid join does) and answers JOIN_SUCCESS.
        serverGroup(2).getAsJsonArray("members").add(1);
        try {
            Intent answer = new Intent().putExtra(GroupBriefActivity.KEY_GROUP_NEW_STATUS,
                    GroupBriefActivity.GroupNewStatus.JOIN_SUCCESS);
            shadowOf(activity).receiveResult(brief.intent, Activity.RESULT_OK, answer);
            // The refresh is asynchronous, so each poll taps row 1 again. Until the refreshed row
            // arrives the tap still opens the brief; once the row reflects membership it opens the
            // post list.
            waitFor(() -> {
                tapRow(all, 1);
                Intent next = shadowOf(activity).getNextStartedActivity();
                return next != null && next.getComponent().getClassName().equals(GroupPostListActivity.class.getName());
            });
        } finally {
            serverGroup(2).getAsJsonArray("members").remove(new JsonPrimitive(1));
        }
    }
}
