/*
 * Tests the settings screen, each test starting from a login, a reset of the toast and dialog
 * shadows, the Mine tab, and a SettingActivity built from the Intent that tapping R.id.setting
 * starts. The tests change server.data, the test server's live JSON that is shared for the whole
 * run, and restore it in finally blocks so later tests see the original values. next turns the
 * last started Intent into a running activity of the expected class. logsIn drives the login form
 * and reports whether MainActivity opened. waitForDialog waits for a shown alert that is not a
 * ProgressDialog. The password, update, cache and about, and log-out paths are each checked both
 * through the screens and through server or file state.
 */
package com.renleno.parent;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.renleno.parent.activity.AboutUsActivity;
import com.renleno.parent.activity.LoginActivity;
import com.renleno.parent.activity.MainActivity;
import com.renleno.parent.activity.PasswordChangeActivity;
import com.renleno.parent.activity.SettingActivity;
import com.renleno.parent.common.PreferencesUtils;
import com.renleno.parent.push.PushUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import cn.jpush.android.api.JPushInterface;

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

/** Settings, reached from the Mine tab: password, version update, cache, about, log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /**
     * Granted on the shadow application in the tests that should not be asked for storage. The
     * test that leaves them out sees the request.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Kept so the tests can check that these screens finish on password change and on log-out.
     */
    private MainActivity main;
    private SettingActivity setting;

    @Before
    public void setUp() throws Exception {
        TestSupport.login();
        // Both shadows remember the latest toast and dialog. Clearing them means that what the
        // tests read comes from this test's actions.
        ShadowToast.reset();
        ShadowAlertDialog.reset();
        main = MineTest.openMine();
        setting = Robolectric.buildActivity(SettingActivity.class, MineTest.tap(main, R.id.setting)).setup().get();
    }

    /**
     * Pops the oldest started Intent. If nothing was started, intent is null and getComponent
     * throws.
     */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** On the login form: answers whether the password logged in (MainActivity opened). */
    private static boolean logsIn(LoginActivity login, String password) throws Exception {
        type(login, R.id.username, TestSupport.MOBILE);
        type(login, R.id.password, password);
        // Clearing the toast first means the wait below ends only on this attempt's toast, or on
        // the form finishing.
        ShadowToast.reset();
        click(login, R.id.btn_login);
        waitFor(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        // True only when the next started Intent targets MainActivity. A rejected password leaves
        // only a toast, so the answer is false.
        return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
    }

    private static AlertDialog waitForDialog() throws Exception {
        waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // ProgressDialog extends AlertDialog, so a progress spinner would otherwise satisfy
            // the wait before the real dialog shows.
            return d != null && d.isShowing() && !(d instanceof ProgressDialog);
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void changePasswordThenOnlyTheNewOneLogsIn() throws Exception {
        // The server's own record of the user. It shows whether the password actually changed, and
        // the finally block resets it.
        JsonObject user = server.data.getAsJsonArray("users").get(0).getAsJsonObject();
        click(setting, R.id.pwd);
        PasswordChangeActivity pwd = next(setting, PasswordChangeActivity.class);
        try {
            // checked here before anything is sent
            click(pwd, R.id.submit);
            assertEquals("旧密码不能为空", ShadowToast.getTextOfLatestToast());
            type(pwd, R.id.oldPwd, "wrong1");
            type(pwd, R.id.newPwd, "newpass");
            type(pwd, R.id.againPwd, "other");
            click(pwd, R.id.submit);
            assertEquals("新密码和确认密码必须保持一致", ShadowToast.getTextOfLatestToast());

            // the server's message for a wrong old password; nothing changes
            type(pwd, R.id.againPwd, "newpass");
            click(pwd, R.id.submit);
            waitForToast("原密码错误");
            assertFalse(pwd.isFinishing());
            // The wrong old password left the stored password as it was.
            assertEquals(TestSupport.PASSWORD, user.get("password").getAsString());

            // the right one: logged out, every screen closed, the login form
            type(pwd, R.id.oldPwd, TestSupport.PASSWORD);
            click(pwd, R.id.submit);
            waitForToast("密码修改成功");
            // Read with a default of true, so this passes only if "login" was explicitly stored as
            // false.
            assertFalse(PreferencesUtils.getInstance(RuntimeEnvironment.getApplication()).getBoolean("login", true));
            assertTrue(pwd.isFinishing() && setting.isFinishing() && main.isFinishing());
            LoginActivity login = next(pwd, LoginActivity.class);
            assertTrue(texts(login).contains("忘记密码"));
            // After the change, the old password is refused with a toast and no MainActivity.
            assertFalse(logsIn(login, TestSupport.PASSWORD));
            assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
            assertTrue(logsIn(login, "newpass"));
        } finally {
            // Restored in all cases, since other tests log in with TestSupport.PASSWORD against
            // the same server data.
            user.addProperty("password", TestSupport.PASSWORD);
        }
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(STORAGE);
        // The server offers versionCode 2. The next test shows that 1 counts as the latest, so 2
        // is newer.
        assertEquals(2, server.data.getAsJsonObject("version").get("versionCode").getAsInt());
        click(setting, R.id.update);
        AlertDialog dialog = waitForDialog();
        // The dialog shows the server's update notes as its message.
        assertEquals("1. 修复已知问题\n2. 优化体验", shadowOf(dialog).getMessage().toString());
        assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The download finishes off the main thread, so the wait is on the install Intent being
        // recorded.
        waitFor(() -> shadowOf(setting).peekNextStartedActivity() != null);
        Intent install = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // A FileProvider content URI for the cached file, named after the server's version code: 2
        // becomes "2.apk".
        assertEquals("content://com.renleno.parent.fileprovider/cache/2.apk", install.getData().toString());
        // Without the read grant, the installer could not open the content URI.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        byte[] apk = Files.readAllBytes(new File("stubs/server/files/app.apk").toPath());
        // The saved file must equal, byte for byte, the file the server serves.
        assertTrue(Arrays.equals(apk, Files.readAllBytes(new File(app.getCacheDir(), "2.apk").toPath())));
    }

    @Test
    public void sameVersionIsTheLatestAndAllowingStorageForItLeavesTheCache() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A file left in the cache beforehand. The "latest" path must leave it in place.
        File cached = new File(app.getCacheDir(), "3.apk");
        Files.write(cached.toPath(), new byte[]{2});
        JsonObject version = server.data.getAsJsonObject("version");
        version.addProperty("versionCode", 1);
        try {
            click(setting, R.id.update);
            // asked for storage; the user allows it
            ShadowActivity.PermissionsRequest asked = shadowOf(setting).getLastRequestedPermission();
            shadowOf(app).grantPermissions(STORAGE);
            setting.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0});
            waitForToast("已是最新版本");
            assertTrue(cached.exists());
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // No update dialog: either none at all, or only a progress dialog.
            assertTrue(d == null || d instanceof ProgressDialog);
        } finally {
            // Puts back the version the other tests expect.
            version.addProperty("versionCode", 2);
        }
    }

    @Test
    public void clearCacheEmptiesTheCacheFolderAndAboutShowsNameAndVersion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(STORAGE);
        // A nested folder and a file. Clearing removes both but keeps the cache directory itself.
        File pdf = new File(app.getCacheDir(), "pdf");
        pdf.mkdirs();
        Files.write(new File(pdf, "a.pdf").toPath(), new byte[]{1});
        Files.write(new File(app.getCacheDir(), "3.apk").toPath(), new byte[]{2});
        click(setting, R.id.cache);
        assertEquals("已成功清除缓存", ShadowToast.getTextOfLatestToast());
        assertTrue(app.getCacheDir().isDirectory());
        assertEquals(0, app.getCacheDir().listFiles().length);

        click(setting, R.id.about);
        // next checks that the tap started AboutUsActivity and builds it.
        String shown = texts(next(setting, AboutUsActivity.class));
        assertTrue(shown.contains("关于我们"));
        assertTrue(shown.contains("链课家长"));
        assertTrue(shown.contains("版本 1.0"));
    }

    @Test
    public void logOutTellsTheServerClearsTheAliasAndShowsTheLoginForm() throws Exception {
        // Sets a push alias first, so the log-out can be seen clearing it.
        PushUtils.registerPushUser(setting);
        assertEquals("u13", JPushInterface.getAlias());
        // Removing the key means that a value present after the click was recorded by this
        // log-out.
        server.data.remove("lastLogout");
        click(setting, R.id.btn_logout);
        waitFor(() -> shadowOf(setting).peekNextStartedActivity() != null);
        // The server records 1 under lastLogout.
        assertEquals(1, server.data.get("lastLogout").getAsInt());
        assertNull(JPushInterface.getAlias());
        assertFalse(PreferencesUtils.getInstance(RuntimeEnvironment.getApplication()).getBoolean("login", true));
        assertTrue(setting.isFinishing() && main.isFinishing());
        LoginActivity login = next(setting, LoginActivity.class);
        String shown = texts(login);
        assertTrue(shown.contains("登录") && shown.contains("注册") && shown.contains("忘记密码"));
        assertNotNull(login.findViewById(R.id.username));
    }
}
