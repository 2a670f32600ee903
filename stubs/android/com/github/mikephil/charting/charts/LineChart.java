/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry serves:
 * a small line chart view that draws its LineData as polylines (or smooth curves) inside the axes'
 * min/max, with X labels from the axis formatter, point values from the data set's formatter and a
 * legend. No touch gestures (scaling/dragging) are offered. Called members only.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class LineChart extends View {

    /**
     * Description is never drawn here, even when enabled; MPAndroidChart draws its text at the
     * lower right by default.
     */
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private LineData mData;
    /**
     * Starts true, so the grey background shows unless switched off; MPAndroidChart's
     * BarLineChartBase starts with it false.
     */
    private boolean mDrawGridBackground = true;
    private float mVisibleXRangeMaximum = 0f;
    private float mPhaseX = 1f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        mTextPaint.setTextSize(10 * mDensity);
        mTextPaint.setColor(Color.DKGRAY);
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setData(LineData data) {
        mData = data;
        invalidate();
    }

    public LineData getData() {
        return mData;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /** Kept for the call: the chart has no scaling to switch off. */
    public void setScaleXEnabled(boolean enabled) {
    }

    /** Kept for the call: the chart has no scaling to switch off. */
    public void setScaleYEnabled(boolean enabled) {
    }

    /** At most this much of the X range is shown at once, starting from the axis minimum. */
    public void setVisibleXRangeMaximum(float maxXRange) {
        mVisibleXRangeMaximum = maxXRange;
        invalidate();
    }

    /** Draws the lines in from left to right over the given time. */
    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseX = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getDataSets().isEmpty()) {
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mTextPaint);
            return;
        }
        float textHeight = mTextPaint.getTextSize();
        float left = getPaddingLeft() + 4 * mDensity;
        float right = getWidth() - getPaddingRight() - 4 * mDensity;
        float top = getPaddingTop() + textHeight;
        float bottom = getHeight() - getPaddingBottom() - 4 * mDensity;
        if (mLegend.isEnabled()) {
            bottom -= textHeight * 1.5f;
        }
        if (mXAxis.isEnabled()) {
            if (mXAxis.getPosition() == XAxis.XAxisPosition.TOP || mXAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED) {
                top += textHeight * 1.5f;
            }
            if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM || mXAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED) {
                bottom -= textHeight * 1.5f;
            }
        }
        float[] leftRange = yRange(mAxisLeft);
        float[] rightRange = yRange(mAxisRight);
        if (mAxisLeft.isEnabled()) {
            left += labelWidth(mAxisLeft, leftRange) + 4 * mDensity;
        }
        if (mAxisRight.isEnabled()) {
            right -= labelWidth(mAxisRight, rightRange) + 4 * mDensity;
        }
        if (right <= left || bottom <= top) {
            return;
        }
        RectF content = new RectF(left, top, right, bottom);

        float xMin = mXAxis.isAxisMinCustom() ? mXAxis.getAxisMinimum() : mData.getXMin();
        float xMax = mXAxis.isAxisMaxCustom() ? mXAxis.getAxisMaximum() : mData.getXMax();
        if (mVisibleXRangeMaximum > 0 && xMax - xMin > mVisibleXRangeMaximum) {
            xMax = xMin + mVisibleXRangeMaximum;
        }
        if (xMax <= xMin) {
            xMax = xMin + 1f;
        }

        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, mPaint);
        }
        drawYAxis(canvas, mAxisLeft, leftRange, content, true);
        drawYAxis(canvas, mAxisRight, rightRange, content, false);
        drawXAxis(canvas, content, xMin, xMax);

        List<ILineDataSet> sets = mData.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            ILineDataSet set = sets.get(i);
            float[] yr = set.getAxisDependency() == YAxis.AxisDependency.RIGHT ? rightRange : leftRange;
            drawDataSet(canvas, set, i, content, xMin, xMax, yr[0], yr[1]);
        }
        if (mLegend.isEnabled()) {
            drawLegend(canvas, sets, getHeight() - getPaddingBottom() - 4 * mDensity);
        }
    }

    private float[] yRange(YAxis axis) {
        // Both axes share the extent of every data set, with no margin; MPAndroidChart sizes each
        // axis from the sets bound to it and adds 10% space above and below.
        float min = axis.isAxisMinCustom() ? axis.getAxisMinimum() : mData.getYMin();
        float max = axis.isAxisMaxCustom() ? axis.getAxisMaximum() : mData.getYMax();
        if (max <= min) {
            max = min + 1f;
        }
        return new float[]{min, max};
    }

    private float labelWidth(YAxis axis, float[] range) {
        return Math.max(mTextPaint.measureText(axis.getFormattedLabel(range[0])),
                mTextPaint.measureText(axis.getFormattedLabel(range[1])));
    }

    private static float map(float v, float fromMin, float fromMax, float toMin, float toMax) {
        return toMin + (v - fromMin) / (fromMax - fromMin) * (toMax - toMin);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float[] range, RectF content, boolean leftSide) {
        if (!axis.isEnabled()) {
            return;
        }
        // Six labels fall at exact even fractions of the range, such as 0, 0.6, 1.2 for 0 to 3;
        // MPAndroidChart rounds the interval so labels land on round values.
        int steps = 5;
        mTextPaint.setTextAlign(leftSide ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (int s = 0; s <= steps; s++) {
            float value = range[0] + (range[1] - range[0]) * s / steps;
            float y = map(value, range[0], range[1], content.bottom, content.top);
            if (axis.isDrawGridLinesEnabled()) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(mDensity * 0.5f);
                mPaint.setColor(axis.getGridColor());
                canvas.drawLine(content.left, y, content.right, y, mPaint);
            }
            float x = leftSide ? content.left - 4 * mDensity : content.right + 4 * mDensity;
            canvas.drawText(axis.getFormattedLabel(value), x, y + mTextPaint.getTextSize() / 3f, mTextPaint);
        }
        if (axis.isDrawAxisLineEnabled()) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mDensity);
            mPaint.setColor(Color.GRAY);
            float x = leftSide ? content.left : content.right;
            canvas.drawLine(x, content.top, x, content.bottom, mPaint);
        }
    }

    private void drawXAxis(Canvas canvas, RectF content, float xMin, float xMax) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        // TOP_INSIDE is placed like TOP, and BOTH_SIDED only gets bottom labels, though room is
        // reserved above; MPAndroidChart puts TOP_INSIDE labels inside the chart and BOTH_SIDED
        // labels on both edges.
        boolean bottom = mXAxis.getPosition() != XAxis.XAxisPosition.TOP
                && mXAxis.getPosition() != XAxis.XAxisPosition.TOP_INSIDE;
        float lineY = bottom ? content.bottom : content.top;
        float labelY = bottom ? content.bottom + mTextPaint.getTextSize() * 1.2f : content.top - mTextPaint.getTextSize() * 0.4f;
        float granularity = mXAxis.getGranularity() > 0 ? mXAxis.getGranularity() : 1f;
        // No more labels than fit side by side.
        float step = granularity;
        float maxLabels = Math.max(1f, content.width() / (mTextPaint.getTextSize() * 3));
        while ((xMax - xMin) / step > maxLabels) {
            step += granularity;
        }
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (float v = (float) Math.ceil(xMin / step) * step; v <= xMax; v += step) {
            float x = map(v, xMin, xMax, content.left, content.right);
            if (mXAxis.isDrawGridLinesEnabled()) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(mDensity * 0.5f);
                mPaint.setColor(mXAxis.getGridColor());
                canvas.drawLine(x, content.top, x, content.bottom, mPaint);
            }
            canvas.drawText(mXAxis.getFormattedLabel(v), x, labelY, mTextPaint);
        }
        if (mXAxis.isDrawAxisLineEnabled()) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mDensity);
            mPaint.setColor(Color.GRAY);
            canvas.drawLine(content.left, lineY, content.right, lineY, mPaint);
        }
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set, int index, RectF content,
                             float xMin, float xMax, float yMin, float yMax) {
        List<Entry> values = set.getValues();
        if (values.isEmpty()) {
            return;
        }
        int count = Math.max(1, Math.round(values.size() * mPhaseX));
        float[] xs = new float[count];
        float[] ys = new float[count];
        for (int i = 0; i < count; i++) {
            xs[i] = map(values.get(i).getX(), xMin, xMax, content.left, content.right);
            ys[i] = map(values.get(i).getY(), yMin, yMax, content.bottom, content.top);
        }
        Path path = new Path();
        path.moveTo(xs[0], ys[0]);
        for (int i = 1; i < count; i++) {
            if (set.getMode() == com.github.mikephil.charting.data.LineDataSet.Mode.CUBIC_BEZIER
                    || set.getMode() == com.github.mikephil.charting.data.LineDataSet.Mode.HORIZONTAL_BEZIER) {
                // Both bezier modes take this midpoint shape; MPAndroidChart's CUBIC_BEZIER
                // instead bends by a cubic intensity, 0.2 by default, using the neighbouring
                // points.
                float midX = (xs[i - 1] + xs[i]) / 2f;
                path.cubicTo(midX, ys[i - 1], midX, ys[i], xs[i], ys[i]);
            } else if (set.getMode() == com.github.mikephil.charting.data.LineDataSet.Mode.STEPPED) {
                path.lineTo(xs[i], ys[i - 1]);
                path.lineTo(xs[i], ys[i]);
            } else {
                path.lineTo(xs[i], ys[i]);
            }
        }
        canvas.save();
        canvas.clipRect(content.left, getPaddingTop(), content.right, content.bottom);
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(path);
            fill.lineTo(xs[count - 1], content.bottom);
            fill.lineTo(xs[0], content.bottom);
            fill.close();
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getColor());
            mPaint.setAlpha(85);
            canvas.drawPath(fill, mPaint);
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(set.getLineWidth() * mDensity);
        mPaint.setColor(set.getColor());
        canvas.drawPath(path, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(set.getCircleColor());
        Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setTextSize(set.getValueTextSize() * mDensity);
        valuePaint.setColor(set.getColor());
        valuePaint.setTextAlign(Paint.Align.CENTER);
        IValueFormatter formatter = set.getValueFormatter();
        for (int i = 0; i < count; i++) {
            // Circles are solid; MPAndroidChart draws a white hole in each circle by default.
            canvas.drawCircle(xs[i], ys[i], set.getCircleRadius() * mDensity, mPaint);
            Entry e = values.get(i);
            // With no formatter the raw float prints, e.g. 3.0 for 3; MPAndroidChart falls back to
            // its default formatter.
            String text = formatter != null
                    ? formatter.getFormattedValue(e.getY(), e, index, mViewPortHandler)
                    : String.valueOf(e.getY());
            canvas.drawText(text, xs[i], ys[i] - set.getCircleRadius() * mDensity - 3 * mDensity, valuePaint);
        }
        canvas.restore();
    }

    private void drawLegend(Canvas canvas, List<ILineDataSet> sets, float baseline) {
        float x = getPaddingLeft() + 4 * mDensity;
        float size = mTextPaint.getTextSize();
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        for (ILineDataSet set : sets) {
            mPaint.setColor(set.getColor());
            if (mLegend.getForm() == Legend.LegendForm.LINE) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(2 * mDensity);
                canvas.drawLine(x, baseline - size / 3f, x + size, baseline - size / 3f, mPaint);
            } else if (mLegend.getForm() != Legend.LegendForm.NONE && mLegend.getForm() != Legend.LegendForm.EMPTY) {
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawRect(x, baseline - size * 0.8f, x + size * 0.8f, baseline, mPaint);
            }
            x += size * 1.4f;
            String label = set.getLabel();
            canvas.drawText(label, x, baseline, mTextPaint);
            x += mTextPaint.measureText(label) + size;
        }
    }
}
