/*
 * Lets the user set the start or the stop of a timesheet entry, picking the date and time in
 * dialogs and, for a stop, a comment, a dinner-break flag and a work type. The caller's extras
 * choose the mode (type 1 start, 2 stop, 3 stop prefilled with the current time), the project and,
 * through edit, an existing sheet to change instead of a new one. onCreate fills the fields from
 * project defaults or the stored sheet, the click handlers open dialogs that write back into those
 * fields, and SaveClick reads them and writes to DbAdapter.dbHelper. State sits in static fields
 * shared by the callbacks and dialogs.
 */
package com.welriza.timesheets;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateTimeActivity extends Activity {
    static final int DATE_DIALOG_ID = 1;
    static final int TIME_DIALOG_ID = 2;
    static final int TYPE_DIALOG_ID = 3;
    static CheckBox mDinner;
    static EditText mComment;
    static TextView mDate, mTime, mType, mtypeday;
    /**
     * Mode from the caller: 1 hides the stop-only fields, 2 and 3 show them, and SaveClick treats
     * any value of 2 or more as a stop.
     */
    static int type = 0;
    /**
     * Id of the sheet being edited, or 0 for a new entry.
     */
    static int edit_id = 0;
    static int project = 0;
    /**
     * Parallel arrays: nameworks[i] is the label shown for the work type id typeworks[i].
     */
    static String[] nameworks;
    static int[] typeworks;
    /**
     * Index into both arrays of the chosen work type; it is 0 until another is picked.
     */
    static int seltypeday;
    SimpleDateFormat df;
    private DatePickerDialog.OnDateSetListener myDateCallBack = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // The picker's month is 0-based, so one is added to keep mDate in yyyy-MM-dd form,
            // which onCreateDialog and SaveClick rely on.
            mDate.setText(String.format("%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
        }
    };
    private TimePickerDialog.OnTimeSetListener myTimeCallBack = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hour, int minute) {
            mTime.setText(String.format("%02d:%02d", hour, minute));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_time);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        // The back icon closes the screen without saving.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Requires the starting intent to carry extras, since getExtras() is dereferenced
        // directly.
        type = getIntent().getExtras().getInt("type", 0);
        project = getIntent().getExtras().getInt("project", 0);
        edit_id = getIntent().getExtras().getInt("edit", 0);
        Calendar cal;

        mDate = (TextView) findViewById(R.id.editDate);
        mTime = (TextView) findViewById(R.id.editTime);
        mComment = (EditText) findViewById(R.id.comment);
        mDinner = (CheckBox) findViewById(R.id.dinner);
        nameworks = DbAdapter.dbHelper.get_nameworks(project);
        typeworks = DbAdapter.dbHelper.get_typework(project);
        mType = (TextView) findViewById(R.id.type);
        mtypeday = (TextView) findViewById(R.id.typeday);
        // Defaults to the first work type, which matches seltypeday 0.
        if (nameworks.length > 0) mtypeday.setText(nameworks[0]);
        seltypeday = 0;
        if (type == 1) {
            mComment.setVisibility(View.INVISIBLE);
            mDinner.setVisibility(View.INVISIBLE);
            mType.setVisibility(View.INVISIBLE);
            mtypeday.setVisibility(View.INVISIBLE);
        }
        if (type == 2) {
            mComment.setVisibility(View.VISIBLE);
            mDinner.setVisibility(View.VISIBLE);
            mtypeday.setVisibility(View.VISIBLE);
            mType.setVisibility(View.VISIBLE);
        }
        if (type == 3) {
            mComment.setVisibility(View.VISIBLE);
            mDinner.setVisibility(View.VISIBLE);
            mtypeday.setVisibility(View.VISIBLE);
            mType.setVisibility(View.VISIBLE);
        }
        cal = Calendar.getInstance();
        df = new SimpleDateFormat("yyyy-MM-dd");
        // A nonzero date extra picks the day from the date, year and month extras, where the month
        // is 0-based, so 0 becomes 01; otherwise today's date is used.
        if (getIntent().getExtras().getInt("date", 0) != 0) {
            mDate.setText(String.format("%d-%02d-%02d",
                    getIntent().getExtras().getInt("year", 0),
                    getIntent().getExtras().getInt("month", 0) + 1,
                    getIntent().getExtras().getInt("date", 0)));
        } else
            mDate.setText(df.format(cal.getTime()));

        if (type == 1) {
            if (edit_id == 0)
                mTime.setText(DbAdapter.dbHelper.get_char_prj(project, "start", "08:00"));
            else {
                // Stored times begin with yyyy-MM-dd HH:mm, so characters 0-10 give the date and
                // 11-16 the hours and minutes.
                String start = DbAdapter.dbHelper.getStart(edit_id);
                mDate.setText(start.substring(0, 10));
                mTime.setText(start.substring(11, 16));
            }
        }

        if (type == 2) {
            if (edit_id == 0) {
                // A new stop takes the project's default stop time and comment, with the dinner
                // flag checked.
                mTime.setText(DbAdapter.dbHelper.get_char_prj(project, "stop", "17:00"));
                mComment.setText(DbAdapter.dbHelper.get_char_prj(project, "comment", getResources().getString(R.string.commentdef)));
                mDinner.setChecked(true);
            } else {
                // getStop returns, in order, the stop time, the comment, the dinner flag as "1" or
                // other text, and the work type id.
                String[] params = DbAdapter.dbHelper.getStop(edit_id);
                String stop = params[0];
                mDate.setText(stop.substring(0, 10));
                mTime.setText(stop.substring(11, 16));
                mComment.setText(params[1]);
                mDinner.setChecked((params[2].equals("1")));
                if (nameworks.length > 0) {
                    for (int i = 0; i < nameworks.length; i++) {
                        // The stored work type id is matched against typeworks to select its
                        // label; with no match, the first type stays selected.
                        if (Integer.parseInt(params[3]) == typeworks[i]) {
                            mtypeday.setText(nameworks[i]);
                            seltypeday = i;
                            break;
                        }
                    }
                }
            }
        }

        if (type == 3) {
            // Mode 3 presets the current time of day and keeps the date chosen above.
            cal = Calendar.getInstance();
            df = new SimpleDateFormat("HH:mm");
            mTime.setText(df.format(cal.getTime()));
            mComment.setText(DbAdapter.dbHelper.get_char_prj(project, "comment", getResources().getString(R.string.commentdef)));
            mDinner.setChecked(true);
        }
    }

    public void clickDate(View v) {
        // showDialog reuses a dialog it has built once for an id; removing it first makes
        // onCreateDialog build it again from the field's current text.
        removeDialog(DATE_DIALOG_ID);
        showDialog(DATE_DIALOG_ID);
    }

    public void clickTime(View v) {
        removeDialog(TIME_DIALOG_ID);
        showDialog(TIME_DIALOG_ID);
    }

    public void clickType(View v) {
        removeDialog(TYPE_DIALOG_ID);
        showDialog(TYPE_DIALOG_ID);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        int hour;
        int min;
        if (id == DATE_DIALOG_ID) {
            String date = (String) mDate.getText();
            // Reads the year, month and day back from their fixed positions in mDate, lowering the
            // month by one for the picker.
            return new DatePickerDialog(this, myDateCallBack, Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(5, 7)) - 1, Integer.parseInt(date.substring(8, 10)));
        } else if (id == TIME_DIALOG_ID) {
            String time = mTime.getText().toString();
            // Pads the time to HH:mm:ss so the fixed substrings fit: an empty value becomes
            // 00:00:00 and 08:30 becomes 08:30:00. A part that is not a number falls back to 0.
            if (time.length() == 0)
                time = "00:00:00";
            else if ((time.length() < 8) && (time.length() > 0))
                time = time + ":00";
            try {
                hour = Integer.parseInt(time.substring(0, 2));
            } catch (NumberFormatException e) {
                hour = 0;
            }
            try {
                min = Integer.parseInt(time.substring(3, 5));
            } catch (NumberFormatException e) {
                min = 0;
            }
            return new TimePickerDialog(this, myTimeCallBack, hour, min, true);
        } else if (id == TYPE_DIALOG_ID) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.type_work);
            // Picking an item stores its index, which SaveClick later uses to look up the work
            // type id.
            builder.setItems(nameworks, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    if (nameworks.length > 0)
                        mtypeday.setText(nameworks[item]);
                    seltypeday = item;
                }
            });
            builder.setCancelable(true);

            return builder.create();
        }
        return super.onCreateDialog(id);
    }

    /**
     * Joins the date and time fields as yyyy-MM-dd HH:mm and writes them. The screen closes only
     * when the write throws no SQLiteException, so a failed save leaves the user on it.
     */
    public void SaveClick(View v) {
        boolean res = false;
        if (type == 1) {
            try {
                // Mode 1 creates a new sheet starting at that time, or moves the start of the
                // edited sheet.
                if (edit_id == 0)
                    DbAdapter.dbHelper.createSheet(project, mDate.getText() + " " + mTime.getText());
                else
                    DbAdapter.dbHelper.updateStart(edit_id, mDate.getText() + " " + mTime.getText());
                res = true;
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        }
        if (type >= 2) {
            // A project without work types saves its sheets as type 0, the plain work.
            int typework = typeworks.length > 0 ? typeworks[seltypeday] : 0;
            try {
                // For a new entry, the stop goes through updateSheet with the project; an edited
                // sheet is changed by its id.
                if (edit_id == 0)
                    DbAdapter.dbHelper.updateSheet(project, mDate.getText() + " " + mTime.getText(), mComment.getText().toString(), mDinner.isChecked(), typework);
                else
                    DbAdapter.dbHelper.updateStop(edit_id, mDate.getText() + " " + mTime.getText(), mComment.getText().toString(), mDinner.isChecked(), typework);
                res = true;
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        }

        if (res) {
            TabFragment.ChangeProject();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
