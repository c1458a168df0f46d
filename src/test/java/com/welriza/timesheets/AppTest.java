package com.welriza.timesheets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app on a fresh database before each test and drives it as a user does: pages,
 * menus, dialogs and the screens the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final int POSITIVE = DialogInterface.BUTTON_POSITIVE;
    MainActivity main;

    @Before
    public void startApp() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shows a page of the pager, as a swipe does. */
    static void page(int page) {
        TabFragment.viewPager.setCurrentItem(page, false);
        idle();
    }

    static void menu(Menu menu, int id) {
        menu.performIdentifierAction(id, 0);
        idle();
    }

    static void toolbar(int id) {
        menu(MainActivity.toolbar.getMenu(), id);
    }

    static void drawer(int id) {
        menu(MainActivity.mNavigationView.getMenu(), id);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void check(Activity activity, int id, boolean checked) {
        ((CheckBox) activity.findViewById(id)).setChecked(checked);
    }

    /** Presses a button of the dialog shown last. */
    static void button(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which)
                : ((android.support.v7.app.AlertDialog) dialog).getButton(which)).performClick();
        idle();
    }

    /** Picks an item of the list dialog shown last. */
    static void item(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getListView()
                : ((android.support.v7.app.AlertDialog) dialog).getListView();
        list.performItemClick(null, position, position);
        idle();
    }

    /** Taps a row of a list. */
    static void row(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /** Picks a month and year in the MonthYearPicker shown last, then OK. */
    static void pick(int month, int year) {
        ViewGroup pickers = (ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        ((NumberPicker) pickers.getChildAt(0)).setValue(month);
        ((NumberPicker) pickers.getChildAt(1)).setValue(year);
        button(POSITIVE);
    }

    /** Chooses the month that every page shows, with the toolbar's month action. */
    static void month(int month, int year) {
        toolbar(R.id.action_month);
        pick(month, year);
    }

    /** The intent of the screen that the app started last, checked for its class. */
    static Intent started(Class<? extends Activity> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The screen that the app started last, created and resumed. */
    static <T extends Activity> T next(Class<T> type) {
        return Robolectric.buildActivity(type, started(type)).setup().get();
    }

    static void date(Activity activity, int id, int year, int month, int day) {
        click(activity, id);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(year, month, day);
        button(POSITIVE);
    }

    static void time(Activity activity, int id, int hour, int minute) {
        click(activity, id);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(hour, minute);
        button(POSITIVE);
    }

    /**
     * Enters a sheet with the list page's button: the start (type 1), then the stop (type 2) with
     * its comment, break and work type. Times are minutes of the day.
     */
    static void sheet(int year, int month, int day, int start, int stop, String comment, boolean dinner, int work) {
        page(2);
        TabFragment.fab.performClick();
        DateTimeActivity screen = next(DateTimeActivity.class);
        assertEquals(1, screen.getIntent().getIntExtra("type", 0));
        date(screen, R.id.editDate, year, month, day);
        time(screen, R.id.editTime, start / 60, start % 60);
        screen.SaveClick(null);
        TabFragment.fab.performClick();
        screen = next(DateTimeActivity.class);
        assertEquals(2, screen.getIntent().getIntExtra("type", 0));
        date(screen, R.id.editDate, year, month, day);
        time(screen, R.id.editTime, stop / 60, stop % 60);
        stopDetails(screen, comment, dinner, work);
        screen.SaveClick(null);
        idle();
    }

    static void stopDetails(DateTimeActivity screen, String comment, boolean dinner, int work) {
        type(screen, R.id.comment, comment);
        check(screen, R.id.dinner, dinner);
        click(screen, R.id.typeday);
        item(work);
    }
}
