// Stand-in for the JPush push service SDK (cn.jpush.android.api): no push service here; setAlias
// records the alias (read it with getAlias(), null after clearing) and answers 0 on the main thread.
// A tapped notification is the broadcast ACTION_NOTIFICATION_OPENED with its extras under EXTRA_EXTRA.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {

    /** The broadcast the SDK sends when the user taps a notification. */
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    /** The notification's extras, a JSON object. */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static String alias;

    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        JPushInterface.alias = alias;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, alias, null);
            }
        });
    }

    /**
     * The alias last set, null when none is set or after setAlias(context, null, ..).
     */
    public static String getAlias() {
        return alias;
    }
}
