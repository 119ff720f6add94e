/*
 * Collects an identity document number and up to two photos, then submits them as a
 * verify_identity user action. Tapping a photo slot records the slot in tag and opens a
 * gallery-or-camera chooser. TakePhoto's takeSuccess callback then shows the image in that slot
 * and stores a file string for it. Tapping commit shows a progress dialog and calls upLoadData,
 * which validates the input, sends the form and dismisses the dialog on validation failure,
 * success and error. A status of 10000 closes the screen; other statuses go to ErrorCodeHandler.
 */
package com.alrotix.relax.main.roblist.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.alrotix.relax.R;
import com.alrotix.relax.global.ApiUrls;
import com.alrotix.relax.login.bean.CommonResponseBean;
import com.alrotix.relax.util.ActivityStack;
import com.alrotix.relax.util.ErrorCodeHandler;
import com.alrotix.relax.util.GsonUtils;
import com.alrotix.relax.util.NetworkUtil;
import com.alrotix.relax.util.PhotoPicker;
import com.alrotix.relax.util.StorageHelper;
import com.alrotix.relax.util.ToastUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.a.a;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

public class IdentityActivity extends TakePhotoActivity implements View.OnClickListener {

    private ImageView btnBack;
    private EditText edZjh;
    private ImageView photo1;
    private ImageView photo2;
    private TextView commit;
    /**
     * The slot the next picked image fills: 1 or 2 while a pick is pending, otherwise 0.
     * takeSuccess ignores results while it is 0.
     */
    private int tag = 0;
    /**
     * Upload strings for the two slots. Each is null until a photo is chosen, and upLoadData
     * replaces it with "" if it is still empty.
     */
    private String fileString1;
    private String fileString2;
    private TakePhoto takePhoto;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NetworkUtil.init();
        ActivityStack.getInstance().push(this);
        setContentView(R.layout.activity_identity);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    private void initView() {
        takePhoto = getTakePhoto();
        btnBack = (ImageView) findViewById(R.id.btn_back);
        edZjh = (EditText) findViewById(R.id.ed_zjh);
        photo1 = (ImageView) findViewById(R.id.photo1);
        photo2 = (ImageView) findViewById(R.id.photo2);
        commit = (TextView) findViewById(R.id.commit);
        btnBack.setOnClickListener(this);
        photo1.setOnClickListener(this);
        photo2.setOnClickListener(this);
        commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.commit://提交
                // A new dialog is created on every tap. upLoadData dismisses it when validation
                // fails or when the request completes, whether it succeeds or fails.
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("正在提交，请稍后......");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                upLoadData();
                break;
            case R.id.photo1:
                setPhoto(takePhoto, 1, false);
                // Set after the chooser opens. The dialog does not block, so tag is already set by
                // the time the pick result arrives.
                tag = 1;
                break;
            case R.id.photo2:
                setPhoto(takePhoto, 1, false);
                tag = 2;
                break;
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        TImage tImage = result.getImage();
        File file;
        switch (tag) {
            case 1:
                file = new File(tImage.getPath());
                photo1.setImageURI(Uri.fromFile(file));
                fileString1 = getFileString(tImage.getPath());
                // Resetting tag means a later result that follows no slot tap is ignored.
                tag = 0;
                break;
            case 2:
                file = new File(tImage.getPath());
                photo2.setImageURI(Uri.fromFile(file));
                fileString2 = getFileString(tImage.getPath());
                tag = 0;
                break;
        }
    }

    /**
     * 选择图片
     */
    private void setPhoto(final TakePhoto takePhoto, final int maxChoiceSize, final boolean showCamera) {
        final String[] items = {"从手机相册选择", "拍照"};
        new AlertDialog.Builder(this)
                .setTitle("选择照片")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // Item 0 picks from the gallery and item 1 takes a photo. Both
                                // callers pass 1 as maxChoiceSize, and the result comes back
                                // through takeSuccess.
                                PhotoPicker.getInstance().pickFromGallery(takePhoto, maxChoiceSize, showCamera);
                                break;
                            case 1:
                                PhotoPicker.getInstance().takePhoto(takePhoto, showCamera);
                                break;
                        }
                    }
                })
                .show();
    }

    /**
     * 得到字符串
     */
    private String getFileString(String data) {
        // Wraps the hex value StorageHelper returns for the file in angle brackets, e.g. abc12
        // becomes "<abc12>". upLoadData sends this string, not the image itself.
        String filePath = data;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<");
        stringBuilder.append(StorageHelper.getInstance().getFileHashHex(filePath));
        stringBuilder.append(">");
        return stringBuilder.toString();
    }

    /**
     * 提交数据
     */
    private void upLoadData() {
        boolean tag1 = TextUtils.isEmpty(fileString1);
        boolean tag2 = TextUtils.isEmpty(fileString2);
        String passport = edZjh.getText().toString().trim();
        // Requires a non-blank number and at least one photo. A number with only photo 2 passes;
        // any request without a number stops here after dismissing the dialog.
        if (TextUtils.isEmpty(passport) || (tag1 && tag2)) {
            progressDialog.dismiss();
            ToastUtil.showToast("请填写证件号，并选择至少一张图片");
            return;
        } else {
            // An unchosen slot is sent as an empty string rather than null.
            if (tag1) {
                fileString1 = "";
            }
            if (tag2) {
                fileString2 = "";
            }
        }

        OkGo.b(ApiUrls.USER_ACTION_URL)//
                .a(this)//
                .a("action_type", "verify_identity")//
                .a("passport", passport)//
                .a("passport_image_1", fileString1)//
                .a("passport_image_2", fileString2)//
                .a(new a() {
                    @Override
                    public void onSuccess(Object o, Call call, Response response) {
                        // The object is the bean that convertSuccess below builds from the
                        // response.
                        CommonResponseBean bean = (CommonResponseBean) o;
                        progressDialog.dismiss();
                        if (bean != null) {
                            int status = bean.getStatus();
                            // Called with every status, before the success check.
                            ActivityStack.getInstance().handleLoginError(bean.getStatus());
                            // 10000 is the success status; finishing returns to the screen that
                            // opened this one.
                            if (status == 10000) {
                                progressDialog.dismiss();
                                finish();
                            } else {
                                ErrorCodeHandler.showErrorMessage(status);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        progressDialog.dismiss();
                        // Any failed request dismisses the dialog and shows the network toast,
                        // keeping the entered data for a retry.
                        ToastUtil.showToast("提交失败，请检查网络后重试");
                    }

                    @Override
                    public CommonResponseBean convertSuccess(Response response) throws Exception {
                        // Parses the response body into CommonResponseBean, which onSuccess then
                        // receives.
                        String json = response.body().string();
                        return GsonUtils.fromJson(json, CommonResponseBean.class);
                    }
                });
    }
}
