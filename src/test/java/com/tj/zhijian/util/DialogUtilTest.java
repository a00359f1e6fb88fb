package com.tj.zhijian.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.tj.zhijian.R;
import com.tj.zhijian.config.ProductState;
import com.tj.zhijian.ui.kline.ProductDetailActivity_K;
import com.tj.zhijian.util.tools.DialogUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilTest {

    @Test
    public void couponOfferNamesItsAmountInYuanAndOpensTheProductsBuyPopup() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        DialogUtil.showBuyDialog(activity, "白银", "9", "901", "1");
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("您有一张10元体验券，可免费体验白银", ((TextView) offer.findViewById(R.id.tv_dialog_content)).getText().toString());
        assertTrue(ProductState.isRechargeChecked);
        ProductState.isRechargeChecked = false;
        offer.findViewById(R.id.tv_dialog_confirm).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailActivity_K.class.getName(), opened.getComponent().getClassName());
        assertEquals("9", opened.getStringExtra("product_id"));
        assertTrue(opened.getBooleanExtra("buy_dialog", false));
    }
}
