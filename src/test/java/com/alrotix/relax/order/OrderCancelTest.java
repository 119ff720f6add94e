/*
 * Covers cancelling an order in three situations: before payment, during service with a reason,
 * and after the helper has set a refund. Each test creates an order with order(...), may force
 * trade_stage and last_stage in the backend's trade map, then opens OrderDetailActivity and checks
 * status text, the dots string and toasts. The third test switches accounts with logIn, so the
 * helper's screens and the user's screen act on the same trade map in turn.
 */
package com.alrotix.relax.order;

import android.content.DialogInterface;

import com.alrotix.relax.R;
import com.alrotix.relax.backend.AccountRoutes;
import com.alrotix.relax.backend.OrderRoutes;
import com.alrotix.relax.main.list.ui.activity.ListDetialActivity;
import com.alrotix.relax.main.list.ui.activity.RefundActivity;
import com.alrotix.relax.main.myorder.ui.activity.CancelOrderActivity;
import com.alrotix.relax.main.myorder.ui.activity.OrderDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OrderCancelTest extends MyOrderCase {

    private static void confirm() {
        // Taps OK on the latest alert dialog and settles, so the cancel request is answered before
        // anything is asserted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void beforePaymentTheUserCancelsTheOrderAtOnce() {
        signIn("13800000001", "secret1");
        OrderRoutes.Answer order = order("13800000001", helper("13900000002", "Ann"), "80");
        OrderDetailActivity detail = orderDetail(order);
        assertEquals("取消订单", text(detail, R.id.common_button));
        click(detail, R.id.common_button);
        confirm();
        assertEquals("取消成功", toast());
        // Status text and dots are compared as one list, so a failure shows both values; the
        // backend then records CONNECT as last_stage.
        assertEquals(Arrays.asList("交易取消成功", "y----"), Arrays.asList(text(detail, R.id.pay_way), dots(detail)));
        assertEquals(OrderRoutes.CONNECT, order.trade.get("last_stage"));
    }

    @Test
    public void anOrderInServiceIsCancelledWithAReason() {
        signIn("13800000001", "secret1");
        OrderRoutes.Answer order = order("13800000001", helper("13900000002", "Ann"), "80");
        // With trade_stage forced to SERVING, the detail's button opens CancelOrderActivity
        // instead of a confirm dialog.
        order.trade.put("trade_stage", OrderRoutes.SERVING);
        OrderDetailActivity detail = orderDetail(order);
        click(detail, R.id.common_button);
        CancelOrderActivity cancel = (CancelOrderActivity) next(detail);
        // Submitting with neither a choice nor text is refused with a toast; the reason is typed
        // after tapping change_way.
        click(cancel, R.id.submit);
        assertEquals("请选择，或填写取消原因", toast());
        click(cancel, R.id.change_way);
        type(cancel, R.id.ed_text, "临时有事");
        click(cancel, R.id.submit);
        assertEquals("提交成功", toast());
        assertTrue(cancel.isFinishing());

        // The detail is opened again so it loads the cancelling state from the backend, including
        // the typed reason and the note that the refund amount is pending.
        detail = orderDetail(order);
        assertEquals(Arrays.asList("交易取消中", "bby--", "临时有事", "等待帮手输入退款金额", "确认取消"), Arrays.asList(text(detail, R.id.pay_way),
                dots(detail), text(detail, R.id.tv_close_reason), text(detail, R.id.tv_close_money), text(detail, R.id.commit)));
        // Confirming the cancel is refused until the helper has entered a refund amount.
        click(detail, R.id.commit);
        assertEquals("请等待帮手填写退款金额后再取消订单", toast());
    }

    @Test
    public void theHelperRequestsARefundAndTheUserAcceptsTheCancellation() {
        AccountRoutes.Account me = signIn("13800000001", "secret1");
        AccountRoutes.Account ann = helper("13900000002", "Ann");
        OrderRoutes.Answer order = order("13800000001", ann, "80");
        // The order is put straight into CANCELLING, with OFFLINE as the stage it left, so the
        // helper's view offers to change the refund amount.
        order.trade.put("trade_stage", OrderRoutes.CANCELLING);
        order.trade.put("last_stage", OrderRoutes.OFFLINE);

        logIn(ann);
        ListDetialActivity helperView = listDetail(order);
        assertEquals("修改退款金额", text(helperView, R.id.commit));
        click(helperView, R.id.commit);
        RefundActivity refund = (RefundActivity) next(helperView);
        // Refund checks are tried in turn: "." is not a valid amount, 80.01 exceeds the 80 total,
        // and 30 is accepted.
        type(refund, R.id.ed_price, ".");
        click(refund, R.id.submit);
        assertEquals("输入的金额无效", toast());
        type(refund, R.id.ed_price, "80.01");
        click(refund, R.id.submit);
        assertEquals("输入的金额不能超过总金额", toast());
        type(refund, R.id.ed_price, "30");
        click(refund, R.id.submit);
        assertEquals("提交成功", toast());
        assertTrue(refund.isFinishing());

        logIn(me);
        // Back as the user, the refund of 30 shows with two decimals as 30.00, and confirming it
        // ends the trade.
        OrderDetailActivity detail = orderDetail(order);
        assertEquals("30.00", text(detail, R.id.tv_close_money));
        click(detail, R.id.commit);
        confirm();
        assertEquals("订单取消成功", toast());
        assertEquals(Arrays.asList("交易取消成功", "bb---"), Arrays.asList(text(detail, R.id.pay_way), dots(detail)));
    }
}
