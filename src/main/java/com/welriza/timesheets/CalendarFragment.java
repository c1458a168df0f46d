package com.welriza.timesheets;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The selected month as a grid, one week (Monday first) a row: each day with the time worked on
 * it, days off in red. Tapping a day enters a sheet on that date.
 */
public class CalendarFragment extends Fragment {
    static View rootView;

    public CalendarFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_calendar, container, false);
        ReFillTable();
        return rootView;
    }

    public void ReFillTable() {
        TableLayout tl = (TableLayout) rootView.findViewById(R.id.calendar);
        tl.removeAllViews();

        Calendar day = Calendar.getInstance();
        day.setTime(MainActivity.selmonth.getTime());
        day.set(Calendar.DAY_OF_MONTH, 1);
        final int month = day.get(Calendar.MONTH);
        final int year = day.get(Calendar.YEAR);
        int[] norma = DbAdapter.dbHelper.getDaysNorma(MainActivity.selproject, month, year);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

        TableRow row = new TableRow(rootView.getContext());
        // Empty cells up to the weekday of the 1st: Monday 0 ... Sunday 6.
        for (int i = (day.get(Calendar.DAY_OF_WEEK) + 5) % 7; i > 0; i--)
            row.addView(new TextView(rootView.getContext()));
        while (day.get(Calendar.MONTH) == month) {
            final int date = day.get(Calendar.DAY_OF_MONTH);
            // Both dates are this day: fetchCalcDay counts the part of a sheet from the day before
            // that stops on its third date; given the next day, it would count that day's sheets.
            String current = df.format(day.getTime());
            int minutes = DbAdapter.dbHelper.fetchCalcDay(MainActivity.selproject, current, current, true);

            TextView cell = new TextView(rootView.getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, 16, 0, 16);
            cell.setText(date + "\n" + (minutes < 0 ? "" : String.format("%02d:%02d", minutes / 60, minutes % 60)));
            if (norma[date - 1] == 0) cell.setTextColor(Color.RED);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same rule as the list page's button: a start, or the stop of the open
                    // sheet.
                    Intent intent = new Intent(getActivity(), DateTimeActivity.class);
                    intent.putExtra("project", MainActivity.selproject);
                    intent.putExtra("type", DbAdapter.dbHelper.haveStop(MainActivity.selproject).equals("") ? 1 : 2);
                    intent.putExtra("date", date);
                    intent.putExtra("month", month);
                    intent.putExtra("year", year);
                    startActivity(intent);
                }
            });
            row.addView(cell);
            if (row.getChildCount() == 7) {
                tl.addView(row);
                row = new TableRow(rootView.getContext());
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        if (row.getChildCount() > 0) tl.addView(row);
    }
}
