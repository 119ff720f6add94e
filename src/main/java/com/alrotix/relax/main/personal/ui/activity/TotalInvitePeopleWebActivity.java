/*
 * Reuses the monthly invite web page and changes only two things: the title, 累计邀请, and the
 * address, which is the invite-history page under the web base URL.
 */
package com.alrotix.relax.main.personal.ui.activity;

import com.alrotix.relax.global.ApiUrls;

/**
 * The page of all the people invited so far; the monthly page with another address.
 */
public class TotalInvitePeopleWebActivity extends MonthTotalInvitePeopleWebActivity {

    @Override
    protected String title() {
        return "累计邀请";
    }

    @Override
    protected String url() {
        return ApiUrls.webBaseUrl + "/account/invite-history#invite-history";
    }
}
