package com.renleno.parent.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.renleno.parent.bean.base.BaseBean;

public class Utils {

    public static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the server's message of the answer, or def when there is none.
     */
    public static void toast(Context context, BaseBean response, String def) {
        String msg = response == null || response.getResult() == null ? null : response.getResult().getMsg();
        toast(context, TextUtils.isEmpty(msg) ? def : msg);
    }
}
