/*
 * Hosts three tab pages in one container. Each page is created on its first selection, and pages
 * are switched by hiding and showing fragments whenever the radio group's checked button changes.
 * The pages array tracks the pages created so far, with slot 0 for home, 1 for message and 2 for
 * mine. The toolbar menu's search item opens SearchActivity.
 */
package com.renleno.parent.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RadioGroup;

import com.renleno.parent.R;
import com.renleno.parent.base.BaseActivity;
import com.renleno.parent.fragment.HomeFragment;
import com.renleno.parent.fragment.MessageFragment;
import com.renleno.parent.fragment.MineFragment;

/**
 * The main screen that login opens: a tab bar for Home, Messages and Mine, and a search action in
 * its toolbar.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private final Fragment[] pages = new Fragment[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        setSupportActionBar(toolbar);
        RadioGroup tabs = (RadioGroup) findViewById(R.id.main_tabs);
        // The listener is set before check, so that first check shows the home page through
        // onCheckedChanged.
        tabs.setOnCheckedChangeListener(this);
        tabs.check(R.id.tab_home);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked id to a slot: tab_message gives 1, tab_mine gives 2, and any other id,
        // including tab_home, gives 0.
        int index = checkedId == R.id.tab_message ? 1 : checkedId == R.id.tab_mine ? 2 : 0;
        // Pages are hidden, not replaced, so a page's view outlives its requests in flight.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment page : pages) {
            if (page != null) {
                transaction.hide(page);
            }
        }
        // A page is added to main_content only on its first selection. Later selections reuse the
        // same fragment and only show it.
        if (pages[index] == null) {
            pages[index] = createPage(index);
            transaction.add(R.id.main_content, pages[index]);
        }
        transaction.show(pages[index]).commit();
    }

    private Fragment createPage(int index) {
        switch (index) {
            case 0:
                return new HomeFragment();
            case 1:
                return new MessageFragment();
            default:
                return new MineFragment();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.search) {
            SearchActivity.start(this);
        }
        // The superclass still handles every item, including search after SearchActivity has been
        // started, and its result is returned.
        return super.onOptionsItemSelected(item);
    }
}
