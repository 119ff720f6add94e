/*
 * Overrides the four hooks of ChangePhoneActivity: the layout, the title, "userEmail" as the extra
 * holding the current email, and NewUserEmailActivity as the next screen. The code request and
 * step-one check are inherited unchanged.
 */
package com.alrotix.relax.main.setting.ui.activity;

import com.alrotix.relax.R;

/**
 * First step of changing the bound email, the same way ChangePhoneActivity changes the number.
 */
public class ChangeEmailActivity extends ChangePhoneActivity {

    @Override
    protected int layout() {
        return R.layout.activity_change_email;
    }

    @Override
    protected String title() {
        return "更换邮箱";
    }

    @Override
    protected String accountExtra() {
        return "userEmail";
    }

    @Override
    protected Class<?> nextScreen() {
        return NewUserEmailActivity.class;
    }
}
