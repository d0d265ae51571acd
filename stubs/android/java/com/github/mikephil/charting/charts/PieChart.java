/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves here. A plain
 * pie chart: it keeps its data and centre text, draws one coloured slice per entry over its max angle
 * from its rotation angle, with the centre text in a white hole, and on a tap tells its listener the
 * tapped slice's index as the Highlight's x. It draws no legend, description, labels or values, and
 * does not animate or rotate.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class PieChart extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    private PieData data;
    private CharSequence centerText = "";
    private boolean drawCenterText = true;
    private boolean highlightPerTapEnabled = true;
    private float maxAngle = 360f;
    private float rotationAngle = 270f;
    private float centerTextOffsetX;
    private float centerTextOffsetY;
    private float centerTextSize = 12f;
    private Typeface centerTextTypeface = Typeface.DEFAULT;
    private OnChartValueSelectedListener listener;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public PieData getData() {
        return data;
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    public void setCenterText(CharSequence centerText) {
        this.centerText = centerText;
    }

    public void setDrawCenterText(boolean drawCenterText) {
        this.drawCenterText = drawCenterText;
    }

    public void setCenterTextSize(float sizeDp) {
        centerTextSize = sizeDp;
    }

    public void setCenterTextTypeface(Typeface typeface) {
        centerTextTypeface = typeface;
    }

    public void setCenterTextOffset(float xDp, float yDp) {
        centerTextOffsetX = xDp;
        centerTextOffsetY = yDp;
    }

    public void setMaxAngle(float maxAngle) {
        this.maxAngle = maxAngle;
    }

    public void setRotationAngle(float rotationAngle) {
        this.rotationAngle = rotationAngle;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTapEnabled = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    /** This chart never rotates by touch. */
    public void setRotationEnabled(boolean enabled) {
    }

    /** Entry labels are not drawn. */
    public void setDrawEntryLabels(boolean enabled) {
    }

    /**
     * The colour is ignored here, since no entry labels are drawn. MPAndroidChart applies it to
     * the paint it draws entry labels with.
     */
    public void setEntryLabelColor(int color) {
    }

    /**
     * The size is ignored; MPAndroidChart sets it on the entry-label paint.
     */
    public void setEntryLabelTextSize(float size) {
    }

    /** The chart is drawn in its final state at once. */
    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        invalidate();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) * 0.45f;
    }

    private float sweep(PieDataSet set, int index) {
        float sum = set.getYValueSum();
        return sum == 0 ? 0 : set.getEntryForIndex(index).getValue() / sum * maxAngle;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = radius();
        oval.set(cx - r, cy - r, cx + r, cy + r);
        // With no data, this stub still draws the white hole and the centre text. MPAndroidChart
        // instead draws its no-data text and nothing else.
        if (data != null) {
            PieDataSet set = data.getDataSet();
            float start = rotationAngle;
            for (int i = 0; i < set.getEntryCount(); i++) {
                paint.setColor(set.getColor(i));
                canvas.drawArc(oval, start, sweep(set, i), true, paint);
                start += sweep(set, i);
            }
        }
        paint.setColor(Color.WHITE);
        oval.set(cx - r / 2, cy - r / 2, cx + r / 2, cy + r / 2);
        canvas.drawArc(oval, rotationAngle, maxAngle, true, paint);
        if (drawCenterText) {
            paint.setColor(Color.BLACK);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(dp(centerTextSize));
            paint.setTypeface(centerTextTypeface);
            canvas.drawText(centerText.toString(), cx + dp(centerTextOffsetX), cy + dp(centerTextOffsetY), paint);
        }
    }

    /** The index of the slice under (x, y), or -1 outside every slice. */
    private int sliceAt(float x, float y) {
        float dx = x - getWidth() / 2f;
        float dy = y - getHeight() / 2f;
        if (data == null || Math.hypot(dx, dy) > radius()) {
            return -1;
        }
        float angle = (((float) Math.toDegrees(Math.atan2(dy, dx)) - rotationAngle) % 360 + 360) % 360;
        PieDataSet set = data.getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++) {
            angle -= sweep(set, i);
            if (angle < 0) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap only reports the slice to the listener. Unlike MPAndroidChart, the slice is not
        // drawn highlighted or shifted.
        if (event.getAction() == MotionEvent.ACTION_UP && highlightPerTapEnabled && listener != null) {
            int index = sliceAt(event.getX(), event.getY());
            if (index < 0) {
                listener.onNothingSelected();
            } else {
                // This Highlight holds only the slice index as x. The library's Highlight also
                // holds the y value and the data set index.
                listener.onValueSelected(data.getDataSet().getEntryForIndex(index), new Highlight(index));
            }
            performClick();
        }
        return true;
    }
}
