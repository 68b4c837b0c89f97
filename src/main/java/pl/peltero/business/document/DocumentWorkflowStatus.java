/*
 * Lists the stages a document goes through in processing and converts them to and from integer
 * codes and lowercase names, using two maps filled once at class load.
 */
package pl.peltero.business.document;

import java.util.HashMap;
import java.util.Map;

import pl.peltero.i18n.Messages;

/**
 * Możliwe etapy wykonywania dokumentu
 */
public enum DocumentWorkflowStatus {
    NEW(1),
    IN_PROGRESS(2),
    EXECUTED(3),
    CANCELLED(4),
    CANCELLED_RETURN_ADVANCE(5),
    CANCELLED_ADVANCE_RETURNED(6),
    CORRECTED(7);

    /**
     * Expects the toString form with spaces: "cancelled return advance" resolves to
     * CANCELLED_RETURN_ADVANCE, while the upper-case constant name or any other spelling throws a
     * RuntimeException.
     */
    public static DocumentWorkflowStatus get(String name) {
        DocumentWorkflowStatus result = workflowStatusMapByName.get(name);
        if(result == null) {
            throw new RuntimeException(Messages.tr("Brak statusu przetwrzania o nazwie: {0}", name));
        }
        return result;
    }

    /**
     * Null returns null so an unset status can be read back; a non-null code outside 1 to 7
     * throws.
     */
    public static DocumentWorkflowStatus get(Integer code) {
        if(code == null) {
            return null;
        }
        DocumentWorkflowStatus result = workflowStatusMapByCode.get(code);
        if(result == null) {
            throw new RuntimeException(Messages.tr("Brak statusu przetwrzania o kodzie: {0}", code));
        }
        return result;
    }

    public int intValue() {
        return code;
    }

    @Override
    public String toString() {
        // IN_PROGRESS becomes "in progress"; changing this format changes which names the name
        // lookup accepts.
        return name().toLowerCase().replace("_", " ");
    }

    DocumentWorkflowStatus(int code) {
        this.code = code;
    }
    private int code;

    private static final Map<String, DocumentWorkflowStatus> workflowStatusMapByName;
    private static final Map<Integer, DocumentWorkflowStatus> workflowStatusMapByCode;
    static {
        workflowStatusMapByName = new HashMap<String, DocumentWorkflowStatus>();
        workflowStatusMapByCode = new HashMap<Integer, DocumentWorkflowStatus>();
        for(DocumentWorkflowStatus status : values()) {
            workflowStatusMapByName.put(status.toString(), status);
            workflowStatusMapByCode.put(status.intValue(), status);
        }
    }
}
