/*
 * Edit screen for one work type of a project. It reads id, project, type, name, colour and
 * coefficient from the intent extras, shows them, lets the user pick a colour with
 * AmbilWarnaDialog, and on save writes everything through DbAdapter.dbHelper.saveWork. After
 * saving it refreshes the project's type table and the main tabs, then closes. SaveWork and
 * SelectColor take a View, which is the signature of a layout onClick handler.
 */
package com.welriza.timesheets;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import yuku.ambilwarna.AmbilWarnaDialog;

public class TypeWork extends Activity {
    int id;
    int project;
    /**
     * Colour as a packed int; 0 counts as none chosen, so the swatch keeps its layout background.
     */
    int workcolor;
    Float coef;
    int typework;
    String namework;
    EditText e_namework;
    TextView e_workcolor;
    EditText e_coef;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_typework);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // getExtras() is read without a null check, so this screen needs an intent that carries
        // extras; missing int keys fall back to 0 and a missing name to null.
        id = getIntent().getExtras().getInt("id", 0);
        project = getIntent().getExtras().getInt("project", 0);
        typework = getIntent().getExtras().getInt("typework", 0);
        namework = getIntent().getExtras().getString("namework");
        workcolor = getIntent().getExtras().getInt("workcolor", 0);
        // getFloat without a default gives 0.0 when the key is absent, which shows as "0.0".
        coef = getIntent().getExtras().getFloat("coef");
        e_namework = (EditText) findViewById(R.id.currency);
        e_coef = (EditText) findViewById(R.id.salary);
        e_workcolor = (TextView) findViewById(R.id.workcolor);
        e_namework.setText(namework);
        e_coef.setText(Float.toString(coef));
        if(workcolor!=0){
                e_workcolor.setBackgroundColor(workcolor);
        }
    }
    public void SaveWork(View view) {
        // The coefficient is passed as the raw edited text; the colour comes from the field set by
        // the dialog or the extra, not from the view.
        DbAdapter.dbHelper.saveWork(id, project, typework, e_namework.getText().toString(), workcolor, e_coef.getText().toString());
        // Refreshes the project table and then the tabs before closing; ChangeProject needs the
        // TabFragment's views to exist already.
        ProjectActivity.FillTable(this, project);
        MainActivity.tabFragment.ChangeProject();
        finish();
    }
    public void SelectColor(View view) {
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, workcolor,
                false,   new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                // Stored in the field so that a later SaveWork writes the picked colour; cancel
                // leaves the earlier value in place.
                workcolor=color;
                e_workcolor.setBackgroundColor(workcolor);

            }
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
                // Cancel has been selected
            }
        });
        dialog.show();
    }

}
