/*
 * Shows the parent's bill entries in a pull-to-refresh list, ten per request. onCreate hands mList
 * to the adapter by reference and sends both pull gestures to loadData. The refresh flag chooses
 * the request offset, either 0 or the current list size, and also whether the old rows are cleared
 * when the reply arrives. Every reply, whether it succeeded or not, ends both the refresh and the
 * load-more indicators.
 */
package com.renleno.parent.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.renleno.parent.R;
import com.renleno.parent.adapter.MyBillAdapter;
import com.renleno.parent.base.BaseActivity;
import com.renleno.parent.bean.base.MoneyDetail;
import com.renleno.parent.bean.result.BillList;
import com.renleno.parent.common.Constant;
import com.renleno.parent.network.URLS;
import com.renleno.parent.recycler.PullRecyclerView;

import java.util.ArrayList;
import java.util.List;

import xyz.renrabex.http.json.DataResultCallback;
import xyz.renrabex.http.json.base.BaseResult;

/**
 * The parent's payments (opened from the Mine tab), newest first, a page at a time.
 */
public class MyBillActivity extends BaseActivity {
    private PullRecyclerView recyclerView;
    private MyBillAdapter mAdapter;
    /**
     * The adapter holds this same list, so rows added here appear after notifyDataSetChanged.
     */
    private final List<MoneyDetail> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bill);
        initToolBar((Toolbar) findViewById(R.id.toolbar), getString(R.string.my_bill));
        recyclerView = (PullRecyclerView) findViewById(R.id.pullrecyclerView);
        mAdapter = new MyBillAdapter(this, R.layout.item_bill, mList);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setOnRefreshAndLoadListener(new PullRecyclerView.OnRefreshAndLoadListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }

            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });
        // The first page is loaded on open along the same path as a pull-down.
        loadData(true);
    }

    private void loadData(final boolean refresh) {
        // The offset is the number of rows already shown. With 20 rows, load-more asks for start
        // 20 and size 10, while refresh always asks for start 0.
        URLS.myMoneyDetail(Constant.USER_ID, refresh ? 0 : mList.size(), 10)
                .enqueue(new DataResultCallback<BillList>() {
                    @Override
                    protected void onRequestFinish(BaseResult<BillList> result, Object requestFlag) {
                        // The list is cleared only when the reply arrives. Old rows stay visible
                        // while the request runs, and a refresh whose reply fails still leaves the
                        // list empty.
                        if (refresh) {
                            mList.clear();
                        }
                        if (result != null && result.isSuccess() && result.getData() != null) {
                            mList.addAll(result.getData().getBills());
                        }
                        mAdapter.notifyDataSetChanged();
                        // Both indicators are ended whichever gesture started the request.
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                    }
                });
    }
}
