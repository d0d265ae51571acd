/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves here. The data of a
 * pie chart: one data set.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.PercentFormatter;

public class PieData {
    private final PieDataSet dataSet;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    /** Values are not drawn. */
    public void setValueFormatter(PercentFormatter valueFormatter) {
    }
}
