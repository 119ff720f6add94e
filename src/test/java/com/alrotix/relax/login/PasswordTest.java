/*
 * Password recovery is checked two ways. A reset by sent code on the phone path must leave only
 * the new password able to log in. A mailed reset link is refused for an address with no account
 * and accepted for one that has an account. Screens are reached by taps from the login hub, and
 * each new screen is picked up with next().
 */
package com.alrotix.relax.login;

import android.app.Activity;

import com.alrotix.relax.R;
import com.alrotix.relax.login.ui.activity.FindPasswordActivity;
import com.alrotix.relax.login.ui.activity.LoginAndRegisterActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PasswordTest extends AccountTest {
    @Test
    public void afterAResetByCodeTheNewPasswordLogsInAndTheOldOneFails() {
        accounts().create("13900000021", "old-secret", "d");
        Activity hub = start(LoginAndRegisterActivity.class);
        click(hub, R.id.text_login);
        // The login screen stays open beneath the recovery screens, and the test comes back to
        // this same instance after the reset.
        Activity login = next(hub);
        click(login, R.id.tv_forgetpassword);
        Activity find = next(login);
        click(find, R.id.btn_find_bynum);
        Activity byCode = next(find);
        type(byCode, R.id.ed_num, "13900000021");
        click(byCode, R.id.tv_getcode);
        assertEquals("验证码发送成功，注意查收", toast());
        // The code is read back from the backend after the send request, so it must follow the
        // tv_getcode tap.
        type(byCode, R.id.ed_code, accounts().lastCode("13900000021"));
        type(byCode, R.id.ed_new_password, "new-secret");
        assertEquals("密码重置成功,请重新登陆", tapForToast(byCode, R.id.btn_reset_pw));

        type(login, R.id.ed_account, "13900000021");
        type(login, R.id.ed_password, "old-secret");
        // After the reset the backend refuses the old password.
        assertEquals("账号或密码错误", tapForToast(login, R.id.bt_login));
        type(login, R.id.ed_password, "new-secret");
        click(login, R.id.bt_login);
        until(login::isFinishing);
        // A successful login here finishes both the login screen and the hub that opened it.
        assertTrue(hub.isFinishing() && loggedIn());
    }

    @Test
    public void aResetLinkIsMailedOnlyToARegisteredAddress() {
        accounts().create("fang@example.cn", "secret1", "e");
        Activity find = start(FindPasswordActivity.class);
        click(find, R.id.btn_find_byemail);
        Activity byMail = next(find);
        type(byMail, R.id.ed_email, "nobody@example.cn");
        click(byMail, R.id.btn_reset_pw);
        // An address with no account gets the not-registered toast; the address created at the
        // start is accepted on the second request.
        assertEquals("邮箱尚未注册", toast());
        type(byMail, R.id.ed_email, "fang@example.cn");
        click(byMail, R.id.btn_reset_pw);
        assertEquals("修改链接已经发送到邮箱，请登录邮箱修改密码", toast());
    }
}
