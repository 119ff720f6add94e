/*
 * Tests the local history of picked places. The sample rows stored from the TextDB screen must
 * appear once each in the city history grid, newest first. On the order screen, choosing the same
 * hot city on two visits must leave one history entry. Tapping that entry posts a RobItemInfo on
 * the default EventBus, which a Picked subscriber records so its label, detail and extra can be
 * checked.
 */
package com.alrotix.relax.dao;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.RelaxTest;
import com.alrotix.relax.main.roblist.entity.RobItemInfo;
import com.alrotix.relax.main.homepage.ui.activity.ChooseCityActivity;
import com.alrotix.relax.main.homepage.ui.activity.CreateOrderChooseCityActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class HistoryTest extends RelaxTest {

    /**
     * Subscriber that records the last RobItemInfo posted on the bus. It is registered just before
     * the history tap, so it captures the item that tap posts.
     */
    public static class Picked {
        RobItemInfo info;

        @Subscribe
        public void onMessageEvent(RobItemInfo info) {
            this.info = info;
        }
    }

    private static GridView grid(Activity activity, int id) {
        return (GridView) activity.findViewById(id);
    }

    /**
     * Renders the item fresh from the adapter, with no view to reuse, so the text read is what the
     * adapter produces even if the grid was never laid out.
     */
    private static String item(GridView grid, int position) {
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void theSampleRowsAreStoredOnceEachShownOnTheirScreenAndTheCityHistoryShowsThemNewestFirst() {
        TextDB db = start(TextDB.class);
        ((ViewGroup) db.findViewById(R.id.textdb).getParent()).getChildAt(0).performClick();
        // until settles up to 100 times, so work the tap starts on another thread has time to
        // finish and raise the toast.
        until(() -> "获取数据成功".equals(toast()));
        assertFalse(text(db, R.id.textdb6).isEmpty());
        GridView history = grid(start(ChooseCityActivity.class), R.id.graidview_history_city);
        // Six stored rows: position 0 holds the newest ("张三,小黄狗") and position 5 the oldest
        // ("韩国,首尔").
        assertEquals(6, history.getAdapter().getCount());
        assertEquals("张三,小黄狗", item(history, 0));
        assertEquals("韩国,首尔", item(history, 5));
    }

    @Test
    public void aChosenAddressIsStoredOnceAndPickedAgainFromTheHistory() {
        // Two visits pick hot city 0 each time; the history must still hold a single entry for it.
        for (int visit = 0; visit < 2; visit++) {
            GridView hot = grid(start(CreateOrderChooseCityActivity.class), R.id.graidview_hot_city);
            hot.performItemClick(null, 0, 0);
        }
        GridView history = grid(start(CreateOrderChooseCityActivity.class), R.id.graidview_history_city);
        assertEquals(1, history.getAdapter().getCount());

        // Registered after the screen is built, so the only event it can catch is the one the
        // history tap posts.
        Picked picked = new Picked();
        EventBus.getDefault().register(picked);
        history.performItemClick(null, 0, 0);
        assertEquals("日本 东京", picked.info.getLabel());
        assertEquals("392001", picked.info.getDetail());
        assertEquals("392,392001", picked.info.getExtra());
    }
}
