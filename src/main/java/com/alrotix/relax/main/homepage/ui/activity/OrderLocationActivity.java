/*
 * Shows a placed order on a map screen. The map tracks the device's own location, and the header
 * shows the order's job name and pushed count. Both come from RelaxApi.getQuestInfo, keyed by the
 * "quest_sn" extra. A location client feeds fixes into the map through a static listener that
 * holds the activity only weakly. The map view's lifecycle calls mirror the activity's own. The
 * header button opens RequireDetailActivity for the same quest_sn.
 */
package com.alrotix.relax.main.homepage.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.global.RelaxApp;
import com.alrotix.relax.main.myorder.bean.QuestInfoBean;
import com.alrotix.relax.main.myorder.ui.activity.RequireDetailActivity;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.util.ActivityStack;
import com.alrotix.relax.util.ErrorCodeHandler;
import com.alrotix.relax.util.RelaxApi;

import java.lang.ref.WeakReference;

public class OrderLocationActivity extends BaseActivity implements View.OnClickListener {
    private ImageView btnBack;
    private TextView mainTitle, commonButton;
    private TextView tvNum;
    /**
     * The listener, map view, map and first-fix flag are public because the static
     * LocationListener reads and writes them through its weak reference.
     */
    public LocationListener myListener;
    private LocationClient mLocationClient;
    public MapView mMapView;
    public BaiduMap mBaiduMap;
    /**
     * True until the first fix arrives. Only that fix moves the camera; later fixes update just
     * the location marker.
     */
    public boolean isFirstLoc = true;
    private String quest_sn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_location);
        ActivityStack.getInstance().push(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
        // The map view is destroyed and then nulled before the location client stops. Any fix
        // delivered after this point is dropped by the listener's null check on mMapView.
        mMapView.onDestroy();
        mMapView = null;
        mLocationClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
    }

    private void initView() {
        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);
        mainTitle = (TextView) findViewById(R.id.main_title);
        mainTitle.setVisibility(View.VISIBLE);
        commonButton = (TextView) findViewById(R.id.common_button);
        // 需求详情
        commonButton.setText("订单详情");
        commonButton.setVisibility(View.VISIBLE);
        commonButton.setOnClickListener(this);

        tvNum = (TextView) findViewById(R.id.tv_num);

        mMapView = (MapView) findViewById(R.id.bdmapView);
        mBaiduMap = mMapView.getMap();
        // The own-location layer must be enabled before the listener starts pushing MyLocationData
        // into the map.
        mBaiduMap.setMyLocationEnabled(true);
        // 定位初始化
        mLocationClient = new LocationClient(RelaxApp.getContext());
        myListener = new LocationListener(this);
        mLocationClient.registerLocationListener(myListener);
        //设置定位参数
        LocationClientOption option = initLocation();
        mLocationClient.setLocOption(option);
        // start() runs only after the listener and options are set, so fixes arrive with these
        // settings.
        mLocationClient.start();

        initData();
    }

    private void initData() {
        showProgressBar();
        // A missing extra gives a null quest_sn, which is still sent to the request. The detail
        // button checks for it separately.
        quest_sn = getIntent().getStringExtra("quest_sn");
        RelaxApi.getInstance().getQuestInfo(quest_sn, new OnDownLoadListener() {
            @Override
            public void onSuccess(Object o) {
                QuestInfoBean questInfoBean = (QuestInfoBean) o;
                showQuestInfo(questInfoBean);
            }

            @Override
            public void onFailed(Exception e) {
                // On failure the progress bar is hidden, but the title and count are left unset.
                hideProgressBar();
            }

            public void showQuestInfo(QuestInfoBean bean) {
                hideProgressBar();
                // Status 10000 counts as success. Any other status is passed to ErrorCodeHandler
                // for its message.
                if (bean.getStatus() != 10000) {
                    ErrorCodeHandler.showErrorMessage(bean.getStatus());
                } else {
                    if (bean.getData() != null) {
                        String title = bean.getData().getJob().getName();
                        mainTitle.setText(title);
                        int num = bean.getData().getPushed_amount();
                        tvNum.setText(String.valueOf(num));
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.common_button:
                // 需求详情
                if (!TextUtils.isEmpty(quest_sn)) {
                    Intent intent = new Intent(RelaxApp.getContext(), RequireDetailActivity.class);
                    intent.putExtra("quest_sn", quest_sn);
                    startActivity(intent);
                }
                break;
        }
    }

    // 百度定位
    private LocationClientOption initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // A scan span of 1000 asks the client for repeated fixes, not just one, so the marker
        // keeps following the device.
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(false);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        return option;
    }

    /**
     * Static, holding a WeakReference, so the location client's callback does not keep a finished
     * activity alive.
     */
    private static class LocationListener implements BDLocationListener {
        private final WeakReference<OrderLocationActivity> activityRef;

        public LocationListener(OrderLocationActivity activity) {
            activityRef = new WeakReference<OrderLocationActivity>(activity);
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            OrderLocationActivity orderLocationActivity = activityRef.get();
            // A fix is ignored when it is null, when the activity has been collected, or when
            // onDestroy has already nulled the map view.
            if (location != null && orderLocationActivity != null && orderLocationActivity.mMapView != null) {
                // Accuracy comes from the fix's radius. The direction is the fixed value 100, not
                // a sensor heading.
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .direction(100)
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                orderLocationActivity.mBaiduMap.setMyLocationData(locData);
                if (orderLocationActivity.isFirstLoc) {
                    // The flag is cleared before animating, so only the first fix re-centres the
                    // map, at zoom 18.
                    orderLocationActivity.isFirstLoc = false;
                    LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(ll).zoom(18.0f);
                    orderLocationActivity.mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                }
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }

}
