/*
 * Wraps one private preferences file named "parent". Each getInstance call builds a new wrapper
 * over that same file, so all instances see the same values. Writes use apply, which updates
 * memory at once and saves to disk in the background.
 */
package com.renleno.parent.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's shared preferences: login flag, cached user JSON, the last login account and the
 * unread message count.
 */
public class PreferencesUtils {
    private final SharedPreferences sp;

    private PreferencesUtils(Context context) {
        // The application context is taken, so the wrapper never holds on to an activity passed
        // in.
        sp = context.getApplicationContext().getSharedPreferences("parent", Context.MODE_PRIVATE);
    }

    public static PreferencesUtils getInstance(Context context) {
        return new PreferencesUtils(context);
    }

    public String getString(String key, String def) {
        return sp.getString(key, def);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void setLoginInfo(String account, String password) {
        sp.edit().putString("account", account).putString("password", password).apply();
    }

    public String getLoginAccount() {
        // Returns an empty string, not null, when no login has been saved.
        return sp.getString("account", "");
    }

    public String getLoginPassword() {
        return sp.getString("password", "");
    }

    public int getUnReadMessageCount() {
        return sp.getInt("unread", 0);
    }

    public void setUnReadMessageCount(int count) {
        sp.edit().putInt("unread", count).apply();
    }
}
