/*
 * Shows a profile page for the user id in the "uid" Intent extra. Each onResume shows the progress
 * bar, fetches the user info and fills the header, a blurred copy of the avatar as background,
 * gender icon, rating, reviewed count, deposit, introduction, album banner and residence block. It
 * then starts a second request for the user's skills, which fills a CustomListView. The progress
 * bar is hidden in both the success and the failure callback of the first request. The activity is
 * pushed onto ActivityStack in onCreate and removed in onDestroy.
 */
package com.alrotix.relax.main.mywallet.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hedgehog.ratingbar.RatingBar;
import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.global.RelaxApp;
import com.alrotix.relax.main.homepage.loader.FrescoImageWithBgLoader;
import com.alrotix.relax.main.personal.bean.UserSkilBean;
import com.alrotix.relax.main.personal.ui.activity.SkillDetailActivity;
import com.alrotix.relax.main.roblist.bean.UserInfoBean;
import com.alrotix.relax.main.roblist.model.listener.OnDownDataListener;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.main.widget.CustomListView;
import com.alrotix.relax.util.ActivityStack;
import com.alrotix.relax.util.BlurUtils;
import com.alrotix.relax.util.LogUtil;
import com.alrotix.relax.util.RelaxApi;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

public class EmployeeInfoDetialActivity extends BaseActivity implements View.OnClickListener {

    private ImageView btnBack;
    private TextView mainTitle;
    private LinearLayout linearThree;
    private ImageView imgSex;
    private ImageView imgBg;
    private SimpleDraweeView imgHeader;
    private TextView tvName;
    private LinearLayout linDan;
    private RatingBar ratingbar;
    private TextView tvDan;
    private TextView fromCountry;
    private TextView tvYear;
    private View viewLine;
    private LinearLayout linIdentity;
    private Banner banner;
    private TextView tvIntroduction;
    private TextView tvDepositMoney;
    private CustomListView listview;
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_info_detial);
        // Paired with removeActivity in onDestroy so the stack never keeps a destroyed instance.
        ActivityStack.getInstance().push(this);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    private void initView() {
        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        mainTitle = (TextView) findViewById(R.id.main_title);
        mainTitle.setText("个人展示页");
        linearThree = (LinearLayout) findViewById(R.id.linear_three);
        imgSex = (ImageView) findViewById(R.id.img_sex);
        imgBg = (ImageView) findViewById(R.id.img_bg);
        imgHeader = (SimpleDraweeView) findViewById(R.id.img_header);
        tvName = (TextView) findViewById(R.id.tv_name);
        linDan = (LinearLayout) findViewById(R.id.lin_dan);
        ratingbar = (RatingBar) findViewById(R.id.ratingbar);
        tvDan = (TextView) findViewById(R.id.tv_dan);
        fromCountry = (TextView) findViewById(R.id.from_country);
        tvYear = (TextView) findViewById(R.id.year);
        viewLine = (View) findViewById(R.id.view_line);
        linIdentity = (LinearLayout) findViewById(R.id.lin_identity);
        banner = (Banner) findViewById(R.id.banner);
        tvIntroduction = (TextView) findViewById(R.id.tv_introduction);
        tvDepositMoney = (TextView) findViewById(R.id.tv_deposit_money);
        listview = (CustomListView) findViewById(R.id.userinfo_listview);
        btnBack.setOnClickListener(this);
        tvDan.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    private void initData() {
        uid = getIntent().getStringExtra("uid");
        // The extra must be a decimal integer string; a null or non-numeric value makes
        // Integer.valueOf throw NumberFormatException before any request starts.
        int uIdInt = Integer.valueOf(uid);
        showProgressBar();
        // The second argument is passed as an empty string.
        RelaxApi.getInstance().getUserInfoByService(uIdInt, "", new OnDownDataListener() {
            @Override
            public void downDataSuccess(final UserInfoBean bean) {
                // Views are filled only when data is present; hideProgressBar below runs in either
                // case.
                if (bean.getData() != null) {
                    int uid = bean.getData().getUid();
                    // The skill request uses the uid from the response rather than the Intent and
                    // gets the whole bean, so a skill click can forward it to SkillDetailActivity.
                    requestUserSkill(uid, bean);
                    final String avatar = bean.getData().getAvatar();
                    imgHeader.setImageURI(avatar);
                    // The blurred bitmap is downloaded on a new background thread because it is
                    // network work, then posted back with runOnUiThread because views may only be
                    // changed on the main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final Bitmap bitmap = BlurUtils.downloadBlurredBitmap(avatar, 5);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    imgBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    // The scale type is set even when the download gives null; in
                                    // that case the background keeps whatever it showed before.
                                    if (bitmap != null) {
                                        imgBg.setImageBitmap(bitmap);
                                    }
                                }
                            });
                        }
                    }).start();
                    int gender = bean.getData().getGender();
                    // Gender 1 shows the male icon and 0 the female icon; any other value hides
                    // the icon with INVISIBLE, so its space in the layout stays.
                    if (gender == 1) {
                        imgSex.setVisibility(View.VISIBLE);
                        imgSex.setImageResource(R.drawable.img_male);
                    } else if (gender == 0) {
                        imgSex.setVisibility(View.VISIBLE);
                        imgSex.setImageResource(R.drawable.img_female);
                    } else {
                        imgSex.setVisibility(View.INVISIBLE);
                    }
                    tvName.setText(bean.getData().getDisplayname());
                    // The star value arrives as a string; Float.parseFloat throws on null or
                    // non-numeric text.
                    float star = Float.parseFloat(bean.getData().getStar());
                    ratingbar.setStar(star);
                    int reviewedAmount = bean.getData().getReviewed_amount();
                    tvDan.setText(reviewedAmount + "单");
                    // A verify_stage other than 4 hides the identity section and its divider; the
                    // same check further down also hides linearThree.
                    if (bean.getData().getVerify_stage() != 4) {
                        viewLine.setVisibility(View.GONE);
                        linIdentity.setVisibility(View.GONE);
                    }

                    //保证金
                    UserInfoBean.DataBean.Deposit deposit = bean.getData().getDeposit();
                    if (deposit != null) {
                        String balance = deposit.getBalance();
                        // A balance that parses to 0, such as "0.00", hides the label. Otherwise
                        // the last character is dropped: "150.00" becomes "150.0". A null or
                        // non-numeric balance makes parseFloat throw.
                        if (Float.parseFloat(balance) == 0) {
                            tvDepositMoney.setVisibility(View.GONE);
                        } else {
                            String substring = TextUtils.substring(balance, 0, balance.length() - 1);
                            tvDepositMoney.setText("保证金 " + substring);
                        }
                    } else {
                        tvDepositMoney.setVisibility(View.GONE);
                    }

                    //说明
                    if (bean.getData().getIntroduction() != null) {
                        String introduction = bean.getData().getIntroduction();
                        if (TextUtils.isEmpty(introduction)) {
                            tvIntroduction.setText("暂未填写");
                        } else {
                            tvIntroduction.setText(introduction);
                        }
                    }
                    //相册
                    List<UserInfoBean.DataBean.AlbumBean> album = bean.getData().getAlbum();
                    // Album URLs are copied in album order; the banner shows only when at least
                    // one exists and is GONE for a null or empty album.
                    final ArrayList<String> list = new ArrayList<>();
                    if (album != null) {
                        if (album.size() > 0) {
                            banner.setVisibility(View.VISIBLE);
                            for (UserInfoBean.DataBean.AlbumBean albumBean : album) {
                                list.add(albumBean.getUrl());
                            }
                            // The builder chain sets the URLs, a Fresco-based loader and a click
                            // listener; start() begins display with these settings.
                            banner.setImages(list)
                                    .setImageLoader(new FrescoImageWithBgLoader())
                                    .setOnBannerClickListener(new OnBannerClickListener() {
                                        @Override
                                        public void OnBannerClick(int position) {
                                        }
                                    }).start();
                        } else {
                            banner.setVisibility(View.GONE);
                        }
                    } else {
                        banner.setVisibility(View.GONE);
                    }

                    if (bean.getData().getVerify_stage() != 4) {
                        linearThree.setVisibility(View.GONE);
                    } else {
                        //来自哪里
                        if (bean.getData().getCountry() != null) {
                            // The country label is left unchanged when the response has no country
                            // object.
                            String nameZch = bean.getData().getCountry().getName_zh();
                            fromCountry.setText(nameZch);
                        }
                        //居住了多久
                        int monthAtLocal = bean.getData().getMonth_at_local();
                        // year holds the leftover months and month the whole years. For example,
                        // 27 gives year 3 and month 2, so the text is "2年3个月", and 24 gives year
                        // 0, so only "2年" is shown.
                        int year = monthAtLocal % 12;
                        int month = (monthAtLocal - year) / 12;
                        if (year == 0) {
                            tvYear.setText(month + "年");
                        } else {
                            tvYear.setText(month + "年" + year + "个月");
                        }
                    }

                }
                EmployeeInfoDetialActivity.this.hideProgressBar();
            }

            @Override
            public void downDataFailed(Exception e) {
                EmployeeInfoDetialActivity.this.hideProgressBar();
            }
        });

    }

    /**
     * Runs after the user info arrives, inside its success callback; failures are ignored, so the
     * skill list simply stays without an adapter.
     */
    private void requestUserSkill(int uid, final UserInfoBean userInfo) {
        RelaxApi.getInstance().getUserSkill(uid, new OnDownLoadListener() {
            @Override
            public void onSuccess(Object object) {
                showSkills((UserSkilBean) object);
            }

            public void showSkills(final UserSkilBean bean) {
                final List<UserSkilBean.DataBean> data = bean.getData();
                // The adapter and click listener are set only for a non-null, non-empty list; the
                // other two cases are only logged.
                if (data != null) {
                    if (data.size() > 0) {
                        MyAdapter myAdapter = new MyAdapter(data);
                        listview.setAdapter(myAdapter);
                        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The extras carry the clicked position and the full user info
                                // bean, which putExtra accepts only as a Serializable or
                                // Parcelable.
                                Intent intent = new Intent(RelaxApp.getContext(), SkillDetailActivity.class);
                                UserSkilBean.DataBean dataBean = data.get(position);
                                intent.putExtra("position", position);
                                intent.putExtra("userinfo", userInfo);
                                EmployeeInfoDetialActivity.this.startActivity(intent);
                            }
                        });
                    } else {
                        LogUtil.log("集合没有数据");
                    }
                } else {
                    LogUtil.log("为空");
                }
            }

            @Override
            public void onFailed(Exception e) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
        }
    }

    /**
     * getCount reads mList.size() directly; showSkills builds this adapter only with a non-null,
     * non-empty list.
     */
    private class MyAdapter extends BaseAdapter {

        private List<UserSkilBean.DataBean> mList;
        private TextView tvServerName, tvTitle, tvMoney, tvCountPrice;
        private LinearLayout linearImg;
        private ImageView imgClosed;

        public MyAdapter(List<UserSkilBean.DataBean> list) {
            this.mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row view is inflated on every call and convertView is ignored; the view fields
            // are reassigned each time and used only within this call.
            View view2 = View.inflate(RelaxApp.getContext(), R.layout.item_user_skills, null);
            tvServerName = (TextView) view2.findViewById(R.id.tv_server_name);
            tvTitle = (TextView) view2.findViewById(R.id.tv_title);
            tvMoney = (TextView) view2.findViewById(R.id.tv_money);
            tvCountPrice = (TextView) view2.findViewById(R.id.tv_count_price);
            linearImg = (LinearLayout) view2.findViewById(R.id.linear_img);
            imgClosed = (ImageView) view2.findViewById(R.id.img_closed);
            tvServerName.setText(mList.get(i).getJob_name());
            tvTitle.setText(mList.get(i).getSkill_title());
            String price = mList.get(i).getPrice();
            LogUtil.logWithTag("价格", price);
            // A price such as "80###X" becomes "80元/X". The text before the first "元" is the
            // amount "80", and the unit is "元/X". An amount of exactly "0", or a price with no
            // "###", shows the fixed text and hides the unit label.
            if (price.contains("###")) {
                String priceText = price.replace("###", "元/");
                int index = priceText.indexOf("元");
                String amount = priceText.substring(0, index);
                String unit = priceText.substring(index, priceText.length());
                if (amount.equals("0")) {
                    tvMoney.setText("面议");
                    tvCountPrice.setVisibility(View.GONE);
                } else {
                    tvMoney.setText(amount);
                    tvCountPrice.setText(unit);
                }
            } else {
                tvCountPrice.setVisibility(View.GONE);
                tvMoney.setText("面议");
            }
            // The thumbnail row is cleared and set horizontal before thumbnails are added.
            linearImg.removeAllViews();
            linearImg.setOrientation(LinearLayout.HORIZONTAL);
            List<UserSkilBean.DataBean.ImagesBean> imgList = mList.get(i).getImages();
            // Up to three thumbnails are shown: lists of one to three show all of them, longer
            // lists show the first three, and an empty list shows none.
            if (imgList.size() > 0 && imgList.size() <= 3) {
                for (int j = 0; j < imgList.size(); j++) {
                    View view3 = View.inflate(RelaxApp.getContext(), R.layout.item_skills_imgs, null);
                    SimpleDraweeView imgSkill = (SimpleDraweeView) view3.findViewById(R.id.img_skill);
                    imgSkill.setImageURI(imgList.get(j).getUrl());
                    linearImg.addView(view3);
                }
            } else if (imgList.size() > 0 && imgList.size() > 3) {
                for (int j = 0; j < 3; j++) {
                    View view3 = View.inflate(RelaxApp.getContext(), R.layout.item_skills_imgs, null);
                    SimpleDraweeView imgSkill = (SimpleDraweeView) view3.findViewById(R.id.img_skill);
                    imgSkill.setImageURI(imgList.get(j).getUrl());
                    linearImg.addView(view3);
                }
            }
            int is_available = mList.get(i).getIs_available();
            // is_available equal to 1 hides the closed marker; any other value shows it.
            if (is_available == 1) {
                imgClosed.setVisibility(View.GONE);
            } else {
                imgClosed.setVisibility(View.VISIBLE);
            }

            return view2;
        }
    }
}
