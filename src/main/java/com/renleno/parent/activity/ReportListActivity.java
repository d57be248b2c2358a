/*
 * Shows a paged list of reports that reloads from the top on refresh and loads more from the
 * current row count otherwise. The base class drives loading through makeLoadReqeust and
 * handlerParseData, and onBindAdapter hands it mData, the same list the adapter displays. Tapping
 * an unread report sends a request to mark it read, and on success sets its flag and redraws the
 * list. The detail screen opens straight away in every case.
 */
package com.renleno.parent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.renleno.common.adapter.base.InnerBaseAdapter;
import com.renleno.common.ui.dataload.DataLoadControler;
import com.renleno.parent.R;
import com.renleno.parent.adapter.ReportAdapter;
import com.renleno.parent.bean.base.BaseBean;
import com.renleno.parent.bean.base.Report;
import com.renleno.parent.bean.result.ReportList;
import com.renleno.parent.common.GsonUtils;
import com.renleno.parent.network.URLS;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import xyz.renrabex.http.engine.RequestEntity;
import xyz.renrabex.http.engine.ResultCallback;
import xyz.renrabex.http.json.base.BaseResult;

public class ReportListActivity extends CommonRefreshListActivity<Report>{

    /**
     * Shared backing list: the adapter displays it and the base class fills it, because
     * onBindAdapter returns this same instance.
     */
    private final List<Report> mData = new ArrayList<>();
    private final ReportAdapter mAdapter = new ReportAdapter();

    @Override
    protected void onViewCreated(Bundle savedInstanceState, ListView listview) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        initToolBar(toolbar,getString(R.string.renleno_report));
        mAdapter.setOnItemClickListener(new InnerBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(InnerBaseAdapter<?> adapter, View v, int position, int action) {
                Report report = (Report) adapter.getData(position);
                if(!report.isRead()){
                    // The tapped Report is passed as the request id and cast back in the callback,
                    // so the read flag is set on that exact object.
                    URLS.setReportStatus(report.getId(),true)
                            .enqueue(report, new ResultCallback<BaseResult>() {
                                @Override
                                protected void onRequestFinish(BaseResult result, Object reqId) {
                                    // Only a non-null, successful result marks the report read;
                                    // otherwise it stays unread and the next tap sends the request
                                    // again.
                                    if(result!=null && result.isSuccess()){
                                        ((Report)reqId).setReadStatus(true);
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }

                                @Override
                                public void onResult(BaseResult baseResult, Object reqId) {

                                }

                                @Override
                                public void onFailure(IOException e, Object reqId) {

                                }
                            });
                }
                // Does not wait for the status request, so the detail screen opens whether or not
                // marking it read succeeds.
                ReportDetailActivity.start(ReportListActivity.this,report);
            }
        });

    }

    @Override
    protected List onBindAdapter(ListView listView) {

        mAdapter.setData(mData,false);
        listView.setAdapter(mAdapter);
        return mData;
    }

    @Override
    public RequestEntity makeLoadReqeust(Object loadMoreFlag, int reqLength, DataLoadControler.RequestType type) {
        // Load-more starts after the rows the adapter already has, and a refresh resets this to 0;
        // with 40 rows shown, the next request asks for start 40 and 20 items.
        int start = getDataLoadControler().getAdapter().getCount();
        if(type == DataLoadControler.RequestType.request_refresh){
            start = 0;
        }
        return URLS.getReport(start,20);
    }

    @Override
    public Object handlerParseData(List<Report> out, String rawResp, DataLoadControler.RequestType type) throws DataLoadControler.BadStateCodeException {
        BaseBean<ReportList> result = null;
        try{
            // A parse failure is logged and treated like an empty page: result stays null and
            // nothing is added to out.
            result = GsonUtils.fromJson(rawResp,ReportList.class);
        }catch(Exception e){
            e.printStackTrace();
        }
        ReportList list = result == null ? null : result.getData();
        if(list != null){
            List<Report> reports = list.getReports();
            if(reports!=null){
                out.addAll(reports);
            }
        }
        return null;
    }

    /**
     * Opens the list without extras.
     */
    public static void start(Context context){
        Intent intent = new Intent(context,ReportListActivity.class);
        context.startActivity(intent);
    }
}
