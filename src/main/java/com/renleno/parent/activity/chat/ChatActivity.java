/*
 * Shows a paged conversation with one organisation, whose id comes from the extra set by start,
 * and lets the user send text messages to it. The base refresh-list activity drives loading:
 * makeLoadReqeust builds each page request from loadRecord, handlerParseData parses the answer
 * into the list returned by onBindAdapter, and onRequestHandlerFinish then asks the server to mark
 * messages read. Further pages are fetched by pulling down at the top of the list. A sent message
 * is appended locally only after the server reports success, and the list then scrolls to its last
 * row.
 */
package com.renleno.parent.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renleno.common.ui.dataload.DataLoadControler;
import com.renleno.common.ui.dataload.DataStateBox;
import com.renleno.common.ui.dataload.PageLoadRecord;
import com.renleno.common.widget.CommentReplayEditor;
import com.renleno.parent.R;
import com.renleno.parent.activity.CommonRefreshListActivity;
import com.renleno.parent.bean.base.Role;
import com.renleno.parent.bean.base.User;
import com.renleno.parent.bean.result.ChatMessageListData;
import com.renleno.parent.common.Constant;
import com.renleno.parent.common.GsonUtils;
import com.renleno.parent.common.PreferencesUtils;
import com.renleno.parent.network.URLS;

import java.io.IOException;
import java.util.List;

import xyz.renrabex.http.engine.RequestEntity;
import xyz.renrabex.http.engine.ResultCallback;
import xyz.renrabex.http.json.base.BaseListResult;
import xyz.renrabex.http.json.base.BaseResult;

public class ChatActivity extends CommonRefreshListActivity<ChatMessage> {
    /**
     * Intent extra key written by start and read back in onViewCreated.
     */
    private static final String EXTRA_CHAT_TARGET_ID = "chat_target_id";
    private ChatMessageAdapter mAdapter;
    /**
     * Backing list shared with mAdapter; it is created in onBindAdapter, and postChatContent
     * appends each successfully sent message to it.
     */
    private com.renleno.parent.utils.MessageTimeLineList mData;
    private long mOrgId;
    private CommentReplayEditor commentReplayEditor;
    private ListView mListView;
    /**
     * Posted rather than run directly, so the selection is made after the list view has taken in
     * the adapter change; on an empty adapter it does nothing, where count - 1 would be -1.
     */
    private Runnable runnableMakeListViewSelectLastOne = new Runnable() {
        @Override
        public void run() {
            if (mAdapter.getCount() > 0) {
                mListView.setSelection(mAdapter.getCount() - 1);
            }
        }
    };

    /**
     * The role's org id travels as the extra and is read back into mOrgId.
     */
    public static void start(Context context, Role role) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(EXTRA_CHAT_TARGET_ID, role.getOrgId());
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState, ListView listview) {
        initToolBar((Toolbar) findViewById(R.id.toolbar), "咨询");
        // Falls back to 0 when the extra is absent; each of the three requests in this activity
        // carries this id.
        mOrgId = getIntent().getIntExtra(EXTRA_CHAT_TARGET_ID, 0);
        commentReplayEditor = (CommentReplayEditor) findViewById(R.id.comment_replay_editor);
        commentReplayEditor.getCommentEditText().setHint("");
        commentReplayEditor.getCommentSubmitButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postChatContent();
            }
        });
        // Load-more is tied to pulling down from the list start, so further pages are requested at
        // the top of the list.
        getDataLoadControler().setLoadMoreOrientation(DataLoadControler.LoadMoreOrientation.PULL_DOWN);
        getListviewPullToRefresh().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Kept for the scroll-to-last runnable and the send callback.
        mListView = getListviewPullToRefresh().getRefreshableView();
    }

    private void postChatContent() {
        String msg = commentReplayEditor.getCommentEditText().getText().toString();
        // Whitespace-only text counts as empty, while the 500 limit below is checked on the
        // untrimmed text, so surrounding spaces count toward it.
        if (msg.trim().length() <= 0) {
            showToast("发送的内容不可为空");
        } else if (msg.length() > 500) {
            showToast("消息长度不能大于500");
        } else {
            getDialogHelper().showProgressDialog();
            // The message text is passed as the request id and onResult reads it back from reqId,
            // so the appended message carries exactly the text that was sent, not whatever the
            // editor holds when the answer arrives.
            URLS.createOrderAsk(Constant.USER_ID, mOrgId, msg).enqueue(msg, new ResultCallback<BaseResult>() {
                @Override
                protected void onRequestFinish(BaseResult result, Object reqId) {
                    getDialogHelper().dismissProgressDialog();
                }

                @Override
                public void onResult(BaseResult baseResult, Object reqId) {
                    if (baseResult != null && baseResult.isSuccess()) {
                        commentReplayEditor.getCommentEditText().setText("");
                        ChatMessage msg = new ChatMessage();
                        // Creation time is kept in whole seconds, e.g. 1,700,000,123,456 ms
                        // becomes 1,700,000,123.
                        msg.setCreatetime(System.currentTimeMillis() / 1000);
                        msg.setContent(reqId.toString());
                        msg.setMessageFromSource(1);
                        mData.add(msg);
                        mAdapter.notifyDataSetChanged();
                        mListView.post(runnableMakeListViewSelectLastOne);
                        // After a successful send the list holds at least this message, so the
                        // data state view is hidden.
                        getDataLoadControler().getStateView().setState(DataStateBox.State.HIDE);
                    } else {
                        showToast("发送失败");
                    }
                }

                @Override
                public void onFailure(IOException e, Object reqId) {
                    showToast("发送失败");
                }
            });
        }
    }

    @Override
    protected List<ChatMessage> onBindAdapter(ListView listView) {
        mData = new com.renleno.parent.utils.MessageTimeLineList(this);  //生成带时间日期的数据
        mAdapter = new ChatMessageAdapter(mData);
        // The stored user JSON supplies the avatar for the user's own messages; missing data, a
        // parse exception or a null result leaves the URL null, and the adapter is given that
        // null.
        String userString = PreferencesUtils.getInstance(getBaseActivity()).getString("user", "");
        String userIconUrl = null;
        try {
            User user = GsonUtils.jsonToObj(userString, User.class);
            if (user != null) {
                userIconUrl = user.getAvatar();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAdapter.setSelfUserIcon(userIconUrl);
        listView.setAdapter(mAdapter);
        // Returning mData hands the base class the same list object the adapter displays.
        return mData;
    }

    /**
     * Paging position shared by makeLoadReqeust, which asks it for the page start of each request
     * type, and handlerParseData, which updates it after each answer.
     */
    private final PageLoadRecord loadRecord = new PageLoadRecord();

    @Override
    public RequestEntity makeLoadReqeust(Object loadMoreFlag, int reqLength, DataLoadControler.RequestType type) {
        // loadMoreFlag and reqLength are not used; the page start comes only from loadRecord.
        return URLS.getOrderAskDetail(mOrgId, loadRecord.getPageStartByRequestType(type));

    }

    @Override
    public Object handlerParseData(List<ChatMessage> out,
                                      String rawResp, final DataLoadControler.RequestType type)
            throws DataLoadControler.BadStateCodeException {
        ChatMessageListResult result = GsonUtils.jsonToObj(rawResp, ChatMessageListResult.class);
        out.addAll(result.getData().getList());
        // Counts the messages received, so the next load-more starts after them.
        loadRecord.onLoadFinish(result, type);
        // Returns null as the load-more flag; makeLoadReqeust does not read that flag.
        return null;
    }

    /**
     * The chat answer as a paged list, the form loadRecord reads.
     */
    static class ChatMessageListResult extends BaseListResult<ChatMessageListData> {
    }

    private boolean initMakeReadSuccess = false;

    @Override
    public void onRequestHandlerFinish(List<ChatMessage> newData,
                                       DataLoadControler.RequestType type) {
        // Runs after every load; marking read happens whenever initMakeReadSuccess is false, and
        // for load-more requests regardless of it.
        if (!initMakeReadSuccess || type == DataLoadControler.RequestType.request_loadmore) {
            makeMsgReaded();
        }
    }

    private void makeMsgReaded() {
        // The outcome of this request is not handled here.
        URLS.makeMyCustomerServiceReaded(Constant.USER_ID, mOrgId).enqueue(null);
    }

}
