/*
 * Shows a dialog whose content is a single image, chosen by resource id, and reports taps on that
 * image to a listener. The Builder stores the image id and the listener. create() inflates the
 * layout, sets the image and attaches the click handler, so both setters must run before create().
 * Tapping the image never closes the dialog; the caller has to dismiss it.
 */
package com.alrotix.relax.main.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.alrotix.relax.R;

public class MyDialog extends Dialog {
    private ImageView map1;

    public MyDialog(Context context) {
        // Applies the mystyle theme; Builder.create() uses this constructor.
        super(context, R.style.mystyle);
    }

    public MyDialog(Context context, int theme) {
        super(context, theme);

    }


    protected MyDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder {
        private Context context;
        private ImageView imageView;
        private int imageResource;
        private OnMyDialogClickListener listener;
        /**
         * onClick carries no data; it only signals that the image was tapped.
         */
        public interface OnMyDialogClickListener{
           void onClick();
        }
        public Builder setOnMyDialogClickListener(OnMyDialogClickListener listener){
            this.listener=listener;
            return this;
        }
        public Builder(Context context) {
            this.context = context;
        }

        public Builder setImageResource(int imageResource) {
            this.imageResource = imageResource;
            return this;
        }

        /**
         * Builds a new dialog on each call and rebinds imageView to the newest one.
         */
        public MyDialog create() {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            MyDialog dialog = new MyDialog(context);
            View view = layoutInflater.inflate(R.layout.my_dialog, null);
            imageView = (ImageView) view.findViewById(R.id.map1);
            imageView.setImageResource(imageResource);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // With no listener set, a tap does nothing.
                        if (listener != null) {
                            listener.onClick();
                        }
                }
            });
            Window dialogWindow = dialog.getWindow();
            // Applies the mystyle style resource as the window animations before the content view
            // is set.
            dialogWindow.setWindowAnimations(R.style.mystyle);  //添加动画
            dialog.setContentView(view);
            return dialog;
        }
    }
}
