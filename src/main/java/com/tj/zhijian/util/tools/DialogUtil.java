/*
 * Builds every dialog through create, which sets a CommonDialog's title and content, then adds
 * buttons. There are three shapes. createPointDialog returns an unshown dialog whose buttons hand
 * it to a DialogListener. showNotice shows one button that dismisses the dialog and then runs an
 * optional Callback. showOffer shows confirm and cancel, and confirm dismisses and opens an Intent
 * through AppUtils.start. All texts come from string resources, with caller values filled into
 * their placeholders.
 */
package com.tj.zhijian.util.tools;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.app.commonlibrary.utils.EventUtil;
import com.tj.zhijian.R;
import com.tj.zhijian.config.ProductState;
import com.tj.zhijian.entity.OnceFullBean;
import com.tj.zhijian.ui.activity.LoginActivity;
import com.tj.zhijian.ui.kline.ProductDetailActivity_K;
import com.tj.zhijian.views.dialog.CommonDialog;

/**
 * The app's plain dialogs: points won, the coupon offer, buy and close results and the start
 * popups.
 */
public class DialogUtil {

    /** Told which button closed a dialog; it dismisses the dialog itself. */
    public interface DialogListener {
        void onConfirm(Dialog dialog);

        void onCancel(Dialog dialog);
    }

    public interface Callback {
        void onConfirm();
    }

    /** The points dialog after a task claim, not yet shown. */
    public static Dialog createPointDialog(Context context, String points, final DialogListener listener) {
        final CommonDialog dialog = create(context, context.getString(R.string.data_points_title), context.getString(R.string.data_points, points));
        dialog.setConfirmButton(null, new CommonDialog.OnConfirmClickListener() {
            @Override
            public void onClick() {
                // Neither button dismisses the dialog itself, so a listener that does nothing
                // leaves it open.
                listener.onConfirm(dialog);
            }
        });
        dialog.setCancelButton(null, new CommonDialog.OnConfirmClickListener() {
            @Override
            public void onClick() {
                listener.onCancel(dialog);
            }
        });
        // The points were granted: screens that show them reload (event 71) once it closes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // The dismiss listener fires on every dismiss, whichever button listener or other
                // path triggers it, so event 71 follows every close.
                EventUtil.post(71);
            }
        });
        return dialog;
    }

    /** Start popup: type 1 invites the logged-out user to log in; any other shows the notice. */
    public static void showPopup(Context context, int type) {
        // A null context returns quietly instead of failing in getString.
        if (context == null) {
            return;
        }
        if (type != 1) {
            // This calls the one-argument overload, which shows the notice; it is not a recursive
            // call into this method.
            showPopup(context);
            return;
        }
        showOffer(context, R.string.data_login_title, context.getString(R.string.data_login_invite), R.string.data_to_login,
                new Intent(context, LoginActivity.class));
    }

    /** Start popup: the notice. */
    public static void showPopup(Context context) {
        if (context != null) {
            showNotice(context, context.getString(R.string.data_notice_title), context.getString(R.string.data_notice));
        }
    }

    /** Offers the experience coupon once; confirming opens the product with its buy popup. */
    public static void showBuyDialog(Context context, String productName, String productId, String itemId, String couponId) {
        // The flag is set before the dialog shows, so it is true whether the user accepts or
        // cancels.
        ProductState.isRechargeChecked = true;
        // ProductState.experienceCouponAmount divided by 100 fills the first placeholder and the
        // product name the second. Confirming opens ProductDetailActivity_K with product_id and
        // buy_dialog set to true.
        showOffer(context, R.string.data_buy_offer_title,
                context.getString(R.string.data_buy_offer, ProductState.experienceCouponAmount / 100, productName), R.string.data_use_now,
                new Intent(context, ProductDetailActivity_K.class)
                        .putExtra("product_id", productId).putExtra("buy_dialog", true));
    }

    public static void showBuySuccessDialog(Context context, boolean showGuide, OnceFullBean onceFull, int type, String productName,
                                            String directionAndQty, String openPrice, String fluPrice, String flag) {
        String content = context.getString(R.string.data_buy_success, productName, directionAndQty, openPrice, fluPrice);
        // A non-empty charge activity text from the bean is appended on its own line below the
        // formatted content.
        if (onceFull != null && !TextUtils.isEmpty(onceFull.getChargeActivity())) {
            content += "\n" + onceFull.getChargeActivity();
        }
        showNotice(context, context.getString(R.string.data_buy_success_title), content);
    }

    public static void showCloseSuccessDialog(Context context, Callback callback) {
        // A null confirm text is passed here, while the three-argument showNotice passes the close
        // string.
        showNotice(context, context.getString(R.string.data_close_success_title), context.getString(R.string.data_close_success),
                null, callback);
    }

    /** A text with a close button. */
    static void showNotice(Context context, String title, String content) {
        showNotice(context, title, content, context.getString(R.string.data_close), null);
    }

    private static void showNotice(Context context, String title, String content, String confirmText, final Callback callback) {
        final CommonDialog dialog = create(context, title, content);
        dialog.setConfirmButton(confirmText, new CommonDialog.OnConfirmClickListener() {
            @Override
            public void onClick() {
                // The dialog is dismissed before the callback runs, so the callback acts with it
                // already closed.
                dialog.dismiss();
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });
        dialog.show();
    }

    /** A text whose confirm button opens a screen, and a cancel button. */
    private static void showOffer(final Context context, int title, String content, int confirmText, final Intent intent) {
        final CommonDialog dialog = create(context, context.getString(title), content);
        dialog.setConfirmButton(context.getString(confirmText), new CommonDialog.OnConfirmClickListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
                // AppUtils.start adds the new-task flag when the context is not an Activity.
                AppUtils.start(context, intent);
            }
        });
        dialog.setCancelButton(null, new CommonDialog.OnConfirmClickListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The returned dialog has no buttons or listeners yet; callers add them before showing it.
     */
    private static CommonDialog create(Context context, String title, String content) {
        CommonDialog dialog = new CommonDialog(context);
        dialog.setTitleText(title);
        dialog.setContentText(content);
        return dialog;
    }
}
