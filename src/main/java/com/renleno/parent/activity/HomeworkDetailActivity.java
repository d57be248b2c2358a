/*
 * Shows one homework item: its title, text, teacher, time and an image grid. onCreate takes a full
 * Homework passed under "homework" if there is one. Otherwise it reads an id under "ARG_1_EXTRA"
 * (the way start launches it) and fetches the item through URLS.jobDetail. Both paths end in
 * fillHomeWork. The fetch path first stores the loaded item in mHomework, because the view code
 * and the image click handler read that field. The activity finishes with no id, on an
 * unsuccessful response, or on a response without a "job" object.
 */
package com.renleno.parent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.annotations.SerializedName;
import com.renleno.parent.R;
import com.renleno.parent.adapter.UrlImagesAdapter;
import com.renleno.parent.base.BaseActivity;
import com.renleno.parent.bean.base.Homework;
import com.renleno.parent.chooser.ImagePagerActivity;
import com.renleno.parent.network.URLS;

import java.io.IOException;

import xyz.renrabex.http.engine.ResultCallback;
import xyz.renrabex.http.json.base.BaseResult;

public class HomeworkDetailActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.time)
    TextView time;
    /**
     * Not bound by ButterKnife; it is looked up the first time fillHomeWork runs, so it stays null
     * while a fetch is pending.
     */
    private GridView mImgGrid;

    /**
     * Either set from the extras in onCreate or from the fetch result; it must be non-null before
     * fillHomeWork runs.
     */
    private Homework mHomework;
    private final UrlImagesAdapter mImagesAdapter = new UrlImagesAdapter();
    private int mHomeworkId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_detail);
        ButterKnife.bind(this);
        initToolBar(toolbar, "作业详情");
        // A passed-in object skips the network entirely, as when HomeworkListActivity opens this
        // screen with a list item.
        mHomework = (Homework) getSerializableExtra("homework");
        if (null == mHomework) {
            Intent intent = getIntent();
            // Without either extra there is nothing to show, so the screen closes and the return
            // keeps the rest of onCreate from running.
            if (!intent.hasExtra("ARG_1_EXTRA")) {
                finish();
                return;
            }
            // The fallback of 0 is never used, because the extra's presence was checked just
            // above.
            mHomeworkId = intent.getIntExtra("ARG_1_EXTRA", 0);
        } else {
            mHomeworkId = mHomework.getId();
        }
        if (null == mHomework) {
            loadHomework();
        } else {
            fillHomeWork(mHomework);
        }
    }

    private void fillHomeWork(Homework homework) {
        mImgGrid = (GridView) findViewById(R.id.gridview);
        mImgGrid.setAdapter(mImagesAdapter);
        mImgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the field rather than the method argument; both callers have already made
                // them the same object.
                ImagePagerActivity.start(view.getContext(), mHomework.getImages(), position);
            }
        });
        // The text views read mHomework, while the image adapter below reads the argument; they
        // agree only because mHomework is assigned before every call.
        title.setText(mHomework.getTitle());
        content.setText(mHomework.getText());
        name.setText(mHomework.getTeacher());
        time.setText(mHomework.getTime());
        mImagesAdapter.setData(homework.getImages(), false);
    }

    private void loadHomework() {
        // The dialog is dismissed as soon as onRequestFinish starts, before any branch can finish
        // the activity.
        getDialogHelper().showProgressDialog();
        URLS.jobDetail(mHomeworkId)
                .enqueue(new ResultCallback<BaseResult<Job>>() {
                    @Override
                    protected void onRequestFinish(BaseResult<Job> jobBaseResult, Object o) {
                        getDialogHelper().dismissProgressDialog();
                        // A null or unsuccessful result gets the shared invalid-result toast and
                        // closes the screen.
                        if (jobBaseResult != null && jobBaseResult.isSuccess()) {
                            Job data = jobBaseResult.getData();
                            // Either a missing data body or a missing "job" key ends up as null,
                            // so both lead to the failure toast below.
                            Homework job = data == null ? null : data.homework;
                            if (job == null) {
                                showToast("加载数据失败");
                                finish();
                            } else {
                                mHomework = job;
                                fillHomeWork(job);
                            }
                        } else {
                            toastInvalideResult(HomeworkDetailActivity.this);
                            finish();
                        }
                    }

                    @Override
                    public void onResult(BaseResult<Job> jobBaseResult, Object o) {

                    }

                    @Override
                    public void onFailure(IOException e, Object o) {

                    }
                });

    }

    /**
     * Gson target for the response body: the homework sits under the JSON key "job", not at the
     * top level.
     */
    class Job {
        @SerializedName("job")
        Homework homework;
    }

    /**
     * Passes only the id, so the opened screen always loads the item from the network.
     */
    public static void start(Context context, int id) {
        Intent intent = new Intent(context, HomeworkDetailActivity.class);
        intent.putExtra("ARG_1_EXTRA", id);
        context.startActivity(intent);
    }
}
