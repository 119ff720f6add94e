/*
 * Base for the wallet tests: signs in a fixed account, seeds its backend wallet, and opens the
 * wallet tab of MainActivity. signInWith must run first, because account and wallet() depend on
 * the account it sets.
 */
package com.alrotix.relax.wallet;

import android.app.Activity;
import android.view.View;

import com.alrotix.relax.R;
import com.alrotix.relax.RelaxTest;
import com.alrotix.relax.backend.AccountRoutes;
import com.alrotix.relax.backend.WalletRoutes;
import com.alrotix.relax.main.MainActivity;

import java.math.BigDecimal;

/** Steps shared by the wallet tests: a signed-in account with money, the wallet tab. */
abstract class WalletCase extends RelaxTest {
    /**
     * Set by signInWith and read by wallet() and by tests that sign back in as this owner.
     */
    protected AccountRoutes.Account account;

    protected WalletRoutes.Wallet signInWith(String balance, int daibi) {
        account = signIn("13900000001", "secret1");
        // The profile is changed before any screen loads, so the wallet screens read the new
        // verify_stage.
        account.profile.put("verify_stage", 4);
        WalletRoutes.Wallet w = wallet();
        // Parsing from a string keeps values like 128.5 as exact decimals.
        w.balance = new BigDecimal(balance);
        w.daibi = daibi;
        return w;
    }

    protected WalletRoutes.Wallet wallet() {
        // Returns the backend's wallet for the current account; tests seed and inspect it through
        // this object, and changes show up in later requests.
        return backend.area(WalletRoutes.class).wallet(account);
    }

    /** The main screen with the wallet tab open. */
    protected static MainActivity walletTab() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.menu_wallet);
        return main;
    }

    /** The wallet tab's row or label. */
    protected static View tab(MainActivity main, int id) {
        // Looks inside the fragment in main_container, so the wallet tab must already be showing.
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container).getView().findViewById(id);
    }

    /** Opens the screen behind a row of the wallet tab. */
    protected static Activity open(MainActivity main, int row) {
        tab(main, row).performClick();
        // The row's click starts a new screen, and next returns it.
        return next(main);
    }
}
