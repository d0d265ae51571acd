/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves here. The value
 * formatter a PieData is given; the plain PieChart draws no values, so nothing asks it to format one.
 */
package com.github.mikephil.charting.formatter;

public class PercentFormatter {
}
