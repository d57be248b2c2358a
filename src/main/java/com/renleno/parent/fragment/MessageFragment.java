/*
 * Shows the user's messages in a pull-to-refresh list that loads ten at a time, and opens a
 * message when it is tapped. A refresh reloads from offset 0 and replaces the list, while
 * load-more asks from the current list size and appends. Every reply with data also stores the
 * server's unread count in PreferencesUtils. Tapping an unread message first marks it read on the
 * server, then lowers the stored unread count and opens it; read messages open at once.
 */
package com.renleno.parent.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renleno.parent.R;
import com.renleno.parent.adapter.MessageAdapter;
import com.renleno.parent.adapter.base.adapter.BaseQuickAdapter;
import com.renleno.parent.base.BaseFragment;
import com.renleno.parent.bean.base.BaseBean;
import com.renleno.parent.bean.base.Message;
import com.renleno.parent.bean.result.MessageList;
import com.renleno.parent.common.Constant;
import com.renleno.parent.common.GsonUtils;
import com.renleno.parent.common.LoadMoreCallback;
import com.renleno.parent.common.PreferencesUtils;
import com.renleno.parent.network.URLS;
import com.renleno.parent.push.MessageOpenUtils;
import com.renleno.parent.recycler.PaddingDecoration;
import com.renleno.parent.recycler.PullRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import xyz.renrabex.http.json.DataResultCallback;
import xyz.renrabex.http.json.base.BaseResult;

public class MessageFragment extends BaseFragment {

    @BindView(R.id.recyclerView_message)
    PullRecyclerView recyclerView;
    Unbinder unbinder;
    private MessageAdapter mAdapter;
    private List<Message> mList;
    /**
     * Refresh and load-more both go through loadData and differ only in whether the request
     * continues from the end of the list.
     */
    private PullRecyclerView.OnRefreshAndLoadListener mListener = new PullRecyclerView.OnRefreshAndLoadListener() {
        @Override
        public void onRefresh() {
            loadData(false);
        }

        @Override
        public void onLoadMore() {
            loadData(true);
        }
    };
    private BaseQuickAdapter.OnItemClickListener mOnItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {

            Message msg = null;

            // A position outside the list is caught here, and the tap is then ignored.
            try {
                msg = mList.get(position);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (msg == null) {
                return;
            }

            if (!msg.isReaded()) {
                getDialogHelper().showProgressDialog();
                // The tapped message itself is the request id, so the callback acts on that exact
                // object. Only a successful reply marks it read and opens it; on failure the
                // progress dialog closes and nothing opens.
                URLS.setMessageRead(msg.getId()).enqueue(msg, new DataResultCallback<BaseResult>() {
                    protected void onRequestFinish(BaseResult<BaseResult> result, Object reqId) {
                        getDialogHelper().dismissProgressDialog();
                        if (result != null && result.isSuccess()) {

                            if (reqId instanceof Message) {
                                Message msg = (Message) reqId;
                                // Re-checked so the counter drops only when this reply actually
                                // turns the message from unread to read. The count goes down by
                                // one and is clamped at zero, so a count of 0 stays 0 rather than
                                // becoming -1.
                                if (!msg.isReaded()) {
                                    msg.setReadStatus(true);
                                    mAdapter.notifyDataSetChanged();
                                    int count = PreferencesUtils.getInstance(getContext()).getUnReadMessageCount();
                                    count--;
                                    PreferencesUtils.getInstance(getContext()).setUnReadMessageCount(Math.max(0, count));
                                }
                                showMessageDetail(msg);
                            }
                        }
                    }
                });
            } else {
                showMessageDetail(msg);
            }
        }
    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Spacing around the items uses the secure_margin dimension.
        recyclerView.setPadding(new PaddingDecoration(getResources().getDimensionPixelSize(R.dimen.secure_margin)));
        init();
        return view;
    }

    private void init() {
        mList = new ArrayList<>();
        mAdapter = new MessageAdapter(getContext(), R.layout.item_message, mList);
        mAdapter.setOnItemClickListener(mOnItemClickListener);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setOnRefreshAndLoadListener(mListener);

        loadData(false);
    }

    /**
     * Example: with 20 messages loaded, load-more sends start=20 and pageSize=10, while a refresh
     * always sends start=0.
     */
    private void loadData(final boolean more) {
        int start = 0;
        if (more) {
            start = mList.size();
        }
        OkHttpUtils.get()
                .url(URLS.url + URLS.message)
                .addParams("userId", String.valueOf(Constant.USER_ID))
                .addParams("pageSize", String.valueOf(10))
                .addParams("start", String.valueOf(start))
                .build()
                .execute(new LoadMoreCallback<BaseBean<MessageList>>(recyclerView) {
                    @Override
                    public BaseBean<MessageList> parseNetworkResponse(Response response, int id) throws Exception {
                        return GsonUtils.fromJson(response, MessageList.class);
                    }

                    // Returns to LoadMoreCallback the number of messages this reply added. On
                    // refresh the list is cleared first, so oldSize is 0 and the result is the
                    // whole page received. The stored unread count is overwritten with the
                    // server's value whenever data is present.
                    protected int onRequestFinish(BaseBean<MessageList> response, int id, Exception e) {
                        if (!more) {
                            mList.clear();
                        }
                        int oldSize = mList.size();
                        MessageList data = response.getData();
                        if (data != null) {
                            PreferencesUtils.getInstance(getContext()).setUnReadMessageCount(data.unreadMsgCount);
                            List<Message> msgList = data.getMessages();
                            if (msgList != null) {
                                mAdapter.addAll(msgList);
                            }
                        }

                        // mList is the list mAdapter was built on, so messages appended through
                        // addAll show up in this difference; for example, 20 before and 7 received
                        // gives 7.
                        return mList.size() - oldSize;
                    }
                });
    }

    private void showMessageDetail(Message msg) {
        MessageOpenUtils.openMessage(getActivity(), msg);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
