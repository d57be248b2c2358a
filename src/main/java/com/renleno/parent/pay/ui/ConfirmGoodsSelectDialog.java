/*
 * Shows a bottom dialog where the user picks one goods spec from a horizontal list, sets a buy
 * count capped by that spec's stock, and confirms. setData fills the shared spec list and selects
 * the first entry. Spec clicks and the plus and minus buttons keep the count, unit price and total
 * price in the text views in step. The buy count shown on screen is the only stored count, read
 * back by getSelectCount. On confirm the stock is checked, the dialog closes, and the selected
 * spec and count go to the ConfirmListener.
 */
package com.renleno.parent.pay.ui;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renleno.common.adapter.base.BaseRecyclerAdapter;
import com.renleno.parent.R;
import com.renleno.parent.bean.base.Group;
import com.renleno.parent.pay.GoodsSpec;
import com.renleno.parent.utils.MoneyUtils;
import com.renleno.parent.utils.Utils;

import java.util.ArrayList;

public class ConfirmGoodsSelectDialog extends Dialog implements View.OnClickListener {
    /**
     * Backing list for the spec adapter; setData refills it in place and then notifies the adapter
     * built from it.
     */
    private final ArrayList<GoodsSpec> mGoodsSpecList;
    private final GoodsSpecAdapter mGoodsSpecAdapter;
    private TextView mTvGoodsName;
    private TextView mTvGoodsPrice;
    private TextView mTvBuyCount;
    private TextView mTvTotalPrice;
    private RecyclerView mGoodsSpecRecyclerView;
    /**
     * Stock of the spec last passed to updateSpec; it is the upper bound for the buy count and for
     * confirmation.
     */
    private int mSpecRemainCount;
    /**
     * Spec whose price drives the total; null until setData or an item click has called
     * updateSpec.
     */
    private GoodsSpec mCurrentSpec;
    /**
     * Source of the goods name; must be set by setData before any updateSpec call reads it.
     */
    private Group goodsDetail;

    private ConfirmListener mConfirmListener;
    private ProgressBar mProgressBar;


    public ConfirmGoodsSelectDialog(@NonNull Context context) {
        super(context, R.style.dialog_confirm_goods_select);
        mGoodsSpecList = new ArrayList<>();
        mGoodsSpecAdapter = new GoodsSpecAdapter(mGoodsSpecList);

        setContentView(R.layout.dialog_confirm_goods_select);
        // Widens the window to the screen width and anchors it to the bottom; the changed params
        // take effect only once they are passed back through setAttributes.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setAttributes(lp);

        mGoodsSpecRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mGoodsSpecRecyclerView.setLayoutManager(layoutManager);
        mGoodsSpecRecyclerView.setAdapter(mGoodsSpecAdapter);
        mGoodsSpecAdapter.setOnItemClickListener(onItemClickListener);

        mTvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
        mTvGoodsPrice = (TextView) findViewById(R.id.tv_goods_price);
        mTvBuyCount = (TextView) findViewById(R.id.tv_buy_count);
        mTvTotalPrice = (TextView) findViewById(R.id.tv_total_money);

        findViewById(R.id.btn_shop_cart_reduce).setOnClickListener(this);
        findViewById(R.id.btn_shop_cart_plus).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        mProgressBar = (ProgressBar) findViewById(R.id.confirm_goods_progress_bar);
    }

    /**
     * Must be called before the dialog is used, because the click handlers read mCurrentSpec and
     * goodsDetail, which only updateSpec sets.
     */
    public void setData(Group goods, ArrayList<GoodsSpec> spec) {
        this.goodsDetail = goods;
        mGoodsSpecList.clear();
        mGoodsSpecList.addAll(spec);
        // Resets the selection to the first spec so a previous selection index cannot point past a
        // shorter new list.
        mGoodsSpecAdapter.setCurrentSelect(0);
        mGoodsSpecAdapter.notifyDataSetChanged();
        updateSpec(mGoodsSpecAdapter.getCurrentSelect());
    }

    private final BaseRecyclerAdapter.OnItemClickListener onItemClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
            // Reads the clicked position directly rather than getCurrentSelect, so it does not
            // depend on when the adapter records the new selection.
            GoodsSpec spec = mGoodsSpecAdapter.getData(position);
            if (spec == null) return;
            updateSpec(spec);
        }
    };


    /**
     * Resets the count for a newly chosen spec: 1 if it has stock, else 0. For example, price 9.9
     * with stock 3 shows count 1 and total 9.9, while stock 0 shows count 0 and total 0. The
     * argument is dereferenced without a null check.
     */
    private void updateSpec(GoodsSpec goodsSpec) {
        mSpecRemainCount = goodsSpec.getEnableStore();
        mCurrentSpec = goodsSpec;
        int buyCount = goodsSpec.getEnableStore() > 0 ? 1 : 0;
        mTvBuyCount.setText(String.valueOf(buyCount));
        mTvGoodsName.setText(goodsDetail.getName());
        MoneyUtils.fillPrice(goodsSpec.getPrice(), mTvGoodsPrice, true);
        MoneyUtils.fillPrice(mCurrentSpec.getPrice() * buyCount, mTvTotalPrice, true);
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        mConfirmListener = confirmListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_shop_cart_reduce:
                increaseBuyCount(-1);
                break;
            case R.id.btn_shop_cart_plus:
                increaseBuyCount(1);
                break;
            case R.id.btn_ok:
                tryConfirm();
                break;
            default:
                break;

        }
    }

    /**
     * Blocks confirmation when stock is zero or below, or when the count exceeds stock. For
     * example, stock 5 with count 6 shows the maximum-stock toast and keeps the dialog open.
     */
    private void tryConfirm() {
        int goodsCount = getSelectCount();
        if (mSpecRemainCount <= 0 || goodsCount > mSpecRemainCount) {
            if (mSpecRemainCount > 0) {
                Utils.toast(getContext(), "库存最大为:" + mSpecRemainCount);
            } else {
                Utils.toast(getContext(), "库存不足");
            }
            return;
        }
        GoodsSpec goodsSpec = mGoodsSpecAdapter.getCurrentSelect();
        if (goodsSpec == null) {
            Utils.toast(getContext(), "商品规格出错");
            return;
        }
        // Dismisses before notifying, so the listener runs with the dialog already closed.
        dismiss();
        if (mConfirmListener != null) {
            mConfirmListener.onGoodsConfirm(goodsSpec, goodsCount);
        }
    }

    /**
     * Adds count (+1 or -1) to the shown value. Empty text starts from count itself, and
     * unparsable text leaves 0. The result is clamped to stock with a toast, then floored at 0.
     * Example: stock 3, shown 3, +1 gives 4, which is clamped back to 3. With stock 0 and -1, the
     * upper clamp is skipped because -1 is not above 0, and the floor gives 0.
     */
    private void increaseBuyCount(int count) {
        String countText = mTvBuyCount.getText().toString();
        int selCount = 0;
        if (TextUtils.isEmpty(countText)) {
            selCount = count;
        } else {
            try {
                selCount = Integer.parseInt(countText) + count;
            } catch (Exception e) {
            }
        }
        if (selCount > mSpecRemainCount) {
            selCount = mSpecRemainCount;
            if (mSpecRemainCount > 0) {
                Utils.toast(getContext(), "最多购买:" + mSpecRemainCount + "分");
            } else {
                Utils.toast(getContext(), "抱歉，暂时无法购买");
            }
        }
        if (selCount < 0) {
            selCount = 0;
        }
        mTvBuyCount.setText(String.valueOf(selCount));
        // Recomputes the total from the current spec's price, so setData must already have run.
        MoneyUtils.fillPrice(mCurrentSpec.getPrice() * selCount, mTvTotalPrice, true);
    }


    /**
     * Parses the shown count, returning 0 for empty or non-numeric text.
     */
    public int getSelectCount() {
        String count = mTvBuyCount.getText().toString();
        if (!TextUtils.isEmpty(count)) {
            try {
                return Integer.parseInt(count);
            } catch (Exception e) {
            }
        }
        return 0;
    }

    /**
     * Receives the chosen spec and count after the dialog has been dismissed.
     */
    public interface ConfirmListener {
        void onGoodsConfirm(GoodsSpec spec, int count);
    }

}
