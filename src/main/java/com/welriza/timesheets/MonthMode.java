/*
 * Edits one project's norm for each day of a month. onCreate takes the project from the "project"
 * extra and the month and year from MainActivity.selmonth, then FillDays draws one row a day from
 * getDaysNorma. A tap on a row opens SetDay, which stores the entered text with setNorma and
 * redraws. clickMonth switches among the months in getNormaCalendar, and the reset item calls
 * ResetMonthNorma. The month is held zero-based here and is converted to one-based only where the
 * database calls need it. Closing the screen refreshes the main tab.
 */
package com.welriza.timesheets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Norm by months (project mode 1): one month of the project's norma rows, a line a day with its
 * norm. A tapped day takes a new stored value; the menu resets the month to its defaults.
 */
public class MonthMode extends Activity {
    /**
     * The project whose norms are edited, set once from the intent.
     */
    int id_prj;
    /**
     * The month shown, zero-based, and its year.
     */
    int month, year;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_month_mode);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.inflateMenu(R.menu.month_mode);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.reset) {
                    // ResetMonthNorma takes a one-based month, hence the + 1; getDaysNorma and
                    // setNorma are passed the zero-based month as held here.
                    DbAdapter.dbHelper.ResetMonthNorma(id_prj, month + 1, year);
                    FillDays();
                }
                return true;
            }
        });

        // getExtras() must not be empty: the starting intent has to carry extras, and a missing
        // "project" key falls back to 1.
        id_prj = getIntent().getExtras().getInt("project", 1);
        month = MainActivity.selmonth.get(Calendar.MONTH);
        year = MainActivity.selmonth.get(Calendar.YEAR);
        FillDays();
    }

    public void clickMonth(View v) {
        Cursor c = DbAdapter.dbHelper.getNormaCalendar(id_prj);
        final String[] names = new String[c.getCount()];
        final int[] months = new int[c.getCount()];
        final int[] years = new int[c.getCount()];
        String[] monthNames = getResources().getStringArray(R.array.Month);
        // moveToPosition returns false past the last row, which ends the loop; an empty cursor
        // gives an empty list.
        for (int i = 0; c.moveToPosition(i); i++) {
            months[i] = c.getInt(0) - 1;
            years[i] = c.getInt(1);
            names[i] = monthNames[months[i]] + " " + years[i];
        }
        c.close();
        new AlertDialog.Builder(this)
                .setItems(names, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        // The tapped position indexes the same arrays the names were built from.
                        month = months[item];
                        year = years[item];
                        FillDays();
                    }
                })
                .setCancelable(true)
                .show();
    }

    void FillDays() {
        ((TextView) findViewById(R.id.month)).setText(getResources().getStringArray(R.array.Month)[month] + " " + year);
        LinearLayout days = (LinearLayout) findViewById(R.id.days);
        days.removeAllViews();
        int[] norma = DbAdapter.dbHelper.getDaysNorma(id_prj, month, year);
        Calendar cal = Calendar.getInstance();
        // Day 1 is set so that getActualMaximum gives the length of the month shown; February 2019
        // gives 28 rows, and the norma array must have at least that many entries.
        cal.set(year, month, 1);
        for (int d = 1; d <= cal.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
            final int day = d;
            TextView tv = new TextView(this);
            // For example, day 4 with 450 minutes reads "04    07:30".
            tv.setText(String.format("%02d    %02d:%02d", d, norma[d - 1] / 60, norma[d - 1] % 60));
            tv.setTextSize(20);
            tv.setPadding(24, 12, 24, 12);
            // Days off in the colour of DayMode's weekend rows.
            if (norma[d - 1] == 0) tv.setBackgroundColor(Color.parseColor("#78fc0000"));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SetDay(day);
                }
            });
            days.addView(tv);
        }
    }

    /**
     * Asks for the day's stored value: empty for the default, 0 for a day off, a negative number
     * for that many hours less, a positive one for minutes.
     */
    void SetDay(final int day) {
        final EditText value = new EditText(this);
        // The signed flag lets the user type the negative value meant as hours less.
        value.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        value.setHint(R.string.norma_hint);
        new AlertDialog.Builder(this)
                .setTitle(day + " " + ((TextView) findViewById(R.id.month)).getText())
                .setView(value)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The raw text, empty included, goes to setNorma, which decides its
                        // meaning.
                        DbAdapter.dbHelper.setNorma(id_prj, day, month, year, value.getText().toString());
                        FillDays();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    protected void onDestroy() {
        // Refreshes the main tab so it reflects the new norm, as DayMode does.
        MainActivity.tabFragment.ChangeProject();
        super.onDestroy();
    }
}
