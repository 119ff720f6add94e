/*
 * Displays a picture and lets it be shared. The "url" extra is requested through RelaxApi, and a
 * response with status 10000 whose data is a String supplies the image address, which is shown and
 * kept in bitMapUrl. The share icon opens ShareDialog only once that address is set. Picking a
 * target there requests the image again as a Bitmap and passes it with the chosen scene to
 * WxShareHelper.
 */
package com.alrotix.relax.main.homepage.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.global.RelaxApp;
import com.alrotix.relax.login.bean.CommonResponseBean;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.main.widget.ShareDialog;
import com.alrotix.relax.util.ErrorCodeHandler;
import com.alrotix.relax.util.RelaxApi;
import com.alrotix.relax.util.WxShareHelper;
import com.lzy.okgo.a.c;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;

import okhttp3.Call;
import okhttp3.Response;

public class ShowPicShareActivity extends BaseActivity implements View.OnClickListener {

    private ImageView btnBack;
    private TextView mainTitle;
    private SimpleDraweeView imgShare;
    private ImageView imgToShare;
    /**
     * Null until the image request succeeds; the share click checks it, so sharing does nothing
     * before the address arrives.
     */
    private String bitMapUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_pic_share);
        initView();
    }

    private void initView() {
        // This extra is the address asked for the image data, not the image address itself.
        String url = getIntent().getStringExtra("url");
        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        mainTitle = (TextView) findViewById(R.id.main_title);
        mainTitle.setText("分享");
        mainTitle.setVisibility(View.VISIBLE);
        // imgToShare is bound to R.id.img_share and is the tap target for sharing, while imgShare
        // is bound to R.id.img_show and displays the picture.
        imgToShare = (ImageView) findViewById(R.id.img_share);
        imgToShare.setVisibility(View.VISIBLE);
        imgShare = (SimpleDraweeView) findViewById(R.id.img_show);

        btnBack.setOnClickListener(this);
        imgToShare.setOnClickListener(this);
        showImage(url);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.img_share:
                // Without a loaded address the tap is ignored and no dialog opens.
                if (bitMapUrl != null) {
                    ShareDialog shareDialog = new ShareDialog(this);
                    shareDialog.setShareClickListener(new ShareDialog.OnClickListener() {
                        // Receives the scene picked in the dialog; the bitmap is only requested
                        // after this choice, and scene is final so the inner callback can use it.
                        @Override
                        public void getShareClickListener(final int scene) {
                            ((GetRequest) OkGo.a(bitMapUrl).a(this)).a(new c() {
                                // When the request for bitMapUrl succeeds with a Bitmap, it goes
                                // with the chosen scene to setShareParameter.
                                @Override
                                public void onSuccess(Bitmap bitmap, Call call, Response response) {
                                    setShareParameter(bitmap, scene);
                                }
                            });
                        }
                    });
                    shareDialog.show();
                }
                break;
        }
    }

    //根据URL显示图片
    private void showImage(String url) {
        RelaxApi.getInstance().requestUrl(url, new OnDownLoadListener() {
            @Override
            public void onSuccess(Object object) {
                CommonResponseBean responseBean = (CommonResponseBean) object;
                handleImageResponse(responseBean);

            }

            private void handleImageResponse(CommonResponseBean object) {
                int status = object.getStatus();
                // Only status 10000 shows the image; any other status is passed to
                // ErrorCodeHandler to show a message.
                if (status == 10000) {
                    // If the data is not a String, nothing is shown and bitMapUrl stays null, so
                    // sharing stays off.
                    if (object.getData() instanceof String){
                        bitMapUrl = (String) object.getData();
                        imgShare.setImageURI(bitMapUrl);
                    }
                }else {
                    ErrorCodeHandler.showErrorMessage(status);
                }
            }

            // A failed request leaves the image empty and sharing off.
            @Override
            public void onFailed(Exception e) {

            }
        });
    }

    //设置分享参数
    private void setShareParameter(Bitmap bitmap, int scene) {
        // The helper is obtained with the application context from RelaxApp rather than this
        // activity.
        WxShareHelper shareHelper = WxShareHelper.getInstance(RelaxApp.getContext());
        WxShareHelper.ShareContent content = shareHelper.imageContent(bitmap);
        // The scene chosen in the dialog decides where the image content built from the bitmap is
        // shared.
        shareHelper.share(content, scene);
    }
}
