/*
 * Checks the rob list, which shows a helper the open orders of other people, and the detail screen
 * where a helper grabs an order by quoting a price. helper() signs in the fixed HELPER account and
 * approves it for job 101. Each test then publishes orders from other accounts, opens the tab, and
 * reads the rows, the toasts and the OrderRoutes records. The list comes a page of ten at a time,
 * newest first, and holds only orders in the helper's jobs that the helper did not publish.
 */
package com.alrotix.relax.helper;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.alrotix.relax.R;
import com.alrotix.relax.backend.AccountRoutes;
import com.alrotix.relax.backend.HelperRoutes;
import com.alrotix.relax.backend.LocationRoutes;
import com.alrotix.relax.backend.OrderRoutes;
import com.alrotix.relax.main.MainActivity;
import com.alrotix.relax.main.tobehelper.ui.activity.RobListDetialActivity;
import com.alrotix.relax.main.tobehelper.ui.fragment.ListFragment;
import com.alrotix.relax.main.tobehelper.ui.fragment.RobListFragment;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RobTest extends HelperSteps {
    private static final String HELPER = "13800000101";

    /** A signed-in helper verified for 接机 (101). */
    private AccountRoutes.Account helper() {
        AccountRoutes.Account a = signIn(HELPER, "pw");
        backend.area(HelperRoutes.class).approve(a, "101");
        return a;
    }

    @Test
    public void anOrderWhoseFirstQuestionHasNoAnswerShowsNoPlaceLimit() throws Exception {
        helper();
        String quest = publish("13900000201", "101", "东京");
        // The quest_json is replaced after publishing so the first question's answer array is
        // empty. The location column then shows the no-limit text instead of a place.
        backend.area(OrderRoutes.class).quest(quest).put("quest_json", "[{\"text\":\"服务城市\",\"answer\":[]}]");
        View rob = page(helperTab(), RobListFragment.class);
        assertEquals("不限", text(row(rob, 0), R.id.tv_location));
    }

    @Test
    public void theRobListShowsTheOpenOrdersOfOthersInTheHelpersJobsAPageAtATime() throws Exception {
        helper();
        // Eleven orders for 101 from another account give one full page plus one. The 104 order
        // and the helper's own order below are filtered out, so the total stays 11.
        for (int i = 1; i <= 11; i++) {
            publish("13900000201", "101", "东京 " + i);
        }
        publish("13900000202", "104", "大阪");
        publish(HELPER, "101", "横滨");
        MainActivity main = helperTab();
        View rob = page(main, RobListFragment.class);
        assertEquals(10, rows(rob));
        // Newest first: the last order published, 东京 11, is row 0.
        assertEquals("东京 11", text(row(rob, 0), R.id.tv_location));
        assertEquals("新需求", text(row(rob, 0), R.id.have_rob));

        // Row 9 is the last of the first page. The upward drag on the refresh view then loads the
        // second page, which holds only 东京 1.
        row(rob, 9);
        drag(rob.findViewById(R.id.refresh), 0, -400);
        assertEquals(11, rows(rob));
        assertEquals("东京 1", text(row(rob, 10), R.id.tv_location));
        // A further upward drag, with nothing left to load, gives the no-more-data toast.
        drag(rob.findViewById(R.id.refresh), 0, -400);
        assertEquals("没有更多数据啦...", toast());
    }

    @Test
    public void grabbingAnOrderAnswersItForItsPublisherAndListsItAmongTheGrabbedOrders() throws Exception {
        AccountRoutes.Account me = helper();
        String quest = publish("13900000201", "101", "日本 东京");
        MainActivity main = helperTab();
        row(page(main, RobListFragment.class), 0).performClick();
        Activity detail = step(main);
        assertTrue(detail instanceof RobListDetialActivity);
        assertEquals("接机", text(detail, R.id.tv_list_name));
        // A lone dot is refused as a price, and 80 then goes through.
        type(detail, R.id.ed_price, ".");
        click(detail, R.id.commit);
        assertEquals("报价格式不正确", toast());
        type(detail, R.id.ed_price, "80");
        click(detail, R.id.commit);
        assertEquals("抢单成功", toast());

        Map<String, Object> asked = backend.area(OrderRoutes.class).quest(quest);
        // One grab moves the quest to stage 2 with one fetcher. The service row keeps the price as
        // the string 80.0.
        assertEquals(2, asked.get("quest_stage"));
        assertEquals(1, asked.get("fetcher_amount"));
        Map<String, Object> answer = backend.area(OrderRoutes.class).services(quest).get(0);
        assertEquals(me.uid, answer.get("worker_uid"));
        assertEquals("80.0", answer.get("service_price"));

        main = (MainActivity) back();
        // Returning from the detail leaves the viewpager on item 1, the grabbed-orders page. A
        // downward drag refreshes that page so the new row shows, priced ￥80.00.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        View grabbed = page(main, ListFragment.class);
        drag(grabbed.findViewById(R.id.refresh), 0, 400);
        assertEquals("接机", text(row(grabbed, 0), R.id.tv_list_name));
        assertEquals("￥80.00", text(row(grabbed, 0), R.id.tv_price));

        // The order stays in the rob list after being grabbed, so it can be opened again. A second
        // grab by the same helper is refused as a duplicate.
        row(page(main, RobListFragment.class), 0).performClick();
        detail = step(main);
        type(detail, R.id.ed_price, "70");
        click(detail, R.id.commit);
        assertEquals("重复抢单", toast());
    }

    @Test
    public void aFullOrderCannotBeGrabbed() throws Exception {
        helper();
        String quest = publish("13900000201", "101", "日本 东京");
        MainActivity main = helperTab();
        row(page(main, RobListFragment.class), 0).performClick();
        // The detail is opened before the order fills, so the limit is met when commit is pressed
        // rather than when the screen loads.
        Activity detail = step(main);
        // OrderRoutes.FETCHERS other accounts answer at 60, which reaches the limit. The commit
        // then gets the limit toast and the quest moves to stage 6.
        for (int i = 0; i < OrderRoutes.FETCHERS; i++) {
            AccountRoutes.Account other = backend.area(AccountRoutes.class).create("1370000000" + i, "pw", "helper " + i);
            backend.area(OrderRoutes.class).answer(quest, other, "60");
        }
        type(detail, R.id.ed_price, "80");
        click(detail, R.id.commit);
        assertEquals("抢单人数已达上限", toast());
        assertEquals(6, backend.area(OrderRoutes.class).quest(quest).get("quest_stage"));
    }

    @Test
    public void theSwipeMenuHidesAnOrder() throws Exception {
        helper();
        publish("13900000201", "101", "东京 1");
        publish("13900000201", "101", "东京 2");
        MainActivity main = helperTab();
        View rob = page(main, RobListFragment.class);
        ViewGroup swiped = (ViewGroup) row(rob, 0);
        // A leftward drag of 300 opens the row's swipe menu. The first button in it, child 0 of
        // child 1, hides the order.
        drag(swiped, -300, 0);
        ((ViewGroup) swiped.getChildAt(1)).getChildAt(0).performClick();
        settle();
        // The newer order at row 0 is the one hidden, leaving 东京 1. Opening the tab again still
        // lists one row, so the hide outlasts the list it was made in.
        assertEquals(1, rows(rob));
        assertEquals("东京 1", text(row(rob, 0), R.id.tv_location));
        assertEquals(1, rows(page(helperTab(), RobListFragment.class)));
    }
}
