/*
 * Collects a nickname, a sex and an optional avatar, or lets the user skip. The nickname field
 * gates the finish button, and tapping the header offers a gallery-or-camera choice through
 * TakePhoto. takeSuccess stores a value derived from the picked image in avatar and previews the
 * image. Finish and skip both post an EmptyHolder on the default EventBus. Finish then sends the
 * nickname and sex flag through RelaxApi and, when avatar is set, uploads it too; both callbacks
 * dismiss the same progress dialog.
 */
package com.alrotix.relax.login.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.alrotix.relax.R;
import com.alrotix.relax.login.holder.EmptyHolder;
import com.alrotix.relax.login.bean.CommonResponseBean;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.main.roblist.model.listener.OnUpDataListener;
import com.alrotix.relax.util.ErrorCodeHandler;
import com.alrotix.relax.util.StorageHelper;
import com.alrotix.relax.util.PhotoPicker;
import com.alrotix.relax.util.ToastUtil;
import com.alrotix.relax.util.RelaxApi;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FillSimpleInfoActivity extends TakePhotoActivity implements View.OnClickListener {

    private TextView mainTitle;
    private SimpleDraweeView imgHeader;
    private EditText edNickname;
    private RadioGroup radioGroupSex;
    private RadioButton male;
    private RadioButton female;
    private TextView tvFinish;
    private TextView tvSkip;

    /**
     * Taken from TakePhotoActivity in initView and passed to setPhoto on every header tap.
     */
    private TakePhoto takePhoto;
    /**
     * Set only by takeSuccess; it stays null until an image is picked, which keeps the avatar
     * upload from running.
     */
    private String avatar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_simple_info);
         // greenrobot EventBus rejects registering a class that has no @Subscribe methods, so the
         // empty onMessageEvent below is what lets this succeed; onDestroy undoes it.
         EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        takePhoto = getTakePhoto();
        mainTitle = (TextView) findViewById(R.id.main_title);
        mainTitle.setText("完善资料");
        imgHeader = (SimpleDraweeView) findViewById(R.id.img_header);
        edNickname = (EditText) findViewById(R.id.ed_nickname);
        radioGroupSex = (RadioGroup) findViewById(R.id.radio_group_sex);
        male = (RadioButton) findViewById(R.id.male);
        female = (RadioButton) findViewById(R.id.female);
        tvFinish = (TextView) findViewById(R.id.tv_finish);
        // Starts disabled; only the nickname watcher below enables it.
        tvFinish.setEnabled(false);
        tvSkip = (TextView) findViewById(R.id.tv_skip);

        tvFinish.setOnClickListener(this);
        tvSkip.setOnClickListener(this);
        imgHeader.setOnClickListener(this);
        edNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Checks the untrimmed length, so a nickname of only spaces enables the button,
                // while onClick trims it to an empty string before sending.
                if (editable.length() > 0) {
                    tvFinish.setEnabled(true);
                    // setBackgroundResource can apply the drawable's own padding, so padding is
                    // reset to zero after each swap.
                    tvFinish.setBackgroundResource(R.drawable.btn_black_bg);
                    tvFinish.setPadding(0, 0, 0, 0);
                } else {
                    tvFinish.setEnabled(false);
                    tvFinish.setBackgroundResource(R.drawable.img_gray_btn_bg);
                    tvFinish.setPadding(0, 0, 0, 0);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_header:
                // Request type 1 with cropping on; the request type is used only by the gallery
                // choice.
                setPhoto(takePhoto, 1, true);
                break;
            case R.id.tv_finish:
                // Posts the same EmptyHolder event as skip before saving; this activity's own
                // subscriber ignores it.
                EventBus.getDefault().post(new EmptyHolder());
                showProgressBar("正在保存，请稍后......");
                int sexFlag = getUserSex();
                String nickname = edNickname.getText().toString().trim();
                // The name update and the avatar upload run independently. Whichever callback
                // returns first dismisses the shared dialog, and finish() follows only a name
                // update with status 10000.
                RelaxApi.getInstance().updateDisplayName(nickname, String.valueOf(sexFlag), new OnDownLoadListener() {
                    @Override
                    public void onSuccess(Object o) {
                        CommonResponseBean bean = (CommonResponseBean) o;
                        hideProgressBar();
                        // Any status other than 10000 goes to ErrorCodeHandler for its message,
                        // and the screen stays open.
                        if (bean.getStatus() == 10000) {
                            ToastUtil.showToast("保存成功");
                            finish();
                        } else {
                            ErrorCodeHandler.showErrorMessage(bean.getStatus());
                        }
                    }

                    @Override
                    public void onFailed(Exception e) {
                        // Failure only hides the dialog; no message is shown.
                        hideProgressBar();
                    }
                });
                if (!TextUtils.isEmpty(avatar)) {
                    RelaxApi.getInstance().uploadAvatar(avatar, new OnUpDataListener() {
                        @Override
                        public void upDataSuccess(CommonResponseBean bean) {
                            hideProgressBar();
                        }

                        @Override
                        public void upDataFailed(Exception e) {
                            hideProgressBar();
                        }
                    });
                }
                break;
            case R.id.tv_skip:
                //发送一个事件，通知退出界面
                EventBus.getDefault().post(new EmptyHolder());
                finish();
                break;
        }
    }

    private int getUserSex() {
        int sex = 0;
        // male maps to 1. female and no selection (getCheckedRadioButtonId returns -1) both yield
        // the default 0.
        switch (radioGroupSex.getCheckedRadioButtonId()) {
            case R.id.male:
                sex = 1;
                break;
            case R.id.female:
                sex = 0;
                break;
        }
        return sex;
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        ArrayList<TImage> list = result.getImages();
        // Only a single-image result is accepted; any other count leaves avatar and the preview
        // unchanged.
        if (list.size() == 1) {
            TImage image = list.get(0);
            File file = new File(image.getPath());
            // avatar holds what StorageHelper derives from the file at this path, not the path
            // itself, and that value is what uploadAvatar later receives.
            avatar = StorageHelper.getInstance().getFileHashHex(image.getPath());
            imgHeader.setImageURI(Uri.fromFile(file));
        }
    }

    /**
     * 设置照片来源
     *
     * @param isCrop true 裁剪 false 不裁剪
     */
    private void setPhoto(final TakePhoto photo, final int requestType, final boolean isCrop) {
        String[] items = {"从手机相册选择", "拍照"};
        new AlertDialog.Builder(this)
                .setTitle("选择照片")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The index follows the items array: 0 is the gallery entry, 1 the camera
                        // entry.
                        switch (i) {
                            case 0:
                                PhotoPicker.getInstance().pickFromGallery(photo, requestType, isCrop); // 从相册选择
                                break;
                            case 1:
                                PhotoPicker.getInstance().takePhoto(photo, isCrop);//拍照
                                break;
                        }
                    }
                }).show();
    }


    private ProgressDialog progressDialog;

    public void showProgressBar(String loadingText) {
        // Each call creates a new dialog and overwrites the field, so hideProgressBar dismisses
        // only the latest one.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(loadingText);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public void hideProgressBar() {
        // progressDialog is null until showProgressBar first runs.
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    /**
     * 订阅 EmptyHolder 事件，本界面不做处理
     */
    @Subscribe
    public void onMessageEvent(EmptyHolder holder){
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
