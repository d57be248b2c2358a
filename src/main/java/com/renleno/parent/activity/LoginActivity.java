/*
 * Entry screen that either logs the user in or, if a "login" flag was saved earlier, skips the
 * form. With the flag set, it shows a loading layout with a three-second countdown and restores
 * Constant.USER_ID from the saved user JSON. With it unset, it shows the login form, and doLogin
 * posts the account and password. A successful login saves the flag, user JSON and credentials,
 * registers for push and opens MainActivity. The countdown ending, the skip button and a
 * successful login all go through openMain, which launches MainActivity at most once and then
 * finishes this activity.
 */
package com.renleno.parent.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renleno.parent.R;
import com.renleno.parent.base.BaseActivity;
import com.renleno.parent.bean.base.BaseBean;
import com.renleno.parent.bean.base.User;
import com.renleno.parent.common.Constant;
import com.renleno.parent.common.GsonUtils;
import com.renleno.parent.common.PreferencesUtils;
import com.renleno.parent.network.URLS;
import com.renleno.parent.push.PushUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.layout_loading)
    RelativeLayout layoutLoading;
    @BindView(R.id.username)
    EditText username;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.layout_login)
    RelativeLayout layoutLogin;
    @BindView(R.id.register)
    TextView register;
    @BindView(R.id.forget)
    TextView forget;
    @BindView(R.id.jump)
    TextView jump;
    private String lastLoginAccount;
    private String lastLoginPwd;

    /**
     * Seconds left in the countdown; it starts at 3 to match the "跳过 3s" label set in onCreate.
     */
    private int count = 3;
    /**
     * Runs once a second: the first run leaves 2 and re-posts itself; the second leaves 1; the
     * third reaches 0 and opens the main screen. The label shows 2s, 1s and then 0s.
     */
    private final Runnable timeCountdown = new Runnable() {
        @Override
        public void run() {
            count--;
            if (count <= 0) {
                // Drops any pending copy of this runnable so the countdown cannot fire again after
                // it has ended.
                layoutLoading.removeCallbacks(this);
                count = 0;
                openMain();
            } else {
                layoutLoading.postDelayed(this, 1000);
            }
            jump.setText("跳过 " + count + "s");
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // Set to true only in the successful login branch below, so a first launch always shows
        // the form.
        boolean isLogin = PreferencesUtils.getInstance(getBaseActivity()).getBoolean("login", false);
        if (isLogin){
            layoutLoading.setVisibility(View.VISIBLE);
            layoutLogin.setVisibility(View.GONE);
            jump.setText("跳过 3s");
            setTimerTask();
            // USER_ID has to be restored here because the auto-login path never goes through
            // doLogin, which is the other place that sets it.
            setUserInfo();
        }else{
            layoutLoading.setVisibility(View.GONE);
            layoutLogin.setVisibility(View.VISIBLE);
        }
    }

    private void setUserInfo() {
        String userString = PreferencesUtils.getInstance(getBaseActivity()).getString("user", "");
        User user = GsonUtils.jsonToObj(userString,User.class);
        Constant.USER_ID = user.getId();
    }

    /**
     * One handler for all four clickable views; the switch dispatches on the view id.
     */
    @OnClick({R.id.register, R.id.forget, R.id.jump,R.id.btn_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.register:
                openActivity(RegisterActivity.class);
                break;
            case R.id.forget:
                openActivity(ForgetActivity.class);
                break;
            case R.id.jump:
                openMain();
                break;
            case R.id.btn_login:
                doLogin();
                break;
        }
    }

    private void doLogin() {
            // Both values are trimmed, so input made only of spaces fails the empty checks below.
            lastLoginAccount = username.getText().toString().trim();
            lastLoginPwd = password.getText().toString().trim();

            if (TextUtils.isEmpty(lastLoginAccount)) {
                showToast("请填写账号");
                return;
            }
            if (TextUtils.isEmpty(lastLoginPwd)) {
                showToast("请填写密码");
                return;
            }
            // Every exit path of the request, error or response, dismisses this dialog.
            getDialogHelper().showProgressDialog();
        OkHttpUtils.post().url(URLS.url+URLS.login)
                .addParams("mobileNo",lastLoginAccount)
                .addParams("password",lastLoginPwd)
                .addParams("deviceToken","aaaa")
                .build()
                .execute(new Callback<BaseBean<User>>(){

                    @Override
                    public BaseBean<User> parseNetworkResponse(Response response, int id) throws Exception {
                        // Parses the body into a BaseBean wrapping a User.
                        return GsonUtils.fromJson(response,User.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        getDialogHelper().dismissProgressDialog();
                        showToast("请求失败");
                    }

                    @Override
                    public void onResponse(BaseBean<User> response, int id) {
                        getDialogHelper().dismissProgressDialog();
                        // The result code arrives as text and is parsed as a number; 0 is the only
                        // value treated as success, and any other code shows the server's message.
                        if (Integer.valueOf(response.getResult().getCode())==0){
                            // These saved values are what the next launch reads in onCreate and
                            // setUserInfo to take the auto-login path.
                            PreferencesUtils.getInstance(getBaseActivity()).putBoolean("login", true);
                            User user = response.getData();
                            Constant.USER_ID = user.getId();
                            PreferencesUtils.getInstance(getBaseActivity()).putString("user", GsonUtils.objToJson(user).toString());
                            PreferencesUtils.getInstance(getBaseActivity()).setLoginInfo(lastLoginAccount, lastLoginPwd);
                            PushUtils.registerPushUser(getApplicationContext());
                            openMain();
                        }else {
                            showToast(response.getResult().getMsg());
                        }
                    }
                });
    }

    /**
     * The first tick comes after one second; timeCountdown then re-posts itself until the count
     * runs out.
     */
    private void setTimerTask() {
        layoutLoading.postDelayed(timeCountdown, 1000);
    }

    /**
     * Guards openMain, because the countdown, the skip button and a login reply can each call it.
     */
    private boolean isMainStated = false;

    private void openMain() {
        if (!isMainStated) {
            isMainStated = true;
            // Cancels a pending countdown tick so it cannot run after the screen has been left
            // through skip or login.
            layoutLoading.removeCallbacks(timeCountdown);
            openActivity(MainActivity.class);
            finish();
        }
    }



}
