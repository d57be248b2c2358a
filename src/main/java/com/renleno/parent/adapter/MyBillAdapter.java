/*
 * Binds MoneyDetail records to bill rows, showing the title, the amount and the time.
 */
package com.renleno.parent.adapter;

import android.content.Context;

import com.renleno.parent.R;
import com.renleno.parent.adapter.base.BaseRecyclerAdapter;
import com.renleno.parent.adapter.base.adapter.BaseAdapterHelper;
import com.renleno.parent.bean.base.MoneyDetail;
import com.renleno.parent.utils.MoneyUtils;

import java.util.List;

/**
 我的账单
 */
public class MyBillAdapter extends BaseRecyclerAdapter<MoneyDetail> {
    private Context mContext;

    public MyBillAdapter(Context context, int layoutResId, List<MoneyDetail> data) {
        super(context, layoutResId, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, MoneyDetail detail) {
        helper.setText(R.id.title, detail.getTitle());
        helper.setText(R.id.desc, detail.getTitle());
        // The amount is treated as hundredths and divided by 100 before formatPrice is called with
        // false and 2, so an amount of 1234 is formatted from 12.34.
        helper.setText(R.id.money, MoneyUtils.formatPrice(detail.getAmount() / 100d, false, 2));
        helper.setText(R.id.time, detail.getTime());
    }
}
