/*
 * Lets the user pick exam filter tags and returns the choice to the calling screen. loadData
 * fetches the flat tag list on creation and on pull-to-refresh, and groups the tags into
 * categories by their `sub` value. fillViewByData then rebuilds one ExamFilterCategoryGrid per
 * category. `categoryGrids` mirrors the child views of `mContentLayout`, and requestFinishSelect
 * reads the selections from it when the toolbar's done item is tapped. It returns them as a list
 * of categories under KEY_SELECT_RESULT.
 */
package com.renleno.parent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renleno.parent.R;
import com.renleno.parent.base.BaseActivity;
import com.renleno.parent.bean.base.BaseBean;
import com.renleno.parent.bean.base.ExamFilter;
import com.renleno.parent.bean.base.ExamFilterCategory;
import com.renleno.parent.bean.result.ExamFiltersList;
import com.renleno.parent.common.GsonUtils;
import com.renleno.parent.network.URLS;
import com.renleno.parent.view.ExamFilterCategoryGrid;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ExamFilterActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.content_layout)
    ViewGroup mContentLayout;
    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private List<ExamFilterCategory> mData = new ArrayList<>();
    /**
     * Kept in the same order as the grids added to mContentLayout and rebuilt together with them,
     * so the selections read later match what is on screen.
     */
    private List<ExamFilterCategoryGrid> categoryGrids = new ArrayList<>();

    /**
     * Extra key for the ArrayList of selected categories, which ExamListActivity reads back.
     */
    public static final String KEY_SELECT_RESULT = "KEY_SELECT_RESULT";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_filter);
        ButterKnife.bind(this);
        initToolBar(mToolBar, "筛选");
        mToolBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.done) {
                    requestFinishSelect();
                }
                return true;
            }
        });

        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        loadData();
    }

    private void loadData() {
        // The spinner is started by hand here because the initial load from onCreate is not
        // started by a pull gesture.
        mSwipeRefreshLayout.setRefreshing(true);
        OkHttpUtils.get()
                .url(URLS.url + URLS.exam_getTagList)
                .build()
                .execute(new Callback<BaseBean<ExamFiltersList>>() {

                    @Override
                    public BaseBean<ExamFiltersList> parseNetworkResponse(Response response, int id) throws Exception {
                        return GsonUtils.fromJson(response, ExamFiltersList.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        showToast("请求失败");
                    }

                    @Override
                    public void onResponse(BaseBean<ExamFiltersList> response, int id) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        // On failure, or when no data or no tags come back, the method returns
                        // before fillViewByData, so any grids from an earlier load stay on screen.
                        if (response == null || !response.isSuccess()) {
                            showToast("请求失败");
                        } else {
                            ExamFiltersList result = response.getData();
                            if (result == null) {
                                return;
                            }
                            List<ExamFilter> data = result.getFilters();
                            if (data == null || data.isEmpty()) {
                                return;
                            }
                            List<ExamFilterCategory> categories = new ArrayList<ExamFilterCategory>();
                            ExamFilterCategory tmpC;
                            // Groups filters by a linear search for a category whose name equals
                            // the filter's `sub`. A new category takes its order value from the
                            // first filter seen with that `sub`, and categories stay in order of
                            // first appearance rather than being sorted. When `sub` is null, the
                            // category name becomes the string "null", which never equals null, so
                            // each such filter gets its own category.
                            for (ExamFilter ef : data) {
                                tmpC = null;
                                for (ExamFilterCategory c : categories) {
                                    if (c.getName().equals(ef.getSub())) {
                                        tmpC = c;
                                    }
                                }
                                if (tmpC == null) {
                                    tmpC = new ExamFilterCategory();
                                    tmpC.setName(ef.getSub() + "");
                                    tmpC.setOrder(ef.getSubOrder());
                                    tmpC.setFilters(new ArrayList<ExamFilter>());
                                    categories.add(tmpC);
                                }
                                tmpC.getFilters().add(ef);
                            }
                            fillViewByData(categories);
                        }
                    }
                });
    }

    private void fillViewByData(List<ExamFilterCategory> data) {
        mContentLayout.removeAllViews();
        categoryGrids.clear();
        if (data == null || data.isEmpty()) {
            return;
        }
        ExamFilterCategoryGrid tmpV;
        for (ExamFilterCategory c : data) {
            if (c == null) {
                continue;
            }
            // Each grid is attached to the layout before its category is set.
            tmpV = new ExamFilterCategoryGrid(this);
            mContentLayout.addView(tmpV);
            tmpV.setCategory(c);
            categoryGrids.add(tmpV);
        }
    }

    /**
     * Collects the selected filters from each grid and keeps only categories with at least one
     * selection. Each kept category's filter list is replaced by just the selected filters; this
     * changes the category object the grid itself holds. When nothing is selected, an empty list
     * is still returned with RESULT_OK.
     */
    private void requestFinishSelect() {
        ArrayList<ExamFilterCategory> result = new ArrayList<>();
        for (ExamFilterCategoryGrid c : categoryGrids) {
            ArrayList<ExamFilter> out = new ArrayList<>();
            c.getSelected(out);
            if (!out.isEmpty()) {
                c.getCategory().setFilters(out);
                result.add(c.getCategory());
            }
        }
        Intent intent = new Intent();
        intent.putExtra(KEY_SELECT_RESULT, result);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onRefresh() {
        loadData();
    }
}
