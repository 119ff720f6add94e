/*
 * Covers withdrawing balance to Alipay from the wallet screens and the checks that refuse bad
 * amounts. fill types the Alipay account, name and amount, then presses withdraw. Each test then
 * reads the toast, the backend Wallet, and the screens that show the balance.
 */
package com.alrotix.relax.wallet;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.backend.WalletRoutes;
import com.alrotix.relax.main.MainActivity;
import com.alrotix.relax.main.personal.ui.activity.GetCashActivity;

import org.junit.Test;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CashOutTest extends WalletCase {

    private static void fill(Activity cash, String amount) {
        type(cash, R.id.ed_alipay, "pay@example.com");
        type(cash, R.id.ed_name, "张三");
        type(cash, R.id.ed_moeny, amount);
        click(cash, R.id.tv_getcash);
    }

    @Test
    public void alipayIsBoundAndAmountWithdrawnThenBalanceAndHistoryShowIt() throws Exception {
        // A balance of 128.5 is shown as 128.50; withdrawing 30 must leave 98.50 on the tab, on My
        // Wallet and in the history page.
        signInWith("128.5", 0);
        MainActivity main = walletTab();
        Activity cash = open(main, R.id.re_cash);
        assertEquals("可提现余额:￥128.50", text(cash, R.id.tv_balance));
        fill(cash, "30");
        // The withdrawal screen closes only once the backend has answered, so the test waits for
        // it to finish.
        until(cash::isFinishing);
        assertEquals("提现成功", toast());

        // Leaving the wallet tab and coming back reloads it, so the new balance is shown.
        click(main, R.id.menu_home);
        click(main, R.id.menu_wallet);
        assertEquals("￥98.50", ((TextView) tab(main, R.id.tv_money)).getText().toString());
        click(main, R.id.menu_helper);
        ((ViewGroup) main.findViewById(R.id.intest_tab)).getChildAt(2).performClick();
        settle();
        click(main, R.id.my_wallet);
        Activity myWallet = next(main);
        assertEquals("98.50", text(myWallet, R.id.tv_money));
        click(myWallet, R.id.history);
        String page = page((WebView) next(myWallet).findViewById(R.id.webview));
        // The page text must start with 200 and list the 30.00 withdrawal.
        assertTrue(page, page.startsWith("200") && page.contains("支付宝 ￥30.00"));
    }

    @Test
    public void emptyAmountAboveBalanceAndZeroBalanceAreRefused() throws Exception {
        WalletRoutes.Wallet wallet = signInWith("20", 0);
        Activity cash = start(GetCashActivity.class);
        // An empty amount is refused with a toast.
        fill(cash, "");
        assertEquals("请输入金额", toast());
        // 20.01 is above the balance of 20, so the request is refused; the test waits for the
        // toast and then confirms that the balance and records are unchanged.
        fill(cash, "20.01");
        until(() -> "账户余额不足".equals(toast()));
        assertEquals(new BigDecimal("20"), wallet.balance);
        assertTrue(wallet.records.isEmpty());

        // The balance is set to zero directly on the backend wallet. The reopened screen fills in
        // the account fields on its own, so the test waits for them before trying 1.
        wallet.balance = BigDecimal.ZERO;
        final Activity again = start(GetCashActivity.class);
        until(() -> text(again, R.id.ed_name).length() > 0 && text(again, R.id.ed_alipay).length() > 0);
        assertEquals("pay@example.com", text(again, R.id.ed_alipay));
        type(again, R.id.ed_moeny, "1");
        click(again, R.id.tv_getcash);
        assertEquals("剩余金额为零，不能提现", toast());
    }
}
