/*
 * Runs a two-step verification-code dialog. It first offers a get-code button; after the caller
 * invokes showEditCode(), it shows a code input with cancel and confirm buttons. The Builder
 * handles clicks for all four buttons and keeps the created dialog and views in fields, so
 * showEditCode() and dismissDialog() work only after create(). Every listener call carries the
 * title set on the Builder. Confirm rejects blank input with a toast and otherwise forwards the
 * trimmed code without dismissing, leaving that to the caller through dismissDialog().
 */
package com.alrotix.relax.main.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.util.ToastUtil;

public class GetVerCodeDialog extends Dialog {

    public GetVerCodeDialog(Context context) {
        // Applies the mystyle theme; create() uses this constructor.
        super(context, R.style.mystyle);
    }

    public GetVerCodeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected GetVerCodeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder implements View.OnClickListener {
        private Context context;
        private String title;
        private TextView titleText;
        private TextView getCodeButton;
        private LinearLayout editCodeLayout;
        private EditText codeInput;
        private TextView timeText;
        private LinearLayout mainLayout;
        private TextView cancelButton;
        private TextView sureButton;
        private TextView cancelTextView;
        private OnGetVerCodeClickListener listener;
        private GetVerCodeDialog dialog;

        /**
         * getVerClick fires when the get-code button is tapped; getVerCode fires on confirm with a
         * non-empty trimmed code.
         */
        public interface OnGetVerCodeClickListener {
            void getVerCode(String title, String code);

            void getVerClick(String title);
        }

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setOnGetVerCodeClickListener(OnGetVerCodeClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Only changes visibility, so the input keeps any text typed earlier.
         */
        public void showEditCode() {
            getCodeButton.setVisibility(View.GONE);
            cancelTextView.setVisibility(View.GONE);
            editCodeLayout.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.VISIBLE);
        }

        public void dismissDialog() {
            dialog.dismiss();
        }

        public GetVerCodeDialog create() {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new GetVerCodeDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = layoutInflater.inflate(R.layout.dialog_get_ver_code, null);
            titleText = (TextView) view.findViewById(R.id.tv_title);
            getCodeButton = (TextView) view.findViewById(R.id.tv_getcode);
            editCodeLayout = (LinearLayout) view.findViewById(R.id.lin_edit_code);
            codeInput = (EditText) view.findViewById(R.id.ed_ver_code);
            timeText = (TextView) view.findViewById(R.id.tv_time);
            mainLayout = (LinearLayout) view.findViewById(R.id.linearLayout);
            cancelButton = (TextView) view.findViewById(R.id.cancle);
            sureButton = (TextView) view.findViewById(R.id.sure);
            cancelTextView = (TextView) view.findViewById(R.id.tv_cancle);
            titleText.setText(title);
            // This Builder receives all four clicks; onClick dispatches on the view id.
            cancelTextView.setOnClickListener(this);
            getCodeButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            sureButton.setOnClickListener(this);
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setWindowAnimations(R.style.mystyle);  //添加动画
            dialog.setContentView(view);
            return dialog;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Both cancel views only dismiss, without notifying the listener.
                case R.id.tv_cancle:
                    dialog.dismiss();
                    break;
                // Tapping get-code only notifies the listener; the caller decides when to call
                // showEditCode().
                case R.id.tv_getcode:
                    if (listener != null) {
                        listener.getVerClick(title);
                    }
                    break;
                case R.id.cancle:
                    dialog.dismiss();
                    break;
                case R.id.sure:
                    // With no listener, confirm does nothing, and the blank check is skipped too.
                    if (listener != null) {
                        String trim = codeInput.getText().toString().trim();
                        // E.g. "  " trims to "", shows the toast and returns before the listener,
                        // leaving the dialog open.
                        if (TextUtils.isEmpty(trim)) {
                            ToastUtil.showToast("请填写验证码");
                            return;
                        }
                        listener.getVerCode(
                                title,
                                trim);
                    }
                    break;
            }
        }
    }
}
