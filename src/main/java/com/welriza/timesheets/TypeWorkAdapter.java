/*
 * Adapter that turns each ProjectActivity.TWork into a typeworkrow view showing its name and
 * coefficient on a background of its colour. Row views are reused: the first inflation caches the
 * child views in a ViewHolder kept as the view's tag, and later calls fetch it from the tag
 * instead of searching the view again.
 */
package com.welriza.timesheets;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class TypeWorkAdapter extends ArrayAdapter<ProjectActivity.TWork> {
    /**
     * The same list is handed to the superclass, so getCount and getView read from one list.
     */
    private final ArrayList<ProjectActivity.TWork> work;
    private final Activity context;

    public TypeWorkAdapter(Activity context, ArrayList<ProjectActivity.TWork> work) {
        super(context, R.layout.typeworkrow, work);
        this.context = context;
        this.work = work;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProjectActivity.TWork tworkrow = work.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            convertView = inflater.inflate(R.layout.typeworkrow, null, true);
            viewHolder = new ViewHolder();
            viewHolder.namework = (TextView) convertView.findViewById(R.id.currency);
            viewHolder.coef = (TextView) convertView.findViewById(R.id.salary);
            viewHolder.row = (LinearLayout) convertView.findViewById(R.id.row);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.namework.setText(tworkrow.namework);
        // The coefficient is shown with Float.toString, so 1.5f appears as "1.5".
        viewHolder.coef.setText(Float.toString(tworkrow.coef));

        // Set on every bind, reused rows included, so that a colour of 0 (transparent) does not
        // leave an earlier row's colour showing.
        viewHolder.row.setBackgroundColor(tworkrow.workcolor);

        return convertView;
    }

    static class ViewHolder {
        public TextView namework;
        public TextView coef;
        public LinearLayout row;

    }
}
