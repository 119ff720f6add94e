/*
 * Hosts the current login screen and swaps a login fragment and a register fragment in one
 * container; the text of the title-bar button decides which fragment comes next. While alive, it
 * is registered in ActivityStack so that a status-0 IntHolder event can close every stacked
 * activity at once. EventBus events feed back into it: a StringHolder sets the title and an
 * IntHolder reports results.
 */
package com.alrotix.relax.login.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.base.BaseFragmentWithoutViewPager;
import com.alrotix.relax.login.holder.IntHolder;
import com.alrotix.relax.login.holder.StringHolder;
import com.alrotix.relax.login.ui.fragment.QuickAndNorLoginFragment;
import com.alrotix.relax.login.ui.fragment.Register2Fragment;
import com.alrotix.relax.util.ActivityStack;

import org.greenrobot.eventbus.Subscribe;

public class Login2Activity extends BaseActivity implements View.OnClickListener {
    protected FragmentPagerAdapter fragmentPagerAdapter;
    private FrameLayout frameContainer;
    private ImageView btnBack;
    private TextView mainTitle;
    private TextView commonButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login2);
        ActivityStack.getInstance().push(Login2Activity.this);
        initView();
    }

    private void initView() {
        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        mainTitle = (TextView) findViewById(R.id.main_title);
        // The title and button text start in login mode, matching the showFragment(1) call at the
        // end of initView.
        mainTitle.setText("动态密码登录");
        commonButton = (TextView) findViewById(R.id.common_button);
        commonButton.setText("注册");
        commonButton.setVisibility(View.VISIBLE);
        frameContainer = (FrameLayout) findViewById(R.id.frame_container);
        btnBack.setOnClickListener(this);
        commonButton.setOnClickListener(this);
        showFragment(1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.common_button:
                // The button's own text acts as the mode flag. "注册" means the login fragment is
                // showing, so a press switches to register and relabels the button, and the next
                // press goes back to login.
                String result = commonButton.getText().toString().trim();
                if (result.equals("注册")) {
                    commonButton.setText("登录");
                    mainTitle.setText("注册");
                    showFragment(0);
                } else {
                    // Only the button is relabelled here; the title is left unchanged, and
                    // onMessageEvent(StringHolder) is the other place that sets it.
                    commonButton.setText("注册");
                    showFragment(1);
                }
                break;
        }
    }

    /**
     * Builds a new fragment on every call and replaces whatever is in frame_container, so no
     * fragment state survives a switch. Index 0 is register and index 1 is login.
     */
    public void showFragment(int index) {
        BaseFragmentWithoutViewPager fragment = null;
        switch (index) {
            case 0:
                fragment = new Register2Fragment();
                break;
            case 1:
                fragment = new QuickAndNorLoginFragment();
                break;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.frame_container, fragment);
        ft.commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideProgressBar();
        ActivityStack.getInstance().removeActivity(Login2Activity.this);
    }

    @Subscribe
    public void onMessageEvent(StringHolder event) {
        // A null event is ignored; otherwise the title shows the event's value.
        if (event != null) {
            mainTitle.setText(event.getValue());
        }
    }

    @Subscribe
    public void onMessageEvent(IntHolder event) {
        // Status 0 hides the bar and finishes every activity in ActivityStack, including this one.
        // Statuses 1 and 2 only hide the bar, and other values are ignored.
        switch (event.getStatus()) {
            case 0:
                hideProgressBar();
                ActivityStack.getInstance().finishAll();
                break;
            case 1:
                hideProgressBar();
                break;
            case 2:
                hideProgressBar();
                break;
        }
    }
}
