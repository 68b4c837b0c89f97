/*
 * Enumerates stock document generation types and resolves one from its text label through a static
 * lookup map that is filled when the enum class initialises.
 */
package pl.peltero.business.document.commit.config.documenttypes;

import java.util.HashMap;
import java.util.Map;

import pl.peltero.i18n.Messages;

public enum StockDocumentGenerationType {
    WZ_PZ("WZ/PZ"),PK("PK");
    
    public String type() {
        return type;
    }
    
    public static StockDocumentGenerationType getGenerationType(String type) {
        // Lookup is an exact, case-sensitive match: "WZ/PZ" gives WZ_PZ, while "wz/pz" or null
        // throws RuntimeException.
        StockDocumentGenerationType generationType = values.get(type);
        if (generationType == null) {
            throw new RuntimeException(Messages.tr("[StockDocumentGenerationType]: Nieznany typ (type = {0})!", type));
        }
        return generationType;
    }
    
    private String type;
    
    /**
     * Declared before the static block so the map already exists when the block fills it.
     */
    private static Map<String, StockDocumentGenerationType> values = new HashMap<String, StockDocumentGenerationType>();
    
    static {
        for (StockDocumentGenerationType type : StockDocumentGenerationType.values()) {
            values.put(type.type(), type);
        }
    }
    
    private StockDocumentGenerationType(String type) {
        this.type = type;
    }
}
