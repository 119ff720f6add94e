/*
 * Builder gathers the title, text, confirm label and listener, and create() inflates the layout
 * into a fresh CommonDialog each time it is called. Cancel only dismisses; confirm dismisses and
 * then hands the text to the listener.
 */
package com.alrotix.relax.main.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alrotix.relax.R;

/**
 * Confirmation dialog with a title, a text and cancel / confirm buttons; built through Builder.
 */
public class CommonDialog extends Dialog {

    public CommonDialog(Context context) {
        super(context, R.style.widget_dialog);
    }

    /**
     * setContent/setMessage, setSureText/setPositiveButton and
     * setContentListener/setOnGetContentListener are the same settings under two names.
     */
    public static class Builder {
        /**
         * Used both to construct the new dialog and to inflate its layout.
         */
        private Context context;
        private String title;
        private String content;
        private String sureText;
        private onGetContentListener listener;

        public interface onGetContentListener {
            /**
             * Called with the dialog's text when confirm is tapped; the dialog is closed first.
             */
            void click(String content);
        }

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setMessage(String message) {
            return setContent(message);
        }

        public Builder setSureText(String sureText) {
            this.sureText = sureText;
            return this;
        }

        public Builder setPositiveButton(String text) {
            return setSureText(text);
        }

        public Builder setContentListener(onGetContentListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setOnGetContentListener(onGetContentListener listener) {
            return setContentListener(listener);
        }

        /**
         * Title and text are copied into the views at create time; a null title or text shows as
         * empty text.
         */
        public CommonDialog create() {
            final CommonDialog dialog = new CommonDialog(context);
            View view = LayoutInflater.from(context).inflate(R.layout.widget_common_dialog, null);
            ((TextView) view.findViewById(R.id.widget_title)).setText(title);
            ((TextView) view.findViewById(R.id.widget_content)).setText(content);
            TextView sureButton = (TextView) view.findViewById(R.id.widget_sure);
            // Without setSureText, the confirm button keeps the label from its layout.
            if (sureText != null) {
                sureButton.setText(sureText);
            }
            view.findViewById(R.id.widget_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // content and listener are read from the Builder when confirm is tapped, not when
            // create ran. Changing them on the Builder afterwards therefore changes what this
            // dialog sends.
            sureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.click(content);
                    }
                }
            });
            // The inflated view becomes the dialog's content before the dialog is returned; the
            // caller still has to show it.
            dialog.setContentView(view);
            return dialog;
        }
    }
}
