/*
 * Base for screens that show one fragment. A subclass supplies the layout, which must hold
 * R.id.fragment_container, and the fragment. The fragment is created and added only when the
 * container is empty, so a fragment restored after recreation is reused. createFragment runs after
 * setContentView, so subclasses can look up views there.
 */
package com.alrotix.relax.login.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;

public abstract class SingleFragmentActivity extends BaseActivity {
    protected abstract Fragment createFragment();

    /*返回作为内容视图的布局，由子类决定*/
    protected abstract int getFragmentContainer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(getFragmentContainer());

        FragmentManager fm = getSupportFragmentManager();//activity管理Fragment的方式
        Fragment fragment = fm.findFragmentById(R.id.fragment_container);//查找父容器中已有的Fragment
        if (fragment == null) {
            fragment = createFragment();
            fm.beginTransaction().
                    add(R.id.fragment_container, fragment)
                    .commit();//以传递fragment作为参数的方式来执行。
        }
        //如果容器中已有Fragment就直接用，否则先创建再添加。
    }
}
