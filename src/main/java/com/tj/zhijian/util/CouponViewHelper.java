/*
 * Counts the stored user's coupons that fit a product and sets a container and two mark images
 * visible or gone by that count. The product is looked up in the cached list in
 * ProductState.etListResult, so marks only show once that list is loaded. Missing user info,
 * coupons, product or items all leave the count at 0, hiding everything.
 */
package com.tj.zhijian.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tj.zhijian.config.ProductState;
import com.tj.zhijian.entity.ETProductEntity;
import com.tj.zhijian.entity.HLUserInfoEntity;
import com.tj.zhijian.entity.TradeQuota;
import com.tj.zhijian.util.tools.SharedPrefsUtil;

/**
 * Shows up to two coupon marks for a product: one for each stored coupon whose amount equals the
 * price of one of its trade items.
 */
public class CouponViewHelper {

    public static void showCoupon(Context context, String productId, LinearLayout container, ImageView couponOne, ImageView couponTwo) {
        int count = 0;
        HLUserInfoEntity info = SharedPrefsUtil.getObject(context, "hluserinfo");
        ETProductEntity product = findProduct(productId);
        if (info != null && info.getCoupons() != null && product != null && product.items != null) {
            for (HLUserInfoEntity.CouponsBean coupon : info.getCoupons()) {
                for (TradeQuota item : product.items) {
                    // The match is textual: String.valueOf of the amount must equal the price text
                    // exactly. The break makes each coupon count at most once, even when several
                    // items share its price.
                    if (String.valueOf(coupon.getAmount()).equals(item.price)) {
                        count++;
                        break;
                    }
                }
            }
        }
        container.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        couponOne.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        // A count above two still shows just the two marks.
        couponTwo.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
    }

    private static ETProductEntity findProduct(String productId) {
        if (ProductState.etListResult != null && ProductState.etListResult.products != null) {
            for (ETProductEntity product : ProductState.etListResult.products) {
                // A null productId never matches, so findProduct returns null and nothing shows.
                if (product != null && productId != null && productId.equals(product.id)) {
                    return product;
                }
            }
        }
        return null;
    }
}
