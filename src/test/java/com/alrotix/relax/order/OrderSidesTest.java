/*
 * Checks parts of an order as one side sees them: coupons that fit a price, the helper changing a
 * quote before being chosen, reporting a helper, the helper's order list, and the user's location
 * on the helper's detail. Tests seed backend areas directly, such as wallet coupons and location
 * reports, and build activities from intents. Robolectric shadows catch started activities and
 * pass results back.
 */
package com.alrotix.relax.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.alrotix.relax.R;
import com.alrotix.relax.backend.AccountRoutes;
import com.alrotix.relax.backend.LocationRoutes;
import com.alrotix.relax.backend.OrderRoutes;
import com.alrotix.relax.backend.WalletRoutes;
import com.alrotix.relax.main.MainActivity;
import com.alrotix.relax.main.list.ui.activity.ListDetialActivity;
import com.alrotix.relax.main.myorder.bean.RequireListBean;
import com.alrotix.relax.main.myorder.ui.activity.ChooseServiceProviderActivity;
import com.alrotix.relax.main.myorder.ui.activity.CouponUsableListActivity;
import com.alrotix.relax.main.myorder.ui.activity.OrderDetailActivity;
import com.alrotix.relax.main.myorder.ui.activity.UserReportHelperActivity;
import com.alrotix.relax.main.tobehelper.ui.activity.ShowBaiduMapActivity;
import com.alrotix.relax.main.tobehelper.ui.fragment.ListFragment;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderSidesTest extends MyOrderCase {

    /**
     * Builds a coupon map of type 1, unused, created now in epoch seconds and expiring an hour
     * later, so only amount and lowest_price tell the coupons apart.
     */
    private static Map<String, Object> coupon(int id, String amount, String lowest) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("coupon_id", id);
        c.put("type", 1);
        c.put("amount", amount);
        c.put("lowest_price", lowest);
        c.put("is_used", 0);
        c.put("created_at", System.currentTimeMillis() / 1000);
        c.put("expired_at", System.currentTimeMillis() / 1000 + 3600);
        return c;
    }

    @Test
    public void theCouponsThatFitTheOrderAreListedAndTheChosenOneGoesWithThePayment() {
        AccountRoutes.Account me = signIn("13800000001", "secret1");
        WalletRoutes.Wallet wallet = backend.area(WalletRoutes.class).wallet(me);
        wallet.coupons.add(coupon(1, "5.00", "50.000"));
        wallet.coupons.add(coupon(2, "50.00", "500.000"));
        OrderRoutes.Answer order = order("13800000001", helper("13900000002", "Ann"), "80");
        OrderDetailActivity detail = orderDetail(order);
        // Of the two coupons, only the one with lowest_price 50 fits the order of 80; the one
        // needing 500 does not, so the row reads one usable coupon.
        assertEquals("1张可用代金券", text(detail, R.id.tv_coupon_price));

        click(detail, R.id.re_coupon);
        // The coupon list is started for a result, so its intent is taken from the shadow and the
        // activity started by hand, letting receiveResult feed its result back.
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        CouponUsableListActivity coupons = start(CouponUsableListActivity.class, pick);
        ListView list = coupons.findViewById(R.id.listview_usable_coupon);
        assertEquals(1, list.getAdapter().getCount());
        // Ticking the row's checkbox picks the coupon and finishes the list at once.
        list.getAdapter().getView(0, null, list).findViewById(R.id.checkbox).performClick();
        assertTrue(coupons.isFinishing());
        shadowOf(detail).receiveResult(pick, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        // The 5.00 coupon takes 80 down to 75, shown as -5.00 and ￥75.00.
        assertEquals(Arrays.asList("-5.00", "￥75.00"), Arrays.asList(text(detail, R.id.tv_coupon_price), text(detail, R.id.tv_final_price)));

        click(detail, R.id.commit);
        // Item 1 of the pay dialog is Alipay, and the charge carries the chosen coupon's id as the
        // string "1".
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        settle();
        assertEquals(Arrays.<Object>asList("alipay", "1"), Arrays.asList(orders().charges.get("ch_t1").get("channel"), orders().charges.get("ch_t1").get("coupon_id")));
    }

    @Test
    public void withNoFittingCouponTheUsersCouponsAreShownAsNotUsable() {
        AccountRoutes.Account me = signIn("13800000001", "secret1");
        // A 50.00 coupon that needs 500 cannot apply to an order of 80, so the detail says none is
        // usable and the list screen shows it with its tips visible.
        backend.area(WalletRoutes.class).wallet(me).coupons.add(coupon(1, "50.00", "500.000"));
        OrderDetailActivity detail = orderDetail(order("13800000001", helper("13900000002", "Ann"), "80"));
        assertEquals("无可用代金券", text(detail, R.id.tv_coupon_price));
        click(detail, R.id.re_coupon);
        Activity coupons = next(detail);
        assertEquals(View.VISIBLE, coupons.findViewById(R.id.tv_tips).getVisibility());
        assertEquals(1, ((ListView) coupons.findViewById(R.id.listview_coupon)).getAdapter().getCount());
    }

    @Test
    public void beforeBeingChosenTheHelperChangesTheQuote() {
        signIn("13800000001", "secret1");
        publish("13800000001");
        AccountRoutes.Account ann = helper("13900000002", "Ann");
        OrderRoutes.Answer answer = orders().answer("Q1", ann, "80");
        logIn(ann);
        ListDetialActivity detail = listDetail(answer);
        // Before the user chooses, the helper's view shows 未被选择 but still lets the quote be
        // changed; 95.5 is shown as ￥95.50.
        assertEquals("未被选择", text(detail, R.id.pay_way));
        type(detail, R.id.change_price, "95.5");
        click(detail, R.id.commit);
        assertEquals("修改报价成功", toast());
        assertEquals("￥95.50", text(detail, R.id.tv_price));
    }

    @Test
    public void theUserReportsAnAnsweringHelperFromTheirProfile() {
        signIn("13800000001", "secret1");
        publish("13800000001");
        AccountRoutes.Account ann = helper("13900000002", "Ann");
        orders().answer("Q1", ann, "80");
        // The quest map is turned into a RequireListBean.DataBean by a Gson round trip and passed
        // to the chooser as data_Bean.
        RequireListBean.DataBean quest = new Gson().fromJson(new Gson().toJson(orders().quest("Q1")), RequireListBean.DataBean.class);
        ChooseServiceProviderActivity chooser = start(ChooseServiceProviderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChooseServiceProviderActivity.class).putExtra("data_Bean", quest));
        tapItem((ListView) chooser.findViewById(R.id.listview), 0);
        Activity profile = next(chooser);
        click(profile, R.id.img_menu);
        // The menu opens a dialog sheet; widget_report in its decor view leads to the report
        // screen.
        Dialog sheet = ShadowDialog.getLatestDialog();
        click(sheet.getWindow().getDecorView(), R.id.widget_report);
        UserReportHelperActivity report = (UserReportHelperActivity) next(profile);

        click(report, R.id.btn_report);
        assertEquals("请选择或填写举报内容", toast());
        click(report, R.id.radio_5);
        type(report, R.id.ed_report, "收了钱没来");
        click(report, R.id.btn_report);
        assertEquals("举报成功", toast());
        assertTrue(report.isFinishing());
        // Elements 1 to 3 of the stored report are compared: an empty string, the key "Q1-" plus
        // Ann's uid, and the typed text; element 0 is not checked.
        assertArrayEquals(new String[] {"", "Q1-" + ann.uid, "收了钱没来"}, Arrays.copyOfRange(orders().reports.get(0), 1, 4));
    }

    @Test
    public void theHelpersOrdersListTheirServicesAndOpenTheirDetail() {
        signIn("13800000001", "secret1");
        AccountRoutes.Account ann = helper("13900000002", "Ann");
        order("13800000001", ann, "80");
        logIn(ann);
        MainActivity main = start(MainActivity.class);
        click(main, R.id.menu_helper);
        Fragment helperTab = main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        RecyclerView list = null;
        // The ListFragment among the helper tab's child fragments holds the recycler; if none is
        // found, list stays null.
        for (Fragment page : helperTab.getChildFragmentManager().getFragments()) {
            if (page instanceof ListFragment) {
                list = page.getView().findViewById(R.id.recycler_view);
            }
        }
        // The list is laid out by hand at 480 by 800 so its first row exists as a child.
        list.layout(0, 0, 480, 800);
        View row = list.getChildAt(0);
        // The row shows the request name, the displayname tester, the price and the place.
        assertEquals(Arrays.asList("翻译", "tester", "￥80.00", "日本 东京"), Arrays.asList(text(row, R.id.tv_list_name),
                text(row, R.id.displayname), text(row, R.id.tv_price), text(row, R.id.tv_country)));
        row.performClick();
        assertTrue(next(main) instanceof ListDetialActivity);
    }

    @Test
    public void theHelperSeesWhereTheUserIsOnTheOrdersDetail() {
        AccountRoutes.Account me = signIn("13800000001", "secret1");
        AccountRoutes.Account ann = helper("13900000002", "Ann");
        OrderRoutes.Answer order = order("13800000001", ann, "80");
        // A location report for the user's uid at 35.5, 139.75 is added straight to the backend.
        backend.area(LocationRoutes.class).reports.add(new String[] {String.valueOf(me.uid), "35.5", "139.75"});

        logIn(ann);
        ListDetialActivity detail = listDetail(order);
        // The coordinates show with six decimals and two trailing spaces, and the distance shows
        // as not provided; opening the map starts ShowBaiduMapActivity.
        assertEquals("35.500000,139.750000  ", text(detail, R.id.tv_map_address));
        assertEquals("暂未提供", text(detail, R.id.tv_map_distance));
        click(detail, R.id.lin_open_map);
        Intent map = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShowBaiduMapActivity.class.getName(), map.getComponent().getClassName());
    }
}
