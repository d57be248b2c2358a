/*
 * Fragment counterpart of BaseActivity. It keeps one lazily built DialogHelper bound to the
 * hosting activity, marks it showable on every resume, and finishes it in onDestroy only if one
 * was ever built. Screens are started from the host activity's context, and permission results are
 * forwarded to EasyPermissions, which calls the two empty callbacks that subclasses may override.
 */
package com.renleno.parent.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Base of the main screen's pages: the fragment side of BaseActivity's helpers (toasts, the
 * progress dialog, opening other screens and the permission results).
 */
public class BaseFragment extends Fragment implements EasyPermissions.PermissionCallbacks {
    /**
     * Null until getDialogHelper is first called; onDestroy relies on that to skip creating one
     * just to finish it.
     */
    private DialogHelper mDialogHelper;

    @Override
    public void onResume() {
        super.onResume();
        // Repeated on each resume, so the helper is showable again after the fragment comes back
        // to the foreground.
        getDialogHelper().setShowable(true);
    }

    @Override
    public void onDestroy() {
        // Unlike BaseActivity.finish, this does not call getDialogHelper, so no helper is built
        // during teardown.
        if (mDialogHelper != null) {
            mDialogHelper.onFinish();
        }
        super.onDestroy();
    }

    public DialogHelper getDialogHelper() {
        if (mDialogHelper == null) {
            // Bound to whatever getActivity returns at the first call. Calling this before the
            // fragment is attached would hand the helper a null activity.
            mDialogHelper = new DialogHelper(getActivity());
        }
        return mDialogHelper;
    }

    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    public void openActivity(Class<?> cls, Bundle bundle) {
        // getActivity must be non-null here, so this may only be called while the fragment is
        // attached.
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions resolves the grant results and calls back onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }
}
