/*
 * Phone number editor: shows an existing number passed as "code-number" in the "userphone" extra,
 * lets the user pick an area code from CountryCodeActivity, and returns the joined number to the
 * caller. The area code lives in the choseCode text view, filled either from the passed number or
 * from the picker result, and Save reads it back from there.
 */
package com.alrotix.relax.main.roblist.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.main.roblist.bean.CountryCodeBean;
import com.alrotix.relax.util.ActivityStack;
import com.alrotix.relax.util.ToastUtil;

import java.util.ArrayList;

public class UserPhoneActivity extends BaseActivity implements View.OnClickListener {


    private ImageView btnBack;
    private TextView save;
    private TextView choseCode;
    private EditText number;
    private ArrayList<CountryCodeBean> contryCodeList;
    private String realCode;
    private String code;
    private String number1;
    private String userphone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_phone);
        ActivityStack.getInstance().push(this);
        contryCodeList= (ArrayList<CountryCodeBean>) getIntent().getSerializableExtra("contryCodeList");

        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    private void initView() {
        btnBack = findViewById(R.id.btn_back);
        save = findViewById(R.id.save);
        choseCode = findViewById(R.id.chose_code);
        number = findViewById(R.id.number);
        userphone = (String) getIntent().getSerializableExtra("userphone");
        if (!TextUtils.isEmpty(userphone)) {
            // The stored value must contain '-': "+86-12345" splits into code "+86" and number
            // "12345". Without a dash, indexOf gives -1 and substring(0, -1) throws.
            int index = userphone.indexOf("-");
            number1 = userphone.substring(index + 1);
            code = userphone.substring(0, index);
            choseCode.setText(code);
            number.setText(number1);
        }
        btnBack.setOnClickListener(this);
        save.setOnClickListener(this);
        choseCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.save:
                if (!TextUtils.isEmpty(number.getText().toString().trim())) {
                    // A '+' in the code text marks that a code was chosen, since picker results
                    // are written with a leading '+'. The result uses the same "code-number"
                    // format that initView parses.
                    if (choseCode.getText().toString().trim().contains("+")) {
                        Intent intent1 = new Intent();
                        intent1.putExtra("phone", choseCode.getText().toString().trim() + "-" + number.getText().toString().trim());
                        setResult(0, intent1);
                        finish();
                    } else {
                        ToastUtil.showToast("请选择区号");
                    }
                } else {
                    ToastUtil.showToast("请选择区号，并填写手机号");
                }
                break;
            case R.id.chose_code:
                Intent intent = new Intent(UserPhoneActivity.this, CountryCodeActivity.class);
                intent.putExtra("codelist", contryCodeList);
                startActivityForResult(intent, 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request and result codes are not checked, so any returned data is treated as the
        // picker's answer. An int "message" of 86 becomes "+86", and a missing extra gives "+0".
        if (data != null) {
            realCode = "+" + data.getIntExtra("message", 0);
            choseCode.setText(realCode);
        }
    }
}
