/*
 * Collects a new service offer (category, title, description, price, unit and photos), submits it
 * through RelaxApi.addSkill and closes on success. The category comes back from
 * ChooseServiceSkillActivity through onActivityResult and is held in job_id. Photos live in
 * arrayList together with a "default" placeholder string that draws the add-photo tile.
 * takeSuccess, the grid adapter's delete button and getPhotoList all read or edit that same list,
 * and the code keeps the placeholder at most once and at the end.
 */
package com.alrotix.relax.main.personal.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.alrotix.relax.main.roblist.bean.UserInfoBean;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.main.widget.CustomGridView;
import com.alrotix.relax.util.ActivityStack;
import com.alrotix.relax.util.ErrorCodeHandler;
import com.alrotix.relax.util.NetworkUtil;
import com.alrotix.relax.util.PhotoPicker;
import com.alrotix.relax.util.RelaxApi;
import com.alrotix.relax.util.StorageHelper;
import com.alrotix.relax.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;

public class AddSkillsActivity extends TakePhotoActivity implements View.OnClickListener {

    private ImageView btnBack;
    private TextView mainTitle;
    private RelativeLayout serviceKind;
    private TextView chooseKind;
    private EditText tvTitle;
    private TextView titleCount;
    private EditText tvDetail;
    private TextView detailCount;
    private CustomGridView skillGridview;
    private EditText servicePrice;
    private EditText serviceUnit;
    private TextView tvSaveService;
    private TakePhoto takePhoto;
    private MyAdapter myAdapter;
    /**
     * 0 means no category has been chosen yet. upData refuses to submit while it is 0, and
     * onActivityResult also falls back to 0 when the result lacks a job_id extra.
     */
    private int job_id;
    /**
     * Mixed list of TImage entries for picked photos plus the "default" string placeholder, which
     * is why its element type is Object.
     */
    private ArrayList<Object> arrayList = new ArrayList<>();
    /**
     * Reused output buffer for getPhotoList, cleared and refilled on each call.
     */
    private ArrayList<String> fileArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_skills);
        ActivityStack.getInstance().push(this);
        NetworkUtil.init();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    private void initView() {
        takePhoto=getTakePhoto();
        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        mainTitle = (TextView) findViewById(R.id.main_title);
        mainTitle.setText("添加服务");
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
        serviceKind.setOnClickListener(this);
        tvSaveService.setOnClickListener(this);
        tvTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the characters remaining out of 20; for example, a 5-character title shows
                // 15.
                int count=20-s.length();
                titleCount.setText(""+count);
            }
        });
        tvDetail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same countdown for the description, counted against 1000.
                int count=1000-s.length();
                detailCount.setText(""+count);
            }
        });
        // Seeds the grid with only the placeholder, so the first cell is the add-photo tile.
        arrayList.add("default");
        myAdapter = new MyAdapter();
        skillGridview.setAdapter(myAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.service_kind:
                Intent intent = new Intent(this, ChooseServiceSkillActivity.class);
                // Request code 1 is the one onActivityResult checks for.
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_save_service:
                upData();
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }

    private void upData() {
        // Checks run in order and stop at the first failure: category first, then a non-empty
        // trimmed title. The description may be empty.
        if(job_id==0){
            ToastUtil.showToast("请选择服务类别");
        }else{
            String title = tvTitle.getText().toString().trim();
            if (TextUtils.isEmpty(title)) {
                ToastUtil.showToast("请填写服务标题");
            } else {
                String detail = tvDetail.getText().toString().trim();
                String priceStr = servicePrice.getText().toString().trim();
                String unitStr = serviceUnit.getText().toString().trim();
                String price="";
                String unit="";
                // A blank price becomes "0" and a blank unit becomes "次". The two are sent joined
                // by "###", so a price of 50 with no unit goes out as "50###次".
                if(TextUtils.isEmpty(priceStr)){
                    price="0";
                }else{
                    price=priceStr;
                }
                if(TextUtils.isEmpty(unitStr)){
                    unit = "次";
                }else{
                    unit = unitStr;
                }
                // Only picked photos are included, each represented by a hash string of its file.
                ArrayList<String> photNumber = getPhotoList();

                RelaxApi.getInstance().addSkill(job_id, title, price+"###"+unit, detail, photNumber, new OnDownLoadListener() {
                    @Override
                    public void onSuccess(Object objects) {
                        handleSaveResult((CommonResponseBean) objects);
                    }

                    @Override
                    public void onFailed(Exception e) {

                    }

                    public void handleSaveResult(CommonResponseBean bean){
                        // Status 10000 is treated as success and closes the screen; any other
                        // status goes to ErrorCodeHandler.
                        if(bean.getStatus()==10000){
                            ToastUtil.showToast("保存成功");
                            finish();
                        }else{
                            ErrorCodeHandler.showErrorMessage(bean.getStatus());
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code is accepted as long as data came back. A missing name extra leaves the
        // label empty.
        if (requestCode == 1 && data != null) {
            job_id = data.getIntExtra("job_id", 0);
            String name = data.getStringExtra("name");
            chooseKind.setText(name);
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        ArrayList<TImage> images = result.getImages();
        // The placeholder is removed before appending so that new photos land ahead of it. It is
        // then re-added unless the grid now holds exactly nine items. Example: three photos plus
        // the placeholder, and two more picked, goes 4 → 3 → 5 items; that is not 9, so the
        // placeholder returns as the sixth.
        arrayList.remove("default");
        arrayList.addAll(images);
        if (arrayList.size() == 9) {
            myAdapter.notifyDataSetChanged();
        } else {
            arrayList.add("default");
            myAdapter.notifyDataSetChanged();
        }

    }

    public ArrayList<String> getPhotoList(){
        fileArrayList.clear();
        for (int i=0;i<arrayList.size();i++){
            if(arrayList.get(i) instanceof TImage){
                // Each photo becomes its file hash wrapped in angle brackets, "<" + hash + ">".
                // The placeholder and any other non-TImage entry are skipped.
                String fileHash = StorageHelper.getInstance().getFileHashHex(((TImage) arrayList.get(i)).getPath());
                String photoNumber= "<"+fileHash+">";
                fileArrayList.add(photoNumber);
            }
        }
        // Returns the shared fileArrayList itself, so a later call overwrites what an earlier
        // caller holds.
        return fileArrayList;
    }

    //设置照片
    private void setPhoto(final TakePhoto takePhoto, final int limit, final boolean compress, int camera) {
        // Choice 0 picks from the gallery with the given limit; choice 1 opens the camera through
        // PhotoPicker, which takes no limit argument.
        String[] strs = {"从手机相册选择", "拍照"};
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle("选择照片")
                .setItems(strs, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                PhotoPicker.getInstance().pickFromGallery(takePhoto, limit, compress);
                                break;
                            case 1:
                                PhotoPicker.getInstance().takePhoto(takePhoto, compress);
                                break;
                        }
                    }
                })
                .create();
        alertDialog.show();
    }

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
            // Inflates a fresh cell on every call, so the listeners set below always capture the
            // current position.
            View root = View.inflate(AddSkillsActivity.this, R.layout.item_photo, null);
            SimpleDraweeView photo = (SimpleDraweeView) root.findViewById(R.id.img_photo);
            ImageView delete = (ImageView) root.findViewById(R.id.img_delete);
            // Compared by reference. It matches because every placeholder added is the same
            // "default" literal, which Java interns.
            if (arrayList.get(position) == "default") {

                photo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Remaining slots are nine minus the photos held, where size minus one
                        // discounts the placeholder; for example, the placeholder plus three
                        // photos gives 6.
                        int limit= 9-(arrayList.size()-1);
                        setPhoto(takePhoto, limit, false, 2);
                    }
                });
                delete.setVisibility(View.GONE);
                photo.setImageURI(Uri.parse("res://com.alrotix.relax/" + R.drawable.img_add_photo));
            } else if (arrayList.get(position) instanceof UserInfoBean.DataBean.AlbumBean) {

            } else {
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removing a photo may drop the count below nine, so the placeholder is
                        // restored if it is absent: nine photos with one deleted gives eight
                        // photos plus the add tile.
                        arrayList.remove(position);
                        if(arrayList.size()<9&&!arrayList.contains("default")){
                            arrayList.add("default");
                        }
                        notifyDataSetChanged();
                    }
                });
                TImage tImage = (TImage) arrayList.get(position);
                photo.setImageURI(Uri.fromFile(new File(tImage.getPath())));
            }
            return root;
        }
    }
}
