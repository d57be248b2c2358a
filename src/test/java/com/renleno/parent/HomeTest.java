/*
 * Robolectric tests of the main screen's home tab against the test server's JSON. They cover what
 * the tab shows on first load, what pull-to-refresh reloads, which screen each shortcut opens, and
 * following an organisation by scanning. find returns live objects from server.data, which tests
 * edit and restore in finally blocks. tearDown rebuilds user 1's relations and logs in again, so a
 * follow made by a scan does not carry into later tests. The scan tests answer the scanner's
 * request directly with receiveResult and an extra holding the scanned text.
 */
package com.renleno.parent;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renleno.parent.activity.ConsultListActivity;
import com.renleno.parent.activity.CourseListActivity;
import com.renleno.parent.activity.CourseScheduleActivity;
import com.renleno.parent.activity.ExamListActivity;
import com.renleno.parent.activity.GroupListActivity;
import com.renleno.parent.activity.HomeworkDetailActivity;
import com.renleno.parent.activity.HomeworkListActivity;
import com.renleno.parent.activity.MainActivity;
import com.renleno.parent.activity.ReportListActivity;
import com.renleno.parent.activity.TeacherListActivity;
import com.renleno.parent.common.Constant;
import com.renleno.parent.common.PreferencesUtils;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's Home tab: banner, latest homework, shortcuts, pull to refresh, scan to follow. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Text of homework 13, the newest entry, used to tell whether the home tab treats it as the
     * latest.
     */
    private static final String HOMEWORK_13 = "思维拓展题：请认真完成并由家长签字。";

    @Before
    public void setUp() throws Exception {
        TestSupport.login();
    }

    @After
    public void tearDown() throws Exception {
        // the parent follows organisation 1 only, as in the data file
        JsonArray rels = new JsonArray();
        // The relation list is rebuilt rather than trimmed, so user 1 ends with exactly one entry
        // whatever a test added.
        JsonObject rel = new JsonObject();
        rel.addProperty("orgId", 1);
        rel.addProperty("userType", 3);
        rels.add(rel);
        find("users", 1).add("rels", rels);
        TestSupport.login();
    }

    /** Opens the main screen as LoginActivity does. */
    static MainActivity openMain() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // setup runs create, start and resume, so the returned activity is visible. Its data may
        // still be loading, which is why the tests wait before reading it.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Returns the live object, so edits change later server replies; null when no entry in the
     * list has that id.
     */
    static JsonObject find(String list, int id) {
        for (JsonElement e : server.data.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static void pullDown(View view) throws Exception {
        long t = SystemClock.uptimeMillis();
        // The touch moves down from y 100 to 700 in two steps, 600 pixels in all, at a fixed x of
        // 50, each event 100 ms after the last.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 50, 700, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 50, 700, 0));
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) view;
        // Fails here if the gesture did not start refreshing, before the refresh is handed on.
        assertTrue(swipe.isRefreshing());
        // the pull is let go past the trigger: the spinner's end-of-animation (drawn frames, which
        // Robolectric does not render) hands it to the screen's refresh listener
        TestSupport.refresh(swipe);
    }

    private static int bannerPages(Activity main) {
        return ((ViewPager) main.findViewById(R.id.pageview)).getAdapter().getCount();
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void opensOnHomeWithBannerAndLatestHomework() throws Exception {
        final MainActivity main = openMain();
        assertTrue(main.findViewById(R.id.banner) != null);
        waitFor(() -> texts(main).contains(HOMEWORK_13) && bannerPages(main) > 0);
        String shown = texts(main);
        assertTrue(shown.contains("刘强"));
        assertTrue(shown.contains(find("homework", 13).get("time").getAsString()));
        // two banners on the server, each image loaded from it
        assertEquals(2 * 6 * 60 * 60, bannerPages(main));
        // Searching from the pager finds the first page's image; a BitmapDrawable there means the
        // fetched image has been set.
        final ImageView img = (ImageView) main.findViewById(R.id.pageview).findViewById(R.id.img);
        waitFor(() -> img.getDrawable() instanceof BitmapDrawable);

        click(main, R.id.today_homework_block);
        // Consumes the started intent so later checks in the test see only newer starts.
        Intent open = next(main);
        assertEquals(HomeworkDetailActivity.class.getName(), open.getComponent().getClassName());
        HomeworkDetailActivity detail = Robolectric.buildActivity(HomeworkDetailActivity.class, open).setup().get();
        assertTrue(texts(detail).contains(HOMEWORK_13));
    }

    @Test
    public void pullToRefreshReloadsBannerAndHomework() throws Exception {
        final MainActivity main = openMain();
        // Also waiting for the first refresh to end makes the later pull start a new refresh
        // instead of landing on the first one.
        waitFor(() -> texts(main).contains(HOMEWORK_13) && bannerPages(main) > 1
                && !((SwipeRefreshLayout) main.findViewById(R.id.swipeRefreshLayout)).isRefreshing());

        JsonObject newest = find("homework", 13);
        String time = newest.get("time").getAsString();
        JsonArray banners = server.data.getAsJsonArray("banners");
        // The server will return only the first banner, so a reload must bring the page count down
        // to one.
        JsonArray one = new JsonArray();
        one.add(banners.get(0));
        try {
            // homework 13 now expired yesterday's day: homework 12 (today) is the latest
            newest.addProperty("time", "2000-01-01");
            server.data.add("banners", one);
            // pullDown checks that the spinner started and then fires the refresh. The wait below
            // proves that both the banner request and the homework request were repeated.
            pullDown(main.findViewById(R.id.swipeRefreshLayout));
            waitFor(() -> texts(main).contains("周末小作文：请认真完成并由家长签字。") && bannerPages(main) == 1);
            assertFalse(texts(main).contains(HOMEWORK_13));
            assertTrue(texts(main).contains("王芳"));
        } finally {
            // Restores the date and the full banner list even if an assertion failed.
            newest.addProperty("time", time);
            server.data.add("banners", banners);
        }
    }

    @Test
    public void expiredOrNoHomeworkShowsNone() throws Exception {
        JsonObject h12 = find("homework", 12);
        JsonObject h13 = find("homework", 13);
        String t12 = h12.get("time").getAsString();
        String t13 = h13.get("time").getAsString();
        try {
            // the latest is then yesterday's homework 11: expired
            h12.addProperty("time", "2000-01-01");
            h13.addProperty("time", "2000-01-01");
            final MainActivity main = openMain();
            waitFor(() -> !((SwipeRefreshLayout) main.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
            // With no current homework, the teacher view is hidden and the placeholder text is
            // shown, and tapping the block starts nothing.
            assertEquals(View.GONE, main.findViewById(R.id.teacher).getVisibility());
            assertTrue(texts(main).contains("无"));
            assertFalse(texts(main).contains("生字听写"));
            click(main, R.id.today_homework_block);
            assertNull(next(main));
        } finally {
            h12.addProperty("time", t12);
            h13.addProperty("time", t13);
        }

        // a parent with no homework at all
        Constant.USER_ID = 2;
        final MainActivity other = openMain();
        waitFor(() -> !((SwipeRefreshLayout) other.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
        assertTrue(texts(other).contains("无"));
    }

    @Test
    public void eachShortcutOpensItsScreen() throws Exception {
        MainActivity main = openMain();
        // ids and screens are parallel arrays: the shortcut at each index must open the class at
        // the same index, and both to_homework and more lead to the homework list.
        int[] ids = {R.id.to_group, R.id.to_exam, R.id.to_homework, R.id.more, R.id.to_course, R.id.to_report,
                R.id.to_course_schedule, R.id.to_teach, R.id.to_consult};
        Class<?>[] screens = {GroupListActivity.class, ExamListActivity.class, HomeworkListActivity.class,
                HomeworkListActivity.class, CourseListActivity.class, ReportListActivity.class,
                CourseScheduleActivity.class, TeacherListActivity.class, ConsultListActivity.class};
        for (int i = 0; i < ids.length; i++) {
            // next consumes each started intent, so every pass sees only the start made by its own
            // click.
            click(main, ids[i]);
            Intent open = next(main);
            assertEquals(screens[i].getName(), open.getComponent().getClassName());
        }
    }

    private static String cachedUser() {
        // The cached user's JSON from preferences, or an empty string when none is saved.
        return PreferencesUtils.getInstance(RuntimeEnvironment.getApplication()).getString("user", "");
    }

    private static boolean follows(JsonObject user, int orgId) {
        // True when any of the user's relations has the given orgId. It throws if the user has no
        // rels array.
        for (JsonElement e : user.getAsJsonArray("rels")) {
            if (e.getAsJsonObject().get("orgId").getAsInt() == orgId) {
                return true;
            }
        }
        return false;
    }

    /** Taps scan (the camera permission granted) and answers the scanner with the given text. */
    private static void scan(MainActivity main, String text) {
        // Expects the camera permission to be granted already, so the click goes straight to the
        // scanner rather than asking for permission.
        click(main, R.id.scan);
        ShadowActivity.IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), capture.intent.getComponent().getClassName());
        // The scanned text is returned under the result_string extra, the key the main screen is
        // expected to read.
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("result_string", text));
    }

    @Test
    public void scanFollowsTheOrganisation() throws Exception {
        MainActivity main = openMain();
        // without the camera permission the scan asks for it first; once granted the scanner opens
        click(main, R.id.scan);
        ShadowActivity.IntentForResult ask = shadowOf(main).getNextStartedActivityForResult();
        // Robolectric records a permission request as a started activity with this action, which
        // shows that the permission was asked for before any scanner opened.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", ask.intent.getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Granting the permission alone changes nothing. The activity's callback is invoked by
        // hand with the request code it used, and it should then open the scanner.
        main.onRequestPermissionsResult(ask.requestCode, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), capture.intent.getComponent().getClassName());
        // Clearing earlier toasts means waitForToast can match only one raised by this scan.
        ShadowToast.reset();
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK,
                new Intent().putExtra("result_string", "https://m.example/org/2"));
        waitForToast("关注成功");
        // Both the locally cached user and the server's user 1 must now include organisation 2.
        assertTrue(follows(JsonParser.parseString(cachedUser()).getAsJsonObject(), 2));
        assertTrue(follows(find("users", 1), 2));

        // the consult screen now offers it
        final ConsultListActivity consult = Robolectric.setupActivity(ConsultListActivity.class);
        // Advances the main looper by 50 ms so the consult list can show its entries before texts
        // reads them.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        assertTrue(texts(consult).contains("星光艺术学校"));
    }

    @Test
    public void scanOfUnknownOrganisationShowsServerMessage() throws Exception {
        // Granted up front, so scan goes straight to the scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = openMain();
        String before = cachedUser();
        ShadowToast.reset();
        scan(main, "https://m.example/org/99");
        waitForToast("机构不存在");
        // A failed follow must leave both the cached user and the server's single relation
        // unchanged.
        assertEquals(before, cachedUser());
        assertEquals(1, find("users", 1).getAsJsonArray("rels").size());
    }
}
