/*
 * Shows one post followed by its replies, fetched from the server using the post id passed in the
 * launching bundle. Pull-to-refresh runs the same request again, and each reply builds a fresh
 * adapter with the click and audio listeners attached. The audioImg field is shared by the audio
 * tap listener, the playback-complete callback and onPause. It holds the icon of the clip now
 * playing, or null when nothing plays, so all three agree on the playback state.
 */
package com.renleno.parent.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renleno.parent.R;
import com.renleno.parent.adapter.PostDetailAdapter;
import com.renleno.parent.base.BaseActivity;
import com.renleno.parent.bean.base.BaseBean;
import com.renleno.parent.bean.base.Post;
import com.renleno.parent.bean.result.PostDetail;
import com.renleno.parent.common.AudioManager;
import com.renleno.parent.common.GsonUtils;
import com.renleno.parent.network.URLS;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class GroupPostDetailActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView_detail)
    RecyclerView recyclerView;
    private PostDetailAdapter mAdapter;
    private List<Post> mList;

    /**
     * Read once in onCreate, and sent as the postId parameter on every fetch, including each
     * refresh.
     */
    private int postId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_detail);
        ButterKnife.bind(this);
        // A pull reruns the full fetch, which replaces the whole list rather than merging into it.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPostDetail();
            }
        });
        initToolBar(toolbar, "帖子详情");
        initRecyclerView(recyclerView,true);

        // Must be set before the first getPostDetail call, because the request reads postId when
        // it is built.
        postId = getIntFromBundle("id");
        getPostDetail();
    }

    /**
     * Sends a GET with postId and parses the body into a BaseBean<PostDetail>. On error it only
     * stops the spinner, so the rows on screen stay. On a reply it rebuilds the list and installs
     * a new adapter.
     */
    private void getPostDetail() {
        OkHttpUtils
                .get()
                .url(URLS.url + URLS.postdetail)
                .addParams("postId", String.valueOf(postId))
                .build()
                .execute(new Callback<BaseBean<PostDetail>>() {

                    @Override
                    public BaseBean<PostDetail> parseNetworkResponse(Response response, int id) throws Exception {
                        return GsonUtils.fromJson(response,PostDetail.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(BaseBean<PostDetail> response, int id) {
                        swipeRefreshLayout.setRefreshing(false);
                        // A null response is handled like one without data, so the list below
                        // stays empty.
                        PostDetail data = response == null ? null : response.getData();
                        // Replies are added first and the post is then inserted at index 0, so the
                        // post heads the list. For example, 3 replies give 4 rows, with the post
                        // at 0 and the replies at 1 to 3. If the post is null, no row is shown,
                        // even when data was present.
                        List<Post> list = new ArrayList<>();
                        if (data != null) {
                            Post post = data.getPost();
                            if(post != null){
                                List<Post> replies = post.getReplies();
                                if (replies != null) {
                                    list.addAll(replies);
                                }
                                list.add(0,post);
                            }
                        }
                        // A failed request takes priority over "no data" for the toast. Either way
                        // the code goes on to install an adapter, so a failed or empty reply
                        // replaces earlier rows with an empty list.
                        if(response == null || !response.isSuccess()){
                            showToast("请求失败");
                        }else if(list.isEmpty()){
                            showToast("没有数据");
                        }
                        // A new adapter is created on every reply, so both listeners must be set
                        // again each time.
                        mAdapter = new PostDetailAdapter(GroupPostDetailActivity.this,R.layout.item_post_detail,list);
                        mAdapter.setOnClicklistener(mOnClickListener);
                        mAdapter.setOnAudioClickListener(mAudioClickListener);
                        recyclerView.setAdapter(mAdapter);

                    }
                });
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    /**
     * Non-null exactly while a clip started here is playing; it is the play/stop icon of that row.
     */
    private ImageView audioImg;
    /**
     * Toggles playback. While anything is playing, every audio tap, even one on another row, only
     * stops it and resets that icon. Only when nothing plays does a tap start the clip whose
     * source string is in the tapped view's tag.
     */
    private View.OnClickListener mAudioClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String audio = (String) v.getTag();

            if(audioImg != null){
                AudioManager.stopPlay();
                audioImg.setImageResource(R.mipmap.bg_audio_play);
                audioImg = null;
            }else {
                AudioManager.startPlay(audio,completeListener);
                // The tapped view must contain an img_audio child, whose icon then switches to the
                // stop image.
                audioImg = v.findViewById(R.id.img_audio);
                audioImg.setImageResource(R.mipmap.bg_audio_stop);
            }
        }
    };

    /**
     * Called when a clip ends by itself; it resets the icon and clears audioImg so that the next
     * tap starts playback.
     */
    private AudioManager.OnPlayerComplete completeListener = new AudioManager.OnPlayerComplete() {
        @Override
        public void complete() {
            audioImg.setImageResource(R.mipmap.bg_audio_play);
            audioImg = null;
        }
    };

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
