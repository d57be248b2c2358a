/*
 * Drives group payment under Robolectric against the test server: PayActivity opened directly or
 * through GroupBriefActivity's join dialog, the orders and memberships the server records, and
 * MyBillActivity's list and paging. PayTask.gateway is a static hook; tests that replace it to
 * capture or complete payments put the old one back in finally, and tests that change the server's
 * members or bills restore deep copies the same way. Orders are appended to server.data, so
 * lastOrder is the order the latest submit created, and isMember looks for user id 1 among a
 * group's members.
 */
package com.renleno.parent;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renleno.parent.activity.GroupBriefActivity;
import com.renleno.parent.activity.GroupPostListActivity;
import com.renleno.parent.activity.MyBillActivity;
import com.renleno.parent.fragment.MineFragment;
import com.renleno.parent.network.URLS;
import com.renleno.parent.pay.PayHelper;
import com.renleno.parent.pay.PaymentManager;
import com.renleno.parent.pay.ui.PayActivity;
import com.renleno.parent.recycler.PullRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static com.renleno.parent.TestSupport.click;
import static com.renleno.parent.TestSupport.server;
import static com.renleno.parent.TestSupport.texts;
import static com.renleno.parent.TestSupport.waitFor;
import static com.renleno.parent.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** Paying to join a group (PayActivity, the spec dialog, the pay stand-ins), my bill. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.login();
    }

    /** Opens PayActivity as GroupBriefActivity does once a spec and count are confirmed. */
    private static PayActivity openPay(long groupId, float unitPrice, int unitToMonth, int count, String title) {
        // A bare host Activity lets the test capture the Intent startForResult builds and then
        // build PayActivity from it; the last argument is the request code.
        Activity brief = Robolectric.setupActivity(Activity.class);
        PayActivity.startForResult(brief, new PayActivity.PayTask(groupId, unitPrice, unitToMonth, count, title), 10086);
        Intent next = shadowOf(brief).getNextStartedActivity();
        return Robolectric.buildActivity(PayActivity.class, next).setup().get();
    }

    private static JsonObject group(int id) {
        for (JsonElement e : server.data.getAsJsonArray("groups")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        // Returns null for an unknown id, so isMember would then fail with a NullPointerException.
        return null;
    }

    private static boolean isMember(int groupId) {
        for (JsonElement e : group(groupId).getAsJsonArray("members")) {
            // 1 is the user id every order in these tests carries.
            if (e.getAsInt() == 1) {
                return true;
            }
        }
        return false;
    }

    private static JsonArray orders() {
        return server.data.getAsJsonArray("orders");
    }

    private static JsonObject lastOrder() {
        return orders().get(orders().size() - 1).getAsJsonObject();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void payingByMonthSendsTheFeeAndTheUnpaidAnswerSaysPaymentFailed() throws Exception {
        PayActivity activity = openPay(2, 15.9f, 1, 1, "奥数提高圈(按月付)");
        assertTrue(texts(activity).contains("支付"));
        assertTrue(texts(activity).contains("奥数提高圈(按月付)"));
        // Two taps on plus raise the count from 1 to 3, so the total is 15.90 × 3 = 47.70.
        click(activity, R.id.btn_shop_cart_plus);
        click(activity, R.id.btn_shop_cart_plus);
        assertEquals("3", text(activity, R.id.tv_buy_count));
        assertEquals("￥15.90", text(activity, R.id.tv_unit_money));
        assertEquals("￥47.70", text(activity, R.id.tv_total_money));

        int before = orders().size();
        click(activity, R.id.alipay_item);
        assertTrue(((android.widget.RadioButton) activity.findViewById(R.id.cb_alipay)).isChecked());
        click(activity, R.id.submit);
        // The gateway in place answers unpaid, so the order is recorded but the screen reports
        // failure and stays open.
        waitForToast("支付失败");
        assertEquals(before + 1, orders().size());
        JsonObject order = lastOrder();
        assertEquals(1, order.get("userId").getAsInt());
        assertEquals(2, order.get("groupId").getAsInt());
        assertEquals("alipay", order.get("payorg").getAsString());
        // the shown amount in fen, not one less from the float
        assertEquals(4770, order.get("fee").getAsInt());
        // A by-month spec puts the count into months: 3 months and 0 years.
        assertEquals(3, order.get("months").getAsInt());
        assertEquals(0, order.get("years").getAsInt());
        assertFalse(order.get("paid").getAsBoolean());
        assertFalse(isMember(2));
        assertFalse(activity.isFinishing());

        // the same with WeChat Pay
        ShadowToast.reset();
        // Choosing WeChat Pay unticks Alipay, so the next order records payorg wechat.
        click(activity, R.id.wechat_pay_item);
        assertFalse(((android.widget.RadioButton) activity.findViewById(R.id.cb_alipay)).isChecked());
        click(activity, R.id.submit);
        waitForToast("支付失败");
        assertEquals(before + 2, orders().size());
        assertEquals("wechat", lastOrder().get("payorg").getAsString());
        assertFalse(lastOrder().get("paid").getAsBoolean());
        assertFalse(isMember(2));
    }

    @Test
    public void withNoPayMethodTickedAsksForOne() throws Exception {
        PayActivity activity = openPay(2, 10f, 1, 1, "奥数提高圈(按月付)");
        click(activity, R.id.submit);
        waitForToast("请选择支付方式");
        assertFalse(isMember(2));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aPaidAnswerReturnsOkAndTheServerMakesMeAMemberWithTheBill() throws Exception {
        // Deep copies of the members and bills are kept so the finally block can restore what
        // paying adds.
        JsonArray members = group(4).getAsJsonArray("members").deepCopy();
        JsonArray bills = server.data.getAsJsonArray("bills").deepCopy();
        PayTask.Gateway unpaid = PayTask.gateway;
        // A paying gateway: it tells the server the order is paid, as the payment service would.
        PayTask.gateway = new PayTask.Gateway() {
            @Override
            public Map<String, String> pay(String orderInfo) {
                // Takes the order number from the order string, e.g.
                // "...out_trade_no=B3&total_amount=..." gives B3.
                String orderNo = orderInfo.split("out_trade_no=")[1].split("&")[0];
                try {
                    // Calls the server's Alipay notify endpoint with that number, which is what
                    // marks the order paid and adds the membership and bill checked below.
                    new OkHttpClient().newCall(new Request.Builder()
                            .url(URLS.notifyPayForAlipay() + "?orderNo=" + orderNo).build()).execute().close();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                Map<String, String> result = new HashMap<>();
                // 9000 is the Alipay success status; with it PayActivity finishes with RESULT_OK.
                result.put("resultStatus", "9000");
                return result;
            }
        };
        try {
            // the group's brief: join → the spec dialog → by year → PayActivity
            Activity host = Robolectric.setupActivity(Activity.class);
            GroupBriefActivity.startForResult(host, 4, 1);
            final GroupBriefActivity brief = Robolectric.buildActivity(GroupBriefActivity.class,
                    shadowOf(host).getNextStartedActivity()).setup().get();
            waitFor(() -> texts(brief).contains("美术大师课"));
            click(brief, R.id.join);
            Dialog dialog = ShadowDialog.getLatestDialog();
            RecyclerView specList = (RecyclerView) dialog.findViewById(R.id.recycler_view);
            shadowOf(getMainLooper()).idle();
            // Row 1 of the spec list is the by-year option, as the pay title checked below shows.
            specList.findViewHolderForAdapterPosition(1).itemView.performClick();
            dialog.findViewById(R.id.btn_ok).performClick();
            shadowOf(getMainLooper()).idle();
            final PayActivity activity = Robolectric.buildActivity(PayActivity.class,
                    shadowOf(brief).getNextStartedActivity()).setup().get();
            assertTrue(texts(activity).contains("美术大师课(按年付)"));
            click(activity, R.id.cb_alipay);
            click(activity, R.id.submit);
            waitFor(() -> activity.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            JsonObject order = lastOrder();
            // 200 yuan for one year in fen: 200 × 100 = 20000, with years 1 and months 0.
            assertEquals(20000, order.get("fee").getAsInt());
            assertEquals(1, order.get("years").getAsInt());
            assertEquals(0, order.get("months").getAsInt());
            assertTrue(order.get("paid").getAsBoolean());
            assertTrue(isMember(4));

            // back on the brief: the success countdown, then the group's posts
            shadowOf(brief).receiveResult(shadowOf(brief).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
            assertEquals("恭喜您支付成功，即将为您跳转10s", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
            // Advancing 11 s passes the 10 s countdown, after which the brief screen starts the
            // group's post list.
            shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(11));
            assertEquals(GroupPostListActivity.class.getName(),
                    shadowOf(brief).getNextStartedActivity().getComponent().getClassName());

            final MyBillActivity bill = Robolectric.setupActivity(MyBillActivity.class);
            waitFor(() -> texts(bill).contains("加入圈子：美术大师课"));
            assertTrue(texts(bill).contains("200.00"));
        } finally {
            // Runs even on failure: the old gateway returns and add replaces the members and bills
            // properties with the saved copies.
            PayTask.gateway = unpaid;
            group(4).add("members", members);
            server.data.add("bills", bills);
        }
    }

    @Test
    public void myBillFromTheMineTabListsPaymentsWithTitleYuanAndTime() throws Exception {
        FragmentActivity main = Robolectric.setupActivity(FragmentActivity.class);
        // MineFragment is mounted alone in a plain FragmentActivity, so the bill entry is tested
        // without the rest of MainActivity.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commitNow();
        click(main, R.id.bill);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MyBillActivity.class.getName(), next.getComponent().getClassName());
        final MyBillActivity activity = Robolectric.buildActivity(MyBillActivity.class, next).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.pullrecyclerView);
        // The logged-in user has one bill in the server data.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        String shown = texts(activity);
        assertTrue(shown.contains("我的账单"));
        assertTrue(shown.contains("一年级数学思维课程费"));
        assertTrue(shown.contains("210.00"));
        assertTrue(shown.contains("2024-03-01 10:00"));
    }

    @Test
    public void myBillPagesOnScroll() throws Exception {
        JsonArray bills = server.data.getAsJsonArray("bills").deepCopy();
        // Adds 11 bills for user 1 with amounts 100 to 1100, giving 12 with the existing one.
        for (int i = 1; i <= 11; i++) {
            JsonObject b = new JsonObject();
            b.addProperty("userId", 1);
            b.addProperty("title", "旧账单" + i);
            b.addProperty("amount", 100 * i);
            b.addProperty("time", String.format("2023-01-%02d 09:00", i));
            server.data.getAsJsonArray("bills").add(b);
        }
        try {
            final MyBillActivity activity = Robolectric.setupActivity(MyBillActivity.class);
            final PullRecyclerView list = (PullRecyclerView) activity.findViewById(R.id.pullrecyclerView);
            // The first page holds ten bills.
            waitFor(() -> list.getAdapter().getItemCount() == 10);
            list.scrollBy(0, 10000);
            // The second page brings the remaining two, 10 + 2 = 12.
            waitFor(() -> list.getAdapter().getItemCount() == 12);
            list.scrollBy(0, 10000);
            // the end of the list asks for a third page, which is empty
            waitFor(() -> texts(activity).contains("旧账单1\n") && !list.isLoadingMore());
            // The oldest added bill's amount of 100 is shown as 1.00, i.e. the amount divided by
            // 100.
            assertTrue(texts(activity).contains("1.00"));
        } finally {
            // Restores the original bills even on failure.
            server.data.add("bills", bills);
        }
    }

    // ---- rules

    @Test
    public void quickPaymentsEachGoOutWithTheirOwnOrder() throws Exception {
        // A synchronized list, as the gateway may be called from several threads at once.
        final List<String> sent = Collections.synchronizedList(new ArrayList<String>());
        final PayTask.Gateway unpaid = PayTask.gateway;
        PayTask.gateway = orderInfo -> {
            // Keeps only the part before &subject, i.e. the order number and total, which is what
            // the expected strings hold.
            sent.add(orderInfo.substring(0, orderInfo.indexOf("&subject")));
            // Delegates to the gateway that was in place, so the payments still run as usual.
            return unpaid.pay(orderInfo);
        };
        try {
            PaymentManager.PaymentCallback callback = new PaymentManager.PaymentCallback() {
                public void onPrepareStart(PaymentManager manager) { }
                public void onPrepareFinish(PaymentManager manager) { }
                public void onPayFinish(PaymentManager manager, boolean succeeds, String errorMsg) { }
                public void onPayCancel() { }
            };
            PayHelper helper = new PayHelper(Robolectric.setupActivity(Activity.class));
            List<String> orders = new ArrayList<>();
            // Forty payments, two per round, with distinct order numbers; 15.9 is expected as
            // 15.90 and 200 as 200.00.
            for (int i = 1; i <= 20; i++) {
                helper.payWithAlipy("A" + i, 15.9, "奥数提高圈", "按月付", callback);
                helper.payWithAlipy("B" + i, 200, "美术大师课", "按年付", callback);
                orders.add("out_trade_no=A" + i + "&total_amount=15.90");
                orders.add("out_trade_no=B" + i + "&total_amount=200.00");
            }
            waitFor(() -> sent.size() == orders.size());
            // With equal sizes and forty distinct expected strings, containsAll means each order
            // went out exactly once with its own amount.
            assertTrue(sent.containsAll(orders));
        } finally {
            PayTask.gateway = unpaid;
        }
    }

    @Test
    public void countStaysAtLeastOne() throws Exception {
        PayActivity activity = openPay(2, 10f, 1, 1, "奥数提高圈(按月付)");
        // Reducing from 1 leaves the count at 1 and the total at 1 × 10.00.
        click(activity, R.id.btn_shop_cart_reduce);
        assertEquals("1", text(activity, R.id.tv_buy_count));
        assertEquals("￥10.00", text(activity, R.id.tv_total_money));
    }
}
