/*
 * Runs one keyword search against three endpoints at once (exams, courses and groups) and merges
 * the results into a single sectioned list. A search or pull-to-refresh clears three tri-state
 * flags and sends three independent requests, and each callback records whether its category
 * succeeded. Only when all three have reported does onDataSourceChanged stop the spinner; if every
 * request succeeded, it rebuilds mList as sections, each with a title row, its items and a
 * trailing "more" row. Tapping a row opens the matching screen, and a "more" row opens a
 * single-category search for the last submitted keyword.
 */
package com.renleno.parent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renleno.common.adapter.base.InnerBaseAdapter;
import com.renleno.parent.R;
import com.renleno.parent.adapter.SearchAdapter;
import com.renleno.parent.base.BaseActivity;
import com.renleno.parent.bean.base.BaseBean;
import com.renleno.parent.bean.base.Course;
import com.renleno.parent.bean.base.Exam;
import com.renleno.parent.bean.base.Group;
import com.renleno.parent.bean.base.SearchResult;
import com.renleno.parent.bean.result.CourseList;
import com.renleno.parent.bean.result.ExamList;
import com.renleno.parent.bean.result.GroupList;
import com.renleno.parent.common.Constant;
import com.renleno.parent.common.GsonUtils;
import com.renleno.parent.network.URLS;
import com.renleno.parent.utils.DocUtils;
import com.renleno.parent.view.SearchBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SearchActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "SearchActivity";
    private SearchAdapter mAdapter;
    /**
     * Keyword of the last accepted search, not the live text in the bar; refresh, paging and the
     * "more" rows all reuse it, so unsubmitted edits in the bar do not affect them.
     */
    private String mLastDoSearchKeyWorld;
    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    private SearchBar mSearchBar;
    @BindView(R.id.listview)
    ListView mListView;
    /**
     * Flattened rows shown by the adapter; rebuilt only after all three category loads succeed.
     */
    private final List<SearchResult<?>> mList = new ArrayList<>();
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Acts on the type of the wrapped object: exams open through DocUtils with a toast if that
     * fails, groups open by id, courses by object, and title rows do nothing.
     */
    private InnerBaseAdapter.OnItemClickListener mOnItemClickListener = new InnerBaseAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(InnerBaseAdapter<?> adapter, View v, int position, int action) {
            SearchResult<?> sr = (SearchResult<?>) adapter.getData(position);
            if (sr != null) {
                Object obj = sr.getData();
                if (obj instanceof Exam) {
                    if (!DocUtils.open(SearchActivity.this, (Exam) obj)) {
                        showToast("文件打开失败");
                    }
                } else if (obj instanceof Group) {
                   GroupBriefActivity.start(SearchActivity.this,((Group) obj).getId());
                } else if (obj instanceof Course) {
                    CourseDetailActivity.start(SearchActivity.this, (Course) obj);
                }else if(obj instanceof SearchAdapter.CategoryMore){
                    SearchAdapter.CategoryMore cm = (SearchAdapter.CategoryMore) obj;
                    SearchSingleTypeActivity.start(SearchActivity.this,cm.getTag(),getKeyword());
                }else if(obj instanceof SearchAdapter.CategoryTitle){
                    //do nothing
                }
            }
        }
    };
    private final SwipeRefreshLayout.OnRefreshListener mListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Before any search has been submitted there is no keyword to send, so the spinner is
            // stopped at once and a toast is shown.
            if (TextUtils.isEmpty(getKeyword())) {
                swipeRefreshLayout.setRefreshing(false);
                showToast("请先搜索");
            } else {
                onRefreshStart();
                loadData(true);
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_mix);
        ButterKnife.bind(this);
        // The search bar layout is added inside the toolbar; zero content insets let it use the
        // toolbar's full width.
        View view = LayoutInflater.from(this).inflate(R.layout.temp_search_bar_with_nav, mToolBar, false);
        view.findViewById(R.id.nav_back).setOnClickListener(this);
        view.findViewById(R.id.nav_search).setOnClickListener(this);
        mSearchBar = (SearchBar) view.findViewById(R.id.search_bar);
        mSearchBar.setActionButtonVisiblity(false);
        mSearchBar.setSearchBarListener(new SearchBar.SearchBarListener() {
            @Override
            public void onRequestHideSearchBar(SearchBar bar) {

            }

            @Override
            public void onRequestDoSearch(SearchBar bar, String keyword) {
                // Submitting from the bar takes the same path as the search button.
                doSearch();
            }
        });
        mToolBar.addView(view);
        mToolBar.setContentInsetsAbsolute(0, 0);
        mAdapter = new SearchAdapter(getBaseActivity(), mList);
        mAdapter.setOnItemClickListener(mOnItemClickListener);
        mListView.setAdapter(mAdapter);
        swipeRefreshLayout.setOnRefreshListener(mListener);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_back:
                finish();
                break;
            case R.id.nav_search:
                doSearch();
                break;
            default:
                break;
        }
    }

    private void doSearch() {
        String keyword = mSearchBar.getKeyword();
        // An empty bar leaves the previous keyword and results untouched.
        if (TextUtils.isEmpty(keyword)) {
            showToast("请先收入关键字");
        } else {
            mSearchBar.hideInputMethod();
            // Stored before loading because all three request builders read the keyword through
            // getKeyword().
            mLastDoSearchKeyWorld = keyword;
            loadData(true);
        }
    }

    /**
     * The flags are cleared before any request goes out; leftover values from the previous search
     * would otherwise let the first callback of this one start the merge early.
     */
    private void loadData(boolean refresh) {
        swipeRefreshLayout.setRefreshing(true);
        onRefreshStart();
        loadSearchExam(refresh);
        loadSearchGroup(refresh);
        loadSearchCourse(refresh);
    }

    private String getKeyword() {
        return mLastDoSearchKeyWorld;
    }

    /**
     * 加载考试
     *
     * @param refresh
     */
    public void loadSearchExam(final boolean refresh) {
        // On refresh paging starts at 0; otherwise it starts at the number of exam rows already
        // held, with a page size of 10, so holding 10 exams gives start=10.
        int start = 0;
        if (!refresh) {
            start = examList.size();
        }
        OkHttpUtils.get().url(URLS.url + URLS.searchExam).addParams("userId", String.valueOf(Constant.USER_ID)).addParams("start", String.valueOf(start)).addParams("pageSize", String.valueOf(10)).addParams("key", getKeyword()).build().execute(new Callback<BaseBean<ExamList>>() {
            // Tells onDataSourceChanged which category's flag this callback sets.
            SearchResult.SearchCategory category = SearchResult.SearchCategory.EXAM;
            @Override
            public BaseBean<ExamList> parseNetworkResponse(Response response, int id) throws Exception {
                return GsonUtils.fromJson(response, ExamList.class);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request still sets its flag, to false, so the merge check is reached
                // and the spinner can stop.
                onDataSourceChanged(category,false);
            }

            @Override
            public void onResponse(BaseBean<ExamList> response, int id) {
                // Old rows are cleared only when the new response arrives, and mList is not
                // touched here, so the previous results stay on screen while loading.
                if (refresh) {
                    examList.clear();
                }
                ExamList listData = response.getData();
                if (listData != null) {
                    List<Exam> list = listData.getExams();
                    if (list != null) {
                        for (Exam e : list) {
                            examList.add(new SearchResult<Exam>(SearchResult.SearchCategory.EXAM, e));
                        }
                    }
                }
                // Counts as success even when the response carried no data, which leaves an empty
                // category.
                onDataSourceChanged(category,true);
            }
        });
    }

    /**
     * 加载课程
     *
     * @param refresh
     */
    public void loadSearchCourse(final boolean refresh) {
        // Same paging scheme as exams, counted from the course rows already held.
        int start = 0;
        if (!refresh) {
            start = courseList.size();
        }
        OkHttpUtils.get().url(URLS.url + URLS.searchCourse).addParams("userId", String.valueOf(Constant.USER_ID)).addParams("start", String.valueOf(start)).addParams("pageSize", String.valueOf(10)).addParams("key", getKeyword()).build().execute(new Callback<BaseBean<CourseList>>() {
            SearchResult.SearchCategory category = SearchResult.SearchCategory.COURSE;
            @Override
            public BaseBean<CourseList> parseNetworkResponse(Response response, int id) throws Exception {
                return GsonUtils.fromJson(response, CourseList.class);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                onDataSourceChanged(category,false);
            }

            @Override
            public void onResponse(BaseBean<CourseList> response, int id) {
                if (refresh) {
                    courseList.clear();
                }
                CourseList listData = response.getData();
                if (listData != null) {
                    List<Course> list = listData.getCourses();
                    if (list != null) {
                        for (Course e : list) {
                            courseList.add(new SearchResult<Course>(SearchResult.SearchCategory.COURSE, e));
                        }
                    }
                }
                onDataSourceChanged(category,true);
            }
        });
    }


    /**
     * Per-category rows kept apart from mList so each request can replace or extend only its own
     * rows; mList is rebuilt from these.
     */
    private final List<SearchResult<?>> examList = new ArrayList<>();
    private final List<SearchResult<?>> courseList = new ArrayList<>();
    private final List<SearchResult<?>> groupList = new ArrayList<>();

    /**
     * 加载圈子
     *
     * @param refresh
     */
    public void loadSearchGroup(final boolean refresh) {
        // Same paging scheme, counted from the group rows already held.
        int start = 0;
        if (!refresh) {
            start = groupList.size();
        }
        OkHttpUtils.get().url(URLS.url + URLS.searchGroup).addParams("userId", String.valueOf(Constant.USER_ID)).addParams("start", String.valueOf(start)).addParams("pageSize", String.valueOf(10)).addParams("key", getKeyword()).build().execute(new Callback<BaseBean<GroupList>>() {
            SearchResult.SearchCategory category = SearchResult.SearchCategory.GROUP;
            @Override
            public BaseBean<GroupList> parseNetworkResponse(Response response, int id) throws Exception {
                return GsonUtils.fromJson(response, GroupList.class);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                onDataSourceChanged(category,false);
            }

            @Override
            public void onResponse(BaseBean<GroupList> response, int id) {
                if (refresh) {
                    groupList.clear();
                }
                GroupList listData = response.getData();
                if (listData != null) {
                    List<Group> list = listData.getGroups();
                    if (list != null) {
                        for (Group e : list) {
                            groupList.add(new SearchResult<Group>(SearchResult.SearchCategory.GROUP, e));
                        }
                    }
                }
                onDataSourceChanged(category,true);
            }
        });
    }

    /**
     * Null means still pending; onDataSourceChanged waits until none of the three is null.
     */
    private void onRefreshStart() {
        mExamLoadSuccess = null;
        mCourseLoadSuccess = null;
        mGroupLoadSuccess = null;
    }

    private void onDataSourceChanged(SearchResult.SearchCategory category, boolean success) {
        switch (category) {
            case EXAM:
                mExamLoadSuccess = success;
                break;
            case COURSE:
                mCourseLoadSuccess = success;
                break;
            case GROUP:
                mGroupLoadSuccess =   success;
                break;
        }
        // While any category is still pending, more callbacks are due, so only the last of the
        // three goes on.
        if (mExamLoadSuccess == null || mCourseLoadSuccess == null ||
                mGroupLoadSuccess == null) {
            return;
        }
        swipeRefreshLayout.setRefreshing(false);
        // If any category failed, mList keeps its previous rows and a toast is shown, while the
        // per-category lists already hold the new data.
        if (mExamLoadSuccess && mCourseLoadSuccess &&  mGroupLoadSuccess ) {
            //refresh data source
            mList.clear();
            // Sections are always in the order courses, exams, groups, and an empty category adds
            // no title or "more" row; 2 courses, 0 exams and 3 groups give 1+2+1 + 1+3+1 = 9 rows.
            if (!courseList.isEmpty()) {
                mList.add(new SearchResult<SearchAdapter.CategoryTitle>(SearchResult
                        .SearchCategory.COURSE, new SearchAdapter.CategoryTitle("课程")));
                mList.addAll(courseList);
                mList.add(new SearchResult<SearchAdapter.CategoryMore>(SearchResult
                        .SearchCategory.COURSE, new SearchAdapter.CategoryMore(SearchResult
                        .SearchCategory.COURSE)));
            }
            if (!examList.isEmpty()) {
                mList.add(new SearchResult<SearchAdapter.CategoryTitle>(SearchResult
                        .SearchCategory.EXAM, new SearchAdapter.CategoryTitle("题库")));
                mList.addAll(examList);
                mList.add(new SearchResult<SearchAdapter.CategoryMore>(SearchResult
                        .SearchCategory.EXAM, new SearchAdapter.CategoryMore(SearchResult
                        .SearchCategory.EXAM)));
            }
            if (!groupList.isEmpty()) {
                mList.add(new SearchResult<SearchAdapter.CategoryTitle>(SearchResult
                        .SearchCategory.GROUP, new SearchAdapter.CategoryTitle("圈子")));
                mList.addAll(groupList);
                mList.add(new SearchResult<SearchAdapter.CategoryMore>(SearchResult
                        .SearchCategory.GROUP, new SearchAdapter.CategoryMore(SearchResult
                        .SearchCategory.GROUP)));
            }
            // Empty only when all three categories came back empty.
            if (mList.isEmpty()) {
                showToast("没有搜索到内容");
            }
            mAdapter.notifyDataSetChanged();
        } else {
            showToast("搜索失败");
        }

    }

    /**
     * Tri-state per category: null pending, true loaded, false failed.
     */
    private Boolean mExamLoadSuccess = null;
    private Boolean mGroupLoadSuccess = null;
    private Boolean mCourseLoadSuccess = null;

    /**
     * Opens with no keyword; results appear only after the user submits a search.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

}
