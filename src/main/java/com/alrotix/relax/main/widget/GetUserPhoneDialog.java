/*
 * Builds a title-less dialog that shows an introduction and asks for a phone number, reporting the
 * result to a caller-supplied listener. The Builder stores the text, hint and listener, and
 * create() reads them while inflating the layout, so the setters must be called before create().
 * The reject button always dismisses and then notifies the listener. The agree button hands the
 * trimmed input to the listener and dismisses only when that input is non-empty.
 */
package com.alrotix.relax.main.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.alrotix.relax.R;

public  class GetUserPhoneDialog extends Dialog {
    private TextView agree;
    private TextView reject;
    private EditText userPhone;
    public GetUserPhoneDialog(Context context) {
        // Applies the app's mystyle theme; Builder.create() uses this constructor.
        super(context, R.style.mystyle);
    }

    public GetUserPhoneDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public GetUserPhoneDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public static class Builder{
        private Context context;
        private String introduction;
        private String phoneHint;
        private OnAgreeClickListener listener;
        private TextView introduceText;
        private EditText phoneInput;
        private TextView rejectButton;
        private TextView agreeButton;
        /**
         * cancleClick runs after the reject button has already dismissed the dialog; click
         * receives the trimmed phone text, which may be empty.
         */
        public interface OnAgreeClickListener{
            void click(String phone);
            void cancleClick();
        }
        public Builder setOnAgreeClickListener(OnAgreeClickListener listener){
            this.listener=listener;
            return this;
        }
        public Builder(Context context){
            this.context=context;
        }
        public Builder setIntroduction(String introduction){
            this.introduction=introduction;
            return this;
        }
        public Builder setPhoneHint(String phoneHint){
            this.phoneHint=phoneHint;
            return this;
        }
        public GetUserPhoneDialog create(){
            LayoutInflater layoutInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Declared final so the anonymous click listeners below can dismiss it.
            final GetUserPhoneDialog dialog=new GetUserPhoneDialog(context);
            // A window feature must be requested before content is added, which is why
            // setContentView comes last in this method.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Inflated without a parent; setContentView attaches the view to the dialog window
            // afterwards.
            View view=layoutInflater.inflate(R.layout.dialog_getuserphone,null);
            introduceText = (TextView) view.findViewById(R.id.introduce);
            phoneInput = (EditText) view.findViewById(R.id.user_phone);
            rejectButton = (TextView) view.findViewById(R.id.reject);
            agreeButton = (TextView) view.findViewById(R.id.agree);
            introduceText.setText(introduction);
            phoneInput.setHint(phoneHint);
            rejectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                   if(listener!=null){
                       listener.cancleClick();
                   }
                }
            });
            agreeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                  // With no listener set, the agree button does nothing, not even dismiss.
                  if(listener!=null){
                      listener.click(phoneInput.getText().toString().trim());
                      //判空
                      if(!TextUtils.isEmpty(phoneInput.getText().toString().trim())){
                          dialog.dismiss();
                      }
                  }
                }
            });
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setWindowAnimations(R.style.mystyle);  //添加动画
            dialog.setContentView(view);
            return dialog;
        }
    }

}
