/*
 * Lists the posts of one group in pages of ten, with pull-to-refresh and load-more, under a
 * collapsing header that shows the group's name, counts and avatar. The group comes either as a
 * serialized intent extra or is fetched by id. Row taps open the detail screen. Icon taps inside a
 * row are routed by view id to like, reply, or a pin/delete menu, and each sends its own request
 * and then updates mList or reloads. mList is the list the adapter draws. Positions stored in view
 * tags and in menuPos index into it, so they refer to the list as it was when the view was bound
 * or the menu opened.
 */
package com.renleno.parent.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renleno.parent.R;
import com.renleno.parent.adapter.PostAdapter;
import com.renleno.parent.adapter.base.adapter.BaseQuickAdapter;
import com.renleno.parent.base.BaseActivity;
import com.renleno.parent.bean.base.BaseBean;
import com.renleno.parent.bean.base.Group;
import com.renleno.parent.bean.base.Post;
import com.renleno.parent.bean.result.GroupDetail;
import com.renleno.parent.bean.result.PostList;
import com.renleno.parent.common.AudioManager;
import com.renleno.parent.common.Constant;
import com.renleno.parent.common.GsonUtils;
import com.renleno.parent.common.LoadMoreCallback;
import com.renleno.parent.imageloader.ImageLoader;
import com.renleno.parent.network.URLS;
import com.renleno.parent.recycler.PullRecyclerView;
import com.renleno.parent.view.GroupWelcomeDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class GroupPostListActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.pullrecyclerView)
    PullRecyclerView recyclerView;
    @BindView(R.id.create)
    FloatingActionButton create;
    @BindView(R.id.group_avatar)
    ImageView groupAvatar;
    @BindView(R.id.group_name)
    TextView groupName;
    @BindView(R.id.group_info)
    TextView groupInfo;
    @BindView(R.id.flowlayout)
    TagFlowLayout flowlayout;
    @BindView(R.id.collapsing_toolbar_layout)
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    @BindView(R.id.appbar)
    AppBarLayout mAppBarLayout;

    /**
     * Remembers the header's last position, so the title is changed only when the position crosses
     * a boundary, not on every scroll pixel.
     */
    private enum CollapsingToolbarLayoutState {
        EXPANDED, COLLAPSED, INTERNEDIATE

    }

    /**
     * Null until the first offset callback, so the first callback always records a state.
     */
    private CollapsingToolbarLayoutState state;

    private PostAdapter mAdapter;
    private List<Post> mList;
    private int groupId;
    /**
     * Request codes that onActivityResult uses to tell a finished reply apart from a finished new
     * post.
     */
    private int request_comment = 1001;
    private int request_create = 1002;
    public static final String KEY_SHOW_WELCOME_MSG = "KEY_SHOW_WELCOME_MSG";
    /**
     * Stays null until setGroupInfo first runs; that method treats null as "first time" and
     * reports the visit only then.
     */
    private Group group;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_post_list);
        ButterKnife.bind(this);
        initToolBar(toolbar,"");

        // A passed-in group fills the header at once; otherwise only the id is known, and the
        // header fills in when the asynchronous fetch returns.
        Group g = (Group) getSerializableExtra("group");
        if(g != null){
            groupId = g.getId();
            setGroupInfo(g);
        }else {
            groupId = getIntFromBundle("groupId");
            getGroupInfo();
        }

        // An offset of 0 means fully expanded. An absolute offset of at least the total scroll
        // range means fully collapsed, and anything between is intermediate. For example, with a
        // range of 300, -300 collapses and -120 is intermediate. The title text is shown only
        // while collapsed and is cleared when leaving the collapsed state.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset == 0) {
                    if (state != CollapsingToolbarLayoutState.EXPANDED) {
                        if (state == CollapsingToolbarLayoutState.COLLAPSED) {
                            mCollapsingToolbarLayout.setTitle("");
                        }
                        state = CollapsingToolbarLayoutState.EXPANDED;
                    }
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    if (state != CollapsingToolbarLayoutState.COLLAPSED) {
                        mCollapsingToolbarLayout.setTitle("帖子详情");
                        state = CollapsingToolbarLayoutState.COLLAPSED;
                    }
                } else {
                    if (state != CollapsingToolbarLayoutState.INTERNEDIATE) {
                        if (state == CollapsingToolbarLayoutState.COLLAPSED) {
                            mCollapsingToolbarLayout.setTitle("");
                        }
                        state = CollapsingToolbarLayoutState.INTERNEDIATE;
                    }
                }
            }
        });

        // The adapter holds this same list object, so adding to mList and then notifying is enough
        // to show new rows.
        mList = new ArrayList<>();
        mAdapter = new PostAdapter(this, R.layout.item_post, mList);
        mAdapter.setOnItemIconClickListener(mOnClickListener);
        mAdapter.setOnAudioClickListener(mAudioClickListener);
        recyclerView.setAdapter(mAdapter);
        //点击进入详情
        recyclerView.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                // The click position indexes mList directly, and the post's id is passed as "id"
                // to the detail screen.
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
        loadData(true);

        // The welcome dialog appears only when the caller sets this flag and passes the group, and
        // only for a non-empty message.
        if(getIntent().getBooleanExtra(KEY_SHOW_WELCOME_MSG,false) && group != null){
            // group is set at this point only from the intent extra. A group fetched by id arrives
            // after onCreate returns, so on that path the welcome message is not shown.
            String msg = group.getSubscribeMsg();
            if(!TextUtils.isEmpty(msg)){
                new GroupWelcomeDialog(this).showWelcome(msg);
            }
        }
    }

    /**
     * Reports a visit only when no group was set before, so a second call does not report again.
     * It then stores the group and fills the name, the member and post counts, and the avatar.
     */
    private void setGroupInfo(Group g) {
        if(group == null){
            URLS.onVisit(g.getOrgId(), URLS.VisitTarget.GROUP, g.getId()).enqueue(null);
        }
        group = g;
        groupName.setText(group.getName());
        groupInfo.setText("成员：" + group.getMemberCount() + "    帖子：" + group.getPostCount());
        ImageLoader.loadAvatar(getBaseActivity(),group.getAvatar(), groupAvatar);
    }

    /**
     * Requests the group by user id and group id. On success it fills the header through
     * setGroupInfo; on error it only shows a toast, and the header stays blank.
     */
    private void getGroupInfo() {
        OkHttpUtils
                .get()
                .url(URLS.url + URLS.groupdetail)
                .addParams("userId", String.valueOf(Constant.USER_ID))
                .addParams("groupId", String.valueOf(groupId))
                .build()
                .execute(new Callback<BaseBean<GroupDetail>>() {

                    @Override
                    public BaseBean<GroupDetail> parseNetworkResponse(Response response, int id) throws Exception {
                        return GsonUtils.fromJson(response, GroupDetail.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("请求失败");
                    }

                    @Override
                    public void onResponse(BaseBean<GroupDetail> response, int id) {
                        GroupDetail data = response.getData();
                        Group g = data == null ? null : data.getGroup();
                        if(g != null){
                            setGroupInfo(g);
                        }
                    }
                });
    }

    /**
     * A refresh asks from offset 0, and load-more asks from the current row count. For example,
     * with 20 rows loaded, start is 20 and pageSize 10, so the next page covers rows 20 to 29. The
     * rows themselves are replaced or appended in onRequestFinish.
     */
    public void loadData(final boolean refresh) {

        int start = 0;
        if (!refresh) {
            start = mList.size();
        }
        OkHttpUtils
                .get()
                .url(URLS.url + URLS.postlist)
                .addParams("groupId", String.valueOf(groupId))
                .addParams("start", String.valueOf(start))
                .addParams("pageSize", String.valueOf(10))
                .build()
                .execute(new LoadMoreCallback<BaseBean<PostList>>(recyclerView) {
                    @Override
                    public BaseBean<PostList> parseNetworkResponse(Response response, int id) throws Exception {
                        return GsonUtils.fromJson(response, PostList.class);
                    }

                    // Returns how many rows this reply added. After a refresh, oldSize is taken
                    // after the clear, so 10 fresh posts return 10. A failed or empty reply
                    // returns 0.
                    @Override
                    protected int onRequestFinish(BaseBean<PostList> response, int id, Exception e) {
                        // The list is cleared in the callback, not before the request, so old rows
                        // stay visible until the reply arrives, and stay when it fails.
                        if (refresh && response != null && response.isSuccess() && response.getData() != null) {
                            mList.clear();
                        }
                        int oldSize = mList.size();

                        if (response != null && response.isSuccess() && response.getData() != null) {
                            mList.addAll(response.getData().getPosts());
                            mAdapter.notifyDataSetChanged();
                        }
                        return mList.size() - oldSize;
                    }
                });
    }

    /**
     * The tag holds the row position, and the post id is read from mList at tap time. The view id
     * then picks the action; ids not listed are ignored.
     */
    public View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int pos = (int) v.getTag();
            final int id = mList.get(pos).getId();
            switch (v.getId()) {
                case R.id.more:
                    showMore(pos, id);
                    break;
                case R.id.favor:
                    //点赞
                    favor(pos, id);
                    break;
                case R.id.comment:
                    comment(pos, id);
                    break;
            }
        }
    };

    /**
     * Non-null only while a clip started from this list plays; it is the icon of the row that
     * started it.
     */
    private ImageView audioImg;
    /**
     * While anything plays, every audio tap, even one on another row, only stops playback and
     * resets that icon. When nothing plays, the tap starts the clip named in the view's tag and
     * switches its img_audio icon to stop.
     */
    private View.OnClickListener mAudioClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String audio = (String) v.getTag();

            if (audioImg != null) {
                AudioManager.stopPlay();
                audioImg.setImageResource(R.mipmap.bg_audio_play);
                audioImg = null;
            } else {
                AudioManager.startPlay(audio, completeListener);
                audioImg = v.findViewById(R.id.img_audio);
                audioImg.setImageResource(R.mipmap.bg_audio_stop);
            }
        }
    };

    /**
     * When a clip ends by itself, the icon is reset and audioImg cleared, so the next tap starts
     * playback again.
     */
    private AudioManager.OnPlayerComplete completeListener = new AudioManager.OnPlayerComplete() {
        @Override
        public void complete() {
            audioImg.setImageResource(R.mipmap.bg_audio_play);
            audioImg = null;
        }
    };

    /**
     * Posts a multipart form with postId and userId through its own OkHttpClient. OkHttp runs
     * onResponse off the main thread, so the toast and the list update are moved to the UI thread.
     */
    private void favor(final int position, int id) {
        // The post is captured now, so the later count update follows the object rather than the
        // position, which a refresh in the meantime could shift.
        final Post post = mList.get(position);
        OkHttpClient okHttpClient = new OkHttpClient();
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("postId", String.valueOf(id));
        builder.addFormDataPart("userId", String.valueOf(Constant.USER_ID));
        RequestBody body = builder.build();
        Request request = new Request.Builder()
                .url(URLS.url + URLS.postfavor)
                .post(body)
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read as a string on the background thread, before handing over to
                // the UI thread.
                final BaseBean bean = GsonUtils.jsonToObj(response.body().string(), BaseBean.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(bean.getResult().getMsg());
                        // The result code is compared as an integer, and 0 means success. The
                        // tapped post's count is bumped locally, without a reload, and its row
                        // redrawn if the list still holds it.
                        if (Integer.valueOf(bean.getResult().getCode()) == 0) {
                            post.setFavarCount(post.getFavarCount() + 1);
                            int at = mList.indexOf(post);
                            if (at >= 0) {
                                mAdapter.notifyItemChanged(at);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Opens the create screen in reply mode for this post id. Its result, under request_comment,
     * does not trigger a reload.
     */
    private void comment(final int position, int id) {
        //回复
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putBoolean("comment", true);
        openActivityForResault(GroupPostCreateActivity.class, request_comment, bundle);
    }

    /**
     * The menu dialog is built once and reused. The top and delete views are kept in fields so
     * that each showMore call can retag them for the post that was tapped.
     */
    private AlertDialog menuDialog;
    private TextView top, delete;
    private void showMore(int position, int id) {
        if (menuDialog == null) {
            View customView = View.inflate(this, R.layout.dialog_post_action, null);

            top = customView.findViewById(R.id.top);
            top.setOnClickListener(menuClickListener);

            delete = customView.findViewById(R.id.delete);
            delete.setOnClickListener(menuClickListener);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(customView);
            menuDialog = builder.create();
        }
        // Holds the position of the row the menu was opened for; delete reads it when the item is
        // tapped.
        menuPos = position;
        top.setTag(id);
        delete.setTag(id);
        menuDialog.show();
    }

    private int menuPos;
    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag holds the post id that showMore set just before the dialog was shown.
            int id = (int) v.getTag();
            switch (v.getId()) {
                case R.id.top:
                    top(id);
                    break;
                case R.id.delete:
                    delete(menuPos, id);
                    break;
            }
        }
    };

    /**
     * Sends the pin request for the post. The dialog closes on error and on every reply. Only when
     * the code is 0 does it show the message, reload from the start and scroll to the top;
     * otherwise nothing else changes.
     */
    public void top(int id) {
        OkHttpUtils
                .post()
                .url(URLS.url + URLS.posttop)
                .addParams("postId", String.valueOf(id))
                .addParams("userId", String.valueOf(Constant.USER_ID))
                .build()
                .execute(new Callback<BaseBean>() {
                    @Override
                    public BaseBean parseNetworkResponse(Response response, int id) throws Exception {
                        return GsonUtils.fromJson(response, BaseBean.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        menuDialog.dismiss();
                    }

                    @Override
                    public void onResponse(BaseBean response, int id) {
                        menuDialog.dismiss();
                        if (Integer.valueOf(response.getResult().getCode()) == 0) {
                            showToast(response.getResult().getMsg());
                            loadData(true);
                            recyclerView.scrollTo(0, 0);
                        }
                    }

                });
    }

    /**
     * Sends the delete request with the post and user ids. Every reply shows the server's message.
     * When the code is 0, the row at the position captured when the menu opened is removed through
     * the adapter.
     */
    public void delete(final int position, int id) {
        OkHttpUtils
                .get()
                .url(URLS.url + URLS.postdelete)
                .addParams("postId", String.valueOf(id))
                .addParams("userId", String.valueOf(Constant.USER_ID))
                .build()
                .execute(new Callback<BaseBean>() {
                    @Override
                    public BaseBean parseNetworkResponse(Response response, int id) throws Exception {
                        return GsonUtils.fromJson(response, BaseBean.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        menuDialog.dismiss();
                    }

                    @Override
                    public void onResponse(BaseBean response, int id) {
                        menuDialog.dismiss();

                        showToast(response.getResult().getMsg());
                        Log.v("GroupPostList", "" + response.getResult().getCode());
                        if (Integer.valueOf(response.getResult().getCode()) == 0) {
                            mAdapter.remove(position);
                        }
                    }

                });
    }

    private void audio() {

    }


    /**
     * The add button opens the create screen for this group. A successful return, under
     * request_create, triggers a full refresh.
     */
    @OnClick(R.id.create)
    public void onViewClicked() {
        Bundle bundle = new Bundle();
        bundle.putInt("id", groupId);
        openActivityForResault(GroupPostCreateActivity.class, request_create, bundle);
    }

    /**
     * Only RESULT_OK returns are handled. A new post reloads the list from the start, while a new
     * reply leaves the list as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == request_create) {
                //新创建的贴子刷新
                loadData(true);
            } else if (requestCode == request_comment) {
                //新创建的回复不刷新
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback when the screen leaves the foreground, and the icon with it.
        AudioManager.stopPlay();
        // Nothing may be playing, in which case there is no icon to reset.
        if (audioImg != null) {
            audioImg.setImageResource(R.mipmap.bg_audio_play);
            audioImg = null;
        }
    }
}
