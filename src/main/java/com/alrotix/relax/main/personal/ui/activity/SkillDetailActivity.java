/*
 * Shows one of a user's skills. The intent supplies a serialized UserInfoBean under "userinfo" and
 * a list index under "position". Each onResume fetches that user's skill list and fills the
 * banner, title, price, introduction, availability and profile views from the entry at that index.
 * The edit button opens ChangeSkillActivity. The close/open button sends the opposite of the
 * current availability flag and reloads on success, so it acts only once a fetch has set
 * skillBean.
 */
package com.alrotix.relax.main.personal.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hedgehog.ratingbar.RatingBar;
import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.global.RelaxApp;
import com.alrotix.relax.login.bean.CommonResponseBean;
import com.alrotix.relax.main.homepage.model.HomePageRefreshEvent;
import com.alrotix.relax.main.homepage.loader.FrescoImageWithBgLoader;
import com.alrotix.relax.main.personal.bean.UserSkilBean;
import com.alrotix.relax.main.roblist.bean.UserInfoBean;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.util.ActivityStack;
import com.alrotix.relax.util.RelaxApi;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class SkillDetailActivity extends BaseActivity implements View.OnClickListener {
	

	
	 private Banner skillBanner;
     private SimpleDraweeView imgHeader;
     private ImageView imgDeposit;
     private TextView tvName,tvDan,tvMoney,tvUnit,tvServiceIntroduce;
     private RatingBar ratingbar;
     private ImageView imgClosed;
     private LinearLayout linTwoButton; 
     private TextView tvEditService,tvCloseService,mainTitle,skillDetialTitle;
     private ImageView btnBack;
	 private UserInfoBean userInfoBean;
     /**
      * Skill entry picked from the last fetched list; null until the first fetch succeeds, and the
      * availability toggle reads it.
      */
     private UserSkilBean.DataBean skillBean;
	 /**
	  * Index into the fetched skill list, read from the "position" extra with default 0 and
	  * forwarded unchanged to ChangeSkillActivity.
	  */
	 private int position;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_skill_detail);
		// Pushed here and removed in onDestroy, so ActivityStack holds this screen only while it
		// exists.
		ActivityStack.getInstance().push(this);
		initView();
	}
	
	private void initView() {
		btnBack = (ImageView) findViewById(R.id.btn_back);
		btnBack.setVisibility(View.VISIBLE);
		mainTitle= (TextView) findViewById(R.id.main_title);
		mainTitle.setVisibility(View.VISIBLE);
		 
		skillBanner = (Banner) findViewById(R.id.skill_banner);
		skillDetialTitle=(TextView) findViewById(R.id.skill_detial_title) ;
		imgHeader = (SimpleDraweeView) findViewById(R.id.img_header);
		imgDeposit = (ImageView) findViewById(R.id.img_deposit);
		tvName = (TextView) findViewById(R.id.tv_name);
		ratingbar = (RatingBar) findViewById(R.id.ratingbar);
		tvDan = (TextView) findViewById(R.id.tv_dan);
		tvMoney = (TextView) findViewById(R.id.tv_money);
		tvUnit = (TextView) findViewById(R.id.tv_unit);
		tvServiceIntroduce = (TextView) findViewById(R.id.tv_service_introduce);
		imgClosed = (ImageView) findViewById(R.id.img_closed);
		linTwoButton = (LinearLayout) findViewById(R.id.lin_two_button);
		tvEditService = (TextView) findViewById(R.id.tv_edit_service);
		tvCloseService = (TextView) findViewById(R.id.tv_close_service);
		
		btnBack.setOnClickListener(this);
		tvEditService.setOnClickListener(this);
		tvCloseService.setOnClickListener(this);
		
	}


	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume means coming back from ChangeSkillActivity shows the skill as
		// the server now has it.
		initData();
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().removeActivity(this);
	}
	
	private void initData() {
		// Extras are re-read on each call; userInfoBean and its data must be non-null, since its
		// uid drives the request below.
		userInfoBean = (UserInfoBean) getIntent().getSerializableExtra("userinfo");
		position = getIntent().getIntExtra("position", 0);
		String isfrom = getIntent().getStringExtra("isfrom");
		// Only the exact value "customer" hides the edit and close/open buttons; a missing or
		// other value leaves the layout's default visibility.
		if (!TextUtils.isEmpty(isfrom)) {
			if (isfrom.equals("customer")) {
				linTwoButton.setVisibility(View.GONE);
			}
		}
	
		RelaxApi.getInstance().getUserSkill(userInfoBean.getData().getUid(), new OnDownLoadListener() {

			@Override
			public void onSuccess(Object data) {
				showSkill((UserSkilBean) data);
			}

			@Override
			public void onFailed(Exception e) {
				
			}
			
			public void showSkill(UserSkilBean bean) {
				if (bean.getData() != null) {
					// The entry at position is taken as the skill, so position must lie within the
					// returned list.
					skillBean = bean.getData().get(position);
					
					String skill_title = skillBean.getJob_name();
					mainTitle.setText(skill_title);
					
					List<UserSkilBean.DataBean.ImagesBean> images = skillBean.getImages();
					List<String> imgList=new ArrayList<>();
					// The banner is shown only for a non-empty image list, with each image's URL
					// collected in order and loaded through FrescoImageWithBgLoader; a null or
					// empty list hides it.
					if (images!=null) {
						if (images.size()>0) {
							skillBanner.setVisibility(View.VISIBLE);
							for (UserSkilBean.DataBean.ImagesBean imgRul : images) {
								imgList.add(imgRul.getUrl());
							}
							skillBanner.setImages(imgList)
		                    .setImageLoader(new FrescoImageWithBgLoader())
		                    .setOnBannerClickListener(new OnBannerClickListener() {
		                        @Override
		                        public void OnBannerClick(int position) {

		                        }
		                    }).start();
						}else {
							skillBanner.setVisibility(View.GONE);
						}
					}else {
						skillBanner.setVisibility(View.GONE);
					}
					
					String skill_introduction = skillBean.getSkill_title();
					skillDetialTitle.setText(skill_introduction);
					
					String price = skillBean.getPrice();
					if (price.contains("###")) {
						// "amount###unit" becomes "amount元/unit", then split at "元"
						String tvMiddleT=price.replace("###", "元/");
						// For example "100###小时" becomes "100元/小时", indexOf gives 3, so numprice
						// is "100" and sellT is "元/小时", the unit text keeping its leading 元.
						int hour = tvMiddleT.indexOf("元");
						String numprice = tvMiddleT.substring(0, hour);
						String sellT=tvMiddleT.substring(hour, tvMiddleT.length());
						// An amount of exactly "0", like a price with no ### at all, shows 面议 and
						// hides the unit.
						if (numprice.equals("0")) {
							tvMoney.setText("面议");
							tvUnit.setVisibility(View.GONE);
						}else {
							tvMoney.setText(numprice);
							tvUnit.setText(sellT);
							tvUnit.setVisibility(View.VISIBLE);
						}
					}else {
						tvUnit.setVisibility(View.GONE);
						tvMoney.setText("面议");
					}
					
					
					String skill_intro = skillBean.getSkill_intro();
					// A null or empty introduction falls back to 未填写.
					if (TextUtils.isEmpty(skill_intro)) {
						skill_intro="未填写";
					}
					tvServiceIntroduce.setText(skill_intro);
					
					int is_available = skillBean.getIs_available();
					// is_available 1 hides the closed badge and labels the button 关闭服务; any other
					// value shows the badge and labels it 开启服务.
					if (is_available==1) {
						imgClosed.setVisibility(View.GONE);
						tvCloseService.setText("关闭服务");
					}else {
						imgClosed.setVisibility(View.VISIBLE);
						tvCloseService.setText("开启服务");
					}
					
					tvName.setText(userInfoBean.getData().getDisplayname());

					// The star value arrives as a string and is parsed for the rating bar, e.g.
					// "4.5" gives 4.5 stars.
					String star = userInfoBean.getData().getStar();
					float starFloat = Float.parseFloat(star);
					ratingbar.setStar(starFloat);
					
					int reviewed_amount = userInfoBean.getData().getReviewed_amount();
					tvDan.setText(reviewed_amount+"单");
					
					UserInfoBean.DataBean.Deposit deposit = userInfoBean.getData().getDeposit();
					// The deposit badge appears only when a deposit object exists and its balance
					// parses to a nonzero value; "0" and "0.00" both compare equal to zero and
					// hide it.
					if (deposit!=null) {
						String balance = deposit.getBalance();
						float balfloat = Float.parseFloat(balance);
						if (balfloat==0) {
							imgDeposit.setVisibility(View.GONE);
						}else{
							imgDeposit.setVisibility(View.VISIBLE);
						}
					}else {
						imgDeposit.setVisibility(View.GONE);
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
		case R.id.tv_edit_service://编辑服务
			//跳转到编辑服务
			Intent changeDetial =new Intent(RelaxApp.getContext(), ChangeSkillActivity.class);
			// The uid and list index together let ChangeSkillActivity locate the same skill; the
			// intent is built from the application context.
			changeDetial.putExtra("uid", userInfoBean.getData().getUid());
			changeDetial.putExtra("position", position);
			startActivity(changeDetial);
			break;
		case R.id.tv_close_service://关闭服务/开启服务
			showProgressBar();
			if (skillBean!=null) {
				int is_available = skillBean.getIs_available();
				// The request asks for the opposite state: 1 becomes 0, while 0 or any other value
				// becomes 1.
				int isOpen = 0;
				if (is_available==1) {
					isOpen=0;
				}else {
					isOpen=1;
				}
				RelaxApi.getInstance().setSkillAvailable(skillBean.getJob_id(), isOpen, new OnDownLoadListener() {

					@Override
					public void onSuccess(Object data) {
						handleResult((CommonResponseBean) data);
					}

					@Override
					public void onFailed(Exception e) {
						hideProgressBar();
					}
					
					public void handleResult(CommonResponseBean bean) {
						// Only status 10000 reloads through initData, which redraws the badge and
						// button label; the progress bar is hidden either way, and onFailed hides
						// it too.
						if (bean.getStatus()==10000) {
							initData();
						}
						hideProgressBar();
					}
				});

			}
			break;

		default:
			break;
		}
		
	}

    /**
     * Any HomePageRefreshEvent closes this screen.
     */
    @Subscribe
    public void onMessageEvent(HomePageRefreshEvent homePageRefreshEvent) {
	     finish();
    }
	
}
