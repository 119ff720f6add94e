/*
 * Runs the withdrawal screen: it loads account info, shows the balance that may be withdrawn, then
 * binds the Alipay account the user entered and withdraws the typed amount. initData fills the
 * shared fields balance, uid and cashableAmount, and onClick does nothing until balance is set. If
 * an Alipay account and real name are already stored, each is decrypted on its own thread and
 * posted back into its field. On submit, both values are encrypted off the main thread and handed
 * to the handler as a WRITE message. The handler calls bindAlipay, and a success status starts one
 * of two withdrawal calls, picked by whether the "canCashout" extra was present.
 */
package com.alrotix.relax.main.personal.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.login.bean.CommonResponseBean;
import com.alrotix.relax.main.personal.bean.AccountInfoBean;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.util.ActivityStack;
import com.alrotix.relax.util.CryptoUtils;
import com.alrotix.relax.util.ErrorCodeHandler;
import com.alrotix.relax.util.LogUtil;
import com.alrotix.relax.util.DecimalUtil;
import com.alrotix.relax.util.ToastUtil;
import com.alrotix.relax.util.RelaxApi;

public class GetCashActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The what-code the handler acts on; the message's bundle carries the encrypted account under
     * "aliaccount" and the encrypted name under "name".
     */
    protected static final int WRITE = 1;

    protected static final int READ = 2;
    private TextView mainTitle;
    private ImageView btnBack;
    private TextView tvBalance;
    private EditText edAlipay;
    private EditText edName;
    private EditText edMoeny;
    /**
     * Holds the account balance or the "canCashout" extra, whichever initData picks; it stays null
     * until account info with data arrives, and while it is null submit taps do nothing.
     */
    private String balance;
    private TextView tvGetcash;
    private String cashableAmount;
    /**
     * Passed as the second argument to CryptoUtils.encrypt and decrypt; submit refuses to start
     * while it is null.
     */
    private String uid;
    /**
     * Created with the no-argument constructor while the activity is being built on the main
     * thread, so handleMessage runs there and the encrypt thread can hand off its result safely to
     * UI and network code.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WRITE:
                    Bundle bundle = msg.getData();
                    final String aliaccount = bundle.getString("aliaccount");
                    final String name = bundle.getString("name");
                    LogUtil.log("账号:" + aliaccount + "**姓名:" + name);
                    // The progress bar shown in onClick is hidden in both callbacks, so it cannot
                    // stay on after a bind attempt.
                    RelaxApi.getInstance().bindAlipay(aliaccount, name, new OnDownLoadListener() {
                        @Override
                        public void onSuccess(Object object) {
                            CommonResponseBean resp = (CommonResponseBean) object;
                            handleResponse(resp);
                        }

                        public void handleResponse(CommonResponseBean resp) {
                            // 10000 is the only status this code treats as success; a null
                            // cashableAmount means no "canCashout" extra came in, so the account
                            // balance is withdrawn instead of the deposit.
                            if (resp.getStatus() == 10000) {
                                if(cashableAmount==null){
                                    afterBindGetCash();
                                }else {
                                    afterBindGetCityCash();
                                }
                            } else {
                                ToastUtil.showToast("请检查账号是否存在");
                            }
                            // The withdrawal call above only starts an async request, so the bar
                            // is hidden before the withdrawal reply arrives.
                            hideProgressBar();
                        }

                        @Override
                        public void onFailed(Exception e) {
                            ToastUtil.showToast("服务器正忙");
                            hideProgressBar();
                        }
                    });
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with ActivityStack here and removed again in onDestroy, so the stack never
        // keeps a finished instance.
        ActivityStack.getInstance().push(this);
        setContentView(R.layout.activity_get_cash);
        initView();
        initData();
    }

    private void initView() {
        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        mainTitle = (TextView) findViewById(R.id.main_title);
        mainTitle.setText("提现");
        tvBalance = (TextView) findViewById(R.id.tv_balance);//余额
        edAlipay = (EditText) findViewById(R.id.ed_alipay);//支付宝
        edName = (EditText) findViewById(R.id.ed_name);//姓名
        edMoeny = (EditText) findViewById(R.id.ed_moeny);//提现金额
        tvGetcash = (TextView) findViewById(R.id.tv_getcash);//绑定并提现

        btnBack.setOnClickListener(this);
        tvGetcash.setOnClickListener(this);
        // Limits the amount field to two decimal places while the user types.
        edMoeny.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String temp = editable.toString();
                // 删除“.”后面超过2位后的数据
                int posDot = temp.indexOf(".");
                // Trims only when the dot is not the first character. For "12.345", posDot is 2
                // and 6 - 2 - 1 = 3 > 2, so the character at index 5 is removed, leaving "12.34".
                if (posDot > 0) {
                    if (temp.length() - posDot - 1 > 2) {
                        editable.delete(posDot + 3, posDot + 4);
                    }
                }
            }
        });
    }

    private void initData() {
        // Every branch of the callback below hides this bar, including failure and empty data.
        showProgressBar();
        RelaxApi.getInstance().getAccountInfo(new OnDownLoadListener() {
            @Override
            public void onSuccess(Object object) {
                AccountInfoBean bean = (AccountInfoBean) object;
                handleAccountInfo(bean);
            }

            public void handleAccountInfo(final AccountInfoBean bean) {
                if (bean.getData() != null) {
                    // The extra is read only once account info arrives, so cashableAmount stays null
                    // until then and decides which balance is shown and which withdrawal runs.
                    cashableAmount = getIntent().getStringExtra("canCashout");
                    if (cashableAmount == null) {
                        balance = bean.getData().getBalance();
                    } else {
                        balance = cashableAmount;
                    }
                    uid = bean.getData().getUid();
                    // The shown balance is formatted to two decimals, while the raw string stays
                    // in balance for the zero check in onClick.
                    String fbalance = DecimalUtil.formatTwoDecimals(balance);
                    tvBalance.setText("可提现余额:￥" + fbalance);

                    // If either stored value is empty, nothing is decrypted and the user fills in
                    // both fields by hand.
                    if (TextUtils.isEmpty(bean.getData().getAlipay_email()) || TextUtils.isEmpty((String) bean.getData().getAlipay_realname())) {
                        hideProgressBar();
                    } else {
                        // The two decrypt threads run independently and each hides the progress
                        // bar when its value is posted, so the bar goes away as soon as the first
                        // field is filled.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                final String email = CryptoUtils.decrypt(
                                        bean.getData().getAlipay_email(), uid);
                                edAlipay.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        edAlipay.setText(email);
                                        hideProgressBar();

                                    }
                                });
                            }
                        }).start();

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                final String name = CryptoUtils.decrypt(
                                        (String) bean.getData().getAlipay_realname(), uid);
                                edName.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        edName.setText(name);
                                        hideProgressBar();

                                    }
                                });
                            }
                        }).start();
                    }

                } else {
                    hideProgressBar();
                }
            }

            @Override
            public void onFailed(Exception e) {
                hideProgressBar();

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_getcash:
                // A null balance means account info has not loaded or came without data, and the
                // tap is ignored without a message.
                if (balance != null) {
                    // Any string that parses to zero, such as "0" or "0.00", blocks the
                    // withdrawal.
                    if (Float.parseFloat(balance) == 0) {
                        ToastUtil.showToast("剩余金额为零，不能提现");
                    } else {
                        if (TextUtils.isEmpty(getEditText(edMoeny))) {
                            ToastUtil.showToast("请输入金额");
                        } else {
                            final String alipayAccount = getEditText(edAlipay);
                            final String realName = getEditText(edName);

                            showProgressBar();
                            // The bar was shown just above, so it is hidden again before the toast
                            // when a required field or uid is missing.
                            if (TextUtils.isEmpty(alipayAccount) || TextUtils.isEmpty(realName) || uid == null) {
                                hideProgressBar();
                                ToastUtil.showToast("请输入对应信息");
                            } else {
                                // Encryption runs on a worker thread, and its result goes back
                                // through handler rather than touching views or the network call
                                // here.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        //加密账号和姓名后交给handler去绑定
                                        String ciphertextA = CryptoUtils.encrypt(alipayAccount, uid);
                                        String ciphertextN = CryptoUtils.encrypt(realName, uid);
                                        Message message = Message.obtain();
                                        message.what = WRITE;
                                        Bundle bundle = new Bundle();
                                        bundle.putString("aliaccount", ciphertextA);
                                        bundle.putString("name", ciphertextN);
                                        message.setData(bundle);
                                        handler.sendMessage(message);
                                    }
                                }).start();
                            }

                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called only after a successful bind when no "canCashout" extra is present; it takes the
     * amount from the field, formats it, parses it to float and sends it to withdrawBalance.
     */
    private void afterBindGetCash() {
        String edMoney = getEditText(edMoeny);
        if (!TextUtils.isEmpty(edMoney)) {
            String formatResult;
            // Input that cannot be formatted, such as a lone ".", gets the same "enter amount"
            // toast as an empty field, and no request is sent.
            try {
                formatResult = DecimalUtil.formatTwoDecimals(edMoney);
            } catch (NumberFormatException e) {
                ToastUtil.showToast("请输入金额");
                return;
            }
            float money = Float.parseFloat(formatResult);
            RelaxApi.getInstance().withdrawBalance(money, new OnDownLoadListener() {
                @Override
                public void onSuccess(Object object) {
                    CommonResponseBean resp = (CommonResponseBean) object;
                    handleResponse(resp);
                }

                public void handleResponse(CommonResponseBean resp) {
                    if (resp.getStatus() == 10000) {
                        ToastUtil.showToast("提现成功");
                        // The screen closes only on success; an error status or failure leaves it
                        // open with the entered values so the user can retry.
                        finish();
                    } else {
                        ErrorCodeHandler.showErrorMessage(resp.getStatus());
                    }
                }

                @Override
                public void onFailed(Exception e) {
                    ToastUtil.showToast("服务器错误，提现失败");

                }
            });
        } else {
            ToastUtil.showToast("请输入金额");
        }
    }
    /**
     * Same flow as afterBindGetCash, but it sends the amount to withdrawDeposit; it is used when
     * the screen was opened with a "canCashout" extra.
     */
    private void afterBindGetCityCash() {
        String edMoney = getEditText(edMoeny);
        if (!TextUtils.isEmpty(edMoney)) {
            String formatResult;
            try {
                formatResult = DecimalUtil.formatTwoDecimals(edMoney);
            } catch (NumberFormatException e) {
                ToastUtil.showToast("请输入金额");
                return;
            }
            float money = Float.parseFloat(formatResult);
            RelaxApi.getInstance().withdrawDeposit(money, new OnDownLoadListener() {
                @Override
                public void onSuccess(Object object) {
                    CommonResponseBean resp = (CommonResponseBean) object;
                    handleResponse(resp);
                }

                public void handleResponse(CommonResponseBean resp) {
                    if (resp.getStatus() == 10000) {
                        ToastUtil.showToast("提现成功");
                        finish();
                    } else {
                        ErrorCodeHandler.showErrorMessage(resp.getStatus());
                    }
                }

                @Override
                public void onFailed(Exception e) {
                    ToastUtil.showToast("服务器错误，提现失败");

                }
            });
        } else {
            ToastUtil.showToast("请输入金额");
        }
    }
}
