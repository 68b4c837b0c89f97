/*
 * Enumerates twelve ways a document's summary values can be computed, with codes 1 to 12. get
 * turns a stored code back into its constant through a map built once at class load.
 */
package pl.peltero.business.document;

import java.util.HashMap;
import java.util.Map;

import pl.peltero.i18n.Messages;

public enum SummaryCalcType { 
    Standard(1), 
    Correction(2), 
    Kwzm(3), 
    Ppa(4), 
    Sale(5), 
    SaleCorrection(6),
    Rr(7),
    RrCorrection(8),
    ReceiptInvoice(9),
    ReceiptInvoiceCorrection(10),
    ReceiptPurchase(11),
    ReceiptPurchaseCorrection(12);
    
    public Integer intValue() { return type; }
    /**
     * Null returns null so a document with no stored type stays unset; get(7) returns Rr, while an
     * unknown code such as 13 throws a RuntimeException.
     */
    public static SummaryCalcType get(Integer type) { 
        if (type == null) {
            return null;
        }
        SummaryCalcType result = types.get(type);
        if (result == null) {
            throw new RuntimeException(Messages.tr("Brak sposobu wyznaczania wartości stopki o kodzie {0}", type));
        }
        return result;
    }
    private SummaryCalcType(Integer type) { this.type = type; }

    private Integer type;
    private static final Map<Integer, SummaryCalcType> types;
    static {
        // Filled after every constant is constructed; each code must be unique, or a later
        // constant replaces the earlier one in the map.
        types = new HashMap<Integer, SummaryCalcType>();
        for(SummaryCalcType type : values()) {
            types.put(type.intValue(), type);
        }
    }
}
