/*
 * Password reset screen: the user enters a mobile number, requests a verification code, then
 * submits the code with a new password typed twice. Both buttons go to one click handler, which
 * branches on view id and checks the input locally. It then sends an OkHttpUtils request whose
 * callback shows the server's message in a toast. Only a reset answered with result code 0 closes
 * the screen; any other answer or a failed request leaves it open for another try.
 */
package com.renleno.parent.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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

/**
 * 找回密码页面
 */

public class ForgetActivity extends BaseActivity {

    /**
     * Filled in by ButterKnife.bind in onCreate, so they stay null and must not be used before
     * that call.
     */
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.mobile) EditText mobile;
    @BindView(R.id.verify) TextView verify;
    @BindView(R.id.code) EditText code;
    @BindView(R.id.pwd) EditText pwd;
    @BindView(R.id.again) EditText again;
    @BindView(R.id.btn_submit) Button btnSubmit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        // Binding must follow setContentView, because the views are looked up in the layout that
        // call just set.
        ButterKnife.bind(this);

        initToolBar(toolbar,"忘记密码");
    }

    @OnClick({R.id.verify, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.verify:
                // Only the mobile number is needed to request a code. Because the text is trimmed,
                // a number made only of spaces counts as empty.
                String no = mobile.getText().toString().trim();
                if (TextUtils.isEmpty(no)) {
                    showToast("手机号不能为空");
                    return;
                }
                // Sends mobileNo and the fixed type value 2 as parameters. The answer is only
                // shown, not stored, so tapping again simply sends another request.
                OkHttpUtils.get().url(URLS.url + URLS.verify)
                        .addParams("mobileNo", no)
                        .addParams("type", "2")
                        .build()
                        .execute(new Callback<BaseBean>() {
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
                                // Shows whatever message the server returns, whether the code was
                                // sent or refused.
                                showToast(response.getResult().getMsg());
                            }
                        });
                break;
            case R.id.btn_submit:
                String mob = mobile.getText().toString().trim();
                // These local names shadow the bound fields, so the code field has to be reached
                // through this.code.
                String code = this.code.getText().toString().trim();
                String pass = pwd.getText().toString().trim();
                String confirm = again.getText().toString().trim();
                // Checks run in order and stop at the first failure, so each tap shows at most one
                // toast. For example, a filled number with an empty code reports only the missing
                // code.
                if (TextUtils.isEmpty(mob)) {
                    showToast("手机号不能为空");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    showToast("验证码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(pass)) {
                    showToast("新密码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(confirm)) {
                    showToast("确认密码不能为空");
                    return;
                }
                // Compared after trimming, so two passwords that differ only by surrounding spaces
                // count as equal; both are still sent to the server.
                if (!pass.equals(confirm)) {
                    showToast("新密码和确认密码必须保持一致");
                    return;
                }
                OkHttpUtils.post().url(URLS.url + URLS.reset)
                        .addParams("mobileNo", mob)
                        .addParams("verifyCode",code)
                        .addParams("newPwd",pass)
                        .addParams("confirmPwd",confirm)
                        .build()
                        .execute(new Callback<BaseBean>() {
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
                                showToast(response.getResult().getMsg());
                                // The server's code is converted to an integer. A value of 0 means
                                // the reset succeeded and the screen closes; any other value
                                // leaves the message showing and the form keeps its input.
                                if (Integer.valueOf(response.getResult().getCode()) == 0) {
                                    finish();
                                }
                            }
                        });
                break;
        }
    }
}
