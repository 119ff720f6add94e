/*
 * Reuses the web screen of MonthTotalInvitePeopleWebActivity unchanged, overriding only the title
 * and the page path on ApiUrls.webBaseUrl.
 */
package com.alrotix.relax.main.mywallet.ui.activity;

import com.alrotix.relax.global.ApiUrls;
import com.alrotix.relax.main.personal.ui.activity.MonthTotalInvitePeopleWebActivity;

/**
 * Shows the enterprise income history page, with the session cookies synced before loading.
 */
public class EnterPriceInComeDetailWebViewActivity extends MonthTotalInvitePeopleWebActivity {

    @Override
    protected String title() {
        return "收入明细";
    }

    @Override
    protected String url() {
        return ApiUrls.webBaseUrl + "/ent/ent-income-history#ent-income-history";
    }
}
