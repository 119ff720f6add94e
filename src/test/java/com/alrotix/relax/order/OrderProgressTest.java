/*
 * Follows an order from quote to rating with both accounts. It switches between the user and the
 * helper Ann with logIn and reopens each side's detail screen to see what the backend now holds.
 * Along the way it checks a failed WeChat charge, offline payment, the start and end of service,
 * the user's confirmation, the helper's wallet and income history after two confirmations, reviews
 * from both sides, and the call permission flow. Prices typed in yuan show up in charges in
 * hundredths, so 90 becomes 9000.
 */
package com.alrotix.relax.order;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.backend.AccountRoutes;
import com.alrotix.relax.backend.OrderRoutes;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.main.MainActivity;
import com.alrotix.relax.main.list.ui.activity.EvaluateActivity;
import com.alrotix.relax.main.list.ui.activity.ListDetialActivity;
import com.alrotix.relax.main.messagecenter.ui.activity.ChattingDetailActivity;
import com.alrotix.relax.main.myorder.ui.activity.OrderDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderProgressTest extends MyOrderCase {

    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Taps pay and picks the way: 0 WeChat, 1 Alipay, 2 offline. */
    private static void pay(Activity detail, int way) {
        // The pay button opens a list dialog; clickOnItem picks the row by index, and settle lets
        // the payment request finish.
        click(detail, R.id.commit);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(way);
        settle();
    }

    @Test
    public void theOrderStepsThroughPaymentServiceAndFinishAsEitherSideActs() {
        AccountRoutes.Account me = signIn("13800000001", "secret1");
        AccountRoutes.Account ann = helper("13900000002", "Ann");
        OrderRoutes.Answer order = order("13800000001", ann, "80");
        OrderDetailActivity detail = orderDetail(order);
        assertEquals(Arrays.asList("待支付", "y----", "支付"), Arrays.asList(text(detail, R.id.pay_way), dots(detail), text(detail, R.id.commit)));

        logIn(ann);
        // Ann reaches the order through the chat with the user, keyed by "user" plus the user's
        // uid; common_button in the chat opens ListDetialActivity.
        ChattingDetailActivity chat = start(ChattingDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChattingDetailActivity.class)
                .putExtra("latestEServiceContactId", "user" + me.uid));
        click(chat, R.id.common_button);
        ListDetialActivity helperView = (ListDetialActivity) next(chat);
        assertEquals("修改报价", text(helperView, R.id.commit));
        // Raising the quote to 90 before payment moves the helper view's dots on, and the user's
        // detail then shows ￥90.00.
        type(helperView, R.id.change_price, "90");
        click(helperView, R.id.commit);
        assertEquals("修改报价成功", toast());
        assertEquals(Arrays.asList("待支付", "by---"), Arrays.asList(text(helperView, R.id.pay_way), dots(helperView)));

        logIn(me);
        detail = orderDetail(order);
        assertEquals("￥90.00", text(detail, R.id.tv_price));
        pay(detail, 0);
        // Paying by WeChat here ends in a failure dialog. After it is confirmed the order stays
        // unpaid, yet the backend has recorded charge ch_t1 for wx, 9000, unpaid.
        AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("支付失败", ((TextView) result.findViewById(android.R.id.message)).getText().toString());
        confirm();
        assertEquals(Arrays.asList("待支付", "by---"), Arrays.asList(text(detail, R.id.pay_way), dots(detail)));
        Map<String, Object> charge = orders().charges.get("ch_t1");
        assertEquals(Arrays.<Object>asList("wx", 9000, false), Arrays.asList(charge.get("channel"), charge.get("amount"), charge.get("paid")));

        // Offline payment, item 2, needs a confirmation and moves the order to 线下交易.
        pay(detail, 2);
        confirm();
        assertEquals(Arrays.asList("线下交易", "bb---"), Arrays.asList(text(detail, R.id.pay_way), dots(detail)));

        logIn(ann);
        helperView = listDetail(order);
        assertEquals("开始服务", text(helperView, R.id.commit));
        // One button serves both helper steps: the first tap starts service and relabels it 服务完成,
        // the second marks the work done and waits for the user.
        click(helperView, R.id.commit);
        assertEquals(Arrays.asList("服务中", "bby--", "服务完成"), Arrays.asList(text(helperView, R.id.pay_way), dots(helperView), text(helperView, R.id.commit)));
        click(helperView, R.id.commit);
        assertEquals(Arrays.asList("等待用户确认交易完成", "bbby-"), Arrays.asList(text(helperView, R.id.pay_way), dots(helperView)));

        logIn(me);
        detail = orderDetail(order);
        assertEquals("确认完成", text(detail, R.id.commit));
        // The user's confirmation completes the trade and turns the button into 评价 for rating.
        click(detail, R.id.commit);
        confirm();
        assertEquals(Arrays.asList("确认交易完成", "bbbbg", "评价"), Arrays.asList(text(detail, R.id.pay_way), dots(detail), text(detail, R.id.commit)));
    }

    @Test
    public void confirmingTwoOrdersOfAHelperPaysTheHelpersWalletAndListsBothAsIncome() throws Exception {
        signIn("13800000001", "secret1");
        AccountRoutes.Account ann = helper("13900000002", "Ann");
        // Two orders at 80 and 90 are forced to DONE and confirmed one after the other, so the
        // helper's wallet should hold 80 + 90 = 170.
        for (String price : new String[] {"80", "90"}) {
            OrderRoutes.Answer order = order("13800000001", ann, price);
            order.trade.put("trade_stage", OrderRoutes.DONE);
            OrderDetailActivity detail = orderDetail(order);
            click(detail, R.id.commit);
            confirm();
        }

        logIn(ann);
        MainActivity main = start(MainActivity.class);
        click(main, R.id.menu_wallet);
        // The wallet tab shows the sum with a currency sign as ￥170.00, while the wallet screen
        // shows 170.00 without one.
        assertEquals("￥170.00", text(main, R.id.tv_money));
        click(main, R.id.menu_helper);
        ((ViewGroup) main.findViewById(R.id.intest_tab)).getChildAt(2).performClick();
        settle();
        click(main, R.id.my_wallet);
        Activity wallet = next(main);
        assertEquals("170.00", text(wallet, R.id.tv_money));
        click(wallet, R.id.history);
        // The history screen is a WebView; page returns its contents so both income lines can be
        // searched.
        String history = page((WebView) next(wallet).findViewById(R.id.webview));
        assertTrue(history, history.contains("翻译 ￥80.00") && history.contains("翻译 ￥90.00"));
    }

    @Test
    public void bothSidesRateAConfirmedOrderWithStarsAndTextAndTheirAvatarsLoad() throws Exception {
        signIn("13800000001", "secret1");
        AccountRoutes.Account ann = helper("13900000002", "Ann");
        OrderRoutes.Answer order = order("13800000001", ann, "80");
        // At CONFIRMED the commit button opens EvaluateActivity instead of a payment or confirm
        // step.
        order.trade.put("trade_stage", OrderRoutes.CONFIRMED);

        OrderDetailActivity detail = orderDetail(order);
        click(detail, R.id.commit);
        EvaluateActivity evaluate = (EvaluateActivity) next(detail);
        assertEquals("您的帮手是：", text(evaluate, R.id.tv_people));
        ((ViewGroup) evaluate.findViewById(R.id.ratingbar)).getChildAt(3).performClick();
        type(evaluate, R.id.ed_text, "准时又细心");
        click(evaluate, R.id.commit);
        assertEquals("评价成功", toast());
        assertTrue(evaluate.isFinishing());
        detail = orderDetail(order);
        assertEquals("bbbby", dots(detail));
        // After the user's review the commit button is hidden and the last dot changes, while the
        // helper can still rate.
        assertEquals(android.view.View.GONE, detail.findViewById(R.id.commit).getVisibility());

        logIn(ann);
        ListDetialActivity helperView = listDetail(order);
        click(helperView, R.id.commit);
        EvaluateActivity back = (EvaluateActivity) next(helperView);
        assertEquals("您的服务对象是：", text(back, R.id.tv_people));
        click(back, R.id.commit);
        // The helper's review is refused while its text is empty; with text it sets review_stage
        // to 3 and all five dots read b.
        assertEquals("评价不能为空哟，亲╮(╯_╰)╭", toast());
        type(back, R.id.ed_text, "好客户");
        click(back, R.id.commit);
        assertEquals(3, order.trade.get("review_stage"));
        assertEquals("bbbbb", dots(listDetail(order)));
        for (Activity rating : Arrays.asList(evaluate, back)) {
            // Each review screen's img_head extra is fetched as a URL with a real OkHttp call,
            // which must answer 200; try-with-resources closes each response.
            try (Response avatar = new OkHttpClient().newCall(new Request.Builder().url(rating.getIntent().getStringExtra("img_head")).build()).execute()) {
                assertEquals(200, avatar.code());
            }
        }
    }

    @Test
    public void callingTheHelperAsksForThePhonePermissionFirst() {
        signIn("13800000001", "secret1");
        OrderRoutes.Answer order = order("13800000001", helper("13900000002", "Ann"), "80");
        OrderDetailActivity detail = orderDetail(order);
        click(detail, R.id.text_phone);
        // Tapping the phone first asks for CALL_PHONE. The test grants it and passes the result
        // back under REQUEST_CODE_ASK_CALL_PHONE, after which the detail starts an ACTION_CALL
        // intent to Ann's number.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        detail.onRequestPermissionsResult(BaseActivity.REQUEST_CODE_ASK_CALL_PHONE,
                new String[] {Manifest.permission.CALL_PHONE}, new int[] {PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000002", call.getDataString());
    }
}
