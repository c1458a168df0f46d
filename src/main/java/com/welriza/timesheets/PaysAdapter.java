/*
 * Binds the ArrayList of PaysFragment.TPay to payrow list rows. getView reuses recycled rows
 * through a ViewHolder kept in the view tag, tints each row by its payment's month, and fills the
 * date, month name, rounded sum and comment. Month names come from
 * MainActivity.PICKER_DISPLAY_MONTHS_NAMES, which must be filled before any row is drawn.
 */
package com.welriza.timesheets;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

public class PaysAdapter extends ArrayAdapter<PaysFragment.TPay>{
	private final Activity context;
	/**
	 * The same list handed to the superclass; getView reads it by position, so it must stay in
	 * step with getCount.
	 */
	private final ArrayList<PaysFragment.TPay> pay;
	
    /**
     * Caches the row's child views so findViewById runs once per inflated row, not on every scroll
     * rebind.
     */
    static class ViewHolder {
        public LinearLayout row;
        public TextView comment;
        public TextView monthpay;
        public TextView summa;
        public TextView datepay;
    }

  public PaysAdapter(Activity context, ArrayList<PaysFragment.TPay> pay) {
		super(context, R.layout.payrow, pay);
		this.context = context;
		this.pay = pay;
	  }

  @Override
  	public View getView(int position, View view, ViewGroup parent) {
	    	
	  PaysFragment.TPay payment = pay.get(position);
	  ViewHolder holder;

	  // A null view means no recycled row is available; only then is the layout inflated and a
	  // holder attached.
	  if (view == null) {
	    	LayoutInflater inflater = context.getLayoutInflater();
	    	view = inflater.inflate(R.layout.payrow, null, true);
	    	holder = new ViewHolder();
	    	holder.datepay = (TextView) view.findViewById(R.id.datepay);
	    	holder.monthpay = (TextView) view.findViewById(R.id.monthpay);
	    	holder.summa = (TextView) view.findViewById(R.id.summa);
	    	holder.comment = (TextView) view.findViewById(R.id.comment);
	    	holder.row = (LinearLayout) view.findViewById(R.id.row);
	    	view.setTag(holder);
	    } else {
	    	holder = (ViewHolder) view.getTag();
	    }
	  
	    // row color according month	    
		    switch (payment.monthpay.get(Calendar.MONTH)){
		    	// Calendar.MONTH gives 0..11 and each month gets its own tint at alpha 60. January
		    	// to June use component 100 and July to December 200, e.g. case 0 is (100,0,0) and
		    	// case 6 is (200,0,0).
		    	case 0 : holder.row.setBackgroundColor(Color.argb(60, 100, 0, 0)); break;
		    	case 1 : holder.row.setBackgroundColor(Color.argb(60, 0, 100, 0)); break;
		    	case 2 : holder.row.setBackgroundColor(Color.argb(60, 0, 0, 100)); break;
		    	case 3 : holder.row.setBackgroundColor(Color.argb(60, 100, 100, 0)); break;
		    	case 4 : holder.row.setBackgroundColor(Color.argb(60, 100, 0, 100)); break;
		    	case 5 : holder.row.setBackgroundColor(Color.argb(60, 0, 100, 100)); break;
		    	case 6 : holder.row.setBackgroundColor(Color.argb(60, 200, 0, 0)); break;
		    	case 7 : holder.row.setBackgroundColor(Color.argb(60, 0, 200, 0)); break;
		    	case 8 : holder.row.setBackgroundColor(Color.argb(60, 0, 0, 200)); break;
		    	case 9 : holder.row.setBackgroundColor(Color.argb(60, 200, 200, 0)); break;
		    	case 10: holder.row.setBackgroundColor(Color.argb(60, 200, 0, 200)); break;
		    	case 11: holder.row.setBackgroundColor(Color.argb(60, 0, 200, 200)); break;
		    }  
	  
	    	// datepay is already cut to ten characters by PaysFragment.FillTable.
	    	holder.datepay.setText(payment.datepay);
	    	holder.monthpay.setText(MainActivity.PICKER_DISPLAY_MONTHS_NAMES[payment.monthpay.get(Calendar.MONTH)]);
	    	// "%.0f" rounds half-up to a whole number, e.g. 1499.6 shows as "1500".
	    	holder.summa.setText(String.format("%.0f", payment.summa));
	    	holder.comment.setText(payment.comment);

	    	return view;
  	}
}
