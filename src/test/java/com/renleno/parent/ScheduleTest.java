/*
 * Drives the course-schedule screen under Robolectric after a login, checking a week's day cards,
 * paging back and forward by week, the homework link and the organisation picker. The
 * organisations come from the cached user JSON in preferences, which cacheRels rewrites before the
 * activity is set up, so the screen reads the new list when it starts. allTexts scrolls each card
 * into view and joins the activity's texts, and monday() builds the expected Monday label for a
 * week offset.
 */
package com.renleno.parent;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renleno.parent.activity.CourseScheduleActivity;
import com.renleno.parent.activity.HomeworkDetailActivity;
import com.renleno.parent.activity.OrgListActivity;
import com.renleno.parent.common.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

import static android.os.Looper.getMainLooper;
import static com.renleno.parent.TestSupport.click;
import static com.renleno.parent.TestSupport.texts;
import static com.renleno.parent.TestSupport.waitFor;
import static com.renleno.parent.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The week's schedule: this, previous and next week, homework links, choosing the organisation. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.login();
    }

    /** Rewrites the cached user's organisations, as a login answer with these rels would. */
    static void cacheRels(JsonArray rels) {
        // Reads the JSON stored under user, replaces its rels array and writes it back, so it
        // relies on a user already being stored.
        PreferencesUtils prefs = PreferencesUtils.getInstance(RuntimeEnvironment.getApplication());
        JsonObject user = JsonParser.parseString(prefs.getString("user", "")).getAsJsonObject();
        user.add("rels", rels);
        prefs.putString("user", user.toString());
    }

    static JsonObject role(int orgId, String name, String summary) {
        JsonObject r = new JsonObject();
        r.addProperty("orgId", orgId);
        r.addProperty("orgName", name);
        r.addProperty("orgSummary", summary);
        r.addProperty("userType", 3);
        return r;
    }

    /** The texts of every day card, scrolling each into view. */
    private static String allTexts(Activity activity, RecyclerView list) {
        StringBuilder sb = new StringBuilder();
        // Each card is scrolled to and the looper idled for 50 ms so it is bound before the texts
        // are gathered; text can repeat across passes, which does not matter for the contains
        // checks.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            sb.append(texts(activity));
        }
        return sb.toString();
    }

    private static String monday(int weeks) {
        // Sets Monday as the first day of the week, moves to this week's Monday, then adds weeks *
        // 7 days; for example -1 gives last week's Monday. The label puts the weekday and the
        // MM-dd date on separate lines.
        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        c.add(Calendar.DATE, weeks * 7);
        return "周一\n" + new SimpleDateFormat("MM-dd").format(c.getTime());
    }

    @Test
    public void thisWeekThenPreviousAndNext() throws Exception {
        CourseScheduleActivity activity = Robolectric.setupActivity(CourseScheduleActivity.class);
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView_course);
        // The current week has 5 day cards in the stub data, and the previous and next weeks have
        // 1 each.
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("启明教育", ((TextView) activity.findViewById(R.id.select_org)).getText().toString());
        String week = allTexts(activity, list);
        assertTrue(week.contains(monday(0)));
        assertTrue(week.contains("一年级数学思维"));
        assertTrue(week.contains("自然拼读"));
        assertTrue(week.contains("课程时间：09:00-10:30"));
        for (String status : new String[]{"出勤", "迟到", "请假", "旷课"}) {
            assertTrue(status, week.contains(status));
        }

        click(activity, R.id.pre);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(allTexts(activity, list).contains(monday(-1)));

        click(activity, R.id.next);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        click(activity, R.id.next);
        // Two next clicks go from the previous week to the next one, checked by its Monday label.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && allTexts(activity, list).contains(monday(1)));

        // The today control returns to the current week's 5 cards.
        click(activity, R.id.today);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
    }

    @Test
    public void homeworkLinkOpensThatHomework() throws Exception {
        CourseScheduleActivity activity = Robolectric.setupActivity(CourseScheduleActivity.class);
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView_course);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        // The first card's homework control starts the homework screen with id 1 in ARG_1_EXTRA.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.homework).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeworkDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("ARG_1_EXTRA", 0));
    }

    @Test
    public void choosingAnotherOrgReloadsTheWeek() throws Exception {
        JsonArray rels = new JsonArray();
        rels.add(role(1, "启明教育", "小学全科辅导"));
        rels.add(role(2, "星光艺术学校", "钢琴、舞蹈与美术"));
        cacheRels(rels);
        CourseScheduleActivity activity = Robolectric.setupActivity(CourseScheduleActivity.class);
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView_course);
        waitFor(() -> list.getAdapter().getItemCount() == 5);

        click(activity, R.id.select_org);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(OrgListActivity.class.getName(), pick.intent.getComponent().getClassName());
        OrgListActivity orgs = Robolectric.buildActivity(OrgListActivity.class, pick.intent).setup().get();
        RecyclerView orgList = (RecyclerView) orgs.findViewById(R.id.recyclerView);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        // Clicking the second row picks the second organisation, and the list screen then finishes
        // with RESULT_OK.
        orgList.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(orgs.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(orgs).getResultCode());

        // Robolectric does not pass results between the two activities, so the picker's result
        // intent is handed to the schedule here.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(orgs).getResultIntent());
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("星光艺术学校", ((TextView) activity.findViewById(R.id.select_org)).getText().toString());
        assertTrue(allTexts(activity, list).contains("钢琴启蒙"));
    }

    @Test
    public void parentWithoutOrganisationIsAskedToChoose() throws Exception {
        // With no organisations cached, the screen shows a choose-organisation toast and the same
        // text in the selector.
        cacheRels(new JsonArray());
        ShadowToast.reset();
        CourseScheduleActivity activity = Robolectric.setupActivity(CourseScheduleActivity.class);
        waitForToast("请选择机构");
        assertEquals("请选择机构", ((TextView) activity.findViewById(R.id.select_org)).getText().toString());
    }
}
