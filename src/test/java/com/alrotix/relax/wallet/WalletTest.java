/*
 * Drives the wallet tab of MainActivity through the sign-in and profile helpers of WalletCase,
 * then checks what the tab shows. It checks the formatted balance and token count, and which
 * wallet rows are visible or gone for two sets of the profile fields verify_stage, is_city_partner
 * and ent_level.
 */
package com.alrotix.relax.wallet;

import android.view.View;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.main.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class WalletTest extends WalletCase {

    private static String label(MainActivity main, int id) {
        // The cast throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) tab(main, id)).getText().toString();
    }

    /**
     * A view that is INVISIBLE matches neither list, so it fails whichever list names it.
     */
    private static void assertShown(MainActivity main, int[] visible, int[] gone) {
        for (int id : visible) assertEquals(View.VISIBLE, tab(main, id).getVisibility());
        for (int id : gone) assertEquals(View.GONE, tab(main, id).getVisibility());
    }

    @Test
    public void walletTabShowsBalanceAndTokens() {
        signInWith("128.5", 40);
        MainActivity main = walletTab();
        // The balance string 128.5 must come out with the yuan sign and two decimals.
        assertEquals("￥128.50", label(main, R.id.tv_money));
        assertEquals("40", label(main, R.id.tv_r_bi));
    }

    @Test
    public void rowsFollowVerifyStageThenCityPartnerThenEnterpriseLevel() {
        signInWith("0", 0);
        account.profile.put("verify_stage", 2);
        account.profile.put("is_city_partner", 1);
        account.profile.put("ent_level", 3);
        assertShown(walletTab(), new int[] {R.id.re_cash, R.id.re_city_partner, R.id.re_enterprice_user},
                new int[] {R.id.re_r_bi, R.id.re_redeem_code, R.id.re_apply_enterprice, R.id.re_join_enterprice, R.id.re_enterprice_employee});

        account.profile.put("verify_stage", 4);
        account.profile.put("is_city_partner", 0);
        account.profile.put("ent_level", 1);
        assertShown(walletTab(), new int[] {R.id.re_r_bi, R.id.re_redeem_code, R.id.re_apply_enterprice, R.id.re_join_enterprice},
                new int[] {R.id.re_city_partner, R.id.re_enterprice_user, R.id.re_enterprice_employee});
    }
}
