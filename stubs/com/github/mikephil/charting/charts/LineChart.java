/*
 * Stand-in for MPAndroidChart, which no registry reachable here serves: only the members that this
 * app calls, written from its callers. Charts keep the data they are given and draw it plainly.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Legend;

/**
 * Each data set as a line through its entries with a circle on each, scaled to the view; the x
 * labels below, then the legend. It draws no grid and no y axis labels, whatever is asked.
 */
public class LineChart extends Chart<LineData> {
    private boolean mDrawYValues = true;
    private boolean mDrawLegend = true;
    private boolean mStartAtZero = true;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawYValues(boolean draw) {
        mDrawYValues = draw;
    }

    public void setDrawLegend(boolean draw) {
        mDrawLegend = draw;
    }

    public void setDrawYLabels(boolean draw) {
    }

    public void setDrawGridBackground(boolean draw) {
    }

    public void setDrawHorizontalGrid(boolean draw) {
    }

    public void setStartAtZero(boolean startAtZero) {
        mStartAtZero = startAtZero;
    }

    /** Shows the data at once: this stand-in does not animate. */
    public void animateXY(int durationX, int durationY) {
        invalidate();
    }

    @Override
    protected void drawData(Canvas canvas, LineData data) {
        float min = mStartAtZero ? 0 : Float.MAX_VALUE, max = mStartAtZero ? 0 : -Float.MAX_VALUE;
        for (DataSet set : data.getDataSets())
            for (Entry e : set.getYVals()) {
                min = Math.min(min, e.getVal());
                max = Math.max(max, e.getVal());
            }
        if (max <= min) max = min + 1;
        float text = 10 * mDensity, pad = 2 * text;
        float left = pad, top = pad, width = getWidth() - 2 * pad, height = getHeight() - 4 * pad;
        int columns = Math.max(data.getXVals().size() - 1, 1);
        mPaint.setTextSize(text);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(0xFF555555);
        for (int i = 0; i < data.getXVals().size(); i++)
            canvas.drawText(data.getXVals().get(i), left + width * i / columns, top + height + pad, mPaint);
        for (LineDataSet set : data.getDataSets()) {
            float px = 0, py = 0;
            for (int i = 0; i < set.getYVals().size(); i++) {
                Entry e = set.getYVals().get(i);
                float x = left + width * e.getXIndex() / columns;
                float y = top + height * (max - e.getVal()) / (max - min);
                mPaint.setColor(set.getColor(0));
                mPaint.setStrokeWidth(set.getLineWidth() * mDensity);
                if (i > 0) canvas.drawLine(px, py, x, y, mPaint);
                mPaint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, set.getCircleSize() * mDensity / 2, mPaint);
                if (mDrawYValues) canvas.drawText(String.format("%.0f", e.getVal()), x, y - text / 2, mPaint);
                px = x;
                py = y;
            }
        }
        if (!mDrawLegend || getLegend().getPosition() == Legend.LegendPosition.NONE) return;
        float x = left;
        mPaint.setTextAlign(Paint.Align.LEFT);
        for (LineDataSet set : data.getDataSets()) {
            mPaint.setColor(set.getColor(0));
            canvas.drawText(set.getLabel(), x, getHeight() - text / 2, mPaint);
            x += mPaint.measureText(set.getLabel()) + pad;
        }
    }
}
