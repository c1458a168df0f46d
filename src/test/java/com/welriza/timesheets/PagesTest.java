/*
 * Checks the control, calendar and payments pages against sheets and payments entered for March
 * 2019. Pay is a share of the month's salary: minutes worked over the month's norm of 9540
 * minutes, times the salary of 1000. Chart values are compared as text through entries, and
 * calendar cells are found by their day number through day.
 */
package com.welriza.timesheets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.PieData;

import org.junit.Test;

/** The control, calendar and payments pages. */
public class PagesTest extends AppTest {

    /** Entries of a chart's data set as "x:value" pairs. */
    static String entries(DataSet set) {
        // Each entry becomes its x index and its value to two decimals, followed by a space; the
        // trailing space is trimmed, and an empty set yields an empty string.
        StringBuilder out = new StringBuilder();
        for (Entry e : set.getYVals()) out.append(String.format("%d:%.2f ", e.getXIndex(), e.getVal()));
        return out.toString().trim();
    }

    /**
     * Scans every row and cell of the calendar table and returns the first cell whose text starts
     * with the number and a line break; the break keeps 1 from matching 12. It returns null when
     * no cell holds that day.
     */
    static TextView day(int date) {
        TableLayout table = (TableLayout) CalendarFragment.rootView.findViewById(R.id.calendar);
        for (int r = 0; r < table.getChildCount(); r++) {
            TableRow row = (TableRow) table.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                TextView cell = (TextView) row.getChildAt(c);
                if (cell.getText().toString().startsWith(date + "\n")) return cell;
            }
        }
        return null;
    }

    @Test
    public void controlPageShowsHoursBalanceWeekNetSalaryAndChart() {
        // Tax 13 %, a 60-minute break and rounding on; with rounding the salary below shows as a
        // whole number, 55 rather than 54.72.
        DbAdapter.dbHelper.set_value_prj(1, "tax", "13");
        DbAdapter.dbHelper.set_value_prj(1, "dinner", "60");
        DbAdapter.dbHelper.set_value_prj(1, "round", "1");
        month(2, 2019);
        // The 4th gives 540 minutes less the 60-minute break, 480, as Работа; the 26th gives 120
        // minutes as type 3, Ночная; together that is 600 minutes, 10 h.
        sheet(2019, 2, 4, 9 * 60, 18 * 60, "", true, 0);
        sheet(2019, 2, 26, 8 * 60, 10 * 60, "", false, 3);
        View page = ControlFragment.rootView;
        assertEquals("10 ч 00 мин", text(page, R.id.month));
        // March 2019's norm is 159 h; the page counts to the 31st, whose week starts on the 25th.
        assertEquals("-149 ч 00 мин", text(page, R.id.month_p));
        assertEquals("2 ч 00 мин", text(page, R.id.week));
        // 600 minutes of 9540 of a salary of 1000, less 13 %: 54.72.
        assertEquals("55 $", text(page, R.id.salary));
        PieData pie = ((PieChart) page.findViewById(R.id.pie)).getData();
        assertEquals("[Работа, Ночная, До нормы]", pie.getXVals().toString());
        // The pie slices are 8 h of work, 2 h of night work and the 149 h still missing to the 159
        // h norm.
        assertEquals("0:8.00 1:2.00 2:149.00", entries(pie.getDataSet()));
        assertEquals(-4013374, pie.getDataSet().getColor(1));
    }

    @Test
    public void hoursPastTheNormShowAsOvertime() {
        // January 2021 with one sheet of 2 h 30 min: the balance equals the whole sheet, so no
        // norm is counted against it, and the pie gets an overtime slice in place of the slice up
        // to the norm.
        month(0, 2021);
        sheet(2021, 0, 11, 9 * 60, 11 * 60 + 30, "", false, 0);
        assertEquals("2 ч 30 мин", text(ControlFragment.rootView, R.id.month_p));
        PieData pie = ((PieChart) ControlFragment.rootView.findViewById(R.id.pie)).getData();
        assertEquals("[Работа, Переработка]", pie.getXVals().toString());
    }

    @Test
    public void calendarShowsDaysWorkedAndEntersASheetOnATappedDay() {
        DbAdapter.dbHelper.set_value_prj(1, "dinner", "60");
        month(2, 2019);
        // With a 60-minute break: 180 minutes from 9 to 12 without the break and 300 − 60 = 240
        // from 13 to 18 with it make 420 minutes, shown as 07:00 in the cell of the 4th.
        sheet(2019, 2, 4, 9 * 60, 12 * 60, "", false, 0);
        sheet(2019, 2, 4, 13 * 60, 18 * 60, "", true, 0);
        page(0);
        // The 1st sitting in column 4 of row 0 means the weeks run from Monday in column 0.
        TableLayout table = (TableLayout) CalendarFragment.rootView.findViewById(R.id.calendar);
        // March 2019 starts on a Friday.
        assertEquals(day(1), ((TableRow) table.getChildAt(0)).getChildAt(4));
        assertEquals("4\n07:00", day(4).getText().toString());
        // A day without sheets shows its number and an empty second line.
        assertEquals("5\n", day(5).getText().toString());
        assertEquals(Color.RED, day(8).getCurrentTextColor());
        assertNotEquals(Color.RED, day(7).getCurrentTextColor());

        // Tapping a day that has no sheet opens the start screen, type 1, for that date; tapping
        // it again once a start exists opens the stop screen, type 2. 9:00 to 17:30 is 510
        // minutes, less the 60-minute break, which leaves 450 minutes, 07:30.
        day(12).performClick();
        DateTimeActivity screen = next(DateTimeActivity.class);
        assertEquals(1, screen.getIntent().getIntExtra("type", 0));
        assertEquals("2019-03-12", text(screen, R.id.editDate));
        time(screen, R.id.editTime, 9, 0);
        screen.SaveClick(null);
        day(12).performClick();
        screen = next(DateTimeActivity.class);
        assertEquals(2, screen.getIntent().getIntExtra("type", 0));
        time(screen, R.id.editTime, 17, 30);
        screen.SaveClick(null);
        // The stop screen marks the break by default.
        assertEquals("12\n07:30", day(12).getText().toString());
    }

    @Test
    public void paymentsAreAddedEditedAndDeletedWithTotalsAndChart() {
        month(2, 2019);
        sheet(2019, 2, 4, 9 * 60, 18 * 60, "", false, 0);
        page(3);
        // Page 3 is the payments page, where the floating button shows the new-payment icon.
        assertEquals(R.drawable.new_pay, SheetsTest.fabIcon());
        TabFragment.fab.performClick();
        PayActivity pay = next(PayActivity.class);
        type(pay, R.id.summa, "500");
        type(pay, R.id.comment, "Аванс");
        // Picking month 1 of 2019 books the payment to February.
        click(pay, R.id.monthpay);
        pick(1, 2019);
        assertEquals("Февраль 2019", text(pay, R.id.monthpay));
        pay.SaveClick(null);

        ListView list = (ListView) PaysFragment.rootView.findViewById(R.id.list);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Февраль 500 Аванс", text(row, R.id.monthpay) + " " + text(row, R.id.summa) + " " + text(row, R.id.comment));
        // 540 minutes of March's 9540 of a salary of 1000 are charged: 56.60.
        assertEquals("Начислено: 57 $\nВыплачено: 500 $\nДолг: -443 $", text(PaysFragment.rootView, R.id.total));
        // Data set 0 holds what was charged and set 1 what was paid, each keyed by the month
        // counted from 0, so March's charge sits at 2 and the February payment at 1.
        LineData chart = ((LineChart) PaysFragment.rootView.findViewById(R.id.line)).getData();
        assertEquals("2:56.60", entries(chart.getDataSets().get(0)));
        assertEquals("1:500.00", entries(chart.getDataSets().get(1)));

        // In the row menu, item 0 edits and item 1 deletes; the edit screen shows the stored sum
        // as 500.0, and 56.60 − 300 = −243.40 is shown as a debt of −243.
        row(list, 0);
        item(0);
        pay = next(PayActivity.class);
        assertEquals("500.0 Февраль 2019", text(pay, R.id.summa) + " " + text(pay, R.id.monthpay));
        type(pay, R.id.summa, "300");
        pay.SaveClick(null);
        assertEquals("Начислено: 57 $\nВыплачено: 300 $\nДолг: -243 $", text(PaysFragment.rootView, R.id.total));

        row(list, 0);
        item(1);
        button(POSITIVE);
        assertEquals(0, list.getAdapter().getCount());
        // With the only payment gone, the paid set is empty and entries yields an empty string.
        assertEquals("", entries(((LineChart) PaysFragment.rootView.findViewById(R.id.line)).getData().getDataSets().get(1)));
    }
}
