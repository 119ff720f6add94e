/*
 * Hands out one shared fragment per evaluation tab type, creating it on the first request and
 * returning the same instance afterwards until clearCache empties the static map.
 */
package com.alrotix.relax.main.fragments;

import com.alrotix.relax.base.BaseFragmentWithViewpager;
import com.alrotix.relax.main.myevaluate.ui.fragment.ReceiveEvaluateFragment;
import com.alrotix.relax.main.myevaluate.ui.fragment.SendEvaluateFragment;

import java.util.HashMap;

public class EvaluateFragmentCache {
    /**
     * Static, so cached fragments outlive any single screen; key 0 holds the sent fragment and key
     * 1 the received one.
     */
    private static HashMap<Integer, BaseFragmentWithViewpager> cache = new HashMap<>();

    public static BaseFragmentWithViewpager getFragment(int fragmentType){
        BaseFragmentWithViewpager fragment = cache.get(fragmentType);
        if(fragment == null){
            switch (fragmentType){
                case 0:
                    fragment = new SendEvaluateFragment();
                    break;
                case 1:
                    fragment = new ReceiveEvaluateFragment();
                    break;
            }
            // For a type other than 0 or 1 no case matches, null is stored, and every call for
            // that type returns null.
            cache.put(fragmentType, fragment);
        }
        return  fragment;
    }

    public static void clearCache(){
        if (cache.size() > 0)
            cache.clear();
    }
}
