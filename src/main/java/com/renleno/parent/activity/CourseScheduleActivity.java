/*
 * Shows one week of courses for the selected organization, grouped by day. onCreate picks a
 * default organization from the cached user JSON, then getCourse calls getDay to turn the week
 * offset `cursor` into a Monday–Sunday range in `startDay`/`endDay` and requests that range.
 * resolveData groups the returned courses into CourseDay entries inside `mList`, which is the same
 * list the adapter draws from. The previous, today and next buttons change `cursor` and reload.
 * Picking a different organization in OrgListActivity resets `cursor` and reloads.
 */
package com.renleno.parent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renleno.parent.R;
import com.renleno.parent.adapter.CourseScheduleAdapter;
import com.renleno.parent.base.BaseActivity;
import com.renleno.parent.bean.base.CourseDay;
import com.renleno.parent.bean.base.CourseSchedule;
import com.renleno.parent.bean.base.Role;
import com.renleno.parent.bean.base.User;
import com.renleno.parent.bean.result.CourseScheduleList;
import com.renleno.parent.common.Constant;
import com.renleno.parent.common.GsonUtils;
import com.renleno.parent.common.PreferencesUtils;
import com.renleno.parent.network.URLS;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import xyz.renrabex.http.engine.ResultCallback;
import xyz.renrabex.http.json.base.BaseResult;

public class CourseScheduleActivity extends BaseActivity {
    @BindView(R.id.next)
    TextView next;
    @BindView(R.id.pre)
    TextView pre;
    @BindView(R.id.select_org)
    TextView select_org;

    /**
     * The adapter holds this same list instance, so it is only cleared and refilled in place;
     * reassigning it would leave the adapter showing a stale list.
     */
    private final List<CourseDay> mList = new ArrayList<>();
    /**
     * Week offset from the current week: 0 is this week, -1 the week before, +1 the week after.
     */
    private int cursor = 0;
    /**
     * Both range fields hold dates as yyyyMMdd and only reflect `cursor` after getDay has run.
     */
    private String endDay;
    private String startDay;
    private CourseScheduleAdapter mAdapter;

    @BindView(R.id.recyclerView_course)
    RecyclerView mRecyclerView;

    @BindView(R.id.toolbar)
    Toolbar mToolBar;

    private Role mCurrentOrg;
    /**
     * Request code for the organization picker, matched again in onActivityResult.
     */
    private final int REQ_CODE_SELECT_ORG = 10086;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_schedule);
        ButterKnife.bind(this);
        initToolBar(mToolBar, "课表");
        initRecyclerView(mRecyclerView, false);
        mAdapter = new CourseScheduleAdapter(getBaseActivity(), mList);
        // Today's date is computed once here as yyyy-MM-dd, so it is not refreshed if the screen
        // stays open past midnight.
        mAdapter.setToday(getToday());
        mAdapter.setOnClickListener(mOnClickListener);
        mRecyclerView.setAdapter(mAdapter);

        // The organization must be set before getCourse, which stops with a toast when none is
        // set.
        setCurrentOrg(loadDefaultOrg());
        getCourse();
    }

    /**
     * Keeps the field and the label in step; a null organization shows the "please choose an
     * organization" prompt instead of a name.
     */
    private void setCurrentOrg(Role org) {
        mCurrentOrg = org;
        if (org == null) {
            select_org.setText("请选择机构");
        } else {
            select_org.setText(org.getOrgName());
        }
    }

    private Role getOrg() {
        return mCurrentOrg;
    }

    /**
     * Parses the cached "user" JSON and returns the first role whose user type equals
     * Constant.TYPE. Any exception here, for example a null user after parsing, is caught, so this
     * method returns null rather than throwing.
     */
    private Role loadDefaultOrg() {
        String userString = PreferencesUtils.getInstance(this).getString("user", "");
        try {
            User user = GsonUtils.jsonToObj(userString, User.class);
            List<Role> cacheData = user.getRels();
            if (cacheData != null) {
                for (Role org : cacheData) {
                    if (org.getUserType() == Constant.TYPE) {
                        return org;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void getCourse() {
        Role organization = getOrg();
        if (organization == null) {
            showToast("请选择机构");
            return;
        }
        int orgId = organization.getOrgId();
        // getDay must run before the log line and the request so that both use the range for the
        // current `cursor`.
        getDay();
        Log.v("zxj", "orgId:" + orgId + ",userId:" + Constant.USER_ID + "," + startDay + "--" + endDay);
        getDialogHelper().showProgressDialog();
        URLS.getCourseSchedule(orgId, startDay, endDay).enqueue(new ResultCallback<BaseResult<CourseScheduleList>>() {
            @Override
            protected void onRequestFinish(BaseResult<CourseScheduleList> result, Object reqId) {
                // The dialog is dismissed before the result is checked, so it also closes on a
                // null or unsuccessful result.
                getDialogHelper().dismissProgressDialog();
                if (result == null || !result.isSuccess()) {
                    showToast("加载失败");
                    return;
                }
                CourseScheduleList listData = result.getData();
                // A missing data object is passed on as null, which resolveData treats the same as
                // an empty list.
                resolveData(listData == null ? null : listData.getCourses());
            }

            @Override
            public void onResult(BaseResult<CourseScheduleList> result, Object reqId) {
            }

            @Override
            public void onFailure(IOException e, Object reqId) {

            }
        });
    }

    /**
     * Finds the Monday–Sunday week that contains today shifted by `cursor` weeks. Calendar numbers
     * Sunday as 1, Monday as 2 and Saturday as 7. Shifting by whole weeks keeps the weekday the
     * same, so `dayw` is still valid after the shift. Example: on a Wednesday (dayw 4) with cursor
     * 0, the calendar steps back 4-2=2 days to Monday for the start, then forward 6 days to Sunday
     * for the end.
     */
    public void getDay() {
        Calendar c = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        int dayw = c.get(Calendar.DAY_OF_WEEK);
        c.add(Calendar.DATE, cursor * 7);
        // Sunday needs its own branch because dayw - MONDAY would be -1 there, which would move
        // the start forward to the next Monday instead of back.
        if (dayw == Calendar.SUNDAY) {//星期日
            endDay = sdf.format(c.getTime());
            c.add(Calendar.DAY_OF_YEAR, -6);
            startDay = sdf.format(c.getTime());
        } else {//非星期日
            c.add(Calendar.DAY_OF_YEAR, -(dayw - Calendar.MONDAY));
            startDay = sdf.format(c.getTime());
            c.add(Calendar.DAY_OF_YEAR, 6);
            endDay = sdf.format(c.getTime());
        }
        Log.d("ttt", "current date:" + sdf.format(new Date()) + "week range (" + startDay + "~" + endDay + ") cursor:" + cursor);
    }

    public String getToday() {
        Calendar c = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        return sdf.format(c.getTime());
    }

    /**
     * Turns a yyyy-MM-dd string into a Chinese weekday label. Subtracting 1 from DAY_OF_WEEK maps
     * Sunday to index 0 and Saturday to 6 in weekDays. If parsing fails, the calendar still holds
     * the current time, so the label falls back to today's weekday.
     */
    private String dateToWeek(String datetime) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar cal = Calendar.getInstance(); // 获得一个日历
        Date datet = null;
        try {
            datet = f.parse(datetime);
            cal.setTime(datet);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1; // 指示一个星期中的某天。
        if (w < 0) {
            w = 0;
        }
        return weekDays[w];
    }

    /**
     * Builds one CourseDay per run of consecutive courses with the same day string, by comparing
     * each course with the one before it. Only neighbours are merged, so days A, A, B, A produce
     * three groups: A with 2 courses, B with 1 and A with 1. The input must be sorted by day to
     * get one group per day. A null or empty list clears the screen and shows a "no data" toast.
     */
    private void resolveData(List<CourseSchedule> list) {
        mList.clear();
        if (list == null || list.isEmpty()) {
            showToast("没有数据");
        } else {
            for (int i = 0; i < list.size(); i++) {
                CourseSchedule course = list.get(i);
                String time = course.getCourseDay();
                //当前数据添加进来的时候
                if (i != 0) {
                    String pretime = list.get(i - 1).getCourseDay();
                    //首先判断课程时间有无改变， 相等就直接添加
                    if (pretime.equals(time)) {
                        // The last group in mList is always the one created for `pretime` in an
                        // earlier pass, so the course joins that group.
                        CourseDay courseDay = mList.get(mList.size() - 1);
                        List<CourseSchedule> courses = courseDay.getCourses();
                        courses.add(course);
                    } else {
                        //时间有变动先新建data实体类
                        CourseDay courseDay = new CourseDay();
                        courseDay.setDate(time);
                        courseDay.setWeek(dateToWeek(time));
                        //再新建课程列表List<course>
                        List<CourseSchedule> courses = new ArrayList<>();
                        courses.add(course);
                        courseDay.setCourses(courses);
                        mList.add(courseDay);
                    }
                } else {
                    //第一个
                    //时间有变动先新建data实体类
                    CourseDay courseDay = new CourseDay();
                    courseDay.setDate(time);
                    courseDay.setWeek(dateToWeek(time));
                    //再新建课程列表List<course>
                    List<CourseSchedule> courses = new ArrayList<>();
                    courses.add(course);
                    courseDay.setCourses(courses);
                    mList.add(courseDay);
                }
            }
        }
        // The adapter is notified on every path, including the empty case, so cleared data also
        // disappears from the screen.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Previous and next move one week and reload, and today returns to week 0. Both organization
     * views open the picker.
     */
    @OnClick({R.id.next, R.id.today, R.id.pre, R.id.select_org, R.id.select_org_block})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre:
                cursor--;
                getCourse();
                break;
            case R.id.today:
                cursor = 0;
                getCourse();
                break;
            case R.id.next:
                cursor++;
                getCourse();
                break;
            case R.id.select_org:
            case R.id.select_org_block:
                OrgListActivity.startForSelect(this, REQ_CODE_SELECT_ORG);
                break;
        }
    }

    /**
     * rv点击事件接口回调
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The homework view carries the homework id as its tag; the cast unboxes it, so a view
            // with no tag would throw here.
            switch (view.getId()) {
                case R.id.homework:
                    int homeworkId = (int) view.getTag();
                    HomeworkDetailActivity.start(CourseScheduleActivity.this, homeworkId);
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts on the request code and on the presence of data alone; the result code is not
        // examined.
        if (requestCode == REQ_CODE_SELECT_ORG &&
                data != null) {
            Object obj = data.getSerializableExtra("org");
            if (obj instanceof Role) {
                Role role = (Role) obj;
                // Choosing the organization that is already selected keeps the current week and
                // data and does not reload.
                if (mCurrentOrg != null && role.getOrgId() == mCurrentOrg.getOrgId()) {
                    //相同机构，不做处理
                } else {
                    // The old organization's courses are cleared before the new request, so they
                    // are not shown while it loads.
                    mList.clear();
                    mAdapter.notifyDataSetChanged();
                    cursor = 0;//每次换新机构，清空计数
                    setCurrentOrg((Role) obj);
                    getCourse();
                }
            }
        }
    }
}
