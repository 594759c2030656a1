/*
 * A bottom-anchored dialog fragment with three wheel pickers for year, month and day, each backed
 * by an array of zero-padded number strings. initData fills in 20 consecutive years starting at
 * the current one, the 12 months, and the day count of the current month. setTimes can then preset
 * the indices and the day list before the view exists, and onCreateView binds the arrays to the
 * pickers. Changing the year or month recounts the days of that month. Confirming passes the
 * selected strings and seq to the listener, then dismisses.
 */
package com.xm.ui.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.xm.ui.widget.NumberPicker;

import demo.xm.com.libxmfunsdk.R;

import java.util.Calendar;
import java.util.Date;

/**
 * @function 时间选择弹窗
 */
public class DatePickBottomDialog extends DialogFragment implements View.OnClickListener {
    private View rootView;
    private TextView sureText, cancelText;
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;
    private OnDatePickerListener pickListener;
    private int seq;
    /**
     * Picker positions applied in onCreateView. setTimes sets them as offsets into years, months
     * and days; otherwise they stay 0.
     */
    private int yearIndex, monthIndex, dayIndex;
    private Calendar calendar;
    /**
     * Display strings. A picker's value is an index into its array, so the chosen text is
     * array[picker.getValue()].
     */
    private String[] years;
    private String[] months;
    private String[] days;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_sure) {
            if (pickListener != null) {
                // Hour and minute are passed as null because only a date is picked here. seq is
                // returned unchanged from setSeq.
                pickListener.onTimePicked(years[yearPicker.getValue()], months[monthPicker.getValue()], days[dayPicker.getValue()], null, null, seq);
            }

            dismiss();
        } else if (v.getId() == R.id.tv_cancel) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.SimpleDialog);
        // Skipped when setTimes has already built the arrays, so its preset day list is kept.
        if (years == null) {
            initData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // On restore, the arrays are built again from the current date.
            initData();
        }

        rootView = inflater.inflate(
                R.layout.funsdk_date_number_pick, container, false);
        sureText = rootView.findViewById(R.id.tv_sure);
        cancelText = rootView.findViewById(R.id.tv_cancel);

        yearPicker = rootView.findViewById(R.id.numpicker_y);
        monthPicker = rootView.findViewById(R.id.numpicker_Mo);
        dayPicker = rootView.findViewById(R.id.numpicker_d);

        // Blocking descendant focus keeps the picker's child views from taking focus.
        yearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        yearPicker.setMaxValue(years.length - 1);
        yearPicker.setMinValue(0);
        yearPicker.setDisplayedValues(years);
        yearPicker.setValue(yearIndex);
        monthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        monthPicker.setMaxValue(months.length - 1);
        monthPicker.setMinValue(0);
        monthPicker.setDisplayedValues(months);
        monthPicker.setValue(monthIndex);
        dayPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        dayPicker.setMaxValue(days.length - 1);
        dayPicker.setMinValue(0);
        dayPicker.setDisplayedValues(days);
        dayPicker.setValue(dayIndex);

        sureText.setOnClickListener(this);
        cancelText.setOnClickListener(this);

        // The day picker gets no listener, since only year and month affect how many days exist.
        yearPicker.setOnValueChangedListener(pickerChangeListener);
        monthPicker.setOnValueChangedListener(pickerChangeListener);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        setupWindow();
    }

    public void setOnDatePickerListener(OnDatePickerListener listener) {
        pickListener = listener;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public int getSeq() {
        return seq;
    }

    public void setTimes(int curYear, int curMonth, int curDay) {
        if (years == null) {
            initData();
        }

        // yearIndex is the offset from the first listed year, which is the current year, so a year
        // three ahead gives 3 and a year before the current one gives a negative index.
        yearIndex = curYear - Integer.parseInt(years[0]);
        monthIndex = curMonth - 1;
        dayIndex = curDay - 1;

        // Day 1 is used so that the month cannot overflow while its day count is read. A 30-day
        // month gives "01" to "30".
        Calendar preset = Calendar.getInstance();
        preset.set(curYear, curMonth - 1, 1);
        days = new String[preset.getActualMaximum(Calendar.DAY_OF_MONTH)];
        for (int i = 0; i < days.length; i++) {
            days[i] = (i < 9 ? "0" : "") + (i + 1);
        }
    }

    public interface OnDatePickerListener{
        void onTimePicked(String year, String month, String day,
                          String hour, String min, int seq);
    }

    private NumberPicker.OnValueChangeListener pickerChangeListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal, EditText et) {
            int year = Integer.parseInt(years[yearPicker.getValue()]);
            int month = Integer.parseInt(months[monthPicker.getValue()]);

            updateDays(year, month);
        }
    };

    private void setupWindow() {
        Window win = getDialog().getWindow();
        if (win != null) {
            WindowManager.LayoutParams params = win.getAttributes();
            // Anchored at the bottom, full width and as tall as its content.
            params.gravity = Gravity.BOTTOM;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            win.setAttributes(params);
            win.setWindowAnimations(R.style.CornerPopwindowAnimStyle);
        }

        // The back key cancels the dialog, but touches outside it are ignored.
        setCancelable(true);
        getDialog().setCanceledOnTouchOutside(false);
    }

    private void updateDays(int year, int month) {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }

        // The day is reset to 1 before year and month are set, so a current day such as 31 cannot
        // push a shorter month into the next one when the maximum is computed.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);

        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        // The day picker is rebuilt only when the count changes, for example from 31 to 30. Its
        // displayed values are cleared first, so the old array is not paired with the new range
        // while the bounds change.
        if (maxDay != days.length) {
            days = new String[maxDay];
            for (int i = 0; i < days.length; i++) {
                days[i] = (i < 9 ? "0" : "") + (i + 1);
            }

            dayPicker.setDisplayedValues(null);
            dayPicker.setMaxValue(days.length - 1);
            dayPicker.setMinValue(0);
            dayPicker.setDisplayedValues(days);
        }
    }

    private void initData() {
        Date yearBeginTime = new Date();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(yearBeginTime);
        int startYear = calendar.get(Calendar.YEAR);

        // Twenty years, starting at the current year and counting up, with none before it.
        int showYear = 20;
        years = new String[showYear];
        for (int i = 0; i < years.length; i++) {
            years[i] = startYear + "";
            startYear += 1;
        }

        months = new String[12];
        for (int i = 0; i < months.length; i++) {
            // The i < 9 test adds the leading zero for 1 to 9, so index 8 maps to "09" and index 9
            // to "10".
            months[i] = (i < 9 ? "0" : "") + (i + 1);
        }

        // The initial day count follows the current month; setTimes rebuilds it for the preset one.
        days = new String[calendar.getActualMaximum(Calendar.DAY_OF_MONTH)];
        for (int i = 0; i < days.length; i++) {
            days[i] = (i < 9 ? "0" : "") + (i + 1);
        }

    }
}
