/*
 * Lets a user change their password. onCreate inflates the layout and binds the three password
 * fields and the submit button through ButterKnife. The submit handler checks the fields locally
 * and then posts them to the server. A result code of 0 clears the stored login flag, asks
 * AppManager to finish all activities and opens LoginActivity, so the user has to sign in again.
 */
package com.renleno.parent.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renleno.parent.R;
import com.renleno.parent.base.BaseActivity;
import com.renleno.parent.bean.base.BaseBean;
import com.renleno.parent.bean.base.Data;
import com.renleno.parent.common.AppManager;
import com.renleno.parent.common.Constant;
import com.renleno.parent.common.GsonUtils;
import com.renleno.parent.common.PreferencesUtils;
import com.renleno.parent.network.URLS;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public class PasswordChangeActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.oldPwd)
    EditText oldPwd;
    @BindView(R.id.newPwd)
    EditText newPwd;
    @BindView(R.id.againPwd)
    EditText againPwd;
    @BindView(R.id.submit)
    Button submit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_change);
        // ButterKnife.bind has to run after setContentView, because before then the @BindView
        // fields have no views to find and stay null.
        ButterKnife.bind(this);
        initToolBar(toolbar,"修改密码");

    }


    /**
     * Inputs are trimmed, so a field of only spaces counts as empty. The checks run in order and
     * only the first failure shows a toast: an empty old password with mismatched new ones reports
     * only the empty old password.
     */
    @OnClick(R.id.submit)
    public void onViewClicked() {
        String old = oldPwd.getText().toString().trim();
        String pwd = newPwd.getText().toString().trim();
        String again = againPwd.getText().toString().trim();
        if (TextUtils.isEmpty(old)){
            showToast("旧密码不能为空");
        }else if (TextUtils.isEmpty(pwd)){
            showToast("新密码不能为空");
        }else if(TextUtils.isEmpty(again)){
            showToast("确认密码不能为空");
        }else if (!pwd.equals(again)){
            showToast("新密码和确认密码必须保持一致");
        }else{
            // The confirmation is sent even though it was already compared here. userId is read
            // from the static Constant.USER_ID at the moment of the click.
            OkHttpUtils.post().url(URLS.url + URLS.changepwd)
                    .addParams("userId",String.valueOf(Constant.USER_ID))
                    .addParams("oldPwd",old)
                    .addParams("newPwd",pwd)
                    .addParams("confirmPwd",again)
                    .build()
                    .execute(new Callback<BaseBean>() {
                        @Override
                        public BaseBean parseNetworkResponse(Response response, int id) throws Exception {
                            return GsonUtils.fromJson(response,Data.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            showToast("请求失败");
                        }

                        @Override
                        public void onResponse(BaseBean response, int id) {
                            // The server message is shown whatever the outcome. Only a code of 0
                            // goes on to log out; any other code leaves the screen open with its
                            // entries.
                            showToast(response.getResult().getMsg());
                            if (Integer.valueOf(response.getResult().getCode())==0){
                                PreferencesUtils.getInstance(getBaseActivity()).putBoolean("login", false);
                                AppManager.getAppManager().finishAllActivity();
                                openActivity(LoginActivity.class);
                            }
                        }
                    });
        }


    }
}
