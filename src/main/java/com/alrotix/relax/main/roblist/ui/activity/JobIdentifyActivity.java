/*
 * Collects up to two certificate photos for a job and submits them. The caller passes the job id,
 * a title, an optional hint and a list position through the intent. Tapping either photo slot
 * opens a gallery-or-camera chooser and records in tag which slot is waiting. takeSuccess then
 * shows the picked image in that slot and stores a bracketed hash string for it. Commit shows a
 * progress dialog and uploads both slot strings under image[]. On status 10000 it hands status and
 * position back to the caller and finishes.
 */
package com.alrotix.relax.main.roblist.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.alrotix.relax.R;
import com.alrotix.relax.global.ApiUrls;
import com.alrotix.relax.login.bean.CommonResponseBean;
import com.alrotix.relax.util.ActivityStack;
import com.alrotix.relax.util.GsonUtils;
import com.alrotix.relax.util.LogUtil;
import com.alrotix.relax.util.NetworkUtil;
import com.alrotix.relax.util.PhotoPicker;
import com.alrotix.relax.util.StorageHelper;
import com.alrotix.relax.util.ToastUtil;
import com.lzy.okgo.a.a;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class JobIdentifyActivity extends TakePhotoActivity implements View.OnClickListener {

    private ImageView btnBack;
    private TextView mainTitle;
    private TextView mTvHint;
    private SimpleDraweeView mPhoto1;
    private SimpleDraweeView mPhoto2;
    private TextView mCommit;
    private TakePhoto takePhoto;
    /**
     * Which slot the next photo result belongs to: 1 or 2, set back to 0 once that result has been
     * handled.
     */
    private int tag = 0;
    /**
     * Bracketed file hashes built by getFileString for each slot; null until a photo has been
     * picked for that slot.
     */
    private String fileString2;
    private String fileString1;
    private ArrayList<String> fileStringList;
    private String id;
    private ProgressDialog progressDialog;
    /**
     * Read from the intent (default 0) and returned unchanged in the result, so the caller knows
     * which item was submitted.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_identify);
        NetworkUtil.checkNetwork();
        ActivityStack.getInstance().push(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    private void initData() {
        Intent intent = getIntent();
        String hint = intent.getStringExtra("hint");
        String name = intent.getStringExtra("name");
        position = intent.getIntExtra("position", 0);
        LogUtil.log("position", "" + position);
        id = intent.getStringExtra("id");
        mainTitle.setText(name);
        // A missing or empty hint falls back to a generic certificate label.
        if (TextUtils.isEmpty(hint)) {
            mTvHint.setText("相关资格证");
        } else {
            mTvHint.setText(hint);
        }
    }

    private void initView() {
        // getTakePhoto comes from TakePhotoActivity; this one instance is passed to PhotoPicker
        // for both slots, and its results arrive in takeSuccess.
        takePhoto = getTakePhoto();
        btnBack = (ImageView) findViewById(R.id.btn_back);
        mainTitle = (TextView) findViewById(R.id.main_title);
        mTvHint = (TextView) findViewById(R.id.tv_hint);
        mPhoto1 = (SimpleDraweeView) findViewById(R.id.photo1);
        mPhoto2 = (SimpleDraweeView) findViewById(R.id.photo2);
        mCommit = (TextView) findViewById(R.id.commit);
        btnBack.setVisibility(View.VISIBLE);

        btnBack.setOnClickListener(this);
        mPhoto1.setOnClickListener(this);
        mPhoto2.setOnClickListener(this);
        mCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.commit:
                // A new dialog is made for each commit; upLoadData dismisses it on every path,
                // including the no-photo check.
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("正在提交，请稍后......");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                upLoadData();
                break;
            case R.id.photo1:
                // The chooser dialog does not block, so tag is set right after it opens and before
                // any photo result can arrive.
                setPhoto(takePhoto, 1, false);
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
        //加载图片
        TImage tImage = result.getImage();
        // Routes the result by tag; with tag 0 (no slot pending) the image is not shown or stored.
        switch (tag) {
            case 1:
                File file = new File(tImage.getPath());
                mPhoto1.setImageURI(Uri.fromFile(file));
                // Stores the bracketed hash of the picked file's local path for the upload.
                fileString1 = getFileString(tImage.getPath());
                tag = 0;
                break;
            case 2:
                File file2 = new File(tImage.getPath());
                mPhoto2.setImageURI(Uri.fromFile(file2));
                fileString2 = getFileString(tImage.getPath());
                tag = 0;
                break;
        }
    }

    /**
     * 弹出拍照或者从相册选择
     */
    private void setPhoto(final TakePhoto takePhoto, final int count, final boolean crop) {
        // Item index 0 is the gallery and 1 is the camera, matching the which cases below.
        final String[] pFile = {"从手机相册选择", "拍照"};
        new AlertDialog.Builder(this)
                .setTitle("选择照片")
                .setItems(pFile, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            //从手机相册选择
                            case 0:
                                // count is 1 for both slots, so each pick supplies a single image.
                                PhotoPicker.getInstance().pickFromGallery(takePhoto, count, crop);
                                break;
                            //拍照
                            case 1:
                                PhotoPicker.getInstance().takePhoto(takePhoto, crop);
                                break;
                        }
                    }
                }).show();
    }

    private String getFileString(String path) {
        // Wraps StorageHelper's hex hash of the file in angle brackets, e.g. a hash "ab12" becomes
        // "<ab12>".
        return "<" + StorageHelper.getInstance().getFileHashHex(path) + ">";
    }


    private void upLoadData() {
        // The submit is rejected only when neither slot has a photo; one photo in either slot is
        // enough.
        if (TextUtils.isEmpty(fileString1) && TextUtils.isEmpty(fileString2)) {
            progressDialog.dismiss();
            ToastUtil.showToast("请上传至少一张证件图片");
        } else {
            // Both slots are added in a fixed order, photo1 then photo2, so the list always has
            // two entries.
            fileStringList = new ArrayList<>();
            fileStringList.add(fileString1);
            fileStringList.add(fileString2);
            // Uploads to ApiUrls.UPLOAD_JOB_IMAGE with job_id and the list under the image[] key,
            // tagged with this activity.
            com.lzy.okgo.OkGo.b(ApiUrls.UPLOAD_JOB_IMAGE)
                    .a(this)
                    .a("job_id", id)
                    .c("image[]", fileStringList)
                    .a(new a<CommonResponseBean>() {
                        @Override
                        public CommonResponseBean convertSuccess(Response response) throws Exception {
                            return GsonUtils.fromJson(response.body().string(), CommonResponseBean.class);
                        }

                        @Override
                        public void onSuccess(CommonResponseBean bean, Call call, Response response) {
                            int status = bean.getStatus();
                            // Every status passes through handleLoginError before the success
                            // check.
                            ActivityStack.getInstance().handleLoginError(status);
                            // Only 10000 counts as success: the caller receives result code 0 with
                            // status and position, and then this screen closes.
                            if (status == 10000) {
                                progressDialog.dismiss();
                                Intent intent = new Intent();
                                intent.putExtra("status", status);
                                intent.putExtra("position", position);
                                setResult(0, intent);
                                finish();
                            } else {
                                // Any other status keeps the screen open with both photos still
                                // set, so the user can press commit again.
                                progressDialog.dismiss();
                                ToastUtil.showToast("提交失败，服务器正忙，请稍后再试...");
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            // After the callback's default error handling, only the dialog is
                            // dismissed and the picked photos stay in place.
                            progressDialog.dismiss();
                        }
                    });
        }
    }
}
