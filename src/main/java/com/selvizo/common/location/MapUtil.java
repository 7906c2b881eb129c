package com.selvizo.common.location;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Distances as the map shows them.
 */
public class MapUtil {

    /**
     * Metres as "850m" below a kilometre, else kilometres with two decimals, "1.25km".
     */
    public static String getKm(double metres) {
        if (metres < 1000) {
            return BigDecimal.valueOf(metres).setScale(0, RoundingMode.HALF_UP).toPlainString() + "m";
        }
        return BigDecimal.valueOf(metres / 1000).setScale(2, RoundingMode.HALF_UP).toPlainString() + "km";
    }

    /**
     * The same for metres given as text; text that is no number gives "".
     */
    public static String getKm(String metres) {
        try {
            return getKm(Double.parseDouble(metres));
        } catch (NumberFormatException | NullPointerException e) {
            return "";
        }
    }
}
