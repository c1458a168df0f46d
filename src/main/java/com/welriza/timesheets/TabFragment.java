/*
 * Hosts a pager of timesheet pages with a circle indicator and one floating button whose action
 * and icon depend on the page shown and on the selected project's state in DbAdapter.dbHelper. The
 * pager adapter builds each page and keeps it in a static field, so the static ChangeProject can
 * refresh whichever pages exist after data changes, both from here and from other screens.
 * onCreateView must run before ChangeProject, because ChangeProject reads the static viewPager and
 * fab that it assigns. MainActivity.selproject names the project that every query and launched
 * activity uses.
 */
package com.welriza.timesheets;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.viewpagerindicator.CirclePageIndicator;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TabFragment extends Fragment {
    /**
     * Page count the pager asks for through getCount; getItem can build pages for positions 0 to
     * 3, so this value decides how many of them the pager reaches.
     */
    public static int int_items = 3;
    /**
     * Set by PagesAdapter.getItem when the page is built and read by ChangeProject, which skips
     * any that are still null.
     */
    public static ControlFragment control_f;
    public static CalendarFragment calendar_f;
    public static ListFragment list_f;
    public static PaysFragment pays_f;
    /**
     * Static so the static ChangeProject can read the current page here and set the button icon
     * without an instance.
     */
    public static ViewPager viewPager;
    public static FloatingActionButton fab;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.tab_layout, null);
        viewPager = (ViewPager) layout.findViewById(R.id.viewpager);
        // The child fragment manager is used because the pages live inside this fragment rather
        // than directly in the activity.
        viewPager.setAdapter(new PagesAdapter(getChildFragmentManager()));

        CirclePageIndicator indicator = (CirclePageIndicator) layout.findViewById(R.id.indicator);
        indicator.setSnap(true);
        indicator.setViewPager(viewPager);

        // Opens on index 1, the ControlFragment page, rather than on the calendar at index 0.
        viewPager.setCurrentItem(1);
        MainActivity.mNavigationView.setCheckedItem(R.id.action_main);


        fab = (FloatingActionButton) layout.findViewById(R.id.fab);
        fab.setAlpha(0.6f);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The action depends on the page index: 1 is the control page, 2 the list page and
                // 3 the pays page; index 0 has no case, so a tap there does nothing.
                switch (viewPager.getCurrentItem()) {
                    case 1:
                        // When haveStop returns an empty string, a sheet is created at once,
                        // starting now to the minute in the pattern yyyy-MM-dd HH:mm with the
                        // seconds dropped. The widget is then updated, and ChangeProject refreshes
                        // the pages and flips the icon.
                        if (DbAdapter.dbHelper.haveStop(MainActivity.selproject).equals("")) {
                            Calendar cal = Calendar.getInstance();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

                            String newstart = sdf.format(cal.getTime());

                            DbAdapter.dbHelper.createSheet(MainActivity.selproject, newstart);
                            DbAdapter.dbHelper.updateWidget(getActivity());
                            ChangeProject();
                        } else {
                            // Otherwise the time is edited in DateTimeActivity with type 3; how
                            // each type is handled is decided in that activity.
                            Intent itemIntent = new Intent(getActivity(), DateTimeActivity.class);
                            itemIntent.putExtra("project", MainActivity.selproject);
                            itemIntent.putExtra("type", 3);

                            startActivity(itemIntent);
                        }
                        break;
                    case 3:
                        // Opens PayActivity with new_p set to 1 for the selected project.
                        Intent itemIntent = new Intent(getActivity(), PayActivity.class);
                        itemIntent.putExtra("project", MainActivity.selproject);
                        itemIntent.putExtra("new_p", 1);
                        startActivity(itemIntent);

                        break;
                    case 2:
                        // On the list page, an empty haveStop opens DateTimeActivity with type 1.
                        // Otherwise type 2 opens only when GetStartSheet is true; if it is false,
                        // the nostart message is shown in a snackbar instead.
                        if (DbAdapter.dbHelper.haveStop(MainActivity.selproject).equals("")) {
                            Intent startIntent = new Intent(getActivity(), DateTimeActivity.class);
                            startIntent.putExtra("project", MainActivity.selproject);
                            startIntent.putExtra("type", 1);
                            startActivity(startIntent);
                        } else {
                            if (DbAdapter.dbHelper.GetStartSheet(MainActivity.selproject)) {
                                Intent stopIntent = new Intent(getActivity(), DateTimeActivity.class);
                                stopIntent.putExtra("project", MainActivity.selproject);
                                stopIntent.putExtra("type", 2);

                                startActivity(stopIntent);
                            } else {
                                Snackbar.make(viewPager, R.string.nostart, Snackbar.LENGTH_LONG)
                                        .setAction("Action", null).show();
                            }
                        }
                        break;
                }
            }
        });

        // The icon follows the page shown; ChangeProject sets it.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Besides the icon, this re-fills every page built so far on each page change.
                ChangeProject();
            }
        });

        // Initial icon only; the pay icon for index 3 is set later by ChangeProject.
        if (DbAdapter.dbHelper.haveStop(MainActivity.selproject).equals("")) {
            fab.setImageResource(R.drawable.play);
        } else {
            fab.setImageResource(R.drawable.stop);
        }


        return layout;

    }

    /**
     * Refreshes every page built so far, then resets the button icon; other screens such as
     * TypeWork.SaveWork call it after data changes, so it needs onCreateView to have run first.
     */
    public static void ChangeProject() {
        if (control_f != null) {
            control_f.SetNorma();
            control_f.CalcTime();
            control_f.FillChart();
        }
        if (calendar_f != null) calendar_f.ReFillTable();
        if (list_f != null) list_f.ReFillTable();
        if (pays_f != null) pays_f.FillChart();
        // Index 3 shows the pay icon; every other page shows play or stop by the same
        // empty-haveStop test that the click handler uses.
        switch (viewPager.getCurrentItem()) {
            case 3:
                fab.setImageResource(R.drawable.new_pay);
                break;
            default:
                if (DbAdapter.dbHelper.haveStop(MainActivity.selproject).equals("")) {
                    fab.setImageResource(R.drawable.play);
                } else {
                    fab.setImageResource(R.drawable.stop);
                }
                break;
        }

    }

    class PagesAdapter extends FragmentPagerAdapter {

        public PagesAdapter(FragmentManager fm) {
            super(fm);

        }

        /**
         * Return fragment with respect to Position .
         */

        @Override
        public Fragment getItem(int position) {
            // Each call makes a new fragment and overwrites the static reference, so ChangeProject
            // reaches the instance built most recently; a position outside 0 to 3 returns null.
            switch (position) {
                case 0:
                    calendar_f = new CalendarFragment();
                    return calendar_f;
                case 1:
                    control_f = new ControlFragment();
                    return control_f;
                case 2:
                    list_f = new ListFragment();
                    return list_f;
                case 3:
                    pays_f = new PaysFragment();
                    return pays_f;

            }
            return null;
        }


        @Override
        public int getCount() {
            // Reads the static int_items at call time, so the page count follows that field.
            return int_items;
        }
    }


}
