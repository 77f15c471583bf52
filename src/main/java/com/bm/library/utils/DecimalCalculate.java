/*
 * Multiplies, divides and rounds doubles through their decimal text form.
 */
package com.bm.library.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact decimal arithmetic on doubles, through BigDecimal.
 */
public class DecimalCalculate {

    public static double mul(double v1, double v2) {
        // Double.toString gives the shortest decimal text that maps to the double, so mul(0.1, 3)
        // is 0.3, not 0.30000000000000004. NaN or infinite input throws NumberFormatException.
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    public static double div(double v1, double v2, int scale) {
        // Rounds HALF_UP to the given number of decimal places, so div(1, 3, 2) is 0.33; a zero
        // divisor throws ArithmeticException.
        return new BigDecimal(Double.toString(v1)).divide(new BigDecimal(Double.toString(v2)), scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static double round(double v, int scale) {
        // round(2.345, 2) is 2.35, because the digits come from the text 2.345.
        return new BigDecimal(Double.toString(v)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }
}
