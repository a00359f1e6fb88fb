/*
 * Feeds calculate 25 bars whose closes are 1 to 25, with open fixed at 1000, and checks the 5, 10
 * and 20 bar moving averages of the close. Each stays 0 until its period is full, then is the mean
 * of the last N closes: ma5 at index 4 is (1+2+3+4+5)/5 = 3, and ma20 at index 24 is (6+…+25)/20 =
 * 15.5.
 */
package com.tj.zhijian.views.ckchart;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class KLineCalculatorTest {

    @Test
    public void movingAveragesOfTheCloseStartOnceThePeriodIsFull() {
        List<KLineEntity> bars = new ArrayList<>();
        for (int i = 1; i <= 25; i++) {
            KLineEntity bar = new KLineEntity();
            bar.open = 1000;
            bar.close = i;
            bars.add(bar);
        }
        KLineCalculator.calculate(bars);
        assertEquals(0, bars.get(3).ma5, 0);
        assertEquals(3, bars.get(4).ma5, 1e-4);
        assertEquals(23, bars.get(24).ma5, 1e-4);
        assertEquals(0, bars.get(8).ma10, 0);
        assertEquals(5.5, bars.get(9).ma10, 1e-4);
        assertEquals(20.5, bars.get(24).ma10, 1e-4);
        assertEquals(0, bars.get(18).ma20, 0);
        assertEquals(10.5, bars.get(19).ma20, 1e-4);
        assertEquals(15.5, bars.get(24).ma20, 1e-4);
    }
}
