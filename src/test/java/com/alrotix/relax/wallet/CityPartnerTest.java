/*
 * Tests the city-partner screens of the wallet: income and invite figures, copying and sharing the
 * invite code, monthly reward goals, use of the code by a new helper, and withdrawal of partner
 * income. partner() seeds the backend wallet with two invites and one rebate, dating one invite
 * far enough back that monthly figures leave it out, and then opens the partner screen. The page
 * overloads read a WebView's content from an activity or a fragment.
 */
package com.alrotix.relax.wallet;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.alrotix.relax.R;
import com.alrotix.relax.backend.AccountRoutes;
import com.alrotix.relax.backend.HelperRoutes;
import com.alrotix.relax.backend.WalletRoutes;
import com.alrotix.relax.main.personal.ui.activity.MonthTotalRewardActivity;
import com.alrotix.relax.main.personal.ui.activity.TotalIncomeActivity;
import com.alrotix.relax.main.personal.ui.fragment.GetCashHistoryWebFragment;
import com.alrotix.relax.main.personal.ui.fragment.InviteSuccessWebFragment;
import com.alrotix.relax.main.personal.ui.fragment.RechargeBackMoneyWebFragment;
import com.alrotix.relax.main.roblist.ui.activity.HelperAuthenticationActivity;
import com.alrotix.relax.main.widget.ShareDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CityPartnerTest extends WalletCase {

    /** A city partner with an invite and a rebate this month and an invite two months ago; its screen. */
    private Activity partner() {
        WalletRoutes.Wallet w = signInWith("0", 0);
        // The partner row is reached only once the profile marks the account as a city partner.
        account.profile.put("is_city_partner", 1);
        long now = System.currentTimeMillis() / 1000;
        w.records.add(new WalletRoutes.Record(WalletRoutes.INVITE, new BigDecimal("10"), "李雷", now));
        // Seventy days back always falls before the current month, whatever day the test runs on.
        w.records.add(new WalletRoutes.Record(WalletRoutes.INVITE, new BigDecimal("10"), "韩梅梅", now - 70L * 24 * 3600));
        w.records.add(new WalletRoutes.Record(WalletRoutes.REBATE, new BigDecimal("5.5"), "李雷", now));
        return open(walletTab(), R.id.re_city_partner);
    }

    private static String page(Activity activity) throws Exception {
        return page((WebView) activity.findViewById(R.id.webview));
    }

    private static String page(Fragment fragment) throws Exception {
        return page((WebView) fragment.getView().findViewById(R.id.webview));
    }

    @Test
    public void partnerScreenShowsInviteFiguresCopiesAndShares() {
        Activity partner = partner();
        // Month income counts only this month's records, 10 + 5.5 = 15.50; the total of 25.50 adds
        // the older 10, and both invites make 2 people.
        assertEquals("￥15.50", text(partner, R.id.income));
        assertEquals("￥25.50", text(partner, R.id.tv_income_money));
        assertEquals("2人", text(partner, R.id.tv_invite_people));
        assertEquals("RX00001", text(partner, R.id.my_invite_code));

        // Tapping the code puts it on the clipboard and confirms with a toast.
        click(partner, R.id.my_invite_code);
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("RX00001", clip.getText().toString());
        assertEquals("复制成功，可以分享给您的朋友们了。", toast());

        click(partner, R.id.img_share);
        // Share must open a ShareDialog that is showing.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void monthIncomeLeadsToTheRewardAndTheMonthPages() throws Exception {
        Activity partner = partner();
        click(partner, R.id.re_month_income);
        Activity month = next(partner);
        // This month has 15.50 income and one invite, and its reward is still 0.00.
        assertEquals("￥15.50", text(month, R.id.tv_month_income));
        assertEquals("1人", text(month, R.id.tv_invite_people));
        assertEquals("￥0.00", text(month, R.id.tv_month_reword));

        click(month, R.id.re_month_income);
        String income = page(next(month));
        // The month income page lists only this month's invite and rebate, and the month invite
        // page leaves out the older invite, while the partner's own invite page shows both.
        assertTrue(income, income.contains("李雷 ￥10.00") && income.contains("李雷 ￥5.50") && !income.contains("韩梅梅"));
        click(month, R.id.re_invite_people);
        String invited = page(next(month));
        assertTrue(invited, invited.contains("李雷") && !invited.contains("韩梅梅"));
        click(partner, R.id.re_invite_people);
        invited = page(next(partner));
        assertTrue(invited, invited.contains("李雷") && invited.contains("韩梅梅"));

        click(month, R.id.re_month_reword);
        Activity reward = next(month);
        // With one invite this month, the reward page counts 1 and shows the first goal as not
        // complete.
        assertEquals("￥0.00", text(reward, R.id.tv_total_income));
        assertEquals("1", text(reward, R.id.tv_invite1));
        assertEquals("未完成", text(reward, R.id.tv_iscomplete1));
    }

    @Test
    public void theCodeShownIsAcceptedFromANewHelperAndCountedOnThePartnersInvitePage() throws Exception {
        signInWith("0", 0);
        AccountRoutes.Account partner = account;
        partner.profile.put("is_city_partner", 1);
        // The code is read from the screen rather than written into the test, so any code the
        // backend issues works.
        String code = text(open(walletTab(), R.id.re_city_partner), R.id.my_invite_code);

        // Signing in a second account switches the session; approving it as a helper makes the
        // authentication screen offer invite code entry.
        AccountRoutes.Account newcomer = signIn("13900000002", "secret2");
        newcomer.displayname = "李雷";
        backend.area(HelperRoutes.class).approve(newcomer, "103");
        Activity authentication = start(HelperAuthenticationActivity.class);
        click(authentication, R.id.lin_invitecode);
        Activity invite = next(authentication);
        type(invite, R.id.ed_invitecode, "RX99999");
        click(invite, R.id.commit);
        // An unknown code is refused; the partner's code shows the partner's display name as the
        // inviter.
        assertEquals("邀请码无效", toast());
        type(invite, R.id.ed_invitecode, code);
        click(invite, R.id.commit);
        assertEquals("tester", text(invite, R.id.inviter));

        // Back as the partner, the invite count and the invite page now include the newcomer.
        logIn(partner);
        Activity again = open(walletTab(), R.id.re_city_partner);
        assertEquals("1人", text(again, R.id.tv_invite_people));
        click(again, R.id.re_invite_people);
        String invited = page(next(again));
        assertTrue(invited, invited.contains("李雷"));
    }

    @Test
    public void inviteGoalsAreMetAbove100_300_800And1500() {
        int[] goals = {R.id.tv_iscomplete1, R.id.tv_iscomplete2, R.id.tv_iscomplete3, R.id.tv_iscomplete4};
        // Each pair is a monthly amount and how many of the four goals should read complete: 800
        // meets two, 801 three and 1501 all four, so a goal counts only above its threshold.
        int[][] cases = {{800, 2}, {801, 3}, {1501, 4}};
        for (int[] c : cases) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MonthTotalRewardActivity.class)
                    .putExtra("month_amount", c[0]).putExtra("month_reward", "80.00");
            Activity reward = start(MonthTotalRewardActivity.class, intent);
            for (int i = 0; i < goals.length; i++) {
                // The message, such as "801 goal 3", names the failing case and goal.
                assertEquals(c[0] + " goal " + (i + 1), i < c[1] ? "已完成" : "未完成", text(reward, goals[i]));
            }
        }
    }

    @Test
    public void partnerIncomeIsWithdrawnThroughTheCanCashoutAmountAndShownInTheDetails() throws Exception {
        Activity partner = partner();
        click(partner, R.id.re_income);
        Activity income = next(partner);
        // The withdrawable amount is all partner income, 10 + 10 + 5.5 = 25.50, and it carries
        // over to the withdrawal screen as its balance.
        assertEquals("￥25.50", text(income, R.id.cashout_max));
        click(income, R.id.re_cashout_max);
        final Activity cash = next(income);
        assertEquals("可提现余额:￥25.50", text(cash, R.id.tv_balance));
        type(cash, R.id.ed_alipay, "pay@example.com");
        type(cash, R.id.ed_name, "张三");
        type(cash, R.id.ed_moeny, "20");
        click(cash, R.id.tv_getcash);
        until(cash::isFinishing);
        assertEquals("提现成功", toast());
        // The plain wallet balance, seeded at 0, stays zero because the 20 comes out of partner
        // income.
        assertEquals(BigDecimal.ZERO, wallet().balance);

        // A fresh TotalIncomeActivity reloads the figures: 5.50 still withdrawable and 20.00
        // withdrawn.
        income = start(TotalIncomeActivity.class);
        assertEquals("￥5.50", text(income, R.id.cashout_max));
        assertEquals("￥20.00", text(income, R.id.tv_gettotalcash_money));
        click(income, R.id.re_cost_detial);
        next(income);
        // After the detail screen opens, each detail fragment is reached through getInstance.
        // Withdrawals, invites and rebates have separate pages, and the older invite appears among
        // the invites but has no rebate.
        assertTrue(page(GetCashHistoryWebFragment.getInstance()).contains("支付宝 ￥20.00"));
        String invites = page(InviteSuccessWebFragment.getInstance());
        assertTrue(invites.contains("李雷 ￥10.00") && invites.contains("韩梅梅 ￥10.00"));
        String rebates = page(RechargeBackMoneyWebFragment.getInstance());
        assertTrue(rebates.contains("李雷 ￥5.50"));
        assertFalse(rebates.contains("韩梅梅"));
    }
}
