/*
 * Follows an organisation by scanning its QR code. startScan opens the zxing capture screen from a
 * fragment, and the host then forwards the result to onActivityResult. That method takes the text
 * after the last slash of the scanned string as the organisation id and calls postFollw. postFollw
 * sends a GET to the follow endpoint with the current user id and shows a progress dialog until
 * the reply. On success it adds the returned role to the user stored in preferences, unless a role
 * for that organisation is already there.
 */
package com.renleno.parent.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.renleno.parent.base.DialogHelper;
import com.renleno.parent.bean.base.BaseBean;
import com.renleno.parent.bean.base.Role;
import com.renleno.parent.bean.base.User;
import com.renleno.parent.bean.result.RoleResult;
import com.renleno.parent.common.Constant;
import com.renleno.parent.common.GsonUtils;
import com.renleno.parent.common.PreferencesUtils;
import com.renleno.parent.network.URLS;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ScanWatchHelper {
    private DialogHelper dialogHelper;
    private Activity context;

    /**
     * The activity is used for intents, toasts and preferences; the dialog helper is used for the
     * progress dialog.
     */
    public ScanWatchHelper(DialogHelper dialogHelper, Activity context) {
        this.dialogHelper = dialogHelper;
        this.context = context;
    }

    private DialogHelper getDialogHelper() {
        return dialogHelper;
    }

    private Context getContext() {
        return context;
    }
    public void startScan(Fragment fragment,int requestCode) {
        Intent intent = new Intent(context, CaptureActivity.class);
        // The result arrives in the fragment's onActivityResult with requestCode. That is the only
        // route to this helper's onActivityResult.
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Reads the scanned text from the result_string extra, or an empty string when the extra is
     * absent. requestCode and resultCode are not examined.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String url = data.getExtras().getString("result_string", "");
        Log.d("ScanOrg", "scan org url:" + url);
        if (!TextUtils.isEmpty(url)) {
            int lastIndex = url.lastIndexOf("/");
            if (lastIndex > -1) {
                // Example: for a scanned string ending in "/15" the id is "15". A string ending in
                // a slash gives an empty id and sends no request.
                String id = url.substring(lastIndex + 1, url.length());
                Log.d("ScanOrg", "scan org url:" + url + ", parse id:" + id);
                if (!TextUtils.isEmpty(id)) {
                    postFollw(id);
                }
            }
        }
    }
    public void postFollw(String id) {
        getDialogHelper().showProgressDialog();
        // The user id comes from Constant.USER_ID. The org id is sent as the scanned text, without
        // being parsed as a number.
        OkHttpUtils
                .get()
                .url(URLS.url + URLS.followorg)
                .addParams("userId", String.valueOf(Constant.USER_ID))
                .addParams("orgId", id)
                .build()
                .execute(new Callback<BaseBean<RoleResult>>() {
                    @Override
                    public BaseBean<RoleResult> parseNetworkResponse(Response response, int id) throws Exception {
                        // GsonUtils turns the response body into a BaseBean wrapping RoleResult.
                        return GsonUtils.fromJson(response, RoleResult.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        getDialogHelper().dismissProgressDialog();
                        Utils.toast(getContext(), "关注失败");
                    }

                    @Override
                    public void onResponse(BaseBean<RoleResult> response, int id) {
                        getDialogHelper().dismissProgressDialog();
                        // Code 0 means success. Any other code shows a failure toast built from
                        // the response.
                        if (Integer.valueOf(response.getResult().getCode()) == 0) {
                            Utils.toast(getContext(), "关注成功");
                            Role role = response.getData().getRel();
                            String user = PreferencesUtils.getInstance(getContext()).getString("user", "");
                            User userObj = GsonUtils.jsonToObj(user, User.class);
                            List<Role> rels = userObj.getRels();
                            if (rels != null) {
                                // already following this org: nothing to store
                                for (Role rel : rels) {
                                    if (rel != null && rel.getOrgId() == role.getOrgId()) {
                                        return;
                                    }
                                }
                            } else {
                                // A user with no roles yet starts a new list.
                                rels = new ArrayList<Role>();
                            }
                            // The updated user is written back as JSON under the same "user" key,
                            // so later reads of that key include the new role.
                            rels.add(role);
                            userObj.setRels(rels);
                            PreferencesUtils.getInstance(getContext()).putString("user", GsonUtils.objToJson(userObj));
                        } else {
                            Utils.toast(getContext(), response, "关注失败");
                        }
                    }
                });
    }
}
