// Stand-in for MPAndroidChart's ChartTouchListener: only its gesture kinds are used.
package com.github.mikephil.charting.listener;

public abstract class ChartTouchListener {
    public enum ChartGesture { NONE, DRAG, SINGLE_TAP }
}
