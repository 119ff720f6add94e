// Stand-in for the qqtheme picker library: a DatePicker with hour and minute wheels; a(startYear,
// endYear) sets the years and a(y, m, d, h, min) the preset; OK hands all five, zero-padded, to
// the listener.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

public class DateTimePicker extends DatePicker {
    public interface OnYearMonthDayTimePickListener {
        void onDateTimePicked(String year, String month, String day, String hour, String minute);
    }

    private int hour;
    private int minute;
    private NumberPicker hourWheel;
    private NumberPicker minuteWheel;
    private OnYearMonthDayTimePickListener listener;

    /**
     * The mode argument is ignored here, unlike the qqtheme library, where the mode decides which
     * wheels the picker shows.
     */
    public DateTimePicker(Activity activity, int mode) {
        super(activity);
    }

    public void a(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
    }

    public void a(int year, int month, int day, int hour, int minute) {
        c(year, month, day);
        this.hour = hour;
        this.minute = minute;
    }

    public void a(OnYearMonthDayTimePickListener listener) {
        this.listener = listener;
    }

    @Override
    void addColumns(LinearLayout row) {
        super.addColumns(row);
        hourWheel = column(row, 0, 23, hour);
        minuteWheel = column(row, 0, 59, minute);
    }

    @Override
    void onPicked() {
        if (listener != null) {
            listener.onDateTimePicked(String.valueOf(yearWheel.getValue()), pad(monthWheel.getValue()),
                    pad(dayWheel.getValue()), pad(hourWheel.getValue()), pad(minuteWheel.getValue()));
        }
    }
}
