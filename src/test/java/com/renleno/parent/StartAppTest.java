/*
 * Walks the launch as a user sees it under native graphics, first WelcomeActivity, then the
 * LoginActivity it starts. show measures and lays out a screen's decor view at exactly 1080 by
 * 1920 and draws it into a bitmap. It writes the bitmap as a PNG under target/ and prints and
 * returns the screen's texts, which the test checks. The welcome screen's next screen is read
 * after the looper clock is advanced by two seconds.
 */
package com.renleno.parent;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.renleno.parent.activity.LoginActivity;
import com.renleno.parent.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start as a user sees it: the launcher's welcome page, then the login form. Prints
 * each screen's texts and writes a PNG of it to target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    private static String show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The window is never attached to a real display, so it is given an exact size by hand
        // before drawing.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String texts = TestSupport.texts(activity);
        System.out.println("== " + name + " (target/" + name + ".png)\n" + texts);
        return texts;
    }

    @Test
    public void launcherShowsWelcomeThenLoginForm() throws Exception {
        // Prints the base URL the app's requests are sent to, taken from TestSupport.
        System.out.println("stand-in server: " + TestSupport.server.baseUrl());
        Activity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        assertTrue(show(welcome, "welcome").contains("欢迎使用"));
        // Advancing the clock by two seconds runs the welcome screen's delayed posts, including
        // the one that starts the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        String texts = show(login, "login");
        assertTrue(texts.contains("登录") && texts.contains("注册") && texts.contains("忘记密码"));
    }
}
