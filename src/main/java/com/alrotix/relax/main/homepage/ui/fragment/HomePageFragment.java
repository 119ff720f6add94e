/*
 * Home screen fragment that shows a city label, search entry, menu button, a two-step first-run
 * guide overlay, an image banner and a grid of job groups for the city and country saved in
 * preferences. initview binds the views and sizes the status-bar spacer, and initData then reads
 * the saved location and, when online, fires the banner and job requests. The @Subscribe handlers
 * reload the page when a network-connected event arrives or save a new location and refetch when a
 * HomePageInfo event is posted. Tapping a job fetches its questions, stores them in AppState and
 * opens the order screen matching the first question's type. initData and the callbacks use views
 * that initview assigns, so initview must run first.
 */
package com.alrotix.relax.main.homepage.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseFragmentWithoutViewPager;
import com.alrotix.relax.global.AppState;
import com.alrotix.relax.global.RelaxApp;
import com.alrotix.relax.login.ui.activity.LoginAndRegisterActivity;
import com.alrotix.relax.main.homepage.model.HomePageInfo;
import com.alrotix.relax.main.homepage.model.MenuClickEvent;
import com.alrotix.relax.main.homepage.bean.AllQuestBean;
import com.alrotix.relax.main.homepage.bean.BannerListBean;
import com.alrotix.relax.main.homepage.bean.JopsOfCityBean;
import com.alrotix.relax.main.homepage.loader.FrescoImageWithBgLoader;
import com.alrotix.relax.main.homepage.ui.activity.BannerWebActivity;
import com.alrotix.relax.main.homepage.ui.activity.ChooseCityActivity;
import com.alrotix.relax.main.homepage.ui.activity.CreateOrderCityActivity;
import com.alrotix.relax.main.homepage.ui.activity.CreateOrderEditActivity;
import com.alrotix.relax.main.homepage.ui.activity.CreateOrderMultiActivity;
import com.alrotix.relax.main.homepage.ui.activity.CreateOrderSingleActivity;
import com.alrotix.relax.main.homepage.ui.activity.CreateOrderTimeActivity;
import com.alrotix.relax.main.homepage.ui.activity.SearchServiceActivity;
import com.alrotix.relax.main.homepage.ui.activity.ShowPicShareActivity;
import com.alrotix.relax.main.roblist.bean.QuestionJsonResponse;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.util.LogUtil;
import com.alrotix.relax.main.misc.NetConnectedEvent;
import com.alrotix.relax.util.NetworkUtil;
import com.alrotix.relax.util.PreferenceUtil;
import com.alrotix.relax.util.RelaxApi;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomePageFragment extends BaseFragmentWithoutViewPager implements View.OnClickListener {
    private ImageView btnMenu;
    private TextView city;
    private LinearLayout linear;
    private RelativeLayout reSearch;
    private Banner banner;
    private TextView textSearch;
    private Space space;
    private ImageView imgGuide1;
    private ImageView imgGuide2;
    /**
     * Handle to the "config" preferences file, which holds the guide flags written from onClick.
     */
    private SharedPreferences sp;
    private TextView tvRefresh;
    /**
     * Scratch references reused while showJobsOfCity builds the grid; they point at the latest
     * inflated row or cell and are nulled once it has been added.
     */
    private View inflate1;
    private View inflate2;
    private LinearLayout linHorizontal;
    private TextView setverText;
    private SimpleDraweeView imgServer;
    private TextView textname;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View initview() {
        // The layout is inflated with the application context and no parent, so its root gets no
        // layout params from a container here.
        View view = View.inflate(RelaxApp.getContext(), R.layout.fragment_home_page, null);
        space = (Space) view.findViewById(R.id.home_space);
        banner = (Banner) view.findViewById(R.id.banner);
        btnMenu = (ImageView) view.findViewById(R.id.btn_menu);
        city = (TextView) view.findViewById(R.id.city);
        reSearch = (RelativeLayout) view.findViewById(R.id.re_search);
        textSearch = (TextView) view.findViewById(R.id.text_search);
        tvRefresh = (TextView) view.findViewById(R.id.tv_refresh);
        imgGuide1 = (ImageView) view.findViewById(R.id.img_guide_1);
        imgGuide2 = (ImageView) view.findViewById(R.id.img_guide_2);
        sp = RelaxApp.getContext().getSharedPreferences("config",
                Context.MODE_PRIVATE);
        // guide_1 defaults to true, so on a fresh install the first guide image is shown until it
        // is tapped.
        if (sp.getBoolean("guide_1", true)) {
            imgGuide1.setVisibility(View.VISIBLE);
        } else {
            imgGuide1.setVisibility(View.GONE);
        }
        linear = (LinearLayout) view.findViewById(R.id.linear);
        // Vertical orientation stacks one row per job group, as added in showJobsOfCity.
        linear.setOrientation(LinearLayout.VERTICAL);
        btnMenu.setOnClickListener(this);
        city.setOnClickListener(this);
        reSearch.setOnClickListener(this);
        textSearch.setOnClickListener(this);
        imgGuide1.setOnClickListener(this);
        imgGuide2.setOnClickListener(this);
        tvRefresh.setOnClickListener(this);
        // On API 19 and above the spacer takes the status bar height and the second guide image
        // gets the same top margin, so both start below the status bar; below 19 the spacer is
        // hidden.
        if (Build.VERSION.SDK_INT >= 19) {
            space.setVisibility(View.VISIBLE);
            int notchHeight = getStatusBarHeight();
            ViewGroup.LayoutParams layoutParams = space.getLayoutParams();
            layoutParams.height = notchHeight;
            space.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams) imgGuide2.getLayoutParams();
            relParams.setMargins(0, notchHeight, 0, 0);
            imgGuide2.setLayoutParams(relParams);
        } else {
            space.setVisibility(View.GONE);
        }
        return view;
    }

    // Reads the system status bar height via reflection; 0 if unavailable
    private int getStatusBarHeight() {
        int statusBarHeight = 0;
        try {
            // The internal dimen class exposes the status bar height as a resource id field; its
            // value is read through toString and parseInt and then resolved to pixels with this
            // fragment's resources. Any failure prints the trace and leaves 0, which makes the
            // spacer height and guide margin zero.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object object = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(object).toString());
            statusBarHeight = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void initData() {
        LogUtil.log("HomeFragment", "onActivityCreate");
        // These defaults apply until the HomePageInfo handler saves a chosen location under the
        // same four keys.
        String banner_city_id = (String) PreferenceUtil.getPreference("banner_city_id", "3777");
        String banner_country_id = (String) PreferenceUtil.getPreference("banner_country_id", "64");
        String banner_city = (String) PreferenceUtil.getPreference("banner_city", "北京");
        String banner_country = (String) PreferenceUtil.getPreference("banner_country", "中国");
        // When offline, no request is sent and only the refresh prompt is shown; tapping it
        // re-enters this method.
        if (NetworkUtil.isNetworkAvailable()) {
            requestBanner(banner_city_id, banner_country_id);
            requestJobsOfCity(banner_city_id, banner_country_id);
            tvRefresh.setVisibility(View.GONE);
        } else {
            tvRefresh.setVisibility(View.VISIBLE);
        }
        // The city name is preferred; if it is empty, such as when only a country was chosen, the
        // country name is shown instead.
        if (!TextUtils.isEmpty(banner_city)) {
            city.setText(banner_city);
        } else {
            city.setText(banner_country);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the container lets a job callback that arrives after destroy return early
        // instead of filling a discarded view.
        linear = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.re_search:
            case R.id.text_search:
                startActivity(new Intent(RelaxApp.getContext(), SearchServiceActivity.class));
                break;
            case R.id.btn_menu:
                EventBus.getDefault().post(new MenuClickEvent());
                break;
            case R.id.city:
                startActivity(new Intent(RelaxApp.getContext(), ChooseCityActivity.class));
                break;
            case R.id.tv_refresh:
                NetworkUtil.setNetworkOk();
                initData();
                break;
            // The first guide tap swaps to the second image and stores guide_1 as false, so the
            // next initview keeps the first image hidden; commit writes synchronously.
            case R.id.img_guide_1:
                SharedPreferences.Editor editor = sp.edit();
                imgGuide1.setVisibility(View.GONE);
                imgGuide2.setVisibility(View.VISIBLE);
                editor.putBoolean("guide_1", false);
                editor.commit();
                break;
            case R.id.img_guide_2:
                SharedPreferences.Editor editor2 = sp.edit();
                imgGuide2.setVisibility(View.GONE);
                editor2.putBoolean("guide_2", false);
                editor2.commit();
                break;
        }
    }

    /**
     * Posted by NetWorkReceive when wifi or mobile data connects: reloads as the refresh prompt does.
     */
    @Subscribe
    public void onMessageEvent(NetConnectedEvent event) {
        NetworkUtil.setNetworkOk();
        initData();
    }

    /**
     * Field mapping: summary is the city name, heading the country name, label the city id and
     * detail the country id. Saving them makes the next initData use this location. For example,
     * an empty summary shows the heading as the label and stores an empty city name. A null event
     * is ignored.
     */
    @Subscribe
    public void onMessageEvent(HomePageInfo homePageInfo) {
        String banner_city_id;
        String banner_country_id;

        String banner_city;
        String banner_country;
        if (homePageInfo != null) {
            if (!TextUtils.isEmpty(homePageInfo.getSummary())) {
                city.setText(homePageInfo.getSummary());
            } else {
                city.setText(homePageInfo.getHeading());
            }
            banner_city_id = homePageInfo.getLabel();
            banner_country_id = homePageInfo.getDetail();
            banner_city = homePageInfo.getSummary();
            banner_country = homePageInfo.getHeading();
            PreferenceUtil.putPreference("banner_country_id", banner_country_id);
            PreferenceUtil.putPreference("banner_city_id", banner_city_id);
            PreferenceUtil.putPreference("banner_city", banner_city);
            PreferenceUtil.putPreference("banner_country", banner_country);
            requestBanner(banner_city_id, banner_country_id);
            requestJobsOfCity(banner_city_id, banner_country_id);
        }
    }

    /**
     * A null or empty city id is sent as "", while the country id is passed on unchanged. A failed
     * banner request leaves the current banner as it was.
     */
    private void requestBanner(final String banner_city_id, String banner_country_id) {
        String city_id = TextUtils.isEmpty(banner_city_id) ? "" : banner_city_id;
        RelaxApi.getInstance().getBanners(city_id, banner_country_id, new OnDownLoadListener() {
            @Override
            public void onSuccess(Object object) {
                showBanners((BannerListBean) object);
            }

            @Override
            public void onFailed(Exception e) {

            }

            public void showBanners(BannerListBean bannerListBean) {
                // A null list leaves the banner untouched. The image list keeps the order of
                // banners, so a click position minus one indexes the matching entry; for example,
                // position 1 maps to banners.get(0).
                final List<BannerListBean.Banner> banners = bannerListBean.getList();
                List<String> images = new ArrayList<>();
                if (banners != null) {
                    for (BannerListBean.Banner banner : banners) {
                        images.add(banner.getPicture());
                    }
                    banner.setImages(images)
                            .setImageLoader(new FrescoImageWithBgLoader())
                            .setOnBannerClickListener(new OnBannerClickListener() {
                                @Override
                                public void OnBannerClick(int position) {
                                    showProgressBar();
                                    // click positions are 1-based
                                    BannerListBean.Banner bannerBean = banners.get(position - 1);
                                    // image_share banners need the stored userlogin flag,
                                    // otherwise the login screen opens instead; any other type
                                    // opens the web screen with the url under "web_url".
                                    if (bannerBean.getType().equals("image_share")) {
                                        if ((Boolean) PreferenceUtil.getPreference("userlogin", false)) {
                                            Intent intent = new Intent(RelaxApp.getContext(), ShowPicShareActivity.class);
                                            intent.putExtra("url", bannerBean.getUrl());
                                            startActivity(intent);
                                        } else {
                                            Intent intent = new Intent(RelaxApp.getContext(), LoginAndRegisterActivity.class);
                                            startActivity(intent);
                                        }
                                    } else {
                                        Intent intent = new Intent(RelaxApp.getContext(), BannerWebActivity.class);
                                        intent.putExtra("web_url", bannerBean.getUrl());
                                        startActivity(intent);
                                    }
                                    hideProgressBar();
                                }
                            }).start();
                }
            }
        });
    }

    /**
     * The progress bar shown here is hidden in both outcomes, and a failure also shows the refresh
     * prompt so the user can retry.
     */
    private void requestJobsOfCity(String banner_city_id, String banner_country_id) {
        showProgressBar();
        String city_id = TextUtils.isEmpty(banner_city_id) ? "" : banner_city_id;
        RelaxApi.getInstance().getJobsOfCity(city_id, banner_country_id, new OnDownLoadListener() {
            @Override
            public void onSuccess(Object object) {
                showJobsOfCity((JopsOfCityBean) object);
            }

            @Override
            public void onFailed(Exception e) {
                hideProgressBar();
                tvRefresh.setVisibility(View.VISIBLE);
            }

            public void showJobsOfCity(JopsOfCityBean list) {
                hideProgressBar();
                // A null list leaves the grid from the last successful load in place.
                final List<JopsOfCityBean.Jops> list1 = list.getList();
                if (list1 != null) {
                    if (linear == null) {
                        hideProgressBar();
                        return;
                    }
                    // Clearing first makes repeated loads, after a city change or refresh, replace
                    // the grid instead of appending to it.
                    linear.removeAllViews();
                    linear.setVisibility(View.VISIBLE);
                    linear.setOrientation(LinearLayout.VERTICAL);
                    // Each group becomes one item_home_page row with its title and a horizontal
                    // strip, and each job in it becomes an image-and-name cell; for example, two
                    // groups of 3 and 4 jobs give 2 rows and 7 cells.
                    for (int i = 0; i < list1.size(); i++) {
                        inflate1 = LayoutInflater.from(RelaxApp.getContext()).inflate(R.layout.item_home_page, null);
                        setverText = (TextView) inflate1.findViewById(R.id.setver_text);
                        linHorizontal = (LinearLayout) inflate1.findViewById(R.id.lin_horizontal);
                        setverText.setText(list1.get(i).getGroup());
                        for (int j = 0; j < list1.get(i).getJob_list().size(); j++) {
                            inflate2 = LayoutInflater.from(RelaxApp.getContext()).inflate(R.layout.item_homepage_imgwithname, null);
                            imgServer = (SimpleDraweeView) inflate2.findViewById(R.id.img_server);
                            textname = (TextView) inflate2.findViewById(R.id.textname);
                            imgServer.setImageURI(list1.get(i).getJob_list().get(j).getUrl());
                            textname.setText(list1.get(i).getJob_list().get(j).getJob());
                            linHorizontal.addView(inflate2);
                            // Copies of the loop indexes are captured because the anonymous
                            // listener can only use final locals; the job id is looked up from
                            // list1 when the cell is tapped.
                            final int finalI = i;
                            final int finalJ = j;
                            inflate2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showProgressBar();
                                    String job_id = list1.get(finalI).getJob_list().get(finalJ).getJob_id();
                                    RelaxApi.getInstance().getAllQuests(job_id, new OnDownLoadListener() {
                                        @Override
                                        public void onSuccess(Object object) {
                                            showQuestion((AllQuestBean) object);
                                        }

                                        @Override
                                        public void onFailed(Exception e) {
                                            // A failed question load only hides the progress bar;
                                            // no screen is opened.
                                            NetworkUtil.setNetworkOk();
                                            hideProgressBar();
                                        }

                                        public void showQuestion(AllQuestBean allQuestBean) {
                                            hideProgressBar();
                                            // A null response is ignored; otherwise the whole
                                            // bean, its question id and its contact account are
                                            // stored in AppState before navigation starts.
                                            if (allQuestBean != null) {
                                                AppState.allQuest = allQuestBean;
                                                AppState.currentQuestId = allQuestBean.getQuestion().getId();
                                                AppState.currentAnswerId = allQuestBean.getContact_account();
                                                goToNextActivity(allQuestBean);
                                            }
                                        }
                                    });
                                }
                            });
                            inflate2 = null;
                        }
                        linear.addView(inflate1);
                        inflate1 = null;
                        linHorizontal = null;
                    }
                    // The refresh prompt is hidden only after a non-null job list has been drawn.
                    tvRefresh.setVisibility(View.GONE);
                }
            }
        });
    }

    // Opens the order screen matching the type of the first question
    private void goToNextActivity(AllQuestBean allQuestBean) {
        // Only the first entry of the question list decides the screen; it is cast to
        // QuestionJsonResponse and its type_for_ios code picks one of five order activities.
        QuestionJsonResponse question = (QuestionJsonResponse) allQuestBean.getQuestion().getQuestion().get(0);
        switch (question.getType_for_ios()) {
            case "1":
                startActivity(new Intent(mContext, CreateOrderSingleActivity.class));
                break;
            case "2":
                startActivity(new Intent(mContext, CreateOrderMultiActivity.class));
                break;
            case "3":
                startActivity(new Intent(mContext, CreateOrderCityActivity.class));
                break;
            case "4":
                startActivity(new Intent(mContext, CreateOrderTimeActivity.class));
                break;
            case "5":
                startActivity(new Intent(mContext, CreateOrderEditActivity.class));
                break;
            // Any other type code opens no screen, though AppState has already been updated by
            // showQuestion.
            default:
                break;
        }
    }
}
