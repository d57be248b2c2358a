/*
 * Shared base for the app's activities. Each instance registers itself with AppManager in onCreate
 * and unregisters in onDestroy. It owns one lazily built DialogHelper, which is marked showable
 * once the window is attached and told to finish just before the activity finishes. It also holds
 * helpers for the toolbar, vertical lists and opening screens with or without a result. The extras
 * readers return 0, false or null when the intent has no extras, and permission results are routed
 * through EasyPermissions back to this class's callbacks.
 */
package com.renleno.parent.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.renleno.parent.common.AppManager;

import java.io.Serializable;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Base of the app's screens: toasts, the shared progress dialog, the toolbar with a back arrow,
 * opening other screens and reading the extras this screen was opened with.
 */
public class BaseActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Created on first use by getDialogHelper, so an activity that never shows a dialog builds
     * none.
     */
    private DialogHelper mDialogHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy, so AppManager only holds activities that have
        // not been destroyed.
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs only after the window is attached, so the helper is marked showable no earlier than
        // that point.
        getDialogHelper().setShowable(true);
    }

    @Override
    public void finish() {
        // getDialogHelper builds a helper here if none exists yet, so onFinish always has a
        // target, and it runs before super.finish starts tearing the activity down.
        getDialogHelper().onFinish();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Lazy and unsynchronised, which assumes every call comes from the main thread, as lifecycle
     * callbacks do.
     */
    public DialogHelper getDialogHelper() {
        if (mDialogHelper == null) {
            mDialogHelper = new DialogHelper(this);
        }
        return mDialogHelper;
    }

    public BaseActivity getBaseActivity() {
        return this;
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void initToolBar(Toolbar toolbar, String title) {
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        // Uses appcompat's own back-arrow drawable, so the app needs no icon of its own for it.
        toolbar.setNavigationIcon(android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the overridden finish, so the back arrow also runs the
                // DialogHelper's onFinish.
                finish();
            }
        });
    }

    /**
     * A vertical list; with divider true, a line between the rows.
     */
    public void initRecyclerView(RecyclerView recyclerView, boolean divider) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (divider) {
            recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        }
    }

    public void openActivity(Class<?> cls) {
        // A null bundle means the started intent carries no extras at all.
        openActivity(cls, null);
    }

    public void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void openActivityForResault(Class<?> cls, int requestCode) {
        openActivityForResault(cls, requestCode, null);
    }

    /**
     * Same as openActivity except the result comes back to onActivityResult under requestCode.
     */
    public void openActivityForResault(Class<?> cls, int requestCode, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Reads the intent directly, so a missing key gives null rather than an exception.
     */
    public Serializable getSerializableExtra(String key) {
        return getIntent().getSerializableExtra(key);
    }

    public int getIntFromBundle(String key) {
        Bundle extras = getIntent().getExtras();
        // Bundle.getInt also returns 0 for a missing key, so a caller cannot tell a stored 0 from
        // an absent value.
        return extras == null ? 0 : extras.getInt(key);
    }

    public boolean getBooleanFromBundle(String key) {
        Bundle extras = getIntent().getExtras();
        // False both when there are no extras and when the key is missing.
        return extras != null && extras.getBoolean(key);
    }

    public String getStringFromBundle(String key) {
        Bundle extras = getIntent().getExtras();
        return extras == null ? null : extras.getString(key);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions sorts the results and calls onPermissionsGranted or onPermissionsDenied
        // on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Does nothing here; subclasses override these two callbacks to react to the outcome.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }
}
