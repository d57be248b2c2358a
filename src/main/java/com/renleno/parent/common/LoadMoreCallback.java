package com.renleno.parent.common;

import com.renleno.parent.recycler.PullRecyclerView;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;

/**
 * A request callback for a PullRecyclerView list: hands the answer, or the error, to
 * onRequestFinish and then ends the list's refresh or load-more.
 */
public abstract class LoadMoreCallback<T> extends Callback<T> {
    private final PullRecyclerView recyclerView;

    public LoadMoreCallback(PullRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Returns the number of rows the answer added.
     */
    protected abstract int onRequestFinish(T response, int id, Exception e);

    @Override
    public void onError(Call call, Exception e, int id) {
        onRequestFinish(null, id, e);
        finish();
    }

    @Override
    public void onResponse(T response, int id) {
        onRequestFinish(response, id, null);
        finish();
    }

    private void finish() {
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }
}
