package com.renleno.parent.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renleno.parent.R;
import com.renleno.parent.activity.GroupBriefActivity;
import com.renleno.parent.activity.GroupPostListActivity;
import com.renleno.parent.base.BaseFragment;
import com.renleno.parent.bean.base.Group;

/**
 * A page of groups: a list under a swipe refresh. A tap on a group the parent belongs to opens
 * its posts; on any other group, its brief, whose answer reaches onGroupStatusChanged.
 */
public abstract class GroupBaseFragment extends BaseFragment {
    private static final int REQUEST_GROUP_BRIEF = 1001;

    protected RecyclerView mRecyclerView;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    /** The group whose brief is open, or null. */
    private Group mBriefGroup;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group_list, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        return view;
    }

    protected void openGroup(Group g) {
        if (g.isJoined()) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("group", g);
            openActivity(GroupPostListActivity.class, bundle);
        } else {
            mBriefGroup = g;
            GroupBriefActivity.startForResult(getActivity(), g, REQUEST_GROUP_BRIEF);
        }
    }

    /**
     * The brief answers the activity, which hands the answer on to its pages; only the page that
     * opened the brief takes it. No KEY_GROUP_NEW_STATUS in the answer counts as NO_CHANGED.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_GROUP_BRIEF || mBriefGroup == null) {
            return;
        }
        GroupBriefActivity.GroupNewStatus status = GroupBriefActivity.GroupNewStatus.NO_CHANGED;
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(GroupBriefActivity.KEY_GROUP_NEW_STATUS)) {
            status = (GroupBriefActivity.GroupNewStatus) data.getSerializableExtra(GroupBriefActivity.KEY_GROUP_NEW_STATUS);
        }
        Group g = mBriefGroup;
        mBriefGroup = null;
        onGroupStatusChanged(g, status);
    }

    protected abstract void onGroupStatusChanged(Group g, GroupBriefActivity.GroupNewStatus status);

    protected abstract void refreshData();
}
