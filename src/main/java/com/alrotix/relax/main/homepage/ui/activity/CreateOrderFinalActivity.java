/*
 * Shows a summary of the questionnaire answers and publishes it as an order tied to a phone or
 * email contact. initData pairs each question in AppState.questionList with the answer list at the
 * same index in AppState.answerLists and gives them to an inner adapter that renders each question
 * with a comma-joined answer line. The create button branches on the stored "userlogin" flag.
 * Logged-out users go through a verification-code dialog that logs them in and opens
 * FillSimpleInfoActivity. Logged-in users have their contact checked with the server, may pass a
 * binding flow with its own code dialog, and then reach finalCreateOrder. finalCreateOrder
 * serializes the question list, sends it with AppState.currentQuestId and, on status 10000,
 * finishes every collected activity and opens OrderLocationActivity with the returned "quest_sn".
 */
package com.alrotix.relax.main.homepage.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.global.AppState;
import com.alrotix.relax.global.RelaxApp;
import com.alrotix.relax.login.bean.CommonResponseBean;
import com.alrotix.relax.login.bean.EmailRegResponse;
import com.alrotix.relax.login.bean.NumRegisterFailBean;
import com.alrotix.relax.login.holder.EmptyHolder;
import com.alrotix.relax.login.ui.activity.FillSimpleInfoActivity;
import com.alrotix.relax.main.homepage.model.HomePageEvent;
import com.alrotix.relax.main.roblist.bean.QuestionJsonResponse;
import com.alrotix.relax.main.roblist.bean.UserInfoBean;
import com.alrotix.relax.main.roblist.model.listener.OnDownDataListener;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.main.widget.CommonDialog;
import com.alrotix.relax.main.widget.CustomListView;
import com.alrotix.relax.main.widget.GetVerCodeDialog;
import com.alrotix.relax.util.ActivityCollector;
import com.alrotix.relax.util.DateUtil;
import com.alrotix.relax.util.ErrorCodeHandler;
import com.alrotix.relax.util.GsonUtils;
import com.alrotix.relax.util.ImLoginManager;
import com.alrotix.relax.util.LogUtil;
import com.alrotix.relax.util.PreferenceUtil;
import com.alrotix.relax.util.RelaxApi;
import com.alrotix.relax.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 订单确认页
 */

public class CreateOrderFinalActivity extends BaseActivity implements View.OnClickListener {
    private ImageView btnBack;
    private TextView finalCreate, mainTitle;
    private EditText edNumEmail;
    private CustomListView listview;
    private MyAdapter myAdapter;
    /**
     * Trimmed contact text, read again on every create tap; both login branches of onClick work
     * from this value.
     */
    private String trim;
    /**
     * Contact that passed the captcha step in the logged-out flow; onMessageEvent publishes with
     * it, so it stays null until that step has succeeded.
     */
    private String mCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_order_final);
        // Registers with ActivityCollector so that finishAll after publishing also closes this
        // screen; onDestroy removes it again.
        ActivityCollector.getInstance().addActivity(this);
        initView();
    }

    private void initView() {
        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        mainTitle = (TextView) findViewById(R.id.main_title);
        mainTitle.setText("确认订单");
        mainTitle.setVisibility(View.VISIBLE);
        edNumEmail = (EditText) findViewById(R.id.ed_num_email);
        // Prefills the contact from AppState.currentAnswerId when set; onResume only asks the
        // server for a profile while that field is empty, so a prefilled value is kept.
        if (!TextUtils.isEmpty(AppState.currentAnswerId)) {
            edNumEmail.setText(AppState.currentAnswerId);
        }
        listview = (CustomListView) findViewById(R.id.listview);
        finalCreate = (TextView) findViewById(R.id.final_create);

        btnBack.setOnClickListener(this);
        finalCreate.setOnClickListener(this);
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stored flag is cast to Boolean, and the default false makes a fresh install count as
        // logged out. The profile request runs on every resume, so a returned mobile replaces
        // whatever the user typed into the field.
        Boolean isLogin= (Boolean) PreferenceUtil.getPreference("userlogin",false);
        if (isLogin && TextUtils.isEmpty(AppState.currentAnswerId)){
            RelaxApi.getInstance().getUserInfo(new OnDownDataListener() {
                @Override
                public void downDataSuccess(UserInfoBean bean) {
                    String mobile = bean.getData().getMobile();
                    // Keeps everything after the first "-" in the mobile value, for example
                    // "86-13800000000" becomes "13800000000". With no "-", indexOf gives -1 and
                    // the whole string is kept. An account without a mobile leaves the field as it is.
                    if (mobile != null) {
                        String substring = mobile.substring(mobile.indexOf("-") +1 , mobile.length());
                        edNumEmail.setText(substring);
                    }

                }

                @Override
                public void downDataFailed(Exception e) {

                }
            });
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity call in onCreate so that finishAll does not reach a destroyed
        // screen.
        ActivityCollector.getInstance().removeActivity(this);
    }

    private void initData() {
        // Copies answers into the question beans by position: question i gets
        // AppState.answerLists.get(i), so answerLists needs at least as many entries as the
        // question list or get throws.
        List<QuestionJsonResponse> jsonResponseList = AppState.questionList.getList();
        for (int i = 0; i < jsonResponseList.size(); i++) {
            jsonResponseList.get(i).setAnswer(AppState.answerLists.get(i));
        }

        // The adapter is built only once; the cast requires getList to return an ArrayList,
        // otherwise it throws ClassCastException.
        if (myAdapter == null) {
            myAdapter = new MyAdapter((ArrayList<QuestionJsonResponse>) jsonResponseList);
        }

        listview.setAdapter(myAdapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back finishes only this screen, not the other collected activities.
            case R.id.btn_back:
                finish();
                break;
            case R.id.final_create:
                // Read fresh on every tap, so a login completed in the code dialog changes the
                // branch taken by the next tap.
                final Boolean isLogin = (Boolean) PreferenceUtil.getPreference("userlogin", false);
                trim = edNumEmail.getText().toString().trim();
                // Logged out: any non-empty contact opens the code dialog titled with the contact
                // itself; this path makes no email or phone format check.
                if (!isLogin) {
                    if (!TextUtils.isEmpty(trim)) {
                       final GetVerCodeDialog.Builder dialogBuilder = new GetVerCodeDialog.Builder(this);
                        dialogBuilder.setTitle(trim);

                        dialogBuilder.setOnGetVerCodeClickListener(new GetVerCodeDialog.Builder.OnGetVerCodeClickListener() {
                            @Override
                            public void getVerClick(final String code) {
                                // Requests a code for the entered value with mode "anon". On
                                // status 10000 the dialog switches to code entry. A reply that is
                                // neither a CommonResponseBean nor a NumRegisterFailBean is cast
                                // to EmailRegResponse.
                                RelaxApi.getInstance().login(code, "anon", new OnDownLoadListener<Object>() {
                                    @Override
                                    public void onSuccess(Object o) {
                                        if (o instanceof CommonResponseBean) {
                                            CommonResponseBean resultBean = (CommonResponseBean) o;
                                            if (resultBean.getStatus() == 10000) {
                                                dialogBuilder.showEditCode();
                                            } else {
                                                ErrorCodeHandler.showErrorMessage(resultBean.getStatus());
                                            }
                                        } else if (o instanceof NumRegisterFailBean){
                                            // The field codes come back as ints and are passed to
                                            // ErrorCodeHandler one after the other, mobile first,
                                            // then password.
                                            NumRegisterFailBean resultBean=(NumRegisterFailBean)o;
                                            int mobile = resultBean.getInfo().getMobile();
                                            int password = resultBean.getInfo().getPassword();
                                            ErrorCodeHandler.showErrorMessage(mobile);
                                            ErrorCodeHandler.showErrorMessage(password);

                                        }else {

                                            EmailRegResponse regResponse=(EmailRegResponse) o;
                                            int email = regResponse.getInfo().getEmail();
                                            int password = regResponse.getInfo().getPassword();
                                            ErrorCodeHandler.showErrorMessage(email);
                                            ErrorCodeHandler.showErrorMessage(password);
                                        }

                                    }

                                    @Override
                                    public void onFailed(Exception e) {

                                    }
                                });

                            }

                            @Override
                            public void getVerCode(final String code, String captcha) {
                                RelaxApi.getInstance().sendCaptcha(code, captcha, new OnDownLoadListener() {
                                    @Override
                                    public void onSuccess(Object o) {

                                        handleResult((CommonResponseBean) o);
                                    }

                                    public void handleResult(CommonResponseBean o) {
                                        // On status 10000 the user is marked logged in, the IM
                                        // login starts, the dialog closes, FillSimpleInfoActivity
                                        // opens, and the contact is kept in mCode for the later
                                        // EmptyHolder event.
                                        if (o.getStatus() == 10000) {
                                            PreferenceUtil.putPreference("userlogin", true);
                                            ImLoginManager.getInstance().loginFromServer();
                                            dialogBuilder.dismissDialog();
                                            Intent intent = new Intent(RelaxApp.getContext(), FillSimpleInfoActivity.class);
                                            CreateOrderFinalActivity.this.startActivity(intent);
                                            mCode = code;

                                        } else {
                                            ErrorCodeHandler.showErrorMessage(o.getStatus());

                                        }

                                    }

                                    @Override
                                    public void onFailed(Exception e) {

                                    }
                                });

                            }
                        });
                        GetVerCodeDialog getVerCodeDialog = dialogBuilder.create();
                        getVerCodeDialog.show();
                    } else {
                        ToastUtil.showToast("请填写联系方式");
                        return;
                    }
                } else {
                    if (!TextUtils.isEmpty(trim)) {
                        if (trim.contains("@")) {
                            boolean matches = trim.matches("\\w+(\\.\\w+)*@\\w+(\\.\\w{2,3}){1,3}");
                            if (matches) {
                                userHasLoginSendVerCode(trim);

                            } else {
                                ToastUtil.showToast("请输入正确邮箱地址");
                                return;
                            }


                        } else {
                            if (!TextUtils.isEmpty(trim)) {
                                userHasLoginSendVerCode(trim);
                            } else {
                                ToastUtil.showToast("请正确填写联系方式");
                                return;
                            }


                        }
                    } else {
                        ToastUtil.showToast("请填写联系方式");
                        return;
                    }
                }
                break;
            default:
                break;
        }
    }

    //用户登录后一键发单
    private void userHasLoginSendVerCode(final String account) {
        // Asks the server about the account; a null reply is ignored and nothing else happens.
        RelaxApi.getInstance().getCommonByAccount(account, new OnDownLoadListener() {
            @Override
            public void onSuccess(Object o) {
                handleResult((CommonResponseBean) o);

            }

            public void handleResult(CommonResponseBean resultBean) {
                if (resultBean != null) {
                    if (resultBean.getStatus() == 10000) {
                        // Boolean.valueOf gives true only for the text "true" in any letter case,
                        // so data that prints as "false", "1" or anything else opens the binding
                        // dialog.
                        Boolean b = Boolean.valueOf(resultBean.getData().toString());

                        if (!b) {
                            final CommonDialog.Builder builder = new CommonDialog.Builder(CreateOrderFinalActivity.this);
                            builder.setTitle("消息提示");
                            builder.setContent("您的联系方式尚未绑定，确定是否绑定");
                            builder.setSureText("确定");
                            builder.setContentListener(new CommonDialog.Builder.onGetContentListener() {

                                @Override
                                public void click(String string) {

                                    // Confirming the dialog requests a binding code with mode
                                    // "assoc". Status 10000 opens a code dialog, status 10028
                                    // publishes straight away, and other statuses only show an
                                    // error.
                                    RelaxApi.getInstance().login(account, "assoc", new OnDownLoadListener<Object>() {

                                        @Override
                                        public void onSuccess(Object o) {
                                            if (o instanceof CommonResponseBean) {
                                                CommonResponseBean resultBean = (CommonResponseBean) o;
                                                if (resultBean.getStatus() == 10000) {
                                                    final GetVerCodeDialog.Builder verCodeBuilder = new GetVerCodeDialog.Builder(CreateOrderFinalActivity.this);
                                                    verCodeBuilder.setTitle("验证码已发送，请填写验证码");
                                                    verCodeBuilder.setOnGetVerCodeClickListener(new GetVerCodeDialog.Builder.OnGetVerCodeClickListener() {
                                                        @Override
                                                        public void getVerClick(String string) {


                                                        }

                                                        @Override
                                                        public void getVerCode(String number, String edVerCode) {
                                                            // Checks the entered code against the account. On
                                                            // status 10000 the dialog closes before publishing;
                                                            // on any other status this handler does not close
                                                            // it.
                                                            RelaxApi.getInstance().verifyCaptcha(account, edVerCode, new OnDownLoadListener() {

                                                                @Override
                                                                public void onSuccess(Object o) {
                                                                    handleResult((CommonResponseBean) o);
                                                                }

                                                                public void handleResult(CommonResponseBean result) {
                                                                    if (result.getStatus() == 10000) {
                                                                        verCodeBuilder.dismissDialog();
                                                                        finalCreateOrder(account);

                                                                    } else {
                                                                        ErrorCodeHandler.showErrorMessage(result.getStatus());
                                                                    }
                                                                }

                                                                @Override
                                                                public void onFailed(Exception e) {

                                                                }
                                                            });
                                                        }
                                                    });

                                                    GetVerCodeDialog verCodeDialog = verCodeBuilder.create();
                                                    // The dialog is put into code entry before it is
                                                    // shown, since the code has already been requested,
                                                    // and touching outside it does not cancel it.
                                                    verCodeBuilder.showEditCode();
                                                    verCodeDialog.setCanceledOnTouchOutside(false);
                                                    verCodeDialog.show();

                                                } else if (resultBean.getStatus() == 10028) {

                                                    finalCreateOrder(account);
                                                } else {
                                                    ErrorCodeHandler.showErrorMessage(resultBean.getStatus());

                                                }

                                            } else if(o instanceof NumRegisterFailBean){
                                                NumRegisterFailBean numRegisterFailBean = (NumRegisterFailBean) o;
                                                // Only the mobile code is shown here, while the
                                                // logged-out path also shows the password code.
                                                ErrorCodeHandler.showErrorMessage(numRegisterFailBean.getInfo().getMobile());

                                            }else {
                                                EmailRegResponse emailRegResponse = (EmailRegResponse) o;
                                                ErrorCodeHandler.showErrorMessage(emailRegResponse.getInfo().getEmail());

                                            }

                                        }

                                        @Override
                                        public void onFailed(Exception e) {

                                        }
                                    });
                                }
                            });

                            CommonDialog commonDialog = builder.create();

                            // Touching outside this dialog does not cancel it, so the user has to
                            // answer the binding prompt through its buttons.
                            commonDialog.setCanceledOnTouchOutside(false);

                            commonDialog.show();
                        } else {
                            //已绑定联系方式
                            finalCreateOrder(account);
                        }


                    }
                }

            }

            @Override
            public void onFailed(Exception e) {

            }
        });
    }

    private void finalCreateOrder(String account) {
        // Serializes the whole AppState.questionList with Gson and sends only the text from index
        // 8 up to, but not including, the last character. For a 100-character JSON string the
        // payload is characters 8 through 98. A string shorter than nine characters makes
        // substring throw. The log shows the full JSON, not the payload.
        String json = GsonUtils.toJson(AppState.questionList);
        String substring = json.substring(8, json.length() - 1);
        LogUtil.log("最终发单", json);
        RelaxApi.getInstance().publishQuest(account, AppState.currentQuestId, substring, new OnDownLoadListener() {
            @Override
            public void onSuccess(Object o) {

                handleResult((CommonResponseBean) o);

            }

            public void handleResult(CommonResponseBean resultBean) {
                if (resultBean.getStatus() == 10000) {

                    // Every collected activity, this one included, is finished first.
                    // OrderLocationActivity then starts with the returned data cast to String as
                    // "quest_sn", and a HomePageEvent is posted on the default EventBus.
                    ActivityCollector.getInstance().finishAll();
                    String data = (String) resultBean.getData();
                    Intent intent = new Intent(RelaxApp.getInstance(), OrderLocationActivity.class);
                    intent.putExtra("quest_sn", data);

                    startActivity(intent);
                    EventBus.getDefault().post(new HomePageEvent());
                } else if (resultBean.getStatus() == 30000) {
                    // Status 30000 only shows a hint and leaves this screen open so the contact
                    // can be edited.
                    ToastUtil.showToast("请检查联系方式是否正确");


                } else {
                    // Any other status shows its error and then finishes all collected activities,
                    // this screen included.
                    ErrorCodeHandler.showErrorMessage(resultBean.getStatus());
                    ActivityCollector.getInstance().finishAll();

                }


            }

            @Override
            public void onFailed(Exception e) {

            }

        });
    }
    @Subscribe
    public void onMessageEvent(EmptyHolder message){
        finalCreateOrder(mCode);

    }



    /**
     * Shows one row per question: its text and a line built from its answer beans.
     */
    private class MyAdapter extends BaseAdapter {
        private ArrayList<QuestionJsonResponse> mList;

        public MyAdapter(ArrayList<QuestionJsonResponse> list) {
            this.mList = list;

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
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates item_require_detail only when there is no row to reuse; a reused row brings
            // its ViewHolder in its tag, so the findViewById lookups run once per row view.
            if (convertView == null) {
                convertView = View.inflate(CreateOrderFinalActivity.this, R.layout.item_require_detail, null);
                viewHolder = new ViewHolder();
                viewHolder.question = (TextView) convertView.findViewById(R.id.tv_question);
                viewHolder.answer = (TextView) convertView.findViewById(R.id.tv_answer);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.question.setText(mList.get(position).getText());
            List<QuestionJsonResponse.AnswerBean> answer = mList.get(position).getAnswer();
            StringBuilder sb = new StringBuilder();
            // Each answer bean adds one piece, taken from the first non-empty of text, display
            // name and input, followed by "，". Beans with none of these but a date stamp or raw
            // duration add a start-time line and a duration line instead, and beans with nothing
            // add nothing. Example: beans with text "A" and display name "B" give "A，B，", trimmed
            // to "A，B".
            for (QuestionJsonResponse.AnswerBean bean : answer) {
                String input = bean.getText();
                if (!TextUtils.isEmpty(input)) {
                    sb.append(input);
                    sb.append("，");
                    continue;
                } else if (!TextUtils.isEmpty(bean.getDisplay_name())) {
                    sb.append(bean.getDisplay_name());
                    sb.append("，");
                    continue;
                } else if (!TextUtils.isEmpty(bean.getInput())) {
                    sb.append(bean.getInput());
                    sb.append("，");
                    continue;
                }

                if (!TextUtils.isEmpty(bean.getDateStamp()) || !TextUtils.isEmpty(bean.getDurationRaw())) {
                    // Both labels are written when only one of the two values is set; the date
                    // stamp goes through DateUtil.formatDate and the duration is shown raw.
                    sb.append("开始时间：" + DateUtil.formatDate(bean.getDateStamp()));
                    sb.append("，\n");
                    sb.append("持续时间：" + bean.getDurationRaw());
                    sb.append("，");
                    continue;
                }


            }
            // 去掉末尾多余的逗号
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            viewHolder.answer.setText(sb.toString());
            return convertView;
        }

        public class ViewHolder {
            TextView question;
            TextView answer;
        }

    }
}
