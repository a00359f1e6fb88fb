/*
 * Divides two decimal texts as BigDecimal, e.g. divide("2", "3", 2) gives 0.67; a zero divisor
 * throws ArithmeticException.
 */
package com.tj.zhijian.util;

import java.math.BigDecimal;

/**
 * Exact decimal arithmetic on number texts.
 */
public class ArithUtil {

    /** v1 / v2 rounded half up to scale decimals. */
    public static BigDecimal divide(String v1, String v2, int scale) {
        return new BigDecimal(v1).divide(new BigDecimal(v2), scale, BigDecimal.ROUND_HALF_UP);
    }
}
