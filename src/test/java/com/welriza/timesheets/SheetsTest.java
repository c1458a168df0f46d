/*
 * Enters sheets by the timer, by the start and stop screens and through the row menu of the month
 * list, then checks them in ListFragment's list, its total and breakdown, and in the database. Pay
 * per sheet is the minutes over March 2019's norm of 9540 minutes, times the salary of 1000, shown
 * to two decimals. The timer test depends on the current date, because the timer starts a sheet
 * now.
 */
package com.welriza.timesheets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** Sheets: the timer, entering by hand, the month list, editing and deleting. */
public class SheetsTest extends AppTest {

    /**
     * Builds the row for a position fresh from the adapter, with no view to reuse, so it reflects
     * the current data.
     */
    static View listRow(int position) {
        return ListFragment.lv.getAdapter().getView(position, null, ListFragment.lv);
    }

    /**
     * Reads the resource id that the button's drawable was made from, so icons compare as resource
     * ids.
     */
    static int fabIcon() {
        return shadowOf(TabFragment.fab.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void timerOpensASheetNowAndStopsItWithItsDetails() {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // On the opening page the button starts a sheet at once; after idle(), haveStop returns
        // today's date for the open sheet.
        TabFragment.fab.performClick();
        idle();
        assertEquals(day.format(Calendar.getInstance().getTime()), DbAdapter.dbHelper.haveStop(1));
        assertEquals(R.drawable.stop, fabIcon());

        // A second tap opens the stop screen, type 3, instead of starting again; the stop is moved
        // to tomorrow with the details Дежурство, true and 3, which are read back below.
        TabFragment.fab.performClick();
        DateTimeActivity screen = next(DateTimeActivity.class);
        assertEquals(3, screen.getIntent().getIntExtra("type", 0));
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        date(screen, R.id.editDate, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DATE));
        stopDetails(screen, "Дежурство", true, 3);
        screen.SaveClick(null);
        idle();

        // Once stopped, no sheet is open and the play icon returns; the stored stop holds
        // tomorrow's date and the given details.
        assertEquals("", DbAdapter.dbHelper.haveStop(1));
        assertEquals(R.drawable.play, fabIcon());
        Cursor sheet = DbAdapter.dbHelper.getAllSheets();
        sheet.moveToFirst();
        String[] stop = DbAdapter.dbHelper.getStop(sheet.getInt(0));
        sheet.close();
        assertTrue(stop[0].startsWith(day.format(tomorrow.getTime())));
        assertEquals("Дежурство|1|3", stop[1] + "|" + stop[2] + "|" + stop[3]);
    }

    @Test
    public void listPageEntersAStartThenAStop() {
        month(2, 2019);
        // 9:30 to 18:00 is 510 minutes, 08:30; 510 / 9540 × 1000 = 53.46, and type 3 shows as
        // Ночная.
        sheet(2019, 2, 4, 9 * 60 + 30, 18 * 60, "Монтаж", false, 3);
        assertEquals(1, ListFragment.Sheets.size());
        View row = listRow(0);
        assertEquals("2019-03-04 09:30:00", text(row, R.id.monthpay));
        assertEquals("2019-03-04 18:00:00", text(row, R.id.datepay));
        assertEquals("08:30", text(row, R.id.summa));
        assertEquals("Монтаж 53.46 (Ночная)", text(row, R.id.comment_e));
    }

    @Test
    public void monthListShowsPayAndTheBreakdownWithTax() {
        DbAdapter.dbHelper.set_value_prj(1, "tax", "13");
        DbAdapter.dbHelper.set_value_prj(1, "dinner", "60");
        month(2, 2019);
        // Pay per minute: 1000 over March 2019's norm of 9540 minutes.
        sheet(2019, 2, 4, 9 * 60, 18 * 60, "A", true, 0);
        // A gives 540 − 60 = 480 minutes, 50.31; B gives 120 minutes, 12.58. The 600 minutes make
        // 62.89 gross, the 13 % tax is 8.18, and the net is 54.72.
        sheet(2019, 2, 5, 20 * 60, 22 * 60, "B", false, 3);
        assertEquals("08:00", text(listRow(0), R.id.summa));
        assertEquals("A 50.31 (Работа)", text(listRow(0), R.id.comment_e));
        assertEquals("Итого: 10:00 54.72 $", text(ListFragment.rootView, R.id.total));

        // Tapping the total fills the breakdown table with one row per type and one row for tax; a
        // second tap empties it.
        ListFragment.rootView.findViewById(R.id.total).performClick();
        TableLayout detail = (TableLayout) ListFragment.rootView.findViewById(R.id.detail);
        assertEquals(3, detail.getChildCount());
        String[] expected = {" Работа  |08:00  |50.31 $", " Ночная  |02:00  |12.58 $", " Налог|  |8.18 $"};
        for (int i = 0; i < 3; i++) {
            TableRow tr = (TableRow) detail.getChildAt(i);
            assertEquals(expected[i], ((TextView) tr.getChildAt(0)).getText() + "|" + ((TextView) tr.getChildAt(1)).getText()
                    + "|" + ((TextView) tr.getChildAt(2)).getText());
        }
        ListFragment.rootView.findViewById(R.id.total).performClick();
        assertEquals(0, detail.getChildCount());
    }

    @Test
    public void rowDialogEditsStartAndStopAndDeletes() {
        // In the row menu, item 0 edits the start, item 1 edits the stop, and item 2 deletes after
        // confirmation.
        month(2, 2019);
        sheet(2019, 2, 4, 9 * 60, 18 * 60, "A", true, 0);
        row(ListFragment.lv, 0);
        item(0);
        DateTimeActivity screen = next(DateTimeActivity.class);
        assertEquals("2019-03-04 09:00", text(screen, R.id.editDate) + " " + text(screen, R.id.editTime));
        time(screen, R.id.editTime, 8, 0);
        screen.SaveClick(null);

        row(ListFragment.lv, 0);
        item(1);
        screen = next(DateTimeActivity.class);
        assertEquals("2019-03-04 18:00 Работа", text(screen, R.id.editDate) + " " + text(screen, R.id.editTime) + " " + text(screen, R.id.typeday));
        assertTrue(((CheckBox) screen.findViewById(R.id.dinner)).isChecked());
        // The expected 11:30 is the whole span from 8:00 to 19:30, so the ticked break takes
        // nothing off here, where this test sets no break minutes for the project.
        time(screen, R.id.editTime, 19, 30);
        screen.SaveClick(null);
        assertEquals("11:30", ListFragment.Sheets.get(0).hour);

        // A second sheet, only started: its stop cannot be edited.
        TabFragment.fab.performClick();
        screen = next(DateTimeActivity.class);
        date(screen, R.id.editDate, 2019, 2, 5);
        screen.SaveClick(null);
        row(ListFragment.lv, 1);
        item(1);
        assertEquals(main.getString(R.string.nostop), ShadowToast.getTextOfLatestToast());

        // Deleting the open sheet leaves one sheet and makes haveStop return an empty string.
        row(ListFragment.lv, 1);
        item(2);
        button(POSITIVE);
        assertEquals(1, ListFragment.Sheets.size());
        assertEquals("", DbAdapter.dbHelper.haveStop(1));
    }

    @Test
    public void stopIsSavedAsPlainWorkWhenTheProjectHasNoWorkTypes() {
        // Deleting the first row six times removes every seeded work type, since each deletion
        // moves the next type up to row 0.
        ProjectTest.settings();
        for (int i = 0; i < 6; i++) {
            row(ProjectActivity.lv, 0);
            item(1);
            button(POSITIVE);
        }
        assertEquals(0, ProjectActivity.Works.size());
        month(2, 2019);
        // On page 2 the button opens the start screen and then the stop screen; both are saved on
        // March 4th with their defaults.
        page(2);
        TabFragment.fab.performClick();
        DateTimeActivity screen = next(DateTimeActivity.class);
        date(screen, R.id.editDate, 2019, 2, 4);
        screen.SaveClick(null);
        TabFragment.fab.performClick();
        screen = next(DateTimeActivity.class);
        date(screen, R.id.editDate, 2019, 2, 4);
        screen.SaveClick(null);
        idle();
        // The stop defaults to 17:00 and, with no work types left, to typeday 0.
        assertEquals(1, ListFragment.Sheets.size());
        assertEquals("2019-03-04 17:00:00", ListFragment.Sheets.get(0).stop);
        assertEquals(0, ListFragment.Sheets.get(0).typeday);
    }
}
