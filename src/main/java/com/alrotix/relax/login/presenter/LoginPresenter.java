/*
 * Runs the login screen's flow from input to result. login checks both fields, then a worker
 * thread encrypts the password with the account as key (an email as typed, otherwise the number
 * prefixed with "+86-") and passes the ciphertext by Message to loginHandler. The handler rebuilds
 * the same account form and calls UserBizImpl.login, whose listener maps the reply to UI. Status
 * 10000 stores the login flag, closes all stacked activities and starts the IM login, 50001 shows
 * a wrong-credentials toast, and other codes go to ErrorCodeHandler. The view is read on both the
 * worker and the handler thread.
 */
package com.alrotix.relax.login.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alrotix.relax.login.bean.CommonResponseBean;
import com.alrotix.relax.login.bean.EmailRegResponse;
import com.alrotix.relax.login.bean.NumRegisterFailBean;
import com.alrotix.relax.login.model.listener.OnLoginListener;
import com.alrotix.relax.login.model.user.UserBizImpl;
import com.alrotix.relax.login.view.interfaces.ViewUserLogin;
import com.alrotix.relax.util.ActivityStack;
import com.alrotix.relax.util.CryptoUtils;
import com.alrotix.relax.util.ErrorCodeHandler;
import com.alrotix.relax.util.ImLoginManager;
import com.alrotix.relax.util.PreferenceUtil;
import com.alrotix.relax.util.ToastUtil;

public class LoginPresenter {
    private ViewUserLogin view;
    private UserBizImpl userBiz;
    /**
     * Filled in by loginHandler with the same normalized form used as the encryption key.
     */
    private String account;

    public LoginPresenter(ViewUserLogin view) {
        this.view = view;
        userBiz = new UserBizImpl();
    }

    public void login(){
        // The progress bar is shown before validation, so the empty-field branch has to hide it
        // again.
        view.showProgressBar();
        if (isNotEmpty(view.getAccount()) && isNotEmpty(view.getPassword())){
            new Thread(new Runnable() {
                public void run() {
                    // "@" marks an email account; anything else counts as a phone number, e.g.
                    // "5551234" becomes the key "+86-5551234".
                    if (view.getAccount().contains("@")) {
                        String cryptPassword = CryptoUtils.encrypt(view.getPassword(), view.getAccount());
                        // Message.obtain takes a pooled message; only obj is set and carries the
                        // ciphertext.
                        Message message = Message.obtain();
                        message.obj = cryptPassword;
                        loginHandler.sendMessage(message);
                    } else {
                        String cryptPassword = CryptoUtils.encrypt(view.getPassword(), "+86-" + view.getAccount());
                        Message message = Message.obtain();
                        message.obj = cryptPassword;
                        loginHandler.sendMessage(message);
                    }
                }
            }).start();
        }else {
            view.showToast("请填写相应信息");
            view.hideProgressBar();
        }
    }

    /**
     * A no-argument Handler binds to the looper of the thread that constructs the presenter, so
     * the login call and its callbacks run there rather than on the worker thread.
     */
    private Handler loginHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String cryptPassword = (String)msg.obj;
            // Rebuilds the account exactly as the worker did, so the server receives the
            // identifier that matches the encryption key.
            if (view.getAccount().contains("@")){
                account = view.getAccount();
            }else {
                account = "+86-"+view.getAccount();
            }
            userBiz.login("normal",account, cryptPassword, new OnLoginListener() {
                @Override
                public void loginSuccess(Object result) {
                    // The result type selects the branch: CommonResponseBean carries one status,
                    // NumRegisterFailBean carries separate mobile and password codes, and any
                    // other result is cast to EmailRegResponse with email and password codes.
                    if(result instanceof CommonResponseBean){
                        int status = ((CommonResponseBean)result).getStatus();
                        if (status==10000){
                            PreferenceUtil.putPreference("userlogin",true);
                            // Closes every activity on the app's stack, the login screen included,
                            // once login succeeds.
                            ActivityStack.getInstance().finishAll();
                            ImLoginManager.getInstance().loginFromServer();
                        }else if (status==50001){
                            ToastUtil.showToast("账号或密码错误");
                        }else {
                            ErrorCodeHandler.showErrorMessage(status);
                        }
                    }else if (result instanceof NumRegisterFailBean){
                        int mobileStatus = ((NumRegisterFailBean)result).getInfo().getMobile();
                        int passwordStatus = ((NumRegisterFailBean)result).getInfo().getPassword();
                        ErrorCodeHandler.showErrorMessage(mobileStatus);
                        ErrorCodeHandler.showErrorMessage(passwordStatus);
                    }else {
                        int emailStatus = ((EmailRegResponse)result).getInfo().getEmail();
                        int passwordStatus = ((EmailRegResponse)result).getInfo().getPassword();
                        ErrorCodeHandler.showErrorMessage(emailStatus);
                        ErrorCodeHandler.showErrorMessage(passwordStatus);
                    }
                    // Runs after every result branch, so the progress bar is hidden however the
                    // reply is handled.
                    view.hideProgressBar();
                }

                @Override
                public void loginFailed(String reason) {
                    // The failure reason is dropped; only the progress bar is hidden.
                    view.hideProgressBar();
                }
            });
        }
    };

    /**
     * Null and "" both count as empty.
     */
    private boolean isNotEmpty(String mString){
        return !TextUtils.isEmpty(mString);
    }
}
