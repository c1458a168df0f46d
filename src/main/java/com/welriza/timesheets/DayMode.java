/*
 * Lets the user edit one project's start date and its list of sheet days, each a work day (green
 * row) or weekend (red row) with a time stored as minutes. onCreate reads the project id from the
 * intent, loads the stored date and the sheet days from DbAdapter.dbHelper, and builds one table
 * row per day. Each row's tag holds the day's database id, which the delete and time-picker
 * handlers read back. Date and time pickers write their changes to the database at once, and
 * closing the screen asks the main tab to refresh.
 */
package com.welriza.timesheets;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

public class DayMode extends Activity {
    static final int DATE_DIALOG_ID = 1;
    static final int TIME_DIALOG_ID = 2;
    TextView tvDate;
    TextView selHour;
    int myYear ;
    int myMonth ;
    int myDay ;
    /**
     * Writes the picked date to the label and to the project's "firstdate" at once, so no separate
     * save step is needed.
     */
    private DatePickerDialog.OnDateSetListener myCallBack = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myYear = year;
            // DatePicker months are 0-based; stored months are 1-based, so a picked 0 becomes 01.
            myMonth = monthOfYear + 1;
            myDay = dayOfMonth;


            final String mDate = String.format ("%04d-%02d-%02d",myYear,myMonth,myDay);
            tvDate.setText(mDate);

            DbAdapter.dbHelper.set_value_prj(id_prj, "firstdate", mDate);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_day_mode);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        final Bundle extras = getIntent().getExtras();
        // Falls back to project 1 when the intent carries no "project" extra.
        id_prj = extras.getInt("project",1);


        tvDate = (TextView) findViewById(R.id.firstDate);

        String TextDate;
        TextDate=DbAdapter.dbHelper.get_char_prj(id_prj, "firstdate", "");

        final Calendar cal = Calendar.getInstance();

        // An empty "firstdate" shows today's date; it is stored only once the user picks a date.
        if (TextDate.equals("")) {
            myYear = cal.get(Calendar.YEAR);
            myMonth = cal.get(Calendar.MONTH) + 1;
            myDay = cal.get(Calendar.DAY_OF_MONTH);
            tvDate.setText(String.format("%04d-%02d-%02d", myYear, myMonth, myDay));
        } else {
            // Parses a yyyy-MM-dd string by fixed positions: year 0-4, month 5-7, day 8-10.
            myYear=Integer.valueOf(TextDate.substring(0, 4));
            myMonth=Integer.valueOf(TextDate.substring(5, 7));
            myDay=Integer.valueOf(TextDate.substring(8,10));
            tvDate.setText(TextDate);
            DbAdapter.dbHelper.set_value_prj(id_prj, "firstdate", TextDate);
        }

        Cursor c;

        // Columns used: 0 is the day id, 1 the minutes, 2 the kind. For example, 450 minutes shows
        // as 450/60 = 07 and 450%60 = 30, giving "07:30".
        c = DbAdapter.dbHelper.getSheetDays(id_prj);
        if (c.moveToFirst()) {

            do
            {
                if (c.getInt(2)==0) //Вихідні
                {
                    TableRow tr = addRow(Color.parseColor("#78fc0000"));
                    tr.setTag(c.getInt(0));
                    ((TextView) tr.getChildAt(1)).setText(String.format("%02d:%02d",c.getInt(1)/60,c.getInt(1)%60));
                } else
                {
                    TableRow tr = addRow(Color.parseColor("#7800fc00"));
                    tr.setTag(c.getInt(0));
                    ((TextView) tr.getChildAt(1)).setText(String.format("%02d:%02d",c.getInt(1)/60,c.getInt(1)%60));
                }

            } while (c.moveToNext());

        }
        c.close();


    }
    int id_prj;
    public void clickFirstDate(View v) {
        // removeDialog drops the cached dialog so onCreateDialog builds a new one from the current
        // myYear/myMonth/myDay.
        removeDialog(DATE_DIALOG_ID);
        showDialog(DATE_DIALOG_ID);
    }
    public void clickHour(View v) {
        removeDialog(TIME_DIALOG_ID);
        // This must be set before showDialog, because onCreateDialog and onTimeSet both read
        // selHour.
        selHour =(TextView) v;
        showDialog(TIME_DIALOG_ID);

    }
    /**
     * Inflates one attribute row, colours it and appends it to the day table; the caller fills its
     * text and tag.
     */
    public TableRow addRow(int color){
        TableLayout tl = (TableLayout) findViewById(R.id.tableday);
        LayoutInflater layoutInflater =
                (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final TableRow tr = (TableRow)layoutInflater.inflate(R.layout.attrib_row,null);
        final ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        // A provisional string tag; every caller here replaces it with the Integer database id
        // that delDay and onTimeSet cast.
        tr.setTag(String.valueOf(tl.getChildCount()+1));

        tr.setBackgroundColor(color);
        tr.setLayoutParams(lp);
        tl.addView(tr);
        return tr;
    }
    public void addWork(View v) {
        TableRow tr = addRow(Color.parseColor("#7800fc00"));
        // New days start at 720 minutes (12:00), and the id returned by AddSheetDay becomes the
        // row tag.
        tr.setTag(DbAdapter.dbHelper.AddSheetDay(id_prj,720,1));
    }
    public void addWeekend(View v) {
        TableRow tr = addRow(Color.parseColor("#78fc0000"));
        tr.setTag(DbAdapter.dbHelper.AddSheetDay(id_prj, 720, 0));
    }
    public void delDay(View v) {
        TableRow tr = (TableRow) v.getParent();
        // Deletes the database row first, then removes the table row whose tag held its id.
        DbAdapter.dbHelper.DelSheetDay((Integer) tr.getTag());
        TableLayout tl = (TableLayout) findViewById(R.id.tableday);

        tl.removeView(tr);
    }
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id==DATE_DIALOG_ID) {
            // Converts the stored 1-based month back to the picker's 0-based month.
            return new DatePickerDialog(this, myCallBack, myYear, myMonth - 1,myDay);
        } else
        if (id==TIME_DIALOG_ID) {
            String TextTime=(String)selHour.getText();
            // An empty time opens at 00:00; an hour of 24 or more, e.g. "25:10", opens at 23:59
            // because the picker only allows 0-23.
            if (TextTime.length()==0) TextTime="00:00";
            if (Integer.parseInt(TextTime.substring(0, 2))>=24) TextTime="23:59";
            return new TimePickerDialog(this, myTimeCallBack, Integer.parseInt(TextTime.substring(0,2)),Integer.parseInt(TextTime.substring(3,5)), true);
        } else
            return super.onCreateDialog(id);

    }
    private TimePickerDialog.OnTimeSetListener myTimeCallBack = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hour, int minute) {

            TableRow tr = ((TableRow)selHour.getParent());
            // Stores the time as minutes, e.g. 08:15 becomes 8*60+15 = 495, under the id tagged on
            // the row that holds selHour.
            DbAdapter.dbHelper.UpdSheetDay((Integer)tr.getTag(),hour*60+minute);

            selHour.setText(String.format("%02d:%02d",hour,minute));
        }
    };

    @Override
    protected void onDestroy() {
        // Refreshes the main tab so it reflects the days and date edited here.
        MainActivity.tabFragment.ChangeProject();
        super.onDestroy();
    }

}
