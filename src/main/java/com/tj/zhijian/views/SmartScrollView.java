/*
 * Adds nothing to ScrollView; only the constructor that XML inflation calls with attributes is
 * provided.
 */
package com.tj.zhijian.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The recharge screen's vertical scroller: a plain ScrollView.
 */
public class SmartScrollView extends ScrollView {

    public SmartScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
