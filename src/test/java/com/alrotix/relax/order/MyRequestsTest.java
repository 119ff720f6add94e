/*
 * Drives the signed-in user's orders tab from start to finish: paging and refreshing the requests
 * page, the empty placeholders, choosing an answering helper, and closing then deleting a request.
 * Each test signs in and seeds the backend with publish or orders().answer. It then opens the tab
 * through ordersTab and reads rows from the pager's lists by index, with page 0 for requests and
 * page 1 for orders. Dialog confirmations go through confirm, which always taps the latest alert
 * dialog's positive button, so it must come right after the click that raised that dialog.
 */
package com.alrotix.relax.order;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alrotix.relax.R;
import com.alrotix.relax.main.MainActivity;
import com.alrotix.relax.main.map.MapManager;
import com.alrotix.relax.main.myorder.event.RefreshOrderEvent;
import com.alrotix.relax.main.myorder.ui.activity.ChooseServiceProviderActivity;
import com.alrotix.relax.main.myorder.ui.activity.RequireDetailActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class MyRequestsTest extends MyOrderCase {

    /**
     * Starts MainActivity and taps the orders menu item so both pager lists exist before a test
     * reads them.
     */
    private static MainActivity ordersTab() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.menu_order);
        return main;
    }

    private static void confirm() {
        // Only the most recent alert dialog is confirmed; settle afterwards lets the resulting
        // request and screen updates run before the next assertion.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void theRequestsTabPagesThroughMyRequestsAndAnOrderEventReloadsTheFirstPage() {
        signIn("13800000001", "secret1");
        // Eleven requests are one more than the first page holds: the first load shows 10, one
        // pull-up brings the 11th, and the next pull-up finds nothing more.
        for (int i = 0; i < 11; i++) {
            publish("13800000001");
        }
        MainActivity main = ordersTab();
        RecyclerView requests = list(main, 0);
        assertEquals(10, requests.getAdapter().getItemCount());
        // Child 0 is the first row laid out; the asserts expect it to be the 翻译 request with the
        // published address.
        View newest = requests.getChildAt(0);
        assertEquals("翻译", text(newest, R.id.tv_require_name));
        assertEquals("新需求", text(newest, R.id.tv_state));
        assertEquals("地址: 日本 东京", text(newest, R.id.tv_address));

        pullUp(requests);
        assertEquals(11, requests.getAdapter().getItemCount());
        pullUp(requests);
        // A second pull-up after all 11 are loaded only shows the no-more-data toast and leaves
        // the count unchanged.
        assertEquals("没有更多数据啦...", toast());
        assertEquals(11, requests.getAdapter().getItemCount());

        // Posting RefreshOrderEvent makes the list reload from its first page, so the count drops
        // back from 11 to 10; settle lets the reload finish.
        EventBus.getDefault().post(new RefreshOrderEvent());
        settle();
        assertEquals(10, list(main, 0).getAdapter().getItemCount());
    }

    @Test
    public void emptyListsShowTheirPlaceholderRow() {
        signIn("13800000001", "secret1");
        MainActivity main = ordersTab();
        // Pages 0 and 1 are the requests and orders lists; with nothing published, each holds one
        // item of view type 1, a placeholder row, rather than zero items.
        for (int page = 0; page < 2; page++) {
            RecyclerView list = list(main, page);
            assertEquals(1, list.getAdapter().getItemCount());
            assertEquals(1, list.getAdapter().getItemViewType(0));
            assertNotNull(list.getChildAt(0));
        }
    }

    @Test
    public void theUserChoosesAnAnsweringHelperAndTheOrdersTabShowsTheOrder() {
        signIn("13800000001", "secret1");
        publish("13800000001");
        // An answer from Ann at 80 puts Q1 in the 抢单中 state, with one avatar in the row's header
        // strip.
        orders().answer("Q1", helper("13900000002", "Ann"), "80");
        MainActivity main = ordersTab();
        View request = list(main, 0).getChildAt(0);
        assertEquals("抢单中", text(request, R.id.tv_state));
        assertEquals(1, ((ViewGroup) request.findViewById(R.id.img_header_list)).getChildCount());

        request.performClick();
        Activity chooser = next(main);
        assertTrue(chooser instanceof ChooseServiceProviderActivity);
        // The map toggle is tapped twice: first to show the map fragment and relabel the toggle,
        // then to go back to the helper list before reading its rows.
        click(chooser, R.id.lin_show_map);
        assertEquals("返回列表", text(chooser, R.id.tv_is_showmap));
        assertTrue(MapManager.getInstance().getMapFragment().isVisible());
        click(chooser, R.id.lin_show_map);
        ListView helpers = chooser.findViewById(R.id.listview);
        // The helper row is built from the ListView's adapter rather than read from its children;
        // Ann's quote of 80 is shown as ￥80.00.
        View ann = helpers.getAdapter().getView(0, null, helpers);
        assertEquals("Ann", text(ann, R.id.tv_server_name));
        assertEquals("￥80.00", text(ann, R.id.service_price));
        click(ann, R.id.tv_choose);
        confirm();

        // Choosing Ann closes the chooser and switches the pager to item 1, where the new order
        // waits for payment at Ann's price.
        assertTrue(chooser.isFinishing());
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        View order = list(main, 1).getChildAt(0);
        assertEquals("Ann", text(order, R.id.tv_name));
        assertEquals("待付款", text(order, R.id.tv_order_stage));
        assertEquals("￥80.00", text(order, R.id.tv_server_price));
    }

    @Test
    public void aRequestIsClosedFromItsDetailAndThenDeleted() {
        signIn("13800000001", "secret1");
        publish("13800000001");
        orders().answer("Q1", helper("13900000002", "Ann"), "80");
        MainActivity main = ordersTab();
        list(main, 0).getChildAt(0).performClick();
        Activity chooser = next(main);
        // common_button on the chooser leads to RequireDetailActivity, whose first answer row
        // shows the published place.
        click(chooser, R.id.common_button);
        Activity detail = next(chooser);
        assertTrue(detail instanceof RequireDetailActivity);
        ListView questions = detail.findViewById(R.id.listview);
        assertEquals("日本 东京", text(questions.getAdapter().getView(0, null, questions), R.id.tv_answer));
        assertEquals("关闭订单", text(detail, R.id.common_button));
        click(detail, R.id.common_button);
        confirm();
        assertTrue(detail.isFinishing());
        // Closing sets quest_stage to 4 in the backend, and deleting the closed request then sets
        // it to 3; the row's label follows each change.
        assertEquals(4, orders().quest("Q1").get("quest_stage"));

        View closed = list(main, 0).getChildAt(0);
        assertEquals("已关闭", text(closed, R.id.tv_state));
        closed.performClick();
        Activity again = next(main);
        assertEquals("删除订单", text(again, R.id.common_button));
        click(again, R.id.common_button);
        confirm();
        assertEquals(3, orders().quest("Q1").get("quest_stage"));
        assertEquals("已删除", text(list(main, 0).getChildAt(0), R.id.tv_state));
    }
}
