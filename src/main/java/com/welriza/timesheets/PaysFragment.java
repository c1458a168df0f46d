/*
 * Shows the selected project's payments for the year of MainActivity.selmonth as a list, plus a
 * twelve-month line chart of charges against payments. onCreateView wires the list's edit/delete
 * menu and calls FillChart. FillChart builds chart data through generateLineData, which also
 * writes the totals text, then calls ReFillTable. ReFillTable calls FillTable to reload the static
 * Pays list from fetchAllPays and attach a new PaysAdapter. Editing starts PayActivity with the
 * chosen row's fields, and deleting calls DelPayment and then TabFragment.ChangeProject.
 */
package com.welriza.timesheets;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.Legend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class PaysFragment extends Fragment {    

	/**
	 * Static, and generateLineData and FillChart look views up through it, so onCreateView must
	 * have run before either.
	 */
	static View rootView;	
	ListView lv;
	/**
	 * Position of the last tapped row, -1 until a tap. The dialog handlers check it and index Pays
	 * with it, so Pays must still match the list order.
	 */
	static int selpay = -1;
	public static ArrayList<TPay> Pays;
	static PaysAdapter adapter;

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
	    rootView = inflater.inflate(R.layout.fragment_pays, container, false);
	    
	    lv = (ListView) rootView.findViewById(R.id.list);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	
        	@Override
        	public void onItemClick (AdapterView<?> adapterView, View view, int position, long rowid){
        		selpay = position;

        		// The array order drives the switch below: index 0 is edit and 1 is delete.
        		String[] items = {getResources().getString(R.string.edit), getResources().getString(R.string.delete)};
        		android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
        		builder.setTitle("");
        		builder.setItems (items, new DialogInterface.OnClickListener() {
        		    @Override
        		    public void onClick(DialogInterface dialog, int item) {
        		        switch(item){
        		        	
        		        	case 0: 
        		        		if (selpay>=0){
	        		        		Intent intent = new Intent(getActivity(), PayActivity.class);	    		
	        		        	    // These keys are exactly the ones PayActivity.onCreate reads.
	        		        	    // new_p 0 makes it prefill, monthpay travels as epoch millis,
	        		        	    // and summa as a String because PayActivity reads it with
	        		        	    // getString.
	        		        	    intent.putExtra("project",MainActivity.selproject);
	        		        	    intent.putExtra("new_p",0);
	        		        	    intent.putExtra("id",Pays.get(selpay).id);
	        		        	    intent.putExtra("datepay",Pays.get(selpay).datepay);
	        		        	    intent.putExtra("monthpay",Pays.get(selpay).monthpay.getTimeInMillis());
	        		        	    intent.putExtra("summa",String.valueOf(Pays.get(selpay).summa));
	        		        	    intent.putExtra("comment",Pays.get(selpay).comment);
	        		        	    startActivity(intent);
        		        		}        		        		  
        		        		break;
        		        		
        		        	case 1:
        		        		new AlertDialog.Builder(getActivity())
        		        		.setTitle(R.string.delstring)
        		        		.setMessage(R.string.yousure)
        		        		.setIcon(android.R.drawable.ic_dialog_alert)
        		        		.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {        		        		
        		        				@Override
        		        				public void onClick(DialogInterface dialog, int whichButton) {
        		        					if (selpay>=0){
        		        						// The row is deleted by id, not position; refreshing
        		        						// is left to TabFragment.ChangeProject.
        		        						DbAdapter.dbHelper.DelPayment(Pays.get(selpay).id);
        		        					
        		        						TabFragment.ChangeProject();
        		        					}
		        		        			
        		        				}}
        		        		).setNegativeButton(R.string.no, null).show(); 
        		        		break;
        		         }
        		    }
        		}).setCancelable(true).show();

        	}
        });
		// FillChart returns at once if the fragment is not added; otherwise it also fills the
		// table.
		FillChart();
	    return rootView;
    }
		
    public void ReFillTable(){
    	FillTable(MainActivity.selproject);
    	// FillTable already attaches a fresh adapter when added; this notifies the adapter held
    	// from before, if any.
    	if (adapter != null) adapter.notifyDataSetChanged();
    }
    
    public void FillTable(int prj){

    	// Covers the whole calendar year of selmonth: a year Y gives "Y-01-01" to "Y-12-31".
    	String db_date_b = String.format("%04d-01-01", MainActivity.selmonth.get(Calendar.YEAR));  
    	String db_date_e = String.format("%04d-12-31", MainActivity.selmonth.get(Calendar.YEAR));  
    	
    	// A new list on each call, so an older adapter keeps the previous list; only the adapter
    	// created below shows this data.
    	Pays = new ArrayList<TPay>();
    	
    	TPay payment;
    	
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        
        Cursor cT = DbAdapter.dbHelper.fetchAllPays(prj, 1, db_date_b, db_date_e);
        
        if (cT.moveToFirst()) {
        	int idCol         = cT.getColumnIndex("id");
        	int datepayCol    = cT.getColumnIndex("datepay");
        	int monthpayCol   = cT.getColumnIndex("monthpay");
        	int summaCol      = cT.getColumnIndex("summa");
            int commentCol    = cT.getColumnIndex("comment");
        	
            do {
            	// Rows whose datepay is under ten characters are skipped, because the
            	// substring(0,10) below would throw on them.
            	if (cT.getString(datepayCol ).length()>=10){
		            	payment = new TPay();
		            	payment.id   = cT.getInt(idCol);
		            	payment.datepay = cT.getString(datepayCol ).substring(0,10);
		            	try {
							payment.monthpay = Calendar.getInstance();
							// parse reads the leading "yyyy-MM-dd" and ignores a trailing "
							// 00:00:00". On a ParseException the month falls back to the current
							// time.
							payment.monthpay.setTime(df.parse(cT.getString(monthpayCol)));
						} catch (ParseException e) {
							payment.monthpay.setTime(Calendar.getInstance().getTime());
							e.printStackTrace();
						}
		            	payment.comment = cT.getString(commentCol);
		            	payment.summa = cT.getFloat(summaCol);
		            	Pays.add(payment);
            	}
	    	} while (cT.moveToNext());
        }
        cT.close();

	    // Without the isAdded guard, getActivity could be null while the fragment is detached.
	    if (isAdded()){
	        adapter =new PaysAdapter(getActivity(), Pays);
	        lv.setAdapter(adapter);
	    }
    }
    
    /**
     * One loaded payment: datepay is the ten-character date text and monthpay the month the
     * payment is counted for.
     */
    class TPay{
    	int id;
    	float summa;
    	String datepay;
    	Calendar monthpay;
    	String comment;
    }

	protected LineData generateLineData(Calendar CMonth) {

		ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<LineDataSet> sets = new ArrayList<LineDataSet>();

        // x position j is month j, so ShortMonth needs at least twelve entries.
        String[] PICKER_DISPLAY_MONTHS_SHORT_NAMES = getResources().getStringArray(R.array.ShortMonth);

        for (int j = 0; j <= 11; j++) {
            xVals.add(PICKER_DISPLAY_MONTHS_SHORT_NAMES[j]);
        }

        ArrayList<Entry> vals1 = new ArrayList<Entry>();
        ArrayList<Entry> vals2 = new ArrayList<Entry>();
        
        // A copy, so the caller's Calendar (selmonth from FillChart) is not changed; day 1 keeps
        // the later month changes from rolling over.
        Calendar CurMonth = Calendar.getInstance();
        CurMonth.setTime(CMonth.getTime());
        CurMonth.set(Calendar.DAY_OF_MONTH, 1);
        
        float charge = 0f;
        float charges = 0f;
        float payments = 0f;
        float tax = 0f;
        // A percentage, defaulting to 0 when the project has none.
        float tax_value = DbAdapter.dbHelper.get_float_prj(MainActivity.selproject,"tax",0);        
        for (int month = 0; month <= 11; month++) {
        	CurMonth.set(Calendar.MONTH, month);
        	charge = DbAdapter.dbHelper.get_salary(MainActivity.selproject, CurMonth);
        	
        	// tax is recomputed only when taxmode is 1 and otherwise stays 0. For example, charge
        	// 1000 with tax 13 gives tax 130 and a plotted net of 870.
        	if (DbAdapter.dbHelper.get_int_prj(MainActivity.selproject,"taxmode",0)==1) tax = charge * tax_value / 100f;
        	
            // Month index 1 gives "Y-02-01" to "Y-02-31". The year comes from selmonth, not from
            // CMonth.
            String db_date_b = String.format("%04d-%02d-01", MainActivity.selmonth.get(Calendar.YEAR),(month + 1));  
            String db_date_e = String.format("%04d-%02d-31", MainActivity.selmonth.get(Calendar.YEAR),(month + 1));  
           	Cursor cT = DbAdapter.dbHelper.fetchAllPays(MainActivity.selproject, 1, db_date_b, db_date_e);
            float monthPayments = 0f;
           if (cT.moveToFirst()) {
           	  int summaCol = cT.getColumnIndex("summa");
	          do { monthPayments = monthPayments + cT.getFloat(summaCol); 
	          } while (cT.moveToNext());                     	 
           } 
           cT.close();
        	
        	// Zero months get no point, so the lines skip them, while the running totals below
        	// still include them.
        	if (charge != 0) vals1.add(new Entry(charge - tax, month));
            if (monthPayments != 0) vals2.add(new Entry(monthPayments, month));
            // charges sums net-of-tax amounts; the debt line is charges minus payments, e.g. 870 -
            // 500 = 370.
            charges = charges + charge - tax;
    		payments     = payments + monthPayments;
         }

        LineDataSet d1 = new LineDataSet(vals1, getResources().getString(R.string.charges));
        d1.setColor(ColorTemplate.COLORFUL_COLORS[0]);
        d1.setCircleSize(5f);
        d1.setCircleColor(ColorTemplate.COLORFUL_COLORS[0]);
        d1.setLineWidth(2f);
        sets.add(d1);

        LineDataSet d2 = new LineDataSet(vals2, getResources().getString(R.string.payments));
        d2.setColor(ColorTemplate.COLORFUL_COLORS[1]);
        d2.setLineWidth(2f);
        d2.setCircleSize(5f);
        d2.setCircleColor(ColorTemplate.COLORFUL_COLORS[1]);
        sets.add(d2);

        LineData cd = new LineData(xVals, sets);

		TextView total = (TextView)rootView.findViewById(R.id.total);
		String currency = DbAdapter.dbHelper.get_char_prj(MainActivity.selproject,"currency","$");	
		// getResources needs an attached fragment, so the totals are written only while added.
		if (isAdded()) 
			total.setText(getResources().getString(R.string.salarylabel   )+ " " + String.format("%.0f %s",charges,currency) + "\n"+
					      getResources().getString(R.string.paymentslabel )+ " " + String.format("%.0f %s",payments,currency) + "\n"+
					      getResources().getString(R.string.debtlabel    )+ " " + String.format("%.0f %s",charges-payments,currency)
				);
        
        return cd;
    }

	public void FillChart() {		
		
		if (!isAdded()) return;
		
		LineChart mChart = (LineChart)rootView.findViewById(R.id.line);  
		// Clears the previous data before the new settings and data are applied.
		mChart.clear();
		
		mChart.setDescription("");
		mChart.setDrawYValues(true);
		mChart.setDrawLegend(false);
		mChart.setDrawYLabels(false);
		mChart.setDrawGridBackground(false);
		mChart.setDrawHorizontalGrid(false);
		// The y axis fits the data range instead of always starting at 0.
		mChart.setStartAtZero(false);
		mChart.setData(generateLineData(MainActivity.selmonth));
		mChart.animateXY(1500, 1500);

		Legend mLegend = mChart.getLegend();
		mChart.setDrawLegend(true);
		mLegend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);

		// Runs last, so each chart refresh also reloads the payment list.
		ReFillTable();
	}

    
}
