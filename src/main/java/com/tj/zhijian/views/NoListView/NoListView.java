/*
 * Gives ListView an AT_MOST height limit of Integer.MAX_VALUE >> 2, the largest size a
 * MeasureSpec's 30 size bits hold, so it measures every row and reports their full height.
 */
package com.tj.zhijian.views.NoListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * ListView that measures itself tall enough for all its rows, so it can sit inside a ScrollView.
 */
public class NoListView extends ListView {

    public NoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
    }
}
