/*
 * Shows Report items in a list with a single holder type that inflates item_report, finds its
 * views once in onCreate, then fills thumbnail, reporter name, time and text on each
 * onDataChanged. A new-message marker is shown only for reports not yet read.
 */
package com.renleno.parent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renleno.common.adapter.base.BaseHolderAdapter;
import com.renleno.common.adapter.base.BaseViewHolder;
import com.renleno.parent.R;
import com.renleno.parent.bean.base.Report;
import com.renleno.parent.imageloader.ImageLoader;

public class ReportAdapter extends BaseHolderAdapter<Report> {
    @Override
    public BaseViewHolder<?> createViewHolder(int position) {
        return new Holder();
    }

    private class Holder extends BaseViewHolder<Report> {
        ImageView icon;
        TextView name;
        TextView time;
        TextView desc;
        View newMsgFlag;

        @Override
        protected void onCreate(Context context, ViewGroup parent) {
            setContentView(R.layout.item_report);
            icon = (ImageView) findViewById(R.id.icon);
            name = (TextView) findViewById(R.id.name);
            time = (TextView) findViewById(R.id.time);
            desc = (TextView) findViewById(R.id.desc);
            newMsgFlag = findViewById(R.id.new_msg_flag);
        }

        @Override
        protected void onDataChanged(int position, Report model) {
            // The whole row is bound for clicks with its position before the fields are filled.
            bindClick(getView(), position);
            ImageLoader.loadImage(icon.getContext(), model.getReportThmub(), icon);
            name.setText(model.getReporterName());
            time.setText(model.getTime());
            desc.setText(model.getText());
            // Both branches set visibility so a reused holder drops the marker of the report it
            // showed before.
            if(model.isRead()){
                newMsgFlag.setVisibility(View.GONE);
            }else{
                newMsgFlag.setVisibility(View.VISIBLE);
            }
        }
    }
}
