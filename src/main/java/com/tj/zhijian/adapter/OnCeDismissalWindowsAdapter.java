/*
 * Reuses the holdings row drawing with the dismissal layout. If that layout has no order_checked,
 * the checked mark, order number and current price are skipped.
 */
package com.tj.zhijian.adapter;

import com.tj.zhijian.R;

/**
 * Rows of the orders picked for closing, in the confirm dialog: direction and lots, open price and
 * floating profit/loss, drawn as in the holdings popup.
 */
public class OnCeDismissalWindowsAdapter extends HavedwarehouseWindowAdapterNew {

    public OnCeDismissalWindowsAdapter() {
        super(R.layout.item_dismissal_order);
    }
}
