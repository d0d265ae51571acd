/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves here. The slices of a
 * pie and their colours; the plain PieChart draws no values, slice gaps or selection shift.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {
    private final List<PieEntry> entries;
    private List<Integer> colors = new ArrayList<>();

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries;
    }

    public int getEntryCount() {
        return entries.size();
    }

    public PieEntry getEntryForIndex(int index) {
        return entries.get(index);
    }

    public float getYValueSum() {
        float sum = 0;
        for (PieEntry entry : entries) {
            sum += entry.getValue();
        }
        return sum;
    }

    /** The colours repeat when there are fewer colours than slices. */
    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public void setSliceSpace(float sliceSpace) {
    }

    public void setSelectionShift(float selectionShift) {
    }

    public void setDrawValues(boolean drawValues) {
    }
}
