/*
 * Sets up the app's shared state and its two menus, then hosts TabFragment. onCreate opens the
 * database, fills the static selection (selmonth, selproject) and view fields, and wires the
 * toolbar and drawer handlers. Every handler that changes the project, the month or the data ends
 * the same way: FillProjects or ShowMonth retitles the toolbar, and TabFragment.ChangeProject
 * refreshes the pages. onCreate has to run before the static methods, because they use toolbar,
 * mNavigationView and the month names that it assigns. Deletions pass through Confirm, so they run
 * only on the dialog's yes button.
 */
package com.welriza.timesheets;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Calendar;

/**
 * Launcher screen: a drawer with the projects and the project actions, a toolbar titled with the
 * selected project, and the pages of TabFragment. Other screens read the selection and reach the
 * views through the static fields.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * The month every page shows; today at start.
     */
    public static Calendar selmonth;
    /**
     * Id of the project that every page and screen works on. It starts at 1 and is changed by the
     * drawer, by adding a project and by deleting one.
     */
    public static int selproject;
    public static TabFragment tabFragment;
    public static NavigationView mNavigationView;
    public static Toolbar toolbar;
    public static String[] PICKER_DISPLAY_MONTHS_NAMES;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Opened before FillProjects below reads the projects through DbAdapter.dbHelper.
        new DbAdapter(this).open();

        // Keeps today's day of month, so at start the pages count up to today, as SelectMonth does
        // for the current month.
        selmonth = Calendar.getInstance();
        selproject = 1;
        // The pager has four pages; the last one, payments, is reached only with this count.
        TabFragment.int_items = 4;
        // Indexed by the zero-based Calendar.MONTH, so it needs twelve names. It must be set
        // before ShowMonth runs further down.
        PICKER_DISPLAY_MONTHS_NAMES = getResources().getStringArray(R.array.Month);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.main);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                int i = menuItem.getItemId();
                if (i == R.id.action_month) {
                    SelectMonth();
                } else if (i == R.id.action_report) {
                    // An IOException from the report is printed to the error stream, and the
                    // handler still returns true.
                    try {
                        TabFragment.list_f.ReportData(MainActivity.this);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (i == R.id.action_export) {
                    TabFragment.list_f.ExportData(MainActivity.this);
                } else if (i == R.id.action_import) {
                    ImportData();
                } else if (i == R.id.action_clear) {
                    // The sheets are deleted only on the dialog's yes, and the pages are refreshed
                    // right after.
                    Confirm(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DbAdapter.dbHelper.deleteSheet();
                            TabFragment.ChangeProject();
                        }
                    });
                }
                // Returning true marks every item as handled, including ids that match no branch.
                return true;
            }
        });

        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer);
        // The toggle ties the toolbar's navigation button to the drawer; syncState draws the icon
        // to match the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.open, R.string.close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        mNavigationView = (NavigationView) findViewById(R.id.navigation);
        mNavigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                int i = item.getItemId();
                drawer.closeDrawers();
                if (item.getGroupId() == R.id.projects) {
                    // Project items carry the project id as their item id.
                    selproject = i;
                    FillProjects();
                    TabFragment.ChangeProject();
                } else if (i == R.id.action_project) {
                    OpenProject();
                } else if (i == R.id.action_add_project) {
                    // AddProject returns the new id, which becomes the selection. The drawer is
                    // relisted so the new item shows and names the toolbar, the pages are
                    // refreshed, and then its settings screen opens.
                    selproject = DbAdapter.dbHelper.AddProject();
                    FillProjects();
                    TabFragment.ChangeProject();
                    OpenProject();
                } else if (i == R.id.action_del_project) {
                    DeleteProject();
                }
                return true;
            }
        });
        // Both need toolbar, mNavigationView and the month names assigned above.
        FillProjects();
        ShowMonth();

        // Kept in a static field so that other screens, such as MonthMode on closing, can refresh
        // it.
        tabFragment = new TabFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, tabFragment).commit();
    }

    /**
     * Lists the projects in the drawer and titles the toolbar with the selected one.
     */
    public static void FillProjects() {
        Menu menu = mNavigationView.getMenu();
        // The old project items are removed first, so repeated calls don't list a project twice.
        menu.removeGroup(R.id.projects);
        Cursor c = DbAdapter.dbHelper.getProjects(false);
        if (c.moveToFirst()) {
            do {
                menu.add(R.id.projects, c.getInt(0), Menu.NONE, c.getString(1));
                // The title changes only when selproject is among the rows; otherwise the previous
                // title stays.
                if (c.getInt(0) == selproject) toolbar.setTitle(c.getString(1));
            } while (c.moveToNext());
        }
        c.close();
    }

    static void ShowMonth() {
        // For example, month 2 and year 2019 give the third name of R.array.Month followed by "
        // 2019".
        toolbar.setSubtitle(PICKER_DISPLAY_MONTHS_NAMES[selmonth.get(Calendar.MONTH)] + " " + selmonth.get(Calendar.YEAR));
    }

    void SelectMonth() {
        final MonthYearPicker picker = new MonthYearPicker(this);
        picker.build(selmonth.get(Calendar.MONTH), selmonth.get(Calendar.YEAR), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The pages count up to the selected day: today in the current month, the last day
                // in any other.
                Calendar today = Calendar.getInstance();
                // The day goes to 1 before the month changes, so a long day can't roll over. On 31
                // January, setting February without this step would give 3 March 2019.
                selmonth.set(Calendar.DAY_OF_MONTH, 1);
                selmonth.set(Calendar.MONTH, picker.getSelectedMonth());
                selmonth.set(Calendar.YEAR, picker.getSelectedYear());
                if (selmonth.get(Calendar.MONTH) == today.get(Calendar.MONTH) && selmonth.get(Calendar.YEAR) == today.get(Calendar.YEAR))
                    selmonth = today;
                else
                    selmonth.set(Calendar.DAY_OF_MONTH, selmonth.getActualMaximum(Calendar.DAY_OF_MONTH));
                ShowMonth();
                TabFragment.ChangeProject();
            }
        }, null);
        picker.show();
    }

    void OpenProject() {
        Intent intent = new Intent(this, ProjectActivity.class);
        intent.putExtra("project", selproject);
        startActivity(intent);
    }

    void DeleteProject() {
        // The last project can't be deleted, so there is always a project to select.
        if (DbAdapter.dbHelper.CountProjects() == 1) {
            Toast.makeText(this, R.string.lastproject, Toast.LENGTH_SHORT).show();
            return;
        }
        Confirm(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DbAdapter.dbHelper.DelProject(selproject);
                Cursor c = DbAdapter.dbHelper.getProjects(false);
                // After the deletion, the first row that getProjects returns becomes the
                // selection.
                if (c.moveToFirst()) selproject = c.getInt(0);
                c.close();
                FillProjects();
                TabFragment.ChangeProject();
            }
        });
    }

    /**
     * Replays the script that ListFragment.ExportData wrote, one statement a line.
     */
    void ImportData() {
        // Read from the app's own directory on external storage, where ExportData's script is
        // expected.
        File file = new File(getExternalFilesDir(null), "sheet_db.txt");
        try {
            BufferedReader reader = new BufferedReader(new FileReader(file));
            String line;
            while ((line = reader.readLine()) != null) DbAdapter.dbHelper.ExecSQL(line);
            reader.close();
        } catch (IOException e) {
            // A failure to open or read the file shows its path and returns without refreshing the
            // drawer or the pages.
            Toast.makeText(this, getString(R.string.nofile, file.getPath()), Toast.LENGTH_LONG).show();
            return;
        }
        FillProjects();
        TabFragment.ChangeProject();
    }

    /**
     * Shared by clear and project delete. The no button has a null listener, so it only dismisses
     * the dialog.
     */
    void Confirm(DialogInterface.OnClickListener yes) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.delstring)
                .setMessage(R.string.yousure)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(R.string.yes, yes)
                .setNegativeButton(R.string.no, null)
                .show();
    }
}
