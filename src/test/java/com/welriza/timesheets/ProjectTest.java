/*
 * Exercises the project settings screen and the screens it opens: work types, salary history and
 * the month or schedule norm editors. The results are checked in the static lists of
 * ProjectActivity and SalaryActivity, in the database, and in the hours and salary on the control
 * page. The norm editors are built through a Robolectric controller from started(...), so each
 * test can destroy them and then read the norm that the control page shows in its pie centre. The
 * helpers settings, norm, day and setDay hold the steps the tests share.
 */
package com.welriza.timesheets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A project's settings, work types, salary history and norms. */
public class ProjectTest extends AppTest {

    /**
     * The screens' actions sit on their toolbar with id toolbar, so menu items are reached through
     * that toolbar's menu.
     */
    static Menu toolbarMenu(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    /**
     * Opens the selected project's settings from the drawer and returns the screen this started.
     */
    static ProjectActivity settings() {
        drawer(R.id.action_project);
        return next(ProjectActivity.class);
    }

    /**
     * The pie centre on the control page shows the month's norm, for example 159 ч 00 мин for
     * March 2019.
     */
    static String norm() {
        return ((PieChart) ControlFragment.rootView.findViewById(R.id.pie)).getCenterText();
    }

    /**
     * Days are children of the days list counted from 0, so day 1 is child 0; each reads as the
     * two-digit day, spaces and the norm in hours and minutes, for example 07    07:00.
     */
    static String day(MonthMode screen, int date) {
        return ((TextView) ((LinearLayout) screen.findViewById(R.id.days)).getChildAt(date - 1)).getText().toString();
    }

    /**
     * Taps the day, types the value into the dialog's text field and confirms; the value is in
     * minutes, so 420 shows as 07:00.
     */
    static void setDay(MonthMode screen, int date, String value) {
        ((LinearLayout) screen.findViewById(R.id.days)).getChildAt(date - 1).performClick();
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(value);
        button(POSITIVE);
    }

    @Test
    public void settingsAreSavedAndShown() {
        ProjectActivity screen = settings();
        assertEquals("Основная работа По месяцам", text(screen, R.id.name_t) + " " + text(screen, R.id.mode_t));
        type(screen, R.id.name_t, "Стройка");
        type(screen, R.id.normaday_t, "07:00");
        type(screen, R.id.dinner_t, "30");
        type(screen, R.id.currency_t, "€");
        type(screen, R.id.salary_t, "2000");
        type(screen, R.id.tax_t, "100");
        // Each choice list takes its second entry, item 1; these read back after reopening as По
        // графику, Почасовая оплата and Фиксированная сумма.
        click(screen, R.id.mode_t);
        item(1);
        click(screen, R.id.type_salary_t);
        item(1);
        click(screen, R.id.taxmode_t);
        item(1);
        check(screen, R.id.round_t, true);
        // Saving closes the screen and at once renames the project in the toolbar and in its
        // drawer item.
        menu(toolbarMenu(screen), R.id.save_work);
        assertTrue(screen.isFinishing());
        assertEquals("Стройка", MainActivity.toolbar.getTitle().toString());
        assertEquals("Стройка", MainActivity.mNavigationView.getMenu().findItem(1).getTitle().toString());

        // A second visit shows every entered value, the three choices and the ticked rounding box.
        screen = settings();
        assertEquals("Стройка 07:00 30 € 2000 100", text(screen, R.id.name_t) + " " + text(screen, R.id.normaday_t) + " "
                + text(screen, R.id.dinner_t) + " " + text(screen, R.id.currency_t) + " " + text(screen, R.id.salary_t) + " " + text(screen, R.id.tax_t));
        assertEquals("По графику|Почасовая оплата|Фиксированная сумма", text(screen, R.id.mode_t) + "|"
                + text(screen, R.id.type_salary_t) + "|" + text(screen, R.id.taxmode_t));
        assertTrue(((CheckBox) screen.findViewById(R.id.round_t)).isChecked());
    }

    @Test
    public void workTypesAreAddedEditedAndDeletedUnlessUsed() {
        month(2, 2019);
        // A sheet on March 4th with type 0 puts the first work type in use.
        sheet(2019, 2, 4, 9 * 60, 17 * 60, "", false, 0);
        ProjectActivity screen = settings();
        // A new type opens with the name Новый вид; after it gets a name, a coefficient of 2 and a
        // colour chosen in the dialog, it is appended after the six seeded types at index 6.
        menu(toolbarMenu(screen), R.id.add_type);
        TypeWork work = next(TypeWork.class);
        assertEquals("Новый вид", text(work, R.id.currency));
        type(work, R.id.currency, "Дежурство");
        type(work, R.id.salary, "2");
        click(work, R.id.workcolor);
        button(POSITIVE);
        work.SaveWork(null);
        assertEquals(7, ProjectActivity.Works.size());
        ProjectActivity.TWork added = ProjectActivity.Works.get(6);
        assertEquals("Дежурство 2.0 -16777216", added.namework + " " + added.coef + " " + added.workcolor);

        // Row item 0 edits: the type comes back with its values, and the new coefficient replaces
        // the old one in place at index 6.
        row(ProjectActivity.lv, 6);
        item(0);
        work = next(TypeWork.class);
        assertEquals("Дежурство 2.0", text(work, R.id.currency) + " " + text(work, R.id.salary));
        type(work, R.id.salary, "2.5");
        work.SaveWork(null);
        assertEquals(2.5f, ProjectActivity.Works.get(6).coef, 0);

        // Item 1 deletes after confirmation; type 0 is used by the sheet above, so deletion is
        // refused with the error_delwork toast and the list keeps seven, while the unused type at
        // index 6 is removed.
        row(ProjectActivity.lv, 0);
        item(1);
        button(POSITIVE);
        assertEquals(main.getString(R.string.error_delwork), ShadowToast.getTextOfLatestToast());
        assertEquals(7, ProjectActivity.Works.size());
        row(ProjectActivity.lv, 6);
        item(1);
        button(POSITIVE);
        assertEquals(6, ProjectActivity.Works.size());
    }

    @Test
    public void salaryHistoryDecidesTheMonthsSalary() {
        month(2, 2019);
        // One sheet of 8 h on March 4th, 480 minutes, under the seeded history of a single salary.
        sheet(2019, 2, 4, 9 * 60, 17 * 60, "", false, 0);
        click(settings(), R.id.salary);
        SalaryActivity history = next(SalaryActivity.class);
        assertEquals(1, SalaryActivity.Salary.size());
        menu(toolbarMenu(history), R.id.add_salary);
        EditSalary edit = next(EditSalary.class);
        // A salary of 1908 from March 1st, 2019 (month index 2), which then decides March's pay.
        date(edit, R.id.datesalary, 2019, 2, 1);
        type(edit, R.id.salary, "1908");
        edit.SaveWork(null);
        assertEquals(2, SalaryActivity.Salary.size());
        // 480 of March's 9540 minutes of 1908.
        assertEquals("96.00 $", text(ControlFragment.rootView, R.id.salary));

        row(SalaryActivity.lv, 1);
        item(0);
        edit = next(EditSalary.class);
        assertEquals("2019-03-01", text(edit, R.id.datesalary));
        assertEquals(1908f, Float.parseFloat(text(edit, R.id.salary)), 0);
        // Moving the entry to April 1st (month index 3) leaves March to the older salary: 480 of
        // 9540 minutes of 1000 gives 50.31.
        date(edit, R.id.datesalary, 2019, 3, 1);
        edit.SaveWork(null);
        assertEquals("50.31 $", text(ControlFragment.rootView, R.id.salary));

        // Deleting the added entry leaves only the seeded one.
        row(SalaryActivity.lv, 1);
        item(1);
        button(POSITIVE);
        assertEquals(1, SalaryActivity.Salary.size());
    }

    @Test
    public void monthNormDaysAreSetAndReset() {
        month(2, 2019);
        ProjectActivity screen = settings();
        // The settings screen starts the month editor; building it from that intent through a
        // controller lets the test destroy it before reading the norm.
        click(screen, R.id.edit);
        ActivityController<MonthMode> controller = Robolectric.buildActivity(MonthMode.class, started(MonthMode.class)).setup();
        MonthMode mode = controller.get();
        assertEquals("Март 2019", text(mode, R.id.month));
        assertEquals("07    07:00", day(mode, 7));
        click(mode, R.id.month);
        // Item 73 of the month chooser switches to February 2019 with its 28 days, and item 74
        // brings back March for the edits below.
        item(73);
        assertEquals("Февраль 2019", text(mode, R.id.month));
        assertEquals(28, ((LinearLayout) mode.findViewById(R.id.days)).getChildCount());
        click(mode, R.id.month);
        item(74);

        // Setting the 4th to 0 and the 5th from 8 h to 420 minutes takes 8 h and 1 h off March:
        // 159 − 9 = 150 h once the editor is destroyed.
        setDay(mode, 4, "0");
        setDay(mode, 5, "420");
        assertEquals("04    00:00", day(mode, 4));
        assertEquals("05    07:00", day(mode, 5));
        controller.destroy();
        assertEquals("150 ч 00 мин", norm());

        click(screen, R.id.edit);
        controller = Robolectric.buildActivity(MonthMode.class, started(MonthMode.class)).setup();
        // Reset brings back the default days, 08:00 on the 4th, and the norm returns to 159 h.
        menu(toolbarMenu(controller.get()), R.id.reset);
        assertEquals("04    08:00", day(controller.get(), 4));
        controller.destroy();
        assertEquals("159 ч 00 мин", norm());
    }

    @Test
    public void scheduleNormFollowsItsRows() {
        // With mode 2, the edit button starts DayMode, the schedule editor, which the test builds
        // from that intent.
        DbAdapter.dbHelper.set_value_prj(1, "mode", "2");
        month(2, 2019);
        click(settings(), R.id.edit);
        ActivityController<DayMode> controller = Robolectric.buildActivity(DayMode.class, started(DayMode.class)).setup();
        DayMode mode = controller.get();
        // The schedule starts on March 1st and gets a work row, then a day-off row; the work row's
        // time is set to 8:00 through its time dialog.
        date(mode, R.id.firstDate, 2019, 2, 1);
        mode.addWork(null);
        mode.addWeekend(null);
        TableLayout rows = (TableLayout) mode.findViewById(R.id.tableday);
        ((TableRow) rows.getChildAt(0)).getChildAt(1).performClick();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(8, 0);
        button(POSITIVE);

        // From March 1st a work day of 8 h, then a day off, in turn: 16 work days.
        int[] days = DbAdapter.dbHelper.getHourNorma(1, 2, 2019);
        // getHourNorma gives one value in minutes per day, counted from 0, so index 30 is March
        // 31st; the days alternate from the 1st, so the odd dates 1 to 31 are the work days.
        assertEquals("480 0 480", days[0] + " " + days[1] + " " + days[30]);
        assertEquals(16 * 480, DbAdapter.dbHelper.getNormaMonth(1, 2, 2019));

        ((TableRow) rows.getChildAt(1)).getChildAt(0).performClick();
        assertEquals(1, rows.getChildCount());
        controller.destroy();
        assertEquals("248 ч 00 мин", norm());
    }

    @Test
    public void settingsAndSalaryKeepTheirProjectWhenRecreated() {
        drawer(R.id.action_add_project);
        // recreate() rebuilds the screen as a configuration change would; the test expects it to
        // stay on the new project 2.
        ActivityController<ProjectActivity> controller = Robolectric.buildActivity(ProjectActivity.class, started(ProjectActivity.class)).setup().recreate();
        type(controller.get(), R.id.name_t, "Склад");
        click(controller.get(), R.id.salary);
        // The salary screen, also recreated, keeps project 2, whose salary history starts empty.
        SalaryActivity history = Robolectric.buildActivity(SalaryActivity.class, started(SalaryActivity.class)).setup().recreate().get();
        assertEquals(2, history.id_prj);
        assertEquals(0, SalaryActivity.Salary.size());
        // Saving writes the name to project 2 only.
        menu(toolbarMenu(controller.get()), R.id.save_work);
        assertEquals("Склад", DbAdapter.dbHelper.get_char_prj(2, "name", ""));
        assertEquals("Основная работа", DbAdapter.dbHelper.get_char_prj(1, "name", ""));
    }
}
