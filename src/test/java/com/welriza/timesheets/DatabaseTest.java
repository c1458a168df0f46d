/*
 * Checks the database upgrade and the norm and pay rules. Each upgrade test closes the app's
 * connection, changes or rebuilds the file by hand with a lower version, and then builds a new
 * MainActivity, which reopens the database and runs the upgrade. The other tests set project
 * values, enter sheets through the AppTest helpers, and compare pages and sums with numbers
 * derived from March 2019's norm of 9540 minutes and from MINUTE.
 */
package com.welriza.timesheets;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The database's upgrade and the rules of norms and pay that the pages rest on. */
public class DatabaseTest extends AppTest {
    /** Pay per minute of a salary of 1000 over March 2019's norm of 9540 minutes. */
    static final float MINUTE = 1000f / 9540;

    @Test
    public void olderDatabaseIsUpgradedWhenOpened() {
        // Closed first so the direct writes below don't compete with the app's open connection.
        DbAdapter.dbHelper.close();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(main.getDatabasePath("timesheets").getPath(), null, 0);
        db.execSQL("delete from norma where year=2020");
        // With the 2020 rows deleted and the version set back to 26, reopening has to run the
        // upgrade from 26, which reseeds 2020.
        db.setVersion(26);
        db.close();

        Robolectric.buildActivity(MainActivity.class).setup();
        // March 2020: 22 week days, the 9th a holiday.
        assertEquals(168 * 60, DbAdapter.dbHelper.getNormaMonth(1, 2, 2020));
        // The array is indexed from 0, so index 8 is the 9th.
        assertEquals(0, DbAdapter.dbHelper.getDaysNorma(1, 2, 2020)[8]);
        assertEquals(96, DbAdapter.dbHelper.getAllNorma().getCount());
    }

    /**
     * An empty database as an older version left it, with the settings' comment that the version-14
     * step copies into project 1. Columns added by an upgrade stand last, as ALTER TABLE puts them.
     */
    SQLiteDatabase oldDatabase(int version) {
        // commit writes the preference at once, so it is stored before the upgrade reads it.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("comment", "Cleaner's").commit();
        DbAdapter.dbHelper.close();
        main.deleteDatabase("timesheets");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(main.getDatabasePath("timesheets"), null);
        // Before version 14 there is no project column and no projects table.
        String project = version < 14 ? "" : ", project int default 1";
        String days = "";
        // Builds ", d1 int" through ", d31 int", one column a day.
        for (int day = 1; day <= 31; day++) days += ", d" + day + " int";
        db.execSQL("create table sheets (_id INTEGER primary key autoincrement, start TIMESTAMP, stop TIMESTAMP, "
                + "comment VARCHAR(255), dinner int, typeday int default 0" + project + ")");
        db.execSQL("create table norma (month int, year int, value int, workdays int" + days + project + ")");
        db.execSQL("create table sheetday (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, hour int, work int, project int default 1)");
        if (version >= 14) db.execSQL("create table projects (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, name VARCHAR(255), "
                + "color int, mode int default 1, dinner int, start VARCHAR(8), stop VARCHAR(8), comment VARCHAR(255), firstdate VARCHAR(10), "
                + "normaday VARCHAR(5), currency VARCHAR(10), type_salary int default 1, salary float default 1000, coefover float default 1.0, "
                + "coefweekend float default 1.0, coefhospital float default 1.0, coefvacation float default 1.0, coefnight float default 1.0, "
                + "coeftrip float default 1.0, round int default 0)");
        // The next open treats the file as this version and upgrades from it.
        db.setVersion(version);
        return db;
    }

    @Test
    public void upgradeFrom13KeepsTheSettingsAndExportsTheUpgradedTables() {
        oldDatabase(13).close();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("Cleaner's", DbAdapter.dbHelper.get_char_prj(1, "comment", ""));
        month(2, 2019);
        sheet(2019, 2, 4, 9 * 60, 17 * 60, "", false, 3);
        // Export and then import replays the script over the upgraded tables; the sheet count
        // stays 1 afterwards.
        toolbar(R.id.action_export);
        toolbar(R.id.action_import);
        assertEquals(1, MainActivityTest.count(DbAdapter.dbHelper.fetchAllSheets(1, null, null, 3)));
        // 9540 minutes is 159 hours.
        assertEquals(9540, DbAdapter.dbHelper.getNormaMonth(1, 2, 2019));
        // Expects 0 and not the default -1.
        assertEquals(0f, DbAdapter.dbHelper.get_float_prj(1, "tax", -1), 0);
    }

    @Test
    public void upgradeFrom16RestoresProjectOneAndGivesEveryProjectItsRows() {
        SQLiteDatabase db = oldDatabase(16);
        // Projects 2 and 3 are inserted beside project 1, which the upgrade restores.
        db.execSQL("insert into projects (id, name, normaday) values (2, 'B', '08:00'), (3, 'C', '08:00')");
        db.close();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("Cleaner's", DbAdapter.dbHelper.get_char_prj(1, "comment", ""));
        assertEquals(18, MainActivityTest.count(DbAdapter.dbHelper.getWorks(0)));
        // One salary payment for each project, and the 2017 norms: January has 17 days of 8 h.
        assertEquals(3, MainActivityTest.count(DbAdapter.dbHelper.fetchAllPays(0, 0, null, null)));
        // 17 × 480 = 8160 minutes for project 3 in January 2017.
        assertEquals(17 * 480, DbAdapter.dbHelper.getNormaMonth(3, 0, 2017));
    }

    @Test
    public void dayNormsFollowTheStoredMarks() {
        // "07:30" is 450 minutes.
        DbAdapter.dbHelper.set_value_prj(1, "normaday", "07:30");
        int[] march = DbAdapter.dbHelper.getDaysNorma(1, 2, 2019);
        // The 4th a Monday and the 9th a Saturday (both unset), the 7th an hour shorter, the 8th off.
        assertEquals("450 390 0 0", march[3] + " " + march[6] + " " + march[7] + " " + march[8]);
        // An empty value returns the 7th to the default of 450.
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
        // 480 + 120 × 1.5 = 660 paid minutes on the 4th, and 240 × 2 = 480 on the 8th.
        assertEquals(660 * MINUTE, ListFragment.Sheets.get(0).salary, 0.01);
        assertEquals(480 * MINUTE, ListFragment.Sheets.get(1).salary, 0.01);
        // The month sums both sheets: 660 + 480 = 1140 paid minutes.
        assertEquals(1140 * MINUTE, DbAdapter.dbHelper.get_salary(1, MainActivity.selmonth), 0.01);
    }

    @Test
    public void breakIsDeductedOnlyFromMarkedSheetsLongerThanIt() {
        // A 60-minute break: the 30-minute sheet is shorter, so it keeps 00:30; the marked 2 h
        // sheet drops to 01:00, and the unmarked one stays at 02:00.
        DbAdapter.dbHelper.set_value_prj(1, "dinner", "60");
        month(2, 2019);
        sheet(2019, 2, 4, 9 * 60, 9 * 60 + 30, "", true, 0);
        sheet(2019, 2, 5, 9 * 60, 11 * 60, "", true, 0);
        sheet(2019, 2, 6, 9 * 60, 11 * 60, "", false, 0);
        assertEquals("00:30 01:00 02:00", ListFragment.Sheets.get(0).hour + " " + ListFragment.Sheets.get(1).hour
                + " " + ListFragment.Sheets.get(2).hour);
        // 30 + 60 + 120 = 210 minutes, checked as 210 × 60.
        assertEquals(210 * 60, DbAdapter.dbHelper.get_hours(1, false));
        assertEquals(210 * MINUTE, DbAdapter.dbHelper.get_salary(1, MainActivity.selmonth), 0.01);
    }

    @Test
    public void hourlySalaryPaysItsRateForEachHour() {
        // Type 2 pays per hour; the rate of 600 with the currency "$" applies from 2000-01-01.
        DbAdapter.dbHelper.set_value_prj(1, "type_salary", "2");
        DbAdapter.dbHelper.saveSalary(1, 1, "600", "2000-01-01", "$");
        month(2, 2019);
        sheet(2019, 2, 4, 9 * 60, 17 * 60, "", false, 0);
        // 8 hours × 600 = 4800, which the control page shows with two decimals and the currency.
        assertEquals(4800, ListFragment.Sheets.get(0).salary, 0.01);
        assertEquals("4800.00 $", text(ControlFragment.rootView, R.id.salary));
    }
}
