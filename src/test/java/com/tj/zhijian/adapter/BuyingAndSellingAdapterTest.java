package com.tj.zhijian.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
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

/**
 * Drives BuyingAndSellingAdapter through the static quotes in ProductState and reads which arrow
 * resource the row's image shows.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyingAndSellingAdapterTest {

    private BuyingAndSellingAdapter adapter = new BuyingAndSellingAdapter();
    private FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
    private View row;

    @Test
    public void arrowFollowsTheMoveSinceTheLastQuoteAndShowsNoneWithoutOne() {
        ETProductEntity silver = new ETProductEntity();
        silver.id = "9";
        silver.name = "白银";
        adapter.setItems(Collections.singletonList(silver));

        // A rise gives the up arrow and a fall the down arrow. With no earlier quote the image has
        // no drawable at all.
        assertEquals(R.drawable.home_icon_up, arrowFor("3550", "3560"));
        assertEquals(R.drawable.home_icon_down, arrowFor("3560", "3540"));
        assertEquals(0, arrowFor(null, "3560"));
    }

    /** The arrow's drawable (0 for none) once product 9's quote went from last (null: no earlier quote) to price. */
    private int arrowFor(String last, String price) {
        // ProductState fields are static, so each check sets both quotes before asking for the
        // row.
        ProductState.comparePrice = last == null ? null : quote(last);
        ProductState.selectedPrice = quote(price);
        // Passing the earlier row back as convertView tests the recycled-view path, so the third
        // call must also clear an arrow set before.
        row = adapter.getView(0, row, parent);
        Drawable arrow = ((ImageView) row.findViewById(R.id.iv_current_arrow)).getDrawable();
        return arrow == null ? 0 : shadowOf(arrow).getCreatedFromResId();
    }

    private static ProductPrice quote(String price) {
        // Builds one quote row through Gson: its first entry is the product id, matching silver.id
        // "9", and the third is the price under test; the other entries stay fixed.
        return new Gson().fromJson("{\"prices\":[[\"9\",\"0\",\"" + price + "\",\"3600\",\"3500\",\"0\",\"0\"]]}", ProductPrice.class);
    }
}
