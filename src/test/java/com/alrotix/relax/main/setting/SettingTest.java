/*
 * Tests the settings on the main screen's tab and on SettingActivity. The safe-centre and exit
 * rows show only while someone is logged in. Logging out ends the session in both the app and the
 * backend and opens the login screen. The tests also cover the version label, the contact page
 * copying its email to the clipboard, and the two about pages.
 */
package com.alrotix.relax.main.setting;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.alrotix.relax.R;
import com.alrotix.relax.backend.AccountRoutes;
import com.alrotix.relax.login.AccountTest;
import com.alrotix.relax.login.ui.activity.Login2Activity;
import com.alrotix.relax.main.MainActivity;
import com.alrotix.relax.main.personal.ui.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SettingTest extends AccountTest {
    /**
     * Only VISIBLE counts as shown, so INVISIBLE and GONE both count as hidden; an id missing from
     * the layout throws NullPointerException.
     */
    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void loggingOutEndsTheSessionHidesTheLoggedInRowsAndOpensTheLoginScreen() {
        AccountRoutes.Account a = signIn("13900000051", "secret1");
        ActivityController<MainActivity> main = main();
        click(main.get(), R.id.menu_setting);
        assertTrue(shown(main.get(), R.id.re_safe_center) && shown(main.get(), R.id.tv_exit));
        click(main.get(), R.id.tv_exit);
        // Logging out clears the app's login and also the backend's session for the account.
        assertFalse(loggedIn() || accounts().loggedIn(a));
        assertFalse(shown(main.get(), R.id.re_safe_center) || shown(main.get(), R.id.tv_exit));
        assertTrue(next(main.get()) instanceof Login2Activity);
    }

    @Test
    public void theSettingScreenShowsTheVersionAndItsLoggedInRowsOnlyUntilLogout() {
        Activity settings = start(SettingActivity.class);
        assertEquals("当前版本 1.0", text(settings, R.id.tv_version));
        assertFalse(shown(settings, R.id.re_safe_center) || shown(settings, R.id.tv_exit));
        signIn("13900000052", "secret1");
        // The screen is started again after sign-in because the first instance was built while
        // logged out.
        settings = start(SettingActivity.class);
        assertTrue(shown(settings, R.id.re_safe_center) && shown(settings, R.id.tv_exit));
        click(settings, R.id.tv_exit);
        // Tapping exit must hide both rows on the same screen at once, without restarting it.
        assertFalse(loggedIn() || shown(settings, R.id.re_safe_center) || shown(settings, R.id.tv_exit));
    }

    @Test
    public void theContactPageCopiesItsEmail() {
        MainActivity main = main().get();
        click(main, R.id.menu_setting);
        click(main, R.id.tv_connnect);
        Activity contact = next(main);
        click(contact, R.id.tv_email);
        ClipboardManager clipboard = (ClipboardManager) contact.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard's first item holds the copied email.
        assertEquals("service@example.com", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", toast());
    }

    @Test
    public void theAboutPagesOpen() {
        MainActivity main = main().get();
        click(main, R.id.menu_setting);
        click(main, R.id.tv_about_us);
        Activity aboutUs = next(main);
        click(aboutUs, R.id.re_about);
        Activity about = next(aboutUs);
        click(about, R.id.btn_r);
        // Each button starts its own about page; next takes the started intents in turn, and each
        // page's title is checked.
        assertEquals("关于R币", text(next(about), R.id.main_title));
        click(about, R.id.btn_rab);
        assertEquals("关于抢单", text(next(about), R.id.main_title));
    }
}
