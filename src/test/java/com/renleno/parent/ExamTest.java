/*
 * Robolectric tests of the exam bank list and its tag filter screen. Each test first logs in
 * through TestSupport. openExamBank starts the list and waits for its first ten rows. The
 * package-private static helpers waitForRows, tapMenu, viewWithText and tapText let other tests in
 * the package drive the same screens. The filter test hands the filter screen's result intent back
 * to the list with receiveResult. It then checks the filtered rows before and after a refresh, and
 * checks that finishing with no tags chosen brings back the full first page.
 */
package com.renleno.parent;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renleno.parent.activity.ExamFilterActivity;
import com.renleno.parent.activity.ExamListActivity;
import com.renleno.parent.recycler.PullRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

import static com.renleno.parent.TestSupport.texts;
import static com.renleno.parent.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The exam bank: paging, the tag filter screen, and a filtered list that survives a refresh. */
@RunWith(RobolectricTestRunner.class)
public class ExamTest {

    @Before
    public void logIn() throws Exception {
        // Runs before every test, so each one starts from the same logged-in state whatever order
        // the tests run in.
        TestSupport.login();
    }

    /** Opens the exam bank and waits for its first page. */
    static ExamListActivity openExamBank() throws Exception {
        ExamListActivity activity = Robolectric.setupActivity(ExamListActivity.class);
        // Ten is the expected first page. Waiting on the count keeps callers from asserting on an
        // empty adapter while the first request is still in flight.
        waitForRows(activity, 10);
        return activity;
    }

    /** Waits until the list is idle and holds n rows. */
    static void waitForRows(Activity activity, final int n) throws Exception {
        final PullRecyclerView list = activity.findViewById(R.id.recyclerView_pull);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // All three conditions must hold, because a matching count alone could be seen
                // while a refresh or load-more is still pending and about to change the rows.
                return !list.isRefreshing() && !list.isLoadingMore() && list.getAdapter().getItemCount() == n;
            }
        });
    }

    /** Taps an item of the toolbar's menu. */
    static void tapMenu(Activity activity, int id) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Goes through the menu's identifier action, which routes to the activity's option
        // handling without the toolbar having to be laid out or tapped.
        toolbar.getMenu().performIdentifierAction(id, 0);
    }

    /** The shown view whose text is exactly text. */
    static View viewWithText(View view, String text) {
        // Depth-first search. A TextView whose whole text equals the argument matches; otherwise
        // children are searched in order and the first match wins. Null means nothing in the tree
        // shows exactly that text, so a longer string containing it does not count.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void tapText(Activity activity, String text) {
        // Searching from the decor view covers both the toolbar and the content.
        View view = viewWithText(activity.getWindow().getDecorView(), text);
        assertTrue("no view shows " + text, view != null);
        view.performClick();
        // Idling the main looper lets work posted by the click handler run before the caller
        // asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void listsTenExamsThenTheNextPageOnLoadMore() throws Exception {
        ExamListActivity activity = openExamBank();
        assertEquals("题库", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        assertTrue(texts(activity).contains("一年级语文期中试卷"));

        PullRecyclerView list = activity.findViewById(R.id.recyclerView_pull);
        // Scrolling far past the end triggers load-more. The server is expected to hold fourteen
        // exams, so the second page adds four rows.
        list.scrollBy(0, 100000);
        waitForRows(activity, 14);
        // Row 13, the last, may not be bound after the load; scrolling to it and idling lets texts
        // see its title.
        list.scrollToPosition(13);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(texts(activity).contains("三年级语文期末试卷"));
    }

    @Test
    public void filteringByTwoTagsShowsOnlyExamsWithBothAndRefreshKeepsIt() throws Exception {
        ExamListActivity activity = openExamBank();
        tapMenu(activity, R.id.menu_filter);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ExamFilterActivity.class.getName(), request.intent.getComponent().getClassName());

        // The intent the list started is reused, so the filter screen gets whatever extras the
        // list put in it.
        final ExamFilterActivity filter = Robolectric.buildActivity(ExamFilterActivity.class, request.intent).setup().get();
        final ViewGroup categories = filter.findViewById(R.id.content_layout);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Three category groups are expected once the tag request returns.
                return categories.getChildCount() == 3;
            }
        });
        assertEquals("筛选", ((Toolbar) filter.findViewById(R.id.toolbar)).getTitle());
        // These expectations rely on texts ending every text with a newline, so each category
        // yields its heading followed by its tags.
        assertEquals("年级\n一年级\n二年级\n三年级\n", texts(categories.getChildAt(0)));
        assertEquals("科目\n语文\n数学\n英语\n", texts(categories.getChildAt(1)));
        assertEquals("类型\n期中\n期末\n", texts(categories.getChildAt(2)));

        tapText(filter, "一年级");
        tapText(filter, "数学");
        tapText(filter, "期中");
        tapText(filter, "期中"); // a second tap deselects it
        tapMenu(filter, R.id.done);
        assertTrue(filter.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());

        // The filter's result is fed back under the list's own request, as if the filter had
        // returned it on finishing.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        waitForRows(activity, 2);
        PullRecyclerView list = activity.findViewById(R.id.recyclerView_pull);
        assertEquals("一年级数学期中试卷\n一年级数学期末试卷\n", texts(list));

        // A refresh must keep the chosen tags, so the same two rows come back rather than the
        // unfiltered page of ten.
        list.refresh();
        waitForRows(activity, 2);
        assertEquals("一年级数学期中试卷\n一年级数学期末试卷\n", texts(list));

        // Done with nothing chosen drops the filter.
        tapMenu(activity, R.id.menu_filter);
        request = shadowOf(activity).getNextStartedActivityForResult();
        ExamFilterActivity again = Robolectric.buildActivity(ExamFilterActivity.class, request.intent).setup().get();
        tapMenu(again, R.id.done);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(again).getResultIntent());
        // Ten rows again means the list went back to its unfiltered first page.
        waitForRows(activity, 10);
    }
}
