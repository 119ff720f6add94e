/*
 * Shows the profile screen: avatar, display name, and six rows that each open their own activity
 * when tapped. initview inflates the layout and registers this fragment as the click listener for
 * every row. onResume rereads the stored user JSON each time the screen comes back, fills in the
 * header, and hides rows by verification stage and city-partner flag. The parsed bean is kept so
 * onClick can hand it to the wallet screen.
 */
package com.alrotix.relax.main.personal.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseFragmentWithViewpager;
import com.alrotix.relax.main.personal.ui.activity.ChoseServiceActivity;
import com.alrotix.relax.main.personal.ui.activity.CityPartnerActivity;
import com.alrotix.relax.main.personal.ui.activity.PersonInfoActivity;
import com.alrotix.relax.main.personal.ui.activity.RechargeDaibiActivity;
import com.alrotix.relax.main.personal.ui.activity.SettingActivity;
import com.alrotix.relax.main.personal.ui.activity.WalletActivity;
import com.alrotix.relax.main.roblist.bean.UserInfoBean;
import com.alrotix.relax.util.GsonUtils;
import com.alrotix.relax.util.LogUtil;
import com.alrotix.relax.util.PreferenceUtil;

/**
 * 个人页面
 */
@Deprecated
public class PersonalFragment extends BaseFragmentWithViewpager implements View.OnClickListener {

    private View mView;
    private RelativeLayout rePerson;
    private RelativeLayout reWallet;
    private RelativeLayout reDaibi;
    private RelativeLayout reCityPartner;
    private RelativeLayout reChooseServer;
    private RelativeLayout reSetting;
    private SimpleDraweeView imgHeader;
    private TextView tvDisplayname;
    /**
     * Set in onResume. It is null before the first resume and whenever GsonUtils.fromJson returns
     * null, and it is passed to WalletActivity exactly as it is.
     */
    private UserInfoBean bean;

    @Override
    public View initview() {
        LogUtil.log("个人initview");
        // Uses the inherited mContext. RelaxApp.getContext is not used here, unlike the web
        // fragments.
        mView = View.inflate(mContext, R.layout.pager_personalpager, null);
        imgHeader = mView.findViewById(R.id.img_header);
        tvDisplayname = mView.findViewById(R.id.tv_displayname);
        rePerson = mView.findViewById(R.id.re_person);
        reWallet = mView.findViewById(R.id.re_wallet);
        reDaibi = mView.findViewById(R.id.re_daibi);
        reCityPartner = mView.findViewById(R.id.re_city_partner);
        reChooseServer = mView.findViewById(R.id.re_choose_server);
        reSetting = mView.findViewById(R.id.re_setting);

        // One listener serves all six rows, and onClick tells them apart by view id.
        rePerson.setOnClickListener(this);
        reWallet.setOnClickListener(this);
        reDaibi.setOnClickListener(this);
        reCityPartner.setOnClickListener(this);
        reChooseServer.setOnClickListener(this);
        reSetting.setOnClickListener(this);
        return mView;
    }

    @Override
    public void initData() {
        LogUtil.log("个人initData");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.log("个人 ,onResume");
        // 获取用户信息
        String userinfo = (String) PreferenceUtil.getPreference("userinfo", "");
        // When the bean or its data is null, the block below changes no views, so the header keeps
        // what it showed before.
        bean = GsonUtils.fromJson(userinfo, UserInfoBean.class);
        if (bean !=null&&bean.getData() != null){
            String avatar = bean.getData().getAvatar();
            String displayname = bean.getData().getDisplayname();
            imgHeader.setImageURI(avatar);
            tvDisplayname.setText(displayname);

            // Any verify_stage other than 4 hides both the recharge and the service rows; for
            // example, stage 3 hides both. Nothing here sets them VISIBLE again, so they stay
            // hidden for the life of this view even if a later resume reads stage 4.
            if (bean.getData().getVerify_stage() !=4) {
                reDaibi.setVisibility(View.GONE);
                reChooseServer.setVisibility(View.GONE);
            }
            // 不是城市合伙人则隐藏
            if(bean.getData().getIs_city_partner()==0){
                // Hiding works one way here too: only is_city_partner equal to 0 hides the row,
                // and any other value leaves it as it was.
                reCityPartner.setVisibility(View.GONE);
            }
        }
    }



    @Override
    public void onClick(View v) {
        // Dispatches on the tapped row's id. Ids not listed fall to default and do nothing.
        switch (v.getId()) {
            case R.id.re_person:
                startActivity(new Intent(mContext, PersonInfoActivity.class));
                break;
            case R.id.re_wallet:
                Intent intent = new Intent(mContext, WalletActivity.class);
                // Sends the bean read at the latest onResume, which may be null.
                intent.putExtra("userinfo", bean);
                startActivity(intent);
                break;
            case R.id.re_daibi:
                startActivity(new Intent(mContext, RechargeDaibiActivity.class));
                break;
            case R.id.re_city_partner:
                startActivity(new Intent(mContext, CityPartnerActivity.class));
                break;
            case R.id.re_choose_server:
                startActivity(new Intent(mContext, ChoseServiceActivity.class));
                break;
            case R.id.re_setting:
                startActivity(new Intent(mContext, SettingActivity.class));
                break;
            default:
                break;
        }
    }
}
