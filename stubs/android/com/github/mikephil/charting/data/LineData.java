/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry serves:
 * the data sets a line chart shows, with their overall X and Y extent.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData {

    private final List<ILineDataSet> mDataSets;

    public LineData(List<ILineDataSet> dataSets) {
        mDataSets = dataSets;
    }

    public List<ILineDataSet> getDataSets() {
        return mDataSets;
    }

    public float getXMin() {
        return extent(true, true);
    }

    public float getXMax() {
        return extent(true, false);
    }

    public float getYMin() {
        return extent(false, true);
    }

    public float getYMax() {
        return extent(false, false);
    }

    /**
     * Recomputed on every call, so later changes to the lists show at once; MPAndroidChart caches
     * the extents until notifyDataChanged.
     */
    private float extent(boolean x, boolean min) {
        float result = min ? Float.MAX_VALUE : -Float.MAX_VALUE;
        boolean any = false;
        for (ILineDataSet set : mDataSets) {
            for (Entry e : set.getValues()) {
                float v = x ? e.getX() : e.getY();
                result = min ? Math.min(result, v) : Math.max(result, v);
                any = true;
            }
        }
        return any ? result : 0f;
    }
}
