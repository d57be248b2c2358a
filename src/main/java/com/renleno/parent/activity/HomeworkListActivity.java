/*
 * Shows a pull-to-refresh, paged list of the current user's homework. Refresh and load-more both
 * call getHomework, which sends the user id, a page size of 10 and an offset. A refresh asks for
 * the first page and replaces the list once the reply succeeds; load-more asks from the current
 * size and appends. mList is shared with the adapter and is changed in place before
 * notifyDataSetChanged. Tapping a row passes that Homework object to HomeworkDetailActivity, so
 * the detail screen needs no second request.
 */
package com.renleno.parent.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renleno.parent.R;
import com.renleno.parent.adapter.HomeworkAdapter;
import com.renleno.parent.adapter.base.adapter.BaseQuickAdapter;
import com.renleno.parent.base.BaseActivity;
import com.renleno.parent.bean.base.BaseBean;
import com.renleno.parent.bean.base.Homework;
import com.renleno.parent.bean.result.HomeworkList;
import com.renleno.parent.common.Constant;
import com.renleno.parent.common.GsonUtils;
import com.renleno.parent.common.LoadMoreCallback;
import com.renleno.parent.network.URLS;
import com.renleno.parent.recycler.PullRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class HomeworkListActivity extends BaseActivity {

    @BindView(R.id.recyclerView_pull)
    PullRecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private HomeworkAdapter mAdapter;
    /**
     * The adapter is built on this same list instance, so it must be cleared and appended to,
     * never replaced.
     */
    private List<Homework> mList;
    private PullRecyclerView.OnRefreshAndLoadListener mListener = new PullRecyclerView.OnRefreshAndLoadListener() {
        @Override
        public void onRefresh() {
            getHomework(true);
        }

        @Override
        public void onLoadMore() {
            getHomework(false);
        }
    };
    private BaseQuickAdapter.OnItemClickListener mOnItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            Bundle bundle = new Bundle();
            // The position indexes mList directly, which only works while the adapter shows mList
            // in the same order.
            bundle.putSerializable("homework", mList.get(position));
            openActivity(HomeworkDetailActivity.class, bundle);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pull_list);
        ButterKnife.bind(this);
        initToolBar(toolbar, "作业管理");
        initRecyclerView(recyclerView, true);
        mList = new ArrayList<>();
        mAdapter = new HomeworkAdapter(getBaseActivity(), R.layout.item_homework, mList);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setOnRefreshAndLoadListener(mListener);
        recyclerView.setOnItemClickListener(mOnItemClickListener);
        getHomework(true);
    }

    /**
     * The offset is the number of rows already loaded: with 23 items shown, load-more sends
     * start=23; a refresh always sends start=0.
     */
    private void getHomework(final boolean refresh) {
        int start = 0;
        if (!refresh) {
            start = mList.size();
        }
        OkHttpUtils.get().url(URLS.url + URLS.joblist)
                .addParams("userId", String.valueOf(Constant.USER_ID))
                .addParams("pageSize", String.valueOf(10))
                .addParams("start", String.valueOf(start))
                .build()
                .execute(new LoadMoreCallback<BaseBean<HomeworkList>>(recyclerView) {
                    @Override
                    public BaseBean<HomeworkList> parseNetworkResponse(Response response, int i) throws Exception {
                        return GsonUtils.fromJson(response, HomeworkList.class);
                    }

                    @Override
                    protected int onRequestFinish(BaseBean<HomeworkList> response, int i, Exception e) {
                        // The list is cleared only after a successful refresh reply, so a failed
                        // refresh leaves the old rows visible.
                        if (refresh && response != null && response.isSuccess()) {
                            mList.clear();
                        }
                        // Measured after any clear, so on a refresh this is 0 and the return value
                        // is the size of the new first page.
                        int oldSize = mList.size();
                        if (response != null && response.isSuccess()) {
                            HomeworkList listData = response.getData();
                            if (null != listData) {
                                List<Homework> data = listData.getJobs();
                                if (data != null) {
                                    mList.addAll(data);
                                }
                            }

                        }
                        mAdapter.notifyDataSetChanged();
                        // The count of newly added rows, e.g. 10 for a full page and 0 on failure
                        // or an empty page; it is handed back to LoadMoreCallback.
                        return mList.size() - oldSize;
                    }
                });
    }

}
