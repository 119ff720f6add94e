/*
 * Tests paging of the message list, both inside the main activity's message tab and in
 * MessageActivity. Notices posted to the backend's MessageRoutes appear newest first, ten to a
 * page. A push drag at the last row loads the next page, a pull drag at the top reloads page one,
 * and tapping a row opens the message in a web view.
 */
package com.alrotix.relax.main.messagecenter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.alrotix.relax.R;
import com.alrotix.relax.backend.AccountRoutes;
import com.alrotix.relax.backend.MessageRoutes;
import com.alrotix.relax.main.MainActivity;
import com.alrotix.relax.main.messagecenter.ui.fragment.MessageFragment;
import com.alrotix.relax.main.roblist.ui.activity.MessageActivity;
import com.alrotix.relax.main.roblist.ui.activity.MessageWebActivity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MessagesTest extends MessageSteps {

    private void post(AccountRoutes.Account to, int from, int count) {
        for (int i = from; i < from + count; i++) {
            // Each title and summary carries its number, so a row's position shows how the list is
            // ordered.
            backend.area(MessageRoutes.class).post(to, "notice " + i, "summary " + i);
        }
    }

    @Test
    public void theMessagesTabListsRefreshesLoadsTheNextPageAndOpensAMessage() {
        AccountRoutes.Account me = signIn("13800000001", "secret1");
        post(me, 1, 12);
        MainActivity main = start(MainActivity.class);
        click(main, R.id.menu_message);
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.intest_tab);
        tabs.getChildAt(2).performClick();
        settle();
        View page = page(main.getSupportFragmentManager(), MessageFragment.class).getView();
        ListView list = (ListView) page.findViewById(R.id.listview);
        View refresh = page.findViewById(R.id.refresh);
        // Twelve notices fill a first page of 10, newest first.
        assertEquals("notice 12", rows(list, R.id.tv_title).get(0));
        assertEquals(10, list.getCount());

        // Push only works from the list's end: row 9 is the last of the first page, and the upward
        // drag asks for more.
        scrollTo(list, 9);
        drag(refresh, -400);
        // The second page adds the remaining 2, which makes 12 with the oldest at index 11.
        assertEquals(12, list.getCount());
        assertEquals("notice 1", rows(list, R.id.tv_title).get(11));
        drag(refresh, -400);
        // A third push finds nothing more and shows a toast instead.
        assertEquals("没有更多数据啦...", toast());

        post(me, 13, 1);
        scrollTo(list, 0);
        // The pull reloads from page one, so the list is cut back to 10 rows with the new notice
        // first.
        drag(refresh, 400);
        List<String> titles = rows(list, R.id.tv_title);
        assertEquals("notice 13", titles.get(0));
        assertEquals(10, titles.size());

        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity web = next(main);
        assertEquals(MessageWebActivity.class, web.getClass());
        // The web view is given the backend URL for the tapped message's id.
        assertEquals(backend.url("message?id=12"), shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void theMessageActivityPagesWithItsPullAndPush() {
        AccountRoutes.Account me = signIn("13800000001", "secret1");
        post(me, 1, 11);
        MessageActivity messages = start(MessageActivity.class);
        ListView list = (ListView) messages.findViewById(R.id.listview);
        View swipe = messages.findViewById(R.id.swipe_layout);
        // Eleven notices give a full first page of 10, leaving 1 for the push.
        assertEquals(10, list.getCount());

        scrollTo(list, 9);
        drag(swipe, -400);
        assertEquals(11, list.getCount());
        // After the second page the list's end is row 10, so the scroll has to reach it before
        // pushing again.
        scrollTo(list, 10);
        drag(swipe, -400);
        assertEquals("没有更多数据啦...", toast());

        post(me, 12, 1);
        scrollTo(list, 0);
        drag(swipe, 400);
        // The refresh drops the pages loaded before and reloads only the first 10.
        assertEquals(10, list.getCount());
        assertEquals("notice 12", rows(list, R.id.tv_title).get(0));
        scrollTo(list, 9);
        drag(swipe, -400);
        // After the refresh, one push loads page two: rows 10 and 11, which gives 12 rows in all.
        assertEquals("notice 1", rows(list, R.id.tv_title).get(11));
    }
}
