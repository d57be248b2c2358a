/*
 * Binds the JPush alias of the logged-in user, or clears it on logout. registerPushUser reads the
 * stored user JSON from preferences. When that parses to a user, it sets the alias to the user's
 * push alias followed by Constant.TYPE. unregisterPushUser sets a null alias. Both results come
 * back only through callbacks, which log them or ignore them.
 */
package com.renleno.parent.push;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.renleno.parent.bean.base.User;
import com.renleno.parent.common.Constant;
import com.renleno.parent.common.GsonUtils;
import com.renleno.parent.common.PreferencesUtils;

import java.util.Set;

public class PushUtils {

    private static final String TAG = "PushUtils";

    public static void registerPushUser(Context context) {
        String user = PreferencesUtils.getInstance(context).getString(
                "user", "");
        User userObj = GsonUtils
                .jsonToObj(user, User.class);

        // When no user parses from the stored string, registration is skipped and only a log line
        // is written.
        if (userObj == null) {
            Log.d(TAG, "push register failed,no login user found");
        } else {
            String alias = userObj.getPushAlias() + Constant.TYPE;
            Log.d(TAG, "push register whit alias:" + alias);
            JPushInterface.setAlias(context.getApplicationContext(),
                    alias, new TagAliasCallback() {
                        @Override
                        public void gotResult(int code, String alias, Set<String> tags) {
                            Log.d(TAG, "push register finish:" + alias + "," + tags);
                        }
                    });
        }
    }

    public static void unregisterPushUser(final Context context) {
        JPushInterface.setAlias(context, null, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
            }
        });
    }
}
