/*
 * Rounds an amount given as text to two places with BigDecimal, so the exact decimal value of the
 * text is rounded rather than a nearby double.
 */
package com.alrotix.relax.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money amounts arrive as text; they are shown rounded half up to two decimals.
 */
public class DecimalUtil {

    /** e.g. "12.5" gives "12.50" and "3.005" gives "3.01"; text that is not a number throws. */
    public static String formatTwoDecimals(String amount) {
        return new BigDecimal(amount).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
