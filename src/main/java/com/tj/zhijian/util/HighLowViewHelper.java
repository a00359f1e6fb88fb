/*
 * Writes the up and down shares of a HighLowBean into two text views, each hidden when its text is
 * null or empty.
 */
package com.tj.zhijian.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tj.zhijian.entity.HighLowBean;

/**
 * Shows the share of buyers up and down of a product; a missing share hides its view.
 */
public class HighLowViewHelper {

    public static void showPercentage(HighLowBean bean, TextView upView, TextView downView) {
        show(bean.getHigh(), upView);
        show(bean.getLow(), downView);
    }

    private static void show(String text, TextView view) {
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        // The text is set even when the view is hidden.
        view.setText(text);
    }
}
