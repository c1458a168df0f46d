/*
 * Shows each salary entry as one salaryrow item, with its date and its amount followed by the
 * currency. Row views are reused, and their two TextViews are cached in a ViewHolder stored as the
 * view's tag.
 */
package com.welriza.timesheets;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class SalaryAdapter extends ArrayAdapter<SalaryActivity.TSalary> {

    private final Activity context;
    // salary entries shown in the list
    private final ArrayList<SalaryActivity.TSalary> salary;

    public SalaryAdapter(Activity context, ArrayList<SalaryActivity.TSalary> salary) {

        super(context, R.layout.salaryrow, salary);
        this.context = context;

        this.salary = salary;

    }

    /**
     * Saves the findViewById lookups when a recycled row is reused.
     */
    static class ViewHolder {

        public TextView date;
        public TextView summa;

    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ViewHolder holder;

        // Reads from the same list handed to the superclass, so positions agree with getCount.
        SalaryActivity.TSalary sal = salary.get(position);

        if (view == null) {

            LayoutInflater inflator = context.getLayoutInflater();

            // With a null parent the attach flag has no effect, and the inflated row itself is
            // returned.
            view = inflator.inflate(R.layout.salaryrow, null,true);

            holder = new ViewHolder();

            holder.date = (TextView) view
                    .findViewById(R.id.date);
            holder.summa = (TextView) view
                    .findViewById(R.id.summa);

            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();

        holder.date.setText(sal.date);
        // For example, amount "1000" and currency "$" are shown as "1000 $".
        holder.summa.setText(sal.summa+" "+sal.currency);

        return view;

    }

}
