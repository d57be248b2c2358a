/*
 * A paged list of exams with pull-to-refresh and load-more, optionally narrowed by tags chosen in
 * ExamFilterActivity. getData asks for pages of 10. A refresh starts at offset 0 and replaces the
 * list, while load-more starts at the current list size and appends. The `filters` field, set in
 * onActivityResult, decides whether the tag-filter endpoint is used. Tapping an exam opens its
 * document and reports the visit.
 */
package com.renleno.parent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renleno.parent.R;
import com.renleno.parent.adapter.ExamAdapter;
import com.renleno.parent.adapter.base.adapter.BaseQuickAdapter;
import com.renleno.parent.base.BaseActivity;
import com.renleno.parent.bean.base.BaseBean;
import com.renleno.parent.bean.base.Exam;
import com.renleno.parent.bean.base.ExamFilter;
import com.renleno.parent.bean.base.ExamFilterCategory;
import com.renleno.parent.bean.result.ExamList;
import com.renleno.parent.common.Constant;
import com.renleno.parent.common.GsonUtils;
import com.renleno.parent.common.LoadMoreCallback;
import com.renleno.parent.network.URLS;
import com.renleno.parent.recycler.PullRecyclerView;
import com.renleno.parent.utils.DocUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class ExamListActivity extends BaseActivity {
    /**
     * The adapter holds this same instance; its size also serves as the offset for the next page.
     */
    private List<Exam> mList;
    @BindView(R.id.recyclerView_pull)
    PullRecyclerView mRecyclerView;

    @BindView(R.id.toolbar)
    Toolbar mToolBar;

    private ExamAdapter mAdapter;
    private static final String TAG = "ExamListActivity";

    private BaseQuickAdapter.OnItemClickListener mOnItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // The position indexes mList directly; any exception while opening or reporting is
            // caught and printed, so a tap never crashes the screen.
            try {
                Exam exam = mList.get(position);
                DocUtils.open(ExamListActivity.this, exam);
                // The visit report is sent with no callback, so its outcome is ignored.
                URLS.onVisit(exam.getOrgId(), URLS.VisitTarget.EXAM, exam.getId()).enqueue(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // Item刷新、加载监听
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


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pull_list);
        ButterKnife.bind(this);
        initToolBar(mToolBar, "题库");
        mToolBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu_filter) {
                    // The request code field is declared further down but, as an instance field,
                    // it is already set by the time this listener runs.
                    openActivityForResault(ExamFilterActivity.class, REQ_CODE_SELECT_FILTER);
                }
                return true;
            }
        });
        initRecyclerView(mRecyclerView, true);
        mList = new ArrayList<>();
        mAdapter = new ExamAdapter(getBaseActivity(), R.layout.item_exam, mList);
        mAdapter.setOnItemClickListener(mOnItemClickListener);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnRefreshAndLoadListener(mListener);
        getData(true);
    }

    private List<ExamFilterCategory> filters;

    /**
     * Example: with 20 exams loaded, load-more asks for start 20 and pageSize 10, while a refresh
     * always asks for start 0.
     */
    private void getData(final boolean refresh) {
        int start = refresh ? 0 : mList.size();
        String tags = null;
        // Joins the ids of all non-null selected filters with commas: each id gets a leading
        // comma, and the first comma is then removed, so ids 3 and 7 give "3,7". A filter result
        // with no categories leaves tags null and uses the unfiltered endpoint.
        if (filters != null && filters.size() > 0) {
            // compose tags by filters
            StringBuilder sb = new StringBuilder();
            List<ExamFilter> efList;
            for (ExamFilterCategory f : filters) {
                efList = f.getFilters();
                if (efList != null && !efList.isEmpty()) {
                    for (ExamFilter ef : efList) {
                        if (ef == null) {
                            continue;
                        }
                        sb.append(",");
                        sb.append(ef.getId());
                    }
                }
            }
            if (sb.length() > 0 && sb.charAt(0) == ',') {
                sb.deleteCharAt(0);
            }
            tags = sb.toString();
            Log.d(TAG, "exam filter tags:" + tags);

        }
        GetBuilder builder = OkHttpUtils.get();
        // Any non-null tags, even an empty string, selects the filter endpoint.
        if (tags != null) {
            builder.url(URLS.url + URLS.examlistFilter);
            builder.addParams("tags", tags);
        } else {
            builder.url(URLS.url + URLS.examlist);
        }

        builder.addParams("userId", String.valueOf(Constant.USER_ID))
                .addParams("pageSize", String.valueOf(10))
                .addParams("start", String.valueOf(start))
                .build()
                .execute(new LoadMoreCallback<BaseBean<ExamList>>(mRecyclerView) {
                    @Override
                    public BaseBean<ExamList> parseNetworkResponse(Response response, int id) throws Exception {
                        return GsonUtils.fromJson(response, ExamList.class);
                    }

                    @Override
                    protected int onRequestFinish(BaseBean<ExamList> response, int id, Exception e) {
                        if (refresh) {
                            mList.clear();
                        }
                        int dataCount = 0;
                        if (response != null && response.isSuccess()) {
                            ExamList dataList = response.getData();
                            if (dataList != null) {
                                List<Exam> data = dataList.getExams();
                                if (data != null) {
                                    dataCount = data.size();
                                    mList.addAll(data);
                                }
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        return dataCount;
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_filter, menu);
        return super.onCreateOptionsMenu(menu);
    }

    private final int REQ_CODE_SELECT_FILTER = 10086;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled filter screen keeps the current filters and list.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQ_CODE_SELECT_FILTER
                && data != null) {
            Object obj = data.getSerializableExtra(ExamFilterActivity.KEY_SELECT_RESULT);
            if (obj instanceof List) {
                // New filters replace the old ones completely, and the list reloads from the first
                // page.
                filters = (List<ExamFilterCategory>) obj;
                getData(true);
            }
        }
    }
}
