/*
 * Shows the signed-in user's profile from the JSON stored in preferences under "user" and sends
 * each tap to another screen, the dialer or a picker. Changing the avatar first checks both
 * storage permissions, then opens a single-image gallery whose result comes back through an RxBus
 * callback. The picked file is previewed at once and uploaded, and a success code writes the new
 * avatar URL back into the stored user JSON. Scanning first checks camera permission and goes
 * through a lazily built ScanWatchHelper, whose activity result is handed back through
 * onActivityResult under request code 1002. Views must be bound before getUser fills them, and
 * they are unbound when the view is destroyed.
 */
package com.renleno.parent.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.bean.ImageCropBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;

import com.renleno.parent.R;
import com.renleno.parent.activity.MyBillActivity;
import com.renleno.parent.activity.MyPostListActivity;
import com.renleno.parent.activity.OrgListActivity;
import com.renleno.parent.activity.SettingActivity;
import com.renleno.parent.base.BaseFragment;
import com.renleno.parent.base.BaseWebViewActivity;
import com.renleno.parent.bean.base.Avatar;
import com.renleno.parent.bean.base.BaseBean;
import com.renleno.parent.bean.base.User;
import com.renleno.parent.common.Constant;
import com.renleno.parent.common.GsonUtils;
import com.renleno.parent.common.PreferencesUtils;
import com.renleno.parent.imageloader.ImageLoader;
import com.renleno.parent.network.URLS;
import com.renleno.parent.utils.ScanWatchHelper;
import com.renleno.parent.view.CircleImageView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class MineFragment extends BaseFragment {

    @BindView(R.id.avatar)
    CircleImageView avatar;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.org)
    TextView org;
    @BindView(R.id.post)
    TextView post;
    @BindView(R.id.bill)
    TextView bill;
    @BindView(R.id.help)
    TextView help;
    @BindView(R.id.hotline)
    TextView hotline;
    @BindView(R.id.scan)
    TextView scan;
    @BindView(R.id.setting)
    TextView setting;
    Unbinder unbinder;
    /**
     * Parsed once in getUser; onError reads it to restore the stored avatar, and a successful
     * upload changes it before it is saved back to preferences.
     */
    private User user;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // Binding has to come before getUser, because getUser writes into the bound avatar, name
        // and phone views.
        unbinder = ButterKnife.bind(this, view);
        getUser();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references bound in onCreateView, because the fragment can live on after
        // its view is gone.
        unbinder.unbind();
    }

    private void getUser() {
        // The user is kept as a JSON string under the "user" key, and "" is returned when the key
        // is missing.
        String userString = PreferencesUtils.getInstance(getContext()).getString("user", "");
        user = GsonUtils.jsonToObj(userString, User.class);
        // loadAvatar shows the default user drawable when the stored avatar URL is empty.
        ImageLoader.loadAvatar(getContext(), user.getAvatar(), avatar);
        name.setText(user.getName());
        phone.setText(user.getMobileNo());

    }

    /**
     * One handler serves all eight ids, and the switch sends each id to its own action.
     */
    @OnClick({R.id.avatar, R.id.org, R.id.scan, R.id.post, R.id.bill, R.id.help, R.id.hotline, R.id.setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.avatar:
                // The avatar tap goes through the storage permission check before the gallery
                // opens.
                readPermission();
                break;
            case R.id.org:
                openActivity(OrgListActivity.class);
                break;
            case R.id.scan:
                startScan();
                break;
            case R.id.post:
                openActivity(MyPostListActivity.class);
                break;
            case R.id.bill:
                openActivity(MyBillActivity.class);
                break;
            case R.id.help://帮助
                BaseWebViewActivity.start(getContext(), URLS.getHelperUrl(), "帮助", false);
                break;
            case R.id.hotline:
                String mobile = "400-0000-000";
                // ACTION_DIAL only fills in the number in the dialer without placing the call, so
                // no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.setting:
                openActivity(SettingActivity.class);
                break;
        }
    }


    /**
     * Built on the first scan and kept afterwards, so onActivityResult can hand the scan result to
     * the same instance.
     */
    private ScanWatchHelper mScanWatchHelper;

    /**
     * Request code 3 ties this annotation to the requestPermissions call below, so EasyPermissions
     * can call the method again once camera access is granted.
     */
    @AfterPermissionGranted(3)
    public void startScan() {
        if (EasyPermissions.hasPermissions(getContext(), Manifest.permission.CAMERA)) {
            if (mScanWatchHelper == null)
                mScanWatchHelper = new ScanWatchHelper(getDialogHelper(), getActivity());
            // Passing this fragment and request_scan makes the scan result arrive in
            // onActivityResult with code 1002.
            mScanWatchHelper.startScan(this, request_scan);
        } else {
            EasyPermissions.requestPermissions(this, "需要请求camera权限", 3, Manifest.permission.CAMERA);
        }
    }

    /**
     * These request codes tell onActivityResult which of the two flows a result belongs to.
     */
    private int request_avatar = 1001;
    private int request_scan = 1002;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == request_avatar) {
                String path = data.getStringExtra(Constant.KEY_URL);
                ImageLoader.loadAvatar(getContext(), "file://" + path, avatar);
                postAvatar(path);
            } else if (requestCode == request_scan) {
                // The helper is only created in startScan, so it is null if no scan was started
                // from this instance.
                if (mScanWatchHelper != null) {
                    mScanWatchHelper.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * Sends a multipart POST with the userId from Constant.USER_ID and the file under the "avatar"
     * part, named after the last segment of its path.
     */
    private void postAvatar(String path) {
        File file = new File(path);
        OkHttpUtils.post().url(URLS.getBaseUrl() + URLS.avatar)
                .addParams("userId", String.valueOf(Constant.USER_ID))
                .addFile("avatar", file.getName(), file)
                .build().execute(new Callback<BaseBean<Avatar>>() {
            @Override
            public BaseBean<Avatar> parseNetworkResponse(Response response, int id) throws Exception {
                // Turns the response body into BaseBean<Avatar> through GsonUtils before
                // onResponse receives it.
                return GsonUtils.fromJson(response, Avatar.class);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Nothing was saved, so the stored avatar comes back in place of the picked one.
                showToast("头像上传失败");
                ImageLoader.loadAvatar(getContext(), user.getAvatar(), avatar);
            }

            @Override
            public void onResponse(BaseBean<Avatar> response, int id) {
                // The server message is shown whatever the result code is.
                showToast(response.getResult().getMsg());
                // The code comes back as a string and is parsed here: "0" means success, and a
                // non-numeric code throws NumberFormatException.
                if (Integer.valueOf(response.getResult().getCode()) == 0) {
                    // Saves the server's avatar URL into the user and writes the whole user back
                    // under "user", so the next getUser shows the new avatar.
                    user.setAvatar(response.getData().getAvatar());
                    PreferencesUtils.getInstance(getContext()).putString("user", GsonUtils.objToJson(user));
                }
            }
        });
    }

    @AfterPermissionGranted(2)
    public void readPermission() {
        // Both storage permissions are required, and if either one is missing, both are requested.
        if (EasyPermissions.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            openPhoto();
        } else {
            // Request code 2 matches the annotation, so this method runs again once the grant
            // comes back.
            EasyPermissions.requestPermissions(
                    this, "需要读取文件权限", 2,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
        }
    }

    private void openPhoto() {
        openRadio();
    }

    private void openRadio() {
        // Opens a single-select image picker that uses Picasso for thumbnails; its choice arrives
        // in onEvent below, not in onActivityResult.
        RxGalleryFinal
                .with(getContext())
                .image()
                .radio()
                .imageLoader(ImageLoaderType.PICASSO)
                .subscribe(new RxBusResultDisposable<ImageRadioResultEvent>() {
                    @Override
                    protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) throws Exception {
                        // A null event, a null crop bean or an empty path each ends the callback
                        // with no preview and no upload.
                        if (imageRadioResultEvent != null) {
                            ImageCropBean img = imageRadioResultEvent.getResult();
                            if (img == null) {
                                return;
                            }
                            String imgPath = img.getOriginalPath();
                            if (!TextUtils.isEmpty(imgPath)) {
                                // The local preview is shown before the upload starts; if the
                                // upload fails, onError puts the stored avatar back.
                                ImageLoader.loadAvatar(getContext(), "file://" + imgPath, avatar);
                                postAvatar(imgPath);
                            }
                        }
                    }
                })
                .openGallery();
    }

}
