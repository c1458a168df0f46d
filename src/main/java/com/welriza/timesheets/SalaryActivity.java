/*
 * Lists the salary entries of one project and lets the user add, edit or delete them. onCreate
 * wires the toolbar and the list click handler, resolves the project id and calls FillTable.
 * FillTable reads getAllSalary into the static Salary list and binds it to the ListView through
 * SalaryAdapter. Adding and editing open EditSalary with the entry's values as extras. Deleting
 * asks for confirmation, calls deleteSalary and refills the list.
 */
package com.welriza.timesheets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

public class SalaryActivity extends Activity {

    /**
     * Rebuilt by FillTable; its indexes match the list rows, so selsalary can pick the tapped
     * entry.
     */
    public static ArrayList<TSalary> Salary;
    int id_prj =1;
    static ListView lv;
    static SalaryAdapter adapter;

    /**
     * Position of the last tapped row; -1 until a row is tapped.
     */
    static int selsalary=-1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salary);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.inflateMenu(R.menu.salary);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SalaryActivity.this.finish();
            }
        });
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                int i = menuItem.getItemId();
                if (i == R.id.add_salary) {

                    // A new entry is opened with id 0, an empty date, amount "1000" and currency
                    // "$".
                    Intent intent = new Intent(getApplicationContext(), EditSalary.class);
                    intent.putExtra("id", 0);
                    intent.putExtra("project", id_prj);
                    intent.putExtra("date", "");
                    intent.putExtra("salary", "1000");
                    intent.putExtra("currency", "$");

                    startActivity(intent);

                }
                // Every menu click is reported as handled.
                return true;
            }
        });

        // Must be set before FillTable runs below, since FillTable binds to this static list.
        lv = (ListView) findViewById(R.id.works);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // по позиции получаем выбранный элемент
                selsalary = position;
                String[] items = {getResources().getString(R.string.edit), getResources().getString(R.string.delete)};
                android.support.v7.app.AlertDialog.Builder ab= new android.support.v7.app.AlertDialog.Builder(SalaryActivity.this);
                ab.setTitle("");
                ab.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:// правим
                                if (selsalary>=0) {
                                    Intent intent = new Intent(getApplicationContext(), EditSalary.class);
                                    // Date, amount and currency come from the chosen entry, and
                                    // the project from this screen's id_prj.
                                    intent.putExtra("id", Salary.get(selsalary).id);
                                    intent.putExtra("project", id_prj);
                                    intent.putExtra("date", Salary.get(selsalary).date);
                                    intent.putExtra("salary", Salary.get(selsalary).summa);
                                    intent.putExtra("currency", Salary.get(selsalary).currency);

                                    startActivity(intent);
                                }
                                break;
                            case 1:// удаляем
                                AlertDialog.Builder adYesNo = new AlertDialog.Builder(SalaryActivity.this);
                                adYesNo.setTitle(R.string.delstring);
                                adYesNo.setMessage(R.string.yousure);
                                adYesNo.setIcon(android.R.drawable.ic_dialog_alert);
                                adYesNo.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {
                                        if (selsalary>=0) {
                                            // The list is refilled straight after the delete call.
                                            DbAdapter.dbHelper.deleteSalary(Salary.get(selsalary).id);
                                            FillTable(SalaryActivity.this, id_prj);
                                        }
                                    }
                                });
                                adYesNo.setNegativeButton(R.string.no, null);
                                adYesNo.show();
                                break;
                        }
                    }
                });
                ab.setCancelable(true);
                ab.show();
            }
        });

        // Id lookup order: saved state, then the "project" intent extra, and 1 when neither
        // exists.
        if (savedInstanceState==null) {
            Bundle extras=getIntent().getExtras();
            if (extras==null) {
                id_prj=1;
            } else id_prj=extras.getInt("project",1);
        } else id_prj=savedInstanceState.getInt("project",1);

        FillTable(this, id_prj);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the project id across recreation.
        outState.putInt("project", id_prj);
    }

    /**
     * Opens the database helper on first use, then maps each cursor row to a TSalary by column
     * position: 0 id, 1 date, 3 amount, 4 currency. Column 2 is not read. An empty cursor leaves
     * Salary empty.
     */
    public static void FillTable(Activity activity,int id_project)
    {
        Salary= new ArrayList<TSalary>();
        if (DbAdapter.dbHelper == null)
        {
            new DbAdapter(activity).open();
        }
        Cursor c=DbAdapter.dbHelper.getAllSalary(id_project);

        if (c.moveToFirst()) {

            do {
                TSalary slr = new TSalary();
                slr.id=c.getInt(0);
                slr.currency=c.getString(4);
                slr.date=c.getString(1);
                slr.summa=c.getString(3);
                slr.project = id_project;

                Salary.add(slr);

            } while (c.moveToNext());
        }
        c.close();

        adapter = new SalaryAdapter(activity,Salary);
        lv.setAdapter(adapter);

        ViewGroup.LayoutParams lParam = lv.getLayoutParams();
        // Height is 46 dp, converted to pixels and rounded, times the entry count; 2 entries at
        // density 1.5 give 69 × 2 = 138 px.
        lParam.height = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46, activity.getResources().getDisplayMetrics())) * Salary.size();
        lv.setLayoutParams(lParam);

    }

    /**
     * One salary row; the amount is kept as text, just as it is passed to EditSalary.
     */
    static class TSalary {
        int id;
        int project;
        String date;
        String currency;
        String summa;
    }

}
