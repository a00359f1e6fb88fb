/*
 * Checks PriceTextUtil's setters on a plain TextView: profits get a sign, two decimals and the
 * given colour, quote change becomes a signed percentage, and prices are scaled for display.
 */
package com.tj.zhijian.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import com.tj.zhijian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PriceTextUtilTest {

    @Test
    public void profitTextCarriesItsSignAndTheGivenColour() {
        Context context = RuntimeEnvironment.getApplication();
        TextView view = new TextView(context);
        // toDisplayProfit scales 1250 to 12.5, and setProfitText adds "+" and two decimals, giving
        // "+12.50".
        PriceTextUtil.setProfitText(context, view, R.color.color_ff5050, PriceTextUtil.toDisplayProfit(context, 1250F));
        assertEquals("+12.50", view.getText().toString());
        assertEquals(context.getResources().getColor(R.color.color_ff5050), view.getCurrentTextColor());
        // A raw -3 is not scaled here, so it shows as "-3.00" with the second colour resource.
        PriceTextUtil.setProfitText(context, view, R.color.color_22B642, -3F);
        assertEquals("-3.00", view.getText().toString());
        assertEquals(context.getResources().getColor(R.color.color_22B642), view.getCurrentTextColor());
        // (105 - 100) / 100 = 5%, shown with sign and two decimals.
        PriceTextUtil.setQuoteChange(context, view, R.color.color_FF424A, 105F, 100F);
        assertEquals("+5.00%", view.getText().toString());
        // 38725 shows as 3872.5, a tenth of the value with one decimal.
        PriceTextUtil.setPriceValue(context, view, R.color.black, 38725F);
        assertEquals("3872.5", view.getText().toString());
    }
}
