/*
 * Lists product tree kinds, each with a fixed integer code, and maps a code back to its constant.
 */
package pl.peltero.db.misc;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public enum ProductTreeType {
    CashRegister(1),
    RestaurantMenu(2),
    SCOCashRegister(3),
    DualPos(4),
	DualPosQuickMenu(5);
    
    ProductTreeType(int type) {
        this.type = type;
    }
    
    private final int type;

    /**
     * Returns null for a code with no constant, for example 6.
     */
    public static ProductTreeType tryGet(int arg) {
    	return values.get(arg);
    }
    
    private static final Map<Integer, ProductTreeType> values = new HashMap<>();
    static {
    	Arrays.stream(values()).forEach(f -> {
    		values.put(f.type, f);
    	});
    }
}
