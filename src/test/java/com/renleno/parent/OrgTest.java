/*
 * Builds two organisation roles with ScheduleTest.role, gives the first an image URL on the test
 * server, caches them with ScheduleTest.cacheRels and then opens OrgListActivity. The test checks
 * the title, each name shown above its summary, the first row's loaded image, and that tapping the
 * second row leaves the screen open.
 */
package com.renleno.parent;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.renleno.parent.activity.OrgListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.renleno.parent.TestSupport.texts;
import static com.renleno.parent.TestSupport.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My organisations: the cached organisations with name, image and summary. */
@RunWith(RobolectricTestRunner.class)
public class OrgTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.login();
    }

    @Test
    public void showsTheCachedOrganisations() throws Exception {
        JsonArray rels = new JsonArray();
        rels.add(ScheduleTest.role(1, "启明教育", "小学全科辅导"));
        rels.add(ScheduleTest.role(2, "星光艺术学校", "钢琴、舞蹈与美术"));
        // The image URL swaps the api/ ending of the server's base URL for files/org.png; only the
        // first role gets an image.
        rels.get(0).getAsJsonObject().addProperty("orgImage", TestSupport.server.baseUrl().replace("api/", "files/org.png"));
        ScheduleTest.cacheRels(rels);

        OrgListActivity activity = Robolectric.setupActivity(OrgListActivity.class);
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // Idling 50 ms of looper time lets the list lay out its rows before their text and holders
        // are read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        String shown = texts(activity);
        assertTrue(shown.contains("我的机构"));
        assertTrue(shown.contains("启明教育\n小学全科辅导"));
        assertTrue(shown.contains("星光艺术学校\n钢琴、舞蹈与美术"));
        final ImageView icon = (ImageView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.icon);
        // The image loads asynchronously, so the check waits until the icon holds a drawable.
        waitFor(() -> icon.getDrawable() != null);

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Tapping a row must not close the list screen.
        assertFalse(activity.isFinishing());
    }
}
