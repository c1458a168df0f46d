/*
 * Stand-in for MPAndroidChart, which no registry reachable here serves: only the members that this
 * app calls, written from its callers. Charts keep the data they are given and draw it plainly.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;

/** One line: its entries joined in one colour, with a circle on each. */
public class LineDataSet extends DataSet {
    private float mLineWidth = 1f;
    private float mCircleSize = 3f;
    private int mCircleColor;

    public LineDataSet(ArrayList<Entry> yVals, String label) {
        super(yVals, label);
        mCircleColor = getColor(0);
    }

    public void setColor(int color) {
        mColors = new int[]{color};
    }

    public void setLineWidth(float width) {
        mLineWidth = width;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setCircleSize(float size) {
        mCircleSize = size;
    }

    public float getCircleSize() {
        return mCircleSize;
    }

    public void setCircleColor(int color) {
        mCircleColor = color;
    }

    public int getCircleColor() {
        return mCircleColor;
    }
}
