/*
 * Shared steps for the my-orders tests, built on OrderCase. publish sends a 翻译 request through
 * RelaxApi, and helper creates a helper approved for job 103. order runs the whole exchange: it
 * publishes, has the helper answer at a price, then picks that helper with the uploadQuestImages
 * call. Screens are opened by the service sn from the answer. list, pullUp and dots then read the
 * order tabs and the detail screens' progress dots.
 */
package com.alrotix.relax.order;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.backend.AccountRoutes;
import com.alrotix.relax.backend.HelperRoutes;
import com.alrotix.relax.backend.OrderRoutes;
import com.alrotix.relax.main.MainActivity;
import com.alrotix.relax.main.list.ui.activity.ListDetialActivity;
import com.alrotix.relax.main.myorder.ui.activity.OrderDetailActivity;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.util.RelaxApi;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import static org.robolectric.Shadows.shadowOf;

/**
 * Steps of the my-orders tests: requests published and answered through the stand-in, a helper
 * chosen as the app chooses, the order tabs' lists and the detail screens' five progress dots.
 */
abstract class MyOrderCase extends OrderCase {
    /**
     * One question whose answer is a display name, in the JSON shape publishQuest sends.
     */
    static final String QUEST = "[{\"id\":\"5\",\"text\":\"服务城市\",\"answer\":[{\"type\":\"3\",\"display_name\":\"日本 东京\"}]}]";

    protected OrderRoutes orders() {
        return backend.area(OrderRoutes.class);
    }

    /** The logged-in user publishes a 翻译 request, as the confirmation screen sends it. */
    protected static void publish(String contact) {
        // Job 103 is 翻译, the same id the helper is approved for. The callbacks are empty, and
        // settle lets the request finish.
        RelaxApi.getInstance().publishQuest(contact, "103", QUEST, new OnDownLoadListener() {
            @Override
            public void onSuccess(Object o) {
            }

            @Override
            public void onFailed(Exception e) {
            }
        });
        settle();
    }

    /** A helper with a mobile. */
    protected AccountRoutes.Account helper(String mobile, String name) {
        AccountRoutes.Account a = backend.area(AccountRoutes.class).create(mobile, "pw", name);
        a.mobile = mobile;
        backend.area(HelperRoutes.class).approve(a, "103");
        return a;
    }

    /** The logged-in consumer publishes, the helper answers at the price and is chosen: the order. */
    protected OrderRoutes.Answer order(String contact, AccountRoutes.Account helper, String price) {
        publish(contact);
        // The sn is built from how many quests the consumer has after publishing; for example, the
        // first publish gives "Q1". The contact must find the account that published.
        String questSn = "Q" + (orders().questsOf(backend.area(AccountRoutes.class).find(contact).uid).size());
        OrderRoutes.Answer answer = orders().answer(questSn, helper, price);
        // The single entry is the helper's uid and the answer's service sn joined by a colon; the
        // ArrayList wrapper makes the list mutable.
        RelaxApi.getInstance().uploadQuestImages(new ArrayList<>(Collections.singletonList(helper.uid + ":" + answer.service.sn)), new OnDownLoadListener() {
            @Override
            public void onSuccess(Object o) {
            }

            @Override
            public void onFailed(Exception e) {
            }
        });
        settle();
        return answer;
    }

    protected static OrderDetailActivity orderDetail(OrderRoutes.Answer order) {
        // Both detail screens are started with the answer's service sn as "service_sn".
        return start(OrderDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("service_sn", order.service.sn));
    }

    protected static ListDetialActivity listDetail(OrderRoutes.Answer order) {
        return start(ListDetialActivity.class, new Intent(RuntimeEnvironment.getApplication(), ListDetialActivity.class)
                .putExtra("service_sn", order.service.sn));
    }

    /** The order tab's page (0 requests, 1 orders) of the main screen, laid out. */
    protected static RecyclerView list(MainActivity main, int page) {
        Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        // The tab's child fragments are taken by page index, so page must be 0 or 1 and the
        // fragment must already have a view.
        RecyclerView list = tab.getChildFragmentManager().getFragments().get(page).getView().findViewById(R.id.recycler_view);
        // A RecyclerView binds no rows until it has a size; a 480 by 800 layout gives it room for
        // its rows.
        list.layout(0, 0, 480, 800);
        return list;
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Pulls the list's refresh layout up past its end: loads more. */
    protected static void pullUp(RecyclerView list) {
        // The list is scrolled to its end first, so the refresh layout treats the upward pull as
        // loading more.
        list.scrollBy(0, 100000);
        // The list's direct parent is taken to be the refresh layout.
        View refresh = (View) list.getParent();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // Events fire at 0, 10, 20 and 30 ms with y at 600, 500, 400 and 300: a 300-pixel
            // upward drag from down to up.
            refresh.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, actions[i], 100, 600 - 100 * i, 0));
        }
        settle();
        // Laying out again binds the rows that were just loaded.
        list.layout(0, 0, 480, 800);
    }

    /** The progress dots connect, pay, service, finish, evaluate: b blue (done), y yellow (now), g gray, - none. */
    protected static String dots(Activity detail) {
        StringBuilder dots = new StringBuilder();
        for (int id : new int[] {R.id.connect, R.id.pay, R.id.service, R.id.finish, R.id.evaluate}) {
            View dot = detail.findViewById(id);
            // A dot with no background gives 0 and is written as '-'; a first two done, third
            // current and rest gray case reads "bbygg".
            int res = dot.getBackground() == null ? 0 : shadowOf(dot.getBackground()).getCreatedFromResId();
            dots.append(res == R.drawable.img_cir_blue ? 'b' : res == R.drawable.img_cir_yellow ? 'y' : res == R.drawable.img_cir_gray ? 'g' : '-');
        }
        return dots.toString();
    }
}
