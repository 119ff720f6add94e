/*
 * Lets the user edit a display name passed in under the "name" extra and returns it under
 * "namechange" with RESULT_OK. initView fills the field, puts the cursor at its end and shows a
 * clear button only while the field has text, first by a direct check and then through a watcher.
 * onClick handles clear, back and save, and save refuses a name that trims to empty.
 */
package com.alrotix.relax.main.userinfochange.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.util.ToastUtil;

public class ChangeNameActivity extends BaseActivity implements View.OnClickListener{

    private ImageView btnBack,imgClean;
    private TextView mainTitle,save;
    private EditText edName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_name);
        initView();
    }

    private void initView() {
       String name= getIntent().getStringExtra("name");

        btnBack= (ImageView) findViewById(R.id.btn_back);
        mainTitle= (TextView) findViewById(R.id.main_title);
        btnBack.setVisibility(View.VISIBLE);
        mainTitle.setVisibility(View.VISIBLE);
        mainTitle.setText("名字");
        imgClean= (ImageView) findViewById(R.id.img_clean);
        save= (TextView) findViewById(R.id.save);
        save.setVisibility(View.VISIBLE);
        edName= (EditText) findViewById(R.id.ed_name);
        if (!TextUtils.isEmpty(name)){
            edName.setText(name);
        }

        btnBack.setOnClickListener(this);
        save.setOnClickListener(this);
        imgClean.setOnClickListener(this);

        // Puts the cursor after the prefilled name, so typing appends to it instead of inserting
        // at the start.
        edName.setSelection(edName.getText().length());

        // The starting state is computed by hand because the watcher is attached afterwards. This
        // check trims the text, so a whitespace-only name starts with the button hidden, while the
        // watcher below counts raw length and would show it.
        if (TextUtils.isEmpty(edName.getText().toString().trim())){
            imgClean.setVisibility(View.GONE);
        }else {
            imgClean.setVisibility(View.VISIBLE);
        }

        edName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length() > 0){
                    imgClean.setVisibility(View.VISIBLE);
                }else {
                    imgClean.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_clean:
                // Emptying the field fires the watcher, which hides the clear button again.
                edName.setText("");
                break;
            case R.id.btn_back:
                // Back finishes without a result, so the caller receives a null data Intent and
                // leaves its name as it was.
                finish();
                break;
            case R.id.save:
                // Trimmed, so a name of only spaces counts as empty and gets the toast instead of
                // being returned.
                String namechange=edName.getText().toString().trim();
                if (!TextUtils.isEmpty(namechange)){
                    Intent mIntent = new Intent();
                    mIntent.putExtra("namechange", namechange);
                    // 设置结果，并进行传送
                    this.setResult(RESULT_OK, mIntent);
                    finish();
                }else {
                    ToastUtil.showToast("姓名不能为空");
                }
                break;
        }
    }
}
