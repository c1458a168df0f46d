/*
 * Adapter for ListFragment.TSheet rows. Each row shows start, stop and hours in the sheet's
 * colour, a comment with the salary and work-type name, a dinner icon, and a background colour
 * taken from the work type. The name and colour are looked up through DbAdapter.dbHelper by
 * project and typeday, so every bind runs those queries. A reused row gets its ViewHolder from the
 * tag, and every field is set on each bind so that nothing from an earlier row stays visible.
 */
package com.welriza.timesheets;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class WorkAdapter extends ArrayAdapter<ListFragment.TSheet> {
    private final ArrayList<ListFragment.TSheet> sheet;
    private final Activity context;

    public WorkAdapter(Activity context, ArrayList<ListFragment.TSheet> sheet) {
        super(context, R.layout.workrow, sheet);
        this.context = context;
        this.sheet = sheet;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListFragment.TSheet sheetrow = sheet.get(position);

        ViewHolder viewHolder;
        if (convertView == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            convertView = inflater.inflate(R.layout.workrow, null, true);
            viewHolder = new ViewHolder();
            viewHolder.start = (TextView) convertView.findViewById(R.id.monthpay);
            viewHolder.stop = (TextView) convertView.findViewById(R.id.datepay);
            viewHolder.hour = (TextView) convertView.findViewById(R.id.summa);
            viewHolder.comment = (TextView) convertView.findViewById(R.id.comment_e);
            viewHolder.dinner = (ImageView) convertView.findViewById(R.id.dinner);
            viewHolder.row = (LinearLayout) convertView.findViewById(R.id.row);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // All three time fields take the sheet's own colour, while the row background comes from
        // the work type below.
        viewHolder.start.setTextColor(sheetrow.color);
        viewHolder.stop.setTextColor(sheetrow.color);
        viewHolder.hour.setTextColor(sheetrow.color);

        viewHolder.start.setText(sheetrow.start);
        String namework= DbAdapter.dbHelper.get_namework(sheetrow.project, sheetrow.typeday);
        // A non-empty name is wrapped for appending, so "Night" becomes " (Night)"; an empty one
        // adds nothing.
        if(namework.compareTo("")!=0) namework=" ("+namework+")";
        viewHolder.row.setBackgroundColor(DbAdapter.dbHelper.get_workcolor(sheetrow.project, sheetrow.typeday));

        // A sheet without a stop time shows "..." as its stop and an empty comment, so its salary
        // and work name are not shown.
        if(sheetrow.stop!=null){
            viewHolder.stop.setText(sheetrow.stop);
            // The salary is shown to two decimals in the default locale: comment "Repair", salary
            // 12.5 and name Night give "Repair 12.50 (Night)".
            viewHolder.comment.setText(sheetrow.comment +" "+String.format( "%.2f", sheetrow.salary )+namework);
        } else {
            viewHolder.stop.setText("...");
            viewHolder.comment.setText("");
        }
        viewHolder.hour.setText(sheetrow.hour);


        // Only a dinner value of 1 shows the icon; any other value clears the image, so a reused
        // row does not keep it.
        if(sheetrow.dinner==1){
            viewHolder.dinner.setImageResource(R.drawable.dinner);
        } else {
            viewHolder.dinner.setImageBitmap(null);
        }


        return convertView;
    }

    static class ViewHolder {
        public TextView start;
        public TextView stop;
        public TextView hour;
        public TextView comment;
        public LinearLayout row;
        public ImageView dinner;

    }
}
