/*
 * Drives the main screen through the shared AppTest helpers and checks each effect on the screen's
 * static views and directly in the database through DbAdapter.dbHelper. The tests expect a seeded
 * project with id 1, named Основная работа. Most tests first pick March 2019 with month(2, 2019),
 * whose month argument counts from 0 as Calendar does, and then enter sheets. Row counts read from
 * cursors go through count, which closes each cursor it is given.
 */
package com.welriza.timesheets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.Menu;

import com.github.mikephil.charting.charts.PieChart;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;

/** The main screen: start, month, projects, report, export and import, clearing. */
public class MainActivityTest extends AppTest {

    /**
     * Reads the row count and closes the cursor in the same step, so callers pass a freshly
     * fetched cursor and must not use it afterwards.
     */
    static int count(Cursor cursor) {
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void startsOnTheControlPageOfTheSeededProject() {
        assertEquals("Основная работа", MainActivity.toolbar.getTitle().toString());
        // The drawer's project items use the project id as their menu item id, so item 1 is the
        // seeded project; drawer(1) in a later test selects it the same way.
        assertEquals("Основная работа", MainActivity.mNavigationView.getMenu().findItem(1).getTitle().toString());
        assertTrue(MainActivity.mNavigationView.getMenu().findItem(R.id.action_main).isChecked());
        assertEquals(1, TabFragment.viewPager.getCurrentItem());
        assertEquals(4, TabFragment.viewPager.getAdapter().getCount());
        assertEquals(96, count(DbAdapter.dbHelper.getAllNorma()));
        assertEquals(6, DbAdapter.dbHelper.get_nameworks(1).length);
        assertEquals(1000f, DbAdapter.dbHelper.getSalary(1, Calendar.getInstance()), 0);
        assertEquals("0 ч 00 мин", text(ControlFragment.rootView, R.id.month));
    }

    @Test
    public void monthPickerMovesEveryPage() {
        // Month 2 is March because the index counts from 0; selmonth is expected to sit on the
        // month's last day, the 31st.
        month(2, 2019);
        assertEquals("Март 2019", MainActivity.toolbar.getSubtitle().toString());
        assertEquals(31, MainActivity.selmonth.get(Calendar.DAY_OF_MONTH));
        // March 2019: 20 days of 8 h, one of them an hour shorter.
        assertEquals("159 ч 00 мин", ((PieChart) ControlFragment.rootView.findViewById(R.id.pie)).getCenterText());
        // One sheet on March 4th: switching to April must empty the list page, and switching back
        // must reload it, so the list follows the chosen month.
        sheet(2019, 2, 4, 9 * 60, 17 * 60, "", false, 0);
        month(3, 2019);
        assertEquals(0, ListFragment.Sheets.size());
        month(2, 2019);
        assertEquals(1, ListFragment.Sheets.size());
    }

    @Test
    public void projectsAreAddedChosenAndDeleted() {
        Menu projects = MainActivity.mNavigationView.getMenu();
        // Adding a project opens its settings for the new id 2 and selects it at once; the new
        // project gets as many norm rows as the seeded one.
        drawer(R.id.action_add_project);
        assertEquals(2, next(ProjectActivity.class).id_prj);
        assertEquals(2, MainActivity.selproject);
        assertEquals("Новый проект", MainActivity.toolbar.getTitle().toString());
        assertEquals(96, DbAdapter.dbHelper.getNormaCalendar(2).getCount());

        drawer(1);
        assertEquals(1, MainActivity.selproject);
        assertEquals("Основная работа", MainActivity.toolbar.getTitle().toString());

        // Deleting the selected project 1 moves the selection to the remaining project 2 and drops
        // the drawer item of project 1.
        drawer(R.id.action_del_project);
        button(POSITIVE);
        assertEquals(2, MainActivity.selproject);
        assertNull(projects.findItem(1));
        assertEquals("Новый проект", MainActivity.toolbar.getTitle().toString());

        // With one project left, deletion is refused with the lastproject toast, so the count
        // stays at one.
        drawer(R.id.action_del_project);
        assertEquals(main.getString(R.string.lastproject), ShadowToast.getTextOfLatestToast());
        assertEquals(1, DbAdapter.dbHelper.CountProjects());
    }

    @Test
    public void reportHoldsTheMonthsSheets() throws Exception {
        month(2, 2019);
        // A sheet from 9:00 to 18:00 without a break gives the 09:00 duration shown in the report
        // row.
        sheet(2019, 2, 4, 9 * 60, 18 * 60, "Монтаж", false, 0);
        toolbar(R.id.action_report);
        // The report is written as sheet.html into the app's external files directory and read
        // back as UTF-8, so the Cyrillic text compares exactly.
        String html = new String(Files.readAllBytes(new File(main.getExternalFilesDir(null), "sheet.html").toPath()), StandardCharsets.UTF_8);
        assertTrue(html.contains("<h2>Проект: Основная работа</h2>"));
        assertTrue(html.contains("<h3>Месяц: Мар 2019</h3>"));
        assertTrue(html.contains("<tr><td>Монтаж</td><td>2019-03-04 09:00:00</td><td>2019-03-04 18:00:00</td><td>09:00</td></tr>"));
    }

    @Test
    public void exportedScriptBringsTheDatabaseBack() {
        // Importing before any export finds no file and shows a toast starting with Нет файла.
        toolbar(R.id.action_import);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Нет файла"));

        month(2, 2019);
        sheet(2019, 2, 4, 9 * 60, 18 * 60, "Монтаж", true, 3);
        // After the export, sheets are wiped and the project is renamed, so the import has both to
        // restore.
        toolbar(R.id.action_export);
        DbAdapter.dbHelper.deleteSheet();
        DbAdapter.dbHelper.set_value_prj(1, "name", "Другое");
        toolbar(R.id.action_import);

        // Import brings back the old name and the one sheet; the norm, work type and salary counts
        // equal their seeded values rather than doubling, so the import replaces those tables
        // instead of adding to them.
        assertEquals("Основная работа", MainActivity.toolbar.getTitle().toString());
        assertEquals(1, ListFragment.Sheets.size());
        Cursor sheet = DbAdapter.dbHelper.getAllSheets();
        sheet.moveToFirst();
        assertEquals("2019-03-04 09:00:00|2019-03-04 18:00:00|Монтаж|1|1|3", sheet.getString(1) + "|" + sheet.getString(2)
                + "|" + sheet.getString(3) + "|" + sheet.getString(4) + "|" + sheet.getString(5) + "|" + sheet.getString(6));
        sheet.close();
        assertEquals(96, count(DbAdapter.dbHelper.getAllNorma()));
        assertEquals(6, count(DbAdapter.dbHelper.getWorks(0)));
        assertEquals(1, count(DbAdapter.dbHelper.getAllSalary(0)));
    }

    @Test
    public void clearEmptiesSheetsAndPaymentsOnlyWhenConfirmed() {
        month(2, 2019);
        sheet(2019, 2, 4, 9 * 60, 18 * 60, "", false, 0);
        DbAdapter.dbHelper.SavePayment(1, 0, 1, 1, "100", "2019-03-01 00:00:00", "2019-03-05 00:00:00", "");
        // The negative button must leave everything in place; only the positive one empties sheets
        // and payments and resets the list page total to its empty text.
        toolbar(R.id.action_clear);
        button(android.content.DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, count(DbAdapter.dbHelper.getAllSheets()));
        toolbar(R.id.action_clear);
        button(POSITIVE);
        assertEquals(0, count(DbAdapter.dbHelper.getAllSheets()));
        assertEquals(0, count(DbAdapter.dbHelper.fetchAllPays(1, 1, null, null)));
        assertEquals(main.getString(R.string.sumlist), text(ListFragment.rootView, R.id.total));
    }
}
