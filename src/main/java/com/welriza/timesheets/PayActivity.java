/*
 * Edits one payment. onCreate reads project, id and new_p from the launching intent. It then fills
 * the form either with today's date, the month from MainActivity.selmonth and a zero amount, or
 * with the datepay, monthpay, summa and comment extras. The payment date lives as "yyyy-MM-dd"
 * text in mDatePay, which the date dialog parses and its callback rewrites. The paid-for month
 * lives in the MonthPay Calendar and is changed through MonthYearPicker. SaveClick turns both into
 * timestamp strings and hands them, with the form text, to DbAdapter.dbHelper.SavePayment.
 */
package com.welriza.timesheets;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PayActivity extends Activity {

	/**
	 * These fields are static, so every instance and listener shares them; onCreate must run
	 * before any click handler reads them.
	 */
	static TextView mMonthPay;
	static Calendar MonthPay;
	static int project;
	static int id;
	static int new_p;
	static TextView mDatePay;
	static EditText mComment;
	static EditText mSumma;
	
	static MonthYearPicker picker;
	static String[] PICKER_DISPLAY_MONTHS_NAMES; 
	
	static final int DATE_DIALOG_ID = 1;
	static final int MONTH_DIALOG_ID = 2;
	
	SimpleDateFormat df;
	

	private DatePickerDialog.OnDateSetListener myDateCallBack = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
	    	// monthOfYear is zero-based, hence the +1; month 0, day 5 becomes "-01-05", the fixed
	    	// layout onCreateDialog slices back apart.
	    	mDatePay.setText(String.format("%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth ));			
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Handle navigation icon press
				finish();
			}
        });

        
        PICKER_DISPLAY_MONTHS_NAMES = getResources().getStringArray(R.array.Month);
		// getExtras() must be non-null. Defaults are project 1, id 0 and new_p 0; new_p 1 selects
		// the blank new-payment form.
		project     =  this.getIntent().getExtras().getInt("project",1);
		id          =  this.getIntent().getExtras().getInt("id",0);
		new_p       =  this.getIntent().getExtras().getInt("new_p",0);
		
    	mDatePay = (TextView)findViewById(R.id.datepay);
    	mMonthPay = (TextView)findViewById(R.id.monthpay);
    	MonthPay = Calendar.getInstance();
    	mComment = (EditText)findViewById(R.id.comment);
    	mSumma = (EditText)findViewById(R.id.summa);
        
        // SaveClick later calls applyPattern on this same formatter, so the pattern is only
        // "yyyy-MM-dd" until the first save.
        df = new SimpleDateFormat("yyyy-MM-dd");

        if (new_p == 1) {	
        	mDatePay.setText(df.format(Calendar.getInstance().getTime()));
        	MonthPay.setTime(MainActivity.selmonth.getTime());
    		mSumma.setText("0");
    		mComment.setText("");
        }else{
        		// substring(0,10) keeps only the "yyyy-MM-dd" part, dropping the " 00:00:00"
        		// suffix that SaveClick appends.
        		mDatePay.setText(this.getIntent().getExtras().getString("datepay").substring(0,10));
        		MonthPay.setTimeInMillis(this.getIntent().getExtras().getLong("monthpay"));
        		mSumma.setText(this.getIntent().getExtras().getString("summa"));
        		mComment.setText(this.getIntent().getExtras().getString("comment"));
        }
        
        // Calendar.MONTH is 0..11 and indexes the Month array directly, so the array needs twelve
        // entries.
        mMonthPay.setText(PICKER_DISPLAY_MONTHS_NAMES[MonthPay.get(Calendar.MONTH) ] + " " + MonthPay.get(Calendar.YEAR));  
        
	}

	
    public void clickDate(View view){
		// Removing first forces onCreateDialog to run again, so the picker opens at the current
		// text rather than at a cached dialog's date.
		this.removeDialog(DATE_DIALOG_ID);
    	this.showDialog(DATE_DIALOG_ID);
    }
    
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			case DATE_DIALOG_ID:
				// create and return the DatePickerDialog
				String date = (String) mDatePay.getText();
				// Fixed offsets 0-4, 5-7 and 8-10 match "yyyy-MM-dd"; the month gets -1 because
				// DatePickerDialog takes a zero-based month.
				int year = Integer.parseInt(date.substring(0, 4));
				int month = Integer.parseInt(date.substring(5, 7))-1;
				int day = Integer.parseInt(date.substring(8, 10));
		    	return new DatePickerDialog(PayActivity.this, myDateCallBack, year, month, day);
		}
		
		return super.onCreateDialog(id);
	}
	
	public void clickMonth(View view){
		picker = new MonthYearPicker(this);
		picker.build(MonthPay.get(Calendar.MONTH), MonthPay.get(Calendar.YEAR), new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The day goes to 1 before the month changes, so a day 31 moved into a 30-day
				// month cannot roll over into the following month.
				MonthPay.set(Calendar.DAY_OF_MONTH, 1);
				MonthPay.set(Calendar.MONTH, picker.getSelectedMonth());
				MonthPay.set(Calendar.YEAR,  picker.getSelectedYear());
				mMonthPay.setText(PICKER_DISPLAY_MONTHS_NAMES[MonthPay.get(Calendar.MONTH) ] + " " + MonthPay.get(Calendar.YEAR));			
			}
			}, null);
		picker.show();
    }

    
    public void SaveClick(View v){
    	try {
        	// The pattern forces day 01, so MonthPay in March is stored as "yyyy-03-01 00:00:00"
        	// whatever its day field holds.
        	df.applyPattern("yyyy-MM-01");
        	DbAdapter.dbHelper.SavePayment(new_p,id,project,1,mSumma.getText().toString(),df.format(MonthPay.getTime())+" 00:00:00",mDatePay.getText().toString()+" 00:00:00",mComment.getText().toString());                   
        	// Runs only if SavePayment did not throw; an SQLiteException skips this refresh and
        	// finish, leaving the form open.
        	TabFragment.ChangeProject();		    	
        	finish();
    	} catch (SQLiteException e) {
    		e.printStackTrace();
    	}
    }
   
}
