/*
 * Drives the home screen: a looping banner, a card for the most recent homework, a row of
 * shortcuts that open other screens, and a scan entry that needs the camera. refreshData starts
 * the banner and homework requests together and turns the pull-to-refresh spinner on. Each request
 * clears its own loading flag when it ends, and onLoadFinish turns the spinner off only when both
 * flags are clear. The homework card is filled by fillTodayHomeWork, and the homework shown there
 * is kept so a tap on the card can open its detail.
 */
package com.renleno.parent.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renleno.parent.R;
import com.renleno.parent.activity.ConsultListActivity;
import com.renleno.parent.activity.CourseListActivity;
import com.renleno.parent.activity.CourseScheduleActivity;
import com.renleno.parent.activity.ExamListActivity;
import com.renleno.parent.activity.GroupListActivity;
import com.renleno.parent.activity.HomeworkDetailActivity;
import com.renleno.parent.activity.HomeworkListActivity;
import com.renleno.parent.activity.ReportListActivity;
import com.renleno.parent.activity.TeacherListActivity;
import com.renleno.parent.base.BaseFragment;
import com.renleno.parent.bean.base.BaseBean;
import com.renleno.parent.bean.base.Homework;
import com.renleno.parent.bean.result.BannerList;
import com.renleno.parent.bean.result.HomeworkList;
import com.renleno.parent.common.Constant;
import com.renleno.parent.common.GsonUtils;
import com.renleno.parent.network.URLS;
import com.renleno.parent.utils.ScanWatchHelper;
import com.renleno.parent.utils.Utils;
import com.renleno.parent.view.LoopShowBannerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class HomeFragment extends BaseFragment {

    @BindView(R.id.banner)
    LoopShowBannerView mBanner;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.time)
    TextView homeworkTime;
    @BindView(R.id.teacher)
    TextView homeworkTeacher;
    @BindView(R.id.homework)
    TextView homeworkContent;
    @BindView(R.id.to_group)
    TextView toGroup;
    @BindView(R.id.to_exam)
    TextView toExam;
    @BindView(R.id.to_homework)
    TextView toHomework;
    @BindView(R.id.to_course)
    TextView toCourse;
    @BindView(R.id.to_report)
    TextView to_report;
    @BindView(R.id.to_course_schedule)
    TextView to_course_schedule;
    /**
     * Holds the ButterKnife binding made in onCreateView; onDestroyView unbinds it so the fields
     * no longer point into a destroyed view.
     */
    Unbinder unbinder;
    @BindView(R.id.to_teach)
    TextView toTeach;
    @BindView(R.id.to_consult)
    TextView toConsult;

    /**
     * The banner and homework requests each have their own flag, so the spinner waits for
     * whichever request finishes last.
     */
    private boolean isBannerLoading = false;
    private boolean isHomeworkLoading = false;
    /**
     * Homework currently on the card, or null when none is shown; the card's click opens a detail
     * screen only when this is set.
     */
    private Homework mLastestHomeWork;
    private ScanWatchHelper mScanWatchHelper;
    /**
     * Request code used both to start the scan and to recognise its result in onActivityResult.
     */
    private int request_scan = 1002;// request code

    @OnClick({R.id.to_exam, R.id.to_group, R.id.to_teach, R.id.to_consult, R.id.to_course, R.id.to_course_schedule, R.id.to_homework, R.id.today_homework_block, R.id.more, R.id.to_report, R.id.scan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.scan:
                startScan();
                break;
            // The homework is passed as a Serializable under the key "homework"; with no current
            // homework the tap does nothing.
            case R.id.today_homework_block:
                if (mLastestHomeWork != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("homework", mLastestHomeWork);
                    openActivity(HomeworkDetailActivity.class, bundle);
                }
                break;
            case R.id.more:
                openActivity(HomeworkListActivity.class);
                break;
            case R.id.to_group:
                openActivity(GroupListActivity.class);
                break;
            case R.id.to_exam:
                openActivity(ExamListActivity.class);
                break;
            case R.id.to_homework:
                openActivity(HomeworkListActivity.class);
                break;
            case R.id.to_course:
                openActivity(CourseListActivity.class);
                break;
            case R.id.to_report:
                // Unlike the other shortcuts, reports open through ReportListActivity's own start
                // method instead of openActivity.
                ReportListActivity.start(getContext());
                break;
            case R.id.to_course_schedule:
                openActivity(CourseScheduleActivity.class);
                break;
            case R.id.to_teach:
                openActivity(TeacherListActivity.class);
                break;
            case R.id.to_consult:
                openActivity(ConsultListActivity.class);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        unbinder = ButterKnife.bind(this, view);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        // Called with null before any data arrives, so the card starts with the placeholder text
        // and with the time and teacher fields hidden.
        fillTodayHomeWork(null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshData();
    }

    /**
     * Fetches banner data for the user type in Constant.TYPE. A non-null, successful reply is
     * applied to mBanner; a failure leaves the banner as it was. In either case the loading flag
     * is cleared before onLoadFinish checks whether the spinner can stop.
     */
    public void getBanner() {
        isBannerLoading = true;

        OkHttpUtils.get()
                .url(URLS.url + URLS.banner)
                .addParams("userType", String.valueOf(Constant.TYPE))
                .build()
                .execute(new Callback<BaseBean<BannerList>>() {
                    @Override
                    public BaseBean<BannerList> parseNetworkResponse(Response response, int id) throws Exception {
                        return GsonUtils.fromJson(response, BannerList.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        isBannerLoading = false;
                        onLoadFinish();
                    }

                    @Override
                    public void onResponse(BaseBean<BannerList> response, int id) {
                        isBannerLoading = false;

                        if (response != null && response.isSuccess()) {
                            Utils.setBannerData(mBanner, response);
                        }
                        onLoadFinish();

                    }
                });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * The two requests run without waiting for each other. The spinner is switched on first so
     * that onLoadFinish has something to turn off when they end.
     */
    private void refreshData() {
        swipeRefreshLayout.setRefreshing(true);
        getBanner();
        getHomework();
    }

    /**
     * Example: if the banner returns first, isHomeworkLoading is still true and the spinner keeps
     * going; when the homework reply arrives, both flags are false and the spinner stops.
     */
    private void onLoadFinish() {
        if (!isHomeworkLoading && !isBannerLoading) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Asks for the first page (start 0) of two jobs for Constant.USER_ID and shows only the first
     * job. An empty or missing list leaves the card as it was.
     */
    private void getHomework() {
        isHomeworkLoading = true;
        int start = 0;
        OkHttpUtils.get()
                .url(URLS.url + URLS.joblist)
                .addParams("userId", String.valueOf(Constant.USER_ID))
                .addParams("pageSize", String.valueOf(2))
                .addParams("start", String.valueOf(start))
                .build()
                .execute(new Callback<BaseBean<HomeworkList>>() {

                    @Override
                    public BaseBean<HomeworkList> parseNetworkResponse(Response response, int id) throws Exception {
                        return GsonUtils.fromJson(response, HomeworkList.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        isHomeworkLoading = false;
                        onLoadFinish();
                    }

                    @Override
                    public void onResponse(BaseBean<HomeworkList> response, int id) {
                        isHomeworkLoading = false;
                        if (response != null && response.isSuccess()) {
                            HomeworkList data = response.getData();
                            if (data != null) {
                                List<Homework> list = data.getJobs();
                                if (list != null && !list.isEmpty()) {
                                    fillTodayHomeWork(list.get(0));
                                }
                            }
                        }
                        onLoadFinish();

                    }
                });
    }

    /**
     * The date is parsed as midnight at the start of that day in the device's time zone, and the
     * homework stays visible until 24 hours (86,400,000 ms) after that. So a job dated today is
     * shown, while one dated yesterday is already past the mark and is treated as null. A date
     * that does not match yyyy-MM-dd also counts as no homework.
     */
    private void fillTodayHomeWork(Homework data) {
        if (data != null) {
            String dateStr = data.getTime();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            try {
                if (System.currentTimeMillis() > format.parse(dateStr).getTime() + 24 * 3600 * 1000) {
                    data = null;
                }
            } catch (ParseException e) {
                data = null;
                e.printStackTrace();
            }
        }

        // Stored even when null, so an expired homework from an earlier load stops being clickable
        // once the card shows the placeholder.
        mLastestHomeWork = data;
        String timeStr = null;
        String contentStr = null;
        String teacherName = null;
        if (data != null) {
            timeStr = data.getTime();
            contentStr = data.getText();
            teacherName = data.getTeacher();
            homeworkTeacher.setVisibility(View.VISIBLE);
            homeworkTime.setVisibility(View.VISIBLE);
        } else {
            // With no homework, the content line shows a fixed placeholder text and the time and
            // teacher lines are hidden; their texts are still set to null below.
            contentStr = "无";
            homeworkTeacher.setVisibility(View.GONE);
            homeworkTime.setVisibility(View.GONE);
        }
        homeworkContent.setText(contentStr);
        homeworkTime.setText(timeStr);
        homeworkTeacher.setText(teacherName);
    }

    /**
     * Forwards only successful results for the scan request code, and only once a ScanWatchHelper
     * exists, because the helper is created in startScan.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == request_scan && mScanWatchHelper != null) {
                mScanWatchHelper.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * The permission request code 3 matches this annotation, so EasyPermissions calls startScan
     * again once camera permission is granted. The helper is created on first use and then reused.
     * It launches the scan with this fragment and request_scan, so the result comes back through
     * onActivityResult.
     */
    @AfterPermissionGranted(3)
    public void startScan() {
        if (EasyPermissions.hasPermissions(getContext(), Manifest.permission.CAMERA)) {
            if (mScanWatchHelper == null) {
                mScanWatchHelper = new ScanWatchHelper(getDialogHelper(), getActivity());
            }
            mScanWatchHelper.startScan(this, request_scan);
        } else {
            EasyPermissions.requestPermissions(this, "需要请求camera权限", 3, Manifest.permission.CAMERA);
        }
    }

}
