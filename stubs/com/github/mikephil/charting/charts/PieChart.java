/*
 * Stand-in for MPAndroidChart, which no registry reachable here serves: only the members that this
 * app calls, written from its callers. Charts keep the data they are given and draw it plainly.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.ArrayList;

/** Slices in proportion to their values, each with its value, around a hole with a centre text. */
public class PieChart extends Chart<PieData> {
    private Typeface mValueTypeface = Typeface.DEFAULT;
    private float mValueTextSize = 10f;
    private boolean mUsePercentValues;
    private String mCenterText = "";
    private float mCenterTextSize = 12f;
    private float mHoleRadius = 50f;
    private float mTransparentCircleRadius = 55f;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValueTypeface(Typeface typeface) {
        mValueTypeface = typeface;
    }

    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    public void setUsePercentValues(boolean percent) {
        mUsePercentValues = percent;
    }

    public void setCenterText(String text) {
        mCenterText = text;
        invalidate();
    }

    public String getCenterText() {
        return mCenterText;
    }

    public void setCenterTextSize(float size) {
        mCenterTextSize = size;
    }

    /** Radius of the hole, in percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        mHoleRadius = percent;
    }

    /** Radius of the pale ring around the hole, in percent of the pie's radius. */
    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadius = percent;
    }

    @Override
    protected void drawData(Canvas canvas, PieData data) {
        PieDataSet set = data.getDataSet();
        ArrayList<Entry> entries = set.getYVals();
        float total = 0;
        for (Entry e : entries) total += e.getVal();
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) * 0.9f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        mPaint.setTypeface(mValueTypeface);
        mPaint.setTextSize(mValueTextSize * mDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
        float angle = -90;
        for (int i = 0; i < entries.size() && total > 0; i++) {
            float value = entries.get(i).getVal();
            float sweep = 360 * value / total;
            mPaint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle + set.getSliceSpace() / 2, sweep - set.getSliceSpace(), true, mPaint);
            double middle = Math.toRadians(angle + sweep / 2);
            float textRadius = radius * (1 + mHoleRadius / 100) / 2;
            mPaint.setColor(Color.BLACK);
            canvas.drawText(mUsePercentValues ? String.format("%.1f %%", 100 * value / total) : String.format("%.1f", value),
                    cx + textRadius * (float) Math.cos(middle), cy + textRadius * (float) Math.sin(middle), mPaint);
            angle += sweep;
        }
        mPaint.setColor(Color.argb(100, 255, 255, 255));
        canvas.drawCircle(cx, cy, radius * mTransparentCircleRadius / 100, mPaint);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, radius * mHoleRadius / 100, mPaint);
        mPaint.setColor(Color.BLACK);
        mPaint.setTypeface(Typeface.DEFAULT);
        mPaint.setTextSize(mCenterTextSize * mDensity);
        canvas.drawText(mCenterText, cx, cy + mPaint.getTextSize() / 3, mPaint);
    }
}
