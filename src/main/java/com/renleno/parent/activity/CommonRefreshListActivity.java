/*
 * Base activity for pull-to-refresh lists. onCreate inflates the layout, lets the subclass set an
 * adapter and return its data list, and hands the adapter, list, refresh view and state box to a
 * DataLoadControler that drives loading and the empty-state view. The activity also acts as the
 * controller's holder and receives loaded data through the ControlerHolder2 callbacks. The order
 * is fixed: onBindAdapter, the controller build, onViewCreated, and then an optional first load.
 */
package com.renleno.parent.activity;

import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renleno.common.adapter.base.BaseViewHolder;
import com.renleno.common.adapter.base.InnerBaseAdapter;
import com.renleno.common.ui.dataload.DataLoadControler;
import com.renleno.common.ui.dataload.DataStateBox;
import com.renleno.parent.R;
import com.renleno.parent.base.BaseActivity;

import java.util.List;

/**
 * 封装后的Activity,可以快速简单处理:
 * - 数据加载/下拉刷新/加载更多;
 * - 空数据界面处理;
 */
public abstract class CommonRefreshListActivity<Data> extends BaseActivity
        implements DataLoadControler.ControlerHolder2<Data> {

    /**
     * 组合控件:下拉刷新ListView
     */
    private PullToRefreshListView mListviewPullToRefresh;

    /**
     * 被管理的状态View
     */
    private DataStateBox mDataStateBox;

    /**
     * 被管理的数据
     */
    private List<Data> mDataSource;

    /**
     * 被管理的适配器
     */
    private BaseAdapter mAdapter;

    /**
     * 控制模块
     */
    private DataLoadControler<Data, ListView> mDataLoadControler;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 1. 构造Activity内容
        setContentView(getLayoutId());
        // Any layout from getLayoutId must contain views with the ids listview_pull_to_refresh and
        // data_state_box; otherwise these lookups give null and the next step fails.
        mListviewPullToRefresh = (PullToRefreshListView) findViewById(R.id.listview_pull_to_refresh);
        mDataStateBox = (DataStateBox) findViewById(R.id.data_state_box);

        // 2. 初始化适配器
        final ListView listView = mListviewPullToRefresh.getRefreshableView();
        // The subclass must set an adapter on listView here. The code below reads it back and
        // casts it to BaseAdapter.
        mDataSource = onBindAdapter(listView);
        ListAdapter la = listView.getAdapter();
        // Once header or footer views are added, the list wraps the adapter in
        // HeaderViewListAdapter. Unwrapping it gives the controller the subclass's own adapter
        // instead of the wrapper.
        if(la instanceof HeaderViewListAdapter) {
            HeaderViewListAdapter ha = (HeaderViewListAdapter)la;
            mAdapter = (BaseAdapter)ha.getWrappedAdapter();
        }
        else {
            mAdapter = (BaseAdapter)listView.getAdapter();
        }

        // 3. 交给控制模块处理
        mDataLoadControler = new DataLoadControler.Builder<Data, ListView>(
                mAdapter, mDataSource)
                .refreshView(mListviewPullToRefresh)
                .stateView(mDataStateBox)
                .controlerHolder(this)   //Activity, 实现ControlerHolder，用于处理数据
                .build();

        // Runs after the controller is built, so subclasses may call getDataLoadControler here.
        onViewCreated(savedInstanceState, listView);

        // 4. 加载数据
        if(initFinishAutoLoadData()) {
            // Skipped when a subclass returns false, leaving the first load to the subclass.
            mDataLoadControler.startLoadData();
        }
    }

    @Override
    public void onRequestHandlerFinish(List<Data> newData, DataLoadControler.RequestType reqType) {
        // 空实现，提供给子类继承使用，用以处理不属于适配器数据项本身，但属于头部、尾部的数据
    }

    /**
     * 初始化完成自动加载数据,不想自动加载则复写该方法,返回false
     *
     * @return 是否需要页面就进行数据加载
     */
    protected boolean initFinishAutoLoadData() {
        return true;
    }

    /**
     * 获得Activity的根视图ID
     *
     * @return R.layout.res
     */
    protected int getLayoutId() {
        return R.layout.activity_common_refresh_listview;
    }

    public PullToRefreshListView getListviewPullToRefresh() {
        return mListviewPullToRefresh;
    }

    public DataStateBox getDataStateBox() {
        return mDataStateBox;
    }

    /**
     * 获得数据控制模块
     */
    public DataLoadControler<Data, ListView> getDataLoadControler() {
        return mDataLoadControler;
    }

    /**
     * 为列表设置适配器
     *
     * @param refreshView 下拉刷新视图中的ListView
     * @return 适配器所用的数据源
     */
    protected abstract List<Data> onBindAdapter(ListView refreshView);

    /**
     * 功能，View初始化完毕,以下操作
     * - 初始化点击事件
     * - 数据加载完成后的初始化
     */
    protected abstract void onViewCreated(Bundle savedInstanceState, ListView listView);

    /**
     * Overload that passes a null parent object to the three-argument version.
     */
    public static <T> InnerBaseAdapter<T> simpleHolderAdapter(
            Class<? extends BaseViewHolder> clz,
            List<T> data) {
        return simpleHolderAdapter(clz, null, data);
    }
    public static <T> InnerBaseAdapter<T> simpleHolderAdapter(
            Class<? extends BaseViewHolder> clz,
            Object clzParent,
            List<T> data) {
        return new BaseViewHolder.SimpleAdapter<T>(clz, clzParent, data);
    }
}
