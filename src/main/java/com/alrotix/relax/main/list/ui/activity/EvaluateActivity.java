/*
 * Lets the user rate an order with stars and a comment of up to 100 characters, then sends both
 * with the trade number through RelaxApi.rateTrade. initView reads the avatar, role and trade
 * number from the launching intent and wires up the widgets. A text watcher keeps a
 * remaining-characters counter and cuts overlong input, the rating listener keeps the latest star
 * count, and the commit click sends them. The activity registers itself in ActivityStack on
 * creation and removes itself on destruction.
 */
package com.alrotix.relax.main.list.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hedgehog.ratingbar.RatingBar;
import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.login.bean.CommonResponseBean;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.util.ActivityStack;
import com.alrotix.relax.util.RelaxApi;
import com.alrotix.relax.util.ToastUtil;

/**
 * 评价订单
 */

public class EvaluateActivity extends BaseActivity implements View.OnClickListener {


    private com.hedgehog.ratingbar.RatingBar ratingbar;
    private EditText edText;
    private TextView count;
    private Button commit;


    private ImageView btnBack;
    private TextView tvPeople;
    private TextView mainTitle;
    private SimpleDraweeView imgHeader;
    /**
     * Trade number from the intent, sent along with the rating.
     */
    private String trade_sn;
    /**
     * Stays 0 until the rating bar reports a change, so an untouched bar submits a rating of 0.
     */
    private int ratingCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().push(this);
        setContentView(R.layout.activity_evaluate);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    private void initView() {
        Intent intent = getIntent();
        String img_head = intent.getStringExtra("img_head");
        String from_where = intent.getStringExtra("from_where");
        trade_sn = intent.getStringExtra("trade_sn");
        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        tvPeople = (TextView) findViewById(R.id.tv_people);
        // The from_where extra must be present, since equals is called on it; "consumer" selects
        // the helper label, and any other value selects the service-target label.
        if(from_where.equals("consumer")){
            tvPeople.setText("您的帮手是：");
        }else {
            tvPeople.setText("您的服务对象是：");
        }
        mainTitle=(TextView) findViewById(R.id.main_title);
        mainTitle.setText("评价订单");
        imgHeader =(SimpleDraweeView) findViewById(R.id.img_header);
        ratingbar=(RatingBar) findViewById(R.id.ratingbar);
        edText=(EditText) findViewById(R.id.ed_text);
        count=(TextView) findViewById(R.id.count);
        commit=(Button) findViewById(R.id.commit);
        imgHeader.setImageURI(img_head);




        commit.setOnClickListener(this);
        btnBack.setOnClickListener(this);


        edText.addTextChangedListener(new TextWatcher() {
            private CharSequence text;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                text = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Remaining characters out of 100: 30 typed characters show "70字".
                int length = 100 - s.length();
                count.setText(length + "字");
                selectionStart = edText.getSelectionStart();
                selectionEnd = edText.getSelectionEnd();
                //超过100字时删除多余的输入
                if (text.length() > 100) {
                    // Removes the character before the cursor together with any selection, writes
                    // the text back and restores the cursor; editing s and calling setText both
                    // run this watcher again.
                    s.delete(selectionStart - 1, selectionEnd);
                    int position = selectionEnd;
                    edText.setText(s);
                    edText.setSelection(position);
                }

            }
        });



        ratingbar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                // The fractional part is dropped, so 3.5 stars is sent as 3.
                ratingCount=(int)RatingCount;
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.commit:
                // Trimming makes whitespace-only text count as empty, so it is never sent.
                String comment = edText.getText().toString().trim();

                if(TextUtils.isEmpty(comment)){
                    ToastUtil.showToast("评价不能为空哟，亲╮(╯_╰)╭");
                }else {
                    RelaxApi.getInstance().rateTrade(trade_sn, ratingCount, comment, new OnDownLoadListener() {
                        @Override
                        public void onSuccess(Object obj) {
                            handleResponse((CommonResponseBean)obj);
                        }

                        @Override
                        public void onFailed(Exception ex) {
                            ToastUtil.showToast("评价失败");
                        }

                        public void handleResponse(CommonResponseBean response){
                            int status = response.getStatus();
                            // Only status 10000 closes the screen; any other status, like a
                            // request failure, shows the failure toast and leaves the form open
                            // for another try.
                            if(status==10000){
                                ToastUtil.showToast("评价成功");
                                finish();
                            }else {
                                ToastUtil.showToast("评价失败");
                            }
                        }
                    });
                }
                break;
            default:
                break;
        }
    }
}
