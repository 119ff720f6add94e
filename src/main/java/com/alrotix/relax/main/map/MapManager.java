/*
 * Singleton that owns the map fragment, its BaiduMap and a ClusterManager that groups user avatar
 * markers. getMapFragment must run before any method that touches the map, because getBaiduMap
 * reads the map from that fragment. The map and cluster manager are then created lazily and cached
 * until release clears all three. showLocations turns location beans into MapMarker items, hands
 * them to the cluster manager and moves the camera, while bindStatusListener lets the cluster
 * manager regroup markers when the map view changes.
 */
package com.alrotix.relax.main.map;

import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.facebook.drawee.view.SimpleDraweeView;
import com.alrotix.relax.R;
import com.alrotix.relax.global.RelaxApp;
import com.alrotix.relax.main.myorder.bean.MapLocationInfoBean;
import com.alrotix.relax.util.clusterutil.clustering.ClusterItem;
import com.alrotix.relax.util.clusterutil.clustering.ClusterManager;

import java.util.ArrayList;
import java.util.List;

//地图展示相关方法的封装
public class MapManager {

    private static MapManager instance;
    private SupportMapFragment mapFragment;
    private BaiduMap baiduMap;
    /*  要添加点聚合效果，只需要添加一个类ClusterManager， 点是ClusterItem*/
    private ClusterManager<MapMarker> clusterManager;

    private MapManager(){
    }

    public static MapManager getInstance(){
        if (instance == null){
            instance = new MapManager();
        }
        return instance;
    }

    /**
     * 资源释放
     */
    public void release(){
        // After release, the next getMapFragment creates a new fragment, and the map and cluster
        // manager are rebuilt from it the next time they are used.
        mapFragment = null;
        baiduMap = null;
        clusterManager = null;
    }


    /**
     * 获取百度地图的fragment
     */
    public SupportMapFragment getMapFragment(){
        if (mapFragment == null){
            mapFragment = SupportMapFragment.newInstance(); //创建地图fragment
        }
        return mapFragment;
    }


    /**
     * 地图加载完成回调的监听
     * 地图加载完成后缩放到6级
     */
    public void setMapLoadedZoom(){
        // This only registers the callback; the zoom to level 6 runs once the map reports that it
        // has loaded.
        getBaiduMap().setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                MapStatus ms = new MapStatus.Builder().zoom(6).build();
                getBaiduMap().animateMapStatus(MapStatusUpdateFactory.newMapStatus(ms) );
            }
        });
    }

    /**
     * 根据百度地图的fragment,获取地图对象
     */
    private BaiduMap getBaiduMap(){
        if (baiduMap == null){
            // Throws NullPointerException if getMapFragment has not been called since construction
            // or the last release, because mapFragment is still null.
            baiduMap = mapFragment.getBaiduMap();
        }
        return baiduMap;
    }


    /**
     * 百度地图之上的，用户头像图标的点聚合
     */
    private ClusterManager<MapMarker> getClusterManager(){
        if (clusterManager == null){
            // Uses the application context and the current map; the instance stays bound to that
            // map until release clears it.
            clusterManager = new ClusterManager<>(RelaxApp.getContext(), getBaiduMap());
        }
        return clusterManager;
    }


    /**
     * 在地图上进行用户头像的展示
     */
    public void showLocations(ArrayList<MapLocationInfoBean> locations){
        int size = locations.size();
        List<MapMarker> markers = new ArrayList<>();
        for (int i=0; i<size; i++){
            MapLocationInfoBean locationInfo = locations.get(i);

            String avatarUrl = locationInfo.getAvatar();
            // Each bean becomes one marker at its coordinates, carrying its avatar URL, in the
            // same order as the input list.
            LatLng point = new LatLng(Double.valueOf(locationInfo.getLatitude()), Double.valueOf(locationInfo.getLongitude()));
            MapManager.MapMarker markerOption = new MapManager.MapMarker(point, avatarUrl);
            markers.add(markerOption);
        }

        // Items are added to whatever the cluster manager already holds; nothing here removes the
        // markers from an earlier call.
        getClusterManager().addItems(markers);

        //计算包含所有marker的范围
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (MapMarker marker : markers){
            builder.include(marker.getPosition());
        }
        LatLngBounds bounds = builder.build();
        // With one marker the bounds collapse to that point and the camera fits them. With two or
        // more, for example points at latitudes 30 and 40, the camera only recenters on latitude
        // 35.
        if (markers.size() < 2){
            getBaiduMap().animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
        }else{
            //多个点时只移动到范围的中心点
            getBaiduMap().animateMapStatus(MapStatusUpdateFactory.newLatLng(bounds.getCenter()));
        }
    }



    /**
     * 显示用户头像的封装类，实现了ClusterItem
     */
    public class MapMarker implements ClusterItem {
        /**
         * Position and avatar URL are fixed at construction; the cluster manager reads them
         * through getPosition and getBitmapDescriptor.
         */
        private LatLng position;
        private String avatarUrl;

        private SimpleDraweeView avatarView;

        public MapMarker(LatLng position, String avatarUrl){
            this.position = position;
            this.avatarUrl = avatarUrl;
        }


        @Override
        public LatLng getPosition() {
            return this.position;
        }


        @Override
        public BitmapDescriptor getBitmapDescriptor() {
            // Each call inflates a new header view through initViews and turns it into the icon;
            // avatarView is overwritten each time and keeps only the latest view.
            return  BitmapDescriptorFactory.fromView(initViews());
        }

        private View initViews(){
            View mainView = View.inflate(RelaxApp.getContext(), R.layout.item_map_header, null);
            avatarView = (SimpleDraweeView) mainView.findViewById(R.id.img_map_previous_header);
            avatarView.setImageURI(avatarUrl);
            return mainView;
        }

    }

    /**
     * 地图状态变化时交给点聚合管理器处理
     */
    public void bindStatusListener(){
        // Passes map status changes to the cluster manager so it can regroup markers as the view
        // moves; like the other map methods, it needs getMapFragment to have run first.
        getBaiduMap().setOnMapStatusChangeListener(getClusterManager());
    }
}
