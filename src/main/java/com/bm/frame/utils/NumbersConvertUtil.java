/*
 * Parsing helpers that all go through returnDouble and fall back to 0. Two formatting helpers: one
 * strips trailing zeros and one applies a DecimalFormat pattern.
 */
package com.bm.frame.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Number parsing that gives 0 for empty or malformed text, and number formatting.
 */
public class NumbersConvertUtil {

    public static double returnDouble(String value) {
        try {
            // trim lets " 12 " parse. A null value throws inside the try, so null also gives 0.
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static int returnInt(String value) {
        // The cast truncates toward zero: "3.9" gives 3 and "-3.9" gives -3. Values beyond the int
        // range clamp to Integer.MAX_VALUE or MIN_VALUE.
        return (int) returnDouble(value);
    }

    public static long returnLong(String value) {
        return (long) returnDouble(value);
    }

    /**
     * Drops a zero fraction: "12.50" gives "12.5", "3.0" gives "3".
     */
    public static String cutDecimalOrInt(String value) {
        return cutDecimalOrInt(returnDouble(value));
    }

    public static String cutDecimalOrInt(double value) {
        // Going through Double.toString avoids the long binary expansion that new
        // BigDecimal(double) gives, so 0.1 stays "0.1". toPlainString writes 1000 as "1000", not
        // "1E+3".
        return new BigDecimal(Double.toString(value)).stripTrailingZeros().toPlainString();
    }

    /**
     * Formats with a DecimalFormat pattern, e.g. "#.####".
     */
    public static String cutDecimal(double value, String pattern) {
        return new DecimalFormat(pattern).format(value);
    }
}
