/*
 * Covers the home tab and the screens it opens: job rows and banners for the saved city, the city
 * chooser and its history, service search, banner taps leading to a web page or to the share flow,
 * and the offline refresh. Static helpers take the tab from main_container and flatten its views
 * into strings, so the assertions compare plain lists such as BEIJING and TOKYO. Cities are seeded
 * through the banner_* preferences or picked in the chooser. The share and lost-session tests use
 * signIn and backend.reset().
 */
package com.alrotix.relax.main.homepage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.RelaxTest;
import com.alrotix.relax.global.AppState;
import com.alrotix.relax.login.holder.IntHolder;
import com.alrotix.relax.login.ui.activity.LoginAndRegisterActivity;
import com.alrotix.relax.main.MainActivity;
import com.alrotix.relax.main.homepage.ui.activity.BannerWebActivity;
import com.alrotix.relax.main.homepage.ui.activity.CreateOrderCityActivity;
import com.alrotix.relax.main.homepage.ui.activity.ShowPicShareActivity;
import com.alrotix.relax.main.widget.ShareDialog;
import com.alrotix.relax.util.PreferenceUtil;
import com.alrotix.relax.wxapi.WXEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomePageTest extends RelaxTest {
    /** The job rows of the default city, and of a city in Japan. */
    private static final List<String> BEIJING = Arrays.asList("出行 接机 送机 导游", "商务 翻译",
            "生活 陪同就医 租房看房", "家政 搬家 家政保洁");
    /**
     * TOKYO is the first three rows of BEIJING; subList returns a view, so neither list may be
     * modified.
     */
    private static final List<String> TOKYO = BEIJING.subList(0, 3);

    /** The home tab of a freshly started main screen. */
    static View home(MainActivity main) {
        // Valid only while the home fragment is the one in main_container; after a tab switch it
        // returns another fragment's view.
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container).getView();
    }

    /** Each job row of the home tab: its group, then its jobs. */
    static List<String> rows(View home) {
        ViewGroup linear = home.findViewById(R.id.linear);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < linear.getChildCount(); i++) {
            View row = linear.getChildAt(i);
            // Each row starts with its group label from setver_text, followed by every job name
            // from textname, all joined by single spaces, e.g. "商务 翻译".
            StringBuilder text = new StringBuilder(((TextView) row.findViewById(R.id.setver_text)).getText());
            ViewGroup jobs = row.findViewById(R.id.lin_horizontal);
            for (int j = 0; j < jobs.getChildCount(); j++) {
                text.append(' ').append(((TextView) jobs.getChildAt(j).findViewById(R.id.textname)).getText());
            }
            rows.add(text.toString());
        }
        return rows;
    }

    static ViewPager banners(View home) {
        // The banner's first child is taken to be its ViewPager, and the cast fails if that child
        // is anything else.
        return (ViewPager) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
    }

    /** The lines an adapter view shows, as the user reads them. */
    static List<String> lines(AdapterView<?> list) {
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built from the adapter with no recycled view, so every item is read, not
            // only those laid out, and the first child of each row must be a TextView.
            View row = list.getAdapter().getView(i, null, list);
            lines.add(((TextView) ((ViewGroup) row).getChildAt(0)).getText().toString());
        }
        return lines;
    }

    static void tap(AdapterView<?> list, String line) {
        int i = lines(list).indexOf(line);
        // Position and id are both the line's index, so the second line is tapped with 1 and 1.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        settle();
    }

    @Test
    public void theHomeTabShowsTheSavedCitysBannersAndJobRowsAndAJobLeadsIntoTheOrder() {
        // All four banner_* preferences are written before start(), so the tab opens on this saved
        // city rather than on the default one.
        PreferenceUtil.putPreference("banner_city_id", "392001");
        PreferenceUtil.putPreference("banner_country_id", "392");
        PreferenceUtil.putPreference("banner_city", "东京");
        PreferenceUtil.putPreference("banner_country", "日本");
        MainActivity main = start(MainActivity.class);
        View home = home(main);
        assertEquals("东京", ((TextView) home.findViewById(R.id.city)).getText().toString());
        assertEquals(TOKYO, rows(home));
        assertEquals(2, banners(home).getAdapter().getCount());

        ViewGroup travel = ((ViewGroup) home.findViewById(R.id.linear)).getChildAt(0).findViewById(R.id.lin_horizontal);
        // Child 2 is the third job in the first row, and it must start the order screen with quest
        // id "104".
        travel.getChildAt(2).performClick();
        settle();
        assertEquals(CreateOrderCityActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("104", AppState.currentQuestId);

        click(home, R.id.btn_menu);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // One second of looper time lets the drawer's opening run, and computeScroll applies its
        // last step before visibility is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        drawer.computeScroll();
        assertTrue(drawer.isDrawerVisible(GravityCompat.START));
    }

    private static Activity openCityChooser(MainActivity main) {
        click(home(main), R.id.city);
        return next(main);
    }

    private static List<String> history(MainActivity main) {
        Activity chooser = openCityChooser(main);
        List<String> history = lines((AdapterView<?>) chooser.findViewById(R.id.graidview_history_city));
        // The chooser is finished so that each history read leaves no extra screen open.
        chooser.finish();
        return history;
    }

    @Test
    public void aCityChosenFromTheListReloadsTheHomeTabAndIsRemembered() {
        MainActivity main = start(MainActivity.class);
        assertEquals(BEIJING, rows(home(main)));
        Activity chooser = openCityChooser(main);
        // A fresh start has an empty history.
        assertEquals(0, ((AdapterView<?>) chooser.findViewById(R.id.graidview_history_city)).getCount());
        tap((AdapterView<?>) chooser.findViewById(R.id.graidview_hot_city), "日本,东京");
        // Tapping a hot city closes the chooser and reloads the tab with that city's rows and
        // banners.
        assertTrue(chooser.isFinishing());
        assertEquals("东京", ((TextView) home(main).findViewById(R.id.city)).getText().toString());
        assertEquals(TOKYO, rows(home(main)));
        assertEquals(2, banners(home(main)).getAdapter().getCount());
        assertEquals(Collections.singletonList("日本,东京"), history(main));
    }

    @Test
    public void aCityFoundByTypingReloadsTheHomeTabAndIsRemembered() {
        MainActivity main = start(MainActivity.class);
        Activity chooser = openCityChooser(main);
        click(chooser, R.id.re_search);
        Activity search = next(chooser);
        type(search, R.id.edit_search, "纽约");
        settle();
        AdapterView<?> found = search.findViewById(R.id.search_listview);
        assertEquals(Collections.singletonList("美国,纽约"), lines(found));
        tap(found, "美国,纽约");
        assertTrue(search.isFinishing());
        // A search result closes both the search screen and the chooser beneath it.
        assertTrue(chooser.isFinishing());
        assertEquals("纽约", ((TextView) home(main).findViewById(R.id.city)).getText().toString());
        // For this city only the counts are checked: three rows and one banner.
        assertEquals(3, rows(home(main)).size());
        assertEquals(1, banners(home(main)).getAdapter().getCount());
        assertEquals(Collections.singletonList("美国,纽约"), history(main));
    }

    @Test
    public void theHistoryKeepsOneCityACountryLatestFirstAndAWholeCountryShowsItsName() {
        MainActivity main = start(MainActivity.class);
        // Each city is picked through a new chooser. 东京 and 大阪 are both in 日本, so only the first
        // is kept. 新加坡 then comes first as the latest pick and, being a whole country, shows with
        // no city part.
        for (String city : new String[] {"日本,东京", "日本,大阪", "新加坡"}) {
            tap((AdapterView<?>) openCityChooser(main).findViewById(R.id.graidview_hot_city), city);
        }
        assertEquals("新加坡", ((TextView) home(main).findViewById(R.id.city)).getText().toString());
        assertEquals(Arrays.asList("新加坡", "日本,东京"), history(main));
    }

    @Test
    public void aTypedServiceNameFindsItsServiceWhichLeadsIntoTheOrder() {
        MainActivity main = start(MainActivity.class);
        click(home(main), R.id.text_search);
        Activity search = next(main);
        AdapterView<?> list = search.findViewById(R.id.search_listview);
        // Before any typing, the search list holds 8 services.
        assertEquals(8, list.getCount());
        type(search, R.id.edit_search, "翻译");
        settle();
        // Typing narrows the list to the matching service, while the custom entry stays listed.
        assertEquals(Arrays.asList("翻译", "自定义"), lines(list));
        tap(list, "翻译");
        assertEquals(CreateOrderCityActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        assertEquals("103", AppState.currentQuestId);
    }

    /** Taps the banner's page at position (from 0) and starts the screen it opens. */
    private static Activity tapBanner(MainActivity main, int position) {
        ViewPager pager = banners(home(main));
        // Jumps without animation, then idles the looper so the pager lays out the target page.
        pager.setCurrentItem(position, false);
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The current page is the child whose left edge equals the pager's scroll offset,
            // because the order of children need not match the order of pages.
            if (page.getLeft() == pager.getScrollX()) {
                page.performClick();
                return next(main);
            }
        }
        // Reached when no laid-out child sits at the scroll offset.
        throw new AssertionError("no page " + position);
    }

    @Test
    public void aTappedBannerOpensItsPage() {
        Activity page = tapBanner(start(MainActivity.class), 0);
        assertTrue(page instanceof BannerWebActivity);
        // Banner 0 loads the backend's banner page for id 1.
        assertEquals(backend.url("banner?id=1"), shadowOf((WebView) page.findViewById(R.id.banner_web)).getLastLoadedUrl());
    }

    /** The WeChat answers the app posts. */
    public static class Declines {
        final List<Integer> statuses = new ArrayList<>();

        @Subscribe
        public void onEvent(IntHolder holder) {
            statuses.add(holder.getStatus());
        }
    }

    @Test
    public void aSharedPictureReachesTheShareStepAndIsDeclined() {
        signIn("13800000007", "secret7");
        Declines declines = new Declines();
        // Registered before the share starts, so the answer WXEntryActivity posts is caught.
        EventBus.getDefault().register(declines);
        Activity share = tapBanner(start(MainActivity.class), 1);
        assertTrue(share instanceof ShowPicShareActivity);
        click(share, R.id.img_share);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareDialog);
        // The share option lives in the dialog's decor view, so the click is aimed there.
        click(dialog.getWindow().getDecorView(), R.id.widget_share_session);
        Intent wx = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity entry = start(WXEntryActivity.class, wx);
        assertTrue(entry.isFinishing());
        // Exactly one answer is posted, and its status is 1.
        assertEquals(Collections.singletonList(1), declines.statuses);
    }

    @Test
    public void aSharedPictureNeedsALogin() {
        // With nobody signed in, banner 1 opens the login hub instead of the share screen.
        Activity login = tapBanner(start(MainActivity.class), 1);
        assertTrue(login instanceof LoginAndRegisterActivity);
    }

    @Test
    public void aLostSessionLogsOutAndLeavesNothingToShare() {
        signIn("13800000008", "secret8");
        MainActivity main = start(MainActivity.class);
        // The reset comes after the main screen has started, so the share screen's request meets
        // the lost session. That logs out and shows the login-needed toast, while the share screen
        // still opens.
        backend.reset();
        Activity share = tapBanner(main, 1);
        assertFalse((Boolean) PreferenceUtil.getPreference("userlogin", false));
        assertEquals("需要登录", toast());
        click(share, R.id.img_share);
        // With the session gone, the share button opens no ShareDialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ShareDialog);
    }

    @Test
    public void offlineTheHomeTabOffersARefreshThatLoadsIt() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network makes the app see itself as offline while the screen starts; the
        // original info is kept so it can be restored.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity main = start(MainActivity.class);
        assertEquals(View.VISIBLE, home(main).findViewById(R.id.tv_refresh).getVisibility());
        assertEquals(0, rows(home(main)).size());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        click(home(main), R.id.tv_refresh);
        // Once online again, the refresh tap hides itself and loads the default city's rows.
        assertEquals(View.GONE, home(main).findViewById(R.id.tv_refresh).getVisibility());
        assertEquals(BEIJING, rows(home(main)));
    }
}
