/*
 * Draws a scrollable candlestick chart from a KChartAdapter: each candle takes candleSpace pixels,
 * the newest sits at the right edge when scrollOffset is 0, and xOf and indexAt convert between
 * index and x. onDraw finds the visible index range, scales prices to it, then draws grid,
 * candles, moving averages, edge dates, legend and, while selecting, a crosshair. A horizontal
 * drag moves scrollOffset within clampOffset's bounds; a long press starts selection, moves change
 * it, lifting clears it, each change reported through KLineCallbackHolder's callback.
 */
package com.tj.zhijian.views.ckchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.tj.zhijian.data.KLineCallbackHolder;

import java.text.DecimalFormat;

/**
 * K-line chart: candles with their MA5/MA10/MA20 lines; a long press reports the candle under the finger.
 */
public class KChartView extends View {
    /**
     * Index 0, 1 and 2 of maColors and maNames match the which argument of ma: MA5, MA10, MA20.
     */
    private static int[] maColors = {0xFFF5A623, 0xFF4A90E2, 0xFFB44FD6};
    private static String[] maNames = {"MA5", "MA10", "MA20"};
    private static int gridRows = 4;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path = new Path();
    private DecimalFormat priceFormat = new DecimalFormat("#0.00");
    private GestureDetector gestureDetector;
    private float density;
    private float textSize;
    private float candleSpace;

    private KChartAdapter adapter;
    private boolean datesOnly;
    private float overScrollRange;
    /** How far (px) the candles are moved right from the newest one standing at the right edge. */
    private float scrollOffset;
    private boolean pressing;
    private int selectedIndex = -1;
    private int backgroundColor, gridColor, textColor, crossColor;
    /**
     * Set on each onDraw and read by yOf: the plot area's top and bottom y and the padded price
     * range it spans.
     */
    private float top, bottom, maxPrice, minPrice;

    public KChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics());
        candleSpace = 7 * density;
        paint.setTextSize(textSize);
        paint.setStrokeWidth(density);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector go on to report scrolls and long
                // presses.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Skipped during a long-press selection and for mostly vertical drags, which are
                // left to a scrolling parent.
                if (pressing || Math.abs(distanceX) < Math.abs(distanceY)) {
                    return false;
                }
                holdTouch();
                // distanceX is the previous x minus the current one, so a 20 px drag to the right
                // raises the offset by 20 and brings older candles in from the left.
                scrollOffset = clampOffset(scrollOffset - distanceX);
                invalidate();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (count() > 0) {
                    pressing = true;
                    holdTouch();
                    select(e.getX());
                }
            }
        });
        setTabBackground(false);
    }

    /** klineType is the period: day and week candles show their dates without the time. */
    public void setType(String klineType, String typeCode) {
        datesOnly = "kline_day".equals(klineType) || "kline_week".equals(klineType);
        invalidate();
    }

    public void setAdapter(KChartAdapter adapter) {
        this.adapter = adapter;
        adapter.setChartView(this);
        onDataChanged();
    }

    /**
     * How far (px) a drag may move the candles past the oldest or newest one.
     */
    public void setOverScrollRange(float overScrollRange) {
        this.overScrollRange = overScrollRange;
        scrollOffset = clampOffset(scrollOffset);
        invalidate();
    }

    /**
     * Night (dark) or day (light) background, grid and text colours.
     */
    public void setTabBackground(boolean night) {
        backgroundColor = night ? 0xFF1B1E27 : Color.WHITE;
        gridColor = night ? 0xFF2C313D : 0xFFEEEEEE;
        textColor = night ? 0xFF8E93A1 : 0xFF999999;
        crossColor = night ? 0xFFDDDDDD : 0xFF555555;
        invalidate();
    }

    void onDataChanged() {
        // A selection past the end of new, shorter data is dropped before any draw reads it.
        if (selectedIndex >= count()) {
            selectedIndex = -1;
        }
        scrollOffset = clampOffset(scrollOffset);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        scrollOffset = clampOffset(scrollOffset);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so a long press has already set pressing before the
        // move and up handling below.
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (pressing && action == MotionEvent.ACTION_MOVE) {
            select(event.getX());
        } else if (pressing && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            pressing = false;
            selectedIndex = -1;
            invalidate();
            KLineCallbackHolder.KLineCallback callback = KLineCallbackHolder.getInstance().getCallback();
            if (callback != null) {
                callback.onReset();
            }
        }
        return true;
    }

    private void holdTouch() {
        if (getParent() != null) {
            // Stops any parent from intercepting the rest of this gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void select(float x) {
        int index = indexAt(x);
        // An unchanged index returns early, so the callback fires once per candle crossed, not
        // once per move event.
        if (count() == 0 || index == selectedIndex) {
            return;
        }
        selectedIndex = index;
        invalidate();
        KLineCallbackHolder.KLineCallback callback = KLineCallbackHolder.getInstance().getCallback();
        if (callback != null) {
            callback.onKLineChanged(adapter.getItem(index));
        }
    }

    private int count() {
        return adapter == null ? 0 : adapter.getCount();
    }

    private float xOf(int index) {
        // Example: width 700, candleSpace 14, 100 candles, offset 0: index 99 is at 693 and index
        // 98 at 679; a positive offset moves every candle right.
        return getWidth() - candleSpace / 2 - (count() - 1 - index) * candleSpace + scrollOffset;
    }

    /** The candle nearest to x. */
    private int indexAt(float x) {
        // Inverse of xOf, rounded to the nearest candle and clamped to valid indices; with the
        // same numbers x 690 gives 3 / 14, rounding to 0, so index 99. With no candles the clamp
        // yields 0.
        int index = count() - 1 - Math.round((getWidth() - candleSpace / 2 + scrollOffset - x) / candleSpace);
        return Math.max(0, Math.min(count() - 1, index));
    }

    private float clampOffset(float offset) {
        // Same numbers: content is 1400 px, so the offset may reach 700 plus the over-scroll
        // range, where 700 puts index 0 at x 7 against the left edge.
        float max = Math.max(0, count() * candleSpace - getWidth()) + overScrollRange;
        return Math.max(-overScrollRange, Math.min(max, offset));
    }

    private float yOf(float price) {
        // Linear map from maxPrice at top to minPrice at bottom; computePriceScale always leaves a
        // non-zero range, so the division is defined.
        return top + (maxPrice - price) / (maxPrice - minPrice) * (bottom - top);
    }

    private static float ma(KLineEntity entity, int which) {
        return which == 0 ? entity.ma5 : which == 1 ? entity.ma10 : entity.ma20;
    }

    private String label(int index) {
        String date = adapter.getItem(index).date;
        if (date == null) {
            return "";
        }
        int space = date.indexOf(' ');
        // For day and week charts only the text before the first space is kept; with no space, or
        // one at index 0, the date stays whole.
        return datesOnly && space > 0 ? date.substring(0, space) : date;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(backgroundColor);
        // Two text heights are kept above for the legend and below for the date row.
        top = textSize * 2;
        bottom = getHeight() - textSize * 2;
        int n = count();
        // indexAt clamps, so candles cut by either edge are included and drawn partly off the
        // view.
        int first = indexAt(0);
        int last = indexAt(getWidth());
        computePriceScale(first, last);
        paint.setTextAlign(Paint.Align.LEFT);
        // gridRows 4 gives five lines, each labelled with the price at its y; the top label goes
        // below its line, the others above.
        for (int row = 0; row <= gridRows; row++) {
            float y = top + (bottom - top) * row / gridRows;
            paint.setColor(gridColor);
            canvas.drawLine(0, y, getWidth(), y, paint);
            if (n > 0) {
                paint.setColor(textColor);
                String price = priceFormat.format(maxPrice - (maxPrice - minPrice) * row / gridRows);
                canvas.drawText(price, 2 * density, row == 0 ? y + textSize : y - 2 * density, paint);
            }
        }
        if (n == 0) {
            // With no data only the empty grid is drawn.
            return;
        }
        for (int i = first; i <= last; i++) {
            drawCandle(canvas, adapter.getItem(i), xOf(i));
        }
        for (int which = 0; which < maNames.length; which++) {
            drawMovingAverage(canvas, which, first, last);
        }
        paint.setColor(textColor);
        float dateY = getHeight() - textSize / 2;
        canvas.drawText(label(first), 2 * density, dateY, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(label(last), getWidth() - 2 * density, dateY, paint);
        // The legend follows the selected candle, or the newest visible one when nothing is
        // selected.
        drawLegend(canvas, adapter.getItem(selectedIndex >= 0 ? selectedIndex : last));
        if (selectedIndex >= 0) {
            drawCrossHair(canvas, dateY);
        }
    }

    /** Highest and lowest price of the visible candles and averages, widened by 5% each way. */
    private void computePriceScale(int first, int last) {
        maxPrice = -Float.MAX_VALUE;
        minPrice = Float.MAX_VALUE;
        for (int i = first; i <= last && i < count(); i++) {
            KLineEntity entity = adapter.getItem(i);
            maxPrice = Math.max(maxPrice, entity.high);
            minPrice = Math.min(minPrice, entity.low);
            for (int which = 0; which < maNames.length; which++) {
                // Averages of 0 or less count as missing and do not stretch the scale.
                if (ma(entity, which) > 0) {
                    maxPrice = Math.max(maxPrice, ma(entity, which));
                    minPrice = Math.min(minPrice, ma(entity, which));
                }
            }
        }
        // Example: prices from 90 to 110 give padding 1, so the scale runs 89 to 111; a flat range
        // is padded by 1.
        float padding = maxPrice > minPrice ? (maxPrice - minPrice) * 0.05f : 1;
        maxPrice += padding;
        minPrice -= padding;
    }

    private void drawCandle(Canvas canvas, KLineEntity entity, float x) {
        // A close at or above the open uses the rising colour, anything lower the falling one.
        paint.setColor(entity.close >= entity.open ? 0xFFFF5376 : 0xFF00CE64);
        canvas.drawLine(x, yOf(entity.high), x, yOf(entity.low), paint);
        float half = candleSpace * 0.35f;
        float bodyTop = yOf(Math.max(entity.open, entity.close));
        // The body is at least one dp tall, so a candle whose open equals its close still shows;
        // its width is 70% of candleSpace.
        float bodyBottom = Math.max(yOf(Math.min(entity.open, entity.close)), bodyTop + density);
        canvas.drawRect(x - half, bodyTop, x + half, bodyBottom, paint);
    }

    private void drawMovingAverage(Canvas canvas, int which, int first, int last) {
        path.reset();
        boolean started = false;
        for (int i = first; i <= last; i++) {
            float value = ma(adapter.getItem(i), which);
            // Missing values are skipped: the line starts at the first positive value and joins
            // straight across any later gap.
            if (value > 0) {
                if (started) {
                    path.lineTo(xOf(i), yOf(value));
                } else {
                    path.moveTo(xOf(i), yOf(value));
                    started = true;
                }
            }
        }
        paint.setColor(maColors[which]);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
    }

    private void drawLegend(Canvas canvas, KLineEntity entity) {
        paint.setTextAlign(Paint.Align.LEFT);
        float x = 2 * density;
        for (int which = 0; which < maNames.length; which++) {
            float value = ma(entity, which);
            String text = maNames[which] + ":" + (value > 0 ? priceFormat.format(value) : "--");
            paint.setColor(maColors[which]);
            canvas.drawText(text, x, textSize * 1.3f, paint);
            // Each legend entry starts 8dp after the previous one's measured text.
            x += paint.measureText(text) + 8 * density;
        }
    }

    private void drawCrossHair(Canvas canvas, float dateY) {
        KLineEntity entity = adapter.getItem(selectedIndex);
        float x = xOf(selectedIndex);
        float y = yOf(entity.close);
        paint.setColor(crossColor);
        canvas.drawLine(x, top, x, bottom, paint);
        canvas.drawLine(0, y, getWidth(), y, paint);
        drawTag(canvas, priceFormat.format(entity.close), getWidth(), y);
        drawTag(canvas, label(selectedIndex), x, dateY - textSize / 3);
    }

    /** A filled tag with the text, centred on (x, y) but kept inside the view. */
    private void drawTag(Canvas canvas, String text, float x, float y) {
        float halfWidth = paint.measureText(text) / 2 + 2 * density;
        float halfHeight = textSize / 2 + 2 * density;
        // Clamping keeps the whole tag inside the view; the price tag, centred on the right edge,
        // is pulled left by half its width.
        x = Math.max(halfWidth, Math.min(getWidth() - halfWidth, x));
        paint.setColor(crossColor);
        canvas.drawRect(x - halfWidth, y - halfHeight, x + halfWidth, y + halfHeight, paint);
        paint.setColor(backgroundColor);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, x, y + textSize / 3, paint);
    }
}
