package com.alibaba.mobileim;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Stand-in for OpenIM's UI kit (not served): no conversations and no messages; its pages are empty. */
public class YWIMKit {
    private final YWIMCore core = new YWIMCore();

    YWIMKit() {
    }

    public Fragment getChattingFragment(String contactId, String appKey) {
        return new PageFragment();
    }

    public Fragment getConversationFragment() {
        return new PageFragment();
    }

    public YWIMCore getIMCore() {
        return core;
    }

    /** An empty page. */
    public static class PageFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new FrameLayout(inflater.getContext());
        }
    }
}
