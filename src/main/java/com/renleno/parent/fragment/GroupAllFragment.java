/*
 * Fills the group list from the server in pages of PAGE_SIZE, offset by the rows already shown.
 * onViewCreated, a swipe refresh and an answer from a group's brief all load from the start and
 * replace the rows, while scrolling down to the last row appends the next page. mLoading keeps the
 * scroll listener from sending a second request while one is out, and mHasMore stops it once a
 * short page arrives. A tap on a row hands that group to openGroup.
 */
package com.renleno.parent.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renleno.parent.R;
import com.renleno.parent.activity.GroupBriefActivity;
import com.renleno.parent.adapter.GroupAdapter;
import com.renleno.parent.adapter.base.adapter.BaseQuickAdapter;
import com.renleno.parent.bean.base.BaseBean;
import com.renleno.parent.bean.base.Group;
import com.renleno.parent.bean.result.GroupList;
import com.renleno.parent.common.Constant;
import com.renleno.parent.common.GsonUtils;
import com.renleno.parent.network.URLS;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Shows all groups, a page at a time: the next page loads when the last row scrolls into view.
 */
public class GroupAllFragment extends GroupBaseFragment {
    private static final int PAGE_SIZE = 10;

    private List<Group> mList;
    private GroupAdapter mAdapter;
    private boolean mLoading;
    /** False once a page came back shorter than PAGE_SIZE. */
    private boolean mHasMore = true;
    private BaseQuickAdapter.OnItemClickListener mOnItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            openGroup(mList.get(position));
        }
    };

    @Override
    protected void onGroupStatusChanged(Group g, GroupBriefActivity.GroupNewStatus status) {
        // The brief may have made the parent a member; the server's list says so.
        refreshData();
    }

    @Override
    protected void refreshData() {
        getGroupList(true);
    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mList = new ArrayList<>();
        mAdapter = new GroupAdapter(getContext(), R.layout.item_group, mList);
        mAdapter.setOnItemClickListener(mOnItemClickListener);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls count (dy > 0), and nothing is sent while a request is out
                // or after a short page.
                if (dy <= 0 || mLoading || !mHasMore) {
                    return;
                }
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                // With 10 rows loaded, showing position 9 asks for the page at start=10.
                if (lm.findLastVisibleItemPosition() >= mList.size() - 1) {
                    getGroupList(false);
                }
            }
        });

        getGroupList(true);
    }

    private void getGroupList(final boolean refresh) {
        // Set before the request goes out so that scroll events arriving meanwhile are ignored;
        // both callbacks clear it.
        mLoading = true;
        // start is 0 for a refresh and otherwise the current row count, so after two full pages
        // (20 rows) the request asks for start=20 and pageSize=10.
        OkHttpUtils.get()
                .url(URLS.url + URLS.allgroup)
                .addParams("userId", String.valueOf(Constant.USER_ID))
                .addParams("start", String.valueOf(refresh ? 0 : mList.size()))
                .addParams("pageSize", String.valueOf(PAGE_SIZE))
                .build()
                .execute(new Callback<BaseBean<GroupList>>() {
                    @Override
                    public BaseBean<GroupList> parseNetworkResponse(Response response, int id) throws Exception {
                        return GsonUtils.fromJson(response, GroupList.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On error the rows and mHasMore stay as they were, so a later scroll can
                        // ask for the same page again.
                        mLoading = false;
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(BaseBean<GroupList> response, int id) {
                        mLoading = false;
                        mSwipeRefreshLayout.setRefreshing(false);
                        // An unsuccessful answer or one without data changes nothing but the
                        // loading state.
                        if (response.isSuccess() && response.getData() != null) {
                            List<Group> groups = response.getData().getGroups();
                            // A full page of 10 means there may be more; 7 rows, none or a null
                            // list ends paging until a later page sets this again.
                            mHasMore = groups != null && groups.size() == PAGE_SIZE;
                            if (refresh) {
                                // A refresh replaces the rows instead of appending to them.
                                mList.clear();
                            }
                            mAdapter.addAll(groups);
                        }
                    }
                });
    }
}
