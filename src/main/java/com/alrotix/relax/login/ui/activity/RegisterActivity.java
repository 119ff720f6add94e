/*
 * Registration screen that shows either a mobile form or an email form in one FrameLayout, chosen
 * by a radio group. A FragmentPagerAdapter is used without any pager: its instantiateItem,
 * destroyItem, setPrimaryItem and finishUpdate are called by hand, in that order, each time the
 * checked button changes. Checking the mobile button at the end of setup runs this listener once,
 * so the mobile form appears first.
 */
package com.alrotix.relax.login.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.login.ui.fragment.BaseRegisterFragment;
import com.alrotix.relax.login.ui.fragment.EmailFragment;
import com.alrotix.relax.login.ui.fragment.NumFragment;
import com.alrotix.relax.util.ActivityStack;

@Deprecated
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private ImageView imgClose;
    private RadioGroup radioGroup;
    private RadioButton rbNum;
    private RadioButton rbEmail;
    private FrameLayout layoutContent;
    /**
     * Never attached to a ViewPager; it only builds and commits fragment transactions through the
     * calls made in the radio listener.
     */
    protected FragmentPagerAdapter fragmentPagerAdapter;
    private int index;
    /**
     * The fragment now on screen, compared with the newly chosen one to decide whether the old one
     * is taken down.
     */
    private Fragment currentFragment;

    @Override
    public void onCreate(Bundle savedInstanceStated) {
        super.onCreate(savedInstanceStated);
        setContentView(R.layout.activity_register);
        ActivityStack.getInstance().push(this);
        intiView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    private void intiView() {
        imgClose = (ImageView) findViewById(R.id.img_close);
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        rbNum = (RadioButton) findViewById(R.id.rb_num);
        rbEmail = (RadioButton) findViewById(R.id.rb_email);
        layoutContent = (FrameLayout) findViewById(R.id.layout_content);

        imgClose.setOnClickListener(this);

        fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                // Two pages: position 0 is the mobile form and position 1 the email form; only
                // these positions are ever requested.
                return 2;
            }

            @Override
            public Fragment getItem(int position) {

                BaseRegisterFragment fragment = null;
                switch (position) {
                    case 0:
                        fragment = new NumFragment();
                        break;
                    case 1:
                        fragment = new EmailFragment();
                        break;
                }

                return fragment;
            }
        };

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_num:
                        index = 0;

                        break;
                    case R.id.rb_email:
                        index = 1;

                        break;
                }
                // instantiateItem reuses the fragment that is already added for this index, if
                // there is one, instead of making a new one.
                Fragment fragment = (Fragment) fragmentPagerAdapter.instantiateItem(layoutContent, index);
                // Skipped on the first selection, when nothing is shown yet, and when the same
                // fragment comes back.
                if (currentFragment != null && currentFragment != fragment) {
                    // The adapter takes the old fragment down here, so only the chosen form stays
                    // in the container.
                    fragmentPagerAdapter.destroyItem(layoutContent, index, currentFragment);
                }
                currentFragment = fragment;
                // Marks the chosen fragment as the primary, visible item of the adapter.
                fragmentPagerAdapter.setPrimaryItem(null, 0, fragment);
                // The previous calls only queue changes in the adapter's pending transaction;
                // finishUpdate commits them, and without it nothing on screen would change.
                fragmentPagerAdapter.finishUpdate(null);
            }
        });

        // Checking the button fires the listener above, so NumFragment is created and shown on
        // launch.
        radioGroup.check(R.id.rb_num);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                finish();
                break;
        }
    }

}
