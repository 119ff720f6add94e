/*
 * Shows another user's profile page and lets the viewer call, chat with or report that user.
 * onCreate binds the views and then starts a RelaxApi request keyed by the intent's uid and
 * service_sn. On success the callback fills the header, rating, deposit, identity, country,
 * time-abroad, introduction and album banner. It then loads the skill list for the uid found in
 * the response and shows it through the inner adapter. mUserinfo stays null until that response
 * arrives, so the chat and call paths check it first; calling may first go through a runtime
 * permission request whose result leads back into callPhone.
 */
package com.alrotix.relax.main.roblist.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hedgehog.ratingbar.RatingBar;
import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.global.RelaxApp;
import com.alrotix.relax.main.homepage.loader.FrescoImageLoader;
import com.alrotix.relax.main.messagecenter.ui.activity.ChattingDetailActivity;
import com.alrotix.relax.main.myorder.ui.activity.UserReportHelperActivity;
import com.alrotix.relax.main.personal.bean.UserSkilBean;
import com.alrotix.relax.main.personal.ui.activity.SkillDetailActivity;
import com.alrotix.relax.main.roblist.bean.UserInfoBean;
import com.alrotix.relax.main.roblist.model.listener.OnDownDataListener;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.main.widget.BottomDialog;
import com.alrotix.relax.main.widget.CustomListView;
import com.alrotix.relax.util.BlurUtils;
import com.alrotix.relax.util.LogUtil;
import com.alrotix.relax.util.ToastUtil;
import com.alrotix.relax.util.RelaxApi;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

public class CustomerInfoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView btnBack;
    private ImageView imgMenu;
    private TextView mainTitle;
    private ImageView imgBg;
    private SimpleDraweeView imgHeader;
    private TextView tvName;
    private RatingBar ratingbar;
    private TextView tvDan;
    private TextView tvIntroduction;
    private ImageView imgSex;
    private TextView tvDepositMoney;
    private View viewLine;
    private LinearLayout linIdentity;
    private TextView tvCountry;
    private TextView tvTime;
    private Banner banner;
    private CustomListView customerinfoListview;
    private LinearLayout llConnect;
    private ImageButton btnPhone;
    private ImageButton btnTalk;
    /**
     * Copied from the "uid" extra, defaulting to 0 when absent; it is only used for the profile
     * request, while the skill request uses the uid returned in the response.
     */
    private int uid;
    /**
     * Set only in downDataSuccess, so it remains null if the profile request fails or is still
     * running; btnTalk and callPhone both check it before reading any data.
     */
    private UserInfoBean mUserinfo;
    /**
     * Taken from the launching intent and used twice: as part of the profile request, and as the
     * "service_sn" extra passed to the report screen from the menu.
     */
    private String service_sn;
    /**
     * Used as the request code for CALL_PHONE, so onRequestPermissionsResult can tell this request
     * apart from any the base class handles.
     */
    public static final int REQUEST_CODE_ASK_CALL_PHONE = 123;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_info);
        // Views must be bound before initData runs, because initData changes their visibility
        // straight away and the network callback writes into them.
        initView();
        initData();
    }

    private void initView() {
        btnBack = ( ImageView ) findViewById(R.id.btn_back);
        // The back arrow is hidden by default in the shared title bar, so this screen turns it on.
        btnBack.setVisibility(View.VISIBLE);
        mainTitle = ( TextView ) findViewById(R.id.main_title);
        mainTitle.setText("个人信息");
        imgMenu = ( ImageView ) findViewById(R.id.img_menu);
        imgBg = ( ImageView ) findViewById(R.id.img_bg);
        imgHeader = ( SimpleDraweeView ) findViewById(R.id.img_header);
        tvName = ( TextView ) findViewById(R.id.tv_name);
        ratingbar = ( RatingBar ) findViewById(R.id.ratingbar);
        tvDan = ( TextView ) findViewById(R.id.tv_dan);
        tvIntroduction = ( TextView ) findViewById(R.id.tv_introduction);
        imgSex = ( ImageView ) findViewById(R.id.img_sex);
        tvDepositMoney = ( TextView ) findViewById(R.id.tv_deposit_money);
        viewLine = findViewById(R.id.view_line);
        linIdentity = ( LinearLayout ) findViewById(R.id.lin_identity);
        tvCountry = ( TextView ) findViewById(R.id.tv_country);
        tvTime = ( TextView ) findViewById(R.id.tv_time);
        banner = ( Banner ) findViewById(R.id.banner);
        customerinfoListview = ( CustomListView ) findViewById(R.id.userinfo_listview);
        llConnect = ( LinearLayout ) findViewById(R.id.ll_connect);
        btnPhone = ( ImageButton ) findViewById(R.id.btn_phone);
        btnTalk = ( ImageButton ) findViewById(R.id.btn_talk);

        // All four buttons share the single onClick below, which dispatches on the view id.
        btnBack.setOnClickListener(this);
        btnPhone.setOnClickListener(this);
        btnTalk.setOnClickListener(this);
        imgMenu.setOnClickListener(this);


    }

    private void initData() {
        // With no "uid" extra the request goes out with uid 0.
        uid = getIntent().getIntExtra("uid", 0);
        service_sn = getIntent().getStringExtra("service_sn");
        // The connect bar, with its call and chat buttons, is shown only when "fromwhere" equals
        // "list"; any other value leaves the layout's default visibility, and the extra is
        // dereferenced directly, so the caller must always supply it.
        if (getIntent().getStringExtra("fromwhere").equals("list")) {
            llConnect.setVisibility(View.VISIBLE);
        }
        // The report menu is visible only when the caller sets "isfrom_user" to true; when it is
        // absent or false the menu is hidden.
        if (getIntent().getBooleanExtra("isfrom_user", false)) {
            imgMenu.setVisibility(View.VISIBLE);
        } else {
            imgMenu.setVisibility(View.GONE);
        }

        // The progress indicator is hidden again in both callbacks, on success and on failure, so
        // it never stays on screen after the request finishes.
        showProgressBar();


        RelaxApi.getInstance().getUserInfoByService(uid, service_sn, new OnDownDataListener() {
            @Override
            public void downDataSuccess(final UserInfoBean bean) {

                mUserinfo = bean;
                // This local uid hides the field and comes from the server response, and it is the
                // value used to look up the user's skills.
                int uid = bean.getData().getUid();
                requestUserSkill(uid, bean);

                // The avatar is shown in the small header and also serves as a blurred, full-width
                // background; with a null avatar neither one is set.
                if (bean.getData().getAvatar() != null) {                // 头像
                    final String avatar = bean.getData().getAvatar();
                    imgHeader.setImageURI(avatar);
                    // BlurUtils.downloadBlurredBitmap fetches the image over the network, so it
                    // runs on a worker thread, and the result is handed back to the UI thread
                    // because views may only be touched there.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final Bitmap bitmap = BlurUtils.downloadBlurredBitmap(avatar, 5);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The crop scale type is applied even when the download fails;
                                    // in that case imgBg just keeps its previous drawable.
                                    imgBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    if (bitmap != null) {
                                        imgBg.setImageBitmap(bitmap);
                                    }
                                }
                            });
                        }
                    }).start();


                }

                tvName.setText(bean.getData().getDisplayname());            // 昵称

                // The star count arrives as a string and is parsed here, so a value that is not
                // numeric would throw inside the callback.
                float star = Float.parseFloat(bean.getData().getStar());            //  星星数
                ratingbar.setStar(star);

                int reviewed_amount = bean.getData().getReviewed_amount();       //  单量
                tvDan.setText(reviewed_amount + "单");


                UserInfoBean.DataBean.Deposit deposit = bean.getData().getDeposit();
                if (deposit != null) {
                    String balance = deposit.getBalance();                //保证金
                    // A balance that parses to zero, such as "0" or "0.00", hides the deposit
                    // label completely.
                    if (Float.parseFloat(balance) == 0) {
                        tvDepositMoney.setVisibility(View.GONE);
                    } else {
                        // Drops the last character of the balance string before it is shown; for
                        // example, "200.00" is displayed as "保证金 200.0".
                        String substring = TextUtils.substring(balance, 0, balance.length() - 1);
                        tvDepositMoney.setText("保证金 " + substring);

                    }
                } else {
                    tvDepositMoney.setVisibility(View.GONE);
                }

                // The identity row and the divider above it stay visible only when verify_stage
                // equals 4; any other stage hides both.
                if (bean.getData().getVerify_stage() != 4) {
                    viewLine.setVisibility(View.GONE);
                    linIdentity.setVisibility(View.GONE);
                }

                if (bean.getData().getCountry() != null) {
                    String name_zh = bean.getData().getCountry().getName_zh();            //  打工地
                    tvCountry.setText(name_zh);
                }

                //  时间
                int month_at_local = bean.getData().getMonth_at_local();
                // Splits the total months into years and leftover months; for example, 27 gives
                // yushu 3 and yueshu 2, which shows "2年3个月", while 24 shows just "2年" and 0 shows
                // "0年".
                int yushu = month_at_local % 12;
                int yueshu = (month_at_local - yushu) / 12;
                if (yushu == 0) {
                    tvTime.setText(yueshu + "年");
                } else {
                    tvTime.setText(yueshu + "年" + yushu + "个月");
                }


                // When the introduction is null the view keeps its layout text; only a non-null
                // empty string shows the "暂未填写" placeholder.
                if (bean.getData().getIntroduction() != null) {
                    // 个人简介
                    String introduction = bean.getData().getIntroduction();
                    if (TextUtils.isEmpty(introduction)) {
                        tvIntroduction.setText("暂未填写");
                    } else {
                        tvIntroduction.setText(introduction);
                    }
                }

                //  轮播图
                List<UserInfoBean.DataBean.AlbumBean> album = bean.getData().getAlbum();
                // Collects one URL per album entry, in order; the banner is started only when at
                // least one entry exists, and it is hidden when the album is null or empty.
                final List<String> list = new ArrayList<String>();
                if (album != null) {
                    if (album.size() > 0) {
                        for (UserInfoBean.DataBean.AlbumBean albumBean : album) {
                            list.add(albumBean.getUrl());
                        }
                        // The click listener is empty, so tapping a banner image does nothing.
                        banner.setImages(list)
                                .setImageLoader(new FrescoImageLoader())
                                .setOnBannerClickListener(new OnBannerClickListener() {
                                    @Override
                                    public void OnBannerClick(int position) {

                                    }
                                })
                                .start();
                    } else {
                        banner.setVisibility(View.GONE);
                    }
                } else {
                    banner.setVisibility(View.GONE);
                }

                // The progress indicator is hidden only after every field has been filled; the
                // skill request started above finishes on its own, later.
                hideProgressBar();


            }

            @Override
            public void downDataFailed(Exception e) {
                // On failure the indicator is simply hidden, and all the views keep their layout
                // defaults.
                hideProgressBar();

            }
        });

    }


// 技能列表
    private void requestUserSkill(int userId, final UserInfoBean userInfo) {
        // Loads the user's skills and, on success, casts the untyped result to UserSkilBean; a
        // failure is ignored, so the list just stays empty.
        RelaxApi.getInstance().getUserSkill(userId, new OnDownLoadListener() {
            @Override
            public void onSuccess(Object data) {
                showSkills(( UserSkilBean ) data);
            }

            @Override
            public void onFailed(Exception e) {
            }

            // Sets up the adapter and the click handling only when the list is non-null and
            // non-empty; otherwise it just logs, and the list view gets no adapter.
            public void showSkills(UserSkilBean bean) {
                final List<UserSkilBean.DataBean> data = bean.getData();
                if (data != null) {
                    if (data.size() > 0) {
                        // 创建数据适配器
                        MyAdapter adapter = new MyAdapter(data);
                        customerinfoListview.setAdapter(adapter);

                        customerinfoListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                Intent intent = new Intent(RelaxApp.getContext(), SkillDetailActivity.class);
                                UserSkilBean.DataBean dataBean = data.get(i);

                                // SkillDetailActivity gets the tapped position and the whole
                                // profile bean, not the skill itself, so that screen has to locate
                                // the skill by its position.
                                intent.putExtra("isfrom", "customer");
                                intent.putExtra("position", i);
                                intent.putExtra("userinfo", userInfo);
                                startActivity(intent);
                            }
                        });

                    } else {
                        LogUtil.log("集合没有数据");
                    }
                } else {
                    LogUtil.log("为空");
                }

            }
        });


    }

    /**
     * Builds one row per skill; the TextView and image fields refer to whichever row getView built
     * most recently, because each call overwrites them.
     */
    private class MyAdapter extends BaseAdapter {
        private List<UserSkilBean.DataBean> mList;
        private TextView tvServerName;
        private TextView tvTitle;
        private TextView tvMoney;
        private TextView tvCountPrice;
        private LinearLayout linearImg;
        private ImageView imgClosed;

        public MyAdapter(List<UserSkilBean.DataBean> data) {
            mList = data;
        }

        @Override
        public int getCount() {
            // mList is the list that showSkills checked to be non-empty, and the adapter shares it
            // instead of keeping a copy.
            int size = mList.size();
            return size;
        }

        @Override
        public Object getItem(int i) {
            UserSkilBean.DataBean dataBean = mList.get(i);
            return dataBean;   // 返回当前集合里面的每一个对象
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // Each call inflates a new row and ignores convertView, so no row is ever reused and
            // every row is built from scratch.
            View inflate = View.inflate(RelaxApp.getContext(), R.layout.item_user_skills, null);

            tvServerName = ( TextView ) inflate.findViewById(R.id.tv_server_name);
            tvTitle = ( TextView ) inflate.findViewById(R.id.tv_title);
            tvMoney = ( TextView ) inflate.findViewById(R.id.tv_money);
            tvCountPrice = ( TextView ) inflate.findViewById(R.id.tv_count_price);
            linearImg = ( LinearLayout ) inflate.findViewById(R.id.linear_img);
            imgClosed = ( ImageView)inflate.findViewById(R.id.img_closed);

            //得到数据对象

            UserSkilBean.DataBean dataBean = mList.get(i);
            tvServerName.setText(dataBean.getJob_name());
            tvTitle.setText(dataBean.getSkill_title());

            String price = dataBean.getPrice();
            LogUtil.log("价格", price);
            // A price is stored as amount and unit joined by "###"; replacing it with "元/" and
            // cutting at the first "元" gives e.g. "30###次" → amount "30", unit "元/次". A price of
            // exactly "0" shows "面议" instead.
            if (price.contains("###")) {
                String priceText = price.replace("###", "元/");
                int index = priceText.indexOf("元");
                String amount = priceText.substring(0, index);              // 价格
                String unit = priceText.substring(index, priceText.length());    // 次/天/首 都不一样
                if (amount.equals("0")) {
                    tvMoney.setText("面议");
                    tvCountPrice.setVisibility(View.GONE);
                } else {
                    tvMoney.setText(amount);
                    tvCountPrice.setText(unit);
                }
            } else {
                // A price with no "###" separator has no unit to show, so the unit label is hidden
                // and "面议" is shown instead.
                tvCountPrice.setVisibility(View.GONE);
                tvMoney.setText("面议");
            }

            // Clears any thumbnails before adding new ones, so they are never duplicated in the
            // row.
            linearImg.removeAllViews();
            linearImg.setOrientation(LinearLayout.HORIZONTAL);
            List<UserSkilBean.DataBean.ImagesBean> images = dataBean.getImages();
            // Shows at most three thumbnails: a list of one to three images shows all of them,
            // five images show only the first three, and an empty list shows none.
            if (images.size() > 0 && images.size() <= 3) {
                for (int j = 0; j < images.size(); j++) {
                    View adapterView = View.inflate(RelaxApp.getContext(), R.layout.item_skills_imgs, null);
                    SimpleDraweeView imgSkill = ( SimpleDraweeView ) adapterView.findViewById(R.id.img_skill);
                    imgSkill.setImageURI(images.get(j).getUrl());
                    linearImg.addView(adapterView);
                }
            } else if (images.size() > 0 && images.size() > 3) {
                for (int j = 0; j < 3; j++) {
                    View childAt = View.inflate(RelaxApp.getContext(), R.layout.item_skills_imgs, null);
                    SimpleDraweeView imgSkill = ( SimpleDraweeView ) childAt.findViewById(R.id.img_skill);
                    imgSkill.setImageURI(images.get(j).getUrl());
                    linearImg.addView(childAt);
                }
            }

            //  1 是上架        0是下架
            int is_available = dataBean.getIs_available();
            // Only a value of exactly 1 hides the "closed" badge; 0, or any other value, shows it.
            if (is_available == 1) {
                imgClosed.setVisibility(View.GONE);
            } else {
                imgClosed.setVisibility(View.VISIBLE);
            }

            //  返回view
            return inflate;
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;

            case R.id.btn_phone:
                // 先判断版本号 >= 23
                if (Build.VERSION.SDK_INT >= 23) {
                    // If permission is still missing, the system dialog's answer comes back
                    // through onRequestPermissionsResult, which then calls callPhone itself; so a
                    // tap either dials at once or dials after the user grants permission.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        //权限不够，申请权限
                        ActivityCompat.requestPermissions(this,
                                     new String[]{Manifest.permission.CALL_PHONE},
                                                          REQUEST_CODE_ASK_CALL_PHONE);
                    }else {
                        callPhone();
                    }
                }else {
                    callPhone();

                }
                break;

            case R.id.btn_talk:
                // A tap before the profile has loaded does nothing, because username and
                // displayname come from mUserinfo.
                if (mUserinfo != null) {
                    String username = mUserinfo.getData().getUsername();
                    String displayname = mUserinfo.getData().getDisplayname();
                    Intent intent1 = new Intent(RelaxApp.getContext(), ChattingDetailActivity.class);
                    // The user's username serves as the chat contact id, and displayname is passed
                    // along as the title shown in the chat screen.
                    intent1.putExtra("latestEServiceContactId", username);
                    intent1.putExtra("showName", displayname);
                    startActivity(intent1);
                }

                break;

//      举报确定  功能
            case R.id.img_menu:
                BottomDialog dialog = new BottomDialog(this);
                // The report screen opens only after the user picks report in the bottom dialog,
                // and it receives this screen's service_sn.
                dialog.setOnReportClickListener(new BottomDialog.ReportClickListener() {
                    @Override
                    public void onReporClick() {
                        Intent intent2 = new Intent(RelaxApp.getContext(), UserReportHelperActivity.class);
                        intent2.putExtra("service_sn", service_sn);
                        startActivity(intent2);
                    }
                });
                dialog.show();
                break;
        }
    }


    private void callPhone() {
        // 用户信息尚未加载成功时无法拨号
        if (mUserinfo == null) {
            return;
        }
        String mobile = mUserinfo.getData().getMobile();
        if (!TextUtils.isEmpty(mobile)) {
            // Dials the number directly through ACTION_CALL rather than opening the dialer, and
            // this is why the CALL_PHONE permission is needed.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));
            // Permission is checked again here because callPhone is also reached from the pre-23
            // path and from the permission result; if it is not granted, nothing happens and no
            // message is shown.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                //权限通过
                startActivity(intent);
            }
        } else {
            // A null or empty mobile number shows a toast instead of placing a call.
            ToastUtil.showToast("对方未留联系方式");
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_CALL_PHONE:
                // An empty result array, as happens when the request is interrupted, counts as a
                // refusal, the same as an explicit denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //用户同意
                    callPhone();
                } else {
                    ToastUtil.showToast("未授权");
                }
                break;
            default:
                // Request codes other than the call request are passed on to the base class
                // unchanged.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }




}
