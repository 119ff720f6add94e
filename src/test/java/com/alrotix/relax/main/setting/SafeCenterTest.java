/*
 * Tests the security centre reached from the settings tab: binding an email, changing the bound
 * phone or email, refusing bad input, and resetting the password. A change needs a code sent to
 * the current phone or email, read from SafeCenterRoutes, and then a code sent to the new one,
 * read from the account routes. Afterwards the test logs out and in again with the new identifier
 * or password through the main screen. safeCenter sets the main field, and later steps of the same
 * test reuse it.
 */
package com.alrotix.relax.main.setting;

import android.app.Activity;

import com.alrotix.relax.R;
import com.alrotix.relax.backend.SafeCenterRoutes;
import com.alrotix.relax.login.AccountTest;
import com.alrotix.relax.login.ui.activity.Login2Activity;
import com.alrotix.relax.main.MainActivity;
import com.alrotix.relax.main.setting.ui.activity.SafeCenterActivity;
import com.alrotix.relax.main.setting.ui.activity.ShowReturnSafeCenterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SafeCenterTest extends AccountTest {
    /**
     * Set by safeCenter, which every test calls first; later back and exit steps use it.
     */
    private ActivityController<MainActivity> main;

    /** The safe centre, from the settings tab of the main screen, for a user logged in with this phone. */
    private ActivityController<SafeCenterActivity> safeCenter(String phone) {
        signIn(phone, "secret1");
        main = main();
        click(main.get(), R.id.menu_setting);
        click(main.get(), R.id.re_safe_center);
        // The screen is built from the started intent rather than with next so the test keeps its
        // controller for pause and resume.
        ActivityController<SafeCenterActivity> safe = Robolectric.buildActivity(SafeCenterActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup();
        settle();
        return safe;
    }

    private String oldCode(String account) {
        // Reads the last code the backend's safe-centre area sent for this account, which is the
        // one the old phone or email receives.
        return backend.area(SafeCenterRoutes.class).lastCode(account);
    }

    /** The change's first step: the old phone's code gives the screen for the new number. */
    private Activity newPhoneScreen(Activity safe, String phone) {
        click(safe, R.id.re_userphone);
        Activity change = next(safe);
        click(change, R.id.tv_get_code);
        assertEquals("验证码已发送，注意查收", toast());
        // The old phone's code passes the first step and opens the screen for the new number.
        type(change, R.id.ed_code, oldCode(phone));
        click(change, R.id.tv_next);
        return next(change);
    }

    @Test
    public void aLoggedInUserBindsAnEmail() {
        ActivityController<SafeCenterActivity> safe = safeCenter("13900000041");
        // The 11-digit number is masked to its first three digits, four stars and its last four
        // digits.
        assertEquals("139****0041", text(safe.get(), R.id.tv_userphone));
        assertEquals("未绑定", text(safe.get(), R.id.tv_email));
        click(safe.get(), R.id.re_email);
        Activity bind = next(safe.get());
        type(bind, R.id.ed_account, "lan@example.cn");
        click(bind, R.id.tv_get_code);
        assertEquals("验证码已发送，注意查收", toast());
        type(bind, R.id.ed_code, accounts().lastCode("lan@example.cn"));
        click(bind, R.id.tv_bind);
        assertEquals("绑定成功", toast());
        assertTrue(bind.isFinishing());
        // Pausing and resuming makes the safe centre show the email that was just bound.
        safe.pause().resume();
        settle();
        // The email is masked to its first letter, three stars and the domain.
        assertEquals("l***@example.cn", text(safe.get(), R.id.tv_email));
        // Both the phone and the new email must find the same account object.
        assertSame(accounts().find("13900000041"), accounts().find("lan@example.cn"));
    }

    @Test
    public void theBoundPhoneChangesWithBothCodesAndTheNewNumberLogsIn() {
        ActivityController<SafeCenterActivity> safe = safeCenter("13900000042");
        Activity newPhone = newPhoneScreen(safe.get(), "13900000042");
        type(newPhone, R.id.ed_new_num, "13900000043");
        click(newPhone, R.id.tv_get_code);
        type(newPhone, R.id.tv_code, accounts().lastCode("13900000043"));
        click(newPhone, R.id.tv_next);
        // Submitting the new number finishes both the safe centre and the new-number screen before
        // the done screen opens.
        assertTrue(safe.get().isFinishing() && newPhone.isFinishing());
        Activity done = next(newPhone);
        assertTrue(done instanceof ShowReturnSafeCenterActivity);
        click(done, R.id.tv_return_safecenter);
        assertEquals("账号修改请重新登录", toast());

        back(main);
        // Back on the main screen the user is logged out and the login screen has been opened; the
        // new number then logs in with the old password.
        assertFalse(loggedIn());
        Login2Activity login = (Login2Activity) next(main.get());
        passwordLogin(login, "13900000043", "secret1");
        assertTrue(loggedIn());
        assertNull(accounts().find("13900000042"));
    }

    @Test
    public void theBoundEmailChangesWithBothCodesToo() {
        // An account signed in by email shows no bound phone. Its email row leads to the change
        // flow, which shows the masked current email.
        ActivityController<SafeCenterActivity> safe = safeCenter("mei@example.cn");
        assertEquals("未绑定", text(safe.get(), R.id.tv_userphone));
        click(safe.get(), R.id.re_email);
        Activity change = next(safe.get());
        assertEquals("m***@example.cn", text(change, R.id.tv_account));
        click(change, R.id.tv_get_code);
        type(change, R.id.ed_code, oldCode("mei@example.cn"));
        click(change, R.id.tv_next);
        Activity newEmail = next(change);
        type(newEmail, R.id.ed_new_email, "mei@example.org");
        click(newEmail, R.id.tv_get_code);
        type(newEmail, R.id.tv_code, accounts().lastCode("mei@example.org"));
        click(newEmail, R.id.tv_next);
        assertTrue(next(newEmail) instanceof ShowReturnSafeCenterActivity);
        assertEquals("mei@example.org", accounts().find("mei@example.org").email);
        assertNull(accounts().find("mei@example.cn"));
    }

    @Test
    public void aWrongCodeOrATakenNumberIsRefusedAtEitherStep() {
        accounts().create("13900000046", "secret1", "other");
        ActivityController<SafeCenterActivity> safe = safeCenter("13900000045");
        click(safe.get(), R.id.re_userphone);
        Activity change = next(safe.get());
        click(change, R.id.tv_get_code);
        // A wrong code at the first step shows an error and starts no screen.
        type(change, R.id.ed_code, "x");
        click(change, R.id.tv_next);
        assertEquals("验证码错误", toast());
        assertNull(shadowOf(change).getNextStartedActivity());

        Activity newPhone = newPhoneScreen(safe.get(), "13900000045");
        type(newPhone, R.id.ed_new_num, "13900000046");
        click(newPhone, R.id.tv_get_code);
        type(newPhone, R.id.tv_code, "x");
        click(newPhone, R.id.tv_next);
        assertEquals("验证码错误", toast());
        // A correct code for a number already bound to another account is still refused; the
        // screen stays open and the user stays logged in.
        type(newPhone, R.id.tv_code, accounts().lastCode("13900000046"));
        click(newPhone, R.id.tv_next);
        assertEquals("该手机号已经被绑定了", toast());
        assertFalse(newPhone.isFinishing());
        assertTrue(loggedIn());
    }

    @Test
    public void theSafeCentreResetsThePasswordAndTheNewOneLogsIn() {
        ActivityController<SafeCenterActivity> safe = safeCenter("13900000044");
        click(safe.get(), R.id.re_change_password);
        Activity reset = next(safe.get());
        type(reset, R.id.ed_account, "13900000044");
        click(reset, R.id.tv_get_code);
        // This screen's toast wording differs from that of the bind and change screens.
        assertEquals("验证码已经发送，请注意查收", toast());
        type(reset, R.id.ed_code, accounts().lastCode("13900000044"));
        type(reset, R.id.ed_new_password, "secret2");
        assertEquals("密码重置成功,请重新登陆", tapForToast(reset, R.id.tv_finish));
        assertTrue(reset.isFinishing());

        // The exit row of the main settings tab logs out and opens the login screen, where the new
        // password must work.
        click(main.get(), R.id.tv_exit);
        passwordLogin((Login2Activity) next(main.get()), "13900000044", "secret2");
        assertTrue(loggedIn());
    }
}
