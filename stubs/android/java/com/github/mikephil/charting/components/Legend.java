/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves here. The legend's
 * placement settings; the plain PieChart draws no legend, so they change nothing.
 */
package com.github.mikephil.charting.components;

public class Legend {
    public enum LegendVerticalAlignment { TOP, CENTER, BOTTOM }

    public enum LegendHorizontalAlignment { LEFT, CENTER, RIGHT }

    public enum LegendOrientation { HORIZONTAL, VERTICAL }

    public void setVerticalAlignment(LegendVerticalAlignment verticalAlignment) {
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment horizontalAlignment) {
    }

    public void setOrientation(LegendOrientation orientation) {
    }

    public void setDrawInside(boolean drawInside) {
    }

    public void setYEntrySpace(float yEntrySpace) {
    }

    public void setYOffset(float yOffset) {
    }
}
