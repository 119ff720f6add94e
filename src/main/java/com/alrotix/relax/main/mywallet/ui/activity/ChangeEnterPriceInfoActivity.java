/*
 * Loads the enterprise record from RelaxApi and shows one of several panels based on its verify
 * stage. The user can edit the four text fields through InForChangeActivity and replace the two
 * images through TakePhoto, then submit everything with updateEnterprise. The four strings and the
 * two hash lists are shared state: initData fills them from the server, onActivityResult and
 * takeSuccess overwrite them, and the submit click reads them. whichImg must be set in onClick
 * before the picker opens, because takeSuccess uses it to decide which image and which list the
 * picked file replaces.
 */
package com.alrotix.relax.main.mywallet.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.alrotix.relax.util.ErrorCodeHandler;
import com.alrotix.relax.util.StorageHelper;
import com.alrotix.relax.util.PhotoPicker;
import com.alrotix.relax.util.ToastUtil;
import com.alrotix.relax.util.RelaxApi;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;

/**
 * 企业信息修改
 */
public class ChangeEnterPriceInfoActivity extends TakePhotoActivity implements View.OnClickListener {

    private TakePhoto takePhoto;
    private ImageView btnBack;
    private TextView mainTitle;
    private TextView commonButton;
    private LinearLayout linWait;
    private ImageView imgWait;
    private TextView tvWaitReason;
    private LinearLayout linReFill;
    private TextView tvRejectReason;
    private TextView tvReFill;
    private ElasticScrollView elasticScrollView;
    private RelativeLayout reEnterpriceAllName;
    private TextView tvEnterAllName;
    private RelativeLayout reEnterpriceSimpleName;
    private TextView tvEnterpriceSimpleName;
    private RelativeLayout reEnterpriceBusinessLicenseNum;
    private TextView tvEnterpriceBusinessLicenseNum;
    private RelativeLayout reEnterpriceIdNum;
    private TextView tvEnterpriceIdNum;
    private SimpleDraweeView imgBusinessLicense;
    private SimpleDraweeView imgUserIdCard;
    /**
     * These four strings hold the current text values. initData sets them, onActivityResult
     * replaces them, and the submit click sends them exactly as they are.
     */
    private String ent_name;
    private String ent_name_short;
    private String ent_license;
    private String ent_lp_sn;
    /**
     * Filled from the server response and shown only in the re-fill panel.
     */
    private String rejected_reason;
    /**
     * Hash of the most recently picked image, computed in takeSuccess before it is wrapped in
     * angle brackets.
     */
    private String avatar;
    /**
     * Every showProgressBar call replaces this with a new dialog, and hideProgressBar dismisses
     * only the one currently referenced.
     */
    public ProgressDialog progressDialog;

    /**
     * Each list is cleared before its add, so it holds at most one entry of the form "<hash>". An
     * empty list blocks submission.
     */
    private ArrayList<String> imgBusinessLicenselist = new ArrayList<>();
    private ArrayList<String> imgUserIdCardlist = new ArrayList<>();
    /**
     * A value of 1 targets imgBusinessLicense and its list, and 2 targets imgUserIdCard and its
     * list. onClick sets it and takeSuccess reads it after the picker returns.
     */
    private int whichImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_enter_price_info);
        // Registers with ActivityStack; onDestroy removes the same instance, so the two calls stay
        // paired.
        ActivityStack.getInstance().push(this);
        // initView must run before initData, because the response handler writes into the views
        // that initView looks up.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    private void initView() {
        // getTakePhoto comes from TakePhotoActivity. This instance is passed to setPhoto, and its
        // results arrive in takeSuccess.
        takePhoto=getTakePhoto();
        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        mainTitle = (TextView) findViewById(R.id.main_title);
        mainTitle.setText("企业信息");
        commonButton = (TextView) findViewById(R.id.common_button);
        commonButton.setText("提交");
        commonButton.setVisibility(View.VISIBLE);
        linWait = (LinearLayout) findViewById(R.id.lin_wait);
        tvWaitReason = (TextView) findViewById(R.id.tv_wait_reason);
        imgWait = (ImageView) findViewById(R.id.img_wait);
        linReFill = (LinearLayout) findViewById(R.id.lin_re_fill);
        tvReFill = (TextView) findViewById(R.id.tv_re_fill);
        tvRejectReason = (TextView) findViewById(R.id.tv_reject_reason);
        elasticScrollView = (ElasticScrollView) findViewById(R.id.elastic_scrollView);
        reEnterpriceAllName = (RelativeLayout) findViewById(R.id.re_enterprice_all_name);
        tvEnterAllName = (TextView) findViewById(R.id.tv_enter_all_name);
        reEnterpriceSimpleName = (RelativeLayout) findViewById(R.id.re_enterprice_simple_name);
        tvEnterpriceSimpleName = (TextView) findViewById(R.id.tv_enterprice_simple_name);
        reEnterpriceBusinessLicenseNum = (RelativeLayout) findViewById(R.id.re_enterprice_business_license_num);
        tvEnterpriceBusinessLicenseNum = (TextView) findViewById(R.id.tv_enterprice_business_license_num);
        reEnterpriceIdNum = (RelativeLayout) findViewById(R.id.re_enterprice_id_num);
        tvEnterpriceIdNum = (TextView) findViewById(R.id.tv_enterprice_id_num);
        imgBusinessLicense = (SimpleDraweeView) findViewById(R.id.img_business_license);
        imgUserIdCard = (SimpleDraweeView) findViewById(R.id.img_user_id_card);


        // Every registered click goes to onClick, which switches on the view id.
        btnBack.setOnClickListener(this);
        commonButton.setOnClickListener(this);
        reEnterpriceAllName.setOnClickListener(this);
        reEnterpriceSimpleName.setOnClickListener(this);
        reEnterpriceBusinessLicenseNum.setOnClickListener(this);
        reEnterpriceIdNum.setOnClickListener(this);
        imgBusinessLicense.setOnClickListener(this);
        imgUserIdCard.setOnClickListener(this);
        tvReFill.setOnClickListener(this);


        // Keeps the text to one line. When the layout has more than one line, the text is cut just
        // before the index where line two starts and "..." is appended. Example: if line two
        // starts at index 12, substring(0, 11) keeps characters 0 to 10.
        tvEnterAllName.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Layout l = tvEnterAllName.getLayout();
                if (l.getLineCount() > 1) {
                    String str = tvEnterAllName.getText()
                            .toString().trim().substring(0, l.getLineStart(1) - 1);
                    tvEnterAllName.setText(str + "...");
                }
            }
        });
        // Same one-line truncation as the full-name field.
        tvEnterpriceSimpleName.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Layout l = tvEnterpriceSimpleName.getLayout();
                if (l.getLineCount() > 1) {
                    String str = tvEnterpriceSimpleName.getText()
                            .toString().trim().substring(0, l.getLineStart(1) - 1);
                    tvEnterpriceSimpleName.setText(str + "...");
                }
            }
        });
        // Same one-line truncation as the full-name field.
        tvEnterpriceBusinessLicenseNum.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Layout l = tvEnterpriceBusinessLicenseNum.getLayout();
                if (l.getLineCount() > 1) {
                    String str = tvEnterpriceBusinessLicenseNum.getText()
                            .toString().trim().substring(0, l.getLineStart(1) - 1);
                    tvEnterpriceBusinessLicenseNum.setText(str + "...");
                }
            }
        });
        // Same one-line truncation as the full-name field.
        tvEnterpriceIdNum.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Layout l = tvEnterpriceIdNum.getLayout();
                if (l.getLineCount() > 1) {
                    String str = tvEnterpriceIdNum.getText()
                            .toString().trim().substring(0, l.getLineStart(1) - 1);
                    tvEnterpriceIdNum.setText(str + "...");
                }
            }
        });
    }


    private void initData() {
        // The dialog opens before the request, and both the success handler and onFailed hide it
        // again.
        showProgressBar();
        RelaxApi.getInstance().getEnterpriseInfo(new OnDownLoadListener() {
            @Override
            public void onSuccess(Object obj) {
                EnterPriceInfoBean bean = (EnterPriceInfoBean) obj;
                handleEnterpriseInfo(bean);
            }

            // Status 10000 with data fills the fields and picks a panel. Status 10000 with null
            // data shows an empty form. Any other status goes to ErrorCodeHandler. A null bean
            // only hides the dialog.
            public void handleEnterpriseInfo(EnterPriceInfoBean bean) {
                hideProgressBar();
                if (bean != null) {
                    if (bean.getStatus() == 10000) {
                        if (bean.getData() != null) {
                            final EnterPriceInfoBean.DataBean dataBean = bean.getData();
                            // Stored in fields so that submit can resend the server values
                            // unchanged if the user edits nothing.
                            ent_name = dataBean.getEnt_name();
                            ent_name_short = dataBean.getEnt_name_short();
                            ent_license = dataBean.getEnt_license();
                            ent_lp_sn = dataBean.getEnt_lp_sn();
                            rejected_reason = dataBean.getRejected_reason();
                            // 下载已有图片并算出其标识，供直接提交使用
                            Observable.create(new ObservableOnSubscribe<ArrayList<Bitmap>>() {
                                @Override
                                public void subscribe(ObservableEmitter<ArrayList<Bitmap>> e) throws Exception {
                                    // Runs on the io scheduler. The first URL of each image list
                                    // is fetched through the OkGo call chain, and its response
                                    // body stream is decoded into a Bitmap. The license image is
                                    // added first and the ID card image second, so the consumer's
                                    // indexes 0 and 1 line up.
                                    try {
                                        ArrayList<Bitmap> listbit = new ArrayList<Bitmap>();
                                        Bitmap bmp = BitmapFactory.decodeStream(com.lzy.okgo.OkGo.a(dataBean.getEnt_license_images().get(0))
                                                .a(this)
                                                .j()
                                                .body()
                                                .byteStream());
                                        listbit.add(bmp);
                                        Bitmap bmp2 = BitmapFactory.decodeStream(com.lzy.okgo.OkGo.a(dataBean.getEnt_lp_sn_images().get(0))
                                                .a(this)
                                                .j()
                                                .body()
                                                .byteStream());
                                        listbit.add(bmp2);
                                        // Emits only when both downloads and decodes finish
                                        // without an exception. Otherwise the stack trace is
                                        // printed, nothing is emitted, and the hash lists keep
                                        // their previous contents.
                                        e.onNext(listbit);

                                    } catch (Exception error) {
                                        error.printStackTrace();
                                    }
                                }
                            }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<ArrayList<Bitmap>>() {
                                        @Override
                                        public void accept(ArrayList<Bitmap> bitmap) throws Exception {
                                            // On the main thread each bitmap is saved to a file
                                            // and its hash is wrapped as "<hash>". This matches
                                            // the format takeSuccess produces, so a server image
                                            // and a freshly picked image are submitted the same
                                            // way.
                                            File file1 = StorageHelper.getInstance().saveBitmapToFile(bitmap.get(0));
                                            String hash = StorageHelper.getInstance().getFileHashHex(file1.getPath());
                                            hash = "<" + hash + ">";
                                            imgBusinessLicenselist.clear();
                                            imgBusinessLicenselist.add(hash);

                                            File file2 = StorageHelper.getInstance().saveBitmapToFile(bitmap.get(1));
                                            String hash2 = StorageHelper.getInstance().getFileHashHex(file2.getPath());
                                            hash2 = "<" + hash2 + ">";
                                            imgUserIdCardlist.clear();
                                            imgUserIdCardlist.add(hash2);
                                        }
                                    });


                            // The verify stage chooses the panel. "1" and "4" show the filled form
                            // with the submit button. "2" shows the wait panel. "3" shows the
                            // re-fill panel with the reject reason and also prefills the hidden
                            // form. "5" shows the wait panel with a failure image and text. Any
                            // other value leaves visibility as laid out.
                            switch (dataBean.getVerify_stage()) {
                                case "1":
                                    elasticScrollView.setVisibility(View.VISIBLE);
                                    linWait.setVisibility(View.GONE);
                                    linReFill.setVisibility(View.GONE);
                                    commonButton.setVisibility(View.VISIBLE);
                                    tvEnterAllName.setText(ent_name);
                                    tvEnterpriceSimpleName.setText(ent_name_short);
                                    tvEnterpriceBusinessLicenseNum.setText(ent_license);
                                    tvEnterpriceIdNum.setText(ent_lp_sn);
                                    imgBusinessLicense.setImageURI(dataBean.getEnt_license_images().get(0));
                                    imgUserIdCard.setImageURI(dataBean.getEnt_lp_sn_images().get(0));

                                    break;
                                case "2":
                                    elasticScrollView.setVisibility(View.GONE);
                                    linWait.setVisibility(View.VISIBLE);
                                    commonButton.setVisibility(View.GONE);
                                    linReFill.setVisibility(View.GONE);
                                    break;
                                // The form is filled here even though it stays hidden, so tapping
                                // tv_re_fill later reveals it already populated.
                                case "3":
                                    elasticScrollView.setVisibility(View.GONE);
                                    linWait.setVisibility(View.GONE);
                                    commonButton.setVisibility(View.GONE);
                                    linReFill.setVisibility(View.VISIBLE);
                                    tvRejectReason.setText(rejected_reason);
                                    tvEnterAllName.setText(ent_name);
                                    tvEnterpriceSimpleName.setText(ent_name_short);
                                    tvEnterpriceBusinessLicenseNum.setText(ent_license);
                                    tvEnterpriceIdNum.setText(ent_lp_sn);
                                    imgBusinessLicense.setImageURI(dataBean.getEnt_license_images().get(0));
                                    imgUserIdCard.setImageURI(dataBean.getEnt_lp_sn_images().get(0));
                                    break;
                                case "4":
                                    elasticScrollView.setVisibility(View.VISIBLE);
                                    linWait.setVisibility(View.GONE);
                                    linReFill.setVisibility(View.GONE);
                                    commonButton.setVisibility(View.VISIBLE);
                                    tvEnterAllName.setText(ent_name);
                                    tvEnterpriceSimpleName.setText(ent_name_short);
                                    tvEnterpriceBusinessLicenseNum.setText(ent_license);
                                    tvEnterpriceIdNum.setText(ent_lp_sn);
                                    imgBusinessLicense.setImageURI(dataBean.getEnt_license_images().get(0));
                                    imgUserIdCard.setImageURI(dataBean.getEnt_lp_sn_images().get(0));
                                    break;
                                case "5":
                                    elasticScrollView.setVisibility(View.GONE);
                                    linWait.setVisibility(View.VISIBLE);
                                    commonButton.setVisibility(View.GONE);
                                    linReFill.setVisibility(View.GONE);
                                    imgWait.setImageResource(R.drawable.img_fail_bg);
                                    tvWaitReason.setText("您的账号暂时无法申请为企业账号，请联系客服");
                                    break;
                            }
                        } else {
                            // With no data the form is shown empty and the four strings stay null,
                            // so submit is refused until every field is entered.
                            elasticScrollView.setVisibility(View.VISIBLE);
                            linWait.setVisibility(View.GONE);
                            commonButton.setVisibility(View.VISIBLE);
                            linReFill.setVisibility(View.GONE);
                        }
                    } else {
                        // The numeric status is passed on to ErrorCodeHandler, which shows the
                        // message to the user.
                        ErrorCodeHandler.showErrorMessage(bean.getStatus());
                    }
                }
            }

            @Override
            public void onFailed(Exception e) {
                // A failed request only closes the dialog; panels keep their layout defaults and
                // the fields stay unset.
                hideProgressBar();
            }
        });
    }


    @Override
    public void takeSuccess(TResult result) {
        // Only a result with exactly one image is handled, and any other count is ignored. The
        // hash is read from the picked file's path into avatar before whichImg chooses the target.
        super.takeSuccess(result);
        ArrayList<TImage> images = result.getImages();
        if (images.size() == 1) {
            TImage imageItem = images.get(0);
            String filePath = imageItem.getPath();
            File file = new File(filePath);
            avatar = StorageHelper.getInstance().getFileHashHex(imageItem.getPath());
            // If whichImg is anything other than 1 or 2, avatar is set but neither image nor list
            // changes.
            switch (whichImg) {
                case 1:
                    imgBusinessLicense.setImageURI(Uri.fromFile(file));
                    imgBusinessLicenselist.clear();
                    String hash = "<" + avatar + ">";
                    imgBusinessLicenselist.add(hash);
                    break;
                case 2:
                    imgUserIdCard.setImageURI(Uri.fromFile(file));
                    imgUserIdCardlist.clear();
                    String hash2 = "<" + avatar + ">";
                    imgUserIdCardlist.add(hash2);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_re_fill:
//                重新填写信息
                linWait.setVisibility(View.GONE);
                linReFill.setVisibility(View.GONE);
                commonButton.setVisibility(View.VISIBLE);
                elasticScrollView.setVisibility(View.VISIBLE);
                break;
            case R.id.img_business_license:
//                营业执照图片
                whichImg = 1;
                setPhoto(takePhoto, 1, false);
                break;
            case R.id.img_user_id_card:
//                法人身份证图片
                whichImg = 2;
                setPhoto(takePhoto, 1, false);
                break;
            case R.id.re_enterprice_all_name:
//                企业全称
                Intent intent = new Intent(this, InForChangeActivity.class);
                intent.putExtra("name", "企业全称");
                intent.putExtra("msg", ent_name);
                intent.putExtra("id", 1);
                startActivityForResult(intent, 1);
                break;

            case R.id.re_enterprice_simple_name:
//                企业简称
                Intent intent1 = new Intent(this, InForChangeActivity.class);
                intent1.putExtra("name", "企业简称");
                intent1.putExtra("msg", ent_name_short);
                intent1.putExtra("id", 2);
                startActivityForResult(intent1, 2);
                break;

            case R.id.re_enterprice_business_license_num:
//                营业执照
                Intent intent2 = new Intent(this, InForChangeActivity.class);
                intent2.putExtra("name", "营业执照号");
                intent2.putExtra("msg", ent_license);
                intent2.putExtra("id", 3);
                startActivityForResult(intent2, 3);

                break;

            case R.id.re_enterprice_id_num:
//                法人身份证
                Intent intent3 = new Intent(this, InForChangeActivity.class);
                intent3.putExtra("name", "法人身份证号");
                intent3.putExtra("msg", ent_lp_sn);
                intent3.putExtra("id", 4);
                startActivityForResult(intent3, 4);
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.common_button:
//                提交填写信息
                showProgressBar();
                if (TextUtils.isEmpty(ent_name) || TextUtils.isEmpty(ent_name_short) || TextUtils.isEmpty(ent_license) || TextUtils.isEmpty(ent_lp_sn) || imgBusinessLicenselist.size()<=0 || imgUserIdCardlist.size()<=0) {
                    hideProgressBar();
                    ToastUtil.showToast("请填写对应信息");
                    return;
                }
                // The lists are sent as they stand, each holding one "<hash>" entry from either
                // the server images or a picked image.
                RelaxApi.getInstance().updateEnterprise(ent_name, ent_name_short, ent_license, ent_lp_sn, imgBusinessLicenselist, imgUserIdCardlist, new OnDownLoadListener() {
                    @Override
                    public void onSuccess(Object obj) {
                        CommonResponseBean bean = (CommonResponseBean) obj;
                        handleUpdateResult(bean);
                    }

                    // Status 10000 swaps the form for the wait panel and hides submit. Any other
                    // status only closes the dialog and leaves the form open.
                    public void handleUpdateResult(CommonResponseBean bean) {
                        hideProgressBar();
                        if (bean.getStatus() == 10000) {
                            elasticScrollView.setVisibility(View.GONE);
                            linWait.setVisibility(View.VISIBLE);
                            commonButton.setVisibility(View.GONE);
                            linReFill.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailed(Exception e) {
                        hideProgressBar();
                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result carrying an intent overwrites the matching field, whatever the resultCode,
        // while a null intent keeps the old value. Example: request code 3 writes "message" into
        // ent_license and its label.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (data != null) {
                    ent_name = data.getStringExtra("message");
                    tvEnterAllName.setText(ent_name);
                }
                break;
            case 2:
                if (data != null) {
                    ent_name_short = data.getStringExtra("message");
                    tvEnterpriceSimpleName.setText(ent_name_short);
                }
                break;
            case 3:
                if (data != null) {
                    ent_license = data.getStringExtra("message");
                    tvEnterpriceBusinessLicenseNum.setText(ent_license);
                }
                break;
            case 4:
                if (data != null) {
                    ent_lp_sn = data.getStringExtra("message");
                    tvEnterpriceIdNum.setText(ent_lp_sn);
                }
                break;
        }

    }


    /**
     * limit and showCamera pass straight through to PhotoPicker. Item 0 picks from the gallery and
     * item 1 opens the camera, and either result returns through takeSuccess.
     */
    private void setPhoto(final TakePhoto takePhoto, final int limit, final boolean showCamera) {
        String[] types = new String[]{"从手机相册选择", "拍照"};
        new AlertDialog.Builder(this)
                .setTitle("选择照片")
                .setItems(types, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                PhotoPicker.getInstance().pickFromGallery(takePhoto, limit, showCamera);
                                break;
                            case 1:
                                PhotoPicker.getInstance().takePhoto(takePhoto, showCamera);
                                break;
                        }
                    }
                })
                .show();
    }

    public void showProgressBar() {
        // Each call builds a fresh dialog that taps outside cannot dismiss, so it stays until
        // hideProgressBar runs.
        progressDialog = new ProgressDialog(ChangeEnterPriceInfoActivity.this);
        progressDialog.setMessage("正在加载，请稍后......");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * 隐藏ProgessDialog
     */
    public void hideProgressBar() {
        // The null check covers a hide call made before any show.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
