/*
 * Covers the wallet's paid features: buying R coins (daibi), paying a deposit, redeem codes, and
 * the PayPal page for a coin trade. Purchases go through a channel list dialog picked with choose.
 * Payment ends unpaid in these tests, so they check that the seeded amounts stay the same while a
 * charge is still recorded. Redeem codes are tried from each wallet screen that offers them.
 */
package com.alrotix.relax.wallet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.backend.WalletRoutes;
import com.alrotix.relax.login.bean.CommonResponseBean;
import com.alrotix.relax.main.MainActivity;
import com.alrotix.relax.main.personal.ui.activity.PaypalActivity;
import com.alrotix.relax.main.personal.ui.activity.RedeemCodeActivity;
import com.alrotix.relax.main.personal.ui.activity.WalletActivity;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.util.RelaxApi;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TokensTest extends WalletCase {

    private static void choose(int item) {
        // The channel list is the latest AlertDialog; clickOnItem picks an entry by position, and
        // settle lets the request it starts finish.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(item);
        settle();
    }

    @Test
    public void buyingTokensEndsUnpaidAndChangesNothing() throws Exception {
        WalletRoutes.Wallet wallet = signInWith("0", 40);
        // A fixed timestamp gives the history page a known date, which is matched below.
        wallet.records.add(new WalletRoutes.Record(WalletRoutes.DAIBI, new BigDecimal("40"), "兑换", 1500000000L));
        Activity recharge = open(walletTab(), R.id.re_r_bi);
        assertEquals("40", text(recharge, R.id.tv_daibi));
        GridView grid = (GridView) recharge.findViewById(R.id.graidview);
        // The package at grid position 1 costs 30.00, as the next assertion shows.
        grid.performItemClick(null, 1, 1);
        assertEquals("30.00", text(recharge, R.id.tv_red_rmb));
        click(recharge, R.id.tv_recharge);
        // After channel 1 is picked, the result dialog's title shows failure, the coin count stays
        // 40, and exactly one charge is recorded.
        choose(1);
        TextView result = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.widget_title);
        assertEquals("支付失败", result.getText().toString());
        assertEquals(40, wallet.daibi);
        assertEquals(1, wallet.charges.size());

        // submit opens the history, whose page lists the seeded record.
        click(recharge, R.id.submit);
        String history = page((WebView) next(recharge).findViewById(R.id.webview));
        assertTrue(history, history.contains("2017-07-14 兑换 ￥40.00"));
    }

    @Test
    public void payingADepositEndsUnpaidAndChangesNothing() {
        WalletRoutes.Wallet wallet = signInWith("0", 0);
        wallet.deposit = new BigDecimal("50");
        Activity deposit = open(walletTab(), R.id.re_deposit);
        assertEquals("￥50.00", text(deposit, R.id.tv_deposit));
        // A lone "." is not a number and is refused just like an empty amount.
        type(deposit, R.id.ed_amount, ".");
        click(deposit, R.id.tv_pay);
        assertEquals("请输入金额", toast());
        type(deposit, R.id.ed_amount, "100");
        click(deposit, R.id.tv_pay);
        // Here the failure comes as a toast rather than a dialog, and the deposit keeps its seeded
        // 50.
        choose(0);
        assertEquals("支付失败", toast());
        assertEquals(new BigDecimal("50"), wallet.deposit);
    }

    private static void redeem(Activity redeem, String code) {
        // Checks the opened screen is RedeemCodeActivity before typing, so a row that opens the
        // wrong screen fails here.
        assertTrue(redeem instanceof RedeemCodeActivity);
        type(redeem, R.id.ed_code, code);
        click(redeem, R.id.tv_redeem);
    }

    @Test
    public void redeemCodeOpensFromEachWalletScreenAndGivesACouponOnce() {
        signInWith("0", 0);
        // A code worth 10 is registered directly on the backend.
        backend.area(WalletRoutes.class).addCode("GIFT10", new BigDecimal("10"));
        MainActivity main = walletTab();
        Activity redeem = open(main, R.id.re_redeem_code);
        redeem(redeem, "GIFT10");
        assertEquals("兑换成功", toast());
        // Success closes the redeem screen, and the coupon list then holds one coupon of 10.00.
        assertTrue(redeem.isFinishing());

        Activity coupons = open(main, R.id.re_coupon);
        ListView list = (ListView) coupons.findViewById(R.id.listview_coupon);
        assertEquals(1, list.getAdapter().getCount());
        // The row is built straight from the adapter, so no layout pass is needed.
        TextView amount = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_amount);
        assertEquals("10.00", amount.getText().toString());

        click(main, R.id.menu_helper);
        ((ViewGroup) main.findViewById(R.id.intest_tab)).getChildAt(2).performClick();
        settle();
        click(main, R.id.my_wallet);
        Activity myWallet = next(main);
        click(myWallet, R.id.re_redeem_code);
        // The same code from the My Wallet screen is refused as already used, and an unknown code
        // from WalletActivity is refused as missing.
        redeem(next(myWallet), "GIFT10");
        assertEquals("兑换码已经被使用了", toast());

        Activity wallet = start(WalletActivity.class);
        click(wallet, R.id.re_redeem_code);
        redeem(next(wallet), "NOPE");
        assertEquals("兑换码不存在", toast());
    }

    @Test
    public void paypalShowsThePageOfItsTrade() throws Exception {
        signInWith("0", 0);
        final String[] trade = new String[1];
        // payDaibi is called directly for 300 coins at 4.99, and the trade number is taken from
        // the response data.
        RelaxApi.getInstance().payDaibi(300, 4.99f, "0", new OnDownLoadListener<CommonResponseBean>() {
            @Override
            public void onSuccess(CommonResponseBean bean) {
                trade[0] = (String) bean.getData();
            }

            @Override
            public void onFailed(Exception e) {
            }
        });
        settle();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaypalActivity.class)
                .putExtra("trade_sn", trade[0]).putExtra("product_id", "2");
        WebView webview = (WebView) start(PaypalActivity.class, intent).findViewById(R.id.webview);
        // For this product_id the loaded URL must carry item_index=1.
        assertTrue(shadowOf(webview).getLastLoadedUrl().contains("item_index=1"));
        String page = page(webview);
        // The page must name the trade with its coins and price and show it as unpaid.
        assertTrue(page, page.contains(trade[0] + "：300 R币，$4.99") && page.contains("未支付"));
    }
}
