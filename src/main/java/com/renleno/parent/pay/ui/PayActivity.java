/*
 * Pays for a group purchase described by a PayTask passed in through the launching Intent. The
 * screen shows the title, unit price, count and total. The user can raise or lower the count
 * (never below 1) and pick WeChat Pay or Alipay. Submitting creates a server order priced in cents
 * and split into months or years. The returned PayInfo goes to PayHelper for the checked channel,
 * and the PaymentCallback either sets RESULT_OK and finishes, or toasts a failure. startForResult
 * is the entry point that packs the PayTask under KEY_PAY_TASK.
 */
package com.renleno.parent.pay.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;
import com.renleno.parent.R;
import com.renleno.parent.base.BaseActivity;
import com.renleno.parent.bean.result.PayInfo;
import com.renleno.parent.common.Constant;
import com.renleno.parent.network.URLS;
import com.renleno.parent.pay.PayHelper;
import com.renleno.parent.pay.PaymentManager;
import com.renleno.parent.utils.MoneyUtils;

import java.io.Serializable;

import xyz.renrabex.http.json.DataResultCallback;
import xyz.renrabex.http.json.base.BaseResult;

public class PayActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView tvOrderTitle, tvBuyCount, tvTotalMoney, tvUnitMoney;
    private RadioButton cbWechatPay, cbAlipay;

    private long mGroupId;
    /**
     * Current purchase quantity, kept in step with the on-screen count by increaseBuyCount and
     * used by createOrder.
     */
    private int mPayCount;
    private float mUnitPrice;
    private String mPayTitle;
    /**
     * 1 means the count is in months; any other value means years.
     */
    private int unitToMonth;

    private PayHelper mPayHelper;
    /**
     * Total at the moment the order request was sent, kept for the asynchronous callback.
     */
    private float lastCreateOrderPrice;
    private static final String KEY_PAY_TASK = "KEY_PAY_TASK";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        PayTask payTask = (PayTask) getIntent().getSerializableExtra(KEY_PAY_TASK);
        // Without a task there is nothing to pay for; the return stops initView from running on
        // unset fields.
        if (payTask == null) {
            finish();
            return;
        }
        mGroupId = payTask.groupId;
        mUnitPrice = payTask.unitPrice;
        mPayCount = payTask.payCount;
        mPayTitle = payTask.payTitle;
        unitToMonth = payTask.unitToMonth;
        initView();
        // Runs after initView because that is where toolbar is assigned.
        initToolBar(toolbar, "支付");
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvOrderTitle = (TextView) findViewById(R.id.tv_order_title);
        findViewById(R.id.btn_shop_cart_reduce).setOnClickListener(this);
        tvBuyCount = (TextView) findViewById(R.id.tv_buy_count);
        findViewById(R.id.btn_shop_cart_plus).setOnClickListener(this);
        findViewById(R.id.wechat_pay_item).setOnClickListener(this);
        cbWechatPay = (RadioButton) findViewById(R.id.cb_wechat_pay);
        cbWechatPay.setOnCheckedChangeListener(onCheckedChangeListener);
        findViewById(R.id.alipay_item).setOnClickListener(this);
        cbAlipay = (RadioButton) findViewById(R.id.cb_alipay);
        cbAlipay.setOnCheckedChangeListener(onCheckedChangeListener);
        tvTotalMoney = (TextView) findViewById(R.id.tv_total_money);
        tvUnitMoney = (TextView) findViewById(R.id.tv_unit_money);
        findViewById(R.id.submit).setOnClickListener(this);

        tvOrderTitle.setText(mPayTitle);
        tvBuyCount.setText(String.valueOf(mPayCount));
        MoneyUtils.fillPrice(mUnitPrice, tvUnitMoney, true);
        MoneyUtils.fillPrice(mUnitPrice * mPayCount, tvTotalMoney, true);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                createOrder();
                break;
            case R.id.btn_shop_cart_reduce:
                increaseBuyCount(-1);
                break;
            case R.id.btn_shop_cart_plus:
                increaseBuyCount(1);
                break;
            case R.id.wechat_pay_item:
                setAlipyType(false);
                break;
            case R.id.alipay_item:
                setAlipyType(true);
                break;
        }
    }

    /**
     * Detaches both listeners while setting the pair explicitly, so the mutual-exclusion listener
     * does not react to these programmatic changes, then reattaches them.
     */
    private void setAlipyType(boolean selectAlipay) {
        cbWechatPay.setOnCheckedChangeListener(null);
        cbAlipay.setOnCheckedChangeListener(null);
        cbWechatPay.setChecked(!selectAlipay);
        cbAlipay.setChecked(selectAlipay);
        cbWechatPay.setOnCheckedChangeListener(onCheckedChangeListener);
        cbAlipay.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    private final CompoundButton.OnCheckedChangeListener onCheckedChangeListener =
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Reacts only to a button becoming checked, and unchecks the other one with
                    // its listener removed to avoid re-entering this method. This keeps at most
                    // one of the two checked.
                    if (!isChecked) return;
                    if (cbWechatPay == buttonView) {
                        cbAlipay.setOnCheckedChangeListener(null);
                        cbAlipay.setChecked(false);
                        cbAlipay.setOnCheckedChangeListener(onCheckedChangeListener);
                    } else if (cbAlipay == buttonView) {
                        cbWechatPay.setOnCheckedChangeListener(null);
                        cbWechatPay.setChecked(false);
                        cbWechatPay.setOnCheckedChangeListener(onCheckedChangeListener);
                    }
                }
            };

    private final PaymentManager.PaymentCallback mPaymentCallback = new PaymentManager.PaymentCallback() {
        @Override
        public void onPrepareStart(PaymentManager manager) {
            getDialogHelper().showProgressDialog();
        }

        @Override
        public void onPrepareFinish(PaymentManager manager) {
            getDialogHelper().dismissProgressDialog();
        }

        @Override
        public void onPayFinish(PaymentManager manager, boolean isSuccess, String msg) {
            if (isSuccess) {
                setResult(RESULT_OK);
                finish();
            } else {
                showToast("支付失败");
            }
        }

        @Override
        public void onPayCancel() {
           // Finishes without setting a result, so the caller sees the default cancelled result.
           finish();
        }
    };

    /**
     * Picks the channel from the check state at pay time. If neither is checked, it only shows a
     * toast and no payment starts.
     */
    private void doPay(PayInfo orderData, double curSelectPrice) {
        if (mPayHelper == null) {
            mPayHelper = new PayHelper(this);
        }
        if (cbWechatPay.isChecked()) {
            mPayHelper.payWithWeChat(orderData, mPaymentCallback);
        } else if (cbAlipay.isChecked()) {
            mPayHelper.payWithAlipy(orderData, mPaymentCallback);
        } else {
            showToast("请选择支付方式");
        }
    }

    private void createOrder() {
        getDialogHelper().showProgressDialog();
        // Example: unit 9.9 and count 3 give a float just under 29.7. Scaling by 100 and rounding
        // sends 2970 cents rather than a truncated 2969.
        lastCreateOrderPrice = mUnitPrice * mPayCount;
        int months = 0;
        int years = 0;
        // Only one of months or years is non-zero. For example, count 3 with unitToMonth 1 sends
        // months 3 and years 0.
        if (unitToMonth == 1) {
            months = mPayCount;
        } else {
            years = mPayCount;
        }
        // Sends the WeChat type only when that button is checked; any other state sends the Alipay
        // type.
        URLS.createOrder(Constant.USER_ID, mGroupId, cbWechatPay.isChecked() ? URLS.PaymentType.wechat : URLS.PaymentType.alipay,
                Math.round(lastCreateOrderPrice * 100), months, years)
                .enqueue(new DataResultCallback<OrderResult>() {
                    @Override
                    protected void onRequestFinish(BaseResult<OrderResult> data, Object requestFlag) {
                        // Dismissed on every outcome, before the result is checked, so the
                        // progress dialog cannot stay open.
                        getDialogHelper().dismissProgressDialog();
                        if (data == null || !data.isSuccess()) {
                            showToast("订单创建失败");
                            return;
                        }

                        PayInfo payInfo = data.getData().order;
                        if (payInfo != null) {
                            doPay(data.getData().order, lastCreateOrderPrice);
                        } else {
                            showToast("订单创建失败");
                        }
                    }
                });
    }

    /**
     * Same parsing as the count field elsewhere, but floored at 1 with no upper bound. Example:
     * shown 1 with -1 gives 0, which becomes 1. Unparsable text also ends at 1. The value is
     * stored in mPayCount so the next createOrder uses it.
     */
    private void increaseBuyCount(int count) {
        String countText = tvBuyCount.getText().toString();
        int selCount = 0;
        if (TextUtils.isEmpty(countText)) {
            selCount = count;
        } else {
            try {
                selCount = Integer.parseInt(countText) + count;
            } catch (Exception e) {
            }
        }
        if (selCount < 1) {
            selCount = 1;
        }
        mPayCount = selCount;
        tvBuyCount.setText(String.valueOf(selCount));
        MoneyUtils.fillPrice(mUnitPrice * selCount, tvTotalMoney, true);
    }

    /**
     * 创建订单接口返回的数据
     */
    static class OrderResult {
        /**
         * Maps the order field of the response JSON onto the PayInfo handed to doPay.
         */
        @SerializedName("order")
        PayInfo order;
    }

    /**
     * The caller's onActivityResult gets RESULT_OK with this requestCode only after a successful
     * payment.
     */
    public static void startForResult(Activity context, PayTask payTask, int requestCode) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra(KEY_PAY_TASK, payTask);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Serializable so it can travel as an Intent extra; onCreate copies each field into the
     * activity.
     */
    public static class PayTask implements Serializable {
        private static final long serialVersionUID = 3989092269377324107L;
        long groupId;
        float unitPrice;
        int payCount;
        String payTitle;
        int unitToMonth;

        /**
         * Parameter order differs from field order: unitToMonth comes before payCount.
         */
        public PayTask(long groupId, float unitPrice, int unitToMonth, int payCount, String payTitle) {
            this.groupId = groupId;
            this.unitPrice = unitPrice;
            this.unitToMonth = unitToMonth;
            this.payCount = payCount;
            this.payTitle = payTitle;
        }
    }
}
