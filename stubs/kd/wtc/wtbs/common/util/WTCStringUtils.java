// Stand-in for the platform's WTCStringUtils.
package kd.wtc.wtbs.common.util;

public class WTCStringUtils {
    public static String joinOnComma(String[] strs) {
        return String.join(",", strs);
    }
}
