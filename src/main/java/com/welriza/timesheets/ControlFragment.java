/*
 * Shows the selected project's worked time for the selected month, its balance against the monthly
 * norm, the week's hours, the net salary and a pie chart of hours by work type. A RefreshTimer is
 * started in onStart and cancelled in onStop, and each tick calls CalcTime, which fills the four
 * text views, and then FillChart, which rebuilds the chart from generatePieData. The project and
 * date come from MainActivity.selproject and MainActivity.selmonth, and all figures come from
 * DbAdapter.dbHelper. The views, timer and cursor are static fields, so each onCreateView replaces
 * whatever an earlier view left there.
 */
package com.welriza.timesheets;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.Legend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class ControlFragment extends Fragment {
    public static LayoutInflater _inflater;
    static View rootView;
    final int SEC_REFRESH = 60;
    static RefreshTimer timer;
    static TextView tMonth, tMonth_p, tWeek, tSalary;
    /**
     * Norm time due so far. SetNorma sums the raw daily norm values, while CalcTime clears it and
     * rebuilds it in seconds before comparing it with worked time.
     */
    static long delta_p;
    /**
     * Month norm in minutes, since FillChart splits it into Norma / 60 hours and Norma % 60
     * minutes; for example, 9600 shows as 160:00.
     */
    int Norma;
    static Cursor cursor_c;

    public ControlFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_control, container, false);
        _inflater = inflater;

        // Practically endless timer that refreshes the view every SEC_REFRESH seconds
        timer = new RefreshTimer(4294967296L, SEC_REFRESH * 1000L);
        tMonth = (TextView) rootView.findViewById(R.id.month);
        tMonth_p = (TextView) rootView.findViewById(R.id.month_p);
        tWeek = (TextView) rootView.findViewById(R.id.week);
        tSalary = (TextView) rootView.findViewById(R.id.salary);
        // Fills Norma before the timer, started in onStart, can draw the chart's centre text from
        // it.
        SetNorma();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        timer.start();
    }

    @Override
    public void onStop() {
        // Stops further ticks, and with them database reads and view updates, while the fragment
        // is stopped.
        timer.cancel();
        super.onStop();
    }

    public void SetNorma() {
        delta_p = 0;
        // getDaysNorma gives one value per day of the month, with index 0 for day 1; the loop adds
        // days 1 through the selected day.
        int[] arr = DbAdapter.dbHelper.getDaysNorma(MainActivity.selproject, MainActivity.selmonth.get(Calendar.MONTH), MainActivity.selmonth.get(Calendar.YEAR));
        for (int i = 1; i <= MainActivity.selmonth.get(Calendar.DAY_OF_MONTH); i++)
            delta_p += arr[i - 1];
        Norma = DbAdapter.dbHelper.getNormaMonth(MainActivity.selproject, MainActivity.selmonth.get(Calendar.MONTH), MainActivity.selmonth.get(Calendar.YEAR));
    }

    public void CalcTime() {
        long tdif;

        int dday;

        // Opens the database again if the shared helper is not set, so the queries below have a
        // helper to use.
        if (DbAdapter.dbHelper == null) {
            new DbAdapter(getActivity()).open();
        }
        // Worked seconds for the month. The cast applies to hours before dividing, and the
        // remainder gives whole minutes, so 9000 s yields 2 h 30 min.
        long hours = DbAdapter.dbHelper.get_hours(MainActivity.selproject, true);
        int lhour = (int) hours / 3600;
        int lmin = (int) (hours - (lhour * 60 * 60)) / 60;
        // isAdded guards getResources, which needs the fragment to be attached to an activity.
        if (isAdded())
            tMonth.setText(String.format(getResources().getString(R.string.hm), lhour, lmin));

        Calendar c = Calendar.getInstance();
        c.setTime(MainActivity.selmonth.getTime());
        delta_p = 0;
        int[] arr = DbAdapter.dbHelper.getDaysNorma(MainActivity.selproject, c.get(Calendar.MONTH), c.get(Calendar.YEAR));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        // In the current calendar month, the selected day counts only as much as get_hours_day
        // returns for it, given that day's norm in seconds, while earlier days count their full
        // norm. In any other month, every day up to the selected day counts in full.
        if (c.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR) && c.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH)) {
            // Daily norms are in minutes, so each one is multiplied by 60 to match the worked
            // seconds.
            for (dday = 1; dday <= c.get(Calendar.DAY_OF_MONTH) - 1; dday++)
                delta_p += (arr[dday - 1] * 60);
            delta_p += DbAdapter.dbHelper.get_hours_day(MainActivity.selproject, sdf.format(c.getTime()), sdf.format(c.getTime()), arr[c.get(Calendar.DAY_OF_MONTH) - 1] * 60);
        } else {
            for (dday = 1; dday <= c.get(Calendar.DAY_OF_MONTH); dday++)
                delta_p += (arr[dday - 1] * 60);
        }
        // A positive tdif means less work than the norm so far. With 28800 s due and 27000 s
        // worked, tdif is 1800, giving 0 h 30 min with a leading minus. With 5400 s of overtime,
        // tdif is -5400, lhour is -1 and lmin is -30, shown as 1:30 with no sign.
        tdif = delta_p - hours;
        lhour = (int) tdif / 3600;
        lmin = (int) (tdif - (lhour * 60 * 60)) / 60;
        if (isAdded()) {
            // A shortfall under one minute rounds to 0 h 0 min and takes the unsigned branch, so
            // it shows without a minus.
            if ((tdif > 0) && (lhour != 0 || lmin != 0))
                tMonth_p.setText("-" + String.format(getResources().getString(R.string.hm), lhour, lmin));
            else
                tMonth_p.setText(String.format(getResources().getString(R.string.hm), Math.abs(lhour), Math.abs(lmin)));
        }
        // Steps back from the selected date to the Monday of its week. DAY_OF_WEEK - 1 gives
        // Monday 1 through Saturday 6 and Sunday 0, which is remapped to 7, so a Wednesday (4)
        // gives 3 and moves back 2 days.
        c.setTime(MainActivity.selmonth.getTime());
        c.setFirstDayOfWeek(Calendar.MONDAY);
        dday = c.get(Calendar.DAY_OF_WEEK) - 1;
        if (dday == 0) dday = 7;
        c.add(Calendar.DAY_OF_MONTH, -(dday - 1));
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Fetches sheets from that Monday onward with no end date; the cursor is closed once the
        // week total is shown.
        cursor_c = DbAdapter.dbHelper.fetchAllSheets(MainActivity.selproject, sdf.format(c.getTime()), null, -1);
        float salary = DbAdapter.dbHelper.get_salary(MainActivity.selproject, MainActivity.selmonth);
        int dinner = DbAdapter.dbHelper.get_int_prj(MainActivity.selproject, "dinner", 0);
        long res = 0;
        String start;
        String stop;
        long difSeconds;
        int mode;
        float tax = 0;
        int columnStart = cursor_c.getColumnIndex("start");
        int columnStop = cursor_c.getColumnIndex("stop");
        int columnDinner = cursor_c.getColumnIndex("dinner");
        float taxproject = DbAdapter.dbHelper.get_float_prj(MainActivity.selproject, "tax", 0);
        String valuta = DbAdapter.dbHelper.getCurrency(MainActivity.selproject, MainActivity.selmonth);
        c.setTime(MainActivity.selmonth.getTime());
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (cursor_c.moveToFirst()) {
            do {
                start = cursor_c.getString(columnStart);
                stop = cursor_c.getString(columnStop);
                mode = cursor_c.getInt(columnDinner);
                // An open sheet, whose stop is null or the text "null", is counted up to the
                // current moment.
                if ((stop == null) || stop.equals("null"))
                    stop = sdf1.format(Calendar.getInstance().getTime());
                try {
                    difSeconds = (sdf1.parse(stop).getTime() - sdf1.parse(start).getTime()) / 1000;

                    // The project's dinner break, in minutes, is deducted only when the sheet's
                    // dinner flag is 1 and the shift is longer than the break; a 9 h shift (32400
                    // s) with a 60 min break counts 28800 s.
                    if ((mode == 1) && (dinner > 0) && (difSeconds > dinner * 60))
                        difSeconds -= (dinner * 60);
                    res += difSeconds;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } while (cursor_c.moveToNext());
        }

        hours = res;
        lhour = (int) hours / 3600;
        lmin = (int) (hours - (lhour * 60 * 60)) / 60;
        if (isAdded())
            tWeek.setText(String.format(getResources().getString(R.string.hm), lhour, lmin));

        cursor_c.close();

        // With tax mode 1, the project's tax percentage is taken off the salary, so 1000 at 13
        // leaves 870; otherwise the full salary is shown.
        mode = DbAdapter.dbHelper.get_int_prj(MainActivity.selproject, "taxmode", 0);
        if (mode == 1)
            tax = taxproject * salary / 100;
        // Round mode 1 drops the decimals and any other mode keeps two; both are followed by the
        // project's currency text.
        mode = DbAdapter.dbHelper.get_int_prj(MainActivity.selproject, "round", 0);
        if (mode == 1)
            tSalary.setText(String.format("%.0f %s", salary - tax, valuta));
        else
            tSalary.setText(String.format("%.2f %s", salary - tax, valuta));
    }

    /**
     * Builds one slice for each work type with positive hours in the month, plus one slice for the
     * gap to the norm: either the hours still due or the overtime. Hours are GetHourProject
     * results divided by 3600. The call with -1 gives temp, the total that is compared with the
     * month norm converted from minutes to hours.
     */
    protected PieData generatePieData(Calendar cal) {
        int count = 0;
        ArrayList<Entry> entries = new ArrayList<Entry>();
        ArrayList<String> xVals = new ArrayList<String>();
        float temp;
        int[] colors = null;

        float norm;
        temp = DbAdapter.dbHelper.GetHourProject(MainActivity.selproject, cal, 1, 31, -1) / 60 / 60;
        Cursor cursor_prj = DbAdapter.dbHelper.getWorks(MainActivity.selproject);
        if (cursor_prj.moveToFirst()) {
            // One color slot per work type plus one for the norm slice. Slots are filled by count
            // to match the entry indexes, so skipped types leave trailing slots unused.
            colors = new int[cursor_prj.getCount() + 1];
            do {
                // Column 1 holds the work type id passed to GetHourProject, column 2 its label and
                // column 5 its color, where 0 falls back to a fixed default color.
                float work = DbAdapter.dbHelper.GetHourProject(MainActivity.selproject, cal, 1, 31, cursor_prj.getInt(1)) / 60 / 60;
                if (work > 0) {
                    xVals.add(cursor_prj.getString(2));
                    entries.add(new Entry(work, count));
                    colors[count] = cursor_prj.getInt(5);
                    if (colors[count] == 0)
                        colors[count] = Color.rgb(193, 37, 82);
                    count++;
                }
            } while (cursor_prj.moveToNext());
        }
        cursor_prj.close();

        norm = DbAdapter.dbHelper.getNormaMonth(MainActivity.selproject, cal.get(Calendar.MONTH), cal.get(Calendar.YEAR)) / 60;
        // With no work types, a one-slot array still gives the norm slice its color.
        if (colors == null)
            colors = new int[1];
        // The slot after the last work type colors the norm slice; when the total equals the norm,
        // no slice is added and this slot goes unused.
        colors[count] = Color.rgb(255, 102, 0);
        if (norm > temp) {
            xVals.add(getResources().getString(R.string.tonorm));
            entries.add(new Entry(norm - temp, count));
        } else if (norm < temp) {
            xVals.add(getResources().getString(R.string.overtime));
            entries.add(new Entry(temp - norm, count));
        }

        PieDataSet ds1 = new PieDataSet(entries, null);
        if (colors != null) {
            ds1.setColors(colors);
        }
        ds1.setSliceSpace(2f);

        return new PieData(xVals, ds1);
    }

    public void FillChart() {
        // Clears and restyles the chart on each refresh before setting new data. The legend is
        // hidden and the centre shows the month norm as hours and minutes.
        PieChart chart = (PieChart) rootView.findViewById(R.id.pie);
        chart.clear();
        chart.setDescription("");
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
        chart.setValueTypeface(tf);
        chart.setValueTextSize(8f);
        chart.setUsePercentValues(false);
        chart.setCenterTextSize(20);
        chart.setCenterText(String.format(getResources().getString(R.string.hm), Norma / 60, Norma % 60));
        chart.setHoleRadius(50);
        chart.setTransparentCircleRadius(50);

        chart.setData(generatePieData(MainActivity.selmonth));
        Legend l = chart.getLegend();
        l.setPosition(Legend.LegendPosition.NONE);
    }

    /**
     * Inner (non-static) class, so each tick runs CalcTime and FillChart on the fragment that
     * created the timer.
     */
    public class RefreshTimer extends CountDownTimer {
        public RefreshTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Skips the tick while the database helper is not set, instead of reopening it as
            // CalcTime would.
            if (DbAdapter.dbHelper != null) {
                CalcTime();
                FillChart();
            }
        }

        @Override
        public void onFinish() {
        }
    }
}
