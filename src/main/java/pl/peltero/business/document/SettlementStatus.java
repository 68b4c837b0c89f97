/*
 * Converts a document's settlement state to and from integer codes through a map filled once at
 * class load.
 */
package pl.peltero.business.document;

import java.util.HashMap;
import java.util.Map;

import pl.peltero.i18n.Messages;

/**
 * Możliwe statusy rozliczenia dokumentu
 */
public enum SettlementStatus {
    Unsettled(1),
    Settled(2),
    Pending(3); 

    public int status() {
        return status;
    }

    /**
     * Prints the numeric code rather than the constant name, e.g. Settled prints "2".
     */
    public String toString() {
        return status.toString();
    }

    /**
     * Null returns null; any non-null code other than 1, 2 or 3 throws a RuntimeException, e.g.
     * get(3) returns Pending.
     */
    public static SettlementStatus get(Integer status) {
        if (status == null) {
            return null;
        }
        SettlementStatus result = statuses.get(status);
        if (result == null) {
            throw new RuntimeException(Messages.tr("Brak statusu rozliczenia o kodzie {0}", status));
        }
        return result;
    }

    private SettlementStatus(int status) {
        this.status = status;
    }

    /**
     * Boxed copy of the int given to the constructor; status() unboxes it back to int, and the map
     * in the static block is keyed by that value.
     */
    private Integer status;
    private static final Map<Integer, SettlementStatus> statuses;
    static {
        statuses = new HashMap<Integer, SettlementStatus>();
        for(SettlementStatus status : values()) {
            statuses.put(status.status(), status);
        }
    }
}
