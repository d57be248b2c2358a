/*
 * Lists the current user's roles and opens a chat with the one tapped. On start it fills the list
 * from the user JSON saved in preferences. A swipe refresh logs in again with the stored account
 * and password; on success it saves the returned user, sets the global user id and reloads the
 * list from that saved JSON. The adapter shares the same list instance, so each load clears and
 * refills it in place.
 */
package com.renleno.parent.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renleno.parent.R;
import com.renleno.parent.activity.chat.ChatActivity;
import com.renleno.parent.adapter.ConsultListAdapter;
import com.renleno.parent.adapter.base.adapter.BaseQuickAdapter;
import com.renleno.parent.base.BaseActivity;
import com.renleno.parent.bean.base.BaseBean;
import com.renleno.parent.bean.base.Role;
import com.renleno.parent.bean.base.User;
import com.renleno.parent.common.Constant;
import com.renleno.parent.common.GsonUtils;
import com.renleno.parent.common.PreferencesUtils;
import com.renleno.parent.network.URLS;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ConsultListActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private ConsultListAdapter adapter;

    /**
     * Final and shared with the adapter. loadDataFromLocal changes it in place so the adapter
     * shows the new rows.
     */
    private final List<Role> list = new ArrayList<Role>();

    private PreferencesUtils mPreferencesUtils;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before loadDataFromLocal runs at the end of onCreate.
        mPreferencesUtils = PreferencesUtils.getInstance(getBaseActivity());

        setContentView(R.layout.activity_org_list);
        // Fills the BindView fields. It must follow setContentView so that the views exist.
        ButterKnife.bind(this);

        initToolBar(toolbar, "选择机构");

        initRecyclerView(recyclerView, true);

        adapter = new ConsultListAdapter(getBaseActivity(), list);
        adapter.setOnItemClickListener(mOnItemClickListener);
        recyclerView.setAdapter(adapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDataForServer();
            }
        });

        // Shows saved data at once without a network call; the server is asked only when the user
        // pulls to refresh.
        loadDataFromLocal();
    }

    private void loadDataFromLocal() {
        // If parsing fails or gives no user, the exception is caught below and the list keeps its
        // current rows.
        String userString = mPreferencesUtils.getString("user", "");
        try {
            User user = GsonUtils.jsonToObj(userString, User.class);
            List<Role> data = user.getRels();
            // A user with no role list leaves the earlier rows on screen.
            if (data != null) {
                list.clear();
                list.addAll(data);
                adapter.notifyDataSetChanged();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadDataForServer() {
        String lastLoginAccount = mPreferencesUtils.getLoginAccount();
        String lastLoginPwd = mPreferencesUtils.getLoginPassword();
        // Repeats the login request with the stored credentials to get a fresh user and role list.
        OkHttpUtils.post().url(URLS.url + URLS.login)
                .addParams("mobileNo", lastLoginAccount)
                .addParams("password", lastLoginPwd)
                .addParams("deviceToken", "aaaa")
                .build()
                .execute(new Callback<BaseBean<User>>() {
                    @Override
                    public BaseBean<User> parseNetworkResponse(Response response, int id) throws Exception {
                        return GsonUtils.fromJson(response, User.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Stops the refresh spinner on failure; the list keeps its rows.
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(BaseBean<User> response, int id) {
                        swipeRefreshLayout.setRefreshing(false);
                        // A result code of 0 counts as success. Any other code shows the server's
                        // message as a toast.
                        if (Integer.valueOf(response.getResult().getCode()) == 0) {
                            User user = response.getData();
                            if (user != null) {
                                Constant.USER_ID = user.getId();
                                // Saves under the same "user" key that loadDataFromLocal reads, so
                                // the reload shows the fresh roles.
                                mPreferencesUtils.putString("user", GsonUtils.objToJson(user).toString());
                                loadDataFromLocal();
                            }
                        } else {
                            showToast(response.getResult().getMsg());
                        }
                    }
                });
    }

    private BaseQuickAdapter.OnItemClickListener mOnItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // position indexes the same list that the adapter displays.
            Role role = list.get(position);
            ChatActivity.start(ConsultListActivity.this, role);
        }
    };
}
