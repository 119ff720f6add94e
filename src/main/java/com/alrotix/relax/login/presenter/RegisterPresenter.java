/*
 * Runs registration by phone or email and the SMS verification-code request for the register
 * screen. Each register method checks its required fields, encrypts the password on a worker
 * thread with "+86-" plus the phone number or the raw email as key, and posts a Message whose what
 * is 1 for phone and 2 for email to registerHandler. The handler calls the matching UserBizImpl
 * method; status 10000 opens the main activity, stores the login flag, starts the IM login and
 * closes the activity stack. The 60-second code countdown is stored in RelaxApp under "reg_timer",
 * so it outlives this presenter; setTimerView, cancelTimer and resumeTimer move it between
 * TextViews as the screen comes and goes.
 */
package com.alrotix.relax.login.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.alrotix.relax.global.AppState;
import com.alrotix.relax.global.RelaxApp;
import com.alrotix.relax.login.bean.CommonResponseBean;
import com.alrotix.relax.login.bean.EmailRegResponse;
import com.alrotix.relax.login.bean.NumRegisterFailBean;
import com.alrotix.relax.login.model.listener.OnEmailRegisterListener;
import com.alrotix.relax.login.model.listener.OnGetCodeListener;
import com.alrotix.relax.login.model.listener.OnNumRegisterListener;
import com.alrotix.relax.login.model.user.UserBizImpl;
import com.alrotix.relax.login.view.interfaces.ViewUserRegister;
import com.alrotix.relax.util.ActivityStack;
import com.alrotix.relax.util.CryptoUtils;
import com.alrotix.relax.util.ErrorCodeHandler;
import com.alrotix.relax.util.ImLoginManager;
import com.alrotix.relax.util.LogUtil;
import com.alrotix.relax.util.PreferenceUtil;
import com.alrotix.relax.util.countdown.VerifyCodeCountdown;

public class RegisterPresenter {
    private ViewUserRegister view;
    /**
     * Source of the shared timer registry; getInstance() is non-null only after RelaxApp.onCreate
     * has run.
     */
    private RelaxApp app;
    private UserBizImpl userBiz;
    /**
     * Null until setTimerView is called; handed to a newly created timer and reattached by
     * resumeTimer.
     */
    private TextView timerView;
    /**
     * Bound to the looper of the constructing thread and handed to each new countdown.
     */
    private final Handler mainHandler = new Handler();
    /**
     * Starting value of each new countdown: 60 seconds.
     */
    private int countdownSeconds = 60;

    public RegisterPresenter(ViewUserRegister view) {
        this.view = view;
        userBiz = new UserBizImpl();
        app = RelaxApp.getInstance();
    }

    public void registerByPhone(){
        // Shown before validation, so the failure branch below hides it again.
        view.showProgressBar("正在注册，请稍后......");
        // Phone registration needs all four fields, including the SMS code.
        if (isNotEmpty(view.getUserName()) && isNotEmpty(view.getUserPhoneNum())
                && isNotEmpty(view.getCode()) && isNotEmpty(view.getPassword())){
            new Thread(new Runnable() {
                public void run() {
                    // The key is the phone number with "+86-" prefixed, e.g. "5551234" gives
                    // "+86-5551234".
                    String cryptPassword = CryptoUtils.encrypt(view.getPassword(), "+86-" + view.getUserPhoneNum());
                    Message message = Message.obtain();
                    // what 1 selects the phone branch in registerHandler.
                    message.what = 1;
                    message.obj = cryptPassword;
                    registerHandler.sendMessage(message);
                }
            }).start();
        }else {
            view.showToast("请填写相应信息");
            view.hideProgressBar();
        }
    }
    
    public void registerByEmail(){
        view.showProgressBar("正在注册，请稍后......");
        // Email registration needs no verification code.
        if (isNotEmpty(view.getUserName()) && isNotEmpty(view.getUserEmail()) && isNotEmpty(view.getPassword())){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The email is used as the key without a prefix.
                    String cryptPassword = CryptoUtils.encrypt(view.getPassword(),view.getUserEmail());
                    Message message = Message.obtain();
                    // what 2 selects the email branch in registerHandler.
                    message.what = 2;
                    message.obj = cryptPassword;
                    registerHandler.sendMessage(message);
                }
            }).start();
        }else {
            view.showToast("请填写相应信息");
            view.hideProgressBar();
        }
    }
    
    /**
     * Created with the no-argument constructor, so it runs on the constructing thread's looper;
     * messages whose what is neither 1 nor 2 fall through the switch and are ignored.
     */
    private Handler registerHandler = new Handler(){
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            String cryptPassword = (String)msg.obj;
            switch (msg.what){
                case 1:
                    // The same ciphertext fills both password arguments, and "mobile" selects the
                    // phone registration type.
                    userBiz.numRegister(view.getUserName(), "mobile", view.getUserPhoneNum(), view.getCode(), cryptPassword, cryptPassword, new OnNumRegisterListener() {
                        @Override
                        public void registerSuccess(Object result) {
                            // A CommonResponseBean carries one overall status; any other result is
                            // cast to NumRegisterFailBean and its password code is shown before
                            // its mobile code.
                            if (result instanceof CommonResponseBean){
                                int status = ((CommonResponseBean) result).getStatus();
                                if ( status == 10000 ){
                                    // Unlike the email branch, this branch does not set
                                    // AppState.isLoggedIn.
                                    view.goMainActivity();
                                    view.showToast("注册成功!");
                                    PreferenceUtil.putPreference("userlogin",true);
                                    ImLoginManager.getInstance().loginFromServer();
                                    ActivityStack.getInstance().finishAll();
                                }else {
                                    ErrorCodeHandler.showErrorMessage(status);
                                }
                            }else {
                                int mobileStatus = ((NumRegisterFailBean)result).getInfo().getMobile();
                                int passwordStatus = ((NumRegisterFailBean)result).getInfo().getPassword();
                                ErrorCodeHandler.showErrorMessage(passwordStatus);
                                ErrorCodeHandler.showErrorMessage(mobileStatus);
                            }
                            view.hideProgressBar();
                        }

                        @Override
                        public void registerFailed(Exception e) {
                            // Only the exception message is logged; nothing is shown to the user.
                            LogUtil.log("手机注册异常",e.getMessage());
                            view.hideProgressBar();
                        }
                    });
                    break;
                case 2:
                    userBiz.emailRegister(view.getUserName(), "email", view.getUserEmail(), cryptPassword, cryptPassword, new OnEmailRegisterListener() {
                        // Fields of the anonymous listener hold the last reply; status starts at
                        // 0, so it only equals 10000 once a reply sets it.
                        private int status;
                        private int email;
                        @Override
                        public void registerSuccess(Object result) {
                            // Both reply types supply a status; for EmailRegResponse the email and
                            // password codes are shown first, so one error reply can raise up to
                            // three messages.
                            if (result instanceof CommonResponseBean){
                                status = ((CommonResponseBean) result).getStatus();
                            }else {
                                status =  ((EmailRegResponse)result).getStatus();
                                email =  ((EmailRegResponse)result).getInfo().getEmail();
                                int passwordStatus = ((EmailRegResponse)result).getInfo().getPassword();
                                ErrorCodeHandler.showErrorMessage(email);
                                ErrorCodeHandler.showErrorMessage(passwordStatus);
                            }
                            // Besides the shared success steps, this branch sets
                            // AppState.isLoggedIn.
                            if (status==10000){
                                AppState.isLoggedIn = true;
                                view.goMainActivity();
                                view.showToast("注册成功!");
                                PreferenceUtil.putPreference("userlogin",true);
                                ImLoginManager.getInstance().loginFromServer();
                                ActivityStack.getInstance().finishAll();
                            }else {
                                ErrorCodeHandler.showErrorMessage(status);
                            }
                            view.hideProgressBar();
                        }

                        @Override
                        public void registerFailed(Exception e) {
                            view.hideProgressBar();
                        }
                    });
                    break;
            }
        }
    };

    public void requestCode(){
        // Only an empty number is rejected before a code is requested.
        if (TextUtils.isEmpty(view.getUserPhoneNum())){
            view.showToast("手机号码少于11位");
        }else{
            // A timer still running under "reg_timer" blocks another request, even one made from a
            // new presenter instance.
            VerifyCodeCountdown ctDown = app.getTimer("reg_timer");
            if (ctDown != null && ctDown.isRunning()){
                view.showToast("不要重复获取验证码!");
            }else {
                view.showProgressBar("正在发送验证码，请稍后......");
                // "reg" marks the code as being for registration.
                userBiz.getCode(view.getUserPhoneNum(), "reg", new OnGetCodeListener() {
                    @Override
                    public void getCodeSuccess(CommonResponseBean result) {
                        int status = result.getStatus();
                        if (status==10000){
                            view.showToast("验证码发送成功!");
                        }else {
                            ErrorCodeHandler.showErrorMessage(status);
                        }
                        view.hideProgressBar();
                    }

                    @Override
                    public void getCodeFailed(Exception e) {
                        view.hideProgressBar();
                    }
                });

                // Starts as soon as the request is sent, not after the reply, so the countdown
                // runs even if sending fails.
                startTimer();
            }
        }
    }


    private boolean isNotEmpty(String mString){
        return !TextUtils.isEmpty(mString);
    }


    private void startTimer()
    {
        // A new countdown is created only when no timer is stored under "reg_timer", running or
        // finished; otherwise this does nothing.
        VerifyCodeCountdown timer = app.getTimer("reg_timer");
        if (timer == null) {
            // timerView is null here if setTimerView has not been called yet.
            timer = new VerifyCodeCountdown(view.getViewActivity(), timerView, mainHandler);

            timer.setRemainingSeconds(countdownSeconds);

            // Stored before start so the getTimer check in requestCode already sees it.
            app.addTimer("reg_timer", timer);

            timer.start();
        }
    }

    public void cancelTimer()
    {
        VerifyCodeCountdown timer = app.getTimer("reg_timer");
        if (null != timer) {
            // Only the view is detached; the timer stays in the registry so resumeTimer can attach
            // it again.
            timer.detachView();
        }
    }

    // 设置计时器显示的控件
    public void setTimerView(TextView textView) {
        // Call before requestCode so a new timer gets its view, and before resumeTimer so the
        // stored timer is attached to it.
        timerView = textView;
    }

    public void resumeTimer()
    {
        VerifyCodeCountdown timer = app.getTimer("reg_timer");

        if ( null != timer) {
            // Reattaches the stored timer to the current TextView, e.g. when the screen is shown
            // again.
            timer.attachView(timerView);
        }
    }
}
