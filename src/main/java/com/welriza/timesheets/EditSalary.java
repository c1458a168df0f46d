/*
 * Lets the user edit one salary entry (date, amount and currency), filled in from intent extras.
 * The date comes from a date picker and is kept as yyyy-MM-dd in the label; amount and currency
 * are typed. SaveWork passes all fields to DbAdapter.dbHelper.saveSalary, refreshes the salary
 * table and the main tab, then closes the screen.
 */
package com.welriza.timesheets;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Calendar;

public class EditSalary extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_salary);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        tvDate = (TextView) findViewById(R.id.datesalary);
        tvSalary = (EditText) findViewById(R.id.salary);
        tvCurrency = (EditText) findViewById(R.id.currency);

        final Bundle extras = getIntent().getExtras();
        // Both ids default to 0 when absent and are passed unchanged to saveSalary.
        id = extras.getInt("id",0);
        project = extras.getInt("project",0);

        String DateSal=extras.getString("date");
        final Calendar cal = Calendar.getInstance();
        // An empty date shows today's date; otherwise the yyyy-MM-dd string is split by fixed
        // positions.
        if (DateSal.equals("")) {
            myYear = cal.get(Calendar.YEAR);
            myMonth = cal.get(Calendar.MONTH) + 1;
            myDay = cal.get(Calendar.DAY_OF_MONTH);
            tvDate.setText(String.format("%04d-%02d-%02d", myYear, myMonth, myDay));
        } else {
            myYear=Integer.valueOf(DateSal.substring(0, 4));
            myMonth=Integer.valueOf(DateSal.substring(5, 7));
            myDay=Integer.valueOf(DateSal.substring(8,10));
            tvDate.setText(DateSal);
        }

        // New entries show 1000 and "$" when the extras carry no values.
        tvSalary.setText(extras.getString("salary", "1000"));
        tvCurrency.setText(extras.getString("currency", "$"));
    }

    TextView tvDate;
    EditText tvSalary;
    EditText tvCurrency;

    static final int DATE_DIALOG_ID = 1;
    int id;
    int project;
    int myYear ;
    int myMonth ;
    int myDay ;
    /**
     * Only updates the label; nothing is stored until SaveWork runs.
     */
    private DatePickerDialog.OnDateSetListener myCallBack = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myYear = year;
            myMonth = monthOfYear + 1;
            myDay = dayOfMonth;
            tvDate.setText(String.format("%04d-%02d-%02d",myYear,myMonth,myDay));
        }
    };
    public void ClickDate(View v) {
        // Dropping the cached dialog lets onCreateDialog open the picker on the currently shown
        // date.
        removeDialog(DATE_DIALOG_ID);
        showDialog(DATE_DIALOG_ID);


    }
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id==DATE_DIALOG_ID) {
            // The picker takes a 0-based month, so the stored 1-based month is reduced by one.
            return new DatePickerDialog(this, myCallBack, myYear, myMonth - 1,myDay);
        } else
            return super.onCreateDialog(id);

    }
    public void SaveWork(View v) {
        // The save must run before both refreshes, or they would redraw the old values.
        DbAdapter.dbHelper.saveSalary(id,project,tvSalary.getText().toString(),tvDate.getText().toString(),tvCurrency.getText().toString());

        SalaryActivity.FillTable(this, project);
        MainActivity.tabFragment.ChangeProject();
        finish();
    }
}
