/*
 * Shows an hour and minute picker at the bottom of the screen. Both pickers display zero-padded
 * strings, and each picker's value is an index into its array, which equals the hour or minute
 * itself. setTimes sets the starting position before the view is built. Sure reports the chosen
 * strings together with the caller's seq, and cancel closes without reporting.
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
import android.widget.TextView;

import com.xm.ui.widget.NumberPicker;

import demo.xm.com.libxmfunsdk.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 
 * 作用：时分选择器对话框
 */

public class TimePickBottomDialog extends DialogFragment implements View.OnClickListener{

    private View rootView;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;
    private TextView sureText;
    private TextView cancelText;
    private OnDatePickerListener listener;
    private int selectedHour;
    private int selectedMinute;
    private String[] hours;
    private String[] minutes;
    /**
     * Caller-defined tag passed back unchanged in onTimePicked, so one listener can tell picks
     * apart.
     */
    private int seq = 0;

    private void initTimeValues(){
        Date today = new Date(System.currentTimeMillis());
        Calendar cal = Calendar.getInstance();
        cal.setTime(today);
        hours = new String[24];
        // Each entry is its number padded to two digits, so index 7 holds "07" and index 12 holds
        // "12". Hours run from "00" to "23", and the minutes below follow the same rule up to
        // "59".
        for (int i=0; i<hours.length; i++){
            hours[i] = (i < 10 ? "0" : "") + i;
        }

        minutes = new String[60];
        for (int i=0; i<minutes.length; i++){
            minutes[i] = (i < 10 ? "0" : "") + i;
        }

    }

    private void setupDialogWindow() {
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Anchors the dialog to the bottom edge at full width, with its height fitting the
            // content.
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.setWindowAnimations(R.style.CornerPopwindowAnimStyle);
        }
        // The back key still cancels the dialog, but a touch outside does not.
        this.setCancelable(true);
        this.getDialog().setCanceledOnTouchOutside(false);
    }

    public int getSeq() {
        return seq;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_sure){
            if (listener != null) {
                // The picker value is an index into the arrays, so value 13 yields "13".
                String hour = hours[hourPicker.getValue()];
                String minute = minutes[minutePicker.getValue()];
                // Year, month and day are always passed as null because this dialog picks only a
                // time.
                listener.onTimePicked(null, null, null, hour, minute,seq);
            }
            dismiss();
        } else if (id == R.id.tv_cancel){
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.SimpleDialog);
        // setTimes may already have built the arrays before the fragment is created.
        if (hours == null) {
            initTimeValues();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arrays are rebuilt when the fragment is restored from saved state.
        if (savedInstanceState != null) {
            initTimeValues();
        }
        rootView = inflater.inflate(R.layout.funsdk_time_number_pick, container, false);
        sureText = (TextView) rootView.findViewById(R.id.tv_sure);
        cancelText = (TextView) rootView.findViewById(R.id.tv_cancel);
        hourPicker = (NumberPicker) rootView.findViewById(R.id.numpicker_h);
        minutePicker = (NumberPicker) rootView.findViewById(R.id.numpicker_m);

        hourPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        hourPicker.setMaxValue(hours.length - 1);
        hourPicker.setMinValue(0);
        hourPicker.setDisplayedValues(hours);
        // selectedHour is used as an index, so it must lie in 0 to 23, and selectedMinute below in
        // 0 to 59. Each is 0 unless setTimes was called.
        hourPicker.setValue(selectedHour);

        minutePicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        minutePicker.setMaxValue(minutes.length - 1);
        minutePicker.setMinValue(0);
        minutePicker.setDisplayedValues(minutes);
        minutePicker.setValue(selectedMinute);

        sureText.setOnClickListener(this);
        cancelText.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window attributes are set in onStart, once the dialog and its window exist.
        setupDialogWindow();
    }

    public void setOnDatePickerListener(OnDatePickerListener listener) {
        this.listener = listener;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    /**
     * Only records the values; they reach the pickers when onCreateView runs.
     */
    public void setTimes(int hour, int minute) {
        if (hours == null) {
            initTimeValues();
        }
        selectedHour = hour;
        selectedMinute = minute;
    }

    public interface OnDatePickerListener{
        void onTimePicked(String year, String month, String day, String hour, String minute, int seq);
    }
}
