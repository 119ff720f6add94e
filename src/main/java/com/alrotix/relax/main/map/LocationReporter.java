/*
 * Receives location fixes from the Baidu location client and, for network-based fixes while the
 * user is logged in, uploads latitude and longitude to the server. When the response status is
 * 10000, it asks MapManager to register its zoom-on-load callback.
 */
package com.alrotix.relax.main.map;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.alrotix.relax.login.bean.CommonResponseBean;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.util.PreferenceUtil;
import com.alrotix.relax.util.RelaxApi;

public class LocationReporter implements BDLocationListener {
    @Override
    public void onReceiveLocation(BDLocation locationInfo) {
        int errorCode = locationInfo.getLocType();
        // Any other location type, including GPS fixes and error codes, is ignored and nothing is
        // uploaded.
        if (errorCode == BDLocation.TypeNetWorkLocation){
            //网络定位
            //获得地理位置信息
            double latitude = locationInfo.getLatitude();//纬度
            double longtude = locationInfo.getLongitude(); //经度
            //上传给后台
            boolean hasLogin = (boolean) PreferenceUtil.getPreference("userlogin", false);
            if (hasLogin){
                RelaxApi.getInstance().updateLocation(latitude, longtude, new OnDownLoadListener(){
                    @Override
                    public void onSuccess(Object data) {
                        handleResponse((CommonResponseBean)data);
                    }

                    @Override
                    public void onFailed(Exception e) {

                    }

                    public void handleResponse(CommonResponseBean responseBean){
                        // Any status other than 10000 leaves the map untouched, and onFailed does
                        // nothing, so a failed upload has no visible effect.
                        if (responseBean.getStatus() == 10000){
                            //上传成功后，设置地图加载完成时的缩放级别
                            MapManager.getInstance().setMapLoadedZoom();
                        }
                    }
                });

            }
        }
    }

    @Override
    public void onConnectHotSpotMessage(String s, int i) {

    }
}
