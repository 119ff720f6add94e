/*
 * Tests the helper tab. Tapping the become-helper button routes a user by verify stage and by
 * whether a phone or mail is bound. The tab shows red dots for unseen jobs and for pushed quests.
 * The test also covers the helper's own page: its order-taking switch and wallet. One test runs
 * several helpers' WebSocketService instances in this process. It then checks that a published
 * request reaches only the helpers verified for its job, counting HomePageTitle events that
 * onEvent collects once the test registers itself on the EventBus.
 */
package com.alrotix.relax.helper;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.alrotix.relax.R;
import com.alrotix.relax.backend.AccountRoutes;
import com.alrotix.relax.backend.HelperRoutes;
import com.alrotix.relax.backend.OrderRoutes;
import com.alrotix.relax.backend.PushRoutes;
import com.alrotix.relax.main.MainActivity;
import com.alrotix.relax.main.homepage.model.HomePageTitle;
import com.alrotix.relax.main.roblist.ui.activity.FillPerInfoActivity;
import com.alrotix.relax.main.roblist.ui.activity.ThirdUpLoadUserInfoActivity;
import com.alrotix.relax.main.service.WebSocketService;
import com.alrotix.relax.main.setting.ui.activity.SafeCenterActivity;
import com.alrotix.relax.main.tobehelper.ui.activity.MyWalletActivity;
import com.alrotix.relax.util.PreferenceUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The helper tab by verify stage, its red dots and contact check, and the helper's own page. */
public class HelperTabTest extends HelperSteps {
    /**
     * Values of the HomePageTitle events received on the main thread; filled only after the test
     * registers itself on the bus.
     */
    private final List<String> pushed = new ArrayList<>();

    @Test
    public void anApplicationUnderReviewOpensTheUploadStep() {
        // Stage 2 sends the button straight to the upload step instead of the form.
        signIn("13800000501", "pw").profile.put("verify_stage", 2);
        click(helperTab(), R.id.bt_tobe_helper);
        assertTrue(step(null) instanceof ThirdUpLoadUserInfoActivity);
    }

    @Test
    public void anApplicantUnder18IsRejectedAndAskedToApplyAgain() {
        AccountRoutes.Account a = signIn("13800000502", "pw");
        Map<String, Object> place = new LinkedHashMap<>();
        place.put("country_name", "日本 东京");
        place.put("value", "392,392001");
        Map<String, Object> country = new LinkedHashMap<>();
        country.put("id", "392");
        a.profile.put("real_name", "李小明");
        a.profile.put("birthday", 1262347200L);
        a.profile.put("role", "student");
        a.profile.put("country", country);
        a.profile.put("month_at_local", 24);
        a.profile.put("contact_address", "新宿区1-2-3");
        a.profile.put("service_location", place);
        MainActivity main = helperTab();
        click(main, R.id.bt_tobe_helper);
        Activity form = step(main);
        assertEquals("2010-01-01", text(form, R.id.text_birth));
        click(form, R.id.commit);
        Activity primary = step(null);
        tapItem(primary, R.id.server_listview, 0);
        click(primary, R.id.btn_save);
        // The upload step is closed by hand so that back returns to the main screen.
        step(primary).finish();
        main = (MainActivity) back();
        assertEquals(3, a.profile.get("verify_stage"));

        reopen(main);
        click(main, R.id.bt_tobe_helper);
        assertEquals("审核被驳回，请重新填写资料申请", toast());
        assertTrue(step(main) instanceof FillPerInfoActivity);
    }

    @Test
    public void anAccountWithoutPhoneOrMailIsAskedToBindOne() {
        // The account name is a phone number and no email is set, so removing the mobile leaves
        // nothing bound; the tap must lead to SafeCenterActivity.
        signIn("13800000503", "pw").mobile = null;
        MainActivity main = helperTab();
        click(main, R.id.bt_tobe_helper);
        assertEquals("请先绑定手机号或邮箱", toast());
        assertTrue(step(main) instanceof SafeCenterActivity);
    }

    @Test
    public void jobsTheUserHasNotSeenMarkTheTab() {
        signIn("13800000504", "pw");
        MainActivity main = helperTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_red_point).getVisibility());
        // Marks the job ids 101 to 108 as seen by storing each id under itself as the key. With
        // all eight stored, the dot is gone after a reopen.
        for (int job = 101; job <= 108; job++) {
            PreferenceUtil.putPreference(String.valueOf(job), String.valueOf(job));
        }
        reopen(main);
        assertEquals(View.GONE, main.findViewById(R.id.img_red_point).getVisibility());
    }

    @Test
    public void aPushedQuestMarksTheRobCenterUntilItIsOpened() {
        backend.area(HelperRoutes.class).approve(signIn("13800000505", "pw"), "101");
        // Main is opened with the event extra "worker.quest.new"; the dot on the first tab shows
        // until that tab is tapped.
        Intent pushed = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("event", "worker.quest.new");
        MainActivity main = start(MainActivity.class, pushed);
        // The first child of intest_tab is the rob-center tab; its child 1 is the dot whose
        // visibility is checked.
        ViewGroup tab = (ViewGroup) ((ViewGroup) main.findViewById(R.id.intest_tab)).getChildAt(0);
        assertEquals(View.VISIBLE, tab.getChildAt(1).getVisibility());
        tab.performClick();
        settle();
        assertEquals(View.GONE, tab.getChildAt(1).getVisibility());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomePageTitle pushed) {
        this.pushed.add(pushed.getValue());
    }

    /** Runs a helper's push service, as the helper's app runs it, until it is logged in over the channel. */
    private void pushService(Intent intent, AccountRoutes.Account helper) {
        // Creates the service and delivers one start command (flags 0, start id 1). until then
        // waits until the backend reports this helper online on the push channel.
        Robolectric.buildService(WebSocketService.class, intent).create().startCommand(0, 1);
        until(() -> backend.area(PushRoutes.class).online(helper));
    }

    @Test
    public void aPublishedRequestIsPushedToEachOtherHelperVerifiedForItsJob() throws Exception {
        AccountRoutes accounts = backend.area(AccountRoutes.class);
        HelperRoutes helpers = backend.area(HelperRoutes.class);
        AccountRoutes.Account me = signIn("13800000508", "pw");
        AccountRoutes.Account bob = accounts.create("13800000509", "pw", "Bob");
        AccountRoutes.Account carl = accounts.create("13800000510", "pw", "Carl");
        helpers.approve(me, "101");
        helpers.approve(bob, "101");
        helpers.approve(carl, "104");
        helpers.approve(accounts.create("13900000201", "pw", "Dan"), "101");
        MainActivity main = helperTab();
        // The service MainActivity started for the signed-in user is reused, taken from the
        // started-services record.
        pushService(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(), me);
        pushService(new Intent(RuntimeEnvironment.getApplication(), WebSocketService.class).putExtra("uid", bob.uid), bob);
        pushService(new Intent(RuntimeEnvironment.getApplication(), WebSocketService.class).putExtra("uid", carl.uid), carl);
        EventBus.getDefault().register(this);
        ViewGroup tab = (ViewGroup) ((ViewGroup) main.findViewById(R.id.intest_tab)).getChildAt(0);
        assertEquals(View.GONE, tab.getChildAt(1).getVisibility());

        String quest = publish("13900000201", "101", "日本 东京");
        until(() -> pushed.size() == 2);
        // One more settle after both events so the notification and the tab dot are updated before
        // they are read.
        settle();
        assertEquals(Arrays.asList("worker.quest.new", "worker.quest.new"), pushed);
        assertEquals(2, backend.area(OrderRoutes.class).quest(quest).get("pushed_amount"));
        Notification notification = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("您有新的需求订单", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(View.VISIBLE, tab.getChildAt(1).getVisibility());
    }

    @Test
    public void theOrderTakingSwitchTurnsOffOnAndOffWithTheHelperStillLoggedIn() {
        AccountRoutes.Account a = signIn("13800000506", "pw");
        backend.area(HelperRoutes.class).approve(a, "101");
        MainActivity main = helperTab();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(2);
        settle();
        // Three taps expect off, on, off. The preference default is the opposite of the expected
        // value, so a missing preference fails the check instead of passing by chance.
        for (boolean on : new boolean[] {false, true, false}) {
            click(main, R.id.switchbutton);
            assertEquals(on, PreferenceUtil.getPreference("can_service", !on));
            assertEquals(on, a.profile.get("can_service"));
        }
        // Toggling must not log the helper out on the backend.
        assertTrue(backend.area(AccountRoutes.class).loggedIn(a));
    }

    @Test
    public void theWalletRowShowsTheBalanceAndTheHelpersRows() {
        backend.area(HelperRoutes.class).approve(signIn("13800000507", "pw"), "101");
        MainActivity main = helperTab();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(2);
        settle();
        click(main, R.id.my_wallet);
        Activity wallet = step(main);
        assertTrue(wallet instanceof MyWalletActivity);
        assertEquals("0.00", text(wallet, R.id.tv_money));
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.re_r_bi).getVisibility());
        assertEquals(View.GONE, wallet.findViewById(R.id.re_city_partner).getVisibility());
    }

    @Test
    public void aUserInfoAnswerWithoutDataLeavesTheWalletRowsAsTheyAre() {
        // A cached user-info answer that has a status but no data; the wallet must keep its
        // default rows.
        PreferenceUtil.putPreference("userinfo", "{\"status\":10006}");
        Activity wallet = open(new Intent(RuntimeEnvironment.getApplication(), MyWalletActivity.class));
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.re_r_bi).getVisibility());
    }
}
