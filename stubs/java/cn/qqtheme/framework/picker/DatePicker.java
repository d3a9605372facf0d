// Stand-in for cn.qqtheme.framework.picker.DatePicker (AndroidPicker library, not served):
// hands on to Android's DatePickerDialog.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.DatePickerDialog;

import java.util.Calendar;
import java.util.Locale;

public class DatePicker {

    /** Pick year, month and day (the only mode the app uses; its value is 0). */
    public static final int YEAR_MONTH_DAY = 0;

    public interface OnYearMonthDayPickListener {
        /** Year as four digits, month and day as two ("2017", "03", "09"). */
        void onDatePicked(String year, String month, String day);
    }

    private final Activity activity;
    private int[] rangeStart;
    private int[] rangeEnd;
    private int[] selected;
    private OnYearMonthDayPickListener listener;

    /**
     * The mode argument is ignored, so this stub always picks year, month and day, whereas the
     * AndroidPicker library uses the mode to choose which wheels appear.
     */
    public DatePicker(Activity activity, int mode) {
        this.activity = activity;
    }

    public void setRangeStart(int year, int month, int day) {
        rangeStart = new int[]{year, month, day};
    }

    public void setRangeEnd(int year, int month, int day) {
        rangeEnd = new int[]{year, month, day};
    }

    public void setSelectedItem(int year, int month, int day) {
        selected = new int[]{year, month, day};
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        Calendar now = Calendar.getInstance();
        int[] initial = selected != null ? selected
                : new int[]{now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH)};
        DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(android.widget.DatePicker view, int year, int month, int dayOfMonth) {
                if (listener != null) {
                    listener.onDatePicked(String.valueOf(year), String.format(Locale.US, "%02d", month + 1),
                            String.format(Locale.US, "%02d", dayOfMonth));
                }
            }
        }, initial[0], initial[1] - 1, initial[2]);
        long min = rangeStart != null ? millis(rangeStart) : Long.MIN_VALUE;
        long max = rangeEnd != null ? millis(rangeEnd) : Long.MAX_VALUE;
        if (min <= max) {
            if (rangeEnd != null) dialog.getDatePicker().setMaxDate(max);
            if (rangeStart != null) dialog.getDatePicker().setMinDate(min);
        }
        dialog.show();
    }

    private static long millis(int[] ymd) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(ymd[0], ymd[1] - 1, ymd[2]);
        return c.getTimeInMillis();
    }
}
