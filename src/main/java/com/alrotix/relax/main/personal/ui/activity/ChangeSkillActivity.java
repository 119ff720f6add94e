/*
 * Loads one of a user's skill entries from the server and lets the user edit its title,
 * description, price, unit and photos, then save it or delete it. The "uid" and "position" intent
 * extras choose the entry. The photo grid is driven by arrayList, which mixes server images
 * (ImagesBean), newly picked local files (TImage) and the string "default" that marks the add
 * tile, with at most nine photos. The loaded entry sets job_id, and the save and delete requests
 * later send that job_id. Until the load succeeds, job_id keeps its int default of 0. On save,
 * only the TImage entries are turned into hash tokens and sent with the form text.
 */
package com.alrotix.relax.main.personal.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.alrotix.relax.R;
import com.alrotix.relax.login.bean.CommonResponseBean;
import com.alrotix.relax.main.homepage.model.HomePageRefreshEvent;
import com.alrotix.relax.main.personal.bean.UserSkilBean;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.main.widget.CustomGridView;
import com.alrotix.relax.util.ActivityStack;
import com.alrotix.relax.util.ErrorCodeHandler;
import com.alrotix.relax.util.LogUtil;
import com.alrotix.relax.util.NetworkUtil;
import com.alrotix.relax.util.PhotoPicker;
import com.alrotix.relax.util.RelaxApi;
import com.alrotix.relax.util.StorageHelper;
import com.alrotix.relax.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Extends TakePhotoActivity, so results from pickers started with the TakePhoto instance from
 * getTakePhoto come back through the takeSuccess override below.
 */
public class ChangeSkillActivity extends TakePhotoActivity implements View.OnClickListener {

    private ImageView btnBack;
    private TextView commonButton, mainTitle;
    private RelativeLayout serviceKind;
    private TextView chooseKind;
    private EditText tvTitle, tvDetail;
    private TextView titleCount, detailCount;
    private CustomGridView skillGridview;
    private EditText servicePrice;
    private EditText serviceUnit;
    private TextView tvSaveService;
    private TakePhoto takePhoto;
    /**
     * Copied from the loaded skill entry in bindSkillDetail. It is the key that both the save and
     * delete requests send.
     */
    private int job_id;
    /**
     * Each element is an ImagesBean from the server, a TImage picked on this screen, or the
     * literal "default" for the add tile. While fewer than nine photos are present, the add tile
     * is kept as the last element.
     */
    private ArrayList<Object> arrayList = new ArrayList<>();
    private MyAdapter myAdapter;
    /**
     * Rebuilt from scratch by getPhotoList on every save.
     */
    private ArrayList<String> fileArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_skill);
        NetworkUtil.init();
        ActivityStack.getInstance().push(this);
        // EventBus needs at least one @Subscribe method on a registered object, which
        // onMessageEvent supplies. The registration is undone in onDestroy.
        EventBus.getDefault().register(this);
        initView();
    }


    private void initView() {
        takePhoto = getTakePhoto();
        // The uid whose skills are fetched. It is -1 when the extra is absent.
        int uid = getIntent().getIntExtra("uid", -1);
        // Indexes into the list that getUserSkill returns, picking which of the user's skills is
        // edited.
        final int position = getIntent().getIntExtra("position", -1);

        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        commonButton = (TextView) findViewById(R.id.common_button);
        commonButton.setVisibility(View.VISIBLE);
        commonButton.setText("删除");
        mainTitle = (TextView) findViewById(R.id.main_title);
        mainTitle.setText("修改服务");
        mainTitle.setVisibility(View.VISIBLE);
        serviceKind = (RelativeLayout) findViewById(R.id.service_kind);
        chooseKind = (TextView) findViewById(R.id.choose_kind);
        tvTitle = (EditText) findViewById(R.id.tv_title);
        titleCount = (TextView) findViewById(R.id.title_count);
        tvDetail = (EditText) findViewById(R.id.tv_detail);
        detailCount = (TextView) findViewById(R.id.detail_count);

        skillGridview = (CustomGridView) findViewById(R.id.skill_gridview);
        servicePrice = (EditText) findViewById(R.id.service_price);
        serviceUnit = (EditText) findViewById(R.id.service_unit);
        tvSaveService = (TextView) findViewById(R.id.tv_save_service);
        btnBack.setOnClickListener(this);
        tvSaveService.setOnClickListener(this);
        commonButton.setOnClickListener(this);
        //服务标题
        tvTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows how many of 20 characters remain. For example, a 5-character title shows
                // 15.
                int length = 20 - s.length();
                titleCount.setText(length + "");
            }
        });
        //服务详情
        tvDetail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows how many of 1000 characters remain. For example, a 300-character
                // description shows 700.
                int length = 1000 - s.length();
                detailCount.setText(length + "");
            }
        });
        // The form is filled asynchronously when the server replies. Until then the fields show
        // the layout defaults and job_id is still 0.
        initData(uid, position);
    }

    private void initData(int uid, final int position) {
        RelaxApi.getInstance().getUserSkill(uid, new OnDownLoadListener() {
            @Override
            public void onSuccess(Object data) {
                UserSkilBean userSkilBean = (UserSkilBean) data;
                bindSkillDetail(userSkilBean);
            }

            @Override
            public void onFailed(Exception e) {
                // If loading fails, the screen closes, because there is nothing to edit.
                ToastUtil.showToast("加载失败");
                finish();
            }
            public void bindSkillDetail(UserSkilBean userSkilBean){
                // The entry at the position extra supplies every field below, including job_id.
                UserSkilBean.DataBean dataBean = userSkilBean.getData().get(position);
                job_id = dataBean.getJob_id();
                String job_name = dataBean.getJob_name();
                chooseKind.setText(job_name);
                String skill_title = dataBean.getSkill_title();
                tvTitle.setText(skill_title);
                String skill_intro = dataBean.getSkill_intro();
                tvDetail.setText(skill_intro);

                List<UserSkilBean.DataBean.ImagesBean> images = dataBean.getImages();
                //防空
                if (images != null && images.size() > 0) {
                    //只有九张以下,才加载加号
                    if (images.size() < 9) {
                        arrayList.addAll(images);
                        arrayList.add("default");
                    } else {
                        arrayList.addAll(images);
                    }
                    //加载照片
                    myAdapter = new MyAdapter();
                    skillGridview.setAdapter(myAdapter);
                }else {
                    arrayList.add("default");
                    //加载照片
                    myAdapter = new MyAdapter();
                    skillGridview.setAdapter(myAdapter);
                }
                String price = dataBean.getPrice();
                LogUtil.log("价格", price);
                // The stored price has the form amount###unit. For example, "50###次" splits at
                // index 2 into amount "50" and unit "次". Without the separator, both price fields
                // keep their layout text.
                if (price.contains("###")) {
                    int separatorIndex = price.indexOf("###");
                    LogUtil.log("位置", separatorIndex + "");
                    String amount = price.substring(0, separatorIndex);
                    // An amount of "0" means no fixed price and is shown as 面议. On save, an empty
                    // price field or the text 面议 is sent as "0".
                    if (amount.equals("0")) {
                        servicePrice.setText("面议");
                    } else {
                        servicePrice.setText(amount);
                    }
                    // Adding 3 skips past the three characters of "###" to reach the unit.
                    String unit = price.substring(separatorIndex + 3, price.length());
                    serviceUnit.setText(unit);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_save_service:
                //保存服务
                // 服务标题不可为空
                String title = tvTitle.getText().toString().trim();
                // An empty or whitespace-only title stops the save before any request is sent.
                if(TextUtils.isEmpty(title)){
                    ToastUtil.showToast("请填写服务标题");
                    return;
                }
                //服务描述可以为空,详情获取
                String detail = tvDetail.getText().toString().trim();
                //服务价格
                String price = servicePrice.getText().toString().trim();
                //服务单位
                String unit = serviceUnit.getText().toString().trim();
                if (TextUtils.isEmpty(price) || price.equals("面议")) {
                    price = "0";
                }
                // A blank unit falls back to 次. For example, a blank price and a blank unit are
                // sent as "0###次".
                if (TextUtils.isEmpty(unit)) {
                    unit = "次";
                }
                //获取图片
                ArrayList<String> fileList = getPhotoList();
                // Price and unit are joined back into the same amount###unit form that
                // bindSkillDetail splits.
                RelaxApi.getInstance().addSkill(job_id, title, price + "###" + unit, detail, fileList, new OnDownLoadListener() {
                    @Override
                    public void onSuccess(Object data) {
                        CommonResponseBean skillSaveBean = (CommonResponseBean) data;
                        handleSaveResult(skillSaveBean);

                    }

                    @Override
                    public void onFailed(Exception e) {

                    }
                    public void  handleSaveResult(CommonResponseBean skillSaveBean) {
                        // 10000 is the success status. On success a toast is shown and the screen
                        // closes. Any other status is passed to ErrorCodeHandler to show its
                        // message. Transport failures reach onFailed, which does nothing.
                        if (skillSaveBean.getStatus() == 10000) {
                            ToastUtil.showToast("保存成功");
                            finish();
                        } else {
                            ErrorCodeHandler.showErrorMessage(skillSaveBean.getStatus());
                        }
                    }

                });
                break;
            case R.id.common_button:
                //删除服务
                RelaxApi.getInstance().getSkillDetail(job_id, new OnDownLoadListener() {
                    @Override
                    public void onSuccess(Object data) {
                        CommonResponseBean commonResponseBean = (CommonResponseBean) data;
                        handleDeleteResult(commonResponseBean);

                    }

                    @Override
                    public void onFailed(Exception e) {

                    }
                    public void handleDeleteResult(CommonResponseBean commonResponseBean){
                        if (commonResponseBean.getStatus() == 10000) {
                            //删除成功后去给userhomepage发送消息,请求新的数据
                            HomePageRefreshEvent specialEvent = new HomePageRefreshEvent();
                            // Subscribers to HomePageRefreshEvent reload their data after the
                            // entry is gone.
                            EventBus.getDefault().post(specialEvent);
                            finish();
                        } else {
                            ErrorCodeHandler.showErrorMessage(commonResponseBean.getStatus());
                        }
                    }

                });
                break;
        }
    }

    /**
     * Converts each TImage into a "<hash>" token built from the file's hash. fileArrayList is
     * replaced with a new list on each call, so pressing save more than once sends each token once.
     */
    public ArrayList<String> getPhotoList() {
        fileArrayList = new ArrayList<>();
        // Elements that are ImagesBean or the "default" string are skipped, so only files added on
        // this screen become tokens.
        for (int i = 0; i < arrayList.size(); i++) {
            if (arrayList.get(i) instanceof TImage) {
                TImage image = (TImage) arrayList.get(i);
                String path = image.getPath();
                String fileHashHex = StorageHelper.getInstance().getFileHashHex(path);
                fileHashHex = "<" + fileHashHex + ">";
                fileArrayList.add(fileHashHex);
            }
        }
        return fileArrayList;
    }

    /**
     * count is the largest number of photos the gallery may return, and isCrop is passed through
     * to both pickers. Item 0 opens the gallery and item 1 opens the camera.
     */
    private void setPhoto(final TakePhoto takePhoto, final int count, final boolean isCrop, final int choiceMode) {
        String[] items = {"从手机相册选择", "拍照"};
        new AlertDialog.Builder(this)
                .setTitle("选择照片")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                PhotoPicker.getInstance().pickFromGallery(takePhoto, count, isCrop);
                                if (choiceMode == 1) {
                                }
                                break;
                            case 1:
                                PhotoPicker.getInstance().takePhoto(takePhoto, isCrop);
                                if (choiceMode == 1) {
                                }
                                break;
                        }
                    }
                })
                .show();
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Arrives after the picker started in setPhoto finishes. The grid, and therefore
        // myAdapter, already exists by then, because the add tile is only tappable once the
        // adapter is set.
        ArrayList<TImage> images = result.getImages();
        //先移除加号
        arrayList.remove("default");
        arrayList.addAll(images);
        if (arrayList.size() == 9) {
            myAdapter.notifyDataSetChanged();
        } else {
            //把加号加在底下
            arrayList.add("default");
            myAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onMessageEvent(HomePageRefreshEvent specialEvent) {
    }

    /**
     * Reads arrayList directly, so any change to that list must be followed by
     * notifyDataSetChanged. Each cell is inflated fresh, and convertView is never reused.
     */
    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return arrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = View.inflate(ChangeSkillActivity.this,R.layout.item_photo,null);
            SimpleDraweeView imgPhoto = (SimpleDraweeView) view.findViewById(R.id.img_photo);
            ImageView imgDelete = (ImageView) view.findViewById(R.id.img_delete);

            // The add tile is recognised by reference against the same "default" literal that is
            // put into the list. The other cells are either server images or local files.
            if (arrayList.get(position) == "default") {
                imgPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //弹出对话框，是相机还是相册还是取消
                        //arrayList.size()-1,最后面多一个加号
                        int count = 9 - (arrayList.size() - 1);
                        setPhoto(takePhoto, count, false, 2);
                    }
                });
                imgDelete.setVisibility(View.GONE);
                imgPhoto.setImageURI(Uri.parse("res://com.alrotix.relax/" + R.drawable.img_add_photo));
            } else if (arrayList.get(position) instanceof UserSkilBean.DataBean.ImagesBean) {
                imgDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Asks the server to delete the image by its id. The local removal below
                        // happens right away and does not wait for the reply.
                        int id = ((UserSkilBean.DataBean.ImagesBean) arrayList.get(position)).getId();
                        RelaxApi.getInstance().deleteSkill(id, new OnDownLoadListener() {
                            @Override
                            public void onSuccess(Object data) {
                                CommonResponseBean commonResponseBean = (CommonResponseBean) data;
                                handleImageDeleteResult(commonResponseBean);

                            }
                            public void handleImageDeleteResult(CommonResponseBean commonResponseBean){
                            }
                            @Override
                            public void onFailed(Exception e) {

                            }
                        });
                        // position is the index captured when this cell was built. After a removal
                        // the grid is redrawn, so every cell gets a fresh index.
                        arrayList.remove(position);
                        //删除一张，并在末尾添加一个加号
                        if (arrayList.size() < 9 && !arrayList.contains("default")) {
                            arrayList.add("default");
                        }
                        notifyDataSetChanged();
                    }
                });
                // Server images load from their URL.
                imgPhoto.setImageURI(((UserSkilBean.DataBean.ImagesBean) arrayList.get(position)).getUrl());
            } else {
                imgDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        arrayList.remove(position);
                        //删除一张，并在末尾添加一个加号
                        if (arrayList.size() < 9&&!arrayList.contains("default")) {
                            arrayList.add("default");
                        }
                        notifyDataSetChanged();
                    }
                });
                TImage image = (TImage) arrayList.get(position);
                // Local picks are shown straight from the file path that TakePhoto returned.
                imgPhoto.setImageURI(Uri.fromFile(new File(image.getPath())));
            }
            return view;
        }
    }
}
