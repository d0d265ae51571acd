/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves here. The chart's
 * description, which the plain PieChart does not draw.
 */
package com.github.mikephil.charting.components;

public class Description {
    public void setEnabled(boolean enabled) {
    }
}
