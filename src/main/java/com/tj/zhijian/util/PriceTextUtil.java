/*
 * Formats prices, percentages and money with Locale.US, so the decimal point is always a dot.
 * setPriceText writes each result into a text view with a color resource. adjustPrice divides
 * every price by 10, money is divided by 100, and signed adds a plus to positive values.
 */
package com.tj.zhijian.util;

import android.content.Context;
import android.widget.TextView;

import java.util.Locale;

/**
 * Price and money texts. Prices of products other than 12-14 come in tenths and show with one
 * decimal; money comes in cents and shows in yuan with two decimals.
 */
public class PriceTextUtil {

    public static void setPriceText(Context context, TextView view, int colorRes, String text) {
        view.setText(text);
        view.setTextColor(context.getResources().getColor(colorRes));
    }

    /** A price in tenths, e.g. 38725 shows "3872.5". */
    public static void setPriceValue(Context context, TextView view, int colorRes, Float price) {
        setPriceText(context, view, colorRes, String.format(Locale.US, "%.1f", adjustPrice(context, price)));
    }

    /** The change against yesterday's close in percent, with its sign. */
    public static void setQuoteChange(Context context, TextView view, int colorRes, Float current, Float yesterdayClose) {
        // E.g. current 3880 and close 3800 give 80 * 100 / 3800 = 2.105, shown as "+2.11%". A
        // close of 0 gives "0.00%" rather than a division by zero.
        float percent = yesterdayClose == 0 ? 0 : (current - yesterdayClose) * 100 / yesterdayClose;
        setPriceText(context, view, colorRes, signed(percent) + "%");
    }

    /** A profit or loss in yuan with its sign, e.g. "+12.50" or "-3.00". */
    public static void setProfitText(Context context, TextView view, int colorRes, Float money) {
        setPriceText(context, view, colorRes, signed(money));
    }

    /** A balance in yuan. */
    public static void setBalanceText(Context context, TextView view, int colorRes, Float money) {
        setPriceText(context, view, colorRes, String.format(Locale.US, "%.2f", money));
    }

    /** Cents to yuan. */
    public static Float toDisplayProfit(Context context, Float cents) {
        // Float division, e.g. 1250 gives 12.5.
        return cents / 100;
    }

    /** Cents as yuan text, e.g. 1250 gives "12.50". */
    public static String formatMoney(Context context, float cents) {
        return String.format(Locale.US, "%.2f", cents / 100);
    }

    /** A price in tenths as the shown price. */
    public static float adjustPrice(Context context, Float price) {
        return price / 10;
    }

    private static String signed(float value) {
        // Negative values get their minus from String.format and zero gets no sign, e.g. 0 gives
        // "0.00".
        return (value > 0 ? "+" : "") + String.format(Locale.US, "%.2f", value);
    }
}
