// Stand-in for the qqtheme picker library: a dialog with hour and minute wheels, hours within a(start)
// and b(end), preset by c; OK hands "HH" and "mm" to the listener.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

public class TimePicker extends BasePicker {
    public interface OnTimePickListener {
        void onTimePicked(String hour, String minute);
    }

    private int startHour;
    private int endHour = 23;
    private int hour;
    private int minute;
    private NumberPicker hourWheel;
    private NumberPicker minuteWheel;
    private OnTimePickListener listener;

    /**
     * The mode argument is ignored here, unlike the qqtheme library, where the mode shapes the
     * picker's hour wheel.
     */
    public TimePicker(Activity activity, int mode) {
        super(activity);
    }

    public void a(int startHour, int startMinute) {
        this.startHour = startHour;
    }

    public void b(int endHour, int endMinute) {
        this.endHour = endHour;
    }

    public void b(boolean flag) {
    }

    public void c(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    public void a(OnTimePickListener listener) {
        this.listener = listener;
    }

    @Override
    void addColumns(LinearLayout row) {
        hourWheel = column(row, startHour, endHour, hour);
        minuteWheel = column(row, 0, 59, minute);
    }

    @Override
    void onPicked() {
        if (listener != null) {
            listener.onTimePicked(pad(hourWheel.getValue()), pad(minuteWheel.getValue()));
        }
    }
}
