/*
 * Turns nullable doubles into fixed-precision decimal strings. Prices and values get two digits,
 * purchase prices four and quantities three.
 */
package pl.peltero.transfer.exports.creator.tools;

import java.util.Locale;

public abstract class NumberFormatter {

    public static String formatPrice(Double price) {
        return formatNumberWithPrecision(price, 2);
    }

    public static String formatPurchasePrice(Double price) {
        return formatNumberWithPrecision(price, 4);
    }

    public static String formatQuantity(Double quantity) {
        return formatNumberWithPrecision(quantity, 3);
    }

    public static String formatValue(Double value) {
        return formatNumberWithPrecision(value, 2);
    }

    /**
     * Null gives an empty string. Locale.ENGLISH forces a dot separator, so 2.5 at precision 3
     * gives "2.500" under any default locale.
     */
    private static String formatNumberWithPrecision(Double number, int precision) {
        if (number == null) {
            return "";
        }

        return String.format(Locale.ENGLISH, "%."+precision+"f", number);
    }

}
