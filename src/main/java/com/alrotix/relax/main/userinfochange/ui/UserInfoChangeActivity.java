/*
 * Shows the logged-in user's profile (avatar, display name, gender, birthday, introduction) from a
 * cached JSON preference, lets each item be edited, and saves the result through RelaxApi. Name
 * and introduction are edited in child activities started for result with request codes 0 and 1.
 * Gender and birthday are edited in picker popups, and the avatar through TakePhoto, whose
 * callback stores a value for later upload. The on-screen TextViews are the working state: the
 * save handler reads them back, treating the placeholders "未填写" and "未知" as unfilled. One progress
 * dialog is shown before the save requests and dismissed from their callbacks.
 */
package com.alrotix.relax.main.userinfochange.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.OptionPicker;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.alrotix.relax.R;
import com.alrotix.relax.login.bean.CommonResponseBean;
import com.alrotix.relax.main.roblist.bean.UserInfoBean;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.main.roblist.model.listener.OnUpDataListener;
import com.alrotix.relax.util.DateUtil;
import com.alrotix.relax.util.ErrorCodeHandler;
import com.alrotix.relax.util.GsonUtils;
import com.alrotix.relax.util.LogUtil;
import com.alrotix.relax.util.NetworkUtil;
import com.alrotix.relax.util.PhotoPicker;
import com.alrotix.relax.util.PreferenceUtil;
import com.alrotix.relax.util.RelaxApi;
import com.alrotix.relax.util.StorageHelper;
import com.alrotix.relax.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;

public class UserInfoChangeActivity extends TakePhotoActivity implements View.OnClickListener {
    private ImageView btnBack;
    private TextView mainTitle, tvSex, tvBirth, tvIntroduction, tvDisplayname, tvEdit;
    private RelativeLayout reHeader, reDisplayname, reSex, reBirth, reIntroduction;
    private SimpleDraweeView imgHeader;
    /**
     * Built lazily, by initData when cached user data exists, otherwise on the first birthday
     * click.
     */
    private DatePicker datePicker;

    private TakePhoto takePhoto;
    /**
     * Set by takeSuccess after a single image is picked; when it is non-empty, saving also calls
     * uploadAvatar with it.
     */
    private String avatar;

    /**
     * Replaced on each showProgressBar call, so hideProgressBar dismisses only the most recent
     * dialog.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NetworkUtil.init();
        setContentView(R.layout.activity_user_info_change);
        initView();
    }

    private void initView() {
        // The TakePhoto client from the base class; setPhoto hands it to PhotoPicker.
        takePhoto = getTakePhoto();

        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        mainTitle = (TextView) findViewById(R.id.main_title);
        mainTitle.setVisibility(View.VISIBLE);
        mainTitle.setText("个人信息");
        reHeader = (RelativeLayout) findViewById(R.id.re_header);
        imgHeader = (SimpleDraweeView) findViewById(R.id.img_header);
        reDisplayname = (RelativeLayout) findViewById(R.id.re_displayname);
        tvDisplayname = (TextView) findViewById(R.id.tv_displayname);
        reSex = (RelativeLayout) findViewById(R.id.re_sex);
        tvSex = (TextView) findViewById(R.id.tv_sex);
        reBirth = (RelativeLayout) findViewById(R.id.re_birth);
        tvBirth = (TextView) findViewById(R.id.tv_birth);
        reIntroduction = (RelativeLayout) findViewById(R.id.re_introduction);
        tvIntroduction = (TextView) findViewById(R.id.tv_introduction);
        tvEdit = (TextView) findViewById(R.id.tv_edit);

        btnBack.setOnClickListener(this);
        // Edit handlers and cached data are set up only for a logged-in user. Otherwise only the
        // back button responds and every field keeps its layout text.
        boolean isLogined = (Boolean) PreferenceUtil.getPreference("userlogin", false);
        if (isLogined) {
            reHeader.setOnClickListener(this);
            reDisplayname.setOnClickListener(this);
            reSex.setOnClickListener(this);
            reBirth.setOnClickListener(this);
            reIntroduction.setOnClickListener(this);
            tvEdit.setOnClickListener(this);
            initData();
        }
    }

    private void initData() {
        String userinfo = (String) PreferenceUtil.getPreference("userinfo", "");
        if (!TextUtils.isEmpty(userinfo)) {
            UserInfoBean userInfoBean = GsonUtils.fromJson(userinfo, UserInfoBean.class);
            // A null bean leaves every field at its layout text and leaves datePicker unbuilt.
            if (userInfoBean != null) {
                imgHeader.setImageURI(userInfoBean.getData().getAvatar());
                if (!TextUtils.isEmpty(userInfoBean.getData().getUser().getDisplayname())) {
                    tvDisplayname.setText(userInfoBean.getData().getUser().getDisplayname());
                } else {
                    tvDisplayname.setText("未填写");
                }
                // Gender codes 0, 1 and 2 map to 女, 男 and 未知, and the save handler maps these
                // labels back. Any other code leaves tvSex unchanged.
                switch (userInfoBean.getData().getUser().getGender()) {
                    case 0:
                        tvSex.setText("女");
                        break;
                    case 1:
                        tvSex.setText("男");
                        break;
                    case 2:
                        tvSex.setText("未知");
                        break;
                }
                long startBirthTime = userInfoBean.getData().getUser().getBirthday();
                // A birthday of 0 counts as unset; any other value is passed to
                // DateUtil.formatDate as its decimal string.
                if (startBirthTime != 0) {
                    String startTimeString = String.valueOf(startBirthTime);
                    String startTime = DateUtil.formatDate(startTimeString);
                    tvBirth.setText(startTime);
                } else {
                    tvBirth.setText("未填写");
                }
                // Built here, after tvBirth is filled, because the picker reads that text for its
                // initial selection; setBirthDay builds it on demand if this has not run.
                datePicker = getDatePicker();
                if (!TextUtils.isEmpty(userInfoBean.getData().getUser().getIntroduction())) {
                    tvIntroduction.setText(userInfoBean.getData().getUser().getIntroduction());
                } else {
                    tvIntroduction.setText("未填写");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.re_header:
                //选择相片
                setPhoto(takePhoto, 1, true);
                break;
            case R.id.re_displayname:
                //修改名字
                Intent intentName = new Intent(this, ChangeNameActivity.class);
                intentName.putExtra("name", tvDisplayname.getText().toString().trim());
                startActivityForResult(intentName, 0);
                break;
            case R.id.re_sex:
                //性别选择
                sexPicker();
                break;
            case R.id.re_birth:
                //出生日期
                setBirthDay();
                break;
            case R.id.re_introduction:
                //个人介绍
                Intent intentIntroduction = new Intent(this, ChangeIntroductionActivity.class);
                String intro = tvIntroduction.getText().toString().trim();
                // The placeholder is replaced by an empty string, so the editor opens blank
                // instead of prefilled with "未填写".
                if (intro.equals("未填写")) {
                    intentIntroduction.putExtra("introduction", "");
                } else {
                    intentIntroduction.putExtra("introduction", intro);
                }
                startActivityForResult(intentIntroduction, 1);
                break;
            case R.id.tv_edit:
                String nameDis = tvDisplayname.getText().toString().trim();
                String sex = tvSex.getText().toString().trim();
                String birthday = tvBirth.getText().toString().trim();
                String intr = tvIntroduction.getText().toString().trim();
                // Any placeholder blocks saving, so a gender of 未知 is never sent and only 男 or 女
                // reach the request.
                if (nameDis.equals("未填写") || sex.equals("未知") || birthday.equals("未填写") || intr.equals("未填写")) {
                    ToastUtil.showToast("请填写所有信息才能保存哟╮(╯_╰)╭");
                } else {
                    // The inverse of the initData mapping: 男 gives 1, and anything else, which
                    // here can only be 女, gives 0.
                    int sexInt = sex.equals("男") ? 1 : 0;
                    // Turns the shown date text back into a timestamp string. parseInt throws
                    // NumberFormatException if that string is not a number within int range.
                    String birTime = DateUtil.dateToTimestamp(birthday);

                    int birthdayInt = Integer.parseInt(birTime);

                    // The dialog is shown once, but up to two requests can run: the profile update
                    // always, and the avatar upload only when a picture was picked. Each request's
                    // callbacks dismiss the dialog.
                    showProgressBar("正在保存，请稍后......");
                    RelaxApi.getInstance().updateProfile(nameDis, sexInt, birthdayInt, intr, new OnDownLoadListener() {
                        @Override
                        public void onSuccess(Object data) {
                            handleSaveResponse((CommonResponseBean) data);
                        }

                        @Override
                        public void onFailed(Exception exception) {
                            hideProgressBar();
                        }
                    });
                    if (!TextUtils.isEmpty(avatar)) {
                        RelaxApi.getInstance().uploadAvatar(avatar, new OnUpDataListener() {
                            @Override
                            public void upDataSuccess(CommonResponseBean response) {
                                hideProgressBar();
                            }

                            @Override
                            public void upDataFailed(Exception exception) {
                                hideProgressBar();
                            }
                        });
                    }
                }
                break;
        }
    }

    private void handleSaveResponse(CommonResponseBean data) {
        // Status 10000 is treated as success: show a toast and close the screen. Any other status
        // goes to ErrorCodeHandler and the screen stays open for another try. The dialog is
        // dismissed in both cases.
        if (data.getStatus() == 10000) {
            ToastUtil.showToast("保存成功");
            finish();
        } else {
            ErrorCodeHandler.showErrorMessage(data.getStatus());
        }
        hideProgressBar();
    }

    /**
     * Builds a new two-option popup on every call. The current label chooses the index passed to
     * b: 0 for 男 or 未知, 1 for 女. The pick listener writes the chosen label back to tvSex and makes
     * tvEdit visible.
     */
    public void sexPicker() {
        OptionPicker picker = new OptionPicker(this, new String[]{
                "男", "女"
        });
        picker.d(1);
        picker.f(R.style.Animation_CustomPopup);
        String sex = tvSex.getText().toString().trim();
        switch (sex) {
            case "男":
                picker.b(0);
                break;
            case "女":
                picker.b(1);
                break;
            case "未知":
                picker.b(0);
                break;
        }
        picker.c(20);
        picker.a(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                tvSex.setText(item);
                tvEdit.setVisibility(View.VISIBLE);
            }
        });
        picker.h();
    }

    /**
     * Reuses the picker built by initData, or builds one from the current birthday text the first
     * time.
     */
    private void setBirthDay() {
        if (datePicker == null) {
            datePicker = getDatePicker();
        }
        datePicker.h();
    }

    @NonNull
    private DatePicker getDatePicker() {
        LogUtil.log("选择日期");
        DatePicker picker = new DatePicker(this);
        picker.d(2);
        picker.f(R.style.Animation_CustomPopup);
        picker.a(1900, 1, 1);
        picker.b(2016, 12, 31);
        String time = tvBirth.getText().toString().trim();
        LogUtil.log(time);
        if (!TextUtils.isEmpty(time)) {
            if (time.equals("未填写")) {
                picker.c(1990, 10, 10);
            } else {
                int yearInt = Integer.parseInt(time.substring(0, 4));
                int mouthInt = Integer.parseInt(time.substring(5, 7));
                int dayInt = Integer.parseInt(time.substring(8));
                LogUtil.log(yearInt + "==" + mouthInt + "==" + dayInt);
                picker.c(yearInt, mouthInt, dayInt);
            }
        } else {
            picker.c(1990, 1, 1);
        }
        picker.a(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // The picked parts are joined with dashes into tvBirth, which the save handler
                // later converts back with DateUtil.dateToTimestamp.
                String timeChoose = year + "-" + month + "-" + day;
                LogUtil.log("time", timeChoose);
                tvBirth.setText(timeChoose);
                tvEdit.setVisibility(View.VISIBLE);
            }
        });
        return picker;
    }

    /**
     * Offers gallery or camera, and the list index chooses the PhotoPicker call. count and crop
     * are forwarded as given; onClick passes 1 and true.
     */
    private void setPhoto(final TakePhoto takePhotoClient, final int count, final boolean crop) {
        final String[] items = new String[]{"从手机相册选择", "拍照"};
        new AlertDialog.Builder(this)
                .setTitle("选择照片")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                PhotoPicker.getInstance().pickFromGallery(takePhotoClient, count, crop);
                                break;
                            case 1:
                                PhotoPicker.getInstance().takePhoto(takePhotoClient, crop);
                                break;
                        }
                    }
                }).show();
    }

    @Override
    public void takeSuccess(final TResult result) {
        super.takeSuccess(result);
        ArrayList<TImage> images = result.getImages();
        // Only a single returned image is used; any other count leaves the avatar value and the
        // preview unchanged.
        if (images.size() == 1) {
            TImage image = images.get(0);
            File file = new File(image.getPath());
            // avatar keeps the value StorageHelper derives from the file path. The preview is
            // loaded from the local file, not from a server URL.
            avatar = StorageHelper.getInstance().getFileHashHex(image.getPath());
            imgHeader.setImageURI(Uri.fromFile(file));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The child editors attach data only when saving, so a null Intent means the user backed
        // out and nothing changes. Returned data also makes the save button visible.
        if (data != null) {
            tvEdit.setVisibility(View.VISIBLE);

            switch (requestCode) {
                // These request codes match those used in onClick: 0 for the name editor, 1 for
                // the introduction editor.
                case 0:
                    String nameChange = data.getStringExtra("namechange");
                    tvDisplayname.setText(nameChange);
                    break;
                case 1:
                    String introChange = data.getStringExtra("introchange");
                    tvIntroduction.setText(introChange);
                    break;
            }
        }
    }


    public void showProgressBar(String tip) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(tip);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public void hideProgressBar() {
        // progressDialog is null until showProgressBar has run once.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
