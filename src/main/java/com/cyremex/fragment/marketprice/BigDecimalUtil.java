/*
 * Formats a double to two decimals rounding toward positive infinity, e.g. 1.231 gives "1.24",
 * -1.239 gives "-1.23".
 */
package com.cyremex.fragment.marketprice;

import java.math.BigDecimal;

public class BigDecimalUtil {
    public static String toCnyString(double val) {
        BigDecimal bigDecimal = BigDecimal.valueOf(val);
        return bigDecimal.setScale(2, BigDecimal.ROUND_CEILING).toPlainString();
    }
}
