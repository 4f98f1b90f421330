/*
 * Parses a decimal integer, returning -1 instead of throwing when the text is null or not a valid
 * int.
 */
package com.renlenex.onebyone.utils;

public class SafeIntParser {
    private static final String tag = SafeIntParser.class.getSimpleName();
    public static int parseIntSafe(String str) {
        int value = -1;

        try {
            // On failure the stack trace is printed and -1 is kept. As a result, an input of "-1"
            // gives the same result as bad input.
            value = Integer.valueOf(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return value;
    }
}
