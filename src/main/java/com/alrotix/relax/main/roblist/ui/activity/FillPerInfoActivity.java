/*
 * Loads the user's profile, shows it in an editable form with a header image and a photo grid of
 * up to nine pictures, and sends the edited values back. The activity is handed to
 * UserInfoPresenter as its ViewUserInfo, and the getters below turn widget state into the values
 * sent: gender codes, role strings, months, file hashes and the service-location value. Phone,
 * country and service location come back from other screens through onActivityResult, and picked
 * images come back through takeSuccess. The "first" intent extra switches the commit button
 * between a fully validated verifyUserInfo call and the presenter's regular submit. The grid is
 * driven by the shared list arrayList, which both the adapter and takeSuccess change.
 */
package com.alrotix.relax.main.roblist.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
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
import com.alrotix.relax.main.roblist.event.FinishEvent;
import com.alrotix.relax.main.roblist.presenter.UserInfoPresenter;
import com.alrotix.relax.main.roblist.bean.CountryCodeBean;
import com.alrotix.relax.main.roblist.bean.UserInfoBean;
import com.alrotix.relax.main.roblist.bean.UserInfoBean.DataBean.AlbumBean;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.main.roblist.model.listener.OnGetUserInforListener;
import com.alrotix.relax.main.roblist.view.interfaces.ViewUserInfo;
import com.alrotix.relax.main.widget.CustomGridView;
import com.alrotix.relax.main.widget.ElasticScrollView;
import com.alrotix.relax.main.widget.MyRadioGroup;
import com.alrotix.relax.util.ActivityStack;
import com.alrotix.relax.util.AssetDataLoader;
import com.alrotix.relax.util.ErrorCodeHandler;
import com.alrotix.relax.util.StorageHelper;
import com.alrotix.relax.util.LogUtil;
import com.alrotix.relax.util.NetworkUtil;
import com.alrotix.relax.util.PhotoPicker;
import com.alrotix.relax.util.DateUtil;
import com.alrotix.relax.util.ToastUtil;
import com.alrotix.relax.util.RelaxApi;
import com.alrotix.relax.util.JobsManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Extends TakePhotoActivity so picked or captured images come back through takeSuccess, and
 * implements ViewUserInfo so the presenter built with this activity can call back into it.
 */
public class FillPerInfoActivity extends TakePhotoActivity implements View.OnClickListener, ViewUserInfo {

    private EditText edName;
    private EditText edEmail;
    private EditText edWeixin;
    private EditText edAddress;
    private ImageView btnBack;
    private TakePhoto takePhoto;
    private RadioGroup radioGroupSex;
    private TextView text_birth;
    private MyRadioGroup identifyRadiogroup;
    private EditText edIntroduce;
    private TextView usrPhone,userCountry,userYear,usrServerAddress ;
    private SimpleDraweeView imgHeader;
    /**
     * Built with this activity as its view, and set to null in onDestroy.
     */
    private UserInfoPresenter present = new UserInfoPresenter(this);
    private CustomGridView myGridview;
    /**
     * Output buffer of getPhotoList, reused across calls.
     */
    private ArrayList<String> fileArrayList = new ArrayList<>();
    /**
     * phone comes from the UserPhoneActivity result, countryId from the loaded profile or
     * UserCountryActivity, and value from the profile or ServerAddressActivity. avatar holds the
     * hash of a newly picked header and stays null until one is picked. birthDay holds the parsed
     * picker date. after_server_city is set only by the ServerAddressActivity result.
     */
    private String phone,country,countryId,value,avatar,intentData,birthDay,after_server_city;
    private TextView commit;
    /**
     * Months at the current location, set by the year picker (picked years times 12).
     */
    private int monthsAtLocation;
    private MyAdapter myAdapter;
    private ProgressDialog progressDialog;
    /**
     * Grid contents in display order: AlbumBean items already on the server, TImage items picked
     * this session, and at most one "default" entry that marks the add-photo cell. It holds at
     * most nine real photos.
     */
    private ArrayList<Object> arrayList =new ArrayList<>();
    private DatePicker datePicker;
    /**
     * Set when a pick was started from the header image, so takeSuccess routes the result to the
     * avatar instead of the grid.
     */
    private boolean isFromHeader = false;
    /**
     * Profile loaded in initData; commit compares its service location against the newly chosen
     * one.
     */
    private UserInfoBean.DataBean user;
    private LinearLayout linState;
    private ElasticScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_per_info);
        NetworkUtil.init();
        // The stack push and the EventBus registration are undone in onDestroy; while registered,
        // any FinishEvent closes this screen.
        ActivityStack.getInstance().push(this);
        EventBus.getDefault().register(this);
        // Read before initView, because initView uses it to switch the screen into first-time
        // mode.
        intentData = getIntent().getStringExtra("first");
        initView();
        initData();
    }

    /**
     * Shows a progress dialog and fills every widget from the loaded profile. Fields that are
     * null, empty or zero keep their blank defaults, so getters that fall back to other fields
     * behave as on a new profile.
     */
    private void initData() {
        showProgressBar("正在加载，请稍后......");
        present.loadUserInfo(new OnGetUserInforListener() {
            @Override
            public void getSuccessed(UserInfoBean bean) {
                user = bean.getData();
                if(user !=null){

                    if ( user.getAvatar() != null) {
                        imgHeader.setImageURI(user.getAvatar());
                    }
                    List<UserInfoBean.DataBean.AlbumBean> album = user.getAlbum();
                    if( album != null &&  album.size() > 0){
                        // With fewer than nine album photos the add cell is appended after them;
                        // with nine or more the grid is full and shows no add cell.
                        if( album.size() < 9){
                            arrayList.addAll(album);
                            arrayList.add("default");
                        }else{
                            arrayList.addAll(album);
                        }
                        myAdapter = new MyAdapter();
                        myGridview.setAdapter(myAdapter);

                    }else{
                        // An empty or missing album leaves only the add cell in the grid.
                        arrayList.add("default");
                        myAdapter = new MyAdapter();
                        myGridview.setAdapter(myAdapter);
                    }
                    if ( user.getReal_name() != null) {
                        edName.setText(user.getReal_name());
                    }
                    // Server gender 1 selects the male button and 0 the female one; 2 (unknown)
                    // selects neither, and getUserSex sends it back as 2 until one is picked.
                    if ( user.getGender() == 1){
                        radioGroupSex.check(R.id.male);
                    }else if ( user.getGender() == 0){
                        radioGroupSex.check(R.id.female);
                    }
                    // A birthday of 0 means unset; otherwise the stored number is converted by
                    // DateUtil.formatDate into the label that getDatePicker and getUserBirth parse
                    // later.
                    if ( user.getBirthday() != 0) {
                        String bir = user.getBirthday() + "";
                        text_birth.setText(DateUtil.formatDate(bir));
                    }
                    // Built after the birthday label is set, so the picker opens on the saved date
                    // rather than the default.
                    datePicker= getDatePicker();
                    if(!TextUtils.isEmpty(user.getRole())){
                        // Maps the server's role string to its radio button. An unlisted role
                        // leaves the group unchecked, and getUserIdentifi then returns null.
                        switch (user.getRole()){
                            case "worker":
                                identifyRadiogroup.check(R.id.worker);
                                break;
                            case "student":
                                identifyRadiogroup.check(R.id.student);
                                break;
                            case "business":
                                identifyRadiogroup.check(R.id.business);
                                break;
                            case "freelance":
                                identifyRadiogroup.check(R.id.freelance);
                                break;
                            case "other":
                                identifyRadiogroup.check(R.id.other);
                                break;
                        }
                    }
                    if(!TextUtils.isEmpty(user.getMobile())){
                        usrPhone.setText(user.getMobile());
                    }
                    if(!TextUtils.isEmpty(user.getEmail())){
                        edEmail.setText(user.getEmail());
                    }
                    if(!TextUtils.isEmpty(user.getWechat())){
                        edWeixin.setText(user.getWechat());
                    }

                    if( user.getCountry() != null){
                        userCountry.setText(user.getCountry().getName_zh());
                        // Kept as a string and parsed only in getUserCountryId.
                        countryId =user.getCountry().getId();
                    }
                    if( user.getMonth_at_local() != 0){
                        // Integer division shows whole years only. For example, 30 months is shown
                        // as "2年", which getUserMonthAtLocation later reads back as 24.
                        userYear.setText((user.getMonth_at_local()/12) + "年");
                    }
                    if( user.getContact_address() != null){
                        edAddress.setText(user.getContact_address());
                    }
                    if( user.getService_location() != null){
                        usrServerAddress.setText(user.getService_location().getCountry_name());
                        // The label shows the country name, but the separate value is what
                        // getUserServerAddressValue sends.
                        value = user.getService_location().getValue();
                    }
                    if(!TextUtils.isEmpty(user.getIntroduction())){
                        edIntroduce.setText(user.getIntroduction());
                    }
                    hideProgressBar();
                }
            }

            @Override
            public void getFailed(Exception e) {
                hideProgressBar();
            }
        });

    }

    @Override
    public String getUserName() {
        return edName.getText().toString().trim();
    }

    @Override
    public int getUserSex() {
        return radioGroupSex.getCheckedRadioButtonId() == R.id.male ? 1 : radioGroupSex.getCheckedRadioButtonId() == R.id.female ? 0 : 2;

    }

    @Override
    public String getUserBirth() {
        String time;
        // The label text is used when present and is parsed by DateUtil.parseDate. The picker's
        // birthDay is the fallback when the label is empty.
        if(!TextUtils.isEmpty(text_birth.getText().toString())){
           String birth= text_birth.getText().toString().trim();
            LogUtil.log("拿到本地的生日",birth);
            time = DateUtil.parseDate(birth);
        }else{
            time = birthDay;
        }
        return time;
    }

    @Override
    public String getUserIdentifi() {
        // Reverse of the role mapping in initData; returns null when no role button is checked,
        // which fails the first-time completeness check.
        String identity=null;
        switch (identifyRadiogroup.getCheckedRadioButtonId()){
            case R.id.worker:
                identity="worker";
                break;
            case R.id.student:
                identity="student";
                break;
            case R.id.business:
                identity="business";
                break;
            case R.id.freelance:
                identity="freelance";
                break;
            case R.id.other:
                identity="other";
                break;
        }
        return identity;
    }

    @Override
    public String getUserPhone() {

        // A phone shown in the label wins over the phone field returned by UserPhoneActivity.
        return  (!TextUtils.isEmpty(usrPhone.getText())) ? usrPhone.getText().toString():phone;
    }

    @Override
    public String getUserEmail() {
        return edEmail.getText().toString().trim();
    }

    @Override
    public String getWechat() {
        return edWeixin.getText().toString().trim();
    }

    @Override
    public int getUserCountryId() {
        // Returns -1 when no country has been loaded or picked; the first-time commit check treats
        // -1 as missing.
        int id = countryId != null ?Integer.parseInt(countryId) : -1;
        return id;
    }

    @Override
    public int getUserMonthAtLocation() {
        // The label has the form "<n>年". The last character is dropped and the number converted to
        // months, so "3年" gives 36. The field monthsAtLocation is used only while the label is empty.
        if(!TextUtils.isEmpty(userYear.getText())){
            String s = userYear.getText().toString();
            return  Integer.parseInt(s.substring(0,s.length()-1))*12;
        }
        return monthsAtLocation;
    }

    @Override
    public String getUserAddress() {
        return edAddress.getText().toString().trim();
    }

    @Override
    public String getUserServerAddressValue() {
        LogUtil.log("value",value);
        return value ;
    }

    @Override
    public String getUserIntroduce() {
        return edIntroduce.getText().toString().trim();
    }

    @Override
    public ArrayList<String> getPhotoList() {
        // Each call rebuilds fileArrayList from scratch. Only newly picked TImage files are sent,
        // as "<hash>"; photos already on the server are skipped.
        fileArrayList.clear();
        for (int i = 0; i < arrayList.size(); i++) {
            if(arrayList.get(i) instanceof TImage){
                String fileHashHex = StorageHelper.getInstance().getFileHashHex(((TImage) arrayList.get(i)).getPath());
                String url = "<" + fileHashHex + ">";
                fileArrayList.add(url);
            }
        }
        return fileArrayList;
    }

    @Override
    public String getSinglePhoto() {
        // Hash of the header picked this session, or null, in which case commit skips
        // uploadAvatar.
        return avatar;
    }

    @Override
    public void showToast(String error) {
        ToastUtil.showToast(error);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void dissMissDialog() {

    }

    private void initView() {
        takePhoto = getTakePhoto();
        btnBack = (ImageView) findViewById(R.id.btn_back);
        imgHeader = (SimpleDraweeView) findViewById(R.id.img_header);
        scrollView = ((ElasticScrollView) findViewById(R.id.scrollView));
        myGridview = (CustomGridView) findViewById(R.id.my_gridview);
        edName = (EditText) findViewById(R.id.ed_name);
        radioGroupSex = (RadioGroup) findViewById(R.id.radio_group_sex);
        text_birth = (TextView) findViewById(R.id.text_birth);
        identifyRadiogroup = (MyRadioGroup) findViewById(R.id.identify_radiogroup);
        edEmail = (EditText) findViewById(R.id.ed_email);
        linState = (LinearLayout) findViewById(R.id.lin_state);
        edWeixin = (EditText) findViewById(R.id.ed_weixin);
        edAddress = (EditText) findViewById(R.id.ed_address);
        edIntroduce = (EditText) findViewById(R.id.ed_introduce);
        usrPhone = (TextView) findViewById(R.id.usr_phone);
        userCountry = (TextView) findViewById(R.id.user_country);
        userYear = (TextView) findViewById(R.id.user_year);
        usrServerAddress = (TextView) findViewById(R.id.usr_server_address);
        commit= (TextView)findViewById(R.id.commit);
        // In first-time mode the extra layout is shown, the button reads "下一步" (next step), and
        // onClick takes the validated verifyUserInfo path.
        if(!TextUtils.isEmpty(intentData) && intentData.equals("first")){
            linState.setVisibility(View.VISIBLE);
            commit.setText("下一步");
        }
        ImageView birthdayDetail = ((ImageView) findViewById(R.id.birthday_detail));
        ImageView mobileDetail = ((ImageView) findViewById(R.id.mobile_detail));
        ImageView countryDetail = ((ImageView) findViewById(R.id.country_detail));
        ImageView monthAtLocalDetail = ((ImageView) findViewById(R.id.month_at_local_detail));
        ImageView serviceLocationDetail = ((ImageView) findViewById(R.id.service_location_detail));

        btnBack.setOnClickListener(this);
        imgHeader.setOnClickListener(this);
        text_birth.setOnClickListener(this);
        usrPhone.setOnClickListener(this);
        userCountry.setOnClickListener(this);
        userYear.setOnClickListener(this);
        usrServerAddress.setOnClickListener(this);
        commit.setOnClickListener(this);
        birthdayDetail.setOnClickListener(this);
        mobileDetail.setOnClickListener(this);
        countryDetail.setOnClickListener(this);
        monthAtLocalDetail.setOnClickListener(this);
        serviceLocationDetail.setOnClickListener(this);
        myGridview.setFocusable(false);
        // Starts the form scrolled to the top.
        scrollView.smoothScrollTo(0,0);

    }

    @Override
    public void onClick(View v) {
        // Request codes 0, 1 and 2 here must match the cases in onActivityResult.
        switch (v.getId()) {
            case R.id.mobile_detail:
            case R.id.usr_phone:
                Intent intent = new Intent(this, UserPhoneActivity.class);
                // The country-code list is loaded from the bundled JSON asset on each tap and
                // passed to the phone screen along with the current number.
                ArrayList<CountryCodeBean> list = AssetDataLoader.getInstance().loadCountryCodes("mobileCode.json");
                intent.putExtra("userphone",usrPhone.getText().toString().trim());
                intent.putExtra("contryCodeList",list);
                startActivityForResult(intent, 0);
                break;
            case R.id.img_header:

                // Header pick: at most one image, cropped, with source 1 so takeSuccess treats it
                // as the avatar.
                setPhoto(takePhoto, 1, true, 1);
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.commit:
                if(!TextUtils.isEmpty(intentData) && intentData.equals("first")){
                    // Name, birthday, role, phone, country, months at location, address and
                    // service-location value are all required. Email, WeChat, introduction and
                    // photos are optional. Values are read through the presenter's view reference.
                    if(present.isNotEmpty(present.view.getUserName()) && present.isNotEmpty(present.view.getUserBirth()) &&
                            present.isNotEmpty(present.view.getUserIdentifi()) && present.isNotEmpty(present.view.getUserPhone())
                            &&present.view.getUserCountryId()!=-1&&present.view.getUserMonthAtLocation() !=0&& present.isNotEmpty(present.view.getUserAddress()) &&
                            present.isNotEmpty(present.view.getUserServerAddressValue())){
                        showProgressBar("正在加载，请稍后...");
                        // The form is sent in one call, and the photo list carries only hashes of
                        // newly picked images.
                        RelaxApi.getInstance().verifyUserInfo(getUserName(), getUserSex(), getUserBirth(), getUserIdentifi(), getUserPhone(), getUserEmail(),getWechat(), getUserCountryId(), getUserMonthAtLocation(), getUserAddress(), getUserServerAddressValue(), getUserIntroduce(), getPhotoList(), new OnDownLoadListener() {
                            @Override
                            public void onSuccess(Object o) {
                                handleCommitResponse((CommonResponseBean) o);
                            }

                            public void handleCommitResponse(CommonResponseBean o) {
                                hideProgressBar();
                                // Status 10000 is the only one that leads to reloading jobs; any
                                // other status is passed to ErrorCodeHandler for a message.
                                if (o.getStatus() == 10000){
                                     JobsManager.getInstance().loadJobs();
                                }else {
                                    ErrorCodeHandler.showErrorMessage(o.getStatus());
                                }
                            }

                            @Override
                            public void onFailed(Exception e) {
                                // On failure the dialog is closed and nothing else is shown.
                                hideProgressBar();
                            }
                        });
                    }else{
                        ToastUtil.showToast("请将个人信息填写完整");
                    }
                }else{
                    //如果您的信息里面包含“可服务地点”的字段， 那么就让弹出dialog框
                    if(TextUtils.isEmpty(after_server_city)){
                        present.submitUserInfo();
                    }else{
                        if(user != null && user.getService_location() != null){
                            // Choosing the same country name as the loaded profile counts as no
                            // change.
                            if(user.getService_location().getCountry_name().equals(after_server_city)){
                                present.submitUserInfo();
                            }else{
                                AlertDialog.Builder builder= new AlertDialog.Builder(this);
                                builder.setTitle("消息提醒");
                                builder.setMessage("您的修改内容包含“可服务地点”，需要重新审核，如果改变国家，将需要您重新提交相关的身份认证，审核期间将暂停您的抢单功能");
                                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        present.submitUserInfo();
                                    }
                                });
                                // Cancel only closes the dialog, so nothing is submitted.
                                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,int which) {

                                    }
                                });
                                builder.show();
                            }
                        }else{
                            // With no loaded service location there is nothing to compare against,
                            // so the profile is submitted directly.
                            present.submitUserInfo();
                        }
                    }
                    // Runs after the submit branch whatever the dialog choice, because the dialog
                    // does not block; it runs only when a new header was picked.
                    if(!TextUtils.isEmpty(avatar)){
                        present.uploadAvatar();
                    }
                }
                break;
            case R.id.text_birth:
            case R.id.birthday_detail:
                setBirthDay();
                break;

            case R.id.user_country:
            case R.id.country_detail:
                Intent countryIntent = new Intent(this, UserCountryActivity.class);
                // The country list is read from a bundled asset and handed to the picker screen;
                // its result arrives as request code 1.
                ArrayList<com.alrotix.relax.main.roblist.bean.CountryID> countryList = AssetDataLoader.getInstance().loadCountryIds("country.json");
                countryIntent.putExtra("contryCodeList",countryList);
                startActivityForResult(countryIntent , 1);
                break;
            case R.id.user_year:
            case R.id.month_at_local_detail:
                setYear();
                break;
            case R.id.usr_server_address:
            case R.id.service_location_detail:
                Intent serverAddressIntent = new Intent(this, ServerAddressActivity.class);
                startActivityForResult(serverAddressIntent,2);
                break;
        }
    }

    /**
     * Builds a one-off year picker. The starting value is the number parsed from the label with
     * its last character removed, for example "5年" gives 5, or 3 when the label is empty.
     */
    private void setYear() {
        cn.qqtheme.framework.picker.a picker = new cn.qqtheme.framework.picker.a(this);
        picker.f(R.style.Animation_CustomPopup);
        picker.d(2);
        picker.a(1,100,1);
        String yearsLabel = userYear.getText().toString().trim();
        if(TextUtils.isEmpty(yearsLabel)){
            picker.a(3);
        }else{
            picker.a(Integer.parseInt(yearsLabel.substring(0,yearsLabel.length()-1)));
        }
        picker.a("年");
        picker.a(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                // Stores months as well as the label; for example, picking "4" sets 48 and shows
                // "4年".
                monthsAtLocation = Integer.parseInt(item)*12;
                userYear.setText(item + "年");

            }
        });
        picker.h();
    }

    private void setBirthDay() {
        // Created here if initData has not built one yet, for example while loading or after a
        // failed load.
        if(datePicker == null){
            datePicker= getDatePicker();
        }
        datePicker.h();
    }

    @NonNull
    private DatePicker getDatePicker() {
        LogUtil.log("选择日期");
        DatePicker picker = new DatePicker(this);
        picker.d(2);
        picker.f(R.style.Animation_CustomPopup);
        picker.a(1900,1,1);
        picker.b(2016,12,31);
        String userDate = text_birth.getText().toString().trim();
        LogUtil.log(userDate);
        if(!TextUtils.isEmpty(userDate)){
            // Expects the label in the form yyyy-MM-dd. For example, "1992-03-15" gives year 1992,
            // month 3 and day 15; any other layout makes parseInt throw.
            int year = Integer.parseInt(userDate.substring(0, 4));
            int month= Integer.parseInt(userDate.substring(5,7));
            int day = Integer.parseInt(userDate.substring(8));
            LogUtil.log(year+"=="+month+"=="+day);
            picker.c(year,month,day);
        }else{
            picker.c(1990,1,1);
        }
        picker.a(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // The label and birthDay are written together, so getUserBirth gives the same
                // result whether it reads the label or the fallback.
                String time = year + "-" + month + "-" + day;
                LogUtil.log("time",time);
                FillPerInfoActivity.this.text_birth.setText(time);
                birthDay= DateUtil.parseDate(time);
            }
        });
        return picker;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked. A null Intent, as when a screen closes without
        // returning data, leaves the current values unchanged.
        switch (requestCode){
            case 0:
                if(data != null){
                    phone = data.getStringExtra("phone");
                    usrPhone.setText(phone);
                }
                break;
            case 1:
                if( data != null){
                    country = data.getStringExtra("country");
                    countryId = data.getStringExtra("countryId");
                    userCountry.setText(country);
                }
                break;
            case 2:
                if( data != null) {
                    value = data.getStringExtra("value");
                    // Setting after_server_city is what makes commit compare the service location
                    // and possibly ask for confirmation.
                    after_server_city = data.getStringExtra("server_city");
                    usrServerAddress.setText(after_server_city);
                }
                break;
        }
    }

    /**
     * Offers gallery or camera. maxCount and crop are passed to PhotoPicker, and source 1 marks a
     * header pick while 2 marks a grid pick.
     */
    private void setPhoto(final TakePhoto takePhoto, final int maxCount, final boolean crop, final int source) {
        String[] items = new String[]{"从手机相册选择", "拍照"};
        new AlertDialog.Builder(this)
                .setTitle("选择照片")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                PhotoPicker.getInstance().pickFromGallery(takePhoto, maxCount, crop);
                                // The flag is set when the pick starts so that takeSuccess, which
                                // runs later, knows where the result belongs.
                                isFromHeader = source == 1;

                                break;
                            case 1:
                                PhotoPicker.getInstance().takePhoto(takePhoto, crop);
                                isFromHeader = source == 1;
                                break;
                        }
                    }
                }).show();
    }
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        ArrayList<TImage> images = result.getImages();
        // Only a header pick that returned exactly one image updates the avatar; every other
        // result goes to the grid.
        if(isFromHeader && images.size() == 1){
            isFromHeader = false;
            TImage timage = images.get(0);

            File file = new File(timage.getPath());
            // The avatar is kept as the file's hash for the presenter and is shown from the local
            // file until uploaded.
            avatar = StorageHelper.getInstance().getFileHashHex(timage.getPath());
            imgHeader.setImageURI(Uri.fromFile(file));
        }else{
            // Removes the add cell by value so the new images follow the existing ones, then
            // re-adds it at the end unless nine photos are now shown.
            arrayList.remove("default");
            arrayList.addAll(images);

            if(arrayList.size() == 9){
                myAdapter.notifyDataSetChanged();
            }else{
                arrayList.add("default");
                myAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Draws arrayList as grid cells: the "default" entry as an add button, server photos by URL
     * and picked photos from their file. Delete buttons change arrayList directly and refresh.
     */
    class MyAdapter extends BaseAdapter{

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
            // A new cell is inflated for every position and convertView is not reused, so each
            // bind installs listeners for its own position.
            View inflate = View.inflate(FillPerInfoActivity.this, R.layout.item_photo, null);
            SimpleDraweeView imgPhoto = (SimpleDraweeView) inflate.findViewById(R.id.img_photo);
            ImageView imgDelete = (ImageView) inflate.findViewById(R.id.img_delete);
            // Identity comparison matches the sentinel because Java interns string literals, so
            // every "default" literal in this class is the same object.
            if(arrayList.get(position) == "default"){
                imgPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Slots left for new picks, leaving out the add cell. For example, 3
                        // photos plus the add cell gives a size of 4, so 9 - 3 = 6 more photos can
                        // be picked.
                        int picCount = 9 - (arrayList.size()-1);
                        setPhoto(takePhoto, picCount, false,2);
                    }
                });
                imgDelete.setVisibility(View.GONE);
                Uri uri = Uri.parse("res://com.alrotix.relax/" + R.drawable.img_add_photo);
                imgPhoto.setImageURI(uri);
            }else{
                if(arrayList.get(position) instanceof AlbumBean){
                    imgDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A server photo is deleted on the server through the presenter as
                            // well as removed from the list.
                            present.deletePhoto(((AlbumBean)arrayList.get(position)).getId());
                            arrayList.remove(position);
                            // Without braces, the inner check runs only when fewer than nine
                            // photos remain; the add cell is re-added only if it is absent.
                            if(arrayList.size() < 9)
                            if(!arrayList.contains("default")){
                                arrayList.add("default");
                            }
                            notifyDataSetChanged();
                        }
                    });
                    imgPhoto.setImageURI(((AlbumBean)arrayList.get(position)).getUrl());
                }else {
                    imgDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A picked photo exists only locally, so removing it from the list is
                            // enough; getPhotoList will then leave it out.
                            arrayList.remove(position);
                            if(arrayList.size() < 9)
                                if(!arrayList.contains("default")){
                                    arrayList.add("default");
                                }
                            notifyDataSetChanged();
                        }
                    });
                    TImage img = (TImage) arrayList.get(position);
                    File file = new File(img.getPath());
                    imgPhoto.setImageURI(Uri.fromFile(file));
                }
            }
            return inflate;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this); //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this); //统计时长
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registrations from onCreate in reverse order of use; the presenter reference
        // is dropped first.
        present =null;
        EventBus.getDefault().unregister(this);
        ActivityStack.getInstance().removeActivity(this);
    }
    @Override
    public void showProgressBar(String message) {
        // A new dialog is made on every call, and only the most recent one is kept for
        // hideProgressBar.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    @Override
    public void hideProgressBar() {
        // Null before the first showProgressBar call, so hiding before any show does nothing.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Any FinishEvent posted on the default EventBus while this activity is registered closes it.
     */
    @Subscribe
    public void onMessageEvent(FinishEvent event){
        finish();
    }
}
