/*
 * Computes trailing moving averages of the close in one forward pass over the list, changing its
 * entries in place. A running sum per period gains each new close and loses the close that just
 * left the window, so callers run it after the closes are set and before the chart reads the ma
 * fields.
 */
package com.tj.zhijian.views.ckchart;

import java.util.List;

/**
 * Fills the derived values of a K-line series: the 5-, 10- and 20-bar moving averages of the close.
 */
public class KLineCalculator {

    /**
     * Each bar's maN is the mean close of that bar and the N-1 before it; it stays 0 while fewer
     * than N bars exist, so the first MA5 is on the fifth bar.
     */
    public static void calculate(List<KLineEntity> entities) {
        double sum5 = 0, sum10 = 0, sum20 = 0;
        for (int i = 0; i < entities.size(); i++) {
            KLineEntity entity = entities.get(i);
            // Example at i = 5: closeAt(0) is subtracted, so sum5 now holds bars 1 to 5; below i =
            // 5 the index is negative and the sum only grows.
            sum5 += entity.close - closeAt(entities, i - 5);
            sum10 += entity.close - closeAt(entities, i - 10);
            sum20 += entity.close - closeAt(entities, i - 20);
            entity.ma5 = i >= 4 ? (float) (sum5 / 5) : 0;
            entity.ma10 = i >= 9 ? (float) (sum10 / 10) : 0;
            entity.ma20 = i >= 19 ? (float) (sum20 / 20) : 0;
        }
    }

    /**
     * Negative indices give 0, so the first N bars enter the window without removing anything.
     */
    private static float closeAt(List<KLineEntity> entities, int index) {
        return index >= 0 ? entities.get(index).close : 0;
    }
}
