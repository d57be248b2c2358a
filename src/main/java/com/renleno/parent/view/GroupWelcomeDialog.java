package com.renleno.parent.view;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows a group's welcome text to a parent who has just joined it.
 */
public class GroupWelcomeDialog {
    private final Context mContext;

    public GroupWelcomeDialog(Context context) {
        mContext = context;
    }

    public void showWelcome(String msg) {
        new AlertDialog.Builder(mContext)
                .setMessage(msg)
                .setPositiveButton("知道了", null)
                .show();
    }
}
