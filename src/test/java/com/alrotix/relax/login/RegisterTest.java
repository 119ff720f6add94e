/*
 * Tests registration from the login screen. A phone or an email account receives a code that the
 * backend records, and the code plus a password completes the account. The user then fills or
 * skips the name and avatar and ends up logged in on the main screen. Other tests cover an account
 * that is already taken, a code reply that arrives after the user has left the step, and a code
 * countdown that outlives its screen. The last tests cover the email tab and the protocol link.
 */
package com.alrotix.relax.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.global.ApiUrls;
import com.alrotix.relax.login.ui.activity.FillSimpleInfoActivity;
import com.alrotix.relax.login.ui.activity.Login2Activity;
import com.alrotix.relax.login.ui.activity.RegisterActivity;
import com.alrotix.relax.login.ui.activity.WebActivity;
import com.alrotix.relax.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterTest extends AccountTest {
    /** Registration's first step: the account, for which the stand-in sends a code; then the code and a password. */
    private Activity register(Login2Activity login, String account) {
        // common_button opens the registration form; for an email account tv_registe_way switches
        // it to the mail mode first.
        click(login, R.id.common_button);
        if (account.contains("@")) {
            click(login, R.id.tv_registe_way);
        }
        type(login, R.id.ed_user_account, account);
        click(login, R.id.tv_next);
        Activity codeStep = next(login);
        // The code is read from what the backend last sent for this account, so it matches
        // whatever the app asked for.
        type(codeStep, R.id.ed_check_code, accounts().lastCode(account));
        type(codeStep, R.id.ed_password, "secret1");
        click(codeStep, R.id.tv_finish_reg);
        return next(codeStep);
    }

    @Test
    public void aPhoneAccountRegistersWithTheSentCodeFillsInItsNameAndAvatarAndIsShownLoggedIn() {
        // The controller is kept so the test can return to main and read the logged-in menu.
        ActivityController<MainActivity> main = main();
        FillSimpleInfoActivity info = (FillSimpleInfoActivity) register(openLogin(main.get()), "13900000001");
        type(info, R.id.ed_nickname, "小明");
        click(info, R.id.img_header);
        // Item 1 of the avatar dialog starts an activity for a result. Its answer carries an 8x6
        // bitmap under "data", which the screen must upload.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888)));
        click(info, R.id.tv_finish);
        assertTrue(info.isFinishing());
        back(main);
        assertTrue(loggedIn());
        assertEquals("小明", text(main.get(), R.id.menu_user));
        // The stored avatar must be an uploaded file address ending in /files/ and 32 hex digits.
        assertTrue(String.valueOf(accounts().find("13900000001").profile.get("avatar")).matches(".*/files/[0-9a-f]{32}"));
    }

    @Test
    public void anEmailAccountRegistersToo() {
        ActivityController<MainActivity> main = main();
        Activity info = register(openLogin(main.get()), "mei@example.cn");
        // Skipping the name step also finishes it and leaves the account logged in.
        click(info, R.id.tv_skip);
        assertTrue(info.isFinishing() && loggedIn());
        assertEquals("mei@example.cn", accounts().find("mei@example.cn").email);
    }

    @Test
    public void anAccountAlreadyRegisteredGetsNoCodeAndItsFieldSaysWhy() {
        // Both kinds of accounts exist already, so each request gets its own toast and no code
        // step is started.
        accounts().create("13900000002", "secret1", "a");
        accounts().create("lei@example.cn", "secret1", "b");
        Login2Activity login = openLogin(main().get());
        click(login, R.id.common_button);
        type(login, R.id.ed_user_account, "13900000002");
        click(login, R.id.tv_next);
        assertEquals("手机号已经注册了", toast());
        type(login, R.id.ed_user_account, "lei@example.cn");
        click(login, R.id.tv_next);
        assertEquals("邮箱已经注册了", toast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aCodeThatArrivesAfterTheUserWentBackToLoginOpensNoCodeStep() {
        Login2Activity login = openLogin(main().get());
        click(login, R.id.common_button);
        type(login, R.id.ed_user_account, "13900000004");
        // Tapped without a settle, so the code request is still in flight when common_button takes
        // the user back. The click on the next line settles, and the reply then arrives on a form
        // the user has left.
        login.findViewById(R.id.tv_next).performClick();
        click(login, R.id.common_button);
        assertEquals("验证码已经发送，请注意查收", toast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    private static View numberForm(ActivityController<RegisterActivity> screen) {
        return screen.get().findViewById(R.id.layout_content);
    }

    @Test
    public void theCodeCountdownBlocksASecondRequestKeepsCountingOnAReopenedScreenAndEnds() {
        // Built directly instead of with start, so the test can drive the lifecycle itself and
        // destroy this screen.
        ActivityController<RegisterActivity> first = Robolectric.buildActivity(RegisterActivity.class).setup();
        type(numberForm(first), R.id.ed_num, "13900000003");
        click(numberForm(first), R.id.tv_getcode);
        assertEquals("验证码发送成功!", toast());
        TextView button = (TextView) numberForm(first).findViewById(R.id.tv_getcode);
        // The countdown begins at 59 seconds right after a successful send, and a second tap while
        // it runs is refused.
        assertEquals("获取验证码(59s)", button.getText().toString());
        click(numberForm(first), R.id.tv_getcode);
        assertEquals("不要重复获取验证码!", toast());

        first.pause().stop().destroy();
        // A new screen after the first is destroyed still shows the running countdown, so its
        // state outlives the activity.
        ActivityController<RegisterActivity> again = Robolectric.buildActivity(RegisterActivity.class).setup();
        button = (TextView) numberForm(again).findViewById(R.id.tv_getcode);
        // Advances the main looper's clock: 1 second gives 58s, and 58 more (59 in all) end the
        // count and restore the plain label.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("获取验证码(58s)", button.getText().toString());
        ShadowLooper.idleMainLooper(58, TimeUnit.SECONDS);
        assertEquals("获取验证码", button.getText().toString());
        type(numberForm(again), R.id.ed_num, "13900000003");
        click(numberForm(again), R.id.tv_getcode);
        assertEquals("验证码发送成功!", toast());
    }

    @Test
    public void theEmailTabTakesThePlaceOfTheNumberForm() {
        RegisterActivity screen = start(RegisterActivity.class);
        click(screen, R.id.rb_email);
        ViewGroup content = (ViewGroup) screen.findViewById(R.id.layout_content);
        // The email tab replaces the number form: one child remains and ed_num is gone.
        assertEquals(1, content.getChildCount());
        assertNull(content.findViewById(R.id.ed_num));
    }

    @Test
    public void theUserProtocolOpensInTheWebScreen() {
        RegisterActivity screen = start(RegisterActivity.class);
        TextView agreement = (TextView) screen.findViewById(R.id.tv_agreement);
        ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class)[0].onClick(agreement);
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The protocol address travels as the intent's data, and WebActivity must load exactly
        // that address.
        assertEquals(ApiUrls.USER_PROTOCOL_URL, web.getDataString());
        Activity page = start(WebActivity.class, web);
        assertEquals(ApiUrls.USER_PROTOCOL_URL, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
