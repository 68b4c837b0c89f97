package pl.peltero.business.barcode.ean.fields;

import pl.peltero.business.barcode.ean.PluException;

/**
 * Zgłaszane, gdy próba sprawdzenia poprawności wykryła w numerze PLU
 * błędne wartości pól.
 */
public class PluValidateException extends PluException {
    private static final long serialVersionUID = 3366423025563280473L;

    /**
     * Base type for field validation failures. BadCtrlDigitException adds the current and expected
     * digits.
     */
    public PluValidateException(final String msg) {
        super(msg);
    }
}
