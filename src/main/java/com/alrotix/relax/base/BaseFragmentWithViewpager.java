package com.alrotix.relax.base;

/**
 * 嵌套有viewpager的baseFragment
 */

public abstract class BaseFragmentWithViewpager extends BaseFragmentWithoutViewPager {


    /**
     * 空实现：不切换视图的可见性，也不调用父类方法。
     * @param isVisibleToUser 是否对用户可见
     */
    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
    }
}
