/*
 * Robolectric tests of an enterprise owner's money screens, run against the in-process backend.
 * ownerWithIncome() builds the state most tests need by making RelaxApi calls under alternating
 * sessions. The tests then walk the screens: the income total, saving bank details, a withdrawal
 * and its effect on the wallet, a withdrawal over the balance, the invoice screen, the token
 * history page that needs the owner's session, and a token purchase that ends unpaid. Assertions
 * read both the screens and the backend's Enterprise records.
 */
package com.alrotix.relax.enterprise;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.backend.AccountRoutes;
import com.alrotix.relax.backend.AccountRoutes.Account;
import com.alrotix.relax.backend.EnterpriseRoutes.Enterprise;
import com.alrotix.relax.backend.HelperRoutes;
import com.alrotix.relax.main.mywallet.ui.activity.EnterPriceBankInfoActivity;
import com.alrotix.relax.main.mywallet.ui.activity.EnterPriceInputCashOutNumActivity;
import com.alrotix.relax.main.mywallet.ui.activity.EnterPriceInvoiceActivity;
import com.alrotix.relax.main.mywallet.ui.activity.EnterPriceMoneyWalletActivity;
import com.alrotix.relax.main.mywallet.ui.activity.EnterPriceUserInfoActivity;
import com.alrotix.relax.main.mywallet.ui.activity.RechargeEnterPriceDaibiActivity;
import com.alrotix.relax.util.RelaxApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MoneyTest extends EnterpriseTest {
    /**
     * Quest answers as the consumer submits them: one question, the service city, with a single
     * answer.
     */
    private static final String QUEST = "[{\"id\":\"5\",\"text\":\"服务城市\",\"answer\":[{\"type\":\"3\",\"display_name\":\"日本 东京\"}]}]";

    /** An owner whose staff member grabbed a request for the enterprise at 200, served it and had it confirmed, as the app sends it. */
    private Account ownerWithIncome() {
        Account consumer = backend.area(AccountRoutes.class).create("13800000003", "secret3", "李女士");
        Account owner = owner("13800000001");
        Account staff = staff("13800000002", "小王");
        backend.area(HelperRoutes.class).approve(staff, "103");
        // The trade id is written out here rather than read back, so it must agree with the "Q1"
        // order number and the staff uid used in the calls below.
        String trade = "TQ1-" + staff.uid;
        // Each RelaxApi call acts as whichever account logIn() set last, so the logIn() calls
        // between them decide who publishes, who submits and who confirms; reordering them changes
        // the actor.
        logIn(consumer);
        RelaxApi.getInstance().publishQuest("13800000003", "103", QUEST, IGNORED);
        logIn(staff);
        RelaxApi.getInstance().submitPayment(200, "Q1", 0, 1, IGNORED);
        logIn(consumer);
        RelaxApi.getInstance().uploadQuestImages(new ArrayList<>(Collections.singletonList(staff.uid + ":Q1-" + staff.uid)), IGNORED);
        // settle() runs before the calls on the trade, so they act on the state the earlier calls
        // left.
        settle();
        RelaxApi.getInstance().refundOrder(trade, IGNORED);
        logIn(staff);
        RelaxApi.getInstance().confirmTrade(trade, IGNORED);
        settle();
        RelaxApi.getInstance().disputeTrade(trade, IGNORED);
        logIn(consumer);
        RelaxApi.getInstance().confirmPayment(trade, IGNORED);
        logIn(owner);
        return owner;
    }

    @Test
    public void theOwnerWithdrawsToTheBankDetailsAndTheWalletShowsIt() {
        ownerWithIncome();
        Activity home = start(EnterPriceUserInfoActivity.class);
        // The single confirmed trade of 200 is the whole income, shown with two decimals.
        assertEquals("￥200.00", text(home, R.id.enterprice_income_total));
        click(home, R.id.frame_money);
        // The wallet is kept as a controller instead of being started through next(), so it can be
        // paused and resumed later to reload its figures.
        ActivityController<EnterPriceMoneyWalletActivity> wallet = Robolectric.buildActivity(EnterPriceMoneyWalletActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        settle();
        // With no bank details yet, the withdraw row asks for confirmation and then opens the bank
        // details screen instead of the cash-out screen.
        click(wallet.get(), R.id.re_employee_can_cash);
        confirm();
        Activity bank = next(wallet.get());
        assertTrue(bank instanceof EnterPriceBankInfoActivity);
        type(bank, R.id.ed_enter_all_name, "环球家政有限公司");
        type(bank, R.id.ed_enter_bank_name, "招商银行");
        type(bank, R.id.ed_enter_bank_num, "6225880112345678");
        click(bank, R.id.tv_save);
        assertEquals("保存成功", toast());

        // Once the details are saved, the same row goes straight to the cash-out screen with no
        // confirmation, and that screen is filled with the saved account number.
        click(wallet.get(), R.id.re_employee_can_cash);
        Activity cashOut = next(wallet.get());
        assertEquals("6225880112345678", text(cashOut, R.id.ed_enter_bank_num));
        assertEquals("可提现余额￥200.00", text(cashOut, R.id.tv_cashout_num_max));
        type(cashOut, R.id.ed_cashout_num, "50.5");
        click(cashOut, R.id.tv_cash_out);
        assertEquals(View.VISIBLE, cashOut.findViewById(R.id.successful_show).getVisibility());
        assertEquals("金额：￥50.5", text(cashOut, R.id.tv_money));

        // Pausing and resuming the wallet, then settling, is what lets the assertions below see
        // the new amounts.
        wallet.pause().resume();
        settle();
        assertEquals("￥50.50", text(wallet.get(), R.id.tv_cash_ing));
        // 200.00 withdrawable minus the 50.50 requested leaves 149.50, and the 50.50 moves to the
        // pending figure; the success view above echoes the amount as typed, "50.5".
        assertEquals("￥149.50", text(wallet.get(), R.id.tv_can_cash));
        click(wallet.get(), R.id.re_enterprice_cash_detail);
        Activity detail = next(wallet.get());
        assertEquals(backend.url("ent/ent-income-history#ent-income-history"),
                shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void moreThanTheWithdrawableAmountIsRefused() {
        // Bank details are set directly on the backend record, so the cash-out screen has an
        // account without going through the bank screen.
        Enterprise e = enterprises().enterprise(ownerWithIncome());
        e.bankName = "招商银行";
        e.bankAccount = "6225880112345678";
        Activity cashOut = start(EnterPriceInputCashOutNumActivity.class);
        // 200.01 is one cent over the 200.00 balance, so the request is refused and the success
        // view stays hidden.
        type(cashOut, R.id.ed_cashout_num, "200.01");
        click(cashOut, R.id.tv_cash_out);
        assertEquals("账户余额不足", toast());
        assertEquals(View.GONE, cashOut.findViewById(R.id.successful_show).getVisibility());
    }

    @Test
    public void theInvoiceScreenOpensFromTheCashOutScreen() {
        owner("13800000001");
        Activity cashOut = start(EnterPriceInputCashOutNumActivity.class);
        click(cashOut, R.id.common_button);
        Activity invoice = next(cashOut);
        assertTrue(invoice instanceof EnterPriceInvoiceActivity);
        assertEquals("发票信息", text(invoice, R.id.main_title));
    }

    @Test
    public void theTokenHistoryListsTheTokensItsStaffUsedForTheOwnersSessionOnly() throws Exception {
        Account consumer = backend.area(AccountRoutes.class).create("13800000003", "secret3", "李女士");
        owner("13800000001");
        // One order fetched with a count of 5, which the history lists as -5 R币 next to the
        // order's job and staff name.
        enterprises().fetched(staff("13800000002", "小王"), consumer, "保洁", "120.00", 5);
        Activity home = start(EnterPriceUserInfoActivity.class);
        click(home, R.id.re_enterprice_charge_r_bi);
        Activity recharge = next(home);
        click(recharge, R.id.submit);
        WebView history = (WebView) next(recharge).findViewById(R.id.webview);
        String page = page(history);
        assertTrue(page, page.startsWith("200") && page.contains("保洁 小王 -5 R币"));
        // With every cookie removed, the same page answers 403, which shows that the history is
        // served only within the owner's session.
        CookieManager.getInstance().removeAllCookies(null);
        assertTrue(page(history).startsWith("403"));
    }

    @Test
    public void buyingTokensEndsUnpaid() {
        Account owner = owner("13800000001");
        Activity home = start(EnterPriceUserInfoActivity.class);
        click(home, R.id.re_enterprice_charge_r_bi);
        Activity recharge = next(home);
        assertTrue(recharge instanceof RechargeEnterPriceDaibiActivity);
        assertEquals("6.00", text(recharge, R.id.tv_red_rmb));
        // Picks the first payment option from the list dialog, after which the purchase ends in
        // the payment-failed dialog.
        click(recharge, R.id.tv_recharge);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        settle();
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("支付失败", ((TextView) result.findViewById(R.id.widget_title)).getText().toString());
        Enterprise e = enterprises().enterprise(owner);
        // The backend keeps the attempt as one unpaid charge, and the token balance stays 0.
        assertEquals(1, e.charges.size());
        assertEquals(false, e.charges.get(0).get("paid"));
        assertEquals(0, e.daibi);
    }
}
