/*
 * Reads an avatar URL and a serialized latitude/longitude pair from the intent, shows the avatar,
 * and centres the map on that point, with the location layer drawing it. MapView is kept as a
 * field only so the activity's resume, pause and destroy calls can be forwarded to it.
 */
package com.alrotix.relax.main.tobehelper.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.facebook.drawee.view.SimpleDraweeView;
import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.main.list.bean.ServerInfoBean;
import com.alrotix.relax.util.ToastUtil;

/**
 * Shows where an order's customer is: the "latlng" extra on the map, with the "avatar" extra above
 * it.
 */
public class ShowBaiduMapActivity extends BaseActivity {
    private MapView mMapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_baidu_map);
        View btnBack = findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.main_title)).setText("位置");
        // Without this extra, the header image keeps its layout default.
        String avatar = getIntent().getStringExtra("avatar");
        if (avatar != null) {
            ((SimpleDraweeView) findViewById(R.id.img_header)).setImageURI(avatar);
        }
        mMapView = (MapView) findViewById(R.id.bdmapView);
        BaiduMap baiduMap = mMapView.getMap();
        ServerInfoBean.DataBean.LatlngBean latlng = (ServerInfoBean.DataBean.LatlngBean) getIntent().getSerializableExtra("latlng");
        // Missing or empty coordinates show a toast and leave the map at its default view.
        // mMapView is already set at this point, so the lifecycle methods below still work.
        if (latlng == null || TextUtils.isEmpty(latlng.getLatitude()) || TextUtils.isEmpty(latlng.getLongitude())) {
            ToastUtil.showToast("暂未提供位置");
            return;
        }
        // Coordinates arrive as strings and are parsed to double here.
        double latitude = Double.parseDouble(latlng.getLatitude());
        double longitude = Double.parseDouble(latlng.getLongitude());
        // The point is drawn through the map's my-location layer, so the layer is switched on
        // before its data is set.
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setMyLocationData(new MyLocationData.Builder().latitude(latitude).longitude(longitude).build());
        MapStatus.Builder builder = new MapStatus.Builder();
        // The zoom is fixed at 18.0, and the camera moves to the point with an animation.
        builder.target(new LatLng(latitude, longitude)).zoom(18.0f);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    /**
     * Baidu's MapView has to receive these lifecycle calls from the activity that hosts it.
     */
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
        mMapView.onDestroy();
    }
}
