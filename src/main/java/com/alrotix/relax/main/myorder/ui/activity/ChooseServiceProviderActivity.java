/*
 * Shows the service providers who answered one request, either as a list or as map markers, and
 * lets the user pick one of them. The request bean arrives as the "data_Bean" extra. On every
 * resume, initData fetches the request's details by its quest_sn and stores the provider list in
 * service_list. That one list feeds the list adapter, the item-click handler and the MapManager
 * singleton, which gets a marker entry for each provider with coordinates. The map fragment is
 * added once in initView and then shown or hidden by a toggle. The location client started there
 * and the shared map manager are stopped and released in onDestroy.
 */
package com.alrotix.relax.main.myorder.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.SupportMapFragment;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hedgehog.ratingbar.RatingBar;
import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.global.RelaxApp;
import com.alrotix.relax.login.bean.CommonResponseBean;
import com.alrotix.relax.main.map.LocationReporter;
import com.alrotix.relax.main.map.MapManager;
import com.alrotix.relax.main.myorder.bean.MapLocationInfoBean;
import com.alrotix.relax.main.myorder.bean.QuestInfoBean;
import com.alrotix.relax.main.myorder.bean.RequireListBean;
import com.alrotix.relax.main.myorder.event.SwitchOrderTabEvent;
import com.alrotix.relax.main.myorder.event.RefreshOrderEvent;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.main.roblist.ui.activity.CustomerInfoActivity;
import com.alrotix.relax.main.widget.ElasticListView;
import com.alrotix.relax.util.ActivityStack;
import com.alrotix.relax.util.DecimalUtil;
import com.alrotix.relax.util.ErrorCodeHandler;
import com.alrotix.relax.util.RelaxApi;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChooseServiceProviderActivity extends BaseActivity implements View.OnClickListener {
    private ImageView btnBack;
    private TextView mainTitle;
    private TextView commonButton;
    private RequireListBean.DataBean data_bean;
    private ElasticListView listview;
    /**
     * Set on each successful load and read by position in the item-click listener. It is the same
     * object the adapter displays, so clicked positions always match the rows shown.
     */
    private List<QuestInfoBean.DataBean.ServiceListBean> service_list;
    private LinearLayout linShowMap;
    private FrameLayout fraChangeview;
    private ImageView imgAboutMap;
    private TextView tvIsShowmap;
    /**
     * True while the map is hidden and the list is in front. The toggle in onClick shows the map
     * when this is true and then flips it, so it starts true to match the map being hidden in
     * initView.
     */
    private boolean isShowMap = true;
    private SupportMapFragment supportMapFragment;
    private FragmentManager fragmentManager;
    private LocationClient locationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in the app's activity stack here and removed in onDestroy, so the two calls
        // must stay paired.
        ActivityStack.getInstance().push(this);
        setContentView(R.layout.activity_choose_service_provider);
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        // The caller must pass the request under "data_Bean". The title, the reload in onResume
        // and the detail button all read it, so a missing extra throws a NullPointerException at
        // getJob() just below.
        data_bean = (RequireListBean.DataBean) intent.getSerializableExtra("data_Bean");
        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        mainTitle = (TextView) findViewById(R.id.main_title);
        String name = data_bean.getJob().getName();
        mainTitle.setText(name);
        mainTitle.setVisibility(View.VISIBLE);

        commonButton = (TextView) findViewById(R.id.common_button);
        commonButton.setText("订单详情");
        commonButton.setVisibility(View.VISIBLE);

        listview = (ElasticListView) findViewById(R.id.listview);
        fraChangeview = (FrameLayout) findViewById(R.id.fra_changeview);
        linShowMap = (LinearLayout) findViewById(R.id.lin_show_map);
        imgAboutMap = (ImageView) findViewById(R.id.img_about_map);
        tvIsShowmap = (TextView) findViewById(R.id.tv_is_showmap);
        // The map fragment comes from the shared MapManager rather than being created here, and it
        // is released through the same manager in onDestroy.
        supportMapFragment = MapManager.getInstance().getMapFragment();
        locationClient = new LocationClient(RelaxApp.getContext());
        // Location updates go to a LocationReporter. The client runs for the whole life of the
        // activity and is stopped in onDestroy.
        locationClient.registerLocationListener(new LocationReporter());
        locationClient.start();
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The map is placed in the same container as the list, so showing or hiding it decides
        // which of the two the user sees.
        fragmentTransaction.add(R.id.fra_changeview, supportMapFragment);
        fragmentTransaction.commit();
        fragmentTransaction.hide(supportMapFragment);//进来的时候显示列表，所以应当将地图隐藏，

        btnBack.setOnClickListener(this);
        commonButton.setOnClickListener(this);
        linShowMap.setOnClickListener(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        MapManager.getInstance().setMapLoadedZoom();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first. Coming back from a provider's page or the
        // detail page therefore reloads the list. An empty quest_sn skips the load and leaves the
        // list blank.
        String quest_sn = data_bean.getQuest_sn();
        if (!TextUtils.isEmpty(quest_sn)) {
            initData(quest_sn);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MapManager.getInstance().release();
        locationClient.stop();
        ActivityStack.getInstance().removeActivity(this);
    }

    private void initData(String quest_sn) {
        // The progress bar is hidden on both the success path and the failure path below, so each
        // call leaves it off.
        showProgressBar();
        RelaxApi.getInstance().getQuestInfo(quest_sn, new OnDownLoadListener() {
            @Override
            public void onSuccess(Object o) {
                onQuestInfoLoaded((QuestInfoBean) o);
            }

            @Override
            public void onFailed(Exception e) {
                // On failure nothing else changes: the previous adapter and markers stay as they
                // were, and no message is shown.
                hideProgressBar();
            }

            private void onQuestInfoLoaded(QuestInfoBean questInfoBean) {
                hideProgressBar();
                // A null data block leaves the earlier list and markers in place; only a non-null
                // block replaces them.
                if (questInfoBean.getData() != null) {
                    service_list = questInfoBean.getData().getService_list();
                    // A new adapter is built on each load instead of updating the old one, so each
                    // refresh redraws every row.
                    MyAdapter myAdapter = new MyAdapter(service_list);
                    listview.setAdapter(myAdapter);

                    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            QuestInfoBean.DataBean.ServiceListBean dataBean = service_list.get(position);
                            int uid = dataBean.getWorker_uid();
                            Intent intent = new Intent(ChooseServiceProviderActivity.this, CustomerInfoActivity.class);
                            intent.putExtra("uid", uid);
                            intent.putExtra("service_sn", dataBean.getService_sn());
                            // Marks that the profile was opened from this list, with isfrom_user
                            // set. The uid and service_sn identify the provider and their offer.
                            intent.putExtra("fromwhere", "list");//是从列表过来的
                            intent.putExtra("isfrom_user",true);
                            startActivity(intent);
                        }
                    });
                    //地理位置的地址等信息
                    int size = service_list.size();
                    ArrayList<MapLocationInfoBean> list = new ArrayList<>();
                    // Only providers with both latitude and longitude get an entry. For example,
                    // if one of three providers lacks a longitude, the list holds two entries.
                    // Each entry pairs the provider's avatar with its point.
                    for (int i = 0; i < size; i++) {
                        String avatar = service_list.get(i).getWorker().getAvatar();
                        QuestInfoBean.DataBean.ServiceListBean.LatlngBean latlng = service_list.get(i).getLatlng();
                        String latitude = latlng.getLatitude();
                        String longitude = latlng.getLongitude();
                        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                            MapLocationInfoBean l = new MapLocationInfoBean(avatar, latitude, longitude);
                            list.add(l);
                        }
                    }
                    // The whole marker list goes to the shared manager after the loop, so it
                    // receives every located provider in one call.
                    MapManager.getInstance().showLocations(list);
                    MapManager.getInstance().bindStatusListener();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.lin_show_map:
                // The first tap shows the map and switches the label and icon to "back to list".
                // The next tap hides the map and restores them.
                if (isShowMap == true) {
                    fragmentManager.beginTransaction().show(supportMapFragment).commit();
                    tvIsShowmap.setText("返回列表");
                    imgAboutMap.setImageResource(R.drawable.img_show_list);
                    isShowMap = false;
                } else {
                    fragmentManager.beginTransaction().hide(supportMapFragment).commit();
                    tvIsShowmap.setText("查看服务者所在位置");
                    imgAboutMap.setImageResource(R.drawable.img_show_map);
                    isShowMap = true;
                }
                break;
            case R.id.common_button:
                // Opens the request's detail page by quest_sn. This activity stays beneath it and
                // reloads in onResume when the user returns.
                Intent intent = new Intent(this, RequireDetailActivity.class);
                intent.putExtra("quest_sn", data_bean.getQuest_sn());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Holds the provider list by reference, the same object as service_list. It builds one row per
     * provider, showing profile data, price, deposit badge and a choose button.
     */
    private class MyAdapter extends BaseAdapter {
        private List<QuestInfoBean.DataBean.ServiceListBean> mList;
        private SimpleDraweeView imgHeader;
        private TextView tvServerName;
        private RatingBar ratingbar;
        private TextView tvDan;
        private TextView tvIntroduction;
        private TextView servicePrice;
        private TextView tvAddress;
        private TextView tvDistances;
        private TextView tvChoose;
        private ImageView imgDeposit;

        public MyAdapter(List<QuestInfoBean.DataBean.ServiceListBean> service_list) {
            this.mList = service_list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            return mList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // Each call inflates a fresh row and ignores the recycled view. The view fields are
            // overwritten on every call, so they only point at the last row built. Each row's own
            // listeners use the captured position i instead.
            View inflate = View.inflate(ChooseServiceProviderActivity.this, R.layout.item_choose_ser_provider, null);
            imgHeader = (SimpleDraweeView) inflate.findViewById(R.id.img_header);
            tvServerName = (TextView) inflate.findViewById(R.id.tv_server_name);
            ratingbar = (RatingBar) inflate.findViewById(R.id.ratingbar);
            tvDan = (TextView) inflate.findViewById(R.id.tv_dan);
            tvIntroduction = (TextView) inflate.findViewById(R.id.tv_introduction);
            servicePrice = (TextView) inflate.findViewById(R.id.service_price);
            tvAddress = (TextView) inflate.findViewById(R.id.tv_address);
            tvDistances = (TextView) inflate.findViewById(R.id.tv_distances);
            tvChoose = (TextView) inflate.findViewById(R.id.tv_choose);
            imgDeposit = (ImageView) inflate.findViewById(R.id.img_deposit);
            String avatar = mList.get(i).getWorker().getAvatar();
            // The avatar is set only when non-empty, so a provider without one keeps the layout's
            // default image.
            if (!TextUtils.isEmpty(avatar)) imgHeader.setImageURI(avatar);
            QuestInfoBean.DataBean.ServiceListBean.WorkerBean.Service_locationBean service_location = mList.get(i).getWorker().getService_location();
            String city = service_location.getCity();
            String country_name = service_location.getCountry_name();
            // Country and city are joined by two spaces; for example, country "A" with city "B"
            // shows "A  B". With no city only the country is shown. With no country a not-provided
            // placeholder is shown, even if a city exists.
            if (!TextUtils.isEmpty(country_name)) {
                if (!TextUtils.isEmpty(city)) {
                    tvAddress.setText(country_name + "  " + city);
                } else {
                    tvAddress.setText(country_name);
                }
            } else {
                tvAddress.setText("暂未提供");
            }
            QuestInfoBean.DataBean.ServiceListBean.LatlngBean latlng = mList.get(i).getLatlng();

            String distance = latlng.getDistance();
            // Whether the distance is shown depends on latitude, not on distance itself. A row
            // with a latitude but an empty distance shows an empty text.
            if (!TextUtils.isEmpty(latlng.getLatitude())) {
                tvDistances.setText(distance);
            }else{
                tvDistances.setText("暂未提供");
            }
            QuestInfoBean.DataBean.ServiceListBean.WorkerBean.Deposit deposit = mList.get(i).getWorker().getDeposit();//押金
            if (deposit != null) {
                // The balance string must parse as a float or this throws. For example, "0" or
                // "0.00" equals 0.0f and hides the deposit badge, while "50" shows it. A missing
                // deposit also hides the badge.
                float balance = Float.parseFloat(deposit.getBalance());
                if (balance == 0.0f) {//没有交
                    imgDeposit.setVisibility(View.GONE);
                } else {
                    imgDeposit.setVisibility(View.VISIBLE);
                }
            } else {
                imgDeposit.setVisibility(View.GONE);
            }
            tvServerName.setText(mList.get(i).getWorker().getDisplayname());
            // The star string must parse as a float for the rating bar, for example "4.5".
            float star = Float.parseFloat(mList.get(i).getWorker().getStar());
            ratingbar.setStar(star);
            tvDan.setText(mList.get(i).getWorker().getOrders_amount() + "单");
            tvIntroduction.setText(mList.get(i).getWorker().getIntroduction());
            String price = DecimalUtil.formatTwoDecimals(mList.get(i).getService_price());
            // The price is formatted by DecimalUtil to two decimals and then prefixed with the
            // yuan sign.
            servicePrice.setText("￥" + price);
            String choosed_at = mList.get(i).getChoosed_at();//是不是已经被你选择了
            // An empty choosed_at means this provider has not been picked yet, so the row gets an
            // active choose button.
            if (TextUtils.isEmpty(choosed_at)) {
                tvChoose.setText("选择TA");
                tvChoose.setTextColor(getResources().getColor(R.color.color_text_normal));
                tvChoose.setBackgroundResource(R.drawable.img_textbg_black);
                // Padding is zeroed after the background is set, because setting a drawable
                // background can apply the drawable's own padding.
                tvChoose.setPadding(0, 0, 0, 0);
                tvChoose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ChooseServiceProviderActivity.this);
                        builder.setTitle("消息提醒");
                        builder.setMessage("您确定选择该服务者吗？");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                ArrayList<String> list = new ArrayList<>();
                                // The one-element list encodes the pick as uid, a colon and
                                // service_sn; for example, uid 12 and service_sn "S1" give
                                // "12:S1".
                                list.add(mList.get(i).getWorker().getUid() + ":" + mList.get(i).getService_sn());
                                RelaxApi.getInstance().uploadQuestImages(list, new OnDownLoadListener() {
                                    @Override
                                    public void onSuccess(Object o) {
                                        onOrderSelected((CommonResponseBean) o);
                                    }

                                    @Override
                                    public void onFailed(Exception e) {

                                    }

                                    private void onOrderSelected(CommonResponseBean commonResponseBean) {
                                        // Only status 10000 takes the success branch. Any other
                                        // status is passed to ErrorCodeHandler and the screen
                                        // stays open.
                                        if (commonResponseBean.getStatus() == 10000) {
                                            // Both events are posted on the default EventBus
                                            // before the activity finishes.
                                            EventBus.getDefault().post(new SwitchOrderTabEvent());
                                            EventBus.getDefault().post(new RefreshOrderEvent());
                                                finish();
                                        } else {
                                            ErrorCodeHandler.showErrorMessage(commonResponseBean.getStatus());
                                        }
                                    }
                                });
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                            }
                        });
                        builder.show();
                    }
                });
            } else {//whether user has selected somebody
                tvChoose.setTextColor(getResources().getColor(R.color.had_selected));
                tvChoose.setText("已选择");
                tvChoose.setBackgroundResource(R.drawable.img_textbg_gray);
                tvChoose.setPadding(0, 0, 0, 0);
            }
            return inflate;
        }
    }

}
