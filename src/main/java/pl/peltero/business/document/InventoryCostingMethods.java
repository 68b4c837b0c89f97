/*
 * Names the two inventory costing methods and converts them to and from upper-case text codes.
 */
package pl.peltero.business.document;

import java.util.Arrays;

public enum InventoryCostingMethods {
    fifo("FIFO"), weightedMean("WEIGHTEDMEAN");

    private final String value;

    InventoryCostingMethods(final String value) {
        this.value = value;
    }

    public String toString() {
        return value;
    }

    /**
     * Matches the text exactly, case included: "FIFO" gives fifo, while "fifo" or null finds
     * nothing and throws IllegalArgumentException.
     */
    public static InventoryCostingMethods fromString(final String text) throws IllegalArgumentException {
        return Arrays.stream(InventoryCostingMethods.values()).filter(v -> v.value.equals(text)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("unknown value: " + text));
    }
}
