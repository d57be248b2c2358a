/*
 * Inflates the layout, binds its views and sets the toolbar title. It then reads the app label
 * through the PackageManager and looks up its own package to get versionName.
 */
package com.renleno.parent.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renleno.parent.R;
import com.renleno.parent.base.BaseActivity;

/**
 * Shows the app's name and the version name of the installed package.
 */
public class AboutUsActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.version)
    TextView version;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // Must follow setContentView, because the binding looks up required views in the inflated
        // layout and throws if they are absent.
        ButterKnife.bind(this);
        initToolBar(toolbar, "关于我们");
        name.setText(getApplicationInfo().loadLabel(getPackageManager()));
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            version.setText("版本 " + pi.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
