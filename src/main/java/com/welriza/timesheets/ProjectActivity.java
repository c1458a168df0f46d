/*
 * Edits one project's settings and lists its work types. onCreate resolves the project id, opens
 * the database helper if needed, and loads each project column into a TextView or the CheckBox. It
 * then wires the toolbar, buttons and list listeners, and calls FillTable to fill the shared Works
 * list and the ListView. The three choice dialogs update a label and its 1-based int field
 * together. The save item sends the current texts and ints to UpdProject, refreshes MainActivity
 * and TabFragment, and closes the screen. Works, lv, adapter, typework and selwork are static, so
 * FillTable only works once onCreate has assigned lv.
 */
package com.welriza.timesheets;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class ProjectActivity extends Activity {

    /**
     * Starts at 1 and is replaced in onCreate from saved state or the launching intent.
     */
    int id_prj = 1;
    /**
     * mode_prj, type_salary_prj and taxmode_prj are 1-based positions in the matching string
     * arrays; round_prj is 0 or 1, mirroring the CheckBox.
     */
    int mode_prj, round_prj, type_salary_prj, taxmode_prj;
    String name_prj, dinner_prj,start_prj,stop_prj,color_prj,
           comment_prj,normaday_prj,currency_prj,salary_prj, tax_prj;

    TextView name_t, dinner_t, start_t, stop_t, normaday_t, comment_t, currency_t, mode_t,
             salary_t, tax_t, type_salary_t,taxmode_t;
    CheckBox round_t;

    /**
     * Position in Works of the last tapped row, read later by the edit and delete callbacks; -1
     * until a row is tapped.
     */
    static int selwork=-1;

    /**
     * Loaded from resources in onCreate; the dialogs and labels index these with the 0-based
     * choice.
     */
    static String[] listNameModes;
    static String[] listTaxModes;
    static String[] listNameSalaryModes;

    /**
     * Keys for showDialog/removeDialog, matched again in onCreateDialog.
     */
    private static final int MODE_DIALOG_ID=1;
    private static final int SALARY_DIALOG_ID=2;
    private static final int TAX_DIALOG_ID=3;

    public static Intent intent;
    /**
     * Rebuilt by FillTable; its indexes line up with the ListView rows, which is what lets selwork
     * pick the tapped entry.
     */
    public static ArrayList<TWork> Works;
    static ListView lv;
    static TypeWorkAdapter adapter;

    /**
     * Largest typework number seen by FillTable, which only ever raises it. The add action uses
     * typework+1 as the new number; for example, rows numbered 1 and 3 give 3, so the new type
     * gets 4.
     */
    static int typework;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_project);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.inflateMenu(R.menu.project);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProjectActivity.this.finish();
            }
        });
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                int i = menuItem.getItemId();
                if (i == R.id.add_type) {

                    // A new type is opened with id 0, a placeholder name, coefficient 1 and the
                    // next free typework number.
                    intent = new Intent(getApplicationContext(), TypeWork.class);
                    intent.putExtra("id", 0);
                    intent.putExtra("namework", "Новый вид");
                    intent.putExtra("project", id_prj);
                    intent.putExtra("typework", typework+1);
                    intent.putExtra("workcolor", 0);
                    intent.putExtra("coef", 1f);
                    startActivity(intent);

                }
                if (i==R.id.save_work) {

                    // The CheckBox state is not tracked while editing, so it is turned into 0 or 1
                    // only at save time.
                    round_prj= 0;
                    if (round_t.isChecked()) round_prj=1;

                    // Text fields are read as currently shown. color_prj is saved as loaded, while
                    // mode_prj, type_salary_prj and taxmode_prj carry whatever the dialogs last
                    // set.
                    DbAdapter.dbHelper.UpdProject(id_prj, name_t.getText().toString(),color_prj,mode_prj,dinner_t.getText().toString(),start_t.getText().toString(),
                            stop_t.getText().toString(),comment_t.getText().toString(),normaday_t.getText().toString(),
                            currency_t.getText().toString(),type_salary_prj,salary_t.getText().toString(),round_prj,tax_t.getText().toString(),taxmode_prj);

                    // Other screens showing project data are refreshed before this one closes.
                    MainActivity.FillProjects();
                    TabFragment.ChangeProject();

                    finish();
                }

                // Every menu click is reported as handled, including ids matched by neither
                // branch.
                return true;
            }
        });

        // Id lookup order: saved state first, then the "project" intent extra, and 1 when neither
        // exists.
        if (savedInstanceState==null) {
            Bundle extras=getIntent().getExtras();
            if (extras==null) {
                id_prj=1;
            } else id_prj=extras.getInt("project",1);
        } else id_prj=savedInstanceState.getInt("project",1);

        // The helper must exist before the get_*_prj reads below.
        if (DbAdapter.dbHelper == null)
        {
            new DbAdapter(this).open();
        }

        // Each read supplies its own default for a missing value, e.g. salary "1000", tax "0.0",
        // type_salary 1, taxmode 1.
        name_prj=DbAdapter.dbHelper.get_char_prj(id_prj,"name","");
        color_prj=DbAdapter.dbHelper.get_char_prj(id_prj,"color","");
        mode_prj=DbAdapter.dbHelper.get_int_prj(id_prj,"mode",0);
        dinner_prj=DbAdapter.dbHelper.get_char_prj(id_prj,"dinner","");
        start_prj=DbAdapter.dbHelper.get_char_prj(id_prj,"start","");
        stop_prj=DbAdapter.dbHelper.get_char_prj(id_prj,"stop","");
        comment_prj=DbAdapter.dbHelper.get_char_prj(id_prj,"comment","");
        normaday_prj=DbAdapter.dbHelper.get_char_prj(id_prj,"normaday","");
        currency_prj=DbAdapter.dbHelper.get_char_prj(id_prj,"currency","");
        type_salary_prj=DbAdapter.dbHelper.get_int_prj(id_prj,"type_salary",1);
        salary_prj=DbAdapter.dbHelper.get_char_prj(id_prj,"salary","1000");
        tax_prj=DbAdapter.dbHelper.get_char_prj(id_prj,"tax","0.0");
        taxmode_prj=DbAdapter.dbHelper.get_int_prj(id_prj,"taxmode",1);
        round_prj=DbAdapter.dbHelper.get_int_prj(id_prj,"round",0);

        name_t=(TextView)findViewById(R.id.name_t);
        name_t.setText(name_prj);

        currency_t=(TextView)findViewById(R.id.currency_t);
        currency_t.setText(currency_prj);

        comment_t=(TextView)findViewById(R.id.comment_t);
        comment_t.setText(comment_prj);

        salary_t=(TextView)findViewById(R.id.salary_t);
        salary_t.setText(salary_prj);

        round_t=(CheckBox)findViewById(R.id.round_t);
        round_t.setChecked(round_prj==1);

        tax_t=(TextView)findViewById(R.id.tax_t);
        tax_t.setText(tax_prj);

        listTaxModes=getResources().getStringArray(R.array.listTaxModes);

        taxmode_t=(TextView)findViewById(R.id.taxmode_t);
        // A stored 0 is mapped to 1, so the index below becomes 0 rather than -1.
        if (taxmode_prj==0) taxmode_prj=1;
        taxmode_t.setText(listTaxModes[taxmode_prj-1]);

        listNameSalaryModes=getResources().getStringArray(R.array.listNameSalaryModes);

        type_salary_t=(TextView)findViewById(R.id.type_salary_t);
        // Stored value 1 shows the first entry of listNameSalaryModes.
        type_salary_t.setText(listNameSalaryModes[type_salary_prj-1]);

        listNameModes=getResources().getStringArray(R.array.listNameModes);

        mode_t=(TextView)findViewById(R.id.mode_t);
        // mode_prj 1 shows the first mode name; the edit button sends mode 1 to MonthMode and any
        // other value to DayMode.
        mode_t.setText(listNameModes[mode_prj-1]);

        dinner_t=(TextView)findViewById(R.id.dinner_t);
        dinner_t.setText(dinner_prj);

        start_t=(TextView)findViewById(R.id.start_t);
        start_t.setText(start_prj);

        stop_t=(TextView)findViewById(R.id.stop_t);
        stop_t.setText(stop_prj);

        normaday_t=(TextView)findViewById(R.id.normaday_t);
        normaday_t.setText(normaday_prj);

        Button btn= (Button)findViewById(R.id.salary);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the salary list for this same project.
                Intent intent = new Intent(getApplicationContext(), SalaryActivity.class);
                intent.putExtra("project", id_prj);
                startActivity(intent);
            }
        });

        btn= (Button)findViewById(R.id.edit);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mode_prj is read at click time, so a mode picked in the dialog but not yet saved
                // already decides which screen opens.
                if (mode_prj==1) {// по месяцам
                    Intent intent = new Intent(getApplicationContext(), MonthMode.class);
                    intent.putExtra("project", id_prj);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getApplicationContext(), DayMode.class);
                    intent.putExtra("project", id_prj);
                    startActivity(intent);
                }
            }
        });

        // lv is assigned here, before FillTable runs at the end of onCreate, because FillTable
        // sets its adapter and height.
        lv = (ListView) findViewById(R.id.works);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // по позиции получаем выбранный элемент
                selwork = position;

                // The choice index 0 means edit and 1 means delete, matching the switch below.
                String[] items = {getResources().getString(R.string.edit), getResources().getString(R.string.delete)};
                android.support.v7.app.AlertDialog.Builder ab= new android.support.v7.app.AlertDialog.Builder(ProjectActivity.this);
                ab.setTitle("");
                ab.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:// правим
                                if (selwork>=0) {
                                    // Every field of the chosen TWork is passed to TypeWork so it
                                    // can prefill its form.
                                    intent = new Intent(getApplicationContext(), TypeWork.class);
                                    intent.putExtra("id", Works.get(selwork).id);
                                    intent.putExtra("namework", Works.get(selwork).namework);
                                    intent.putExtra("project", Works.get(selwork).project);
                                    intent.putExtra("typework", Works.get(selwork).typework);
                                    intent.putExtra("workcolor", Works.get(selwork).workcolor);
                                    intent.putExtra("coef", Works.get(selwork).coef);
                                    startActivity(intent);
                                }
                                break;
                            case 1:// удаляем
                                AlertDialog.Builder adYesNo = new AlertDialog.Builder(ProjectActivity.this);
                                adYesNo.setTitle(R.string.delstring);
                                adYesNo.setMessage(R.string.yousure);
                                adYesNo.setIcon(android.R.drawable.ic_dialog_alert);
                                adYesNo.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {
                                        if (selwork>=0) {
                                            // deleteWork reports success as a boolean. On success
                                            // the list is rebuilt and TabFragment refreshed; on
                                            // failure only a toast is shown.
                                            if(DbAdapter.dbHelper.deleteWork(Works.get(selwork).id,Works.get(selwork).project,Works.get(selwork).typework)) {
                                                ProjectActivity.FillTable(ProjectActivity.this, id_prj);
                                                TabFragment.ChangeProject();
                                            } else Toast.makeText(ProjectActivity.this, R.string.error_delwork, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                                // A null listener means "no" just dismisses the dialog.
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

        // Runs after lv and its click listener are set up.
        FillTable(this, id_prj);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the project id so a recreated screen reloads the same project.
        outState.putInt("project", id_prj);
    }

    /**
     * Static so the delete callback can call it too. It replaces Works with one TWork per cursor
     * row and binds a fresh TypeWorkAdapter to the static lv. It then sets the list height to 46
     * dp per row. With 3 rows on a screen of density 2.0, that gives round(92) × 3 = 276 px.
     */
    public static void FillTable(Activity activity,int id_project)
    {
        Works= new ArrayList<TWork>();
        Cursor c=DbAdapter.dbHelper.getWorks(id_project);

        // An empty cursor skips the loop, leaving Works empty and the list height 0.
        if (c.moveToFirst()) {

            // Column positions are looked up once by name, then reused for every row.
            int idColIndex = c.getColumnIndex("id");
            int typeworkIndex = c.getColumnIndex("typework");
            int nameworkIndex = c.getColumnIndex("namework");
            int coefIndex = c.getColumnIndex("coef");
            int workcolorIndex = c.getColumnIndex("workcolor");

            do {
                TWork wrk = new TWork();
                wrk.typework = c.getInt(typeworkIndex);
                wrk.namework = c.getString(nameworkIndex);
                wrk.workcolor = c.getInt(workcolorIndex);
                wrk.coef = c.getFloat(coefIndex);
                wrk.id = c.getInt(idColIndex);
                // The project comes from the argument, not from the cursor.
                wrk.project = id_project;
                if (wrk.typework>typework) typework=wrk.typework;

                Works.add(wrk);

            } while (c.moveToNext());
        }
        // Closed whether or not any row was read.
        c.close();

        adapter = new TypeWorkAdapter(activity, Works);
        lv.setAdapter(adapter);

        ViewGroup.LayoutParams lParam = lv.getLayoutParams();
        // The 46 dp value is converted to pixels and rounded once, then multiplied by the row
        // count.
        lParam.height = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46, activity.getResources().getDisplayMetrics())) * Works.size();
        lv.setLayoutParams(lParam);

    }

    /**
     * removeDialog drops any cached instance, so onCreateDialog builds a fresh dialog on each
     * click. The View parameter lets the method serve as a layout onClick handler.
     */
    public void clickMode(View v) {

        removeDialog(MODE_DIALOG_ID);
        showDialog(MODE_DIALOG_ID);
    }

    public void clickSalary(View v) {

        removeDialog(SALARY_DIALOG_ID);
        showDialog(SALARY_DIALOG_ID);
    }

    public void clickTaxMode(View v) {

        removeDialog(TAX_DIALOG_ID);
        showDialog(TAX_DIALOG_ID);
    }

    /**
     * Builds one of three list dialogs. The 0-based choice is stored plus one; for example,
     * picking the third tax mode sets taxmode_prj to 3 and shows listTaxModes[2]. Unknown ids go
     * to the superclass.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == MODE_DIALOG_ID) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle(R.string.set7)
                    .setItems(R.array.listNameModes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {

                            mode_t.setText(listNameModes[item]);
                            mode_prj=item+1;
                        }
                    });
            builder.setCancelable(true);

            return builder.create();
        } else if (id == SALARY_DIALOG_ID) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle(R.string.set100)
                    .setItems(R.array.listNameSalaryModes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {

                            type_salary_t.setText(listNameSalaryModes[item]);
                            type_salary_prj = item + 1;
                        }
                    });
            builder.setCancelable(true);

            return builder.create();
        } else if (id == TAX_DIALOG_ID) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle(R.string.taxmode)
                    .setItems(R.array.listTaxModes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {

                            taxmode_t.setText(listTaxModes[item]);
                            taxmode_prj=item+1;
                        }
                    });
            builder.setCancelable(true);

            return builder.create();
        }

        return super.onCreateDialog(id);
    }

    /**
     * One work-type row, as read by FillTable and passed to TypeWork for editing.
     */
    static class TWork {
        int id;
        int typework;
        int project;
        int workcolor;
        float coef;
        String namework;
    }
}
