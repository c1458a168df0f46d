/*
 * Stand-in for MPAndroidChart, which no registry reachable here serves: only the members that this
 * app calls, written from its callers. Charts keep the data they are given and draw it plainly.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;

/** The labels of the x axis and the data sets drawn over it. */
public class ChartData<T extends DataSet> {
    private final ArrayList<String> mXVals;
    private final ArrayList<T> mDataSets;

    public ChartData(ArrayList<String> xVals, ArrayList<T> dataSets) {
        mXVals = xVals;
        mDataSets = dataSets;
    }

    public ArrayList<String> getXVals() {
        return mXVals;
    }

    public ArrayList<T> getDataSets() {
        return mDataSets;
    }
}
