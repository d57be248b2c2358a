/*
 * Lets the user pick pictures from the device's image store and returns them to the calling
 * activity. onCreate builds a four-column grid and starts a cursor loader over external images.
 * When the loader finishes, the file paths replace the adapter's list. With type 1 a tap returns
 * that one path at once; with type 2 taps toggle paths in a list of at most nine, seeded from the
 * intent, and the done menu item returns the whole list.
 */
package com.renleno.parent.chooser;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renleno.parent.R;
import com.renleno.parent.adapter.base.adapter.BaseQuickAdapter;
import com.renleno.parent.base.BaseActivity;
import com.renleno.parent.common.Constant;
import com.renleno.parent.recycler.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ImageChooserActivity extends BaseActivity {

    /**
     * initLoader with this same id reuses an existing loader, as after rotation, instead of
     * querying again.
     */
    private static final int IMAGE_LOADER_ID = 1000;
    /**
     * Only the DATA column is read later; it gives each image's file path.
     */
    private static final String[] IMAGE_PROJECTION = {MediaStore.Images.Media.DATA,//图片文件路径
            MediaStore.Images.Media.DISPLAY_NAME,//图片文件名；
            MediaStore.Images.Media.TITLE};//图片标题
    @BindView(R.id.recyclerView_image_chooser)
    RecyclerView mRecyclerView;
    @BindView(R.id.toolbar_image_chooser)
    Toolbar mToolbar;
    /**
     * 1 picks one image and 2 picks several; onCreate overwrites it from the bundle, and any other
     * value makes taps and the menu do nothing.
     */
    private int type = 1;
    private List<String> mList;
    private ImageAdapter mAdapter;
    private int column = 4;
    private BaseQuickAdapter.OnItemClickListener mOnItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            if (type == 1) {
                Intent intent = new Intent();
                intent.putExtra(Constant.KEY_URL, mList.get(position));
                setResult(RESULT_OK, intent);
                finish();
            } else if (type == 2) {
                String path = mList.get(position);
                if (selectList.contains(path)) {
                    selectList.remove(path);
                } else {
                    if (selectList.size() < 9) {
                        selectList.add(path);
                    }else{
                        showToast("最多选择9张");
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    };
    /**
     * Null in single mode, because only the type 2 branch of onCreate creates it; the adapter
     * shares this same list object.
     */
    private ArrayList<String> selectList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_chooser);
        ButterKnife.bind(this);
        initToolBar(mToolbar, "图片");
        type = getIntFromBundle(Constant.KEY_TYPE);
        mList = new ArrayList<>();
        GridLayoutManager manager = new GridLayoutManager(getBaseActivity(), column);
        mRecyclerView.setLayoutManager(manager);
        // The adapter sizes its cells from the same padding dimension and column count, so the two
        // must change together.
        SpaceItemDecoration decoration = new SpaceItemDecoration((int) getResources().getDimension(R.dimen.small_padding), column);
        mRecyclerView.addItemDecoration(decoration);
        mAdapter = new ImageAdapter(getBaseActivity(), R.layout.item_image_chooser, mList, column);
        mAdapter.setOnItemClickListener(mOnItemClickListener);
        mRecyclerView.setAdapter(mAdapter);
        scanImage();
        if (type == 2) {
            // The caller may pass already chosen paths under KEY_URL; a missing extra gives null,
            // which is replaced by an empty list.
            selectList = getIntent().getStringArrayListExtra(Constant.KEY_URL);
            if (selectList == null){
                selectList = new ArrayList<>();
            }
            mAdapter.setSelectList(selectList);
            mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (item.getItemId() == R.id.done) {
                        Intent intent = new Intent();
                        // The full list, possibly empty, goes back under the same KEY_URL key that
                        // the input used.
                        intent.putExtra(Constant.KEY_URL, selectList);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    return true;
                }
            });
        }
    }

    private void scanImage() {
        LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                // Queries every external image with no filter, sorted by bucket display name.
                return new CursorLoader(getBaseActivity(),
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION, null,
                                null, MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
                // An empty result leaves the grid unchanged, so images already shown stay.
                if (data.getCount() != 0) {//查询到相册图片
                    List<String> list = new ArrayList<String>();
                    int dataColumnIndex = data.getColumnIndex(MediaStore.Images.Media.DATA);
                    // A cursor handed on again, as after a rotation, was read to its end before.
                    data.moveToPosition(-1);
                    while (data.moveToNext()) {
                        String path = data.getString(dataColumnIndex);
                        list.add(path);
                    }
                    setImage(list);
                }
            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {
            }
        };
        //初始化Loader
        getSupportLoaderManager().initLoader(IMAGE_LOADER_ID, null, loaderCallbacks);
    }

    private void setImage(List<String> list) {
        // A new cursor holds every image again, so it replaces what the last one gave.
        mList.clear();
        mAdapter.addAll(list);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Done appears only in multi mode, and the toolbar listener set in onCreate handles its
        // clicks.
        if (type == 2) {
            getMenuInflater().inflate(R.menu.menu_done, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }
}
