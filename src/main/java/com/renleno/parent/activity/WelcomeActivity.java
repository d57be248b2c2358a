package com.renleno.parent.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renleno.parent.R;
import com.renleno.parent.base.BaseActivity;

/**
 * The launcher: shows the welcome page for a moment, then hands on to LoginActivity, which holds
 * the logged-in splash and the login form.
 */
public class WelcomeActivity extends BaseActivity {
    @BindView(R.id.welcome)
    View welcome;

    private final Runnable toLogin = new Runnable() {
        @Override
        public void run() {
            openActivity(LoginActivity.class);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);
        welcome.postDelayed(toLogin, 1500);
    }
}
