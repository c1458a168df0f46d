/*
 * Stand-in for MPAndroidChart, which no registry reachable here serves: only the members that this
 * app calls, written from its callers. Charts keep the data they are given and draw it plainly.
 */
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {
    /** Colours that stay apart from each other: blue, green, orange, purple. */
    public static final int[] COLORFUL_COLORS = {
            Color.rgb(21, 101, 192), Color.rgb(46, 125, 50), Color.rgb(239, 108, 0), Color.rgb(106, 27, 154)
    };
}
