/*
 * Shows the organisation roles held in the cached user JSON and, when opened through
 * startForSelect, returns the tapped one to the caller. onCreate reads the "user" preference,
 * parses it with GsonUtils and copies its rels into list, which OrgAdapter displays.
 * Pull-to-refresh is switched off because the list comes only from that cache. The tap listener is
 * set only when KEY_SELECT is true, so a plain start shows the list with no tap action.
 */
package com.renleno.parent.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.renleno.parent.R;
import com.renleno.parent.adapter.OrgAdapter;
import com.renleno.parent.adapter.base.adapter.BaseQuickAdapter;
import com.renleno.parent.base.BaseActivity;
import com.renleno.parent.bean.base.Role;
import com.renleno.parent.bean.base.User;
import com.renleno.parent.common.GsonUtils;
import com.renleno.parent.common.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The parent's organisations from the cached "user". Opened for selection, a tap returns the
 * chosen Role as the extra "org".
 */
public class OrgListActivity extends BaseActivity {

    /**
     * This intent extra switches on selection mode.
     */
    private static final String KEY_SELECT = "KEY_SELECT";

    private final List<Role> list = new ArrayList<>();

    /**
     * The caller receives RESULT_OK with the chosen Role under "org" in its onActivityResult.
     */
    public static void startForSelect(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, OrgListActivity.class);
        intent.putExtra(KEY_SELECT, true);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_list);
        initToolBar((Toolbar) findViewById(R.id.toolbar), "我的机构");
        ((SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout)).setEnabled(false);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        initRecyclerView(recyclerView, true);

        // When no user is cached, or the user has no rels, the list stays empty.
        String userString = PreferencesUtils.getInstance(this).getString("user", "");
        User user = GsonUtils.jsonToObj(userString, User.class);
        if (user != null && user.getRels() != null) {
            list.addAll(user.getRels());
        }
        OrgAdapter adapter = new OrgAdapter(this, R.layout.item_select_org, list);
        if (getIntent().getBooleanExtra(KEY_SELECT, false)) {
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Role is passed as an intent extra, which compiles only because Role is
                    // Serializable or Parcelable.
                    setResult(RESULT_OK, new Intent().putExtra("org", list.get(position)));
                    finish();
                }
            });
        }
        recyclerView.setAdapter(adapter);
    }
}
