/*
 * Login scenarios run end to end against the backend's account area: password login followed by
 * logout and a second login, the push connection started after login, refused and empty passwords,
 * login by a sent code, and the WeChat path ending in a decline. Each test creates its own account
 * with a distinct number and drives the screens through the AccountTest steps. It then checks the
 * result in the views, in saved preferences, in sticky EventBus events, in started services, or in
 * what the push area received.
 */
package com.alrotix.relax.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.backend.AccountRoutes;
import com.alrotix.relax.backend.PushRoutes;
import com.alrotix.relax.login.ui.activity.Login2Activity;
import com.alrotix.relax.login.ui.activity.LoginAndRegisterActivity;
import com.alrotix.relax.main.MainActivity;
import com.alrotix.relax.main.misc.MiscHolder;
import com.alrotix.relax.main.service.WebSocketService;
import com.alrotix.relax.util.PreferenceUtil;
import com.alrotix.relax.wxapi.WXEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AccountTest {
    @Test
    public void anAccountLogsInWithItsPasswordSendsItsDeviceTokenLogsOutAndLogsInAgain() {
        // The returned record holds the uid and device token the backend assigned, which the later
        // assertions compare against.
        AccountRoutes.Account a = accounts().create("13900000011", "secret1", "阿强");
        ActivityController<MainActivity> main = main();
        passwordLogin(openLogin(main.get()), "13900000011", "secret1");
        // The menu label is read only after back(), once the main screen has resumed following the
        // login screen's close.
        back(main);
        assertEquals("阿强", text(main.get(), R.id.menu_user));
        // The device token reaches the app as a sticky MiscHolder event, so it can be read from
        // the bus afterwards without registering a subscriber.
        assertEquals(EventBus.getDefault().getStickyEvent(MiscHolder.class).getText(), a.deviceToken);
        // The stored messaging name is "user" followed by the uid; for example, uid 5 gives user5.
        assertEquals("user" + a.uid, PreferenceUtil.getPreference("openim_username", ""));

        click(main.get(), R.id.menu_setting);
        // Exit logs out at once: the flag drops and the menu row returns to its logged-out label
        // without any resume.
        click(main.get(), R.id.tv_exit);
        assertFalse(loggedIn());
        assertEquals("登录/注册", text(main.get(), R.id.menu_user));
        // The logout itself starts the login screen, so the test takes it with next() and does not
        // tap again.
        Login2Activity login = (Login2Activity) next(main.get());
        passwordLogin(login, "13900000011", "secret1");
        assertTrue(loggedIn());
    }

    @Test
    public void loggingInOnTheLoginScreenStartsOnePushConnectionForTheUser() {
        AccountRoutes.Account a = accounts().create("13900000014", "secret1", "d");
        ActivityController<MainActivity> main = main();
        passwordLogin(openLogin(main.get()), "13900000014", "secret1");
        back(main);
        // A second resume must not start another service; the check just below allows exactly one
        // started service in total.
        back(main);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent started = app.getNextStartedService();
        assertNull(app.getNextStartedService());
        assertEquals(a.uid, started.getIntExtra("uid", -1));
        // Robolectric records started services but does not run them, so the recorded intent is
        // handed to a built service, with create() before startCommand() as in the system's order.
        Robolectric.buildService(WebSocketService.class, started).create().startCommand(0, 1);
        PushRoutes push = backend.area(PushRoutes.class);
        // Waits for "1" to arrive; the next line then requires the received list to be exactly the
        // login message followed by "1", in that order.
        until(() -> push.received().contains("1"));
        // The uid is sent as a JSON string; for example, uid 7 gives {"uid":"7"}.
        assertEquals(Arrays.asList("{\"type\":\"login\",\"data\":{\"uid\":\"" + a.uid + "\"}}", "1"), push.received());
    }

    @Test
    public void aWrongPasswordShowsTheStandInsRefusalAndAnEmptyFieldTheAppsOwnPrompt() {
        accounts().create("13900000012", "secret1", "b");
        Login2Activity login = openLogin(main().get());
        click(login, R.id.quick_or_nor_login);
        type(login, R.id.nor_account, "13900000012");
        type(login, R.id.nor_password, "secret2");
        // The wrong password reaches the backend, and its refusal comes back as a toast after the
        // request completes.
        assertEquals("账号或密码错误", tapForToast(login, R.id.nor_login));
        // An emptied password field produces the app's fill-in prompt instead of the backend's
        // reply.
        type(login, R.id.nor_password, "");
        assertEquals("请填写相应信息", tapForToast(login, R.id.nor_login));
        // Neither refusal may close the screen or set the login flag.
        assertFalse(login.isFinishing() || loggedIn());
    }

    @Test
    public void aQuickLoginByTheSentCodeLogsIn() {
        AccountRoutes.Account a = accounts().create("13900000013", "secret1", "c");
        Login2Activity login = openLogin(main().get());
        type(login, R.id.quick_account, "13900000013");
        click(login, R.id.quick_get_code);
        TextView getCode = (TextView) login.findViewById(R.id.quick_get_code);
        // Asking for a code turns the button into a 60-second countdown that takes no taps.
        assertEquals("60秒", getCode.getText().toString());
        assertFalse(getCode.isClickable());
        // "0" is not the code the backend sent, so the quick login is refused and the screen stays
        // open.
        type(login, R.id.quick_password, "0");
        click(login, R.id.quick_login);
        assertEquals("验证码错误", toast());
        // lastCode reads the code the backend recorded for this number, in place of reading it
        // from a message.
        type(login, R.id.quick_password, accounts().lastCode("13900000013"));
        click(login, R.id.quick_login);
        assertTrue(login.isFinishing());
        // On success the backend's uid is stored under "uid"; -1 is only the default for a missing
        // key.
        assertEquals(a.uid, PreferenceUtil.getPreference("uid", -1));
    }

    @Test
    public void weChatLoginEndsInTheDeclineMessage() {
        // The screen the home page's share banner opens for a user not logged in.
        Activity hub = start(LoginAndRegisterActivity.class);
        click(hub, R.id.text_weixin_login);
        // The WeChat tap starts an activity on the application. The test delivers that intent to
        // WXEntryActivity itself, and the app answers with a decline.
        Intent weChat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity entry = start(WXEntryActivity.class, weChat);
        assertEquals("取消授权", toast());
        // By the time the entry screen is finishing, the latest dialog must already be closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(entry.isFinishing());
    }
}
