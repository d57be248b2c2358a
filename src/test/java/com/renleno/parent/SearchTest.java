/*
 * Drives the search screens against the test server, after setUp has logged in through
 * TestSupport. The search helper types a keyword into the SearchBar and taps its button. waitRows
 * polls until a list holds an exact number of rows, and tapRow scrolls a list until it finds a row
 * showing some text, taps it and returns the Intent that the tap started. The tests check the
 * sectioned mixed results and the screen each kind of row opens. They also cover the checks on an
 * empty keyword, the single-category screen reached through "more" with its paging, and the search
 * entry in MainActivity's menu.
 */
package com.renleno.parent;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.renleno.parent.activity.CourseDetailActivity;
import com.renleno.parent.activity.GroupBriefActivity;
import com.renleno.parent.activity.MainActivity;
import com.renleno.parent.activity.PDFActivity;
import com.renleno.parent.activity.SearchActivity;
import com.renleno.parent.activity.SearchSingleTypeActivity;
import com.renleno.parent.bean.base.SearchResult;
import com.renleno.parent.chooser.ImagePagerActivity;
import com.renleno.parent.common.Constant;
import com.renleno.parent.view.SearchBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.renleno.parent.TestSupport.texts;
import static com.renleno.parent.TestSupport.waitFor;
import static com.renleno.parent.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Searching exams, courses and groups at once, one category with paging, and the search entry of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() throws Exception {
        // Runs before any activity in the test is built. It stores the user id in Constant.USER_ID
        // and the login flags in preferences, and it clears FileProvider's cached paths.
        TestSupport.login();
    }

    /** Types the keyword into the search bar and taps the search button. */
    private static void search(Activity activity, String keyword) {
        ((SearchBar) activity.findViewById(R.id.search_bar)).setKeyword(keyword);
        // click idles the main looper after the tap, so the tap's posted work runs before this
        // returns.
        TestSupport.click(activity, R.id.nav_search);
    }

    /**
     * Uses waitFor, which idles the looper and retries every 20 ms for up to 10 s. Each round also
     * advances the looper clock by 100 ms so that delayed posts run too. The count must equal n
     * exactly: a list that skips past n never matches and ends in "timed out".
     */
    private static ListView waitRows(Activity activity, int id, final int n) throws Exception {
        final ListView list = (ListView) activity.findViewById(id);
        waitFor(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            return list.getCount() == n;
        });
        return list;
    }

    /** Scrolls the row showing text into view and taps it; answers the screen it asks for. */
    private static Intent tapRow(Activity activity, ListView list, String text) {
        // A ListView has child views only for rows that are laid out. So each adapter position is
        // scrolled into view in turn, and the children present at that moment are scanned.
        for (int i = 0; i < list.getCount(); i++) {
            list.setSelection(i);
            // Lets the list lay out rows for the new selection before their children are read.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            for (int c = 0; c < list.getChildCount(); c++) {
                View row = list.getChildAt(c);
                if (texts(row).contains(text)) {
                    row.performClick();
                    shadowOf(getMainLooper()).idle();
                    // Pops the oldest recorded started Intent. It answers null if the tap opened
                    // nothing.
                    return shadowOf(activity).getNextStartedActivity();
                }
            }
        }
        // Reached when no position, at any scroll step, has a row whose texts contain the given
        // text.
        throw new AssertionError("no row shows " + text);
    }

    /**
     * The tall h1000dp screen lets all ten rows be laid out at once, so getChildAt(0..9) below
     * match adapter positions 0 to 9.
     */
    @Test
    @Config(qualifiers = "h1000dp")
    public void keywordShowsCourseExamAndGroupSectionsAndEachRowOpensItsScreen() throws Exception {
        SearchActivity activity = Robolectric.setupActivity(SearchActivity.class);
        search(activity, "三年级");
        // Ten rows means three sections, each a header, its items and a "more" row: 1+1+1 for
        // courses, 1+2+1 for exams and 1+1+1 for groups.
        ListView list = waitRows(activity, R.id.listview, 10);
        // texts adds "\n" after each non-empty TextView, so a header with one text reads as that
        // text plus a newline.
        assertEquals("- 课程 -\n", texts(list.getChildAt(0)));
        // startsWith, because the course row shows more texts after its title and content.
        assertTrue(texts(list.getChildAt(1)).startsWith("三年级奥数\n课程内容：三年级奥数课程，小班授课，循序渐进。\n"));
        assertEquals("more\n", texts(list.getChildAt(2)));
        assertEquals("- 题库 -\n", texts(list.getChildAt(3)));
        assertEquals("三年级语文期中试卷\n", texts(list.getChildAt(4)));
        assertEquals("三年级语文期末试卷\n", texts(list.getChildAt(5)));
        assertEquals("more\n", texts(list.getChildAt(6)));
        assertEquals("- 圈子 -\n", texts(list.getChildAt(7)));
        assertTrue(texts(list.getChildAt(8)).startsWith("奥数提高圈\n名师答疑，奥数专题讲解，三年级起\n"));
        assertEquals("more\n", texts(list.getChildAt(9)));

        Intent course = tapRow(activity, list, "三年级奥数");
        CourseTest.waitShown(Robolectric.buildActivity(CourseDetailActivity.class, course).setup().get(), "三年级奥数");

        // The two exam rows open different screens. The .png one opens ImagePagerActivity with a
        // "url" list, and the .doc one opens PDFActivity with Constant.KEY_URL.
        Intent image = tapRow(activity, list, "三年级语文期中试卷");
        assertEquals(ImagePagerActivity.class.getName(), image.getComponent().getClassName());
        assertTrue(image.getStringArrayListExtra("url").get(0).endsWith("/files/sample.png"));
        Intent doc = tapRow(activity, list, "三年级语文期末试卷");
        assertEquals(PDFActivity.class.getName(), doc.getComponent().getClassName());
        assertTrue(doc.getStringExtra(Constant.KEY_URL).endsWith("/files/sample.doc"));

        Intent group = tapRow(activity, list, "奥数提高圈");
        CourseTest.waitShown(Robolectric.buildActivity(GroupBriefActivity.class, group).setup().get(), "奥数提高圈");
    }

    @Test
    public void keywordFoundNowhereShowsNothingFoundAndTheKeyboardSearchKeySearches() throws Exception {
        SearchActivity activity = Robolectric.setupActivity(SearchActivity.class);
        EditText input = (EditText) activity.findViewById(R.id.search_input);
        input.setText("火星");
        // Searching through the keyboard's search action, without the nav_search button.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForToast("没有搜索到内容");
        // Nothing found leaves the adapter with zero rows.
        assertEquals(0, ((ListView) activity.findViewById(R.id.listview)).getCount());
    }

    @Test
    public void emptyKeywordAsksForOne() throws Exception {
        SearchActivity activity = Robolectric.setupActivity(SearchActivity.class);
        search(activity, "");
        waitForToast("请先收入关键字");
        // Built directly with its two extras, a category and a keyword, so the empty-keyword check
        // is also tried on the single-category screen.
        SearchSingleTypeActivity single = Robolectric.buildActivity(SearchSingleTypeActivity.class,
                new Intent().putExtra("ARG_1_EXTRA", SearchResult.SearchCategory.GROUP).putExtra("ARG_2_EXTRA", "奥数")).setup().get();
        search(single, "");
        waitForToast("请先收入关键字");
    }

    @Test
    public void moreOpensTheCategoryAloneWithTheKeywordAndPagesOn() throws Exception {
        SearchActivity activity = Robolectric.setupActivity(SearchActivity.class);
        search(activity, "试卷");
        // For this keyword the mixed list holds 12 rows. tapRow then taps the first "more" row
        // from the top.
        ListView mixed = waitRows(activity, R.id.listview, 12);
        Intent more = tapRow(activity, mixed, "more");
        assertEquals(SearchSingleTypeActivity.class.getName(), more.getComponent().getClassName());

        SearchSingleTypeActivity single = Robolectric.buildActivity(SearchSingleTypeActivity.class, more).setup().get();
        assertEquals("试卷", ((SearchBar) single.findViewById(R.id.search_bar)).getKeyword());
        // The single-category screen uses android.R.id.list. Its first page holds 10 rows.
        ListView list = waitRows(single, android.R.id.list, 10);
        CourseTest.waitShown(single, "一年级语文期中试卷");
        // That category's section header text is not shown on the single-category screen.
        assertFalse(texts(single).contains("题库"));

        // Selecting the last of the 10 rows scrolls to the end. The list then grows to 14, 10 from
        // the first page and 4 from the next.
        list.setSelection(9);
        waitRows(single, android.R.id.list, 14);
        // Scrolls to the new last row, so that one of the second page's items is rendered.
        list.setSelection(13);
        CourseTest.waitShown(single, "三年级语文期末试卷");

        // A new keyword in the bar searches this category again.
        search(single, "数学");
        // The results for the new keyword replace the old ones rather than being appended: 4 rows.
        waitRows(single, android.R.id.list, 4);

        // The courses' "more" lists the one course the keyword finds, not every course.
        SearchActivity again = Robolectric.setupActivity(SearchActivity.class);
        search(again, "三年级");
        // Here the first "more" is the courses section's. Its screen lists 1 row.
        Intent courses = tapRow(again, waitRows(again, R.id.listview, 10), "more");
        SearchSingleTypeActivity course = Robolectric.buildActivity(SearchSingleTypeActivity.class, courses).setup().get();
        waitRows(course, android.R.id.list, 1);
        CourseTest.waitShown(course, "三年级奥数");
    }

    @Test
    public void searchInTheMainToolbarOpensSearch() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Clicking the toolbar's search item should start SearchActivity, which is checked by
        // class name only.
        shadowOf(main).clickMenuItem(R.id.search);
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Built fresh, without the recorded Intent, to check the screen shows its search text.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertTrue(texts(search).contains("搜索"));
    }
}
