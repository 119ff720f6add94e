// Stand-in for the qqtheme picker library: an OptionPicker over a range of numbers, called by this
// name in the code; a(start, end, step) sets the range, a(int) the preset number, a(String) the
// label shown beside the wheel.
package cn.qqtheme.framework.picker;

import android.app.Activity;

public class a extends OptionPicker {
    public a(Activity activity) {
        super(activity, new String[0]);
    }

    public void a(int start, int end, int step) {
        items = new String[(end - start) / step + 1];
        for (int i = 0; i < items.length; i++) {
            items[i] = String.valueOf(start + i * step);
        }
    }

    public void a(int number) {
        for (int i = 0; i < items.length; i++) {
            if (items[i].equals(String.valueOf(number))) {
                b(i);
            }
        }
    }

    public void a(String label) {
        this.label = label;
    }
}
