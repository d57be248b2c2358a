/*
 * Shows paged search results for one category (exam, course or group) taken from the launching
 * intent. start packs the category and an optional keyword into the intent, and onViewCreated
 * reads them back, puts a search bar into the toolbar and stores the keyword. The overrides
 * makeLoadReqeust and handlerParseData build a paged request for that category and turn a response
 * body into SearchResult rows. Those rows are appended to mList, the same list given to
 * SearchAdapter in onBindAdapter. A new search stores the keyword in mLastDoSearchKeyWorld and
 * restarts loading from the first page. Tapping a row opens the exam document, the group page or
 * the course page.
 */
package com.renleno.parent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.renleno.common.adapter.base.InnerBaseAdapter;
import com.renleno.common.ui.dataload.DataLoadControler;
import com.renleno.parent.R;
import com.renleno.parent.adapter.SearchAdapter;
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

import java.util.ArrayList;
import java.util.List;

import xyz.renrabex.http.engine.RequestEntity;

public class SearchSingleTypeActivity extends CommonRefreshListActivity<SearchResult<?>> implements View.OnClickListener {

    private static final String TAG = "SearchActivity";

    private SearchAdapter mAdapter;
    /**
     * Backs the adapter and sets the paging offset: its size is the start index of the next
     * load-more request.
     */
    private final List<SearchResult<?>> mList = new ArrayList<>();
    /**
     * Read from the intent in onViewCreated; it picks both the search endpoint and the shape the
     * response is parsed into.
     */
    private SearchResult.SearchCategory mSearchCategory;
    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    private SearchBar mSearchBar;
    /**
     * Keyword of the last search actually started; requests read this rather than the live search
     * bar text, so typing without searching does not change the query used for later pages.
     */
    private String mLastDoSearchKeyWorld;

    @Override
    protected void onViewCreated(Bundle savedInstanceState, ListView listview) {
        // These keys match the ones written by start; either extra may be absent.
        mSearchCategory = (SearchResult.SearchCategory) getIntent().getSerializableExtra("ARG_1_EXTRA");
        String keyword = getIntent().getStringExtra("ARG_2_EXTRA");

        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        View view = LayoutInflater.from(this).inflate(R.layout.temp_search_bar_with_nav, mToolBar, false);
        view.findViewById(R.id.nav_back).setOnClickListener(this);
        view.findViewById(R.id.nav_search).setOnClickListener(this);
        mSearchBar = (SearchBar) view.findViewById(R.id.search_bar);
        mSearchBar.setActionButtonVisiblity(false);
        mSearchBar.setSearchBarListener(new SearchBar.SearchBarListener() {
            @Override
            public void onRequestHideSearchBar(SearchBar searchBar) {

            }

            @Override
            public void onRequestDoSearch(SearchBar searchBar, String keyword) {
                doSearch();
            }
        });
        // A keyword passed by start becomes the active query at once and the keyboard is hidden,
        // so the first load searches it directly.
        if (keyword != null) {
            mSearchBar.setKeyword(keyword);
            mLastDoSearchKeyWorld = keyword;
            mSearchBar.hideInputMethod();
        }
        mToolBar.addView(view);
        // Zero insets let the inflated bar span the full toolbar width.
        mToolBar.setContentInsetsAbsolute(0, 0);
    }

    @Override
    protected List<SearchResult<?>> onBindAdapter(ListView listView) {
        // mList is both given to the adapter and returned, so one list backs the screen and
        // receives parsed rows.
        mAdapter = new SearchAdapter(getBaseActivity(), mList);
        mAdapter.setOnItemClickListener(mOnItemClickListener);
        listView.setAdapter(mAdapter);
        return mList;
    }


    private InnerBaseAdapter.OnItemClickListener mOnItemClickListener = new InnerBaseAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(InnerBaseAdapter<?> adapter, View v, int position, int action) {
            // Dispatches on the runtime type of the row's payload; a null row or a payload of any
            // other type does nothing.
            SearchResult<?> sr = (SearchResult<?>) adapter.getData(position);
            if (sr != null) {
                Object obj = sr.getData();
                if (obj instanceof Exam) {
                    // DocUtils.open returning false is the only failure signal here and shows a
                    // toast.
                    if (!DocUtils.open(SearchSingleTypeActivity.this, (Exam) obj)) {
                        showToast("文件打开失败");
                    }
                } else if (obj instanceof Group) {
                    GroupBriefActivity.start(SearchSingleTypeActivity.this,((Group) obj).getId());
                } else if (obj instanceof Course) {
                    CourseDetailActivity.start(SearchSingleTypeActivity.this, (Course) obj);
                }
            }
        }
    };

    @Override
    public RequestEntity makeLoadReqeust(Object loadMoreFlag, int reqLength, DataLoadControler.RequestType type) {
        // Example: with 20 rows loaded, a load-more asks for start 20 and pageSize 10, while a
        // refresh always asks from start 0.
        int pageSize = 10;
        long userId = Constant.USER_ID;
        int start = 0;
        String keyword = getKeyword();
        if (type != DataLoadControler.RequestType.request_refresh) {
            start = mList.size();
        }
        // Stays null if the category matches none of the three cases.
        RequestEntity requestEntity = null;
        switch (mSearchCategory) {
            case EXAM:
                requestEntity = URLS.searchExam(userId, start, pageSize, keyword);
                break;
            case COURSE:
                requestEntity = URLS.searchCourse(userId, start, pageSize, keyword);
                break;
            case GROUP:
                requestEntity = URLS.searchGroup(userId, start, pageSize, keyword);
                break;
        }
        return requestEntity;
    }

    @Override
    public Object handlerParseData(List<SearchResult<?>> list, String body, DataLoadControler.RequestType type) throws DataLoadControler.BadStateCodeException {
        // Each case parses the body into its list bean, wraps every item in a SearchResult tagged
        // with the same category and appends it to the given list. A null bean, null data or null
        // item list adds nothing. Any exception while parsing is printed and rethrown as
        // BadStateCodeException.
        switch (mSearchCategory) {
            case EXAM:
                try {
                    BaseBean<ExamList> l = GsonUtils.fromJson(body,ExamList.class);
                    ExamList el =  l==null ? null : l.getData();
                    if (el != null) {
                        List<Exam> exams = el.getExams();
                        if (exams != null) {
                            for (Exam e : exams) {
                                list.add(new SearchResult<Exam>(SearchResult.SearchCategory.EXAM,e));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new DataLoadControler.BadStateCodeException();
                }
                break;
            case COURSE:
                try {
                    BaseBean<CourseList> l = GsonUtils.fromJson(body,CourseList.class);
                    CourseList cl = l==null ? null : l.getData();
                    if (cl != null) {
                        List<Course> courses = cl.getCourses();
                        if (courses != null) {
                            for (Course c : courses) {
                                list.add(new SearchResult<Course>(SearchResult.SearchCategory.COURSE,c));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new DataLoadControler.BadStateCodeException();
                }
                break;
            case GROUP:
                try {
                    BaseBean<GroupList> l = GsonUtils.fromJson(body,GroupList.class);
                    GroupList gl = l==null ? null : l.getData();
                    if (gl != null) {
                        List<Group> groups = gl.getGroups();
                        if (groups != null) {
                            for (Group e : groups) {
                                list.add(new SearchResult<Group>(SearchResult.SearchCategory.GROUP,e));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new DataLoadControler.BadStateCodeException();
                }
                break;
        }
        // Nothing is returned beyond the rows appended to list.
        return null;
    }

    @Override
    public void onClick(View v) {
        // The search icon runs the same doSearch path as the search bar's own search action.
        switch (v.getId()) {
            case R.id.nav_back:
                finish();
                break;
            case R.id.nav_search:
                doSearch();
                break;
        }
    }
    /**
     * An empty or null keyword only shows a toast. Otherwise the keyword is stored before
     * startRefresh, so the refresh request built in makeLoadReqeust reads the new value.
     */
    private void doSearch() {
        String keyword = mSearchBar.getKeyword();
        if (TextUtils.isEmpty(keyword)) {
            showToast("请先收入关键字");
        } else {
            mSearchBar.hideInputMethod();
            mLastDoSearchKeyWorld = keyword;
            getDataLoadControler().startRefresh(false);
        }
    }


    private String getKeyword() {
        return mLastDoSearchKeyWorld;
    }

    /**
     * Each extra is added only when non-null; a missing category leaves mSearchCategory null in
     * the started screen.
     */
    public static void start(Context context, SearchResult.SearchCategory category, String keyword) {
        Intent intent = new Intent(context, SearchSingleTypeActivity.class);
        if (category != null) {
            intent.putExtra("ARG_1_EXTRA", category);
        }
        if (keyword != null) {
            intent.putExtra("ARG_2_EXTRA", keyword);
        }
        context.startActivity(intent);
    }
}
