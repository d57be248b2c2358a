/*
 * Registers an account by phone number. A single click handler serves both the send-code button
 * and the register button, and each path checks its trimmed inputs before calling the server. The
 * two requests are independent: registering only checks that some code was typed. A successful
 * code request switches VerifyCodeButton into its sent state, and a successful registration closes
 * the screen.
 */
package com.renleno.parent.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renleno.common.widget.VerifyCodeButton;
import com.renleno.parent.R;
import com.renleno.parent.base.BaseActivity;
import com.renleno.parent.bean.base.BaseBean;
import com.renleno.parent.bean.base.Data;
import com.renleno.parent.common.GsonUtils;
import com.renleno.parent.network.URLS;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public class RegisterActivity extends BaseActivity {
    @BindView(R.id.username)
    EditText username;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.verify)
    EditText verify;
    @BindView(R.id.btn_verify)
    VerifyCodeButton btnVerify;
    @BindView(R.id.btn_register)
    Button btnRegister;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
    }

    /**
     * Every failed check uses break to leave the switch. As a result, at most one toast appears
     * and no request goes out until all three fields are filled.
     */
    @OnClick({R.id.btn_verify, R.id.btn_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_verify:
                sendVerifyCode();
                break;
            case R.id.btn_register:
                String no = username.getText().toString().trim();
                if (TextUtils.isEmpty(no)) {
                    showToast("手机号不能为空");
                    break;
                }
                String pwd = password.getText().toString().trim();
                if (TextUtils.isEmpty(pwd)) {
                    showToast("密码不能为空");
                    break;
                }

                String code = verify.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    showToast("验证码不能为空");
                    break;
                }
                // Phone, password and code go as POST form parameters; success closes the screen, and
                // failure keeps it open with entries intact.
                OkHttpUtils.post().url(URLS.url + URLS.register)
                        .addParams("mobileNo", no)
                        .addParams("password", pwd)
                        .addParams("verifyCode", code)
                        .build().execute(new Callback<BaseBean>() {
                    @Override
                    public BaseBean parseNetworkResponse(Response response, int id) throws Exception {
                        return GsonUtils.fromJson(response, Data.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("请求失败");
                    }

                    @Override
                    public void onResponse(BaseBean response, int id) {
                        // A null body and a non-success body both land here. Only the non-null
                        // case has a server message to show, so a null body falls back to a fixed
                        // text.
                        if (response == null || !response.isSuccess()) {
                            String s = response == null ? "注册失败" : response.getResult().getMsg();
                            showToast(s);
                        } else {
                            showToast("注册成功");
                            finish();
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Only the phone field is needed here; the password and code may still be empty when a code is
     * requested.
     */
    private void sendVerifyCode() {
        String number = username.getText().toString().trim();
        if (TextUtils.isEmpty(number)) {
            showToast("手机号不能为空");
        } else {
            // The progress dialog is dismissed in both onError and onResponse, so every way the
            // request can end closes it.
            getDialogHelper().showProgressDialog();
            // The type parameter is a fixed literal, sent the same on every request.
            OkHttpUtils.get().url(URLS.url + URLS.verify)
                    .addParams("mobileNo", number)
                    .addParams("type", "1")
                    .build().execute(new Callback<BaseBean>() {
                @Override
                public BaseBean parseNetworkResponse(Response response, int id) throws Exception {
                    return GsonUtils.fromJson(response, Data.class);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    getDialogHelper().dismissProgressDialog();
                    showToast("验证码发送失败");
                }

                @Override
                public void onResponse(BaseBean response, int id) {
                    getDialogHelper().dismissProgressDialog();
                    if (response == null || !response.isSuccess()) {
                        showToast("验证码发送失败");
                    } else {
                        // setSendedStatus is called only after a successful response, so a failed
                        // send leaves the button as it was.
                        btnVerify.setSendedStatus();
                        showToast("验证码已发送");
                    }
                }
            });
        }
    }
}
