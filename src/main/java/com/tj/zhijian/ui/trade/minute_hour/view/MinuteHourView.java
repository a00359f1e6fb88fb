/*
 * Draws the minute chart from a snapshot taken by setData: grid lines, the price and average lines
 * scaled between an upper and a lower bound, the bound prices and percents, and three time labels.
 * Only the background is drawn until both points and labels are non-empty.
 */
package com.tj.zhijian.ui.trade.minute_hour.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.tj.zhijian.ui.trade.minute_hour.entity.MinuteHourBean;
import com.tj.zhijian.ui.trade.minute_hour.support.ChartUtils;
import com.tj.zhijian.ui.trade.minute_hour.support.MinuteHourData;

import java.util.ArrayList;
import java.util.List;

/**
 * Today's minute chart: the price line and the average-price line around yesterday's close.
 */
public class MinuteHourView extends View {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path = new Path();
    private float textSize;
    private List<MinuteHourBean> points = new ArrayList<>();
    private List<String> labels = new ArrayList<>();
    private double basePrice;
    private boolean night;

    public MinuteHourView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Labels are 10sp, so they scale with the user's font size setting.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics());
        paint.setTextSize(textSize);
        // Lines are one dp wide.
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    /**
     * Copies the points and time labels of data and redraws.
     */
    public void setData(MinuteHourData data, double basePrice) {
        // Copied so later changes to the fragment's lists do not alter this drawing until the next
        // setData.
        points = new ArrayList<>(data.getMinuteHourList());
        labels = new ArrayList<>(data.getTimeLabels());
        this.basePrice = basePrice;
        invalidate();
    }

    public void setNight(boolean night) {
        this.night = night;
        invalidate();
    }

    /**
     * {upper, lower} of the scale: wide enough for the price and the average of every point.
     */
    private double[] getPriceBounds() {
        // Starting at basePrice keeps yesterday's close inside the scale, even when every point is
        // above or below it.
        double upper = basePrice;
        double lower = basePrice;
        for (MinuteHourBean point : points) {
            double[] bounds = ChartUtils.calcPriceBounds(point.average, point.getPrice(), basePrice);
            upper = Math.max(upper, bounds[0]);
            lower = Math.min(lower, bounds[1]);
        }
        return new double[]{upper, lower};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(night ? 0xFF1B1E27 : Color.WHITE);
        if (points.isEmpty() || labels.isEmpty()) {
            return;
        }
        float fontHeight = ChartUtils.getFontHeight(textSize);
        float top = 1;
        float bottom = getHeight() - fontHeight;
        double[] bounds = getPriceBounds();
        // A flat chart, where upper equals lower, uses 1 to avoid dividing by zero; every line
        // then sits at the top.
        double range = bounds[0] - bounds[1] == 0 ? 1 : bounds[0] - bounds[1];
        // Points are spaced by label slots, not by point count: 241 labels on a 480px view give
        // 2px per point, so half a day of points ends at mid-width.
        float step = labels.size() > 1 ? getWidth() / (float) (labels.size() - 1) : 0;

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(night ? 0xFF2C313D : 0xFFEEEEEE);
        for (int i = 0; i < 3; i++) {
            // Three lines: the top, middle and bottom of the plot area.
            float y = top + (bottom - top) * i / 2;
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
        for (int line = 0; line < 2; line++) {
            path.reset();
            for (int i = 0; i < points.size(); i++) {
                double value = line == 0 ? points.get(i).getPrice() : points.get(i).average;
                // Example: with upper 102 and lower 98, a value of 100 lands halfway between top
                // and bottom.
                float y = (float) (top + (bounds[0] - value) / range * (bottom - top));
                if (i == 0) {
                    path.moveTo(0, y);
                } else {
                    path.lineTo(i * step, y);
                }
            }
            paint.setColor(line == 0 ? 0xFF3573FA : 0xFFF5A623);
            canvas.drawPath(path, paint);
        }

        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < 2; i++) {
            // The upper bound is written at the top and the lower bound just above the time
            // labels.
            float y = (i == 0 ? top + fontHeight : bottom) - paint.descent();
            paint.setColor(i == 0 ? 0xFFFF5376 : 0xFF00CE64);
            canvas.drawText(String.valueOf(ChartUtils.roundDouble(bounds[i], 2)), 0, y, paint);
            // The percent is taken against yesterday's close; for example, upper 102 on a base of
            // 100 gives 0.02 before formatting.
            String percent = ChartUtils.formatPercent((bounds[i] - basePrice) / basePrice);
            canvas.drawText(percent, getWidth() - ChartUtils.measureTextWidth(paint, percent), y, paint);
        }
        paint.setColor(night ? 0xFF8E93A1 : 0xFF999999);
        float y = getHeight() - paint.descent();
        // The first, middle and last labels are shown; with one label, all three are the same.
        String[] times = {labels.get(0), labels.get(labels.size() / 2), labels.get(labels.size() - 1)};
        for (int i = 0; i < 3; i++) {
            float width = ChartUtils.measureTextWidth(paint, times[i]);
            // The offset (width - textWidth) * i / 2 places them left, centred and right.
            canvas.drawText(times[i], (getWidth() - width) * i / 2, y, paint);
        }
    }
}
