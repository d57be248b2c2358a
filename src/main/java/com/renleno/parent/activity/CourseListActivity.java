/*
 * Lists courses in a pull-to-refresh list: all courses in pages of 10, or the courses of one
 * organization when started with an org id. orgId stays null unless KEY_ORG_ID is present, and
 * that null decides the endpoint, whether load-more is on, and which callback parses the reply.
 * Both callbacks clear the list on refresh, append new items through the adapter and return how
 * many were added to LoadMoreCallback. Org replies carry CourseBrief entries, which are copied
 * into partial Course objects so that one adapter and one click handler serve both modes.
 */
package com.renleno.parent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.annotations.SerializedName;
import com.renleno.parent.R;
import com.renleno.parent.adapter.CourseAdapter;
import com.renleno.parent.adapter.base.adapter.BaseQuickAdapter;
import com.renleno.parent.base.BaseActivity;
import com.renleno.parent.bean.base.BaseBean;
import com.renleno.parent.bean.base.Course;
import com.renleno.parent.bean.base.CourseBrief;
import com.renleno.parent.bean.result.CourseList;
import com.renleno.parent.common.Constant;
import com.renleno.parent.common.GsonUtils;
import com.renleno.parent.common.LoadMoreCallback;
import com.renleno.parent.network.URLS;
import com.renleno.parent.recycler.PullRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * 课程列表,分为全部课程和单个机构课程两类
 */
public class CourseListActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView_pull)
    PullRecyclerView recyclerView;

    private List<Course> mList;
    private CourseAdapter mAdapter;

    /**
     * Null means all courses; any value read from the extra, 0 included, switches to organization
     * mode.
     */
    private Integer orgId;

    public static final String KEY_ORG_ID = "KEY_ORG_ID";

    public static void start(Context context, int orgId) {
        Intent intent = new Intent(context, CourseListActivity.class);
        intent.putExtra(KEY_ORG_ID, orgId);
        context.startActivity(intent);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pull_list);
        ButterKnife.bind(this);
        initToolBar(toolbar, "课程");
        initRecyclerView(recyclerView, false);

        if (getIntent().hasExtra(KEY_ORG_ID)) {
            orgId = getIntent().getIntExtra(KEY_ORG_ID, 0);
        }

        mList = new ArrayList<>();
        mAdapter = new CourseAdapter(getBaseActivity(), R.layout.item_course, mList);
        mAdapter.setOnItemClickListener(mOnItemClickListener);

        recyclerView.setAdapter(mAdapter);
        recyclerView.setOnRefreshAndLoadListener(mListener);
        // Only the all-courses list pages; in organization mode only refreshes run, so every
        // request starts at 0.
        recyclerView.setLoadMoreEnable(orgId == null);

        // The first load runs as a refresh, starting at offset 0.
        getData(true);
    }

    private PullRecyclerView.OnRefreshAndLoadListener mListener = new PullRecyclerView.OnRefreshAndLoadListener() {
        @Override
        public void onRefresh() {
            getData(true);
        }

        @Override
        public void onLoadMore() {
            getData(false);
        }
    };

    private BaseQuickAdapter.OnItemClickListener mOnItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // mAdapter was built over mList, so the clicked position indexes the same list; the
            // size counts in the callbacks rely on this too.
            CourseDetailActivity.start(getBaseActivity(), mList.get(position));
        }
    };

    private void getData(final boolean refresh) {
        // A refresh asks from offset 0, a load-more from the number already shown: with 20 courses
        // listed, the next request asks for 10 starting at 20.
        int start = (refresh ? 0 : mList.size());

        // In all-courses mode the orgId parameter is still sent, as an empty string.
        String orgIdStr = orgId == null ? "" : String.valueOf(orgId);
        String apiName = orgId == null ? URLS.courselist : URLS.courselistByOrg;
        OkHttpUtils.get()
                .url(URLS.url + apiName)
                .addParams("userId", String.valueOf(Constant.USER_ID))
                .addParams("orgId", orgIdStr)
                .addParams("pageSize", String.valueOf(10))
                .addParams("start", String.valueOf(start))
                .build()
                .execute(
                        orgId == null ?
                                createCallbackForCourseDetailList(refresh) :
                                createCallbackForCourseBreflList(refresh)
                );
    }

    private Callback<?> createCallbackForCourseDetailList(final boolean refresh) {
        return new LoadMoreCallback<BaseBean<CourseList>>(recyclerView) {
            @Override
            public BaseBean<CourseList> parseNetworkResponse(Response response, int id) throws Exception {
                return GsonUtils.fromJson(response, CourseList.class);
            }

            @Override
            protected int onRequestFinish(BaseBean<CourseList> response, int id, Exception e) {
                // The list is cleared before the reply is checked, so a refresh that returns no
                // data leaves the list empty.
                if (refresh) {
                    mList.clear();
                    mAdapter.notifyDataSetChanged();
                }
                int oldSize = mList.size();
                if (response != null && response.getData() != null) {
                    mAdapter.addAll(response.getData().getCourses());
                }
                // The number of courses this request added, handed to LoadMoreCallback: 20 before
                // and 30 after returns 10, and a null reply returns 0.
                return mList.size() - oldSize;
            }
        };
    }

    private Callback<?> createCallbackForCourseBreflList(final boolean refresh) {
        return new LoadMoreCallback<BaseBean<CourseBriefList>>(recyclerView) {
            @Override
            public BaseBean<CourseBriefList> parseNetworkResponse(Response response, int id) throws Exception {
                return GsonUtils.fromJson(response, CourseBriefList.class);
            }

            @Override
            protected int onRequestFinish(BaseBean<CourseBriefList> response, int id, Exception e) {
                if (refresh) {
                    mList.clear();
                    mAdapter.notifyDataSetChanged();
                }
                int oldSize = mList.size();
                if (response != null) {
                    CourseBriefList briefList = response.getData();
                    if (briefList != null) {
                        // A null or empty course list adds nothing, so 0 is returned.
                        if (briefList.courses != null && !briefList.courses.isEmpty()) {
                            List<Course> result = new ArrayList<>();
                            for (int i = 0; i < briefList.courses.size(); i++) {
                                CourseBrief cb = briefList.courses.get(i);
                                // Only id, name, organization name, description and client are
                                // copied; the other Course fields keep their defaults.
                                Course cDetail = new Course();
                                cDetail.setId(cb.getId());
                                cDetail.setName(cb.getName());
                                // CourseBrief gives the organization as a single value, which
                                // becomes the name of a new OrgBean.
                                Course.OrgBean org = new Course.OrgBean();
                                org.setName(cb.getOrg());
                                cDetail.setOrg(org);
                                cDetail.setDesc(cb.getDesc());
                                cDetail.setClient(cb.getClient());
                                result.add(cDetail);
                            }
                            mAdapter.addAll(result);

                        }
                    }
                }
                return mList.size() - oldSize;
            }

        };
    }

    /**
     * Shape of the organization reply's data: the JSON "courses" array, read directly by the outer
     * class's callback.
     */
    public class CourseBriefList {
        @SerializedName("courses")
        private List<CourseBrief> courses;
    }
}
