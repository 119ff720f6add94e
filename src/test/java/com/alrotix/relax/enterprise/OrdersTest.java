/*
 * Robolectric tests of the owner's page for one staff member and the screens it opens. The @Before
 * method gives the staff member two fetched orders, one at 80.00 with count 3 and one at 120.00
 * with count 5, and completes and rates only the second. Every test then reads counts, lists and
 * links from that fixed state through staffPage().
 */
package com.alrotix.relax.enterprise;

import android.app.Activity;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alrotix.relax.R;
import com.alrotix.relax.backend.AccountRoutes;
import com.alrotix.relax.backend.AccountRoutes.Account;
import com.alrotix.relax.backend.EnterpriseRoutes.Order;
import com.alrotix.relax.main.mywallet.ui.activity.EmplyeeServerDetialActivity;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrdersTest extends EnterpriseTest {
    /**
     * Kept from setup so the income test can build the expected URL from its uid.
     */
    private Account staff;

    /** An owner whose staff member fetched two orders and finished one, rated by its consumer. */
    @Before
    public void staffWithOrders() {
        Account consumer = backend.area(AccountRoutes.class).create("13800000003", "secret3", "李女士");
        owner("13800000001");
        staff = staff("13800000002", "小王");
        enterprises().fetched(staff, consumer, "搬家", "80.00", 3);
        Order done = enterprises().fetched(staff, consumer, "保洁", "120.00", 5);
        enterprises().completed(done, 5, "很干净");
    }

    private static ListAdapter rows(Activity activity) {
        // The list carries header or footer views, so its adapter is a HeaderViewListAdapter;
        // unwrapping it makes getCount() and getView() cover data rows only.
        return ((HeaderViewListAdapter) ((ListView) activity.findViewById(R.id.refresh_listview)).getAdapter()).getWrappedAdapter();
    }

    @Test
    public void aStaffMembersFetchedOrdersAndOneOrdersDetailOpen() {
        Activity page = staffPage("小王");
        assertEquals("2单", text(page, R.id.tv_dan_count));
        // Two orders were fetched, but only the completed 120.00 one counts as income; the 80.00
        // order adds nothing.
        assertEquals("120.00元", text(page, R.id.tv_total_income));
        click(page, R.id.re_rob_count);
        Activity fetched = next(page);
        ListView list = (ListView) fetched.findViewById(R.id.refresh_listview);
        assertEquals(2, rows(fetched).getCount());
        // Data row 1 is the 120.00 order, as the detail assertions below confirm.
        rows(fetched).getView(1, null, list).performClick();
        Activity detail = next(fetched);
        assertTrue(detail instanceof EmplyeeServerDetialActivity);
        assertEquals("保洁", text(detail, R.id.tv_list_name));
        assertEquals("￥120.00", text(detail, R.id.tv_price));
        assertEquals("用户已确认交易完成", text(detail, R.id.pay_way));
    }

    @Test
    public void theFinishedRowListsOnlyTheCompletedOrders() {
        Activity page = staffPage("小王");
        click(page, R.id.re_finish_count);
        Activity done = next(page);
        assertEquals("成单数", text(done, R.id.main_title));
        // Only the completed order of the two appears.
        assertEquals(1, rows(done).getCount());
    }

    @Test
    public void theEvaluationsTheStaffMemberReceivedAreListed() {
        Activity page = staffPage("小王");
        assertEquals("1条", text(page, R.id.tv_evaluate_count));
        click(page, R.id.re_evaluate);
        ListView reviews = (ListView) next(page).findViewById(R.id.listview_review);
        // The review row joins the reviewer's name and the star count with two spaces.
        assertTrue(shadowOf(reviews).findIndexOfItemContainingText("李女士  5星") >= 0);
    }

    @Test
    public void theStaffProfileOpensFromTheHeader() {
        Activity page = staffPage("小王");
        click(page, R.id.img_header);
        assertEquals("小王", text(next(page), R.id.tv_name));
    }

    @Test
    public void theIncomeRowLoadsTheBrokeragePageWithTheSession() {
        Activity page = staffPage("小王");
        click(page, R.id.re_income_money);
        Activity history = next(page);
        String url = shadowOf((WebView) history.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(backend.url("ent/staff-brokerage?uid=" + staff.uid + "#staff-brokerage"), url);
        // The page URL carries the staff uid, and the WebView cookie store holds the session
        // cookie for that URL, so the page loads in the owner's session.
        assertTrue(CookieManager.getInstance().getCookie(url).contains(AccountRoutes.SESSION));
    }
}
