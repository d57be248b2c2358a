/*
 * Drives the group-post screens under Robolectric against the stub server's JSON data, after each
 * test logs in and clears recorded toasts. Most tests open group 1's list with openList(), reach
 * rows through row(), which scrolls, measures and lays out the RecyclerView so that a view holder
 * exists, and locate posts by their shown text with find(). Screens that an activity starts are
 * built from the recorded intent with next(), and results are handed back by hand through the
 * shadow's receiveResult. Assertions compare what is shown with server.data, and the app's
 * requests change that data, so reading server.data after an action shows the action's effect.
 */
package com.renleno.parent;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renleno.parent.activity.GroupPostCreateActivity;
import com.renleno.parent.activity.GroupPostDetailActivity;
import com.renleno.parent.activity.GroupPostListActivity;
import com.renleno.parent.activity.MyPostListActivity;
import com.renleno.parent.activity.PDFActivity;
import com.renleno.parent.chooser.ImageAdapter;
import com.renleno.parent.chooser.ImageChooserActivity;
import com.renleno.parent.chooser.ImagePagerActivity;
import com.renleno.parent.common.Constant;
import com.renleno.parent.network.URLS;
import com.renleno.parent.recycler.PullRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import static com.renleno.parent.TestSupport.click;
import static com.renleno.parent.TestSupport.server;
import static com.renleno.parent.TestSupport.texts;
import static com.renleno.parent.TestSupport.waitFor;
import static com.renleno.parent.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A group's posts: list, audio, images, files, create, reply, detail, like, pin, delete; my posts. */
@RunWith(RobolectricTestRunner.class)
public class PostTest {

    @Before
    public void setUp() throws Exception {
        // Logs in first, since the screens below load data for the logged-in parent; the toast
        // reset comes after it so that toast checks only see toasts raised by the test itself.
        TestSupport.login();
        ShadowToast.reset();
    }

    // ---- helpers

    /** The top-level posts of group 1 on the server. */
    private static List<JsonObject> serverPosts() {
        // Replies carry a replyTo field and are skipped, as are posts of other groups; the size of
        // this list is what the header count and the fully paged list are checked against.
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : server.data.getAsJsonArray("posts")) {
            JsonObject p = e.getAsJsonObject();
            if (!p.has("replyTo") && p.get("groupId").getAsInt() == 1) {
                out.add(p);
            }
        }
        return out;
    }

    /**
     * Scans every post, replies and other groups included, and returns the first one whose text
     * matches exactly, or null when none does; the delete check relies on that null.
     */
    private static JsonObject serverPost(String text) {
        for (JsonElement e : server.data.getAsJsonArray("posts")) {
            if (e.getAsJsonObject().get("text").getAsString().equals(text)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static RecyclerView list(Activity activity) {
        // Every list screen tested here puts its rows in the view with this id, and the cast also
        // covers the PullRecyclerView used by the refresh test.
        return (RecyclerView) activity.findViewById(R.id.pullrecyclerView);
    }

    private static GroupPostListActivity openList() throws Exception {
        // Passes only the group id, so the header has to be fetched as well as the posts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupPostListActivity.class);
        intent.putExtra("groupId", 1);
        final GroupPostListActivity activity = Robolectric.buildActivity(GroupPostListActivity.class, intent).setup().get();
        // Both the first page of rows and the header info line fill in after setup returns, so the
        // wait holds until both are present.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list(activity).getAdapter().getItemCount() > 0
                        && ((TextView) activity.findViewById(R.id.group_info)).length() > 0;
            }
        });
        return activity;
    }

    /** The shown row of a list at position (scrolled into view). */
    private static View row(RecyclerView rv, int position) {
        // Scrolling alone only requests a layout; measuring and laying out at a fixed 480x800
        // makes the list bind a holder for the position right away, and without it
        // findViewHolderForAdapterPosition returns null and reading itemView throws.
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String content(View row) {
        return ((TextView) row.findViewById(R.id.content)).getText().toString();
    }

    /** The position of the row that shows text, or -1. */
    private static int find(RecyclerView rv, String text) {
        // Each position is scrolled into view in turn, so the cost grows with the item count, and
        // the list is left scrolled to the last row that was checked.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            if (content(row(rv, i)).equals(text)) {
                return i;
            }
        }
        return -1;
    }

    private static int icon(View row) {
        ImageView iv = (ImageView) row.findViewById(R.id.img_audio);
        // Returns the resource id the icon's drawable was created from, so tests can compare it
        // with the play and stop mipmaps.
        return shadowOf(iv.getDrawable()).getCreatedFromResId();
    }

    /** Taps the toolbar's action shown with the title text. */
    private static void clickAction(Activity activity, String title) {
        // Toolbar actions are found by their shown title, not by id; idling the main looper after
        // the click runs whatever the click posted before the test checks the result.
        View item = findText((Toolbar) activity.findViewById(R.id.toolbar), title);
        assertNotNull(title, item);
        item.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View findText(View view, String text) {
        // Depth-first search that returns the first TextView, in child order, whose text equals
        // the given text exactly, or null.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the screen the activity has just started, as the system would. */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Taking the next started activity removes it from the shadow's queue, so each started
        // screen can be taken only once; the class check fails the test if a different screen was
        // started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void waitForTextShown(final Activity activity, final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(activity).contains(text);
            }
        });
    }

    private static void touch(View view, int action) {
        // A single event at point 0,0 and time 0, where only the action differs between press and
        // release.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    // ---- jobs

    @Test
    public void listShowsGroupPagesAndPlaysAudioOpensImageAndFile() throws Exception {
        final GroupPostListActivity activity = openList();
        JsonObject group = server.data.getAsJsonArray("groups").get(0).getAsJsonObject();
        // total counts group 1's top-level posts, the same figure the header shows and the size
        // the list reaches once every page has loaded.
        final int total = serverPosts().size();
        assertEquals("英语学习圈", ((TextView) activity.findViewById(R.id.group_name)).getText().toString());
        assertEquals("成员：" + group.getAsJsonArray("members").size() + "    帖子：" + total,
                ((TextView) activity.findViewById(R.id.group_info)).getText().toString());
        final RecyclerView rv = list(activity);
        // The first page holds 10 rows, so the paging step below only means something when the
        // group has more than 10 posts.
        assertEquals(10, rv.getAdapter().getItemCount());

        // scrolling to the end loads the next page
        row(rv, 0);
        // Scrolls far past the end to reach the last row, which loads the next page; the row()
        // call before it gives the list a layout to scroll in.
        rv.scrollBy(0, 100000);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rv.getAdapter().getItemCount() == total;
            }
        });

        // a post with audio: 00:02, plays, stops on a second tap, and the icon resets when it ends
        View audioRow = row(rv, find(rv, "老师布置的对话练习怎么录音提交？"));
        View audio = audioRow.findViewById(R.id.layout_audio);
        assertEquals(View.VISIBLE, audio.getVisibility());
        assertEquals("00:02", ((TextView) audioRow.findViewById(R.id.length_audio)).getText().toString());
        // The row's tag holds the audio source, and registering a 2000 ms clip for it lets
        // ShadowMediaPlayer prepare and play that source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource((String) audio.getTag()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        audio.performClick();
        assertEquals(R.mipmap.bg_audio_stop, icon(audioRow));
        audio.performClick();
        assertEquals(R.mipmap.bg_audio_play, icon(audioRow));
        audio.performClick();
        assertEquals(R.mipmap.bg_audio_stop, icon(audioRow));
        // Advancing the clock 3 s, past the 2 s clip, lets playback complete, and completion
        // switches the icon back to play.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(R.mipmap.bg_audio_play, icon(audioRow));

        // a post's image opens the image viewer
        View imageRow = row(rv, find(rv, "周末有没有一起去英语角的？"));
        GridView grid = (GridView) imageRow.findViewById(R.id.layout_image);
        // Clicking the grid's first cell starts the image viewer, and the viewer's url extra holds
        // the post's image URLs.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), viewer.getComponent().getClassName());
        assertTrue(viewer.getStringArrayListExtra("url").get(0).endsWith("files/sample.png"));

        // a post's file opens as a document
        View fileRow = row(rv, find(rv, "分享一份听力练习材料。"));
        View file = fileRow.findViewById(R.id.layout_pdf);
        assertEquals("听力材料.pdf", ((TextView) file.findViewById(R.id.pdf_name)).getText().toString());
        ((ViewGroup) file).getChildAt(0).performClick();
        Intent doc = shadowOf(activity).getNextStartedActivity();
        assertEquals(PDFActivity.class.getName(), doc.getComponent().getClassName());
        assertTrue(doc.getStringExtra(Constant.KEY_URL).endsWith("files/sample.pdf"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real decoding and compressing of the photo
    public void createWithTwoImagesAndARecording() throws Exception {
        final GroupPostListActivity list = openList();
        click(list, R.id.create);
        // Peeked rather than taken, since next() consumes it; the same request intent is handed
        // back to the list with a result near the end.
        Intent createIntent = shadowOf(list).peekNextStartedActivityForResult().intent;
        final GroupPostCreateActivity create = next(list, GroupPostCreateActivity.class);
        Application app = RuntimeEnvironment.getApplication();
        // Grants recording and storage permissions in the shadow application so the create screen
        // can record and read the picked files.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        // nothing to send
        clickAction(create, "发布");
        assertEquals("说点什么吧～", ShadowToast.getTextOfLatestToast());

        ((EditText) create.findViewById(R.id.text)).setText("周末英语角合影");

        // two images picked in the device's gallery, the second a photo over 400 KB (noise, made here)
        click(create, R.id.photo);
        Activity pick = next(create, cn.finalteam.rxgalleryfinal.PickImageActivity.class);
        // The first image is a copy of the stub server's sample PNG, read from a path relative to
        // the working directory.
        byte[] png = Files.readAllBytes(new File("stubs/server/files/sample.png").toPath());
        File img1 = new File(app.getCacheDir(), "pick1.png");
        File img2 = new File(app.getCacheDir(), "pick2.png");
        Files.write(img1.toPath(), png);
        // 800x800 pixels of random colour compress poorly as PNG, so the file exceeds 400 KB, as
        // the assert checks; seed 1 makes the file the same on every run.
        BufferedImage photo = new BufferedImage(800, 800, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(1);
        for (int i = 0; i < 800 * 800; i++) {
            photo.setRGB(i % 800, i / 800, random.nextInt());
        }
        ImageIO.write(photo, "png", img2);
        assertTrue(img2.length() > 400 * 1024);
        Intent picked = new Intent();
        // Both picks travel in one ClipData: the first item is made with an empty label and the
        // second is added to it.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(img1));
        clip.addItem(new ClipData.Item(Uri.fromFile(img2)));
        picked.setClipData(clip);
        // The picker screen itself started another activity for a result; answering that request
        // with RESULT_OK and the clip hands both files back to the create screen.
        shadowOf(pick).receiveResult(shadowOf(pick).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        assertEquals(2, ((RecyclerView) create.findViewById(R.id.images)).getAdapter().getItemCount());

        // hold the record button for between 2 and 3 seconds (the length is rounded up)
        View record = create.findViewById(R.id.audio);
        // Thread.sleep lets wall-clock time pass between press and release, because the looper
        // clock does not advance on its own; 2500 ms shows as 3s.
        touch(record, MotionEvent.ACTION_DOWN);
        Thread.sleep(2500);
        touch(record, MotionEvent.ACTION_UP);
        assertEquals("3s", ((TextView) create.findViewById(R.id.audio_text)).getText().toString());
        // Reads the private audio_path field by reflection and writes three bytes at that path, so
        // a file exists there for the upload.
        Field path = GroupPostCreateActivity.class.getDeclaredField("audio_path");
        path.setAccessible(true);
        Files.write(new File((String) path.get(create)).toPath(), new byte[]{1, 2, 3});

        clickAction(create, "发布");
        waitForToast("发布成功");
        assertTrue(create.isFinishing());
        JsonObject stored = serverPost("周末英语角合影");
        assertEquals(2, stored.getAsJsonArray("images").size());
        // the photo reaches the server compressed
        URL sent = new URL(stored.getAsJsonArray("images").get(1).getAsString());
        // Downloads the second stored image and checks it is smaller than the picked file.
        assertTrue(sent.openStream().readAllBytes().length < img2.length());
        assertEquals(3, stored.get("audioLength").getAsInt());

        // back in the list, which reloads: with no post pinned, the new post heads the list
        for (JsonObject p : serverPosts()) {
            p.addProperty("top", false);
        }
        // Delivering RESULT_OK for the original create request makes the list reload.
        shadowOf(list).receiveResult(createIntent, Activity.RESULT_OK, null);
        final int first = 0;
        final RecyclerView rv = list(list);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the reloaded first row shows the new post's text, not just until
                // rows exist.
                return rv.getAdapter().getItemCount() > first && content(row(rv, first)).equals("周末英语角合影");
            }
        });
        View row = row(rv, first);
        assertEquals(2, ((GridView) row.findViewById(R.id.layout_image)).getAdapter().getCount());
        assertEquals("00:03", ((TextView) row.findViewById(R.id.length_audio)).getText().toString());
    }

    @Test
    public void replyThenDetailShowsPostAndReply() throws Exception {
        final GroupPostListActivity list = openList();
        RecyclerView rv = list(list);
        View row = row(rv, find(rv, "期末英语复习资料整理好了。"));
        // The row's comment control starts the create screen in reply mode, which it marks with
        // the boolean comment extra.
        row.findViewById(R.id.comment).performClick();
        GroupPostCreateActivity reply = next(list, GroupPostCreateActivity.class);
        assertTrue(reply.getIntent().getBooleanExtra("comment", false));
        ((EditText) reply.findViewById(R.id.text)).setText("我们也在读这套绘本");
        clickAction(reply, "发布");
        waitForToast("发布成功");

        // The same row view found before the reply is clicked to open the detail screen.
        row.performClick();
        final GroupPostDetailActivity detail = next(list, GroupPostDetailActivity.class);
        // The post and its replies load after setup, so the test waits until the reply's text
        // appears.
        waitForTextShown(detail, "我们也在读这套绘本");
        String shown = texts(detail);
        assertTrue(shown.contains("帖子详情"));
        assertTrue(shown.contains("期末英语复习资料整理好了。"));
        // The like line is built from the server's favarCount for this post.
        assertTrue(shown.contains(serverPost("期末英语复习资料整理好了。").get("favarCount").getAsInt() + "人点赞"));
    }

    @Test
    public void likePinAndDelete() throws Exception {
        final GroupPostListActivity list = openList();
        final RecyclerView rv = list(list);

        // like
        final String liked = "英语作业打卡第30天！";
        // Read before the click, so the expected count is before + 1, both on the server and on
        // the favor button.
        final int before = serverPost(liked).get("favarCount").getAsInt();
        row(rv, find(rv, liked)).findViewById(R.id.favor).performClick();
        waitForToast("点赞成功");
        assertEquals(before + 1, serverPost(liked).get("favarCount").getAsInt());
        // The row is looked up again rather than reusing a row view found before the like.
        assertEquals(String.valueOf(before + 1),
                ((TextView) row(rv, find(rv, liked)).findViewById(R.id.favor)).getText().toString());

        // pin
        final String pinned = "有没有适合一年级的英语动画片？";
        // The more control opens an alert dialog menu with pin and delete entries.
        row(rv, find(rv, pinned)).findViewById(R.id.more).performClick();
        // The dialog fetched here is also the one clicked in the two delete steps below, each
        // after a new more click.
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        menu.findViewById(R.id.top).performClick();
        waitForToast("置顶成功");
        // Pinning reloads the list, and the pinned post has to reach position 0.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return content(row(rv, 0)).equals(pinned);
            }
        });
        assertTrue(serverPost(pinned).get("top").getAsBoolean());

        // deleting someone else's post is refused and the row stays
        String others = "新概念第一册学完了，下一步学什么？";
        row(rv, find(rv, others)).findViewById(R.id.more).performClick();
        menu.findViewById(R.id.delete).performClick();
        waitForToast("只有作者或圈主可以删除该帖子");
        // The refused delete leaves the row in the list.
        assertTrue(find(rv, others) >= 0);

        // deleting one's own post
        final String mine = "孩子发音问题请教老师。";
        row(rv, find(rv, mine)).findViewById(R.id.more).performClick();
        menu.findViewById(R.id.delete).performClick();
        waitForToast("删除成功");
        // After a delete the row is gone from the list and the post is gone from server.data.
        assertEquals(-1, find(rv, mine));
        assertNull(serverPost(mine));
    }

    @Test
    public void myPostsListsWhatThisParentPosted() throws Exception {
        final MyPostListActivity activity = Robolectric.setupActivity(MyPostListActivity.class);
        final List<String> mine = new ArrayList<>();
        for (JsonElement e : server.data.getAsJsonArray("posts")) {
            JsonObject p = e.getAsJsonObject();
            // Keeps top-level posts whose author id equals Constant.USER_ID, the logged-in parent.
            if (!p.has("replyTo") && p.get("authorId").getAsLong() == Constant.USER_ID) {
                mine.add(p.get("text").getAsString());
            }
        }
        final RecyclerView rv = list(activity);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The first page holds at most 10 rows, so the expected count is min(10,
                // mine.size()); for example 4 own posts gives 4 and 12 gives 10.
                return rv.getAdapter().getItemCount() == Math.min(10, mine.size());
            }
        });
        assertTrue(texts(activity).contains("我的帖子"));
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            assertTrue(mine.contains(content(row(rv, i))));
            assertEquals("张妈妈", ((TextView) row(rv, i).findViewById(R.id.name)).getText().toString());
        }
        // Without this check the loop above would pass with nothing to compare when the parent has
        // no posts.
        assertFalse(mine.isEmpty());
        row(rv, 0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroupPostDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    // ---- rules

    @Test
    public void openedFromAGroupWithWelcomeShowsTheWelcomeText() throws Exception {
        JsonObject json = server.data.getAsJsonArray("groups").get(0).getAsJsonObject();
        // Gson turns the server's group JSON into a Group, so the whole object can be passed as
        // the group extra.
        com.renleno.parent.bean.base.Group group = new com.google.gson.Gson().fromJson(json, com.renleno.parent.bean.base.Group.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupPostListActivity.class);
        intent.putExtra("group", group);
        intent.putExtra(GroupPostListActivity.KEY_SHOW_WELCOME_MSG, true);
        GroupPostListActivity activity = Robolectric.buildActivity(GroupPostListActivity.class, intent).setup().get();
        assertEquals("英语学习圈", ((TextView) activity.findViewById(R.id.group_name)).getText().toString());
        // With the full group passed, the welcome dialog is up as soon as setup returns, with no
        // wait.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("欢迎加入英语学习圈！", shadowOf(dialog).getMessage().toString());

        // with the group's id alone, the header comes from the server
        intent = new Intent(RuntimeEnvironment.getApplication(), GroupPostListActivity.class);
        intent.putExtra("groupId", 1);
        intent.putExtra(GroupPostListActivity.KEY_SHOW_WELCOME_MSG, true);
        final GroupPostListActivity byId = Robolectric.buildActivity(GroupPostListActivity.class, intent).setup().get();
        // With only the id, the name arrives from the server later, so this checks it by waiting.
        waitFor(() -> "英语学习圈".equals(((TextView) byId.findViewById(R.id.group_name)).getText().toString()));
    }

    @Test
    public void failedRefreshKeepsTheShownPosts() throws Exception {
        final GroupPostListActivity activity = openList();
        final PullRecyclerView rv = (PullRecyclerView) list(activity);
        String first = content(row(rv, 0));
        String url = URLS.url;
        // URLS.url is static and points the client at a host and port chosen so the refresh
        // request fails; the finally block restores it so later tests reach the stub server.
        URLS.url = "http://127.0.0.1:1/api/";
        try {
            rv.refresh();
            // The wait ends once the refresh has finished, failed as intended, before the URL is
            // restored.
            waitFor(() -> !rv.isRefreshing());
        } finally {
            URLS.url = url;
        }
        // The first page's 10 rows and their order survive the failed refresh.
        assertEquals(10, rv.getAdapter().getItemCount());
        assertEquals(first, content(row(rv, 0)));
    }

    @Test
    public void imageChooserPicksFromTheDevicesImages() throws Exception {
        // A cursor with path, display name and title columns and two image rows.
        final MatrixCursor images = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.TITLE});
        images.addRow(new Object[]{"/sdcard/DCIM/a.png", "a.png", "a"});
        images.addRow(new Object[]{"/sdcard/DCIM/b.png", "b.png", "b"});
        // Registers a provider for the media authority whose query returns this same cursor on
        // every call, so the recreated screen below gets a cursor that has already been read once.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
                return images;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageChooserActivity.class);
        intent.putExtra(Constant.KEY_TYPE, 2);
        ActivityController<ImageChooserActivity> controller = Robolectric.buildActivity(ImageChooserActivity.class, intent).setup();
        final RecyclerView first = (RecyclerView) controller.get().findViewById(R.id.recyclerView_image_chooser);
        // The first screen must have read both rows before the device is turned.
        waitFor(() -> first.getAdapter().getItemCount() == 2);
        // turning the device: the new screen gets the loader's cursor, already read once
        final ImageChooserActivity chooser = controller.recreate().get();
        final RecyclerView rv = (RecyclerView) chooser.findViewById(R.id.recyclerView_image_chooser);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rv.getAdapter().getItemCount() == 2;
            }
        });
        assertTrue(texts(chooser).contains("图片"));
        // Clicking the second cell selects b.png, and the done action returns only that path in
        // the KEY_URL list.
        row(rv, 1).performClick();
        View action = findText((Toolbar) chooser.findViewById(R.id.toolbar_image_chooser), "完成");
        action.performClick();
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertEquals("[/sdcard/DCIM/b.png]",
                shadowOf(chooser).getResultIntent().getStringArrayListExtra(Constant.KEY_URL).toString());
    }

    @Test
    public void imageCellsDropTheDeleteIconWhenDeleteModeEnds() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        RecyclerView grid = new RecyclerView(host);
        grid.setLayoutManager(new GridLayoutManager(host, 3));
        // One image path in a three-column grid; calling setDelete(true) before the adapter is
        // attached makes the first bind show the delete icon.
        ImageAdapter adapter = new ImageAdapter(host, R.layout.item_image_chooser, new ArrayList<>(Arrays.asList("/sdcard/DCIM/a.png")), 3);
        adapter.setDelete(true);
        grid.setAdapter(adapter);
        host.setContentView(grid);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.choose).getVisibility());
        adapter.setDelete(false);
        // setDelete(false) is followed by notifyDataSetChanged so that the shown cell is bound
        // again, and the idle lets that layout pass run.
        adapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.choose).getVisibility());
    }
}
