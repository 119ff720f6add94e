/*
 * Exercises RelaxApi's request path against the test backend with a successful user-info call, an
 * error response and a port nobody listens on. Each test starts a request, calls settle so it
 * completes, then checks which listener method ran and, where it matters, on which looper. Outcome
 * captures the callback for the two failure tests.
 */
package com.alrotix.relax.util;

import android.os.Looper;

import com.alrotix.relax.RelaxTest;
import com.alrotix.relax.login.bean.CommonResponseBean;
import com.alrotix.relax.main.roblist.bean.UserInfoBean;
import com.alrotix.relax.main.roblist.model.listener.OnDownDataListener;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;

import org.junit.Test;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class RelaxApiTest extends RelaxTest {

    /** Records what reached the listener, and on which thread. */
    private static class Outcome implements OnDownLoadListener<CommonResponseBean> {
        Object success;
        Exception failure;
        Looper looper;

        @Override
        public void onSuccess(CommonResponseBean bean) {
            success = bean;
            looper = Looper.myLooper();
        }

        @Override
        public void onFailed(Exception e) {
            failure = e;
            looper = Looper.myLooper();
        }
    }

    @Test
    public void userInfoComesBackParsedOnTheMainThread() {
        // A signed-in session is needed; the returned uid must also be written to the uid
        // preference.
        signIn("13800000002", "pw123456");
        final UserInfoBean[] got = new UserInfoBean[1];
        final Looper[] on = new Looper[1];
        RelaxApi.getInstance().getUserInfo(new OnDownDataListener() {
            @Override
            public void downDataSuccess(UserInfoBean bean) {
                got[0] = bean;
                on[0] = Looper.myLooper();
            }

            @Override
            public void downDataFailed(Exception e) {
            }
        });
        settle();
        assertEquals(10000, got[0].getStatus());
        assertEquals("tester", got[0].getData().getDisplayname());
        // Even though the request runs in the background until settle, the callback must land on
        // the main looper.
        assertSame(Looper.getMainLooper(), on[0]);
        assertEquals(got[0].getData().getUid(), PreferenceUtil.getPreference("uid", -1));
    }

    @Test
    public void anErrorStatusReachesTheFailurePath() {
        Outcome outcome = new Outcome();
        // An unknown path on the backend gives a response that RelaxApi routes to onFailed, never
        // onSuccess.
        RelaxApi.getInstance().requestUrl(backend.url("api/no/such/path"), outcome);
        settle();
        assertNotNull(outcome.failure);
        assertTrue(outcome.success == null);
        assertSame(Looper.getMainLooper(), outcome.looper);
    }

    @Test
    public void anUnreachableServerReachesTheFailurePath() throws Exception {
        int port;
        // Binding port 0 lets the system pick a free port; closing the socket at once leaves
        // nothing listening there, so the request fails to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Outcome outcome = new Outcome();
        RelaxApi.getInstance().requestUrl("http://localhost:" + port + "/api", outcome);
        settle();
        assertNotNull(outcome.failure);
        // Only the failure is checked here, not the looper it arrived on.
        assertTrue(outcome.success == null);
    }
}
