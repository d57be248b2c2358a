/*
 * Drives the login, registration, password-reset and splash screens under Robolectric against the
 * shared test server from TestSupport. Assertions read that server's live JSON data, such as
 * stored SMS codes, and its log of received requests. The tests leave their changes in that data:
 * the user registered in one test and the password reset in another both stay on the server. The
 * login helper clears the stored login flag, fills the form and waits for an outcome, and each
 * test drives it the same way.
 */
package com.renleno.parent;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.renleno.common.widget.VerifyCodeButton;
import com.renleno.parent.activity.ForgetActivity;
import com.renleno.parent.activity.LoginActivity;
import com.renleno.parent.activity.MainActivity;
import com.renleno.parent.activity.RegisterActivity;
import com.renleno.parent.common.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static com.renleno.parent.TestSupport.click;
import static com.renleno.parent.TestSupport.server;
import static com.renleno.parent.TestSupport.waitFor;
import static com.renleno.parent.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, register with an SMS code, reset a forgotten password, and the logged-in splash. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Sets the field's text directly, without simulating key presses.
     */
    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The server stores codes under "mobile:type", for example "13511112222:1". The result is null
     * if no code was sent for that pair.
     */
    private static String smsCode(String mobile, String type) {
        JsonObject codes = server.data.getAsJsonObject("smsCodes");
        return codes.has(mobile + ":" + type) ? codes.get(mobile + ":" + type).getAsString() : null;
    }

    /** Logs in on the login form; answers whether MainActivity opened. */
    private static boolean login(String mobile, String password) throws Exception {
        // Starts the activity from a logged-out state, so it shows the login form.
        PreferencesUtils.getInstance(RuntimeEnvironment.getApplication()).putBoolean("login", false);
        final LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        type(activity, R.id.username, mobile);
        type(activity, R.id.password, password);
        // Without this reset, a toast left over from an earlier step would end the wait below at
        // once.
        ShadowToast.reset();
        click(activity, R.id.btn_login);
        // Either outcome ends the wait: the activity finishing (success) or any toast (a refusal).
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing() || ShadowToast.getTextOfLatestToast() != null;
            }
        });
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Only a started MainActivity counts as success. A failed login starts nothing, so next is
        // null and the result is false.
        return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
    }

    @Test
    public void registerWithSmsCodeThenLogIn() throws Exception {
        final RegisterActivity activity = Robolectric.setupActivity(RegisterActivity.class);
        click(activity, R.id.btn_register);
        // The empty-mobile check runs before any request, so the toast can be read at once without
        // waiting.
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.username, "13511112222");
        type(activity, R.id.password, "secret1");
        click(activity, R.id.btn_verify);
        waitForToast("验证码已发送");
        // Type "1" is the registration code; the reset test reads type "2".
        String code = smsCode("13511112222", "1");

        // Always types a wrong code: "111111" if the real code happens to be "000000", and
        // "000000" otherwise.
        type(activity, R.id.verify, code.equals("000000") ? "111111" : "000000");
        click(activity, R.id.btn_register);
        waitForToast("验证码错误");
        assertFalse(activity.isFinishing());

        type(activity, R.id.verify, code);
        click(activity, R.id.btn_register);
        waitForToast("注册成功");
        assertTrue(activity.isFinishing());
        // the 60 s countdown's thread would go on redrawing the button into the next tests
        ((VerifyCodeButton) activity.findViewById(R.id.btn_verify)).clearSendStatus();

        // Logs in with the account just registered, which now exists in the server's data.
        assertTrue(login("13511112222", "secret1"));
        PreferencesUtils prefs = PreferencesUtils.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(prefs.getBoolean("login", false));
        assertTrue(prefs.getString("user", "").contains("13511112222"));
        // the password went in the requests' bodies, never in an address the server logs
        assertFalse(server.requests.toString().contains("secret1"));
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPassword() throws Exception {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        click(activity, R.id.btn_login);
        // Each empty-field check fires at once, in order: the account first, then the password.
        assertEquals("请填写账号", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.username, TestSupport.MOBILE);
        click(activity, R.id.btn_login);
        assertEquals("请填写密码", ShadowToast.getTextOfLatestToast());

        // A wrong password ends the helper's wait with a toast, so the helper answers false.
        assertFalse(login(TestSupport.MOBILE, "wrong"));
        assertFalse(PreferencesUtils.getInstance(RuntimeEnvironment.getApplication()).getBoolean("login", false));
    }

    @Test
    public void resetForgottenPassword() throws Exception {
        final ForgetActivity activity = Robolectric.setupActivity(ForgetActivity.class);
        type(activity, R.id.mobile, "13900000000");
        // Clears old toasts so that waitForToast only matches one raised by this send.
        ShadowToast.reset();
        click(activity, R.id.verify);
        waitForToast("验证码已发送");
        type(activity, R.id.code, smsCode("13900000000", "2"));
        type(activity, R.id.pwd, "newpass");
        type(activity, R.id.again, "other");
        click(activity, R.id.btn_submit);
        // The mismatch is refused locally, so the toast is there without waiting.
        assertEquals("新密码和确认密码必须保持一致", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.again, "newpass");
        click(activity, R.id.btn_submit);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // After the reset, the old TestSupport password fails and only the new one logs in.
        assertFalse(login("13900000000", TestSupport.PASSWORD));
        assertTrue(login("13900000000", "newpass"));
    }

    @Test
    public void loggedInStartShowsCountdownSplash() throws Exception {
        TestSupport.login();
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = controller.get();
        // The second line of the screen's texts is the countdown label, starting at 3 seconds.
        assertEquals("跳过 3s", TestSupport.texts(activity).split("\n")[1]);
        // Moves the main looper's clock forward one second, which runs the countdown's posted
        // updates.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(TestSupport.texts(activity).contains("跳过 2s"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // Three seconds in total have now passed, so the countdown has ended and MainActivity
        // opens.
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
