package com.tj.zhijian.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.commonlibrary.utils.ClickUtil;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tj.zhijian.R;
import com.tj.zhijian.entity.ProductBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Binds real views from two list adapters to hand-made data and checks the texts, colours and taps
 * they produce.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterAndCalendarAdaptersTest {

    private Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aCalendarRowShowsThePreviousForecastAndPublishedValues() {
        // The row holds only the five ids bindItem looks up, each as a plain TextView, so no
        // layout inflation is needed.
        LinearLayout row = new LinearLayout(context);
        for (int id : new int[]{R.id.tv_content, R.id.tv_time, R.id.tv_advancing_value, R.id.tv_predicted_value, R.id.tv_published_value}) {
            TextView label = new TextView(context);
            label.setId(id);
            row.addView(label);
        }
        ProductBean event = new ProductBean();
        event.typeName = "非农";
        event.createTime = "2024-06-07 20:30";
        event.updateTime = "2024-06-07 20:31";
        event.previous = "17.5";
        event.consensus = "18.5";
        event.actual = "27.2";
        // An anonymous subclass creates the adapter; bindItem is then called directly on a
        // BaseViewHolder wrapping the row.
        new BusinessCalendarAdapter() {
        }.bindItem(new BaseViewHolder(row), event);

        // Each value is shown after its own label and a space, taken from previous, consensus and
        // actual in that order.
        assertEquals("前值 17.5", ((TextView) row.findViewById(R.id.tv_advancing_value)).getText().toString());
        assertEquals("预测值 18.5", ((TextView) row.findViewById(R.id.tv_predicted_value)).getText().toString());
        assertEquals("公布值 27.2", ((TextView) row.findViewById(R.id.tv_published_value)).getText().toString());
    }

    @Test
    public void theSelectedFilterRowIsHighlightedAndATapReportsItsPosition() {
        BBSFilterAdapter adapter = new BBSFilterAdapter();
        adapter.setItems(Arrays.asList(type("黄金"), type("白银")));
        List<Integer> taps = new ArrayList<>();
        adapter.setOnFilterSelectedListener(taps::add);
        // Selection is by type name, not by position, so the second row is the selected one.
        adapter.setSelectedType("白银");

        FrameLayout parent = new FrameLayout(context);
        // Unselected names show #999999 and the selected one #222222.
        assertEquals(Color.parseColor("#999999"), name(adapter.getView(0, null, parent)).getCurrentTextColor());
        View silver = adapter.getView(1, null, parent);
        assertEquals(Color.parseColor("#222222"), name(silver).getCurrentTextColor());
        // ClickUtil.release is called right before the tap; the one recorded position afterwards
        // shows the click reached the listener.
        ClickUtil.release(null);
        silver.performClick();
        // The listener gets the tapped row's position, here 1.
        assertEquals(Arrays.asList(1), taps);
    }

    private static TextView name(View row) {
        return (TextView) row.findViewById(R.id.tv_identity);
    }

    private static ProductBean type(String name) {
        ProductBean bean = new ProductBean();
        bean.typeName = name;
        return bean;
    }
}
