/*
 * Fills the order screen from the serialized order in the intent, lists its questionnaire through
 * an inner adapter, and on commit sends the helper's quote for that order. The order is read once
 * in onCreate and shared with onClick, which sends its quest_sn. The price field and the two check
 * boxes are also looked up in onCreate, so onClick relies on onCreate having run. A successful
 * quote posts ShowGrabbedOrdersEvent and closes the screen; every other outcome leaves it open for
 * another try.
 */
package com.alrotix.relax.main.tobehelper.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.login.bean.CommonResponseBean;
import com.alrotix.relax.main.roblist.bean.QuestionJsonResponse;
import com.alrotix.relax.main.roblist.bean.RobListResponseBean;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.main.tobehelper.model.ShowGrabbedOrdersEvent;
import com.alrotix.relax.util.DateUtil;
import com.alrotix.relax.util.ErrorCodeHandler;
import com.alrotix.relax.util.GsonUtils;
import com.alrotix.relax.util.RelaxApi;
import com.alrotix.relax.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * An open order from the rob list, the "rob_list_data" extra, with its questionnaire; the helper
 * grabs it by quoting a price. The helper tab then shows the grabbed orders.
 */
public class RobListDetialActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Order from the intent; set in onCreate and read again on commit for its quest_sn.
     */
    private RobListResponseBean.DataBean data;
    private EditText edPrice;
    private CheckBox cbMargin;
    private CheckBox cbEnt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rob_list_detial);
        // The extra must be present, because every line below dereferences data.
        data = (RobListResponseBean.DataBean) getIntent().getSerializableExtra("rob_list_data");
        View btnBack = findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);
        ((TextView) findViewById(R.id.main_title)).setText("订单详情");
        ((TextView) findViewById(R.id.tv_list_name)).setText(data.getJob().getName());
        ((TextView) findViewById(R.id.tv_name)).setText(data.getConsumer().getDisplayname());
        // Without an avatar, the image view keeps whatever its layout shows.
        if (data.getConsumer().getAvatar() != null) {
            ((SimpleDraweeView) findViewById(R.id.img_header)).setImageURI(data.getConsumer().getAvatar());
        }
        ((TextView) findViewById(R.id.tv_createtime)).setText("创建时间 " + DateUtil.formatDate("" + data.getCreated_at()));
        ((TextView) findViewById(R.id.tv_r_money)).setText(data.getDaibi_cost() + "R币");
        ((TextView) findViewById(R.id.tv_count)).setText(data.getFetcher_amount() + "/" + data.getFetcher_amount_max());
        // quest_json is JSON text holding the question list; from here on the adapter owns the
        // parsed list.
        List<QuestionJsonResponse> list = GsonUtils.fromJsonList(data.getQuest_json(), QuestionJsonResponse.class);
        ((ListView) findViewById(R.id.lv_question)).setAdapter(new MyAdapter(list));
        edPrice = (EditText) findViewById(R.id.ed_price);
        cbMargin = (CheckBox) findViewById(R.id.cb_margin);
        cbEnt = (CheckBox) findViewById(R.id.cb_ent);
        // Back and commit share this activity as their listener, and onClick tells them apart by
        // view id.
        findViewById(R.id.commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.commit:
                String priceTxt = getEditText(edPrice);
                // An empty quote stops here with a toast, before any request is made.
                if (TextUtils.isEmpty(priceTxt)) {
                    ToastUtil.showToast("报价不得为空");
                    return;
                }
                float price;
                try {
                    // Text such as 12.5 parses; text that is not a number shows a toast and sends
                    // nothing.
                    price = Float.parseFloat(priceTxt);
                } catch (NumberFormatException e) {
                    ToastUtil.showToast("报价格式不正确");
                    return;
                }
                // The progress bar is shown before the call and hidden in both callbacks.
                showProgressBar();
                RelaxApi.getInstance().submitPayment(price, data.getQuest_sn(),
                        cbMargin.isChecked() ? 1 : 0, cbEnt.isChecked() ? 1 : 0, new OnDownLoadListener<CommonResponseBean>() {
                            @Override
                            public void onSuccess(CommonResponseBean bean) {
                                hideProgressBar();
                                // Only status 10000 counts as a grab; any other status goes to
                                // ErrorCodeHandler and the screen stays open.
                                if (bean.getStatus() == 10000) {
                                    ToastUtil.showToast("抢单成功");
                                    // Posted before finish, and not as a sticky event, so only
                                    // subscribers registered at this moment receive it.
                                    EventBus.getDefault().post(new ShowGrabbedOrdersEvent());
                                    finish();
                                } else {
                                    ErrorCodeHandler.showErrorMessage(bean.getStatus());
                                }
                            }

                            @Override
                            public void onFailed(Exception e) {
                                // A failure only hides the progress bar; the quote stays in the
                                // field for another tap.
                                hideProgressBar();
                            }
                        });
                break;
        }
    }

    private class MyAdapter extends BaseAdapter {
        private List<QuestionJsonResponse> mList;

        public MyAdapter(List<QuestionJsonResponse> mList) {
            this.mList = mList;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated for every position; convertView is not reused.
            View view = View.inflate(RobListDetialActivity.this, R.layout.item_roblist_detial_activity, null);
            ((TextView) view.findViewById(R.id.tv_question)).setText(mList.get(position).getText());
            // Each answer shows its first non-empty field, as in ListDetialActivity.
            StringBuilder sb = new StringBuilder();
            for (QuestionJsonResponse.AnswerBean ans : mList.get(position).getAnswer()) {
                if (!TextUtils.isEmpty(ans.getText())) {
                    sb.append(ans.getText()).append("，");
                } else if (!TextUtils.isEmpty(ans.getDisplay_name())) {
                    sb.append(ans.getDisplay_name()).append("，");
                } else if (!TextUtils.isEmpty(ans.getInput())) {
                    sb.append(ans.getInput()).append("，");
                } else if (!TextUtils.isEmpty(ans.getDateStamp()) || !TextUtils.isEmpty(ans.getDurationRaw())) {
                    sb.append("开始时间：").append(DateUtil.formatDate(ans.getDateStamp())).append("，\n");
                    sb.append("持续时间：").append(ans.getDurationRaw()).append("，");
                }
            }
            // Drops the trailing full-width comma; for example, answers A and B build A，B， and end
            // as A，B.
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            ((TextView) view.findViewById(R.id.tv_answer)).setText(sb.toString());
            return view;
        }
    }
}
