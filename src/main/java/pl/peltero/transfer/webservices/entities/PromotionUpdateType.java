/*
 * Maps the update codes carried in promotion XML, MODI and DELE, to the Update and Delete
 * constants through a static map filled when the enum class initialises.
 */
package pl.peltero.transfer.webservices.entities;

import java.util.HashMap;
import java.util.Map;

public enum PromotionUpdateType {
    Update("MODI"), Delete("DELE");

    private String value;

    private static Map<String, PromotionUpdateType> values = new HashMap<String, PromotionUpdateType>();

    static {
        for (PromotionUpdateType updateType : PromotionUpdateType.values()) {
            values.put(updateType.getValue(), updateType);
        }
    }

    public String getValue() {
        return value;
    }

    /**
     * Exact, case-sensitive lookup; an unknown code or null finds no entry and throws, which
     * Promotion.validate turns into InvalidDataException.
     */
    public static PromotionUpdateType get(String value) {
        PromotionUpdateType updateType = values.get(value);
        if (updateType == null) {
            throw new RuntimeException("[PromotionUpdateType] Nieznany typ aktualizacji promocji - " + value);
        } else {
            return updateType;
        }
    }

    PromotionUpdateType(String value) {
        this.value = value;
    }
}
