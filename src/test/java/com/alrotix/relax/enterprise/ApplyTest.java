package com.alrotix.relax.enterprise;

import android.app.Activity;
import android.view.View;

import com.alrotix.relax.R;
import com.alrotix.relax.backend.AccountRoutes.Account;
import com.alrotix.relax.main.MainActivity;
import com.alrotix.relax.main.mywallet.ui.activity.ChangeEnterPriceInfoActivity;
import com.alrotix.relax.main.mywallet.ui.activity.EnterPriceUserInfoActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ApplyTest extends EnterpriseTest {
    @Test
    public void anApplicationWithItsPhotosIsApprovedAndTheHomeShowsTheInviteCode() {
        Account a = eligible("13800000001");
        MainActivity main = wallet();
        click(main, R.id.re_apply_enterprice);
        Activity form = next(main);
        assertTrue(form instanceof ChangeEnterPriceInfoActivity);
        edit(form, R.id.re_enterprice_all_name, "环球家政有限公司");
        edit(form, R.id.re_enterprice_simple_name, "环球家政");
        edit(form, R.id.re_enterprice_business_license_num, LICENSE);
        edit(form, R.id.re_enterprice_id_num, LEGAL_ID);
        photo(form, R.id.img_business_license);
        photo(form, R.id.img_user_id_card);
        click(form, R.id.common_button);
        assertEquals(View.VISIBLE, form.findViewById(R.id.lin_wait).getVisibility());

        main = wallet();
        assertEquals(View.GONE, main.findViewById(R.id.re_apply_enterprice).getVisibility());
        click(main, R.id.re_enterprice_user);
        Activity home = next(main);
        assertTrue(home instanceof EnterPriceUserInfoActivity);
        assertEquals(enterprises().enterprise(a).inviteCode, text(home, R.id.tv_enterprice_invite_code));
    }
}
