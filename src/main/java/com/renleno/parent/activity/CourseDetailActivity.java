/*
 * Shows one course's details and lets the parent apply to join it. The course comes either from a
 * serialized "course" extra or from the course-detail endpoint, looked up by the id in
 * KEY_COURSE_ID, and pull-to-refresh repeats that fetch. Every loaded course passes through
 * setCourseDetail, which fills the views, reports a visit for the first course shown and sets the
 * apply button's state. Tapping the button while the course is not joined sends an apply request,
 * and on success the button is greyed and disabled. ButterKnife.bind must run before any view
 * field is touched.
 */
package com.renleno.parent.activity;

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
import com.renleno.parent.base.BaseActivity;
import com.renleno.parent.bean.base.BaseBean;
import com.renleno.parent.bean.base.Course;
import com.renleno.parent.bean.base.CourseBrief;
import com.renleno.parent.bean.base.Data;
import com.renleno.parent.bean.result.CourseResult;
import com.renleno.parent.common.Constant;
import com.renleno.parent.common.GsonUtils;
import com.renleno.parent.imageloader.ImageLoader;
import com.renleno.parent.network.URLS;
import com.renleno.parent.utils.Utils;
import com.renleno.parent.view.CircleImageView;
import com.renleno.parent.view.LoopShowBannerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class CourseDetailActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btn)
    Button btn;
    @BindView(R.id.banner)
    LoopShowBannerView banner;

    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.fee)
    TextView fee;
    @BindView(R.id.tag)
    TextView tag;


    @BindView(R.id.avatar)
    CircleImageView avatar;
    @BindView(R.id.teacher_name)
    TextView teacherName;
    @BindView(R.id.teacher_go)
    ImageView teacherGo;

    @BindView(R.id.client_text)
    TextView clientText;
    @BindView(R.id.client)
    TextView client;
    @BindView(R.id.note_text)
    TextView noteText;
    @BindView(R.id.note)
    TextView note;
    @BindView(R.id.org_text)
    TextView orgText;
    @BindView(R.id.org)
    TextView org;

    @BindView(R.id.org_go)
    TextView orgGo;
    @BindView(R.id.time_text)
    TextView timeText;
    @BindView(R.id.time)
    TextView time;

    @BindView(R.id.desc_text)
    TextView descText;
    @BindView(R.id.desc)
    TextView desc;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * The course currently on screen; it stays null until setCourseDetail first runs, and that
     * null is how the first display is told apart from later refreshes.
     */
    private Course mCourse;
    /**
     * Read from the intent in onCreate and sent as courseId by getCourseDetail; it stays 0 when
     * the course arrived as a serialized extra.
     */
    private int mCourseId;

    /**
     * Intent extra key written by both start methods and read in onCreate.
     */
    private static final String KEY_COURSE_ID = "KEY_COURSE_ID";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail);
        // Bind before anything else, since every view field, including swipeRefreshLayout used
        // just below, is null until this call.
        ButterKnife.bind(this);
        initToolBar(toolbar, "课程详情");

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getCourseDetail();
            }
        });

        // A serialized course is shown at once with no request; without one, an id extra triggers
        // a fetch; with neither, there is nothing to show and the screen closes.
        Course courseDetail = (Course) getSerializableExtra("course");
        if (courseDetail == null) {
            if (getIntent().hasExtra(KEY_COURSE_ID)) {
                mCourseId = getIntent().getIntExtra(KEY_COURSE_ID, 0);
                getCourseDetail();
            } else {
                finish();
            }
        } else {
            setCourseDetail(courseDetail);
        }
    }

    private void getCourseDetail() {
        // Fetches the course by mCourseId for the current user; both the first load by id and
        // every pull-to-refresh go through here.
        OkHttpUtils.get()
                .url(URLS.url + URLS.coursedetail)
                .addParams("courseId", String.valueOf(mCourseId))
                .addParams("userId", String.valueOf(Constant.USER_ID))
                .build()
                .execute(new Callback<BaseBean<CourseResult>>() {
                    @Override
                    public BaseBean<CourseResult> parseNetworkResponse(Response response, int id) throws Exception {
                        return GsonUtils.fromJson(response, CourseResult.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("请求失败");
                        // The refresh spinner is stopped on failure as well as on success, so it
                        // never keeps spinning after a request ends.
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(BaseBean<CourseResult> response, int id) {
                        swipeRefreshLayout.setRefreshing(false);
                        // A null response, null data or null course all count as a failed load and
                        // leave the views as they were.
                        Course courseDetail = (response == null || response.getData() == null)
                                ? null : response.getData().getCourse();
                        if(courseDetail == null) {
                            showToast("数据加载失败");
                        } else {
                            setCourseDetail(courseDetail);
                        }
                    }
                });
    }

    private void setCourseDetail(Course detail) {
        // The banner starts hidden and is shown below only when there is at least one image.
        banner.setVisibility(View.GONE);
        // True only for the first course shown, so a refresh that calls this again does not report
        // a second visit.
        boolean doVisit = mCourse == null;
        mCourse = detail;
        if (mCourse != null) {
            if (doVisit) {
                // Any exception raised while building or queuing the visit report is printed and
                // ignored, so the details are still filled in.
                try {
                    URLS.onVisit(mCourse.getOrg().getId(), URLS.VisitTarget.COURSE, mCourse.getId()).enqueue(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Copied into a fresh list so a null banner list becomes empty; setData is called even
            // when the list is empty.
            ArrayList<String> banners = new ArrayList<>();
            if (detail.getBanners() != null) {
                banners.addAll(detail.getBanners());
            }
            if (!banners.isEmpty()) {
                banner.setVisibility(View.VISIBLE);
            }
            banner.setData(banners);

            name.setText(detail.getName());
            List<Course.FeesBean> feeList = detail.getFees();
            StringBuilder feeBuilder = new StringBuilder();
            // Each fee entry becomes the fee divided by 100 with integer division, a slash, the
            // length and the unit, followed by four spaces: a fee of 12050 with length 10 gives
            // "120/10" plus the unit, and the remainder 50 is dropped.
            for (int i = 0; i < feeList.size(); i++) {
                Course.FeesBean feeBean = feeList.get(i);
                feeBuilder.append(feeBean.getFee() / 100);
                feeBuilder.append("/");
                feeBuilder.append(feeBean.getLen());
                feeBuilder.append("课时");
                feeBuilder.append("    ");
            }
            fee.setText(feeBuilder.toString());


            List<String> tagList = detail.getTags();
            StringBuilder tagBuilder = new StringBuilder();
            // Tags are joined with four spaces, and a trailing separator is left after the last
            // one.
            for (int i = 0; i < tagList.size(); i++) {
                tagBuilder.append(tagList.get(i));
                tagBuilder.append("    ");
            }
            tag.setText(tagBuilder.toString());
            ImageLoader.loadAvatar(getBaseActivity(), detail.getTeacher().getAvatar(), avatar);
            teacherName.setText(detail.getTeacher().getName());

            client.setText(detail.getClient());
            note.setText(detail.getNote());
            org.setText(detail.getOrg().getName());
            time.setText(detail.getTime());
            desc.setText(detail.getDesc());

            // The button starts disabled and is enabled only in the not-joined, not-applied case
            // below.
            btn.setEnabled(false);
            // Three states: joined shows grey and disabled; not joined but already applied shows
            // grey and disabled; not joined and not applied shows the primary colour and is
            // enabled.
            if (detail.getJoined() == 0) {
                if (detail.hasApplyed()) {
                    btn.setBackgroundColor(getResources().getColor(R.color.gray));
                    btn.setText("已申请");
                } else {
                    btn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    btn.setText("申请课程");
                    btn.setEnabled(true);
                }
            } else {
                btn.setBackgroundColor(getResources().getColor(R.color.gray));
                btn.setText("已加入");
            }
        }
    }

    @OnClick({R.id.btn, R.id.teacher_go, R.id.org_go})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn:
                // Only an unjoined course sends an application; a course already applied to never
                // reaches here because its button is disabled.
                if (mCourse.getJoined() == 0) {
                    applyCourse();
                }
                break;
        }
    }

    private void applyCourse() {
        // The progress dialog is dismissed on both the error and the response path.
        getDialogHelper().showProgressDialog();
        OkHttpUtils.get()
                .url(URLS.url + URLS.apply)
                .addParams("courseId", String.valueOf(mCourse.getId()))
                .addParams("userId", String.valueOf(Constant.USER_ID))
                .build()
                .execute(new Callback<BaseBean>() {
                    @Override
                    public BaseBean parseNetworkResponse(Response response, int id) throws Exception {
                        // The reply is parsed against Data, but only its success flag is read
                        // below.
                        return GsonUtils.fromJson(response, Data.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Utils.toast(getBaseActivity(), "申请失败");
                        getDialogHelper().dismissProgressDialog();
                    }

                    @Override
                    public void onResponse(BaseBean response, int id) {
                        getDialogHelper().dismissProgressDialog();
                        // On success only the button changes; mCourse keeps its old state, so a
                        // later refresh redraws the button from the server's answer.
                        if (response != null && response.isSuccess()) {
                            btn.setBackgroundColor(getResources().getColor(R.color.gray));
                            btn.setText("已申请");
                            btn.setEnabled(false);
                            Utils.toast(getBaseActivity(), "申请成功");
                        } else {
                            Utils.toast(getBaseActivity(), response, "申请失败");
                        }
                    }
                });
    }

    /**
     * Only the id is passed, so the opened screen always loads the full course itself.
     */
    public static void start(Context context, Course course) {
        Intent intent = new Intent(context, CourseDetailActivity.class);
        intent.putExtra(KEY_COURSE_ID, course.getId());
        context.startActivity(intent);
    }

    public static void start(Context context, CourseBrief course) {
        Intent intent = new Intent(context, CourseDetailActivity.class);
        intent.putExtra(KEY_COURSE_ID, course.getId());
        context.startActivity(intent);
    }
}
