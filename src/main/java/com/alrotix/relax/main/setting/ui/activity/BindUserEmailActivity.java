/*
 * Changes only the layout and title; the code request and verification from BindNumActivity run
 * unchanged on whatever the user enters.
 */
package com.alrotix.relax.main.setting.ui.activity;

import com.alrotix.relax.R;

/**
 * Binds an email to an account that has none, the same way BindNumActivity binds a number.
 */
public class BindUserEmailActivity extends BindNumActivity {

    @Override
    protected int layout() {
        return R.layout.activity_bind_user_email;
    }

    @Override
    protected String title() {
        return "绑定邮箱";
    }
}
