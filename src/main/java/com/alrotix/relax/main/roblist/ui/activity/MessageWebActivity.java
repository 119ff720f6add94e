/*
 * Reuses the monthly invite web page but swaps in the title 消息详情. It takes the address from the
 * launching intent instead of a fixed URL.
 */
package com.alrotix.relax.main.roblist.ui.activity;

import com.alrotix.relax.main.personal.ui.activity.MonthTotalInvitePeopleWebActivity;

/**
 * Shows a message's page, the "open_link" extra, with the session cookies synced before loading.
 */
public class MessageWebActivity extends MonthTotalInvitePeopleWebActivity {

    @Override
    protected String title() {
        return "消息详情";
    }

    @Override
    protected String url() {
        // Returns null when the launching intent has no "open_link" extra.
        return getIntent().getStringExtra("open_link");
    }
}
