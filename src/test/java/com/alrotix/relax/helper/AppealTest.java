/*
 * Robolectric tests of appeals and reports filed from ReportActivity. Its "from" extra selects
 * appeal or report mode, and its second extra carries the service or quest serial. Each test has
 * another account publish quests through publish() and the signed-in helper grab them. It then
 * files, lists, pages, opens, changes or cancels appeals through the screens, and checks the
 * helper tab's appeal list and the backend's report records.
 */
package com.alrotix.relax.helper;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.alrotix.relax.R;
import com.alrotix.relax.backend.AccountRoutes;
import com.alrotix.relax.backend.HelperRoutes;
import com.alrotix.relax.backend.LocationRoutes;
import com.alrotix.relax.backend.OrderRoutes;
import com.alrotix.relax.main.MainActivity;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.main.tobehelper.ui.activity.AppealDetailActivity;
import com.alrotix.relax.main.tobehelper.ui.activity.AppealListActivity;
import com.alrotix.relax.main.tobehelper.ui.activity.ReportActivity;
import com.alrotix.relax.util.RelaxApi;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AppealTest extends HelperSteps {

    /** A quest of another that the signed-in helper grabbed; returns the grabbed order's service_sn. */
    private String grabbed(AccountRoutes.Account helper, String place) throws Exception {
        // Another account publishes for job 101, the job that helper() approves, so the helper can
        // answer it; the quest's first service is then the helper's grabbed order.
        String quest = publish("13900000601", "101", place);
        backend.area(OrderRoutes.class).answer(quest, helper, "80");
        return (String) backend.area(OrderRoutes.class).services(quest).get(0).get("service_sn");
    }

    private AccountRoutes.Account helper() {
        AccountRoutes.Account a = signIn("13800000601", "pw");
        backend.area(HelperRoutes.class).approve(a, "101");
        return a;
    }

    private static Intent report(String from, String sn) {
        return new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class)
                .putExtra("from", from).putExtra("quest_snOrService_sn", sn);
    }

    /** The helper's appeals, from the helper tab's own page. */
    private Activity appeals() {
        // Page 2 of the helper tab's pager holds the appeal entry, and settle() lets the page load
        // before the click.
        MainActivity main = helperTab();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(2);
        settle();
        click(main, R.id.r_appealService);
        Activity list = step(main);
        assertTrue(list instanceof AppealListActivity);
        return list;
    }

    private Activity open(Activity appeals, int position) {
        ListView list = (ListView) appeals.findViewById(R.id.listview);
        // Adapter position 0 is a header, so appeal n sits at position n + 1; item() calls
        // elsewhere pass those adapter positions directly.
        list.getAdapter().getView(position + 1, null, list).performClick();
        Activity detail = step(appeals);
        assertTrue(detail instanceof AppealDetailActivity);
        return detail;
    }

    @Test
    public void anAppealIsFiledListedOpenedAndCancelled() throws Exception {
        String service = grabbed(helper(), "日本 东京");
        // In appeal mode, the extra carries the grabbed service's serial.
        Activity appeal = start(ReportActivity.class, report("appeal", service));
        assertEquals("申诉", text(appeal, R.id.main_title));
        click(appeal, R.id.radio_3);
        click(appeal, R.id.btn_report);
        assertEquals("申诉成功", toast());
        assertTrue(appeal.isFinishing());

        Activity appeals = appeals();
        assertEquals("接机", item(appeals, R.id.listview, 1, R.id.order_name));
        assertEquals("申诉中", item(appeals, R.id.listview, 1, R.id.tv_appeal_stage));
        assertEquals("日本 东京", item(appeals, R.id.listview, 1, R.id.tv_location));
        Activity detail = open(appeals, 0);
        assertEquals("申诉已提交", item(detail, R.id.appeal_info_list, 0, R.id.appeal_message_title));
        assertEquals("未按约定服务", item(detail, R.id.appeal_info_list, 0, R.id.appeal_message_body));

        // The cancel asks for confirmation, which is answered with the dialog's positive button.
        click(detail, R.id.cancel_apply);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        appeals = back();
        // With the only appeal cancelled, the adapter still counts the 2 rows that are not
        // appeals, and the empty view shows.
        assertEquals(2, ((ListView) appeals.findViewById(R.id.listview)).getAdapter().getCount());
        assertEquals(View.VISIBLE, appeals.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void aChangedAppealKeepsBothReasons() throws Exception {
        String service = grabbed(helper(), "日本 东京");
        // The appeal is filed through RelaxApi rather than the report screen, and settle() lets it
        // complete before the list opens.
        RelaxApi.getInstance().rejectService(service, "虚假信息", IGNORED);
        settle();
        Activity detail = open(appeals(), 0);
        click(detail, R.id.change_apply);
        Activity change = step(detail);
        click(change, R.id.radio_4);
        type(change, R.id.ed_report, "对方未到场");
        click(change, R.id.btn_report);
        // back() unwinds every finished screen down to the list, so the detail is opened again to
        // read the updated history.
        detail = open(back(), 0);
        // Entry 0 keeps the first reason and entry 1 holds the change, so both stay in the
        // history.
        assertEquals("申诉已修改", item(detail, R.id.appeal_info_list, 1, R.id.appeal_message_title));
        assertEquals("对方未到场", item(detail, R.id.appeal_info_list, 1, R.id.appeal_message_body));
    }

    @Test
    public void theAppealsComeAPageAtATime() throws Exception {
        AccountRoutes.Account me = helper();
        for (int i = 1; i <= 11; i++) {
            RelaxApi.getInstance().rejectService(grabbed(me, "东京 " + i), "虚假信息", IGNORED);
        }
        settle();
        Activity appeals = appeals();
        ListView list = (ListView) appeals.findViewById(R.id.listview);
        assertEquals("东京 11", item(appeals, R.id.listview, 1, R.id.tv_location));
        // Eleven appeals make a first page of 10 plus the 2 extra rows, giving 12; the newest
        // comes first, so row 1 is "东京 11".
        assertEquals(12, list.getAdapter().getCount());
        // Selecting the last row puts the list at its end, so the upward drag asks for the next
        // page.
        list.setSelection(11);
        settle();
        drag(list, 0, -200);
        // The second page adds the one remaining appeal, giving 11 + 2 = 13, and the oldest, "东京
        // 1", lands at position 11.
        assertEquals(13, list.getAdapter().getCount());
        assertEquals("东京 1", item(appeals, R.id.listview, 11, R.id.tv_location));
        drag(list, 0, -200);
        // A drag with nothing left to load only shows the no-more-data toast.
        assertEquals("没有更多数据啦...", toast());
    }

    @Test
    public void aReportNeedsAReasonAndIsFiledWithIt() throws Exception {
        AccountRoutes.Account me = helper();
        String quest = publish("13900000601", "101", "日本 东京");
        Activity report = start(ReportActivity.class, report("report", quest));
        assertEquals("举报", text(report, R.id.main_title));
        click(report, R.id.btn_report);
        // Submitting with no reason chosen or typed is refused with a toast.
        assertEquals("请选择或填写举报内容", toast());
        click(report, R.id.radio_1);
        click(report, R.id.btn_report);
        assertEquals("举报成功", toast());
        // The stored report holds the reporter's uid, the quest serial and the text of the chosen
        // reason.
        assertArrayEquals(new String[] {String.valueOf(me.uid), quest, "", "虚假信息"},
                backend.area(OrderRoutes.class).reports.get(0));
    }

    /**
     * No-op listener for the API calls whose outcome the tests check through the screens or the
     * backend.
     */
    private static final OnDownLoadListener IGNORED = new OnDownLoadListener() {
        @Override
        public void onSuccess(Object o) {
        }

        @Override
        public void onFailed(Exception e) {
        }
    };
}
