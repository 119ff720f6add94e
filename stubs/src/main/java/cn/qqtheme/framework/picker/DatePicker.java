// Stand-in for the qqtheme picker library: a dialog with year, month and day wheels within the range
// set by a(start) and b(end), preset by c; OK hands the date to the listener as "yyyy", "MM", "dd".
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DatePicker extends BasePicker {
    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    int startYear = 1900;
    int endYear = 2100;
    int year = 2000;
    int month = 1;
    int day = 1;
    NumberPicker yearWheel;
    NumberPicker monthWheel;
    NumberPicker dayWheel;
    private OnYearMonthDayPickListener listener;

    public DatePicker(Activity activity) {
        super(activity);
    }

    /**
     * Only the years of the range are kept in this stub, and the month and day arguments here and
     * in b are ignored, unlike the library's picker, which also limits the months and days at both
     * ends.
     */
    public void a(int startYear, int startMonth, int startDay) {
        this.startYear = startYear;
    }

    public void b(int endYear, int endMonth, int endDay) {
        this.endYear = endYear;
    }

    public void c(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public void a(OnYearMonthDayPickListener listener) {
        this.listener = listener;
    }

    @Override
    void addColumns(LinearLayout row) {
        yearWheel = column(row, startYear, endYear, year);
        monthWheel = column(row, 1, 12, month);
        dayWheel = column(row, 1, 31, day);
        NumberPicker.OnValueChangeListener fitDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fitDays();
            }
        };
        yearWheel.setOnValueChangedListener(fitDays);
        monthWheel.setOnValueChangedListener(fitDays);
        fitDays();
    }

    private void fitDays() {
        Calendar calendar = new GregorianCalendar(yearWheel.getValue(), monthWheel.getValue() - 1, 1);
        dayWheel.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    @Override
    void onPicked() {
        if (listener != null) {
            listener.onDatePicked(String.valueOf(yearWheel.getValue()), pad(monthWheel.getValue()), pad(dayWheel.getValue()));
        }
    }
}
