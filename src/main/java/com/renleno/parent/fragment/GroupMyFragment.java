/*
 * Lists the groups the current user belongs to. When the view is created it builds an adapter over
 * mList, attaches it to the recycler view inherited from GroupBaseFragment, and requests the list
 * for Constant.USER_ID. The same request runs whenever the base class calls refreshData, and each
 * successful reply replaces the list contents. Tapping a row hands the group at that position to
 * openGroup.
 */
package com.renleno.parent.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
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

public class GroupMyFragment extends GroupBaseFragment {

    /**
     * Backing list given to mAdapter; it is replaced wholesale on every successful load, so row
     * positions index the latest reply.
     */
    private List<Group> mList;
    private GroupAdapter mAdapter;
    private BaseQuickAdapter.OnItemClickListener mOnItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            openGroup(mList.get(position));
        }
    };

    @Override
    protected void onGroupStatusChanged(Group g, GroupBriefActivity.GroupNewStatus status) {

    }

    @Override
    protected void refreshData() {
        getGroupList();
    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mList = new ArrayList<>();
        mAdapter = new GroupAdapter(getContext(), R.layout.item_group, mList);
        mAdapter.setOnItemClickListener(mOnItemClickListener);
        mRecyclerView.setAdapter(mAdapter);

        getGroupList();
    }

    /**
     * Success means a result code string that parses to 0; any other code leaves the current list
     * untouched. Both success and error stop the swipe-refresh spinner.
     */
    private void getGroupList() {
        OkHttpUtils.get()
                .url(URLS.url + URLS.mygroup)
                .addParams("userId", String.valueOf(Constant.USER_ID))
                .build()
                .execute(new Callback<BaseBean<GroupList>>() {
                    @Override
                    public BaseBean<GroupList> parseNetworkResponse(Response response, int id) throws Exception {
                        return GsonUtils.fromJson(response, GroupList.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(BaseBean<GroupList> response, int id) {
                        mSwipeRefreshLayout.setRefreshing(false);

                        int code = Integer.valueOf(response.getResult().getCode());
                        if (code == 0) {
                            // Cleared before adding so that a refresh replaces the rows instead of
                            // appending to them; the new groups then go in through the adapter.
                            mList.clear();
                            mAdapter.addAll(response.getData().getGroups());
                        }
                    }
                });
    }
}
