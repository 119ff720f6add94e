/*
 * Covers the app shell. The startup screen leads to the guide on first launch and straight to the
 * main screen on later launches. Each of the six menu entries shows its fragment in
 * main_container, both logged out and logged in. MENU and TABS are parallel arrays, so entry i
 * must open the fragment class at index i.
 */
package com.alrotix.relax.main;

import android.app.Activity;

import com.alrotix.relax.R;
import com.alrotix.relax.RelaxTest;
import com.alrotix.relax.main.homepage.ui.fragment.HomePageFragment;
import com.alrotix.relax.main.messagecenter.ui.fragment.AllMessageCenterFragment;
import com.alrotix.relax.main.myorder.ui.fragment.MyOrderFragment;
import com.alrotix.relax.main.mywallet.ui.fragment.MyWalletFragment;
import com.alrotix.relax.main.setting.ui.fragment.SettingFragment;
import com.alrotix.relax.main.tobehelper.ui.fragment.ToBeHelperFragment;
import com.alrotix.relax.splash.GuideActivity;
import com.alrotix.relax.splash.StartUpActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ShellTest extends RelaxTest {
    /**
     * Kept in the same order as TABS, so a new entry needs its fragment at the same index.
     */
    private static final int[] MENU = {R.id.menu_home, R.id.menu_order, R.id.menu_wallet,
            R.id.menu_message, R.id.menu_helper, R.id.menu_setting};
    private static final Class<?>[] TABS = {HomePageFragment.class, MyOrderFragment.class,
            MyWalletFragment.class, AllMessageCenterFragment.class, ToBeHelperFragment.class,
            SettingFragment.class};

    private static Activity launch() {
        Activity startUp = start(StartUpActivity.class);
        // Idles the main looper on fake time so that the startup screen's delayed start of the
        // next screen has run before next() reads it.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        return next(startUp);
    }

    @Test
    public void firstLaunchShowsTheGuideThenTheMainScreenAndTheNextGoesStraightThere() {
        Activity guide = launch();
        assertTrue(guide instanceof GuideActivity);
        click(guide, R.id.tv_start);
        assertTrue(next(guide) instanceof MainActivity);
        // The second launch skips the guide, so the tap on tv_start on the first launch must have
        // been remembered.
        assertTrue(launch() instanceof MainActivity);
    }

    private static void openEachTab(MainActivity main) {
        for (int i = 0; i < MENU.length; i++) {
            click(main, MENU[i]);
            // The class is compared exactly, so a subclass of the expected fragment would fail
            // this check.
            assertEquals(TABS[i], main.getSupportFragmentManager().findFragmentById(R.id.main_container).getClass());
        }
    }

    @Test
    public void eachTabOpensLoggedOutAndLoggedIn() {
        openEachTab(start(MainActivity.class));
        // The tabs are opened again on a fresh main screen once signIn has run.
        signIn("13800000001", "secret1");
        openEachTab(start(MainActivity.class));
    }
}
