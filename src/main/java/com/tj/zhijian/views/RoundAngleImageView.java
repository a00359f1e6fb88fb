/*
 * Clips all drawing to a rounded rectangle with 6dp corners, a path rebuilt in onSizeChanged
 * whenever the view's size changes.
 */
package com.tj.zhijian.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.app.commonlibrary.utils.ClickUtil;

/**
 * ImageView whose picture and background are clipped to a rectangle with rounded corners.
 */
public class RoundAngleImageView extends ImageView {

    private Path clip = new Path();
    private float radius;

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = ClickUtil.dip2px(context, 6);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, w, h), radius, radius, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        int save = canvas.save();
        canvas.clipPath(clip);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}
