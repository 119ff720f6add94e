/*
 * Shared steps for the account tests, built on the RelaxTest helpers. main() starts the main
 * screen, openLogin() walks from its menu to the login screen, and passwordLogin() fills in and
 * submits the password form, then returns only once that screen is finishing. tapForToast() waits
 * on the toast count, since the reply can arrive after the click returns. Subclasses reach the
 * backend's account area through accounts() to create accounts and read back sent codes before
 * they drive these screens.
 */
package com.alrotix.relax.login;

import android.app.Activity;

import com.alrotix.relax.R;
import com.alrotix.relax.RelaxTest;
import com.alrotix.relax.backend.AccountRoutes;
import com.alrotix.relax.login.ui.activity.Login2Activity;
import com.alrotix.relax.main.MainActivity;
import com.alrotix.relax.util.PreferenceUtil;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;



/** Steps of the account screens: the main screen, its way to the login screen, and waits for what a tap leads to. */
public abstract class AccountTest extends RelaxTest {
    /**
     * The area is looked up on every call, so it always comes from the backend the base class
     * holds at that moment.
     */
    protected AccountRoutes accounts() {
        return backend.area(AccountRoutes.class);
    }

    protected static ActivityController<MainActivity> main() {
        // setup() runs the whole create, start and resume sequence, and settle() follows so
        // callers see the screen after its startup work.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return main;
    }

    /** The main screen shows again once the screens above it have closed. */
    protected static void back(ActivityController<?> screen) {
        // Pausing and then resuming makes the main screen run its resume path again, which later
        // assertions on its menu label depend on.
        screen.pause().resume();
        settle();
    }

    /** The login screen, from the first row of the main screen's menu. */
    protected static Login2Activity openLogin(MainActivity main) {
        click(main, R.id.menu_user);
        // The cast throws ClassCastException if the tap starts any other screen, so an unexpected
        // destination fails right here.
        return (Login2Activity) next(main);
    }

    /** Logs in with the password, from the login screen's password form. */
    protected static void passwordLogin(Login2Activity login, String account, String password) {
        click(login, R.id.quick_or_nor_login);
        type(login, R.id.nor_account, account);
        type(login, R.id.nor_password, password);
        click(login, R.id.nor_login);
        // Returning only after the screen is finishing lets callers check the saved login state
        // straight away.
        until(login::isFinishing);
    }

    protected static boolean loggedIn() {
        // Reads the "userlogin" flag, which is false when it was never written; the cast expects a
        // Boolean to have been stored.
        return (Boolean) PreferenceUtil.getPreference("userlogin", false);
    }

    /** Taps and waits for the toast it leads to (a password is first encrypted on a thread of its own). */
    protected static String tapForToast(Activity activity, int id) {
        // Counted before the click, so a toast from an earlier step cannot end the wait: the count
        // must rise above this value.
        final int shown = ShadowToast.shownToastCount();
        click(activity, id);
        until(() -> ShadowToast.shownToastCount() > shown);
        return toast();
    }

}
