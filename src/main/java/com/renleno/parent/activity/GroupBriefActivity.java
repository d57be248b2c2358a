/*
 * Group detail screen opened with a group id: it loads the group from the server, shows its
 * avatar, tags, counts and fees, and lets the user join. Tapping join either applies directly for
 * a free group or, for a paid one, opens a plan dialog that starts PayActivity. The loaded group
 * is held in mGroup, which the click handler, the payment dialog and the navigation all read. A
 * paid join returns through onActivityResult, which sets this screen's result, counts down in a
 * dialog and then opens the group's post list. A free join opens the post list at once.
 */
package com.renleno.parent.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renleno.parent.R;
import com.renleno.parent.adapter.GroupTagAdapter;
import com.renleno.parent.base.BaseActivity;
import com.renleno.parent.bean.base.BaseBean;
import com.renleno.parent.bean.base.Group;
import com.renleno.parent.bean.result.BannerList;
import com.renleno.parent.bean.result.GroupDetail;
import com.renleno.parent.common.Constant;
import com.renleno.parent.common.GsonUtils;
import com.renleno.parent.imageloader.ImageLoader;
import com.renleno.parent.network.URLS;
import com.renleno.parent.pay.GoodsSpec;
import com.renleno.parent.pay.ui.ConfirmGoodsSelectDialog;
import com.renleno.parent.pay.ui.PayActivity;
import com.renleno.parent.utils.MoneyUtils;
import com.renleno.parent.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class GroupBriefActivity extends BaseActivity {
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.img) ImageView img;
    @BindView(R.id.name) TextView name;
    @BindView(R.id.brief) TextView brief;
    @BindView(R.id.theme) TextView theme;
    @BindView(R.id.file) TextView file;
    @BindView(R.id.answer) TextView answer;
    @BindView(R.id.join) Button join;
    @BindView(R.id.tag) TagFlowLayout tag;
    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.free_hint) View freeHintView;
    @BindView(R.id.fee_layout) View feeLayout;
    @BindView(R.id.tv_fee_of_mount)
    TextView tvFeeOfMount;
    @BindView(R.id.tv_fee_of_year) TextView tvFeeOfYear;

    /**
     * Read once from the launching intent; every detail request and the visit report use it.
     */
    private int mGroupId;
    /**
     * Null until the first successful load. While it is null, the join button reloads instead of
     * acting.
     */
    private Group mGroup;
    private static final String KEY_GROUP_ID = "key_group_id";
    public static final  String KEY_GROUP_NEW_STATUS = "key_group_new_status";

    /**
     * Backing list shared with mTagsAdapter. It is changed in place, so the adapter sees the new
     * tags after notifyDataChanged.
     */
    private List<String> mTags = new ArrayList<>();
    private GroupTagAdapter mTagsAdapter = new GroupTagAdapter(mTags);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a group id there is nothing to show, so the screen closes before inflating its
        // layout. The return stops the binding and the request from running.
        if (!getIntent().hasExtra(KEY_GROUP_ID)) {
            finish();
            return;
        }

        mGroupId = getIntent().getIntExtra(KEY_GROUP_ID, 0);
        setContentView(R.layout.activity_group_brief);
        ButterKnife.bind(this);

        tag.setAdapter(mTagsAdapter);

        // Pull-to-refresh repeats the same request as the first load.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getGroupInfo();
            }
        });

        initToolBar(toolbar, "圈子详情");

        getGroupInfo();
    }

    private void getGroupInfo() {
        // The spinner is turned on here and turned off in both callbacks, so it also stops after a
        // failed request.
        swipeRefreshLayout.setRefreshing(true);
        OkHttpUtils.get().url(URLS.url + URLS.groupdetail)
                .addParams("groupId", String.valueOf(mGroupId))
                .addParams("userId", String.valueOf(Constant.USER_ID))
                .build()
                .execute(new Callback<BaseBean<GroupDetail>>() {
                    @Override
                    public BaseBean<GroupDetail> parseNetworkResponse(Response response, int id) throws Exception {
                        return GsonUtils.fromJson(response, GroupDetail.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(BaseBean<GroupDetail> response, int id) {
                        swipeRefreshLayout.setRefreshing(false);
                        GroupDetail gd = response.getData();
                        if (gd != null) {
                            // A visit is reported only when no group was held before this
                            // response, so refreshing an already loaded group does not report
                            // again. The enqueue is given no callback, so its outcome is ignored.
                            boolean doVisit = mGroup == null;
                            mGroup = gd.getGroup();
                            if (mGroup != null && doVisit) {
                                URLS.onVisit(mGroup.getOrgId(), URLS.VisitTarget.GROUP, mGroupId)
                                        .enqueue(null);
                            }
                        }
                        // A response without data keeps any earlier group, so a refresh that
                        // returns nothing still shows the old details. The toast appears only when
                        // no group is held after this response.
                        if (mGroup == null) {
                            showToast("加载数据失败");
                        }
                        fillGroupInfo();
                    }
                });
    }


    /**
     * Copies mGroup into the views and does nothing when no group is loaded. The tags are cleared
     * first, so a group with null or empty tags shows none rather than stale ones.
     */
    private void fillGroupInfo() {
        if (null == mGroup) {
            return;
        }
        mTags.clear();
        List<String> ts = mGroup.getTags();
        if (ts != null && ts.size() > 0) {
            mTags.addAll(ts);
        }
        tag.setAdapter(mTagsAdapter);
        mTagsAdapter.notifyDataChanged();

        ImageLoader.loadImage(this, mGroup.getAvatar(), img);
        name.setText(mGroup.getName());
        brief.setText(mGroup.getDesc());

        // Counts get the 个 suffix; for example, a theme count of 3 is shown as 3个.
        theme.setText(mGroup.getThemeCount() + "个");
        file.setText(mGroup.getDocFileCount() + "个");
        answer.setText(mGroup.getAnswerCount() + "个");

        // Free groups hide the fee rows and show the free hint, and paid groups do the reverse, so
        // exactly one of the two is visible after a load.
        if (mGroup.isFreeGroup()) {
            feeLayout.setVisibility(View.GONE);
            freeHintView.setVisibility(View.VISIBLE);
        } else {
            feeLayout.setVisibility(View.VISIBLE);
            freeHintView.setVisibility(View.GONE);
            // Fees are divided by 100 before formatting, so a monthly fee of 1990 is passed to
            // formatPrice as 19.9 and shown with the 元 suffix.
            tvFeeOfMount.setText(MoneyUtils.formatPrice((float)mGroup.getMonthFee() / (float)100, false) + "元");
            tvFeeOfYear.setText(MoneyUtils.formatPrice((float)mGroup.getYearFee() / (float)100, false) + "元");
        }
    }

    /**
     * Request code that onActivityResult matches to recognise the return from PayActivity.
     */
    private static final int req_pay = 10086;
    private GoodsSpec monthGoodsSpec, yearGoodsSpec;
    /**
     * Builds the two plans from the group's fees divided by 100 and offers them in
     * ConfirmGoodsSelectDialog. It needs mGroup to be loaded, which onViewClicked checks before
     * calling.
     */
    private void doPay() {
        monthGoodsSpec = new GoodsSpec(1L, "按月付", mGroup.getMonthFee() / (float)100, 1200);
        yearGoodsSpec = new GoodsSpec(2L, "按年付", mGroup.getYearFee() / (float)100, 100);
        ArrayList<GoodsSpec> data = new ArrayList<>();
        data.add(monthGoodsSpec);
        data.add(yearGoodsSpec);

        ConfirmGoodsSelectDialog dialog = new ConfirmGoodsSelectDialog(this);
        dialog.setData(mGroup, data);
        dialog.setConfirmListener(new ConfirmGoodsSelectDialog.ConfirmListener() {
            @Override
            public void onGoodsConfirm(GoodsSpec goodsSpec, int count) {
                // A count of zero or less is treated as the user backing out, and only a toast is
                // shown.
                if (count <= 0) {
                    showToast("取消支付");
                } else {
                    String title = mGroup.getName() + "(" + goodsSpec.getName() + ")";
                    // Compared by identity, so only the exact month object created above maps to
                    // 1, and any other spec, including the year plan, maps to 12.
                    int day = monthGoodsSpec == goodsSpec ? 1 : 12;
                    // The title joins the group name and plan name; for example, a group named A
                    // with the month plan gives A(按月付).
                    PayActivity.PayTask task = new PayActivity.PayTask(mGroup.getId(), goodsSpec.getPrice(), day, count, title);
                    PayActivity.startForResult(GroupBriefActivity.this, task, req_pay);
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the payment request is handled. A cancelled payment or any
        // other request code leaves the screen as it is.
        if (resultCode == RESULT_OK) {
            if (requestCode == req_pay) {
                // The result is set before the countdown, so when openGroupList finishes this
                // screen, the caller receives RESULT_OK with JOIN_SUCCESS.
                setApplySuccess();
                dialog = new AlertDialog.Builder(this)
                        .setMessage("恭喜您支付成功，即将为您跳转10s")
                        .setCancelable(false)
                        .create();
                dialog.show();
                countDownTime = 10;
                // The dialog cannot be cancelled, and each tick runs a second after the previous
                // one on the refresh layout's handler. Starting from 10, the first tick shows 9s
                // and the tick that reaches 0 shows 0s. The next tick, about 11 seconds after
                // payment, goes below zero, closes the dialog and opens the post list.
                swipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        countDownTime--;
                        if (countDownTime < 0) {
                            dialog.dismiss();
                            openGroupList();
                        } else {
                            dialog.setMessage("恭喜您支付成功，即将为您跳转" + countDownTime + "s");
                            swipeRefreshLayout.postDelayed(this, 1000);
                        }
                    }
                }, 1000);
            }
        }
    }

    /**
     * Shared between onActivityResult and its repeating countdown runnable, which reads and
     * updates them on every tick.
     */
    private int countDownTime;
    private AlertDialog dialog;
    @OnClick(R.id.join)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.join:
                // With no group loaded yet, a tap only retries the load; the user must tap again
                // once the group arrives.
                if (mGroup == null) {
                    getGroupInfo();
                    return;
                }
                if (mGroup.isFreeGroup()) {
                    applyJoin();
                } else {
                    doPay();
                }
                break;
        }
    }

    /**
     * Asks the server to add the current user to the group, showing a progress dialog that both
     * callbacks dismiss. Unlike the paid path, this path sets no activity result before leaving.
     */
    private void applyJoin() {
        getDialogHelper().showProgressDialog();
        OkHttpUtils.get().url(URLS.url + URLS.group_apply)
                .addParams("userId", String.valueOf(Constant.USER_ID))
                .addParams("groupId", String.valueOf(mGroup.getId()))
                .build()
                .execute(new Callback<BaseBean<Void>>() {
                    @Override
                    public BaseBean<Void> parseNetworkResponse(Response response, int id) throws Exception {
                        return GsonUtils.fromJson(response, BannerList.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        getDialogHelper().dismissProgressDialog();
                    }

                    @Override
                    public void onResponse(BaseBean<Void> response, int id) {
                        getDialogHelper().dismissProgressDialog();
                        // A null or unsuccessful response goes to Utils.toast with a fallback
                        // message; success goes straight to the post list.
                        if (response != null && response.isSuccess()) {
                            openGroupList();
                        } else {
                            Utils.toast(GroupBriefActivity.this, response, "申请失败，请稍后重试");
                        }
                    }
                });
    }

    /**
     * Passes the loaded group and a flag asking the post list to show its welcome message, then
     * finishes, so going back skips this screen.
     */
    private void openGroupList() {
        Bundle data = new Bundle();
        data.putSerializable("group", mGroup);
        data.putBoolean("KEY_SHOW_WELCOME_MSG", true);
        openActivity(GroupPostListActivity.class, data);
        finish();
    }

    private void setApplySuccess() {
        Intent data = new Intent();
        data.putExtra(KEY_GROUP_NEW_STATUS, GroupNewStatus.JOIN_SUCCESS);
        setResult(RESULT_OK, data);
    }

    /**
     * The caller must supply the group id that these helpers put under KEY_GROUP_ID, or onCreate
     * closes at once. The startForResult variants let the caller read KEY_GROUP_NEW_STATUS
     * afterwards.
     */
    public static void startForResult(Activity context, int groupId, int appointCode) {
        Intent intent = new Intent(context, GroupBriefActivity.class);
        intent.putExtra(KEY_GROUP_ID, groupId);
        context.startActivityForResult(intent, appointCode);
    }

    public static void start(Context context, int groupId) {
        Intent intent = new Intent(context, GroupBriefActivity.class);
        intent.putExtra(KEY_GROUP_ID, groupId);
        context.startActivity(intent);
    }

    /**
     * Takes only the id from the group; the details are loaded again from the server.
     */
    public static void startForResult(Activity context, Group group, int appointCode) {
        startForResult(context, group.getId(), appointCode);
    }

    /**
     * Value placed under KEY_GROUP_NEW_STATUS in the result. This screen itself sets only
     * JOIN_SUCCESS, after a paid join.
     */
    public enum GroupNewStatus {
        /**
         * 通过支付创建，等待审核
         */
        PAY_SUCCESS_WAIT_CONFIRM,
        /**
         * 加入成功
         */
        JOIN_SUCCESS,
        /**
         * 没有变化
         */
        NO_CHANGED
    }
}
