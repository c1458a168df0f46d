/*
 * Builds a dialog with two NumberPickers side by side, one for the month and one for the year, and
 * reads their values back on request. build creates the pickers and the dialog, so show and the
 * getters depend on it. The positive listener usually calls getSelectedMonth and getSelectedYear
 * to read the values shown when the button was pressed.
 */
package com.welriza.timesheets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * Dialog that picks a month (names from R.array.Month, zero-based) and a year. build must run
 * before show; the positive button runs the first listener, the negative one the second.
 */
public class MonthYearPicker {
    private final Activity activity;
    private AlertDialog dialog;
    private NumberPicker monthPicker;
    private NumberPicker yearPicker;

    public MonthYearPicker(Activity activity) {
        this.activity = activity;
    }

    public void build(int month, int year, DialogInterface.OnClickListener positive,
                      DialogInterface.OnClickListener negative) {
        monthPicker = new NumberPicker(activity);
        monthPicker.setMinValue(0);
        // The values 0 to 11 match Calendar.MONTH and the positions in R.array.Month, which must
        // hold at least twelve names for setDisplayedValues.
        monthPicker.setMaxValue(11);
        monthPicker.setDisplayedValues(activity.getResources().getStringArray(R.array.Month));
        monthPicker.setValue(month);
        yearPicker = new NumberPicker(activity);
        // Only years 2000 to 2099 can be picked.
        yearPicker.setMinValue(2000);
        yearPicker.setMaxValue(2099);
        yearPicker.setValue(year);

        LinearLayout layout = new LinearLayout(activity);
        layout.addView(monthPicker);
        layout.addView(yearPicker);
        dialog = new AlertDialog.Builder(activity)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, positive)
                .setNegativeButton(android.R.string.cancel, negative)
                .create();
    }

    public void show() {
        dialog.show();
    }

    /**
     * The zero-based month, the same form that build takes.
     */
    public int getSelectedMonth() {
        return monthPicker.getValue();
    }

    public int getSelectedYear() {
        return yearPicker.getValue();
    }
}
