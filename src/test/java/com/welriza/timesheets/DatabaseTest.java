package com.welriza.timesheets;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The database's upgrade (J19) and the rules of norms and pay that the pages rest on. */
public class DatabaseTest extends AppTest {
    /** Pay per minute of a salary of 1000 over March 2019's norm of 9540 minutes. */
    static final float MINUTE = 1000f / 9540;

    @Test
    public void olderDatabaseIsUpgradedWhenOpened() {
        DbAdapter.dbHelper.close();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(main.getDatabasePath("timesheets").getPath(), null, 0);
        db.execSQL("delete from norma where year=2020");
        db.setVersion(26);
        db.close();

        Robolectric.buildActivity(MainActivity.class).setup();
        // March 2020: 22 week days, the 9th a holiday.
        assertEquals(168 * 60, DbAdapter.dbHelper.getNormaMonth(1, 2, 2020));
        assertEquals(0, DbAdapter.dbHelper.getDaysNorma(1, 2, 2020)[8]);
        assertEquals(96, DbAdapter.dbHelper.getAllNorma().getCount());
    }

    @Test
    public void dayNormsFollowTheStoredMarks() {
        DbAdapter.dbHelper.set_value_prj(1, "normaday", "07:30");
        int[] march = DbAdapter.dbHelper.getDaysNorma(1, 2, 2019);
        // The 4th a Monday and the 9th a Saturday (both unset), the 7th an hour shorter, the 8th off.
        assertEquals("450 390 0 0", march[3] + " " + march[6] + " " + march[7] + " " + march[8]);
        DbAdapter.dbHelper.setNorma(1, 7, 2, 2019, "");
        assertEquals(450, DbAdapter.dbHelper.getDaysNorma(1, 2, 2019)[6]);
        // No norm is seeded past 2020.
        assertEquals(0, DbAdapter.dbHelper.getNormaMonth(1, 2, 2021));
    }

    @Test
    public void overtimeAndDaysOffArePaidAtTheirCoefficients() {
        DbAdapter.dbHelper.saveWork(1, 1, 0, "Работа", 0, "1.5");
        DbAdapter.dbHelper.saveWork(5, 1, 4, "Выходной", 0, "2");
        month(2, 2019);
        // 10 h on a day of 8 h: 480 minutes plain, 120 at 1.5.
        sheet(2019, 2, 4, 9 * 60, 19 * 60, "", false, 0);
        // 4 h on the 8th, a holiday: at the coefficient of days off.
        sheet(2019, 2, 8, 10 * 60, 14 * 60, "", false, 0);
        assertEquals(660 * MINUTE, ListFragment.Sheets.get(0).salary, 0.01);
        assertEquals(480 * MINUTE, ListFragment.Sheets.get(1).salary, 0.01);
        assertEquals(1140 * MINUTE, DbAdapter.dbHelper.get_salary(1, MainActivity.selmonth), 0.01);
    }

    @Test
    public void breakIsDeductedOnlyFromMarkedSheetsLongerThanIt() {
        DbAdapter.dbHelper.set_value_prj(1, "dinner", "60");
        month(2, 2019);
        sheet(2019, 2, 4, 9 * 60, 9 * 60 + 30, "", true, 0);
        sheet(2019, 2, 5, 9 * 60, 11 * 60, "", true, 0);
        sheet(2019, 2, 6, 9 * 60, 11 * 60, "", false, 0);
        assertEquals("00:30 01:00 02:00", ListFragment.Sheets.get(0).hour + " " + ListFragment.Sheets.get(1).hour
                + " " + ListFragment.Sheets.get(2).hour);
        assertEquals(210 * 60, DbAdapter.dbHelper.get_hours(1, false));
        assertEquals(210 * MINUTE, DbAdapter.dbHelper.get_salary(1, MainActivity.selmonth), 0.01);
    }

    @Test
    public void hourlySalaryPaysItsRateForEachHour() {
        DbAdapter.dbHelper.set_value_prj(1, "type_salary", "2");
        DbAdapter.dbHelper.saveSalary(1, 1, "600", "2000-01-01", "$");
        month(2, 2019);
        sheet(2019, 2, 4, 9 * 60, 17 * 60, "", false, 0);
        assertEquals(4800, ListFragment.Sheets.get(0).salary, 0.01);
        assertEquals("4800.00 $", text(ControlFragment.rootView, R.id.salary));
    }
}
