// Stand-in for the qqtheme picker library: the dialog the pickers share, columns of number wheels
// with OK and cancel; OK hands the picked value to the picker's listener.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

public abstract class BasePicker {
    protected final Activity activity;
    private int gravity = Gravity.CENTER;
    private int width;
    private int height;
    private int animationStyle;

    BasePicker(Activity activity) {
        this.activity = activity;
    }

    public void d(int rows) {
    }

    public void d(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void e(int gravity) {
        this.gravity = gravity;
    }

    public void f(int animationStyle) {
        this.animationStyle = animationStyle;
    }

    public void h() {
        LinearLayout row = new LinearLayout(activity);
        addColumns(row);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(row)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onPicked();
                    }
                })
                .create();
        Window window = dialog.getWindow();
        window.setGravity(gravity);
        if (animationStyle != 0) {
            window.setWindowAnimations(animationStyle);
        }
        dialog.show();
        if (width > 0) {
            window.setLayout(width, height);
        }
    }

    abstract void addColumns(LinearLayout row);

    abstract void onPicked();

    /**
     * Each column is a platform NumberPicker in an AlertDialog, unlike the qqtheme library, which
     * draws its own wheel views in its own popup.
     */
    NumberPicker column(LinearLayout row, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(activity);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        row.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    static String pad(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
