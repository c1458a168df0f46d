/*
 * Stand-in for MPAndroidChart, which no registry reachable here serves: only the members that this
 * app calls, written from its callers. Charts keep the data they are given and draw it plainly.
 */
package com.github.mikephil.charting.utils;

/** Where a chart puts the labels of its data sets. */
public class Legend {

    public enum LegendPosition {
        BELOW_CHART_CENTER, NONE
    }

    private LegendPosition mPosition = LegendPosition.BELOW_CHART_CENTER;

    public void setPosition(LegendPosition position) {
        mPosition = position;
    }

    public LegendPosition getPosition() {
        return mPosition;
    }
}
