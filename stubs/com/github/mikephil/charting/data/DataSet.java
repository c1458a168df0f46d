/*
 * Stand-in for MPAndroidChart, which no registry reachable here serves: only the members that this
 * app calls, written from its callers. Charts keep the data they are given and draw it plainly.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;

/** A labelled list of entries and the colours they are drawn in. */
public class DataSet {
    private final ArrayList<Entry> mYVals;
    private final String mLabel;
    protected int[] mColors = ColorTemplate.COLORFUL_COLORS;

    public DataSet(ArrayList<Entry> yVals, String label) {
        mYVals = yVals;
        mLabel = label;
    }

    public ArrayList<Entry> getYVals() {
        return mYVals;
    }

    public String getLabel() {
        return mLabel;
    }

    public int getColor(int index) {
        return mColors[index % mColors.length];
    }
}
