/*
 * Shows a profile page for the user returned by getUserInfo: avatar with a blurred copy as
 * background, gender, name, rating, order count, deposit, introduction, photo banner, study-abroad
 * details and a list of skills. onResume calls initData each time the screen comes forward, so the
 * page reloads after returning from the edit or add-skill screens. initData fetches the user info,
 * binds it, and passes the uid and bean to requestUserSkill, which fills the list through
 * MyAdapter. The activity is pushed onto ActivityStack on create and removed on destroy, and all
 * clicks go through onClick.
 */
package com.alrotix.relax.main.personal.ui.activity;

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
import com.alrotix.relax.main.roblist.bean.UserInfoBean;
import com.alrotix.relax.main.roblist.model.listener.OnDownDataListener;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.main.roblist.ui.activity.FillPerInfoActivity;
import com.alrotix.relax.main.widget.CustomListView;
import com.alrotix.relax.util.ActivityStack;
import com.alrotix.relax.util.BlurUtils;
import com.alrotix.relax.util.LogUtil;
import com.alrotix.relax.util.RelaxApi;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人信息界面
 */

public class PersonInfoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView btnBack;
    private TextView tvEdit, mainTitle, tvName, tvDan, fromCountry, tvYear, tvDepositMoney, tvIntroduction, tvAddService;
    private SimpleDraweeView imgHeader;
    private LinearLayout linDan;
    private RatingBar ratingbar;
    private LinearLayout linIdentity;
    private Banner banner;
    private CustomListView listview;
    private ImageView imgBg, imgSex;
    private View viewLine;
    private LinearLayout linearThree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_info);
        // Paired with removeActivity in onDestroy, so the stack holds this activity only for its
        // lifetime.
        ActivityStack.getInstance().push(this);
        initView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    /**
     * Only looks up views and attaches listeners; no user data is bound here, that happens in
     * initData.
     */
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
        viewLine = findViewById(R.id.view_line);
        linIdentity = (LinearLayout) findViewById(R.id.lin_identity);
        banner = (Banner) findViewById(R.id.banner);
        tvIntroduction = (TextView) findViewById(R.id.tv_introduction);
        tvEdit = (TextView) findViewById(R.id.tv_edit);
        tvDepositMoney = (TextView) findViewById(R.id.tv_deposit_money);
        listview = (CustomListView) findViewById(R.id.userinfo_listview);
        tvAddService = (TextView) findViewById(R.id.tv_add_service);
        // All four clickable views share this activity as their listener, and onClick tells them
        // apart by view id.
        btnBack.setOnClickListener(this);
        tvEdit.setOnClickListener(this);
        tvDan.setOnClickListener(this);
        tvAddService.setOnClickListener(this);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Data is requested here rather than in onCreate so it is fetched again every time the
        // screen returns to the foreground, for example after FillPerInfoActivity or
        // AddSkillsActivity finishes.
        initData();
    }

    /**
     * Fetches the skills for uid and binds them to the list. userInfo is only kept so that an item
     * click can forward it to SkillDetailActivity.
     */
    private void requestUserSkill(int uid, final UserInfoBean userInfo) {
        RelaxApi.getInstance().getUserSkill(uid, new OnDownLoadListener() {


            @Override
            public void onSuccess(Object model) {
                // The listener hands back an untyped model, so it is cast here; any object other
                // than a UserSkilBean would throw ClassCastException.
                loadSkills((UserSkilBean) model);

            }

            public void loadSkills(UserSkilBean userSkilBean) {
                final List<UserSkilBean.DataBean> data = userSkilBean.getData();
                // A null list only logs and leaves whatever adapter the list already had. An empty
                // list clears the adapter, so no skills from an earlier load stay on screen.
                if (data != null) {
                    //列表方式
                    if (data.size() > 0) {
                        MyAdapter myAdapter = new MyAdapter(data);
                        listview.setAdapter(myAdapter);
                        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Only the row index and the user bean are put in the Intent. The
                                // index matches an index into data because the adapter maps rows
                                // one to one onto the list.
                                Intent intent = new Intent(RelaxApp.getContext(), SkillDetailActivity.class);
                                UserSkilBean.DataBean dataBean = data.get(position);
                                intent.putExtra("position", position);
                                intent.putExtra("userinfo", userInfo);
                                startActivity(intent);

                            }
                        });
                    } else {
                        LogUtil.log("集合没有数据");
                        listview.setAdapter(null);
                    }
                } else {
                    LogUtil.log("为空");
                }

            }

            // Failures are ignored, so the list keeps its previous content.
            @Override
            public void onFailed(Exception e) {
            }
        });
    }

    /**
     * Adapter over the skill list: each row id equals its position, and each row is built from
     * scratch on every call.
     */
    private class MyAdapter extends BaseAdapter {
        private List<UserSkilBean.DataBean> mList;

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
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored and a new row is inflated per call, so a visibility change
            // such as hiding tvCountPrice never carries over to another row.
            View view = View.inflate(RelaxApp.getContext(), R.layout.item_user_skills, null);
            // The row views are stored in activity fields declared below the adapter. getView
            // reassigns them on every call before using them, so they only refer to the row
            // currently being built.
            tvServerName = (TextView) view.findViewById(R.id.tv_server_name);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvMoney = (TextView) view.findViewById(R.id.tv_money);
            tvCountPrice = (TextView) view.findViewById(R.id.tv_count_price);
            linearImg = (LinearLayout) view.findViewById(R.id.linear_img);
            imgClosed = (ImageView) view.findViewById(R.id.img_closed);

            tvServerName.setText(mList.get(position).getJob_name());
            tvTitle.setText(mList.get(position).getSkill_title());
            String price = mList.get(position).getPrice();
            LogUtil.log("价格", price);
            //拼接方式
            if (price.contains("###")) {

                // Prices arrive as amount, "###", unit. For example, "30###小时" becomes "30元/小时",
                // which splits into amount "30" and unit "元/小时". A price without the separator is
                // shown as negotiable and the unit view is hidden.
                String priceText = price.replace("###", "元/");

                // indexOf finds the first "元", which is the one inserted by replace unless the
                // amount text already contains that character.
                String unit = priceText.substring(priceText.indexOf("元"), priceText.length());
                String amount = priceText.substring(0, priceText.indexOf("元"));
                // Only the exact string "0" counts as negotiable; an amount such as "0.00" would
                // be shown as a number.
                if (amount.equals("0")) {
                    tvMoney.setText("面议");
                    tvCountPrice.setVisibility(View.GONE);
                } else {
                    //设置前面数字
                    tvMoney.setText(amount);
                    //设置后面价格单位
                    tvCountPrice.setText(unit);
                }

            } else {
                tvCountPrice.setVisibility(View.GONE);
                tvMoney.setText("面议");
            }


            linearImg.removeAllViews();
            linearImg.setOrientation(LinearLayout.HORIZONTAL);
            List<UserSkilBean.DataBean.ImagesBean> images = mList.get(position).getImages();
            // At most three thumbnails are shown. A list of one to three images is shown whole, a
            // longer list shows only its first three, and an empty list adds nothing.
            if (images.size() > 0 && images.size() <= 3) {
                for (int i = 0; i < images.size(); i++) {
                    View view1 = View.inflate(RelaxApp.getContext(), R.layout.item_skills_imgs, null);
                    SimpleDraweeView viewById = (SimpleDraweeView) view1.findViewById(R.id.img_skill);
                    UserSkilBean.DataBean.ImagesBean imagesBean = images.get(i);
                    viewById.setImageURI(imagesBean.getUrl());
                    linearImg.addView(view1);
                }
            } else if (images.size() > 0 && images.size() > 3) {
                for (int i = 0; i < 3; i++) {
                    View view1 = View.inflate(RelaxApp.getContext(), R.layout.item_skills_imgs, null);
                    SimpleDraweeView viewById = (SimpleDraweeView) view1.findViewById(R.id.img_skill);
                    UserSkilBean.DataBean.ImagesBean imagesBean = images.get(i);
                    viewById.setImageURI(imagesBean.getUrl());
                    linearImg.addView(view1);
                }
            }
            int is_available = mList.get(position).getIs_available();
            // is_available equal to 1 hides the closed marker; every other value shows it.
            if (is_available == 1) {
                imgClosed.setVisibility(View.GONE);
            } else {
                imgClosed.setVisibility(View.VISIBLE);
            }


            return view;
        }
    }

    /**
     * Working references for the row that MyAdapter.getView is building. After that call returns
     * they still point at that row's views until the next call replaces them.
     */
    private TextView tvServerName, tvTitle, tvMoney, tvCountPrice;
    private LinearLayout linearImg;
    private ImageView imgClosed;

    //获取用户信息
    private void initData() {
        // The progress bar is hidden again in both callbacks, including when the returned bean has
        // no data.
        showProgressBar();
        RelaxApi.getInstance().getUserInfo(new OnDownDataListener() {
            @Override
            public void downDataSuccess(UserInfoBean userInfoBean) {
                // With null data no view is touched, and only the progress bar is dismissed.
                if (userInfoBean.getData() != null) {
                    //访问技能
                    int uid = userInfoBean.getData().getUid();
                    // The skill request starts before the rest of the profile is bound and
                    // completes on its own, independently of the code below.
                    requestUserSkill(uid, userInfoBean);

                    //头像地址
                    final String avatar = userInfoBean.getData().getAvatar();
                    imgHeader.setImageURI(avatar);
                    // The blurred background is downloaded off the main thread, and views are only
                    // touched inside runOnUiThread. A null bitmap leaves imgBg's existing image in
                    // place, although the scale type is still set.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            //模糊处理后的图片
                            final Bitmap bitmap = BlurUtils.downloadBlurredBitmap(avatar, 5);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    imgBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    if (bitmap != null) {
                                        imgBg.setImageBitmap(bitmap);
                                    }
                                }
                            });
                        }
                    }).start();
                    int gender = userInfoBean.getData().getGender();

                    // Gender 1 shows the male icon and 0 the female icon. Any other value hides
                    // the icon with INVISIBLE, which keeps its space in the layout.
                    if (gender == 1) {
                        imgSex.setVisibility(View.VISIBLE);
                        imgSex.setImageResource(R.drawable.img_male);
                    } else if (gender == 0) {
                        imgSex.setVisibility(View.VISIBLE);
                        imgSex.setImageResource(R.drawable.img_female);
                    } else {
                        imgSex.setVisibility(View.INVISIBLE);
                    }
                    //用户名字
                    String displayname = userInfoBean.getData().getDisplayname();
                    tvName.setText(displayname);
                    //个人评分星级
                    String star = userInfoBean.getData().getStar();
                    // star must be a numeric string: null throws NullPointerException and
                    // non-numeric text throws NumberFormatException.
                    float parseFloat = Float.parseFloat(star);
                    ratingbar.setStar(parseFloat);
                    //单数
                    int reviewed_amount = userInfoBean.getData().getReviewed_amount();
                    tvDan.setText(reviewed_amount + "单");
                    //国家以及留学时间
                    int verify_stage = userInfoBean.getData().getVerify_stage();
                    // Stage 4 is the only value that keeps the identity row and its divider. The
                    // check before the study details reads the same field.
                    if (verify_stage != 4) {
                        viewLine.setVisibility(View.GONE);
                        linIdentity.setVisibility(View.GONE);
                    }
                    //保证金
                    UserInfoBean.DataBean.Deposit deposit = userInfoBean.getData().getDeposit();
                    if (deposit != null) {
                        String balance = deposit.getBalance();
                        // A balance equal to zero, such as "0.00", hides the deposit label, and so
                        // does a missing deposit object.
                        if (Float.parseFloat(balance)!=0){
                            // The last character of the balance string is dropped, so "100.00" is
                            // shown as "保证金 100.0".
                            String bal = TextUtils.substring(balance, 0, balance.length() - 1);
                            tvDepositMoney.setText("保证金 " + bal);
                        }else {
                            tvDepositMoney.setVisibility(View.GONE);
                        }

                    } else {
                        tvDepositMoney.setVisibility(View.GONE);
                    }
                    //自我简介 introduction
                    if (userInfoBean.getData().getIntroduction() != null) {
                        // Reached only for a non-null introduction, so a null one leaves the
                        // view's existing text. Only an empty string shows the placeholder.
                        String introduction = userInfoBean.getData().getIntroduction();
                        if (TextUtils.isEmpty(introduction)){
                            tvIntroduction.setText("暂未填写");
                        }else {
                            tvIntroduction.setText(introduction);
                        }

                    }
                    //轮播图
                    List<UserInfoBean.DataBean.AlbumBean> album = userInfoBean.getData().getAlbum();
                    final List<String> images = new ArrayList<>();
                    // The banner appears only when there is at least one album image. The URLs are
                    // copied into a new list in album order, and the click listener does nothing.
                    if (album != null) {
                        if (album.size() > 0) {
                            banner.setVisibility(View.VISIBLE);
                            for (UserInfoBean.DataBean.AlbumBean album1 : album) {
                                images.add(album1.getUrl());
                            }
                            banner.setImages(images)
                                    .setImageLoader(new FrescoImageWithBgLoader())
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
                    //留学生身份认证时候展示
                    int verify_stage1 = userInfoBean.getData().getVerify_stage();
                    if (verify_stage1!=4){
                        linearThree.setVisibility(View.GONE);
                    }else {
                        // Without a country object, the country view keeps whatever text it
                        // already had.
                        if (userInfoBean.getData().getCountry() != null) {
                            //留学国家
                            String name_zh = userInfoBean.getData().getCountry().getName_zh();
                            fromCountry.setText(name_zh);
                        }
                        //留学年限或者时间
                        int month_at_local = userInfoBean.getData().getMonth_at_local();
                        // month_at_local is split into whole years and leftover months. For
                        // example, 27 gives year 2 and month 3, shown as "2年3个月", while 24 gives
                        // year 2 and month 0, shown as just "2年".
                        int month = month_at_local % 12;
                        int year = (month_at_local - month) / 12;
                        if (month == 0) {
                            tvYear.setText(year + "年");
                        } else {
                            tvYear.setText(year + "年" + month + "个月");
                        }
                    }




                }
                hideProgressBar();
            }

            @Override
            public void downDataFailed(Exception e) {
                hideProgressBar();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each branch except btn_back starts a separate screen, while btn_back finishes this one.
        // Any other id does nothing.
        switch (v.getId()) {
            case R.id.tv_dan:
                startActivity(new Intent(PersonInfoActivity.this, MyEvaluateActivity.class));
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_edit:
                startActivity(new Intent(PersonInfoActivity.this, FillPerInfoActivity.class));
                break;
            case R.id.tv_add_service:
                startActivity(new Intent(PersonInfoActivity.this, AddSkillsActivity.class));
                break;
        }
    }
}
