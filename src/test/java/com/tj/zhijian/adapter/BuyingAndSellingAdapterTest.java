package com.tj.zhijian.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.tj.zhijian.R;
import com.tj.zhijian.config.ProductState;
import com.tj.zhijian.entity.ETProductEntity;
import com.tj.zhijian.entity.ProductPrice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BuyingAndSellingAdapterTest {

    private BuyingAndSellingAdapter adapter = new BuyingAndSellingAdapter();
    private FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
    private View row;

    @Test
    public void arrowIsUpAboveYesterdaysCloseDownBelowItTheOpenWithoutACloseAndKeptWhenEqual() {
        ETProductEntity silver = new ETProductEntity();
        silver.id = "9";
        silver.name = "白银";
        adapter.setItems(Collections.singletonList(silver));

        assertEquals(R.drawable.home_icon_up, arrowFor("3560", "3500", "3550"));
        assertEquals(R.drawable.home_icon_down, arrowFor("3540", "3500", "3550"));
        assertEquals(R.drawable.home_icon_up, arrowFor("3540", "3500", ""));
        assertEquals(R.drawable.home_icon_up, arrowFor("3550", "3500", "3550"));
    }

    /** The arrow the row shows for the quote [9, time, price, open, yesterday close, low, high]. */
    private int arrowFor(String price, String open, String close) {
        ProductState.selectedPrice = new Gson().fromJson("{\"prices\":[[\"9\",\"0\",\"" + price + "\",\"" + open
                + "\",\"" + close + "\",\"0\",\"0\"]]}", ProductPrice.class);
        row = adapter.getView(0, row, parent);
        return shadowOf(((ImageView) row.findViewById(R.id.iv_current_arrow)).getDrawable()).getCreatedFromResId();
    }
}
