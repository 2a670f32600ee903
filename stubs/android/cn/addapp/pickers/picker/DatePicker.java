/*
 * Stand-in for the cn.addapp.pickers library (an AndroidPicker fork), which no registry serves:
 * a dialog with year, month and day wheels kept inside a start..end range; "确定" reports the date
 * as strings ("2020", "03", "05").
 */
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class DatePicker extends WheelPicker {

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    public interface OnWheelListener {
        void onYearWheeled(int index, String year);

        void onMonthWheeled(int index, String month);

        void onDayWheeled(int index, String day);
    }

    private int startYear, startMonth, startDay;
    private int endYear, endMonth, endDay;
    private int selectedYear, selectedMonth, selectedDay;
    private OnYearMonthDayPickListener onDatePickListener;
    private OnWheelListener onWheelListener;
    private NumberPicker yearColumn, monthColumn, dayColumn;

    public DatePicker(Activity activity) {
        super(activity);
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        setRangeStart(year - 10, 1, 1);
        setRangeEnd(year + 10, 12, 31);
        setSelectedItem(year, now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
    }

    public void setRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
    }

    public void setRangeEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
    }

    public void setSelectedItem(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        onDatePickListener = listener;
    }

    public void setOnWheelListener(OnWheelListener listener) {
        onWheelListener = listener;
    }

    public String getSelectedYear() {
        readColumns();
        return String.valueOf(selectedYear);
    }

    public String getSelectedMonth() {
        readColumns();
        return twoDigits(selectedMonth);
    }

    public String getSelectedDay() {
        readColumns();
        return twoDigits(selectedDay);
    }

    private static String twoDigits(int value) {
        return String.format(Locale.US, "%02d", value);
    }

    private int[] monthRange(int year) {
        return new int[]{year == startYear ? startMonth : 1, year == endYear ? endMonth : 12};
    }

    private int[] dayRange(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int last = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        int from = year == startYear && month == startMonth ? startDay : 1;
        int to = year == endYear && month == endMonth ? Math.min(endDay, last) : last;
        return new int[]{Math.min(from, to), to};
    }

    private static int clamp(int value, int[] range) {
        return Math.max(range[0], Math.min(value, range[1]));
    }

    /** Keeps the selected date inside the range. */
    private void clampSelection() {
        selectedYear = Math.max(startYear, Math.min(selectedYear, endYear));
        selectedMonth = clamp(selectedMonth, monthRange(selectedYear));
        selectedDay = clamp(selectedDay, dayRange(selectedYear, selectedMonth));
    }

    /** Each column's row counted within the range the columns before it allow. */
    private void readColumns() {
        selectedYear = startYear + yearColumn.getValue();
        int[] months = monthRange(selectedYear);
        selectedMonth = clamp(months[0] + monthColumn.getValue(), months);
        int[] days = dayRange(selectedYear, selectedMonth);
        selectedDay = clamp(days[0] + dayColumn.getValue(), days);
    }

    private void fillMonths() {
        int[] months = monthRange(selectedYear);
        List<String> rows = new ArrayList<>();
        for (int m = months[0]; m <= months[1]; m++) {
            rows.add(twoDigits(m) + "月");
        }
        fillColumn(monthColumn, rows, selectedMonth - months[0]);
    }

    private void fillDays() {
        int[] days = dayRange(selectedYear, selectedMonth);
        List<String> rows = new ArrayList<>();
        for (int d = days[0]; d <= days[1]; d++) {
            rows.add(twoDigits(d) + "日");
        }
        fillColumn(dayColumn, rows, selectedDay - days[0]);
    }

    @Override
    protected View makeCenterView() {
        clampSelection();
        LinearLayout layout = makeColumnsLayout();
        yearColumn = makeColumn(layout, 0f);
        monthColumn = makeColumn(layout, 0f);
        dayColumn = makeColumn(layout, 0f);
        List<String> years = new ArrayList<>();
        for (int y = startYear; y <= endYear; y++) {
            years.add(y + "年");
        }
        fillColumn(yearColumn, years, selectedYear - startYear);
        fillMonths();
        fillDays();
        yearColumn.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selectedYear = startYear + newVal;
                clampSelection();
                fillMonths();
                fillDays();
                onWheelListener.onYearWheeled(newVal, String.valueOf(selectedYear));
            }
        });
        monthColumn.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selectedMonth = monthRange(selectedYear)[0] + newVal;
                clampSelection();
                fillDays();
                onWheelListener.onMonthWheeled(newVal, twoDigits(selectedMonth));
            }
        });
        dayColumn.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selectedDay = dayRange(selectedYear, selectedMonth)[0] + newVal;
                onWheelListener.onDayWheeled(newVal, twoDigits(selectedDay));
            }
        });
        return layout;
    }

    @Override
    protected void onSubmit() {
        readColumns();
        onDatePickListener.onDatePicked(String.valueOf(selectedYear), twoDigits(selectedMonth), twoDigits(selectedDay));
    }
}
