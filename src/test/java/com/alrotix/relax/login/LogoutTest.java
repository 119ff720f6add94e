/*
 * Covers how a lost session is handled. When the backend forgets a signed-in user, resuming the
 * main screen logs out, shows a message and opens the login screen. The same login error with
 * nobody logged in produces no toast and starts no screen.
 */
package com.alrotix.relax.login;

import com.alrotix.relax.R;
import com.alrotix.relax.login.ui.activity.Login2Activity;
import com.alrotix.relax.main.MainActivity;
import com.alrotix.relax.util.ActivityStack;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LogoutTest extends AccountTest {
    @Test
    public void aSessionTheStandInNoLongerKnowsSendsTheUserBackToLogIn() {
        // The account is signed in before the main screen starts, so the screen opens already
        // showing the name the next assertion expects.
        signIn("13900000031", "secret1");
        ActivityController<MainActivity> main = main();
        assertEquals("tester", text(main.get(), R.id.menu_user));
        // Resetting the backend drops the session, so the main screen meets the login error when
        // it next resumes.
        backend.reset();
        back(main);
        assertEquals("您的账号已经掉线，请重新登录！", toast());
        assertFalse(loggedIn());
        assertEquals("登录/注册", text(main.get(), R.id.menu_user));
        assertTrue(next(main.get()) instanceof Login2Activity);
    }

    @Test
    public void aLoginErrorWhileLoggedOutChangesNothing() {
        ActivityController<MainActivity> main = main();
        // The stack's handler is called directly with an error code while nobody is logged in.
        ActivityStack.getInstance().handleLoginError(40008);
        assertEquals(0, ShadowToast.shownToastCount());
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }
}
