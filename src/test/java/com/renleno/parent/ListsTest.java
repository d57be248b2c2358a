/*
 * Robolectric tests of the homework list and detail, the image viewer opened from a detail, the
 * growth report list and detail, and the teacher list and detail, all run against the JSON in
 * TestSupport.server.data. openNext turns the last started intent into the next activity after
 * checking its class, so each test walks from list to detail as a tap would. Changes to server
 * data and to the base URL are undone in finally blocks. waitShown also moves the main looper's
 * clock forward on every poll, so delayed UI work gets to run while the test waits.
 */
package com.renleno.parent;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renleno.parent.activity.HomeworkDetailActivity;
import com.renleno.parent.activity.HomeworkListActivity;
import com.renleno.parent.activity.ReportDetailActivity;
import com.renleno.parent.activity.ReportListActivity;
import com.renleno.parent.activity.TeacherDetailActivity;
import com.renleno.parent.activity.TeacherListActivity;
import com.renleno.parent.chooser.ImagePagerActivity;
import com.renleno.parent.network.URLS;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.renleno.parent.TestSupport.server;
import static com.renleno.parent.TestSupport.texts;
import static com.renleno.parent.TestSupport.waitFor;
import static com.renleno.parent.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Homework list and detail, the image viewer, growth reports, teachers. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.login();
    }

    /** Opens the activity that the last startActivity asked for. */
    private static <T extends Activity> T openNext(Activity from, Class<T> cls) {
        // Takes and consumes the next started intent; the assertion fails if the tap started a
        // different screen.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** Waits, letting delayed UI work (the state box's minimum show time) run too. */
    private static void waitShown(final Activity activity, final String text) throws Exception {
        waitFor(() -> {
            // Moving the looper clock 100 ms per poll lets postDelayed work run, such as the state
            // box staying up for its minimum time; a plain idle would leave such work queued.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            return texts(activity).contains(text);
        });
    }

    private static void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 100, 0));
        // A single move from y 100 to 400, 300 pixels. The caller only checks the reloaded
        // contents, not whether refreshing started.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 50, 400, 0));
    }

    /**
     * Returns the live entry so a test can edit it and restore it; null when the id is absent.
     */
    private static JsonObject find(String list, int id) {
        for (JsonElement e : server.data.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void homeworkListPagesOnScrollAndRefreshesOnPull() throws Exception {
        final HomeworkListActivity activity = Robolectric.setupActivity(HomeworkListActivity.class);
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView_pull);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertTrue(texts(activity).contains("作业管理"));
        assertTrue(texts(activity).contains("思维拓展题"));
        final List<Integer> inserted = new ArrayList<>();
        // Records the start position of every insertion, so the test can see where the load-more
        // footer went.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(positionStart);
            }
        });

        list.scrollBy(0, 10000);
        // the load-more footer goes in after the 10 rows
        assertEquals(Arrays.asList(10), inserted);
        // Thirteen rows once the second page has loaded.
        waitFor(() -> list.getAdapter().getItemCount() == 13);
        list.scrollBy(0, 10000);
        waitShown(activity, "口算练习");

        JsonObject newest = find("homework", 13);
        newest.addProperty("title", "新的作业");
        try {
            // The list goes back to the top before the pull, because a pull only refreshes when
            // the list cannot scroll further up.
            list.scrollToPosition(0);
            shadowOf(getMainLooper()).idle();
            pullDown(list);
            // A count back to ten shows the refresh replaced both pages with a new first page, and
            // the edited title shows the data was fetched again.
            waitFor(() -> list.getAdapter().getItemCount() == 10 && texts(activity).contains("新的作业"));
        } finally {
            newest.addProperty("title", "思维拓展题");
        }
    }

    @Test
    public void homeworkRowOpensDetailAndImageOpensViewer() throws Exception {
        HomeworkListActivity activity = Robolectric.setupActivity(HomeworkListActivity.class);
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView_pull);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // Row 1 is expected to be homework 12, the second newest, as the assertions below check.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        HomeworkDetailActivity detail = openNext(activity, HomeworkDetailActivity.class);
        String shown = texts(detail);
        assertTrue(shown.contains("周末小作文"));
        assertTrue(shown.contains("周末小作文：请认真完成并由家长签字。"));
        assertTrue(shown.contains("王芳"));
        assertTrue(shown.contains(find("homework", 12).get("time").getAsString()));
        GridView grid = (GridView) detail.findViewById(R.id.gridview);
        assertEquals(2, grid.getAdapter().getCount());

        // Clicking the image at position 1 should open the viewer on that image, so with two
        // images the title reads 2/2.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        ImagePagerActivity viewer = openNext(detail, ImagePagerActivity.class);
        assertEquals("2/2", ((Toolbar) viewer.findViewById(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void homeworkDetailLoadsById() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        // Opens the detail by id alone, so it has to fetch homework 9 from the server.
        HomeworkDetailActivity.start(host, 9);
        final HomeworkDetailActivity detail = openNext(host, HomeworkDetailActivity.class);
        waitShown(detail, "数学练习册");
        assertTrue(texts(detail).contains("王芳"));
        assertEquals(2, ((GridView) detail.findViewById(R.id.gridview)).getAdapter().getCount());

        ShadowToast.reset();
        // Id 999 is not on the server, so the detail must show the server's message and finish
        // itself.
        HomeworkDetailActivity.start(host, 999);
        final HomeworkDetailActivity unknown = openNext(host, HomeworkDetailActivity.class);
        waitForToast("作业不存在");
        assertTrue(unknown.isFinishing());
    }

    @Test
    public void reportRowsShowUnreadMarkAndTapMarksReadAndOpensDetail() throws Exception {
        final ReportListActivity activity = Robolectric.setupActivity(ReportListActivity.class);
        final ListView list = (ListView) activity.findViewById(android.R.id.list);
        waitShown(activity, "阅读量增加，作文结构更清晰。");
        String shown = texts(activity);
        assertTrue(shown.contains("成长报告"));
        assertTrue(shown.contains("陈静") && shown.contains("2024-05-01 18:00"));
        assertTrue(shown.contains("王芳") && shown.contains("本月数学进步明显，计算准确率提高。"));
        // Row 0 is unread and shows the new-message flag; row 2 is read and hides it.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.new_msg_flag).getVisibility());
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.new_msg_flag).getVisibility());

        final JsonObject report = find("reports", 3);
        try {
            list.getChildAt(0).performClick();
            // The tap must mark report 3 read on the server and hide row 0's flag before the
            // detail is opened.
            waitFor(() -> report.get("read").getAsBoolean()
                    && list.getChildAt(0).findViewById(R.id.new_msg_flag).getVisibility() == View.GONE);
            final ReportDetailActivity detail = openNext(activity, ReportDetailActivity.class);
            shown = texts(detail);
            assertTrue(shown.contains("阅读量增加，作文结构更清晰。"));
            assertTrue(shown.contains("陈静") && shown.contains("2024-05-01 18:00"));

            // pulling down fetches this report again
            report.addProperty("text", "阅读量增加，结尾更完整。");
            TestSupport.refresh((SwipeRefreshLayout) detail.findViewById(R.id.swipeRefreshLayout));
            waitFor(() -> texts(detail).contains("阅读量增加，结尾更完整。"));
        } finally {
            // Puts back the unread state and the original text so other tests see the report as in
            // the data file.
            report.addProperty("read", false);
            report.addProperty("text", "阅读量增加，作文结构更清晰。");
        }
    }

    @Test
    public void reportsShowEmptyState() throws Exception {
        JsonArray saved = server.data.getAsJsonArray("reports");
        // With an empty reports array, the list must show the empty-state text instead of rows.
        server.data.add("reports", new JsonArray());
        try {
            ReportListActivity activity = Robolectric.setupActivity(ReportListActivity.class);
            waitShown(activity, "没有数据,点击刷新");
        } finally {
            server.data.add("reports", saved);
        }
    }

    @Test
    public void reportsWithServerDownShowRetryAndTapRetries() throws Exception {
        String url = URLS.url;
        // The test expects requests to port 1 on localhost to fail, so the list shows its failed
        // state. The original URL is restored before the retry so that the tap below reaches the
        // server.
        URLS.url = "http://127.0.0.1:1/api/";
        ReportListActivity activity;
        try {
            activity = Robolectric.setupActivity(ReportListActivity.class);
            waitShown(activity, "请求失败,点击重试");
        } finally {
            URLS.url = url;
        }
        // Tapping the state box must retry the request, now against the restored URL.
        TestSupport.click(activity, R.id.data_state_ui_block);
        waitShown(activity, "阅读量增加，作文结构更清晰。");
        assertFalse(texts(activity).contains("请求失败,点击重试"));
    }

    @Test
    public void teacherListTapShowsThatTeacher() throws Exception {
        TeacherListActivity activity = Robolectric.setupActivity(TeacherListActivity.class);
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView_pull);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        String shown = texts(activity);
        assertTrue(shown.contains("师资列表"));
        assertTrue(shown.contains("王芳") && shown.contains("刘强") && shown.contains("陈静"));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        TeacherDetailActivity detail = openNext(activity, TeacherDetailActivity.class);
        shown = texts(detail);
        // A detail that is not finishing found the tapped teacher; the fields below must be that
        // teacher's.
        assertFalse(detail.isFinishing());
        assertTrue(shown.contains("刘强"));
        assertTrue(shown.contains("男"));
        assertTrue(shown.contains("28"));
        assertTrue(shown.contains("小学英语"));
        assertTrue(shown.contains("英语专业八级，擅长口语。"));
    }
}
