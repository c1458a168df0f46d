/*
 * Stand-in for MPAndroidChart, which no registry reachable here serves: only the members that this
 * app calls, written from its callers. Charts keep the data they are given and draw it plainly.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.utils.Legend;

/** A view that keeps its data and redraws it whenever the data change. */
public abstract class Chart<T extends ChartData<?>> extends View {
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float mDensity = getResources().getDisplayMetrics().density;
    private final Legend mLegend = new Legend();
    private T mData;
    private String mDescription = "";

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clear() {
        mData = null;
        invalidate();
    }

    public void setDescription(String description) {
        mDescription = description;
        invalidate();
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public Legend getLegend() {
        return mLegend;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setColor(Color.DKGRAY);
        mPaint.setTextSize(12 * mDensity);
        mPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(mDescription, getWidth(), getHeight() - 4 * mDensity, mPaint);
        if (mData != null) drawData(canvas, mData);
    }

    protected abstract void drawData(Canvas canvas, T data);
}
