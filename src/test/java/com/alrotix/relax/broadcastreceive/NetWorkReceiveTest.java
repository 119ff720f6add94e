/*
 * Each check sets the shadow ConnectivityManager's wifi and mobile states, broadcasts
 * CONNECTIVITY_ACTION, and counts NetConnectedEvent posts with a Listener registered on the
 * default EventBus for that one broadcast only. The tests compare that count and the latest toast
 * with each state. One test also starts MainActivity with no network and checks that its refresh
 * view hides once the network returns.
 */
package com.alrotix.relax.broadcastreceive;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import android.view.View;

import com.alrotix.relax.R;
import com.alrotix.relax.RelaxTest;
import com.alrotix.relax.main.MainActivity;
import com.alrotix.relax.main.misc.NetConnectedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class NetWorkReceiveTest extends RelaxTest {

    public static class Listener {
        int events;

        @Subscribe
        public void onMessageEvent(NetConnectedEvent event) {
            // Counts posts rather than setting a flag, so the tests can tell a single event from
            // several.
            events++;
        }
    }

    /** Sets wifi and mobile data as given, then lets the system announce the change. */
    private static int connectivityChanges(boolean wifi, boolean mobile) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, wifi));
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info(ConnectivityManager.TYPE_MOBILE, mobile));
        Listener listener = new Listener();
        // Registered just before the broadcast and removed right after, so events from other steps
        // never reach this listener.
        EventBus.getDefault().register(listener);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast is delivered on the main looper, so idling it runs the receiver and any
        // EventBus delivery on that thread before counting.
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().unregister(listener);
        return listener.events;
    }

    private static NetworkInfo info(int type, boolean connected) {
        // Detailed state and state move together: CONNECTED for true, DISCONNECTED for false, with
        // subtype 0 and available set to true.
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    @Test
    public void wifiConnectingPostsTheEvent() {
        assertEquals(1, connectivityChanges(true, false));
        assertEquals("无线网络连接成功", toast());
    }

    @Test
    public void mobileDataConnectingPostsTheEvent() {
        assertEquals(1, connectivityChanges(false, true));
        assertEquals("手机网络连接成功", toast());
    }

    @Test
    public void theHomeTabReloadsWhenTheNetworkComesBack() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the default active network so it can be restored after the offline start.
        NetworkInfo online = manager.getActiveNetworkInfo();
        // With null, the app sees no network at all while MainActivity starts.
        shadowOf(manager).setActiveNetworkInfo(null);
        MainActivity main = start(MainActivity.class);
        View refresh = main.findViewById(R.id.tv_refresh);
        assertEquals(View.VISIBLE, refresh.getVisibility());
        shadowOf(manager).setActiveNetworkInfo(online);
        // Comes after the active network is restored, so the app finds itself online when it
        // reacts; the event count is not checked here.
        connectivityChanges(true, false);
        // The extra settle lets the home tab's reload requests finish before the view is checked.
        settle();
        assertEquals(View.GONE, refresh.getVisibility());
    }

    @Test
    public void losingBothPostsNothing() {
        assertEquals(0, connectivityChanges(false, false));
        assertEquals("手机没有任何的网络", toast());
    }
}
