/*
 * Shows a title-less dialog with an introduction, a contact value and an action button whose label
 * the caller supplies. The Builder collects the three strings and a listener. create() inflates
 * the layout, fills in the texts and wires the two buttons. Cancel only closes the dialog. The
 * action button passes the trimmed contact text to the listener and then closes the dialog.
 */
package com.alrotix.relax.main.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alrotix.relax.R;

public class GetWorkMessageDialog extends Dialog {
    public GetWorkMessageDialog(Context context) {
        super(context, R.style.mystyle);
    }

    public GetWorkMessageDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected GetWorkMessageDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder {
        private Context context;
        private String introduction;
        private String contact;
        private String callCopyText;
        private TextView introduceText;
        private TextView contactText;
        private TextView cancelButton;
        private TextView callCopyButton;
        private OngetWorkerInfoListener listener;

        /**
         * Receives the contact as read back from the displayed TextView and trimmed, so leading
         * and trailing spaces given to setContact are removed.
         */
        public interface OngetWorkerInfoListener {
            void click(String contact);
        }

        public Builder setOnWorkerInfoListener(OngetWorkerInfoListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setIntroduction(String introduction) {
            this.introduction = introduction;
            return this;
        }

        public Builder setContact(String contact) {
            this.contact = contact;
            return this;
        }

        public Builder setCallCopyText(String callCopyText) {
            this.callCopyText = callCopyText;
            return this;
        }

        /**
         * Each call builds a new dialog and rebinds the view fields to the newest one.
         */
        public GetWorkMessageDialog create() {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Declared final so the click listeners below can dismiss it.
            final GetWorkMessageDialog dialog = new GetWorkMessageDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = layoutInflater.inflate(R.layout.dialog_getworker_info, null);
            introduceText = (TextView) view.findViewById(R.id.introduce);
            contactText = (TextView) view.findViewById(R.id.phone_wechat);
            cancelButton = (TextView) view.findViewById(R.id.cancle);
            callCopyButton = (TextView) view.findViewById(R.id.call_copy);
            introduceText.setText(introduction);
            contactText.setText(contact);
            callCopyButton.setText(callCopyText);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            callCopyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a listener, the action button neither reports nor closes the dialog.
                    if (listener != null) {
                        listener.click(contactText.getText().toString().trim());
                        // Dismissing after the callback lets the listener run while the dialog is
                        // still showing.
                        dialog.dismiss();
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
