/*
 * Handles connectivity broadcasts by reading the Wi-Fi and mobile network states and showing a
 * toast for the result. When one of them is connected, it also posts a NetConnectedEvent on
 * EventBus.
 */
package com.alrotix.relax.broadcastreceive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

import com.alrotix.relax.main.misc.NetConnectedEvent;
import com.alrotix.relax.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class NetWorkReceive extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectionManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // 设备可能没有对应类型的网络（如仅有 wifi 的平板），此时 getNetworkInfo 返回 null
        NetworkInfo info_wifi = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        State state_wifi = info_wifi != null ? info_wifi.getState() : null;

        NetworkInfo info_mobile = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        State state_mobile = info_mobile != null ? info_mobile.getState() : null;
        // Mobile-only case, which needs both network types present. For example, Wi-Fi
        // DISCONNECTED and mobile CONNECTED give the mobile toast and an event.
        if (state_wifi != null && state_mobile != null && State.CONNECTED != state_wifi && State.CONNECTED == state_mobile) {
            ToastUtil.showToast("手机网络连接成功");
            EventBus.getDefault().post(new NetConnectedEvent());
        } else if ((state_wifi != null && state_mobile != null) && State.CONNECTED != state_wifi
                && State.CONNECTED != state_mobile) {
            // Both types present and neither connected: a toast only, with no event posted.
            ToastUtil.showToast("手机没有任何的网络");
        } else if (state_wifi != null && State.CONNECTED == state_wifi) {
            // Covers a connected Wi-Fi network whether or not mobile is also connected; a device
            // with only Wi-Fi can reach only this branch.
            ToastUtil.showToast("无线网络连接成功");
            EventBus.getDefault().post(new NetConnectedEvent());
        }
    }
}
