/*
 * Background service that holds a WebSocket to the server's /push endpoint for one user id. It
 * logs in when the socket opens, answers server pings, and turns pushed messages into EventBus
 * posts and a status-bar notification. onStartCommand picks the user id, and connectWebSocket
 * replaces any earlier client with a new one. Socket callbacks arrive on the client's own thread,
 * so contact messages are moved to the main thread through a Handler before being posted. The
 * service stays registered with EventBus from onCreate to onDestroy, and onDestroy starts it again
 * with the stored user id.
 */
package com.alrotix.relax.main.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.alrotix.relax.R;
import com.alrotix.relax.global.RelaxApp;
import com.alrotix.relax.main.MainActivity;
import com.alrotix.relax.main.homepage.model.HomePageTitle;
import com.alrotix.relax.main.homepage.bean.WebSocketBean;
import com.alrotix.relax.main.homepage.bean.WebSocketContactReqOrRspBean;
import com.alrotix.relax.main.homepage.bean.WebSocketMessageBean;
import com.alrotix.relax.util.GsonUtils;
import com.alrotix.relax.util.LogUtil;
import com.alrotix.relax.util.PreferenceUtil;

import java.net.URI;
import java.net.URISyntaxException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public class WebSocketService extends Service {
    private WebSocketClient mWebSocketClient;
    private int uid;
    private WebSocketContactReqOrRspBean contactMessage;
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is null when the system restarts the service after killing it, which the
        // default sticky return value allows; the stored preference then supplies the id, with -1
        // if none was saved.
        if (intent != null) {
            uid = intent.getIntExtra("uid", -1);
            connectWebSocket(uid);
        } else {
            connectWebSocket((Integer) PreferenceUtil.getPreference("uid", -1));
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void connectWebSocket(final int userId) {
        URI uri;
        try {
            uri = new URI(com.alrotix.relax.global.ApiUrls.BASE_URL.replaceFirst("^http", "ws") + "/push");
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return;
        }
        // Closes the previous client before the field is replaced, since each start command builds
        // a new connection.
        if (mWebSocketClient != null) {
            mWebSocketClient.close();
        }
        mWebSocketClient = new WebSocketClient(uri) {
            @Override
            public void onOpen(ServerHandshake handshakedata) {
                WebSocketBean bean = new WebSocketBean();
                bean.setType("login");
                // userId is captured at connect time and sent as a string, so 42 becomes "42" in
                // the login frame.
                bean.setData(new WebSocketBean.DataBean(userId + ""));
                String login = GsonUtils.toJson(bean);
                LogUtil.log("Websocket打开,传给服务器", login);
                mWebSocketClient.send(login);
            }

            @Override
            public void onMessage(String message) {
                // Only an exact match on the raw text counts as a ping and is answered with "1".
                // Other messages are classified by substring, so the first matching branch wins.
                if ("{\"type\":\"ping\"}".equals(message)) {
                    mWebSocketClient.send("1");
                } else if (message.contains("worker.quest.new")) {
                    WebSocketMessageBean newQuestMessage = GsonUtils.fromJson(message, WebSocketMessageBean.class);
                    dealNewRequestMessage(newQuestMessage);
                } else if (message.contains("contact.request") || message.contains("contact.response")) {
                    // Stored in a field that the main-thread runnable reads when it runs, not when
                    // it is posted.
                    contactMessage = GsonUtils.fromJson(message, WebSocketContactReqOrRspBean.class);
                    //子线程通知主线程更新UI，用handler
                    new Handler(Looper.getMainLooper()).post(runnable);
                }
            }


            @Override
            public void onClose(int code, String reason, boolean remote) {
                LogUtil.log("Websocket----", "关闭 " + reason);
            }

            @Override
            public void onError(Exception ex) {
                LogUtil.log("Websocket----", "错误 " + ex.getMessage());
            }
        };
        trustAllHosts(mWebSocketClient);
        mWebSocketClient.connect();
    }

    public void trustAllHosts(WebSocketClient appClient) {
        try {

            //使用系统默认的证书校验
            SSLContext sc = SSLContext.getInstance("TLS");
            // Null key and trust managers make SSLContext fall back to the platform defaults, so
            // server certificates are verified against the system trust store.
            sc.init(null, null, new SecureRandom());
            appClient.setWebSocketFactory(new org.java_websocket.client.DefaultSSLWebSocketClientFactory(sc));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        LogUtil.log("服务被关闭");
        EventBus.getDefault().unregister(this);
        if (mWebSocketClient != null) {
            mWebSocketClient.close();
        }
        // Starting the service from its own onDestroy brings it back with the saved user id, so
        // stopping it ends in a fresh onStartCommand and a new connection.
        Intent intent = new Intent(RelaxApp.getContext(), WebSocketService.class);
        intent.putExtra("uid", (int) PreferenceUtil.getPreference("uid", -1));
        startService(intent);
    }


    private void dealNewRequestMessage(WebSocketMessageBean webSocketMessageBean) {
        // Only "worker.quest.new" triggers a home-page title event and a notification; every other
        // listed event falls through to default and does nothing.
        switch (webSocketMessageBean.getEvent()) {
            case "worker.quest.new":
                setEventBusMessage("worker.quest.new");
                goToMainActivity("worker.quest.new", getString(R.string.app_name), "您有新的需求订单", "您有新的需求订单");
                break;
            case "consumer.quest.fetch":
            case "worker.quest.cancel":
            case "worker.service.choose":
            case "worker.trade.remove":
            case "worker.trade.cancel":
            case "consumer.trade.change_price":
            case "worker.trade.cancel_paying":
            case "consumer.trade.start_serving":
            case "consumer.trade.done_apply":
            case "worker.trade.done_confirm":
            case "consumer.trade.review":
            case "worker.trade.review ":
            case "consumer.trade.change_refund_price":
            case "worker.trade.refund_confirm":
            case "worker.trade.paid":
            case "worker.trade.offline_pay":
            default:
                break;
        }
    }


    private void goToMainActivity(String event, String title, String content, String ticker) {
        //跳转到主页面
        Intent intent = new Intent(WebSocketService.this, MainActivity.class);
        intent.putExtra("event", event);
        // Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // "event" extra. Notification id 1 makes each new alert replace the previous one.
        PendingIntent pendingIntent = PendingIntent.getActivity(WebSocketService.this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(WebSocketService.this);

        builder.setContentTitle(title).setContentText(content).setContentIntent(pendingIntent).setTicker(ticker)
                .setWhen(System.currentTimeMillis()).setPriority(Notification.PRIORITY_DEFAULT).setAutoCancel(true).setOngoing(false)
                .setDefaults(Notification.DEFAULT_SOUND).setSmallIcon(R.mipmap.ic_launcher);

        Notification notification = builder.build();
        notificationManager.notify(1, notification);
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            EventBus.getDefault().post(contactMessage);
        }
    };

    @Subscribe
    public void onMessageEvent(Object checkerConfirmBean) {

    }

    private void setEventBusMessage(String type) {
        // Posted from the socket thread, so subscribers using EventBus's default thread mode run
        // there too.
        HomePageTitle homepageTitle = new HomePageTitle(type);
        EventBus.getDefault().post(homepageTitle);
    }


}
