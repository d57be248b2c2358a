/*
 * Lists the parent's own posts with pull-to-refresh and load-more, ten per request, and opens a
 * post's detail on tap. Each request is an OkHttpUtils GET with userId, start and pageSize.
 * GsonUtils parses the reply into a BaseBean of PostList, and onRequestFinish then merges it into
 * mList, the list the adapter shows. LoadMoreCallback is built with the recycler view and receives
 * the number of rows each reply added.
 */
package com.renleno.parent.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.renleno.parent.R;
import com.renleno.parent.adapter.PostAdapter;
import com.renleno.parent.adapter.base.adapter.BaseQuickAdapter;
import com.renleno.parent.base.BaseActivity;
import com.renleno.parent.bean.base.BaseBean;
import com.renleno.parent.bean.base.Post;
import com.renleno.parent.bean.result.PostList;
import com.renleno.parent.common.Constant;
import com.renleno.parent.common.GsonUtils;
import com.renleno.parent.common.LoadMoreCallback;
import com.renleno.parent.network.URLS;
import com.renleno.parent.recycler.PullRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * The parent's own posts (opened from the Mine tab), shown as in a group's post list; a tap opens
 * the post's detail.
 */
public class MyPostListActivity extends BaseActivity {
    private PullRecyclerView recyclerView;
    private PostAdapter mAdapter;
    /**
     * The adapter holds this same list, so position in the adapter is index in mList.
     */
    private final List<Post> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_post_list);
        initToolBar((Toolbar) findViewById(R.id.toolbar), getString(R.string.my_posts));
        recyclerView = (PullRecyclerView) findViewById(R.id.pullrecyclerView);
        mAdapter = new PostAdapter(this, R.layout.item_post, mList);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                // The post id travels under the key "id". The position is read from mList, which
                // the adapter shows in the same order.
                bundle.putInt("id", mList.get(position).getId());
                openActivity(GroupPostDetailActivity.class, bundle);
            }
        });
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
        // The first page is loaded on open, the same as a pull-down.
        loadData(true);
    }

    private void loadData(final boolean refresh) {
        OkHttpUtils
                .get()
                .url(URLS.url + URLS.mypost)
                .addParams("userId", String.valueOf(Constant.USER_ID))
                .addParams("start", String.valueOf(refresh ? 0 : mList.size()))
                .addParams("pageSize", String.valueOf(10))
                .build()
                .execute(new LoadMoreCallback<BaseBean<PostList>>(recyclerView) {
                    @Override
                    public BaseBean<PostList> parseNetworkResponse(Response response, int id) throws Exception {
                        // Parsing runs first, and its result is the response passed to
                        // onRequestFinish.
                        return GsonUtils.fromJson(response, PostList.class);
                    }

                    @Override
                    protected int onRequestFinish(BaseBean<PostList> response, int id, Exception e) {
                        // The list is cleared only once the reply arrives, so a failed refresh
                        // leaves the list empty.
                        if (refresh) {
                            mList.clear();
                        }
                        // oldSize is read after the clear, so on refresh the returned count equals
                        // the whole new page.
                        int oldSize = mList.size();
                        if (response != null && response.isSuccess() && response.getData() != null) {
                            mList.addAll(response.getData().getPosts());
                        }
                        mAdapter.notifyDataSetChanged();
                        // Returns the rows this reply added. It is 0 when the reply failed or
                        // carried no data; with 10 rows before and 4 new, it returns 4.
                        return mList.size() - oldSize;
                    }
                });
    }
}
