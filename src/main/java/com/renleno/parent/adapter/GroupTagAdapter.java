/*
 * Adapts a list of tag strings for a flow layout. Each tag gets its own item_group_tag view, cast
 * to TextView, with the tag as its text.
 */
package com.renleno.parent.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renleno.parent.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

/**
 * Shows a group's tags, one text view each, in a TagFlowLayout.
 */
public class GroupTagAdapter extends TagAdapter<String> {

    public GroupTagAdapter(List<String> tags) {
        super(tags);
    }

    @Override
    public View getView(FlowLayout parent, int position, String s) {
        // The root of item_group_tag must be a TextView or the cast fails. attachToRoot is false
        // because the flow layout adds the returned view itself.
        TextView tv = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_tag, parent, false);
        tv.setText(s);
        return tv;
    }
}
