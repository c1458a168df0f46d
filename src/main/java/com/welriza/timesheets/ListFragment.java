/*
 * Shows one month of timesheet entries for the selected project, computes each entry's worked time
 * and pay, and writes an HTML report and an SQL export file. FillTable queries the month's sheets
 * through DbAdapter.dbHelper, fills the shared Sheets list and the per-work-type totals, sets the
 * summary text and installs a WorkAdapter on the list. Clicking the summary expands those totals
 * into a detail table. Clicking a list row opens an edit/delete menu keyed by that row's position
 * in Sheets. The report and export entry points store a Context in appContext first, because the
 * output path is built from it.
 */
package com.welriza.timesheets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Fragment holding the month's sheet list. Most of its state is static, so FillTable results, the
 * list view and the adapter are shared by every instance and by the static RunExport.
 */
public class ListFragment extends Fragment  {
    /**
     * Summary line showing total time and net pay; clicking it toggles the per-work-type breakdown
     * table.
     */
    private TextView mTotal;
    /**
     * Work-type ids for the selected project. sum_works and hour_works are parallel arrays with
     * the same indices; FillTable reallocates all three and the summary click handler reads them.
     */
    private int[] works;
    private float[] sum_works;
    private long[] hour_works;
    /**
     * Currency label for the selected month, fetched in FillTable and appended to every amount
     * shown.
     */
    private String currency;
    /**
     * One list row: the sheet's raw start/stop strings as stored, the formatted duration in hour
     * and the computed pay in salary. color is black for a day with a positive norm and red when
     * that day's norm is zero or below.
     */
    class TSheet {
        int project;
        int id;
        String start;
        String stop;
        String hour;
        int dinner;
        int typeday;
        String comment;
        int color;
        float salary;
    }
    public static Intent intent;
    /**
     * Rebuilt on each FillTable call. List positions map directly to indices here because the
     * adapter is built from this same list, and both the item menu and RunReport rely on that.
     */
    public static ArrayList<TSheet> Sheets;
    static View rootView;
    public FileOutputStream fout = null;
    /**
     * Must be set before myPath is used; ReportData and ExportData assign it before they write
     * anything.
     */
    static Context appContext;
    static WorkAdapter adapter;
    static int id;
    static ListView lv;
    /**
     * Position of the last clicked list row, read later inside the dialog callbacks; -1 until a
     * row is clicked.
     */
    static int selsheet=-1;
    /**
     * Tax subtracted from the total: either a percentage of the month's pay or a flat sum,
     * depending on the taxmode setting. FillTable resets it to 0 each time.
     */
    private float tax_s=0;


    /**
     * Base directory for both output files: the app-specific external files directory of
     * appContext.
     */
    private static String myPath(){
        return appContext.getExternalFilesDir(null).getAbsolutePath();
    }

    /**
     * Produces a single-quoted SQL string literal with every embedded quote doubled, so it's
     * becomes 'it''s'. A null argument becomes the text 'null', so callers that need SQL NULL
     * check isNull first.
     */
    private static String sqlLiteral(String value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    public ListFragment() {
        // Required empty public constructor
    }

    /**
     * Recomputes everything for MainActivity.selproject. FillTable already installs a fresh
     * adapter when the fragment is attached, so the notify only refreshes that new adapter.
     */
    public void ReFillTable() {
        FillTable(MainActivity.selproject);

        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_list, container, false);

        // The summary and list views must be bound before the ReFillTable call at the end of this
        // method, since FillTable writes into both.
        mTotal = (TextView) rootView.findViewById(R.id.total);
        mTotal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TableLayout tl = (TableLayout) rootView.findViewById(R.id.detail);
                // Acts as a toggle: a table that has rows is collapsed, otherwise it is built from
                // the totals left by the last FillTable.
                if( tl.getChildCount() > 0 ) {
                    tl.removeAllViews();
                } else if( works != null && works.length > 0 ) {
                    tl.removeAllViews();
                    for(int i=0; i<works.length; i++) {
                        // Work types with no recorded time are skipped, so only types used in the
                        // month get a row.
                        if(hour_works[i] > 0) {
                            TableRow tr_head = new TableRow(getContext());
                            tr_head.setLayoutParams(new TableRow.LayoutParams(
                                    TableRow.LayoutParams.MATCH_PARENT));
                            tr_head.setBackgroundColor(
                                    DbAdapter.dbHelper.get_workcolor(MainActivity.selproject, works[i]));
                            // Seconds are split into hours and leftover minutes. For example, 9000
                            // s gives hh=2 and mm=(9000-7200)/60=30, shown as 02:30; any remainder
                            // under a minute is dropped.
                            int hh = (int)hour_works[i] / 3600;
                            int mm = (int)(hour_works[i] - hh * 60 * 60) / 60;
                            TextView label_title = new TextView(getContext());
                            label_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                            label_title.setText(" " + DbAdapter.dbHelper.get_namework(MainActivity.selproject,works[i]) + "  ");
                            TextView label_total = new TextView(getContext());
                            label_total.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                            label_total.setText(String.format("%02d:%02d", hh, mm)+"  ");
                            TextView label_total2 = new TextView(getContext());
                            label_total2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                            // The project's round setting picks whole units when it is 1 and two
                            // decimals for any other value.
                            int round=DbAdapter.dbHelper.get_int_prj(MainActivity.selproject, "round", 0);
                            if(round==1) {
                                label_total2.setText(String.format("%.0f %s",sum_works[i], currency));
                            } else {
                                label_total2.setText(String.format("%.2f %s",sum_works[i], currency));
                            }

                            tr_head.addView(label_title);
                            tr_head.addView(label_total);
                            tr_head.addView(label_total2);
                            tl.addView(tr_head);
                        }
                    }
                    // An extra red row shows the tax deducted in the summary. It always uses two
                    // decimals, whatever the round setting.
                    if(tax_s != 0) {
                        TableRow tr_head = new TableRow(getContext());
                        tr_head.setLayoutParams(new TableRow.LayoutParams(
                                TableRow.LayoutParams.MATCH_PARENT));
                        TextView label_title = new TextView(getContext());
                        label_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                        label_title.setTextColor(Color.RED);
                        label_title.setText(" " + getResources().getString(R.string.tax));
                        TextView label_total = new TextView(getContext());
                        label_total.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                        label_total.setText("  ");
                        TextView label_total2 = new TextView(getContext());
                        label_total2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                        label_total2.setTextColor(Color.RED);
                        label_total2.setText(String.format("%.2f %s",tax_s, currency));

                        tr_head.addView(label_title);
                        tr_head.addView(label_total);
                        tr_head.addView(label_total2);
                        tl.addView(tr_head);
                    }
                }
            }
        });

        lv = (ListView) rootView.findViewById(R.id.list);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> av, View view, final int pos, long l) {
                // Kept in a field because the dialog callbacks run later and need this position.
                selsheet = pos;

                String [] items = new String[]{getResources().getString(R.string.editstart),
                        getResources().getString(R.string.editstop),
                        getResources().getString(R.string.delete)};

                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity())
                        .setTitle("")
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The menu index follows the items array: 0 edits the start, 1
                                // edits the stop, 2 deletes.
                                switch (which) {
                                    case 0:
                                        if( selsheet >= 0 )  {
                                            intent = new Intent(getActivity(), DateTimeActivity.class);
                                            intent.putExtra("project",MainActivity.selproject);
                                            // DateTimeActivity receives the sheet's database id
                                            // and the field to edit: type 1 for start, 2 for stop.
                                            intent.putExtra("type",1);
                                            intent.putExtra("edit",Sheets.get(selsheet).id);
                                            startActivity(intent);

                                        }
                                        break;
                                    case 1:
                                        if( selsheet >= 0 ) {
                                            // A sheet that is still running has no stop time, so
                                            // there is nothing to edit and a toast is shown
                                            // instead.
                                            if(Sheets.get(selsheet).stop == null) {
                                                Toast.makeText(getActivity(), R.string.nostop,
                                                        Toast.LENGTH_SHORT).show();
                                            } else {
                                                intent = new Intent(getActivity(), DateTimeActivity.class);
                                                intent.putExtra("project", MainActivity.selproject);
                                                intent.putExtra("type", 2);
                                                intent.putExtra("edit", Sheets.get(selsheet).id);
                                                startActivity(intent);
                                            }
                                        }
                                        break;
                                    case 2:
                                        new AlertDialog.Builder(getActivity())
                                                .setTitle(R.string.delstring)
                                                .setMessage(R.string.yousure)
                                                .setIcon(android.R.drawable.ic_dialog_alert)
                                                .setPositiveButton(R.string.yes,
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                // Runs only on the Yes button. The sheet is deleted
                                                                // by the database id stored in Sheets at the
                                                                // remembered position, and TabFragment.ChangeProject
                                                                // is called afterwards.
                                                                if( selsheet >= 0 ) {
                                                                    // удаляем счет
                                                                    DbAdapter.dbHelper.deleteOneSheet(Sheets.get(selsheet).id);
                                                                    // обновляем виджет
                                                                    DbAdapter.dbHelper.updateWidget(getActivity());
                                                                    TabFragment.ChangeProject();
                                                                }
                                                            }
                                                        })
                                                .setNegativeButton(R.string.no, null)
                                                .show();
                                        break;
                                }
                            }
                        })
                        .setCancelable(true);
                builder.show();

            }
        });

        ReFillTable();

        return rootView;
    }


    public void FillTable(int project) {
        // The breakdown table is cleared so it starts collapsed and never shows rows from an
        // earlier month or project.
        TableLayout tl = (TableLayout) rootView.findViewById(R.id.detail);
        tl.removeAllViews();

        String dt1, dt2;
        // Both bounds start as text built from MainActivity.selmonth; the end date is corrected
        // below to the real last day of the month.
        dt1 = String.format("%04d-%02d-01", MainActivity.selmonth.get(Calendar.YEAR),
                MainActivity.selmonth.get(Calendar.MONTH)+1);
        dt2 = String.format("%04d-%02d-31", MainActivity.selmonth.get(Calendar.YEAR),
                MainActivity.selmonth.get(Calendar.MONTH)+1);
        currency = DbAdapter.dbHelper.getCurrency(project, MainActivity.selmonth);

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cc = Calendar.getInstance();
        try {
            // Parsing the first day and setting its actual maximum day turns a February 2023 range
            // into 2023-02-01 to 2023-02-28. The -31 end date is kept only if parsing fails.
            cc.setTimeInMillis(format.parse(dt1).getTime());
            cc.set(Calendar.DAY_OF_MONTH, cc.getActualMaximum(Calendar.DAY_OF_MONTH));
            dt2 = format.format(cc.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Per-type totals are indexed like works and start from zero on every refill.
        works = DbAdapter.dbHelper.get_typework(MainActivity.selproject);
        sum_works = new float[works.length];
        hour_works = new long[works.length];
        for(int i=0; i<works.length; i++) {
            sum_works[i] = 0;
            hour_works[i] = 0;
        }

        // далее нужно  вытянуть все часовые счета и вывести в таблицу
        long hour_total = 0;
        float zp_total = 0;
        // The project's tax setting, interpreted after the loop according to taxmode.
        float tax=DbAdapter.dbHelper.get_float_prj(MainActivity.selproject, "tax", 0);
        // Reset here so that a month with no sheets carries no tax over from an earlier call.
        tax_s=0;
        Sheets = new ArrayList<TSheet>();
        // Both bounds are padded to full timestamps, so sheets starting at any time on the first
        // or last day fall inside the range.
        Cursor sc=DbAdapter.dbHelper.fetchAllSheets(project,
                dt1+" 00:00:00" ,dt2+" 23:59:59", -1);
        if(sc.moveToFirst()) {
            int ID = sc.getColumnIndex("_id");
            int DTSTART = sc.getColumnIndex("start");
            int DTSTOP = sc.getColumnIndex("stop");
            int DINNER = sc.getColumnIndex("dinner");
            int COMMENT = sc.getColumnIndex("comment");
            int TYPEDAY = sc.getColumnIndex("typeday");
            float dcoef = 0, coef = 1;
            int ds; // норма для дня

            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            // One norm per day of the month, indexed by day of month minus 1. The norms are in
            // minutes, since each is later compared with worked seconds divided by 60.
            int[] norms = DbAdapter.dbHelper.getDaysNorma(project,
                    MainActivity.selmonth.get(Calendar.MONTH),
                    MainActivity.selmonth.get(Calendar.YEAR));

            // Sum of the daily norms for the month; it is the divisor for the per-minute rate when
            // type_salary is 1.
            int month_norma = 0;
            for(int i=0; i<norms.length; i++) {
                month_norma += norms[i];
            }

            // в каких единицах считать нормы
            int month_units = DbAdapter.dbHelper.get_int_prj(project, "type_salary", 1);
            // Project-wide break length in minutes, deducted only from sheets that have their
            // dinner flag set.
            int dinner=DbAdapter.dbHelper.get_int_prj(project, "dinner", 0);
            // Monthly gross for the selected month; how it is read depends on type_salary, as the
            // switch below shows.
            float gross=DbAdapter.dbHelper.getSalary(project, MainActivity.selmonth);

            // Either way coef ends up as pay per minute. For type 1 the monthly gross is spread
            // over the month's norm minutes (96000 over 9600 gives 10); otherwise gross is an
            // hourly rate divided by 60 (600 gives 10). A zero month norm gives coef 0 and so zero
            // pay for every sheet.
            switch(month_units) {
                case 1: // считаем в минутах
                    if(month_norma != 0) {
                        coef = gross / month_norma;
                    } else {
                        coef = 0;
                    }
                    break;
                default: // считаем в часах
                    if(month_norma != 0) {
                        coef = gross / 60;
                    } else {
                        coef = 0;
                    }
                    break;
            }

            do {
                float zp;
                long seconds = 0;
                TSheet str = new TSheet();
                str.start = sc.getString(DTSTART);
                str.stop = sc.getString(DTSTOP);
                str.dinner = sc.getInt(DINNER);
                str.typeday = sc.getInt(TYPEDAY);
                str.salary = 0;
                str.project = project;
                // Defaults to 1, so a start time that can't be parsed is treated as a working day
                // with a one-minute norm.
                ds = 1;
                try {
                    // getDate returns the day of the month, so a sheet starting on day 15 reads
                    // norms[14].
                    ds = norms[f.parse(str.start).getDate()-1];
                } catch (ParseException e) {
                }
                int typeday = str.typeday;
                // A day with a zero norm takes the coefficient of day type 4, while str.typeday
                // keeps its stored value for the grouping below.
                if(ds == 0) {   // если выходной нужно сделать #ff0000
                    typeday = 4;
                }
                try {
                    if(ds > 0)
                        str.color = Color.parseColor("#000000");
                    else
                        str.color = Color.parseColor("#ff0000");
                    // dcoef is the pay multiplier looked up for the day type; it falls back to 1
                    // on a NumberFormatException.
                    dcoef = DbAdapter.dbHelper.get_typeday(project, typeday);
                } catch (NumberFormatException e) {
                    dcoef = 1;
                }
                // Sheets without a stop time are still running: they keep zero seconds and zero
                // pay, and show "..." as their duration.
                if(str.stop != null) {
                    try {
                        seconds = (f.parse(str.stop).getTime() - f.parse(str.start).getTime()) / 1000;
                        // если есть обед
                        if((str.dinner == 1) && (dinner > 0)) {
                            // The project's break minutes are subtracted only when the span is
                            // longer than the break. For example, 540 minutes with a 60-minute
                            // break gives 480; a span no longer than the break is left whole.
                            if( seconds > dinner*60 ) {
                                seconds -= dinner*60;
                            }
                        }
                        // hour_total counts every finished sheet, of any day type.
                        hour_total += seconds;
                        // On a normal sheet (typeday 0) on a working day, minutes up to the day's
                        // norm are paid at coef and only the excess is multiplied by dcoef. With
                        // ds 480, 540 minutes, coef 10 and dcoef 1.5, the pay is 4800 + 60*10*1.5
                        // = 5700. Every other case multiplies all minutes by dcoef.
                        if( str.typeday == 0 ) {
                            if(ds > 0) {
                                if( seconds <= ds * 60 ) {
                                    // seconds/60 is integer division on a long, so partial minutes
                                    // earn nothing.
                                    zp = ((seconds/60) * coef);
                                } else {
                                    zp = ds * coef;
                                    zp = zp + ((seconds/60) - ds) * coef * dcoef;
                                }
                            } else {
                                zp = ((seconds/60) * coef) *dcoef;
                            }
                        } else {
                            zp = ((seconds/60) * coef) *dcoef;
                        }
                        str.salary = zp;
                        zp_total += zp;
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                str.id = sc.getInt(ID);
                str.comment = sc.getString(COMMENT);

                // The int cast applies to seconds before dividing; for example, 29100 s gives hh=8
                // and mm=5, shown as 08:05.
                int hh = (int)seconds / 3600;
                int mm = (int)(seconds - hh * 60 * 60) / 60;
                if(str.stop != null)
                    str.hour = String.format("%02d:%02d", hh, mm);
                else
                    str.hour = "...";

                // The sheet's time and pay go to the first work type whose id equals its stored
                // typeday. A sheet whose typeday matches none is counted only in the overall
                // total.
                for(int i=0; i<works.length; i++) {
                    if(works[i] == str.typeday) {
                        sum_works[i] += str.salary;
                        hour_works[i] += seconds;
                        break;
                    }
                }

                Sheets.add(str);
            } while(sc.moveToNext());

            // Closed after the loop, once every row has been copied into Sheets.
            sc.close();

            // With taxmode 1, tax is a percentage (13 on 5700 of pay gives 741); otherwise tax is
            // a flat amount deducted as is.
            if(DbAdapter.dbHelper.get_int_prj(MainActivity.selproject, "taxmode", 0) == 1 ) {
                tax_s=zp_total * tax / 100;
            } else {
                tax_s=tax;
            }

            int hh = (int)hour_total / 3600;
            int mm = (int)(hour_total - hh * 60 * 60) / 60;
            // Resources and views are only touched while the fragment is attached to an activity.
            if(isAdded()) {
                int round=DbAdapter.dbHelper.get_int_prj(project, "round", 0);
                if(round==1) {
                    // The summary shows total time and pay minus tax, for example 5700 - 741 =
                    // 4959 after the tax above.
                    mTotal.setText(getResources().getString(R.string.sumlabel) + " " +
                            String.format("%02d:%02d", hh, mm)+" "+
                            String.format("%.0f %s", zp_total-tax_s, currency));
                } else {
                    mTotal.setText(getResources().getString(R.string.sumlabel) + " " +
                            String.format("%02d:%02d", hh, mm)+" "+
                            String.format("%.2f %s", zp_total-tax_s, currency));
                }

            }
        } else {
            if(isAdded()) {
                // With no sheets in the month, the summary falls back to a fixed string.
                mTotal.setText(R.string.sumlist);
            }
        }
        // выводим список
        if(isAdded()) {
            // A new adapter is built over the fresh Sheets list each time; the static field lets
            // ReFillTable notify it.
            adapter = new WorkAdapter(getActivity(), Sheets);
            lv.setAdapter(adapter);
        }
    }

    /**
     * Writes sheet.html into the app's external files directory: the project title from the
     * toolbar, the month name from the ShortMonth array, one table row per list entry, then the
     * summary text. Any exception while writing is shown in an error dialog rather than
     * propagated.
     */
    public void RunReport() throws IOException {
        fout = null;
        TextView mtotal = (TextView) rootView.findViewById(R.id.total);

        // Get array of months from resource
        String[] shortMonth = getResources().getStringArray(R.array.ShortMonth);

        try {
            // Opening the stream overwrites any earlier report at the same path.
            fout = new FileOutputStream(myPath() + File.separator + "sheet.html");

            if(fout != null) {
                // getBytes uses the platform default charset, which on Android is UTF-8 and so
                // matches the declared meta charset for the Cyrillic headings.
                fout.write("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"></head><body>\n".getBytes());
                fout.write(("<h2>Проект: "+ MainActivity.toolbar.getTitle().toString() + "</h2>\n").getBytes());
                fout.write(("<h3>Месяц: "+ shortMonth[MainActivity.selmonth.get(Calendar.MONTH)] + " " +
                        MainActivity.selmonth.get(Calendar.YEAR)+ "</h3>\n").getBytes());
                fout.write("<table border=1>\n".getBytes());
                fout.write("<tr><th>Описание</th><th>Начало</th><th>Окончание</th><th>Часы</th></tr>\n".getBytes());
                // Rows are read from Sheets by list position, so the row count depends on the
                // adapter having been built from that list.
                for (int i = 0; i < lv.getCount(); i++) {
                    String head;
                    TSheet str = Sheets.get(i);

                    // Only the comment is HTML-encoded, and String.valueOf turns a missing comment
                    // into the text null.
                    head = "<tr><td>" + TextUtils.htmlEncode(String.valueOf(str.comment)) + "</td>";
                    head += "<td>"+str.start+"</td>";
                    head += "<td>"+str.stop+"</td>";
                    head += "<td>"+str.hour+"</td></tr>\n";

                    fout.write(head.getBytes());
                }

                fout.write("</table>\n".getBytes());

                // The summary line is copied as displayed, so the file holds the same total time
                // and net pay as the screen.
                fout.write(mtotal.getText().toString().getBytes());

                fout.write("</body></html>\n".getBytes());

                fout.close();
            }
        } catch(Exception e) {
            new AlertDialog.Builder(getActivity())
                    .setTitle("Error")
                    .setMessage(e.getMessage())
                    .create()
                    .show();
        }
    }

    /**
     * Sets appContext so myPath can build the report path, then writes the report.
     */
    public void ReportData(Context context) throws IOException {
        appContext = context;
        RunReport();
    }

    /**
     * Writes sheet_db.txt as an SQL script which, replayed in order, replaces the projects, works,
     * norma, sheets, payments, salary and sheetday tables. Each section writes a DELETE followed
     * by one INSERT per cursor row, one statement per line. Any exception is reported in a dialog
     * built on the given context.
     */
    public static void RunExport(final Context context) {
        FileOutputStream fout = null;
        String fileName = myPath() + File.separator + "sheet_db.txt";
        try {
            // Opening the stream overwrites any earlier export at the same path.
            fout = new FileOutputStream(fileName);
            Cursor mCursor;
            int j;
            {
                // удаляем проекты
                fout.write("DELETE FROM projects;\n".getBytes());

                // выбираем и выгружаем проекты
                mCursor = DbAdapter.dbHelper.getProjects(true);

                if (mCursor.moveToFirst()) {
                    do {
                        fout.write(("INSERT INTO projects (id,name,color,mode,dinner,start,stop,comment,firstdate,normaday,currency," +
                                "type_salary,salary,round,tax,taxmode) VALUES (").getBytes());
                        // The first 15 of the 16 project values are written with a trailing comma
                        // and the value at index 15 without one; null cells are kept as SQL NULL.
                        // The cursor's column order must match the listed insert columns.
                        for (j = 0; j < 15; j++) {
                            if (mCursor.isNull(j)) {
                                fout.write("NULL,".getBytes());
                            } else {
                                fout.write((sqlLiteral(mCursor.getString(j)) + ",").getBytes());
                            }
                        }
                        if (mCursor.isNull(15)) {
                            fout.write("NULL".getBytes());
                        } else {
                            fout.write(sqlLiteral(mCursor.getString(15)).getBytes());
                        }
                        fout.write(");\n".getBytes());
                    } while (mCursor.moveToNext());
                }
                mCursor.close();
            }
            {
                // удаляем работы
                fout.write("DELETE FROM works;\n".getBytes());

                // выбираем и выгружаем работы
                mCursor = DbAdapter.dbHelper.getWorks(0);

                if (mCursor.moveToFirst()) {
                    do {
                        fout.write("INSERT INTO works (id,typework,namework,project,coef,workcolor) VALUES (".getBytes());
                        // Work rows are copied as six positional values with no NULL handling.
                        for (j = 0; j < 5; j++) {
                            fout.write((sqlLiteral(mCursor.getString(j)) + ",").getBytes());
                        }
                        fout.write(sqlLiteral(mCursor.getString(5)).getBytes());
                        fout.write(");\n".getBytes());
                    } while (mCursor.moveToNext());
                }
                mCursor.close();
            }
            {
                fout.write("DELETE FROM norma;\n".getBytes());

                // выбираем и выгружаем нормы
                mCursor = DbAdapter.dbHelper.getAllNorma();

                if(mCursor.moveToFirst()) {
                    do {
                        // A norma row has 36 values: month, year, value, workdays, project, then
                        // one per day from d1 to d31, matching cursor indices 0 to 35.
                        fout.write("INSERT INTO norma (month, year, value, workdays, project, d1, d2, d3, d4, d5, d6, d7, d8, d9, d10, d11, d12, d13, d14, d15, d16, d17, d18, d19, d20, d21, d22, d23, d24, d25, d26, d27, d28, d29, d30, d31) VALUES (".getBytes());
                        for(j=0; j<35; j++) {
                            if(mCursor.isNull(j)) {
                                fout.write("NULL,".getBytes());
                            } else {
                                fout.write((sqlLiteral(mCursor.getString(j))+",").getBytes());
                            }
                        }
                        if(mCursor.isNull(35)) {
                            fout.write("NULL".getBytes());
                        } else {
                            fout.write(sqlLiteral(mCursor.getString(35)).getBytes());
                        }
                        fout.write(");\n".getBytes());
                    } while (mCursor.moveToNext());
                }
                mCursor.close();
            }
            {
                fout.write("DELETE FROM sheets;\n".getBytes());

                // выбираем и выгружаем счета
                mCursor = DbAdapter.dbHelper.getAllSheets();

                if(mCursor.moveToFirst()) {
                    do {
                        fout.write(("INSERT INTO sheets (start, stop, comment, dinner, typeday, project)" +
                                " VALUES (").getBytes());
                        // The sheet id at index 0 is not exported, so an import assigns new ids.
                        // Cursor column 6 is written before column 5 so the values line up with
                        // typeday and project in the listed order.
                        fout.write((sqlLiteral(mCursor.getString(1))+",").getBytes());
                        // stop is null for a running sheet and is written as NULL.
                        if(mCursor.isNull(2)) {
                            fout.write("NULL,".getBytes());
                        } else {
                            fout.write((sqlLiteral(mCursor.getString(2))+",").getBytes());
                        }
                        fout.write((sqlLiteral(mCursor.getString(3))+",").getBytes());
                        fout.write((sqlLiteral(mCursor.getString(4))+",").getBytes());
                        fout.write((sqlLiteral(mCursor.getString(6))+",").getBytes());
                        fout.write(sqlLiteral(mCursor.getString(5)).getBytes());
                        fout.write(");\n".getBytes());
                    } while (mCursor.moveToNext());
                }
                mCursor.close();
            }
            // payments
            {
                fout.write("DELETE FROM payments;\n".getBytes());

                // выбираем и выгружаем платежи
                mCursor = DbAdapter.dbHelper.fetchAllPays(MainActivity.selproject, 0, null, null);

                if(mCursor.moveToFirst()) {
                    do {
                        fout.write(("INSERT INTO payments (summa, typesum, monthpay, datepay, comment, project)" +
                                " VALUES (").getBytes());
                        fout.write((sqlLiteral(mCursor.getString(1))+",").getBytes());
                        fout.write((sqlLiteral(mCursor.getString(2))+",").getBytes());
                        fout.write((sqlLiteral(mCursor.getString(3))+",").getBytes());
                        fout.write((sqlLiteral(mCursor.getString(4)) + ",").getBytes());
                        fout.write((sqlLiteral(mCursor.getString(5)) + ",").getBytes());
                        fout.write(sqlLiteral(mCursor.getString(6)).getBytes());
                        fout.write(");\n".getBytes());
                    } while (mCursor.moveToNext());
                }
                mCursor.close();
            }
            // salary
            {
                fout.write("DELETE FROM salary;\n".getBytes());

                // выбираем и выгружаем зарплаты
                mCursor = DbAdapter.dbHelper.getAllSalary(0);

                if(mCursor.moveToFirst()) {
                    do {
                        // Unlike sheets and payments, salary rows keep their id at index 0,
                        // followed by five more columns.
                        fout.write(("INSERT INTO salary (id, salary_date, project, salary, currency, type_salary)" +
                                " VALUES (").getBytes());
                        fout.write((sqlLiteral(mCursor.getString(0))+",").getBytes());
                        fout.write((sqlLiteral(mCursor.getString(1))+",").getBytes());
                        fout.write((sqlLiteral(mCursor.getString(2))+",").getBytes());
                        fout.write((sqlLiteral(mCursor.getString(3)) + ",").getBytes());
                        fout.write((sqlLiteral(mCursor.getString(4)) + ",").getBytes());
                        fout.write(sqlLiteral(mCursor.getString(5)).getBytes());
                        fout.write(");\n".getBytes());
                    } while (mCursor.moveToNext());
                }
                mCursor.close();
            }

            // sheetday
            {
                fout.write("DELETE FROM sheetday;\n".getBytes());

                // выбираем и выгружаем таблицу часов по дням
                mCursor = DbAdapter.dbHelper.getAllSheetDays();

                if(mCursor.moveToFirst()) {
                    do {
                        // Sheetday rows are written as four positional values, including the id.
                        fout.write(("INSERT INTO sheetday (id, hour, work, project)" +
                                " VALUES (").getBytes());
                        fout.write((sqlLiteral(mCursor.getString(0))+",").getBytes());
                        fout.write((sqlLiteral(mCursor.getString(1))+",").getBytes());
                        fout.write((sqlLiteral(mCursor.getString(2))+",").getBytes());
                        fout.write(sqlLiteral(mCursor.getString(3)).getBytes());
                        fout.write(");\n".getBytes());
                    } while (mCursor.moveToNext());
                }
                mCursor.close();
            }

            fout.close();
        } catch(Exception e) {
            new AlertDialog.Builder(context)
                    .setTitle("Error")
                    .setMessage(e.getMessage())
                    .create()
                    .show();
        }
    }

    /**
     * Instance wrapper that stores the context for myPath, then runs the static export.
     */
    public void ExportData(Context context) {
        appContext = context;
        RunExport(context);
    }
}
