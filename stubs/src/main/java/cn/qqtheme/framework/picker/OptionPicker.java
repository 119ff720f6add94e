// Stand-in for the qqtheme picker library: a dialog with one wheel of text options; OK hands the
// picked index and text to the listener.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

public class OptionPicker extends BasePicker {
    public interface OnOptionPickListener {
        void onOptionPicked(int index, String item);
    }

    String[] items;
    int selected;
    String label;
    private OnOptionPickListener listener;
    private NumberPicker wheel;

    public OptionPicker(Activity activity, String[] items) {
        super(activity);
        this.items = items;
    }

    public void b(int index) {
        selected = index;
    }

    /**
     * The size is ignored in this stub, unlike the library's picker, which sets the wheel text to
     * it.
     */
    public void c(int textSize) {
    }

    public void a(OnOptionPickListener listener) {
        this.listener = listener;
    }

    @Override
    void addColumns(LinearLayout row) {
        wheel = column(row, 0, items.length - 1, selected);
        wheel.setDisplayedValues(items);
        if (label != null) {
            TextView text = new TextView(activity);
            text.setText(label);
            row.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    void onPicked() {
        if (listener != null) {
            listener.onOptionPicked(wheel.getValue(), items[wheel.getValue()]);
        }
    }
}
