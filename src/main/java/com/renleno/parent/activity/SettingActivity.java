/*
 * Settings screen whose rows open the password change and about screens, clear cached files, check
 * for a newer app version and log out. Clearing the cache and checking for updates both need
 * storage read and write permissions. When those are missing they are requested with codes 2 and
 * 3, and the matching method is called again once they are granted. The update check compares the
 * server's version code with the installed one, offers a dialog, downloads the package into the
 * cache directory and hands it to the installer. Logging out always ends in clearLoginStatus,
 * whatever the server replies.
 */
package com.renleno.parent.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renleno.parent.R;
import com.renleno.parent.base.BaseActivity;
import com.renleno.parent.bean.base.BaseBean;
import com.renleno.parent.bean.base.Data;
import com.renleno.parent.bean.base.Version;
import com.renleno.parent.bean.result.VersionInfo;
import com.renleno.parent.common.AppManager;
import com.renleno.parent.common.Constant;
import com.renleno.parent.common.FileUtils;
import com.renleno.parent.common.GsonUtils;
import com.renleno.parent.common.PreferencesUtils;
import com.renleno.parent.network.URLS;
import com.renleno.parent.push.PushUtils;
import com.renleno.parent.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.pwd)
    TextView pwd;
    @BindView(R.id.about)
    TextView about;
    @BindView(R.id.cache)
    TextView cache;
    @BindView(R.id.update)
    TextView update;
    @BindView(R.id.btn_logout)
    Button btnLogout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        initToolBar(toolbar, "设置");
    }

    @OnClick({R.id.pwd, R.id.about, R.id.cache, R.id.update, R.id.btn_logout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pwd:
                openActivity(PasswordChangeActivity.class);
                break;
            case R.id.about:
                openActivity(AboutUsActivity.class);
                break;
            case R.id.cache:
                clearCache();
                break;
            case R.id.update:
                checkUpdate();
                break;
            case R.id.btn_logout:
                logout();
                break;
        }
    }

    /**
     * Request code 2 ties this method to its permission request, so EasyPermissions calls it again
     * after both permissions are granted, and the delete then runs.
     */
    @AfterPermissionGranted(2)
    public void clearCache() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            FileUtils.deleteCacheFile(getBaseActivity());
            showToast("已成功清除缓存");
        } else {
            EasyPermissions.requestPermissions(this, "需要读取文件权限", 2,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
        }
    }

    /**
     * Same pattern with request code 3: once both storage permissions are granted the check runs
     * again.
     */
    @AfterPermissionGranted(3)
    public void checkUpdate() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            checkUpdateInner();
        } else {
            EasyPermissions.requestPermissions(this, "需要读取文件权限", 3,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
        }
    }

    private void checkUpdateInner() {
        // The progress dialog shown here is dismissed in both onError and onResponse.
        getDialogHelper().showProgressDialog();
        OkHttpUtils
                .get()
                .url(URLS.url + URLS.version)
                .addParams("device", "Android")
                .addParams("userType", String.valueOf(Constant.TYPE))
                .build()
                .execute(new Callback<BaseBean<VersionInfo>>() {
                    @Override
                    public BaseBean<VersionInfo> parseNetworkResponse(Response response, int id) throws Exception {
                        // Parses the raw body into a BaseBean carrying VersionInfo before
                        // onResponse receives it.
                        return GsonUtils.fromJson(response, VersionInfo.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        getDialogHelper().dismissProgressDialog();
                        showToast("检查失败");
                    }

                    @Override
                    public void onResponse(BaseBean<VersionInfo> response, int id) {
                        getDialogHelper().dismissProgressDialog();
                        // The result code arrives as a string and is parsed as an integer. Only 0
                        // goes on to compare versions; any other code just closes the dialog with
                        // no message.
                        int code = Integer.valueOf(response.getResult().getCode());
                        if (code == 0) {
                            PackageManager pm = getBaseActivity().getPackageManager();
                            PackageInfo pi;
                            try {
                                pi = pm.getPackageInfo(getBaseActivity().getPackageName(), 0);
                                int versioncode = pi.versionCode;
                                int curversion = response.getData().getVersionInfo().getVersionCode();
                                // Example: installed versionCode 5 and server 6 shows the update
                                // dialog; a server value of 5 or lower shows the up-to-date toast.
                                if (curversion > versioncode) {   //版本大于当前
                                    showUpdateDialog(response.getData().getVersionInfo());
                                } else {
                                    showToast("已是最新版本");
                                }
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                                showToast("检查失败");
                            }
                        }
                    }
                });
    }

    /**
     * The user id is sent to the logout endpoint, but both error and success lead to
     * clearLoginStatus, so the local logout happens even when the server call fails.
     */
    private void logout() {
        getDialogHelper().showProgressDialog();
        OkHttpUtils
                .get()
                .url(URLS.url + URLS.logout)
                .addParams("userId", String.valueOf(Constant.USER_ID))
                .build()
                .execute(new Callback<BaseBean>() {
                    @Override
                    public BaseBean parseNetworkResponse(Response response, int id) throws Exception {
                        return GsonUtils.fromJson(response, Data.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        getDialogHelper().dismissProgressDialog();
                        clearLoginStatus();
                    }

                    @Override
                    public void onResponse(BaseBean response, int id) {
                        getDialogHelper().dismissProgressDialog();
                        clearLoginStatus();
                    }
                });
    }

    /**
     * Unregisters push for this user, clears the login flag in preferences, closes every activity
     * tracked by AppManager and then opens the login screen.
     */
    private void clearLoginStatus() {
        PushUtils.unregisterPushUser(this);
        PreferencesUtils.getInstance(getBaseActivity()).putBoolean("login", false);
        AppManager.getAppManager().finishAllActivity();
        openActivity(LoginActivity.class);
    }

    private void showUpdateDialog(final Version version) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle("版本更新提示！");
        builder.setMessage(version.getDesc());
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The download takes the version's url and names the file after its version code.
                updateVersion(version.getUrl(), version.getVersionCode());
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.create().show();
    }

    private void updateVersion(String url, final int version) {

        // This dialog stays up until the download either fails or finishes.
        getDialogHelper().showProgressDialog("下载中...", false);
        // Example: version code 12 downloads to 12.apk in the cache directory. Any existing file
        // of that name is deleted first, so the download writes a fresh copy.
        File file = new File(FileUtils.getCachDir(getBaseActivity()), version + ".apk");
        if (file.exists()) {
            file.delete();
        }
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new FileCallBack(FileUtils.getCachDir(getBaseActivity()), version + ".apk") {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        getDialogHelper().dismissProgressDialog();
                        showToast("下载失败");
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        getDialogHelper().dismissProgressDialog();
                        // The finished file's absolute path is handed to Utils.installApp together
                        // with this app's file provider authority string.
                        Utils.installApp(SettingActivity.this,
                                response.getAbsolutePath(), "com.renleno.parent.fileprovider");
                    }
                });
    }
}
