/*
 * Shows one report's text, image grid, reporter name and time. The launching intent carries either
 * a full Report, which is shown at once, or just an integer id, in which case the report is
 * fetched from the server. Any other extra closes the screen before a layout is set. mReport holds
 * the latest report and is read by both fillUI and the image-click handler, while pull-to-refresh
 * reloads the report by mReportId.
 */
package com.renleno.parent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;
import com.renleno.parent.R;
import com.renleno.parent.adapter.UrlImagesAdapter;
import com.renleno.parent.base.BaseActivity;
import com.renleno.parent.bean.base.Report;
import com.renleno.parent.chooser.ImagePagerActivity;
import com.renleno.parent.network.URLS;

import java.io.Serializable;

import xyz.renrabex.http.json.DataResultCallback;
import xyz.renrabex.http.json.base.BaseResult;

public class ReportDetailActivity extends BaseActivity {

    /**
     * One adapter instance is kept for the life of the screen; each fillUI call swaps its data and
     * sets it on the grid again.
     */
    private final UrlImagesAdapter mReportImgAdapter = new UrlImagesAdapter();
    private Report mReport;

    /**
     * Set by both launch paths. A Report supplies it by parsing its string id, so an id that is
     * not numeric throws NumberFormatException in onCreate.
     */
    private int mReportId;
    private TextView mReportContent, mReportTime, mReportOrgName;
    private GridView mReportImgGrid;
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // start() puts a Report under this key; an Integer id is also accepted.
        Serializable report = getIntent().getSerializableExtra("ARG_1_EXTRA");
        if (report instanceof Report) {
            mReport = (Report) report;
            mReportId = Integer.parseInt(mReport.getId());
        } else if (report instanceof Integer) {
            mReportId = (Integer) report;
        } else {
            finish();
            return;
        }
        setContentView(R.layout.activity_report_detail);
        initView();
        // initView has to run first, because both loadData and fillUI use the views it looks up.
        if (mReport == null) {
            loadData();
        } else {
            fillUI(mReport);
        }
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        initToolBar(toolbar, getString(R.string.renleno_report));
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        mReportContent = (TextView) findViewById(R.id.tv_content);
        mReportImgGrid = (GridView) findViewById(R.id.gridview);
        mReportOrgName = (TextView) findViewById(R.id.tv_org_name);
        mReportTime = (TextView) findViewById(R.id.tv_time);

        mReportImgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Images are read from mReport, which is the same report fillUI built the grid
                // from, so a tapped position indexes the matching image.
                ImagePagerActivity.start(view.getContext(), mReport.getImages(), position);
            }
        });
    }

    private void loadData() {
        // The spinner goes on here and goes off when the request finishes, whatever the result. A
        // null or unsuccessful result shows nothing, while a success without a report shows a
        // toast.
        swipeRefreshLayout.setRefreshing(true);
        URLS.getReportDetail(mReportId)
                .enqueue(new DataResultCallback<ReportResult>() {
                    @Override
                    protected void onRequestFinish(BaseResult<ReportResult> result, Object reqId) {
                        swipeRefreshLayout.setRefreshing(false);
                        if (result != null && result.isSuccess()) {
                            ReportResult data = result.getData();
                            if (data != null && data.report != null) {
                                mReport = data.report;
                                fillUI(data.report);
                            } else {
                                showToast("数据加载失败");
                            }
                        }
                    }
                });
    }

    private void fillUI(Report report) {
        mReportImgAdapter.setData(report.getImages(), false);
        mReportContent.setText(report.getText());
        mReportImgGrid.setAdapter(mReportImgAdapter);
        // A report with no images sets the grid to GONE, which also removes it from the layout.
        if (mReportImgAdapter.getCount() <= 0) {
            mReportImgGrid.setVisibility(View.GONE);
        } else {
            mReportImgGrid.setVisibility(View.VISIBLE);
        }
        mReportOrgName.setText(report.getReporterName());
        mReportTime.setText(report.getTime());
    }

    /**
     * Holds the server payload, which carries the report under the JSON key "report".
     */
    static class ReportResult {
        @SerializedName("report")
        Report report;
    }

    /**
     * Only the Report form of the extra is sent from here, so the screen can show it without a
     * request.
     */
    public static void start(Context context,
                             Report data) {
        Intent intent = new Intent(context, ReportDetailActivity.class);
        intent.putExtra("ARG_1_EXTRA", data);
        context.startActivity(intent);
    }
}
