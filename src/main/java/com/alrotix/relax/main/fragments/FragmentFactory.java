/*
 * Maps a tab index from 0 to 5 to a newly built page fragment for the main screen: home, my
 * orders, wallet, message center, become a helper, and settings. The factory is reached through a
 * lazily created singleton, but nothing is cached, so each call with a valid index builds a new
 * fragment.
 */
package com.alrotix.relax.main.fragments;

import com.alrotix.relax.base.BaseFragmentWithoutViewPager;
import com.alrotix.relax.main.homepage.ui.fragment.HomePageFragment;
import com.alrotix.relax.main.messagecenter.ui.fragment.AllMessageCenterFragment;
import com.alrotix.relax.main.myorder.ui.fragment.MyOrderFragment;
import com.alrotix.relax.main.mywallet.ui.fragment.MyWalletFragment;
import com.alrotix.relax.main.setting.ui.fragment.SettingFragment;
import com.alrotix.relax.main.tobehelper.ui.fragment.ToBeHelperFragment;

public class FragmentFactory {

    /**
     * Set on the first getInstance call and then kept in this static field for the life of the
     * process.
     */
    private static FragmentFactory instance;

    public static FragmentFactory getInstance(){
        if (instance == null){
            instance = new FragmentFactory();
        }
        return instance;
    }

    public BaseFragmentWithoutViewPager createFragment(int fragmentType){
        BaseFragmentWithoutViewPager result = null;

        if (result == null){
            // An index outside 0 to 5 matches no case and the method returns null, so callers must
            // pass one of the six tab indices.
            switch (fragmentType){
                case 0://首页
                    result = new HomePageFragment();
                    break;
                case 1://我的订单
                    result = new MyOrderFragment();
                    break;
                case 2://我的钱包
                    result = new MyWalletFragment();
                    break;
                case 3://消息中心
                    result = new AllMessageCenterFragment();
                    break;
                case 4://成为大神
                    result = new ToBeHelperFragment();
                    break;
                case 5://设置
                    result = new SettingFragment();
                    break;
            }
        }

        return result;
    }

}
