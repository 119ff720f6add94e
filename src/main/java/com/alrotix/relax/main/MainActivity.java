/*
 * Runs the main screen through a side drawer whose rows call switchTab with indexes 0 to 5.
 * switchTab swaps the matching FragmentFactory fragment into main_container and closes the drawer.
 * EventBus subscribers turn logout, menu, publish, push and contact-binding events into tab
 * switches, drawer openings or new activities. An intent's event extra, at creation or through
 * onNewIntent, is routed by handleEvent. Each resume refreshes the user row from the login flag
 * and the fetched user info, and pushStarted keeps WebSocketService from starting twice until
 * LogoutEvent clears it.
 */
package com.alrotix.relax.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.login.ui.activity.Login2Activity;
import com.alrotix.relax.main.fragments.FragmentFactory;
import com.alrotix.relax.main.homepage.model.HomePageEvent;
import com.alrotix.relax.main.homepage.model.HomePageTitle;
import com.alrotix.relax.main.homepage.model.MenuClickEvent;
import com.alrotix.relax.main.misc.LogoutEvent;
import com.alrotix.relax.main.roblist.bean.UserInfoBean;
import com.alrotix.relax.main.roblist.model.listener.OnDownDataListener;
import com.alrotix.relax.main.service.WebSocketService;
import com.alrotix.relax.main.setting.ui.activity.SafeCenterActivity;
import com.alrotix.relax.main.tobehelper.model.BindContactEvent;
import com.alrotix.relax.main.tobehelper.model.RobCenterDotEvent;
import com.alrotix.relax.main.userinfochange.ui.UserInfoChangeActivity;
import com.alrotix.relax.util.PreferenceUtil;
import com.alrotix.relax.util.RelaxApi;
import com.alrotix.relax.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Main screen: one of FragmentFactory's six tabs in the container, switched from the side menu,
 * whose first row shows the logged-in user's name, which opens the profile editor, or leads to the
 * login screen.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * One name shared by handleEvent and the HomePageTitle subscriber, so both raise the rob
     * center dot for the same push event.
     */
    private static final String QUEST_NEW = "worker.quest.new";
    private DrawerLayout drawerLayout;
    private TextView menuUser;
    /**
     * Starts at -1, which no tab has, so the first switchTab(0) always commits a fragment.
     */
    private int currentTab = -1;
    /** Whether the push connection was started for this login: each start opens a new client. */
    private boolean pushStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must be assigned before the switchTab call below, which closes this drawer.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        menuUser = (TextView) findViewById(R.id.menu_user);
        menuUser.setOnClickListener(this);
        findViewById(R.id.menu_home).setOnClickListener(this);
        findViewById(R.id.menu_order).setOnClickListener(this);
        findViewById(R.id.menu_wallet).setOnClickListener(this);
        findViewById(R.id.menu_message).setOnClickListener(this);
        findViewById(R.id.menu_helper).setOnClickListener(this);
        findViewById(R.id.menu_setting).setOnClickListener(this);
        // Shows home first; handleEvent may then replace it, e.g. the event worker.quest.new ends
        // on tab 4.
        switchTab(0);
        handleEvent(getIntent().getStringExtra("event"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so a login or logout made in another screen shows in
        // the user row.
        showUser();
    }

    /**
     * The name comes from the user's info; an unknown session there logs the user out (LogoutEvent).
     * A known one starts the push connection, once a login (WebSocketService restarts itself the same way).
     */
    private void showUser() {
        // Logged out: sets the label only, with no network call and no push start.
        if (!(Boolean) PreferenceUtil.getPreference("userlogin", false)) {
            menuUser.setText("登录/注册");
            return;
        }
        RelaxApi.getInstance().getUserInfo(new OnDownDataListener() {
            @Override
            public void downDataSuccess(UserInfoBean bean) {
                // Any status other than 10000 leaves the label as it was and starts nothing.
                if (bean.getStatus() == 10000) {
                    menuUser.setText(bean.getData().getDisplayname());
                    if (!pushStarted) {
                        // Set before startService, so later resumes under the same login skip the
                        // start.
                        pushStarted = true;
                        startService(new Intent(MainActivity.this, WebSocketService.class).putExtra("uid", bean.getData().getUid()));
                    }
                }
            }

            // A failed fetch changes neither the label nor pushStarted; if no start has happened
            // yet, the next resume tries again.
            @Override
            public void downDataFailed(Exception e) {
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes getIntent return this newest intent instead of the one the activity was created
        // with.
        setIntent(intent);
        handleEvent(intent.getStringExtra("event"));
    }

    /**
     * A push event opens the tab it concerns: "worker.*" the helper tab (a new quest also marks the
     * rob center), "consumer.*" my orders.
     */
    private void handleEvent(String event) {
        // A missing or empty extra switches nothing.
        if (TextUtils.isEmpty(event)) {
            return;
        }
        if (event.startsWith("worker.")) {
            if (QUEST_NEW.equals(event)) {
                // Sticky, so a subscriber that registers after this post still receives the latest
                // one.
                EventBus.getDefault().postSticky(new RobCenterDotEvent());
            }
            switchTab(4);
        } else if (event.startsWith("consumer.")) {
            switchTab(1);
        }
    }

    private void switchTab(int tab) {
        // Reselecting the current tab keeps its fragment, and the drawer still closes.
        if (tab != currentTab) {
            currentTab = tab;
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_container, FragmentFactory.getInstance().createFragment(tab))
                    .commitAllowingStateLoss();
        }
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_user:
                if (!(Boolean) PreferenceUtil.getPreference("userlogin", false)) {
                    startActivity(new Intent(this, Login2Activity.class));
                } else {
                    startActivity(new Intent(this, UserInfoChangeActivity.class));
                }
                break;
            case R.id.menu_home:
                switchTab(0);
                break;
            case R.id.menu_order:
                switchTab(1);
                break;
            case R.id.menu_wallet:
                switchTab(2);
                break;
            case R.id.menu_message:
                switchTab(3);
                break;
            case R.id.menu_helper:
                switchTab(4);
                break;
            case R.id.menu_setting:
                switchTab(5);
                break;
        }
    }

    /** Posted on logging out, and when the backend no longer knows the session: back to log in. */
    @Subscribe
    public void onMessageEvent(LogoutEvent event) {
        // Cleared so the next successful user fetch starts the push connection again.
        pushStarted = false;
        menuUser.setText("登录/注册");
        startActivity(new Intent(this, Login2Activity.class));
    }

    @Subscribe
    public void onMessageEvent(MenuClickEvent event) {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    /**
     * Posted by WebSocketService with the push event's name; taken on the main thread, where the
     * helper tab draws the dot.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HomePageTitle title) {
        if (QUEST_NEW.equals(title.getValue())) {
            // Raises the same dot as handleEvent but leaves the current tab in place.
            EventBus.getDefault().postSticky(new RobCenterDotEvent());
        }
    }

    /**
     * Posted once a new request is published: it is listed under my orders.
     */
    @Subscribe
    public void onMessageEvent(HomePageEvent event) {
        // Tab 1 is the same index the order row opens.
        switchTab(1);
    }

    @Subscribe
    public void onMessageEvent(BindContactEvent event) {
        ToastUtil.showToast("请先绑定手机号或邮箱");
        startActivity(new Intent(this, SafeCenterActivity.class));
    }
}
