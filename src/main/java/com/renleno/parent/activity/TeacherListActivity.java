/*
 * Lists teachers in a pull-to-refresh recycler view and opens a teacher's detail screen on tap.
 * onCreate builds the adapter around mList and loads the first page. getTeachers requests ten
 * teachers from an offset. On a refresh it clears mList before appending the returned page through
 * the adapter.
 */
package com.renleno.parent.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renleno.parent.R;
import com.renleno.parent.adapter.TeacherAdapter;
import com.renleno.parent.adapter.base.adapter.BaseQuickAdapter;
import com.renleno.parent.base.BaseActivity;
import com.renleno.parent.bean.base.BaseBean;
import com.renleno.parent.bean.base.Teacher;
import com.renleno.parent.bean.result.TeacherList;
import com.renleno.parent.common.Constant;
import com.renleno.parent.common.GsonUtils;
import com.renleno.parent.network.URLS;
import com.renleno.parent.recycler.PullRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class TeacherListActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView_pull)
    PullRecyclerView recyclerView;
    private TeacherAdapter mAdapter;
    /**
     * Shared by the adapter and the click listener; its size is the offset for non-refresh loads.
     */
    private List<Teacher> mList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pull_list);
        ButterKnife.bind(this);
        initToolBar(toolbar, "师资列表");
        initRecyclerView(recyclerView, true);
        mList = new ArrayList<>();
        mAdapter = new TeacherAdapter(getBaseActivity(), R.layout.item_teacher, mList);
        mAdapter.setOnItemClickListener(mOnItemClickListener);
        recyclerView.setAdapter(mAdapter);
        getTeachers(true);
    }

    /**
     * When refresh is true, start is 0. Otherwise start is the number of teachers already held, so
     * holding 10 asks for items 10 onward with a page size of 10.
     */
    private void getTeachers(final boolean refresh) {
        int start = 0;
        if (!refresh) {
            start = mList.size();
        }
        OkHttpUtils
                .get()
                .url(URLS.url + URLS.teacherlist)
                .addParams("userId", String.valueOf(Constant.USER_ID))
                .addParams("start", String.valueOf(start))
                .addParams("pageSize", String.valueOf(10))
                .build()
                .execute(new Callback<BaseBean<TeacherList>>() {
                    @Override
                    public BaseBean<TeacherList> parseNetworkResponse(Response response, int id) throws Exception {
                        return GsonUtils.fromJson(response, TeacherList.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request only shows a toast, and the list keeps what it had.
                        showToast("请求失败");
                    }

                    @Override
                    public void onResponse(BaseBean<TeacherList> teacherList, int id) {
                        // The clear happens when the response arrives, not when the request is
                        // sent, so old rows stay visible while loading.
                        if (refresh) {
                            mList.clear();
                        }
                        mAdapter.addAll(teacherList.getData().getTeachers());
                    }
                });
    }

    private BaseQuickAdapter.OnItemClickListener mOnItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            Bundle bundle = new Bundle();
            // The tapped Teacher goes under ARG_1_EXTRA in the bundle for TeacherDetailActivity.
            // position indexes mList, the same list the adapter was built with.
            bundle.putSerializable("ARG_1_EXTRA", mList.get(position));
            openActivity(TeacherDetailActivity.class, bundle);

        }
    };
}
