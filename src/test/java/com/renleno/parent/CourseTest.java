/*
 * Tests the course list with paging, the list for one organisation, course details, and applying
 * for a course. A login runs before each test. Two helpers serve other test classes too: openNext
 * opens whichever activity the last one started, after checking its class, and waitShown polls the
 * screen text while idling the main looper. A course's appliedUsers array is the server's live
 * data, so the apply test empties it in finally.
 */
package com.renleno.parent;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renleno.parent.activity.CourseDetailActivity;
import com.renleno.parent.activity.CourseListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.renleno.parent.TestSupport.click;
import static com.renleno.parent.TestSupport.server;
import static com.renleno.parent.TestSupport.texts;
import static com.renleno.parent.TestSupport.waitFor;
import static com.renleno.parent.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Courses with paging, one org's courses, a course's detail and applying for it. */
@RunWith(RobolectricTestRunner.class)
public class CourseTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.login();
    }

    static <T extends Activity> T openNext(Activity from, Class<T> cls) {
        // Takes the intent the activity started last, so it must run right after the tap that
        // started it.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    static void waitShown(final Activity activity, final String text) throws Exception {
        waitFor(() -> {
            // Idles 100 ms on each poll, so posted updates that fill the views run before the text
            // is checked.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            return texts(activity).contains(text);
        });
    }

    /**
     * Returns the live array for the course with this id, or null if no course has it.
     */
    private static JsonArray appliedUsers(int courseId) {
        for (JsonElement e : server.data.getAsJsonArray("courses")) {
            if (e.getAsJsonObject().get("id").getAsInt() == courseId) {
                return e.getAsJsonObject().getAsJsonArray("appliedUsers");
            }
        }
        return null;
    }

    @Test
    public void coursesPageThenDetailAndApply() throws Exception {
        CourseListActivity activity = Robolectric.setupActivity(CourseListActivity.class);
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView_pull);
        // The first page holds 10 courses.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertTrue(texts(activity).contains("课程"));
        assertTrue(texts(activity).contains("一年级数学思维"));
        // Scrolling far past the end loads the next page, which brings the total to 13.
        list.scrollBy(0, 10000);
        waitFor(() -> list.getAdapter().getItemCount() == 13);

        // Taken before try so that finally can empty the same array.
        JsonArray applied = appliedUsers(2);
        try {
            list.scrollToPosition(0);
            // Scrolls back and idles so the holder at position 1 is laid out and can be tapped.
            shadowOf(getMainLooper()).idle();
            list.findViewHolderForAdapterPosition(1).itemView.performClick();
            CourseDetailActivity detail = openNext(activity, CourseDetailActivity.class);
            waitShown(detail, "二年级数学提高");
            String shown = texts(detail);
            assertTrue(shown.contains("220/10课时    380/20课时"));
            assertTrue(shown.contains("王芳"));
            assertTrue(shown.contains("6-10岁儿童"));
            assertTrue(shown.contains("启明教育"));
            assertTrue(shown.contains("每周日 14:00-15:30"));
            assertTrue(shown.contains("二年级数学提高课程，小班授课，循序渐进。"));
            Button btn = (Button) detail.findViewById(R.id.btn);
            assertEquals("申请课程", btn.getText().toString());

            click(detail, R.id.btn);
            waitForToast("申请成功");
            assertEquals("已申请", btn.getText().toString());
            // The apply has reached the server: one entry in course 2's appliedUsers.
            assertEquals(1, applied.size());

            // Opening course 2 by id loads its state again from the server, which now reports it
            // as applied.
            Intent again = new Intent(detail, CourseDetailActivity.class).putExtra("KEY_COURSE_ID", 2);
            CourseDetailActivity reopened = Robolectric.buildActivity(CourseDetailActivity.class, again).setup().get();
            waitShown(reopened, "二年级数学提高");
            Button btn2 = (Button) reopened.findViewById(R.id.btn);
            assertEquals("已申请", btn2.getText().toString());
            // An applied course's button is also disabled.
            assertFalse(btn2.isEnabled());
        } finally {
            // Empties the array completely, which assumes it was empty before this test.
            while (applied.size() > 0) {
                applied.remove(0);
            }
        }
    }

    @Test
    public void oneOrgsCoursesAndAMemberSeesJoined() throws Exception {
        // A plain host activity, used only so that start has something to launch from.
        Activity host = Robolectric.setupActivity(Activity.class);
        CourseListActivity.start(host, 2);
        CourseListActivity activity = openNext(host, CourseListActivity.class);
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView_pull);
        // Org 2 has five courses. The screen names the org and does not show the other org's
        // course.
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        String shown = texts(activity);
        assertTrue(shown.contains("钢琴启蒙"));
        assertTrue(shown.contains("机构：星光艺术学校"));
        assertFalse(shown.contains("一年级数学思维"));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        CourseDetailActivity detail = openNext(activity, CourseDetailActivity.class);
        waitShown(detail, "290/10课时");

        // Course 1 is one the logged-in user has joined. Its button shows a label that differs
        // from the applied one.
        Intent member = new Intent(host, CourseDetailActivity.class).putExtra("KEY_COURSE_ID", 1);
        CourseDetailActivity joined = Robolectric.buildActivity(CourseDetailActivity.class, member).setup().get();
        waitShown(joined, "一年级数学思维");
        assertEquals("已加入", ((Button) joined.findViewById(R.id.btn)).getText().toString());
    }

    @Test
    public void unknownCourseShowsLoadFailure() throws Exception {
        // Cleared so that a toast from an earlier test cannot satisfy the wait.
        ShadowToast.reset();
        Intent intent = new Intent(Robolectric.setupActivity(Activity.class), CourseDetailActivity.class)
                .putExtra("KEY_COURSE_ID", 999);
        Robolectric.buildActivity(CourseDetailActivity.class, intent).setup();
        waitForToast("数据加载失败");
    }
}
