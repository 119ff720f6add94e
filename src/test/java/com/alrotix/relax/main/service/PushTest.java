/*
 * Checks the push service against the backend's push area. The main screen starts
 * WebSocketService, and connect from MessageSteps attaches it for the signed-in account. The
 * backend's PushRoutes records what the client sends and can push events to it. Socket traffic is
 * asynchronous, so await waits for each condition before asserting. The tests cover the login
 * handshake, a pushed event becoming a notification whose intent opens the helper tab, and the
 * service starting itself again after it is destroyed.
 */
package com.alrotix.relax.main.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alrotix.relax.R;
import com.alrotix.relax.backend.AccountRoutes;
import com.alrotix.relax.backend.PushRoutes;
import com.alrotix.relax.main.MainActivity;
import com.alrotix.relax.main.messagecenter.MessageSteps;
import com.alrotix.relax.main.tobehelper.ui.fragment.ToBeHelperFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends MessageSteps {

    private static Intent startedService() {
        // Each call takes the next recorded service start off the application's shadow, so calling
        // it twice does not return the same intent.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    @Test
    public void theMainScreenStartsThePushServiceWhichLogsInWithTheUidAndAnswersThePing() throws Exception {
        AccountRoutes.Account me = signIn("13800000001", "secret1");
        start(MainActivity.class);
        connect(startedService(), me);
        PushRoutes push = backend.area(PushRoutes.class);
        // Two messages are expected: the login message carrying the uid, then "1" answering the
        // ping.
        await(() -> push.received().size() == 2);
        assertEquals(Arrays.asList("{\"type\":\"login\",\"data\":{\"uid\":\"" + me.uid + "\"}}", "1"), push.received());
    }

    @Test
    public void aNewQuestBecomesANotificationThatOpensTheHelperTab() throws Exception {
        AccountRoutes.Account me = signIn("13800000001", "secret1");
        start(MainActivity.class);
        connect(startedService(), me);
        backend.area(PushRoutes.class).push(me, "{\"event\":\"worker.quest.new\",\"data\":{}}");
        ShadowNotificationManager notifications = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
        await(() -> notifications.size() == 1);
        Notification notification = notifications.getAllNotifications().get(0);
        // The notification's pending intent keeps the intent it wraps; its "event" extra repeats
        // the pushed event name.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("worker.quest.new", open.getStringExtra("event"));
        // Starting the main screen with that intent must show ToBeHelperFragment in the main
        // container.
        MainActivity main = start(MainActivity.class, open);
        assertEquals(ToBeHelperFragment.class, main.getSupportFragmentManager().findFragmentById(R.id.main_container).getClass());
    }

    @Test
    public void theDestroyedServiceStartsAgainForTheStoredUser() throws Exception {
        AccountRoutes.Account me = signIn("13800000001", "secret1");
        // The uid is passed as an int extra directly, without going through the main screen.
        ServiceController<WebSocketService> service = connect(new Intent(RuntimeEnvironment.getApplication(), WebSocketService.class)
                .putExtra("uid", me.uid), me);
        // Destroying the service must start it again with the same uid; -1 is only the fallback
        // for a missing extra.
        service.destroy();
        Intent again = startedService();
        assertEquals(WebSocketService.class.getName(), again.getComponent().getClassName());
        assertEquals(me.uid, again.getIntExtra("uid", -1));
    }
}
