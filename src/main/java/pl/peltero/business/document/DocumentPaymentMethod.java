/*
 * Defines the payment methods a document can use and converts them both ways: from the integer
 * code stored with a document, and from the lowercase display name toString produces. Both lookup
 * maps are filled once in the static block, after the constants exist.
 */
package pl.peltero.business.document;

import java.util.HashMap;
import java.util.Map;

import pl.peltero.i18n.Messages;

/**
 * Możliwe sposoby płatności na dokumencie
 */
public enum DocumentPaymentMethod {
    FULL_ON_SITE(1),
    ADVANCE(2),
    CREDIT(3),
    FULL_ON_RECEIPT(4),
    TRANSFER(5);

    /**
     * Looks names up in their toString form, not name(): get("full on site") returns FULL_ON_SITE,
     * while "FULL_ON_SITE" misses and throws a RuntimeException.
     */
    public static DocumentPaymentMethod get(String name) {
        DocumentPaymentMethod result = paymentMethodMapByName.get(name);
        if(result == null) {
            throw new RuntimeException(Messages.tr("Brak sposobu płatności o nazwie: {0}", name));
        }
        return result;
    }

    /**
     * A null code passes through as null so an unset method stays unset, but a non-null unknown
     * code such as 6 throws.
     */
    public static DocumentPaymentMethod get(Integer code) {
        if(code == null) {
            return null;
        }
        DocumentPaymentMethod result = paymentMethodMapByCode.get(code);
        if(result == null) {
            throw new RuntimeException(Messages.tr("Brak sposobu płatności o kodzie: {0}", code));
        }
        return result;
    }

    public int intValue() {
        return code;
    }

    @Override
    public String toString() {
        // Lowercases the constant name and turns underscores into spaces, e.g. FULL_ON_RECEIPT
        // becomes "full on receipt"; the name map's keys depend on this exact form.
        return name().toLowerCase().replace("_", " ");
    }

    DocumentPaymentMethod(int code) {
        this.code = code;
    }
    private int code;

    private static final Map<String, DocumentPaymentMethod> paymentMethodMapByName;
    private static final Map<Integer, DocumentPaymentMethod> paymentMethodMapByCode;
    static {
        paymentMethodMapByName = new HashMap<String, DocumentPaymentMethod>();
        paymentMethodMapByCode = new HashMap<Integer, DocumentPaymentMethod>();
        for(DocumentPaymentMethod method : values()) {
            paymentMethodMapByName.put(method.toString(), method);
            paymentMethodMapByCode.put(method.intValue(), method);
        }
    }
}
