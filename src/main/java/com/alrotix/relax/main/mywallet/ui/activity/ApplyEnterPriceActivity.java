/*
 * Drives the screen where a user applies, or applies again, for an enterprise account. onCreate
 * binds the views, then initData asks RelaxApi for the current application and picks a panel from
 * its review stage: the scrollable form with a submit button, a waiting panel, or a reject panel
 * with a re-fill link. Picking a license or ID photo goes through setPhoto and comes back in
 * takeSuccess, which shows the image and stores one bracketed file key in the matching list.
 * Submitting checks that all four text fields and both lists are filled, sends them with
 * updateEnterprise, and on status 10000 switches to the waiting panel.
 */
package com.alrotix.relax.main.mywallet.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.alrotix.relax.R;
import com.alrotix.relax.login.bean.CommonResponseBean;
import com.alrotix.relax.main.mywallet.bean.EnterPriceInfoBean;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.main.widget.ElasticScrollView;
import com.alrotix.relax.util.ActivityStack;
import com.alrotix.relax.util.StorageHelper;
import com.alrotix.relax.util.PhotoPicker;
import com.alrotix.relax.util.ToastUtil;
import com.alrotix.relax.util.RelaxApi;

import java.io.File;
import java.util.ArrayList;

/**
 * 申请企业账号或重新申请企业账号
 */

public class ApplyEnterPriceActivity extends TakePhotoActivity implements View.OnClickListener {
    private ImageView btnBack;
    private TextView mainTitle;
    private TextView commonButton;
    private EditText edEnterAllName;
    private EditText edEnterSimpleName;
    private EditText edBusinessLicense;
    private EditText edLegalPersonId;
    private ElasticScrollView elasticScrollView;
    private SimpleDraweeView imgBusinessLicense;
    private SimpleDraweeView imgUserIdCard;
    private LinearLayout linWait;
    private ImageView imgWait;
    private TextView tvWaitReason;
    private LinearLayout linReFill;
    private TextView tvRejectReason;
    private TextView tvReFill;
    private TakePhoto takePhoto;
    /**
     * Target of the next photo result: onClick sets 1 for the business license or 2 for the ID
     * card before opening the picker, and takeSuccess reads it afterwards; while it is still 0 a
     * result is shown nowhere.
     */
    private int whichImg;//跟设置的是营业执照照片还是身份证有关
    /**
     * Each list holds at most one entry because takeSuccess clears it before adding, and submit
     * refuses to send while either is empty.
     */
    private ArrayList<String> imgBusinessLicenselist = new ArrayList<>();//营业执照图片
    private ArrayList<String> imgUserIdCardlist = new ArrayList<>();//法人身份证照片
    /**
     * Key of the last picked file, overwritten on every pick; it is only copied into a list and
     * never sent by itself.
     */
    private String avatar;
    /**
     * Refreshed from each stage response and displayed only in the stage "3" case.
     */
    private String rejected_reason;
    public ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pushed here and removed in onDestroy, so ActivityStack keeps this screen only while it
        // is alive.
        ActivityStack.getInstance().push(this);
        setContentView(R.layout.activity_apply_enter_price);
        // initView has to run first because initData's callback writes to the views it binds,
        // which would still be null otherwise.
        initView();
        initData();
    }

    private void initData() {
        RelaxApi.getInstance().getEnterpriseInfo(new OnDownLoadListener<EnterPriceInfoBean>() {
            @Override
            public void onSuccess(EnterPriceInfoBean enterPriceInfoBean) {
                handleEnterpriseInfo(enterPriceInfoBean);
            }
            public void handleEnterpriseInfo(EnterPriceInfoBean result) {
                // A null result shows the form. A non-null result whose data is null changes
                // nothing and leaves the layout as initView set it.
                if (result != null) {
                    if (result.getData() != null) {
                        EnterPriceInfoBean.DataBean data = result.getData();

                        rejected_reason = data.getRejected_reason();
                        // Stages "2" and "5" show the waiting panel, "3" shows the reject panel
                        // with the reason, and "1", "4" or any other value keep the current
                        // layout.
                        switch (data.getVerify_stage()) {
                            case "1":

                                break;
                            case "2":
                                elasticScrollView.setVisibility(View.GONE);
                                linWait.setVisibility(View.VISIBLE);
                                commonButton.setVisibility(View.GONE);
                                linReFill.setVisibility(View.GONE);
                                break;
                            case "3":
                                elasticScrollView.setVisibility(View.GONE);
                                linWait.setVisibility(View.GONE);
                                commonButton.setVisibility(View.GONE);
                                linReFill.setVisibility(View.VISIBLE);
                                tvRejectReason.setText(rejected_reason);
                                break;
                            case "4":

                                break;
                            // Stage "5" reuses the waiting panel, replacing its image and text
                            // with a failure image and a contact-support message.
                            case "5":
                                elasticScrollView.setVisibility(View.GONE);
                                linWait.setVisibility(View.VISIBLE);
                                commonButton.setVisibility(View.GONE);
                                linReFill.setVisibility(View.GONE);
                                imgWait.setImageResource(R.drawable.img_fail_bg);
                                tvWaitReason.setText("您的账号暂时无法申请为企业账号，请联系客服");
                                break;
                        }
                    }
                } else {
                    //说明根本就没有传过东西
                    elasticScrollView.setVisibility(View.VISIBLE);
                    linWait.setVisibility(View.GONE);
                    commonButton.setVisibility(View.VISIBLE);
                    linReFill.setVisibility(View.GONE);
                }
            }
            // A failed request changes nothing, so the screen keeps the layout initView set.
            @Override
            public void onFailed(Exception e) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    private void initView() {
        // The TakePhoto instance comes from TakePhotoActivity, which delivers picker results back
        // to takeSuccess below.
        takePhoto = getTakePhoto();
        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        mainTitle = (TextView) findViewById(R.id.main_title);
        mainTitle.setText("申请企业账号");
        commonButton = (TextView) findViewById(R.id.common_button);
        commonButton.setText("提交");
        // Visible from the start, so the submit button works before the stage response arrives and
        // after that request fails.
        commonButton.setVisibility(View.VISIBLE);
        edEnterAllName = (EditText) findViewById(R.id.ed_enter_all_name);
        edEnterSimpleName = (EditText) findViewById(R.id.ed_enter_simple_name);
        edBusinessLicense = (EditText) findViewById(R.id.ed_business_license);
        edLegalPersonId = (EditText) findViewById(R.id.ed_legal_person_id);
        elasticScrollView = (ElasticScrollView) findViewById(R.id.elastic_scrollView);
        imgBusinessLicense = (SimpleDraweeView) findViewById(R.id.img_business_license);
        imgUserIdCard = (SimpleDraweeView) findViewById(R.id.img_user_id_card);
        linWait = (LinearLayout) findViewById(R.id.lin_wait);
        imgWait = (ImageView) findViewById(R.id.img_wait);
        tvWaitReason = (TextView) findViewById(R.id.tv_wait_reason);
        linReFill = (LinearLayout) findViewById(R.id.lin_re_fill);
        tvRejectReason = (TextView) findViewById(R.id.tv_reject_reason);
        tvReFill = (TextView) findViewById(R.id.tv_re_fill);

        btnBack.setOnClickListener(this);
        commonButton.setOnClickListener(this);
        imgBusinessLicense.setOnClickListener(this);
        imgUserIdCard.setOnClickListener(this);
        // One listener serves all five clickable views, and onClick dispatches on the view id.
        tvReFill.setOnClickListener(this);
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        ArrayList<TImage> images = result.getImages();

        // Only a result of exactly one image is used; an empty result or several images are
        // ignored and both lists stay as they were.
        if (images.size() == 1) {
            TImage tImage = images.get(0);
            File file = new File(tImage.getPath());
            // The key that StorageHelper returns for the picked file's path is what gets stored,
            // not the path itself.
            avatar = StorageHelper.getInstance().getFileHashHex(tImage.getPath());
            switch (whichImg) {
                case 1:
                    imgBusinessLicense.setImageURI(Uri.fromFile(file));
                    // Clearing first makes a new pick replace the old one; for example, a key ab12
                    // is stored as the single entry <ab12>.
                    imgBusinessLicenselist.clear();
                    String avatarOne = "<" + avatar + ">";
                    imgBusinessLicenselist.add(avatarOne);
                    break;
                case 2:
                    imgUserIdCard.setImageURI(Uri.fromFile(file));
                    imgUserIdCardlist.clear();
                    String avatarTwo = "<" + avatar + ">";
                    imgUserIdCardlist.add(avatarTwo);
                    break;

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Re-fill hides both status panels and brings back the form and submit button, keeping
            // whatever text is still in the fields.
            case R.id.tv_re_fill:
                //将scrollview显示出来，同时将其他的状态图片全部隐藏
                linWait.setVisibility(View.GONE);
                linReFill.setVisibility(View.GONE);
                commonButton.setVisibility(View.VISIBLE);
                elasticScrollView.setVisibility(View.VISIBLE);
                break;
            // Both photo cases call setPhoto asking for at most one image and no crop, which
            // matches takeSuccess accepting only a single image.
            case R.id.img_business_license:
                //营业执照
                whichImg = 1;
                //获取图片
                setPhoto(takePhoto, 1, false);

                break;
            case R.id.img_user_id_card:
                //法人信息
                whichImg = 2;
                //获取图片
                setPhoto(takePhoto, 1, false);
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.common_button:
                // The dialog is shown before validation, so the failing branch below has to hide
                // it again before returning.
                showProgressBar();
                //准备好每张图片的唯一标识，然后准备好文字
                String enterAllName = edEnterAllName.getText().toString().trim();
                String enterSimpleName = edEnterSimpleName.getText().toString().trim();
                String businessLicense = edBusinessLicense.getText().toString().trim();
                String legalPersonId = edLegalPersonId.getText().toString().trim();
                // Texts are trimmed first, so input of only spaces counts as empty, and each photo
                // list must hold its single key.
                if (TextUtils.isEmpty(enterAllName) ||
                        TextUtils.isEmpty(enterSimpleName) ||
                        TextUtils.isEmpty(businessLicense) ||
                        TextUtils.isEmpty(legalPersonId) ||
                        imgBusinessLicenselist.size() <= 0 ||
                        imgUserIdCardlist.size() <= 0) {
                        hideProgressBar();
                    ToastUtil.showToast("请填写对应信息");
                    return;
                }
                // Sends the four trimmed texts in the order full name, short name, license, legal
                // person ID, followed by the license and ID card key lists.
                RelaxApi.getInstance().updateEnterprise(enterAllName, enterSimpleName, businessLicense, legalPersonId, imgBusinessLicenselist, imgUserIdCardlist, new OnDownLoadListener<CommonResponseBean>() {
                    @Override
                    public void onSuccess(CommonResponseBean commonResponseBean) {
                        handleUpdateResponse(commonResponseBean);
                    }

                    public void handleUpdateResponse(CommonResponseBean result) {

                        hideProgressBar();
                        // Only status 10000 switches to the waiting panel; any other status hides
                        // the dialog and leaves the form in place with no message.
                        if (result.getStatus() == 10000) {
                            //展示等待页面
                            elasticScrollView.setVisibility(View.GONE);
                            linWait.setVisibility(View.VISIBLE);
                            commonButton.setVisibility(View.GONE);
                            linReFill.setVisibility(View.GONE);
                        }
                    }

                    // A network failure only hides the dialog, so the user can press submit again
                    // with the same data.
                    @Override
                    public void onFailed(Exception e) {
                        hideProgressBar();
                    }
                });


                break;
        }
    }

    /**
     * 选择照片
     */
    private void setPhoto(final TakePhoto takePhoto, final int maxCount, final boolean crop) {
        // The index passed to onClick matches this array: 0 opens the gallery with maxCount and
        // crop, 1 opens the camera with crop only.
        final String[] items = new String[]{"从手机相册选择", "拍照"};
        new AlertDialog.Builder(this)
                .setTitle("选择照片")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                PhotoPicker.getInstance().pickFromGallery(takePhoto, maxCount, crop);
                                break;
                            case 1:
                                PhotoPicker.getInstance().takePhoto(takePhoto, crop);
                                break;
                            default:
                                break;
                        }
                    }
                })
                .show();
    }

    /**
     * 显示进度
     */
    public void showProgressBar() {
        // Each call builds a new dialog and stores it in progressDialog, which is what
        // hideProgressBar later dismisses.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在加载，请稍后......");
        // Outside touches do not close it, so it stays until hideProgressBar runs or the back key
        // cancels it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * 隐藏进度
     */
    public void hideProgressBar() {
        // The check keeps hideProgressBar from failing when no dialog has been shown yet.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

}
