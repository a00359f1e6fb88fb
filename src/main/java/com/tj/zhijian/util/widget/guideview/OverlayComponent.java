/*
 * Builds the view of one guide tip: a vertical, horizontally centred column holding a fixed text
 * and, a gap below it, an outlined button whose click calls dismiss on the given Guide.
 */
package com.tj.zhijian.util.widget.guideview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.commonlibrary.utils.ClickUtil;

/**
 * The tip of one guide step: a line of text and a button that ends the guide. Guide places it below
 * its target, and above it when there is no room.
 */
public class OverlayComponent {

    public OverlayComponent(int step) {
    }

    /**
     * Each call makes a new view tree, so Guide.show gets a fresh one every time it shows.
     */
    public View getView(Context context, final Guide guide) {
        // One 16dp gap, turned into pixels by ClickUtil.dip2px, sets the column padding, the space
        // above the button and the button's corner radius.
        int gap = ClickUtil.dip2px(context, 16);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(gap, gap, gap, gap);

        TextView tip = new TextView(context);
        tip.setText("注册成功！这里是可交易的商品，选一个开始您的第一笔交易吧");
        tip.setTextColor(0xFFFFFFFF);
        tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tip.setGravity(Gravity.CENTER);
        layout.addView(tip);

        TextView button = new TextView(context);
        button.setText("知道了");
        button.setTextColor(0xFFFFFFFF);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Button padding is 32dp left and right and 8dp top and bottom, all from the same gap.
        button.setPadding(gap * 2, gap / 2, gap * 2, gap / 2);
        GradientDrawable frame = new GradientDrawable();
        frame.setCornerRadius(gap);
        // A 1dp white outline traces the rounded button.
        frame.setStroke(ClickUtil.dip2px(context, 1), 0xFFFFFFFF);
        button.setBackground(frame);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guide.dismiss();
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = gap;
        layout.addView(button, lp);
        return layout;
    }
}
