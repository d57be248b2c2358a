/*
 * Drives the Mine tab of MainActivity and the screens it opens under Robolectric, with setUp
 * logging in and clearing recorded toasts before each test. openMine starts MainActivity, switches
 * to Mine and drains intents other tabs started, so tap can take the next started intent as the
 * one its own click caused. The avatar tests read the first server user's avatar; the upload test
 * puts the old value back in finally and also checks the bytes the server holds and the user
 * cached in preferences.
 */
package com.renleno.parent;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.renleno.parent.activity.MainActivity;
import com.renleno.parent.activity.MyBillActivity;
import com.renleno.parent.activity.MyPostListActivity;
import com.renleno.parent.activity.OrgListActivity;
import com.renleno.parent.activity.SettingActivity;
import com.renleno.parent.base.BaseWebViewActivity;
import com.renleno.parent.bean.base.User;
import com.renleno.parent.common.Constant;
import com.renleno.parent.common.GsonUtils;
import com.renleno.parent.common.PreferencesUtils;
import com.renleno.parent.network.URLS;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import cn.finalteam.rxgalleryfinal.PickImageActivity;
import okhttp3.OkHttpClient;
import okhttp3.Request;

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

/** The Mine tab: the cached profile, its entries, and changing the avatar. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.login();
        // Without this, a toast from an earlier test could satisfy waitForToast or break the
        // null-toast check.
        ShadowToast.reset();
    }

    /** Opens the main screen on its Mine tab. */
    static MainActivity openMine() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        click(main, R.id.tab_mine);
        // getNextStartedActivity removes the intent it returns, so the empty loop drains the
        // queue; otherwise tap could return an intent a different tab started.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drop what the other tabs started
        }
        return main;
    }

    /** Taps an entry of Mine and answers the intent it started. */
    static Intent tap(MainActivity main, int id) {
        click(main, id);
        return shadowOf(main).getNextStartedActivity();
    }

    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void showsCachedProfileAndEachEntryOpensItsScreen() throws Exception {
        final MainActivity main = openMine();
        String shown = texts(main);
        assertTrue(shown.contains("张妈妈\n13800000000"));
        final ImageView avatar = (ImageView) main.findViewById(R.id.avatar);
        // The avatar loads asynchronously; a BitmapDrawable in the ImageView shows the image has
        // arrived.
        waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable);

        // Each tap consumes exactly one started intent, so the four checks run in sequence on the
        // same main screen.
        assertEquals(OrgListActivity.class.getName(), target(tap(main, R.id.org)));
        assertEquals(MyPostListActivity.class.getName(), target(tap(main, R.id.post)));
        assertEquals(MyBillActivity.class.getName(), target(tap(main, R.id.bill)));
        assertEquals(SettingActivity.class.getName(), target(tap(main, R.id.setting)));

        // The hotline entry opens the dialer with the number filled in rather than placing a call.
        Intent dial = tap(main, R.id.hotline);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-0000-000", dial.getData().toString());

        Intent help = tap(main, R.id.help);
        assertEquals(BaseWebViewActivity.class.getName(), target(help));
        BaseWebViewActivity web = Robolectric.buildActivity(BaseWebViewActivity.class, help).setup().get();
        assertEquals("帮助", ((Toolbar) web.findViewById(R.id.toolbar)).getTitle().toString());
        // The page loaded is the help URL, which ends with the current user's id as the next line
        // checks.
        assertEquals(URLS.getHelperUrl(), shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(URLS.getHelperUrl().endsWith("userId=" + Constant.USER_ID));

        // a help video played fullscreen takes the page's place, then gives it back
        WebView page = (WebView) web.findViewById(R.id.webview);
        // A bare View is passed as the custom view; the chrome client puts it on screen and hides
        // the WebView, and onHideCustomView reverses both.
        View video = new View(web);
        shadowOf(page).getWebChromeClient().onShowCustomView(video, () -> { });
        assertTrue(video.isShown());
        assertEquals(View.GONE, page.getVisibility());
        shadowOf(page).getWebChromeClient().onHideCustomView();
        assertFalse(video.isShown());
        assertEquals(View.VISIBLE, page.getVisibility());
    }

    @Test
    public void pickedAvatarIsUploadedAndCached() throws Exception {
        JsonObject user = server.data.getAsJsonArray("users").get(0).getAsJsonObject();
        String before = user.get("avatar").getAsString();
        Application app = RuntimeEnvironment.getApplication();
        // Granting both storage permissions first lets the avatar tap go straight to the gallery,
        // unlike the next test.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        try {
            MainActivity main = openMine();
            Intent gallery = tap(main, R.id.avatar);
            assertEquals(PickImageActivity.class.getName(), target(gallery));
            Activity pick = Robolectric.buildActivity(PickImageActivity.class, gallery).setup().get();
            // PickImageActivity asks for an image through ACTION_PICK for a result; the test
            // answers that same request itself.
            Intent asked = shadowOf(pick).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, asked.getAction());

            // The sample PNG is copied into the cache directory so the returned file URI points to
            // real bytes that can be compared after the upload.
            byte[] png = Files.readAllBytes(new File("stubs/server/files/sample.png").toPath());
            File img = new File(app.getCacheDir(), "me.png");
            Files.write(img.toPath(), png);
            // A RESULT_OK answer carrying the file URI is what starts the upload that ends in the
            // success toast.
            shadowOf(pick).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
            waitForToast("头像修改成功");

            String url = user.get("avatar").getAsString();
            // Uploads are served under files/up/ in place of api/ at the end of the base URL, and
            // the stored name keeps me.png.
            assertTrue(url.startsWith(server.baseUrl().replace("api/", "files/up/")) && url.endsWith("me.png"));
            // Downloads the stored file and compares it byte for byte with what was picked.
            byte[] held = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
            assertTrue(Arrays.equals(png, held));
            String cached = PreferencesUtils.getInstance(app).getString("user", "");
            // The cached user JSON must carry the new URL, so the profile shown next time matches
            // the server.
            assertEquals(url, GsonUtils.jsonToObj(cached, User.class).getAvatar());
        } finally {
            // Restores the server's avatar even when an assertion fails, since the upload replaced
            // it.
            user.addProperty("avatar", before);
        }
    }

    @Test
    public void avatarWithoutStoragePermissionAsksFirstAndCancelledPickUploadsNothing() throws Exception {
        JsonObject user = server.data.getAsJsonArray("users").get(0).getAsJsonObject();
        String before = user.get("avatar").getAsString();
        MainActivity main = openMine();
        // Without storage permission the tap starts the permission request intent instead of the
        // gallery.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", tap(main, R.id.avatar).getAction());
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);

        // granted: the gallery opens; cancelled there: nothing is sent
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // Robolectric does not answer the request on its own, so the test delivers the result with
        // the recorded request code and two grants (0 is PERMISSION_GRANTED).
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode, asked,
                new int[]{0, 0});
        Intent gallery = shadowOf(main).getNextStartedActivity();
        assertEquals(PickImageActivity.class.getName(), target(gallery));
        Activity pick = Robolectric.buildActivity(PickImageActivity.class, gallery).setup().get();
        // A cancelled pick returns no data and must close the picker without uploading.
        shadowOf(pick).receiveResult(shadowOf(pick).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(pick.isFinishing());
        // The pause gives any upload time to run and idling delivers any toast it posted; no toast
        // and the old avatar show nothing was sent.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(before, user.get("avatar").getAsString());
    }
}
